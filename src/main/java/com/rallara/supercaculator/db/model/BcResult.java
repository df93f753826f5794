package com.rallara.supercaculator.db.model;

/**
 * A line of the basic calculator's history: the expression and its result, as shown.
 */
public class BcResult {

    private Long id;
    /** Time of the calculation, in DateFormatter's long form. */
    private String newtime;
    /** The shown text: "expression\n=result". */
    private String result;
    /** The user's remark, empty or null when none. */
    private String remark;

    public BcResult() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
