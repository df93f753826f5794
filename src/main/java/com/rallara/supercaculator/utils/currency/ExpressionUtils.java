package com.rallara.supercaculator.utils.currency;

import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;

/**
 * Text rules of the basic calculator's expression string: operators, the decimal point, the
 * bracket key and evaluation.
 */
public class ExpressionUtils {

    /** True for the four arithmetic keys "+", "-", "×" and "÷". */
    public static boolean isOperator(String key) {
        return key != null && key.length() == 1 && isOperatorChar(key.charAt(0));
    }

    public static boolean isOperatorChar(char c) {
        return c == '+' || c == '-' || c == '\u00d7' || c == '\u00f7';
    }

    /** False when the number at the end of the expression already has a decimal point. */
    public static boolean canAppendDot(String expression) {
        return !DecimalUtils.hasDecimalPoint(expression);
    }

    /**
     * What the bracket key puts at the end: ")" when a "(" is still open and the expression ends
     * in a number, ")" or "%"; "(" otherwise.
     */
    public static String toggleBracket(String expression) {
        if (openBrackets(expression) > 0 && !expression.isEmpty()) {
            char last = expression.charAt(expression.length() - 1);
            if ((last >= '0' && last <= '9') || last == ')' || last == '%' || last == '.') {
                return ")";
            }
        }
        return "(";
    }

    /** Closes the brackets still open at the end, e.g. "(2×(3+1" → "(2×(3+1))". */
    public static String completeBrackets(String expression) {
        StringBuilder builder = new StringBuilder(expression);
        for (int i = openBrackets(expression); i > 0; i--) {
            builder.append(')');
        }
        return builder.toString();
    }

    /** Evaluates an expression written with "×" and "÷"; the evaluator's error text on failure. */
    public static String calculate(String expression) {
        return ExpressionEvaluator.evaluate(expression.replace('\u00d7', '*').replace('\u00f7', '/'));
    }

    private static int openBrackets(String expression) {
        int open = 0;
        for (int i = 0; i < expression.length(); i++) {
            if (expression.charAt(i) == '(') {
                open++;
            } else if (expression.charAt(i) == ')') {
                open--;
            }
        }
        return open;
    }
}
