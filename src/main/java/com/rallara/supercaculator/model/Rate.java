/*
 * Holds one currency row, with the price kept as text. drawable is the only field with a setter,
 * so the flag icon resource id can be attached after the other fields are filled.
 */
package com.rallara.supercaculator.model;

/**
 * 全部货币列表的一项：货币代码、价格（一美元可换的数量）、所在分组（"#" 常用货币，"*" 贵金属，
 * 其余为代码首字母）和国旗图标。
 */
public class Rate {

    private String code;
    private String price;
    private String alpha;
    private int drawable;

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public String getAlpha() {
        return alpha;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
