package com.rallara.supercaculator.model;

/**
 * One unit of a quantity: its Chinese name, the short code the conversion formulas are keyed by
 * and the symbol shown after a value.
 */
public class Unit {
    public String unitDesc;
    public String unitSimple;
    public String unitSuffix;
}
