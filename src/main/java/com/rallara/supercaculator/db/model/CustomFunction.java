/*
 * Plain holder for one saved custom function; varNames is tied to the expression by position, so
 * changing the variables of function without rewriting varNames would pair the display names with
 * the wrong variables.
 */
package com.rallara.supercaculator.db.model;

/**
 * 自定义函数：名称、表达式（如 a*b+c）、各变量的显示名称和结果的显示名称
 */
public class CustomFunction {

    private Long id;
    /** 函数名称，不可重复 */
    private String name;
    /** 函数表达式，变量由 FunctionUtils.splitOperands 拆出 */
    private String function;
    /** 各变量的显示名称，按变量出现顺序存成 JSON 数组 */
    private String varNames;
    /** 结果的显示名称 */
    private String resultName;

    /**
     * Leaves every field null, including id, until the setters fill them.
     */
    public CustomFunction() {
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

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getVarNames() {
        return varNames;
    }

    public void setVarNames(String varNames) {
        this.varNames = varNames;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }
}
