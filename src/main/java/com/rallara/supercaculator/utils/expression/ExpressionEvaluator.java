package com.rallara.supercaculator.utils.expression;

import com.rallara.supercaculator.utils.calc.NumberFormatter;

import java.math.BigDecimal;

/**
 * Evaluates the unit formulas that the four-operation evaluator in utils.calc cannot read: besides
 * + - * / and brackets they hold powers ("10^(x/10)") and the common logarithm written "g"
 * ("g(1000*x)" is lg(1000x)). Precedence: brackets and g, then ^ (right to left), then * /, then
 * + -.
 */
public class ExpressionEvaluator {

    private String expression;
    private int pos;

    /**
     * Returns the value in the display format of NumberFormatter, or "" when it is not a finite
     * number (lg of zero or of a negative value, a division by zero). A malformed expression
     * throws IllegalArgumentException.
     */
    public String evaluate(String expression) {
        this.expression = expression.replace(" ", "");
        this.pos = 0;
        double value = parseSum();
        if (pos != this.expression.length()) {
            throw new IllegalArgumentException("表达式错误: " + expression);
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        return NumberFormatter.format(BigDecimal.valueOf(value).toPlainString());
    }

    private double parseSum() {
        double value = parseProduct();
        while (pos < expression.length()) {
            char c = expression.charAt(pos);
            if (c == '+') {
                pos++;
                value += parseProduct();
            } else if (c == '-') {
                pos++;
                value -= parseProduct();
            } else {
                break;
            }
        }
        return value;
    }

    private double parseProduct() {
        double value = parsePower();
        while (pos < expression.length()) {
            char c = expression.charAt(pos);
            if (c == '*') {
                pos++;
                value *= parsePower();
            } else if (c == '/') {
                pos++;
                value /= parsePower();
            } else {
                break;
            }
        }
        return value;
    }

    private double parsePower() {
        double base = parseUnary();
        if (pos < expression.length() && expression.charAt(pos) == '^') {
            pos++;
            return Math.pow(base, parsePower());
        }
        return base;
    }

    private double parseUnary() {
        if (pos < expression.length() && expression.charAt(pos) == '-') {
            pos++;
            return -parseUnary();
        }
        return parseOperand();
    }

    private double parseOperand() {
        if (pos >= expression.length()) {
            throw new IllegalArgumentException("表达式错误: " + expression);
        }
        char c = expression.charAt(pos);
        if (c == '(') {
            pos++;
            double value = parseSum();
            if (pos >= expression.length() || expression.charAt(pos) != ')') {
                throw new IllegalArgumentException("括号不匹配: " + expression);
            }
            pos++;
            return value;
        }
        if (c == 'g') {
            pos++;
            return Math.log10(parseOperand());
        }
        int start = pos;
        while (pos < expression.length()
                && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("表达式错误: " + expression);
        }
        return Double.parseDouble(expression.substring(start, pos));
    }
}
