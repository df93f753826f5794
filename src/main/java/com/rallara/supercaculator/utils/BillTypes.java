/*
 * Supplies the fixed bill categories. accounts builds one AccoutBean per name, numbered from 1 in
 * array order. A category's number, name and colour stay matched only while each names array has
 * the same length and order as its colours array.
 */
package com.rallara.supercaculator.utils;

import com.rallara.supercaculator.model.AccoutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单类别：支出和收入各一张表。类别编号从 1 起，名称和颜色数组按 编号 - 1 取，
 * 图标表（SuperCaculatorApplication.firstTable 等）按编号取。
 */
public class BillTypes {

    /**
     * Twenty-four expense names. Inserting or reordering a name changes the number of every later
     * category, and with it that category's colour and icon lookup.
     */
    public static final String[] expenseNames = {
            "餐饮", "购物", "日用", "交通", "蔬菜", "水果",
            "零食", "运动", "娱乐", "通讯", "服饰", "美容",
            "住房", "居家", "孩子", "长辈", "社交", "旅行",
            "烟酒", "数码", "汽车", "医疗", "书籍", "其他"
    };

    /**
     * Nine income names, numbered separately from the expense names, so category 1 here is a
     * different category from expense category 1.
     */
    public static final String[] incomeNames = {
            "工资", "兼职", "理财", "礼金", "奖金", "红包",
            "报销", "退款", "其他"
    };

    /** 饼图里各支出类别的颜色，和类别图标同色。 */
    public static final String[] expenseColors = {
            "#D84B4B", "#6FD84B", "#4B92D8", "#D84BB5", "#D8D84B", "#4BD8B5",
            "#924BD8", "#D86F4B", "#4BD84B", "#4B6FD8", "#D84B92", "#B5D84B",
            "#4BD8D8", "#B54BD8", "#D8924B", "#4BD86F", "#4B4BD8", "#D84B6F",
            "#92D84B", "#4BB5D8", "#D84BD8", "#D8B54B", "#4BD892", "#6F4BD8"
    };

    /** 饼图里各收入类别的颜色，和类别图标同色。 */
    public static final String[] incomeColors = {
            "#BF5139", "#AA39BF", "#397ABF", "#39BF51", "#BFAA39", "#BF397A",
            "#5139BF", "#39BFAA", "#7ABF39"
    };

    public static List<AccoutBean> expenseAccounts() {
        return accounts(expenseNames);
    }

    public static List<AccoutBean> incomeAccounts() {
        return accounts(incomeNames);
    }

    private static List<AccoutBean> accounts(String[] names) {
        List<AccoutBean> list = new ArrayList<>();
        // i + 1 makes the numbers start at 1. For example, "工资" at index 0 becomes income category
        // 1.
        for (int i = 0; i < names.length; i++) {
            list.add(new AccoutBean(i + 1, names[i]));
        }
        return list;
    }
}
