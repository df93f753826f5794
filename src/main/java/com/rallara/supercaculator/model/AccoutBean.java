/*
 * Immutable pair of a category number and its name: both fields are set only by the constructor
 * and have getters but no setters.
 */
package com.rallara.supercaculator.model;

/**
 * 记一笔页面里的一个账单类别：类别编号（从 1 起，也是图标表的下标）和名称。
 */
public class AccoutBean {

    private int sortId;
    private String sort_name;

    public AccoutBean(int sortId, String sort_name) {
        this.sortId = sortId;
        this.sort_name = sort_name;
    }

    public int getSortId() {
        return sortId;
    }

    public String getSort_name() {
        return sort_name;
    }
}
