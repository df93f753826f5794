/*
 * Performs add, subtract, multiply and divide on decimal strings with BigDecimal and returns the
 * result as BigDecimal text; ExpressionEvaluator calls these for each binary operator. Every
 * method first applies the same check to both operands: an operand whose text from "E-" onward is
 * longer than seven characters is replaced by "0", so "1E-123456" becomes zero while "1E-12345" is
 * kept.
 */
package com.rallara.supercaculator.utils.calc;

import java.math.BigDecimal;

public class DecimalStrings {
	/**
	 * 实现字符串的加法运算
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String add3(String d1, String d2) {
		// Only the first "E-" is looked at; an input without "E-" goes to BigDecimal unchanged,
		// and text BigDecimal cannot parse throws NumberFormatException.
		if (d1.contains("E-")) {
			String substring = d1.substring(d1.indexOf("E-"));
			if (substring.length() > 7) {
				d1 = "0";
			}
		}
		if (d2.contains("E-")) {
			String substring = d2.substring(d2.indexOf("E-"));
			if (substring.length() > 7) {
				d2 = "0";
			}
		}
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		return b1.add(b2).toString();
	}

	/**
	 * 实现 d1除以d2 String 格式化，保留80位小数
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String divide2(String d1, String d2) {
		if (d1.contains("E-")) {
			String substring = d1.substring(d1.indexOf("E-"));
			if (substring.length() > 7) {
				d1 = "0";
			}
		}
		if (d2.contains("E-")) {
			String substring = d2.substring(d2.indexOf("E-"));
			if (substring.length() > 7) {
				d2 = "0";
			}
		}
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
	     // Quotients keep 80 decimal places with half-up rounding, so a zero quotient such as 0/5
	     // prints as "0E-80", and division by zero throws ArithmeticException.
	     return b1.divide(b2, 80, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 实现乘法方法 两个 String 相乘
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String multiply2(String d1, String d2) {
		if (d1.contains("E-")) {
			String substring = d1.substring(d1.indexOf("E-"));
			if (substring.length() > 7) {
				d1 = "0";
			}
		}
		if (d2.contains("E-")) {
			String substring = d2.substring(d2.indexOf("E-"));
			if (substring.length() > 7) {
				d2 = "0";
			}
		}
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		return b1.multiply(b2).toString();
	}

	/**
	 * d1 - d2
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static String subtract2(String d1, String d2) {
		if (d1.contains("E-")) {
			String substring = d1.substring(d1.indexOf("E-"));
			if (substring.length() > 7) {
				d1 = "0";
			}
		}
		if (d2.contains("E-")) {
			String substring = d2.substring(d2.indexOf("E-"));
			if (substring.length() > 7) {
				d2 = "0";
			}
		}
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		return b1.subtract(b2).toString();
	}
}
