package com.rallara.supercaculator.model;

/**
 * One kinship title and the title that each of the ten steps leads to from it: husband, wife,
 * father, mother, elder brother, younger brother, elder sister, younger sister, son, daughter.
 * An empty step means the table has no title for it; "a/b" lists several possible titles.
 */
public class RelationShip {

    private String name;
    private String h;
    private String w;
    private String f;
    private String m;
    private String ob;
    private String lb;
    private String os;
    private String ls;
    private String s;
    private String d;

    public RelationShip(String name, String h, String w, String f, String m, String ob, String lb,
                        String os, String ls, String s, String d) {
        this.name = name;
        this.h = h;
        this.w = w;
        this.f = f;
        this.m = m;
        this.ob = ob;
        this.lb = lb;
        this.os = os;
        this.ls = ls;
        this.s = s;
        this.d = d;
    }

    public String getName() {
        return name;
    }

    public String getH() {
        return h;
    }

    public String getW() {
        return w;
    }

    public String getF() {
        return f;
    }

    public String getM() {
        return m;
    }

    public String getOb() {
        return ob;
    }

    public String getLb() {
        return lb;
    }

    public String getOs() {
        return os;
    }

    public String getLs() {
        return ls;
    }

    public String getS() {
        return s;
    }

    public String getD() {
        return d;
    }
}
