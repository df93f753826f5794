package com.rallara.supercaculator.model;

/**
 * One entry of the "my works" list: its icon, name, one-line description, badge type (0 none,
 * 1 new, 2 hot) and the package name that a tap opens in the app market.
 */
public class Work {

    private int resId;
    private String name;
    private String desc;
    private int workType;
    private String packname;

    public Work(int resId, String name, String desc, int workType, String packname) {
        this.resId = resId;
        this.name = name;
        this.desc = desc;
        this.workType = workType;
        this.packname = packname;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getWorkType() {
        return workType;
    }

    public String getPackname() {
        return packname;
    }
}
