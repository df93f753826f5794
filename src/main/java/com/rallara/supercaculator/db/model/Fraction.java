package com.rallara.supercaculator.db.model;

/**
 * A line of the fraction calculator's history: both operands, the operation and the result, each
 * fraction kept as whole part, numerator, denominator and a minus flag.
 */
public class Fraction {

    private Long id;
    /** Operation: 0 reduces the first operand alone, 1 to 4 are + - × ÷. */
    private int type;
    /** Whole part of the first operand. */
    private long firstInt;
    /** Numerator of the first operand. */
    private long firstZ;
    /** Denominator of the first operand; 0 when it has no fraction part. */
    private long firstM;
    /** True for a negative first operand whose whole part is 0. */
    private boolean firstMinus;
    /** Whole part of the second operand. */
    private long secondInt;
    /** Numerator of the second operand. */
    private long secondZ;
    /** Denominator of the second operand; 0 when it has no fraction part. */
    private long secondM;
    /** True for a negative second operand whose whole part is 0. */
    private boolean secondMinus;
    /** Whole part of the result. */
    private long resultInt;
    /** Numerator of the result. */
    private long resultZ;
    /** Denominator of the result; 0 when it has no fraction part. */
    private long resultM;
    /** True for a negative result whose whole part is 0. */
    private boolean resultMinus;
    /** Decimal value of the result. */
    private double result;
    /** Time of the calculation, in DateFormatter's long form. */
    private String time;

    public Fraction() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFirstInt() {
        return firstInt;
    }

    public void setFirstInt(long firstInt) {
        this.firstInt = firstInt;
    }

    public long getFirstZ() {
        return firstZ;
    }

    public void setFirstZ(long firstZ) {
        this.firstZ = firstZ;
    }

    public long getFirstM() {
        return firstM;
    }

    public void setFirstM(long firstM) {
        this.firstM = firstM;
    }

    public boolean getFirstMinus() {
        return firstMinus;
    }

    public void setFirstMinus(boolean firstMinus) {
        this.firstMinus = firstMinus;
    }

    public long getSecondInt() {
        return secondInt;
    }

    public void setSecondInt(long secondInt) {
        this.secondInt = secondInt;
    }

    public long getSecondZ() {
        return secondZ;
    }

    public void setSecondZ(long secondZ) {
        this.secondZ = secondZ;
    }

    public long getSecondM() {
        return secondM;
    }

    public void setSecondM(long secondM) {
        this.secondM = secondM;
    }

    public boolean getSecondMinus() {
        return secondMinus;
    }

    public void setSecondMinus(boolean secondMinus) {
        this.secondMinus = secondMinus;
    }

    public long getResultInt() {
        return resultInt;
    }

    public void setResultInt(long resultInt) {
        this.resultInt = resultInt;
    }

    public long getResultZ() {
        return resultZ;
    }

    public void setResultZ(long resultZ) {
        this.resultZ = resultZ;
    }

    public long getResultM() {
        return resultM;
    }

    public void setResultM(long resultM) {
        this.resultM = resultM;
    }

    public boolean getResultMinus() {
        return resultMinus;
    }

    public void setResultMinus(boolean resultMinus) {
        this.resultMinus = resultMinus;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
