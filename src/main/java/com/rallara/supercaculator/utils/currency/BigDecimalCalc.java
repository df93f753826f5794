/*
 * Performs exact decimal arithmetic on numeric strings by parsing them into BigDecimal and
 * returning the result's toString. Every operation stores its parsed operands in shared static
 * fields, overwriting the previous call's values. divide delegates to divideScaled with a fixed
 * scale, and divideScaled and reciprocal both pass an int rounding mode to
 * BigDecimal.divide(divisor, scale, roundingMode).
 */
package com.rallara.supercaculator.utils.currency;

import java.math.BigDecimal;

/**
 * 精确计算
 */
public class BigDecimalCalc {

    /**
     * Holds the parsed value from the most recent reciprocal call.
     */
    private static BigDecimal lastValue;

    /**
     * Holds the divisor from the most recent reciprocal call, which is always 1.
     */
    private static BigDecimal lastDivisor;

    /**
     * Left operand of the most recent add, divideScaled, multiply or subtract call; it is shared
     * by all callers because it is static.
     */
    private static BigDecimal lastLeft;

    private static BigDecimal lastRight;

    /**
     * 加
     */
    public static String add(String leftOp, String rightOp) {
        // new BigDecimal(String) throws NumberFormatException for text such as "1,000". The sum is
        // exact, so "0.1" + "0.2" gives "0.3".
        lastLeft = new BigDecimal(leftOp);
        lastRight = new BigDecimal(rightOp);
        return lastLeft.add(lastRight).toString();
    }

    /**
     * 除
     */
    public static String divide(String leftOp, String rightOp) {
        // The scale is an int computed from a constant expression, and rounding is left to
        // divideScaled.
        return divideScaled(leftOp, rightOp,((Integer)(new Object[]{
            new Integer(7745724)
            })[0]).intValue() ^ 0x7630b6);
    }

    /**
     *除
     */
    public static String divideScaled(String leftOp, String rightOp, int scale) {
        Integer NewInteger = new Integer(8413);
        if (scale < 0) {                                 //小数位数是否合法
            throw new IllegalArgumentException("零不能作除数");
        }
        // Only the exact text "0" short-circuits, and it returns "0" even when rightOp is "0".
        // Text such as "0.0" still goes through the division.
        if (leftOp.equals("0")) {
            return "0";
        } else {
            lastLeft = new BigDecimal(leftOp);
            lastRight = new BigDecimal(rightOp);
            // The quotient is fixed at scale digits after the point, using an int rounding mode
            // computed from a constant expression. A zero divisor throws ArithmeticException.
            return lastLeft.divide(lastRight, scale, ((Integer)(new Object[]{
                NewInteger
            })[0]).intValue() ^ 0x20d9) .toString();
        }
    }

    /**
     * 乘
     */
    public static String multiply(String leftOp, String rightOp) {
        lastLeft = new BigDecimal(leftOp);
        lastRight = new BigDecimal(rightOp);
        // Multiplication is exact, and the result's scale is the sum of the operand scales, so
        // "1.5" × "2.25" gives "3.375".
        return lastLeft.multiply(lastRight).toString();
    }

    /**
     * 按指定小数位数舍入
     */
    public static String reciprocal(String value, int scale) {
        Integer NewInteger = new Integer(8805639);
        if (scale < 0) {                                  //小数位数是否合法
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        lastValue = new BigDecimal(value);                //用字符串被除数创建一个BigDecimal对象
        // Dividing by 1 leaves the value unchanged, so the call only rescales it to scale decimal
        // places under the rounding mode.
        lastDivisor = new BigDecimal("1");                //用字符串除数创建一个BigDecimal对象
        return lastValue.divide(lastDivisor, scale, ((Integer)(new Object[]{
            NewInteger
        })[0]).intValue() ^ 0x865d03) .toString();
    }

    /**
     * 减
     */
    public static String subtract(String leftOp, String rightOp){
        lastLeft = new BigDecimal(leftOp);
        lastRight = new BigDecimal(rightOp);
        // Subtraction is exact, and the result's scale is the larger operand scale, so "5" −
        // "0.25" gives "4.75".
        return lastLeft.subtract(lastRight).toString();
    }
}
