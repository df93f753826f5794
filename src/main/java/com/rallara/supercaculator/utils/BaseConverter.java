/*
 * Converts a number between bases in two halves. convertInteger uses BigInteger for the digits
 * before the point. The fraction methods turn the digits after the point into an exact BigDecimal
 * in [0, 1), and fractionDigits then emits the digits in the target base.
 */
package com.rallara.supercaculator.utils;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 进制转换：整数部分与小数部分分开换算。每个方法的参数都是（数字串，目标进制，源进制），
 * 十六进制结果用大写字母。
 */
public class BaseConverter {

    /**
     * 小数部分最多保留的位数，除不尽的部分截去
     */
    private static final int FRACTION_DIGITS = 10;

    /**
     * 整数部分换算，如 convertInteger("1011", 10, 2) 得 "11"
     */
    public static String convertInteger(String digits, int toBase, int fromBase) {
        // BigInteger throws NumberFormatException on an empty string or on a digit that is invalid
        // in fromBase. A leading minus sign carries through to the result.
        return new BigInteger(digits, fromBase).toString(toBase).toUpperCase();
    }

    /**
     * 小数点后的数字串换算，如 convertFraction("1", 10, 2) 得 "5"（0.1 二进制 = 0.5）
     */
    public static String convertFraction(String digits, int toBase, int fromBase) {
        BigDecimal value = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ONE;
        BigDecimal base = BigDecimal.valueOf(fromBase);
        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), fromBase);
            if (digit < 0) {
                throw new NumberFormatException(digits);
            }
            // 源进制的每一位权重都能被十进制精确表示（2、8、16 的负幂）
            weight = weight.divide(base);
            value = value.add(weight.multiply(BigDecimal.valueOf(digit)));
        }
        return fractionDigits(value, toBase);
    }

    /**
     * 十进制小数点后的数字串换算到其他进制，如 convertFractionFromDecimal("5", 2, 10) 得 "1"
     */
    public static String convertFractionFromDecimal(String digits, int toBase, int fromBase) {
        return fractionDigits(new BigDecimal("0." + digits), toBase);
    }

    /**
     * 把 [0, 1) 之间的值逐位乘以目标进制取整，得到小数点后的数字串
     */
    private static String fractionDigits(BigDecimal value, int toBase) {
        StringBuilder builder = new StringBuilder();
        BigDecimal base = BigDecimal.valueOf(toBase);
        // Example, 0.5 to base 2: 0.5 × 2 = 1.0 gives digit 1 and leaves 0, so the result is "1".
        // A value like decimal 0.1 never reaches 0 in base 2, so the loop stops at ten digits and
        // drops the rest.
        while (value.signum() > 0 && builder.length() < FRACTION_DIGITS) {
            value = value.multiply(base);
            // value was below 1 before the multiplication, so intValue drops the fraction and
            // leaves a digit between 0 and toBase − 1.
            int digit = value.intValue();
            builder.append(Character.toUpperCase(Character.forDigit(digit, toBase)));
            value = value.subtract(BigDecimal.valueOf(digit));
        }
        if (builder.length() == 0) {
            builder.append('0');
        }
        return builder.toString();
    }
}
