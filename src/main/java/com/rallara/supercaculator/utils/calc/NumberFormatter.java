/*
 * Turns a displayed expression into display text: it maps × and ÷ to * and /, strips commas,
 * evaluates via ExpressionEvaluator, then picks a digit count by magnitude for
 * AppUtils.formatDecimal and tidies zero and exponent forms. The error text from evaluate skips
 * the numeric steps.
 */
package com.rallara.supercaculator.utils.calc;

import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.AppUtils;

public class NumberFormatter {
	/**
	 * 格式化显示数字
	 * 
	 * @param expression
	 *            表达式
	 * @return 格式化后的计算结果
	 */
	public static String format(String expression) {
		double double0;
		// The evaluator only knows * and /, and commas are removed so grouped numbers such as
		// "1,234" parse.
		expression = expression.replaceAll("×", "*");
		expression = expression.replaceAll("÷", "/");
		expression = expression.replaceAll(",", "");
		String evaluatedExpression = ExpressionEvaluator.evaluate(expression);
		// A zero quotient from divide2, e.g. 0/5, comes back as "0E-80".
		if (evaluatedExpression.equals("0E-80")) {
			evaluatedExpression = "0";
		}
		if (evaluatedExpression.equals("表达式错误") || evaluatedExpression.equals("表达式错误")) {
			evaluatedExpression = "表达式错误";
		} else if (!evaluatedExpression.contains("E")) {
			// Parsing through double loses digits beyond its precision and may bring back exponent
			// form: "12345678.5" becomes "1.23456785E7", which then skips the magnitude formatting
			// below.
			evaluatedExpression = String.valueOf(Double.parseDouble(evaluatedExpression));
		}
		if (evaluatedExpression.contains("E-")) {
			evaluatedExpression = DecimalUtils.expandExponent(evaluatedExpression);
		}
		// Only plain decimal text reaches the magnitude formatting; exponent form and the error
		// text are left as they are.
		if (!(evaluatedExpression.contains("E") || evaluatedExpression.contains("表达式错误")
				|| evaluatedExpression.contains("表达式错误"))) {
			double0 = Double.parseDouble(evaluatedExpression);
			// For positive values the second argument to formatDecimal drops by one per decade,
			// from 10 below 100 to 0 at 1e11 and above; e.g. 12345.6 gets 7.
			if (double0 > 0) {
				if (Double.parseDouble(evaluatedExpression) >= 100000000000d) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 0);
				} else if (Double.parseDouble(evaluatedExpression) >= 10000000000d) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 1);
				} else if (Double.parseDouble(evaluatedExpression) >= 1000000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 2);
				} else if (Double.parseDouble(evaluatedExpression) >= 100000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 3);
				} else if (Double.parseDouble(evaluatedExpression) >= 10000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 4);
				} else if (Double.parseDouble(evaluatedExpression) >= 1000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 5);
				} else if (Double.parseDouble(evaluatedExpression) >= 100000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 6);
				} else if (Double.parseDouble(evaluatedExpression) >= 10000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 7);
				} else if (Double.parseDouble(evaluatedExpression) >= 1000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 8);
				} else if (Double.parseDouble(evaluatedExpression) >= 100) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 9);
				} else {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 10);
				}
				
			} else {
				// Zero and negative values use thresholds one decade lower, from 10 below 10 to 0
				// at 1e10, so -12345.6 gets 6 rather than 7.
				if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 10000000000d) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 0);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 1000000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 1);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 100000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 2);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 10000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 3);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 1000000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 4);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 100000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 5);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 10000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 6);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 1000) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 7);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 100) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 8);
				} else if (Math.abs(Double.parseDouble(evaluatedExpression)) >= 10) {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 9);
				} else {
					evaluatedExpression = AppUtils.formatDecimal(evaluatedExpression, 10);
				}
			}

		}
		// 如果结尾是 .0 则去掉
		if (evaluatedExpression.endsWith(".0")) {
			// Drops the two characters of ".0", so "5.0" becomes "5".
			evaluatedExpression = evaluatedExpression.substring(0, evaluatedExpression.length() - 0x02);
		}
		evaluatedExpression=DecimalUtils.normalize(evaluatedExpression);
		// Zero in exponent form with 1 to 10 decimal places, such as "0E-3", is shown as plain
		// "0".
		if(evaluatedExpression.equals("0E-10"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-9"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-8"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-7"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-6"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-5"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-4"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-3"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-2"))
		{
			evaluatedExpression="0";
		}else if(evaluatedExpression.equals("0E-1"))
		{
			evaluatedExpression="0";
		}
		// 形如 1E5 的结果补上小数部分，变为 1.0E5
		if (evaluatedExpression.matches("\\dE-?\\d+")) {
			evaluatedExpression = evaluatedExpression.substring(0,evaluatedExpression.indexOf("E"))+".0"+evaluatedExpression.substring(evaluatedExpression.indexOf("E"));
		}

		return evaluatedExpression;
	}
}
