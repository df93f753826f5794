/*
 * Holds one city's sixteen contribution settings as text, each with a getter and a setter, so
 * values read from JSON or typed in are stored without parsing. Callers parse the strings
 * themselves. Nothing here checks that a value is a number, that a rate lies in a range, or that a
 * minimum base is below its maximum. Any field not set stays null.
 */
package com.rallara.supercaculator.model;

/**
 * Contribution rates of a city in percent (personal and company share of pension, medical,
 * unemployment, work injury and maternity insurance and of the housing fund) and the lower and
 * upper limits of the social insurance and housing fund bases in yuan, kept as the typed text.
 */
public class WagesPercent {

    /**
     * Pension rates in percent: the employee's share, then the employer's share. "8" stands for 8
     * percent.
     */
    private String yanglaoPerson;
    private String yanglaoCompany;
    /**
     * Medical insurance rates in percent, employee share first and employer share second.
     */
    private String yiliaoPerson;
    private String yiliaoCompany;
    /**
     * Unemployment insurance rates in percent, employee share first and employer share second.
     */
    private String shiyePerson;
    private String shiyeCompany;
    /**
     * Work injury insurance rates in percent, employee share first and employer share second.
     */
    private String gongShangPerson;
    private String gongShangCompany;
    /**
     * Maternity insurance rates in percent, employee share first and employer share second.
     */
    private String shengyuPerson;
    private String shengyuCompany;
    /**
     * Housing fund rates in percent, employee share first and employer share second.
     */
    private String jiJinPerson;
    private String jiJinCompany;
    /**
     * Lower and upper limits of the social insurance base in yuan.
     */
    private String shebaoMin;
    private String shebaoMax;
    /**
     * Lower and upper limits of the housing fund base in yuan, kept separate from the social
     * insurance limits.
     */
    private String gongJiJinMin;
    private String gongJiJinMax;

    public String getYanglaoPerson() {
        return yanglaoPerson;
    }

    public void setYanglaoPerson(String yanglaoPerson) {
        this.yanglaoPerson = yanglaoPerson;
    }

    public String getYanglaoCompany() {
        return yanglaoCompany;
    }

    public void setYanglaoCompany(String yanglaoCompany) {
        this.yanglaoCompany = yanglaoCompany;
    }

    public String getYiliaoPerson() {
        return yiliaoPerson;
    }

    public void setYiliaoPerson(String yiliaoPerson) {
        this.yiliaoPerson = yiliaoPerson;
    }

    public String getYiliaoCompany() {
        return yiliaoCompany;
    }

    public void setYiliaoCompany(String yiliaoCompany) {
        this.yiliaoCompany = yiliaoCompany;
    }

    public String getShiyePerson() {
        return shiyePerson;
    }

    public void setShiyePerson(String shiyePerson) {
        this.shiyePerson = shiyePerson;
    }

    public String getShiyeCompany() {
        return shiyeCompany;
    }

    public void setShiyeCompany(String shiyeCompany) {
        this.shiyeCompany = shiyeCompany;
    }

    public String getGongShangPerson() {
        return gongShangPerson;
    }

    public void setGongShangPerson(String gongShangPerson) {
        this.gongShangPerson = gongShangPerson;
    }

    public String getGongShangCompany() {
        return gongShangCompany;
    }

    public void setGongShangCompany(String gongShangCompany) {
        this.gongShangCompany = gongShangCompany;
    }

    public String getShengyuPerson() {
        return shengyuPerson;
    }

    public void setShengyuPerson(String shengyuPerson) {
        this.shengyuPerson = shengyuPerson;
    }

    public String getShengyuCompany() {
        return shengyuCompany;
    }

    public void setShengyuCompany(String shengyuCompany) {
        this.shengyuCompany = shengyuCompany;
    }

    public String getJiJinPerson() {
        return jiJinPerson;
    }

    public void setJiJinPerson(String jiJinPerson) {
        this.jiJinPerson = jiJinPerson;
    }

    public String getJiJinCompany() {
        return jiJinCompany;
    }

    public void setJiJinCompany(String jiJinCompany) {
        this.jiJinCompany = jiJinCompany;
    }

    public String getShebaoMin() {
        return shebaoMin;
    }

    public void setShebaoMin(String shebaoMin) {
        this.shebaoMin = shebaoMin;
    }

    public String getShebaoMax() {
        return shebaoMax;
    }

    public void setShebaoMax(String shebaoMax) {
        this.shebaoMax = shebaoMax;
    }

    public String getGongJiJinMin() {
        return gongJiJinMin;
    }

    public void setGongJiJinMin(String gongJiJinMin) {
        this.gongJiJinMin = gongJiJinMin;
    }

    public String getGongJiJinMax() {
        return gongJiJinMax;
    }

    public void setGongJiJinMax(String gongJiJinMax) {
        this.gongJiJinMax = gongJiJinMax;
    }
}
