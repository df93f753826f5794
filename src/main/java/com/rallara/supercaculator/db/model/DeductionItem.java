package com.rallara.supercaculator.db.model;

/**
 * A special additional deduction of the wage tax (子女教育, 住房租金 ...): its monthly amount in
 * yuan and whether the user takes it.
 */
public class DeductionItem {

    private Long id;
    private String name;
    private int money;
    private boolean checked;

    public DeductionItem() {
    }

    public DeductionItem(Long id, String name, int money, boolean checked) {
        this.id = id;
        this.name = name;
        this.money = money;
        this.checked = checked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
