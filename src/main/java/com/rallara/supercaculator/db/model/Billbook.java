/*
 * Plain holder for a bill book row with no constructor of its own, so a new instance has a null
 * id, a null name, a count of 0 and system false until the setters are called.
 */
package com.rallara.supercaculator.db.model;

/**
 * 账本（表 BILLBOOK）：system 为 true 的是系统默认账本（id 0），不能编辑和删除。
 */
public class Billbook {

    private Long id;
    private String name;
    private int count;
    private boolean system;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}
