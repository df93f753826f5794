/*
 * Evaluates a calculator expression string and writes either the formatted result or an error into
 * the TextView passed to the constructor. calculate first rewrites function names to one-letter
 * codes and replaces π and e with decimal constants. Text that is then pure arithmetic goes to
 * calc.ExpressionEvaluator; anything else runs through an operator-precedence evaluator over
 * doubles, built on parallel priority, operator and value stacks. The degreeMode, exactResult and
 * precision fields steer angle units and result formatting, and expression keeps the raw input for
 * messages. Both paths share a final step that picks the number of decimals and passes the text
 * through DecimalUtils before display. Errors end the call early, and showError ignores its
 * arguments and always shows the same string resource.
 */
package com.rallara.supercaculator.utils.currency;

import android.widget.TextView;

import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.calc.DecimalMath;
import com.rallara.supercaculator.utils.mathfn.Functions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * 算式计算类。主要负责计算科学计算器中的计算表达式
 */
public class ExpressionEvaluator {
    private boolean degreeMode; //true角度制 false弧度制
    /**
     * Computed as 4·atan(1), which is π to double precision. Angle conversion, the tan and cot
     * pole tests and arccot all use it.
     */
    private double pi = 4 * Math.atan(1.0D);
    /**
     * The constructor sets this to false. When true, an arithmetic-path result with no exponent is
     * re-read as a double, and the stack path keeps roundToDisplay's text instead of scaling it to
     * 10 decimals.
     */
    private boolean exactResult = false;
    /**
     * Zero or below lets calculate choose the number of decimals from the result's magnitude. A
     * positive value is passed to AppUtils.formatDecimal as a fixed count.
     */
    private int precision = 0;

    /**
     * Receives every outcome of calculate: the formatted result, the arcsin and arccos domain
     * messages, and showError's resource text.
     */
    private TextView display;
    /**
     * The caller's input before any rewriting, so messages quote what the user typed rather than
     * the single-letter form.
     */
    private String expression;

    public ExpressionEvaluator(TextView tv) {
        // Defaults are angles in degrees, 10-decimal scaling on the stack path, and decimal counts
        // chosen by magnitude.
        degreeMode = true;
        exactResult = false;
        precision = 0;
        display = tv;
    }

    /**
     * 四舍五入展示的小数点位数
     */
    public double roundToDisplay(double d) {
        // Allows up to 13 fraction digits and drops trailing zeros. For example, 0.1 + 0.2 =
        // 0.30000000000000004 formats as "0.3" and comes back as 0.3, which hides binary rounding
        // noise.
        String decimalPlaces = "0.#############";
        // Locale.US fixes '.' as the decimal separator, so Double.parseDouble below can read the
        // text whatever the device locale is.
        DecimalFormat decimalFormat =
                new DecimalFormat(decimalPlaces, DecimalFormatSymbols.getInstance(Locale.US));
        String number = decimalFormat.format(d);
        return Double.parseDouble(number);
    }

    /**
     * 阶乘
     */
    public double factorial(double d) {
        // Evaluates Functions.gamma at d + 1, using Γ(n + 1) = n!, so 5 gives 120 and a fractional
        // value such as 0.5 is also accepted.
        return Functions.gamma(1.0D + d);
    }

    /**
     * 主要计算方法
     *
     * @param ex 表达式
     */
    public void calculate(String ex) {

        // Stored only for messages; every later step works on the rewritten copies instead.
        this.expression = ex;
        // Function names are shortened to the single letters that the tokenizer and the operator
        // switch recognise. The arc forms must be replaced first, because replacing "sin" earlier
        // would turn "arcsin" into "arcs", which no later rule matches.
        String ds = ex.replaceAll("arcsin", "z");
        String ds1 = ds.replaceAll("arccos", "y");
        String ds2 = ds1.replaceAll("arctan", "q");
        String ds3 = ds2.replaceAll("arccot", "p");
        String ds4 = ds3.replaceAll("sin", "s");
        String ds5 = ds4.replaceAll("cos", "c");
        String ds6 = ds5.replaceAll("tan", "t");
        String ds7 = ds6.replaceAll("lg", "g");
        String ds8 = ds7.replaceAll("ln", "l");
        String ds9 = ds8.replaceAll("cot", "o");
        String ds10 = ds9.replaceAll("mod", "m");
        String ds11 = ds10.replaceAll("log", "h");
        // Commas are stripped so that a grouped number such as 1,234 reads as 1234.
        String ds12 = ds11.replaceAll(",", "");
        StringBuffer stringbuffer = new StringBuffer();
        // A π or e directly after one of these digits gets an explicit × in front of it.
        String decimalNumbers = "0123456789";
        if (ds12.contains("π")) {
            for (int index = 0; index < ds12.length(); index++) {
                // Each π becomes its decimal value, and only a preceding digit adds '×': "2π"
                // becomes "2×3.141592653589793", while "(π" or a leading π gets the bare value.
                if (ds12.charAt(index) == '\u03C0') {
                    if (index == 0) {
                        stringbuffer.append("3.141592653589793");
                    } else if (decimalNumbers.indexOf(ds12.charAt(index - 1)) != -1) {
                        stringbuffer.append("\u00D7" + "3.141592653589793");
                    } else {
                        stringbuffer.append("3.141592653589793");
                    }
                } else {
                    stringbuffer.append(ds12.charAt(index));
                }
            }

            ds12 = stringbuffer.toString();
        }
        StringBuffer stringbuffer1 = new StringBuffer();
        // The same expansion is applied to lowercase e. Uppercase E, the exponent marker, is left
        // untouched.
        if (ds12.contains("e")) {
            for (int index1 = 0; index1 < ds12.length(); index1++) {
                if (ds12.charAt(index1) == 'e') {
                    if (index1 == 0) {
                        stringbuffer1.append("2.718281828459045");
                    } else if (decimalNumbers.indexOf(ds12.charAt(index1 - 1)) != -1) {
                        stringbuffer1.append("\u00D7" + "2.718281828459045");
                    } else {
                        stringbuffer1.append("2.718281828459045");
                    }
                } else {
                    stringbuffer1.append(ds12.charAt(index1));
                }
            }

            ds12 = stringbuffer1.toString();
        }
        String temp = ds12;
        boolean checkRight = true;
        // If only digits, + - × ÷, '.', parentheses and 'E' remain, the expression is pure
        // arithmetic. It then goes to calc.ExpressionEvaluator instead of the stack evaluator below.
        for (char c : temp.toCharArray()) {
            // Any single character outside this set, such as a function letter, '^', '!' or '√',
            // sends the whole expression to the stack path.
            if (String.valueOf(c).matches("[0-9]|\\+|-|\u00D7|\u00F7|\\.|\\(|\\)|E")) {
                continue;
            }
            checkRight = false;
            break;
        }
        String expResult = "";
        if (checkRight) {
            // The arithmetic evaluator expects ASCII '*' and '/', not the display symbols × and ÷.
            String expressionString = ds12.replaceAll("\u00D7", "*")
                    .replaceAll("\u00F7", "/");
            // The other evaluator returns text: either a number, possibly in exponent form, or an
            // error message.
            expResult = com.rallara.supercaculator.utils.calc.ExpressionEvaluator.evaluate(expressionString);
            // A zero result can come back with a large negative exponent; it is normalised to
            // plain "0".
            if (expResult.equals("0E-80")) {
                expResult = "0";
            }
            // The error text aborts the call through showError before any formatting.
            if (expResult.equals("表达式错误") || expResult.equals("表达式错误")) {
                showError(1, expression);
                return;
            }
            // Only a result with no exponent is re-read as a double here. With exactResult false,
            // the string goes on unchanged to the shared formatting below.
            if (exactResult && !expResult.contains("E"))
                expResult = String.valueOf(Double.parseDouble(expResult));
        } else {
            // Every minus becomes "-1×", so subtraction and negation both reduce to multiplying by
            // a signed one. Example: "3-2" becomes "3-1×2", which evaluates to 3 − (1×2) = 1, and
            // a leading "-5" becomes "-1×5", where the sign rule below makes the 1 negative.
            String ds13 = ds12.replaceAll("-", "-1" + "\u00D7");
            // Undoes that rewrite inside scientific notation: "3E-4" became "3E-1×4" and now
            // becomes "3×10^(-4)". Its '-' follows '(', so it is read as a sign.
            String ds14 = ds13.replaceAll("E-1×(\\d+)", "×10^(-$1)");
            StringBuffer sb2 = new StringBuffer();
            // A root with no explicit degree (at the start, or after '(', a function letter or a
            // binary operator) gets degree 2, so "√9" becomes "2√9" = 3. Otherwise the number
            // before √ is the degree, so "3√8" = 2.
            if (ds14.contains("\u221A")) {
                for (int index2 = 0; index2 < ds14.length(); index2++) {
                    if (ds14.charAt(index2) == '√') {
                        if (index2 == 0) {
                            sb2.append("2√");
                        } else if ("(zyqpsctglomh+-\u00D7\u00F7".indexOf(ds14.charAt(index2 - 1)) != -1) {
                            sb2.append("2√");
                        } else {
                            sb2.append("√");
                        }
                    } else {
                        sb2.append(ds14.charAt(index2));
                    }
                }

                ds14 = sb2.toString();
            }
            // 运算符优先级栈、操作数栈、运算符栈
            int priority[] = new int[500];
            double value[] = new double[500];
            char operator[] = new char[500];
            // Splits on operators, parentheses and function letters, so each token is one number
            // made of digits, '.' and 'E'. nextToken is called once for each number start the
            // character scan finds, which keeps the tokenizer and the scan in step.
            StringTokenizer stringtokenizer = new StringTokenizer(ds14, "+-\u00D7\u00F7()zyqpscotgl!\u221A^mh");
            // level counts pending operators and valueLevel counts values. priBase adds 4 for each
            // open parenthesis, so anything inside outranks anything outside. positiveNegative is
            // the sign to apply to the next number.
            int level = 0;
            int valueLevel = 0;
            int priBase = 0;
            int positiveNegative = 1;

            for (int pos = 0; pos < ds14.length(); pos++) {
                char ch = ds14.charAt(pos);
                // A '-' at the very start or right after '(' is a sign, not subtraction. Because
                // every '-' was expanded to "-1×", the sign lands on the 1 and the × carries it to
                // the following term: "2×(-3)" gives 2 × (−1×3) = −6.
                if (pos == 0) {
                    if (ch == '-') {
                        positiveNegative = -1;
                    }
                } else if (ds14.charAt(pos - 1) == '(' && ch == '-') {
                    positiveNegative = -1;
                }
                // The label lets a lone "." leave the block early after pushing 0.
                readNumber:
                if (ch <= '9' && ch >= '0' || ch == '.' || ch == 'E') {
                    // nextToken supplies the whole number text; the loop below only moves pos past
                    // it.
                    String number = stringtokenizer.nextToken();
                    char ch1;
                    // Advances pos through the number and stops with ch1 holding the first
                    // character that is not part of a number, with pos one past it. For "12+3"
                    // starting at 0, the loop ends with ch1 = '+' and pos = 3.
                    for (ch1 = ch; pos < ds14.length() && (ch1 <= '9' && ch1 >= '0' || ch1 == '.' || ch1 == 'E'); ) {
                        ch1 = ds14.charAt(pos);
                        pos++;
                    }
                    // Sets pos so that the outer pos++ lands on the character after the number.
                    // Normally this steps back two: in "12+3", pos goes from 3 to 1, and pos++
                    // then reaches '+'. When the scan ran off the end, it steps back one, unless
                    // the last character was '!', which still needs a visit: in "5!", pos goes
                    // from 2 to 0 and the outer loop then reads '!'.
                    if (pos >= ds14.length() && ch1 != '!') {
                        pos--;
                    } else {
                        pos -= 2;
                    }
                    // A token that is just "." counts as 0, and the sign flag is left as it is.
                    if (number.compareTo(".") == 0) {
                        value[valueLevel] = 0.0D;
                        valueLevel++;
                        break readNumber;
                    }
                    // Applies the pending sign and then resets it, so a sign affects exactly one
                    // number.
                    value[valueLevel] = Double.parseDouble(number);
                    value[valueLevel] *= positiveNegative;
                    valueLevel++;
                    positiveNegative = 1;
                }
                // Parentheses are never pushed. They only shift the priority of the operators
                // between them by 4, which is more than the gap between any two base levels (1 to
                // 4).
                if (ch == '(') {
                    priBase += 4;
                }
                if (ch == ')') {
                    priBase -= 4;
                }
                // A '-' while the sign flag is -1 is the sign itself and is skipped here. Every
                // other operator and function letter gets a priority below.
                if (ch == '-' && positiveNegative == 1 || ch == '+' || ch == '\u00D7' || ch == '\u00F7' || ch == 's' || ch == 'c' || ch == 't' || ch == 'g' || ch == 'l' || ch == '!' || ch == '\u221A' || ch == '^' || ch == 'o' || ch == 'z' || ch == 'y' || ch == 'q' || ch == 'p' || ch == 'm'
                        || ch == 'h') {
                    int priority1;
                    // Base priorities: + and − are 1; ×, ÷ and m are 2; '^' and '√' fall to the
                    // final else with 3; every function letter and '!' is 4. Example: "2+3×4"
                    // pushes + at 1, then × at 2, and the final loop computes 3×4 = 12 and then
                    // 2+12 = 14.
                    if (ch == '!') {
                        priority1 = 4 + priBase;
                    } else if (ch == '+' || ch == '-') {
                        priority1 = 1 + priBase;
                    } else if (ch == 'c') {
                        priority1 = 4 + priBase;
                    } else if (ch == '\u00D7' || ch == '\u00F7') {
                        priority1 = 2 + priBase;
                    } else if (ch == 'g' || ch == 'h' || ch == 'l') {
                        priority1 = 4 + priBase;
                    } else if (ch == 'm') {
                        priority1 = 2 + priBase;
                    } else if (ch == 's' || ch == 't' || ch == 'y' || ch == 'z') {
                        priority1 = 4 + priBase;
                    } else if (ch == 'o' || ch == 'p' || ch == 'q') {
                        priority1 = 4 + priBase;
                    } else {
                        priority1 = 3 + priBase;
                    }
                    // An operator whose priority is strictly higher than the top of the stack is
                    // pushed without evaluating anything yet.
                    if (level == 0 || priority[level - 1] < priority1) {
                        priority[level] = priority1;
                        operator[level] = ch;
                        level++;
                        continue;
                    }
                    // Otherwise every pending operator of equal or higher priority is applied
                    // first, so operators of the same level run left to right: 8÷4÷2 = (8÷4)÷2 =
                    // 1, and 2^3^2 = (2^3)^2 = 64.
                    for (; level > 0 && priority[level - 1] >= priority1; level--) {
                        switch (operator[level - 1]) {
                            case '+':
                                value[valueLevel - 2] += value[valueLevel - 1];
                                break;

                            case '-':
                                value[valueLevel - 2] -= value[valueLevel - 1];
                                break;

                            case '\u00D7':
                                value[valueLevel - 2] *= value[valueLevel - 1];
                                break;

                            case '\u00F7':
                                // Division by zero aborts with error code 1, and nothing else is
                                // shown.
                                if (value[valueLevel - 1] == 0.0D) {
                                    showError(1, expression);
                                    return;
                                }
                                value[valueLevel - 2] /= value[valueLevel - 1];
                                break;

                            case 's': // 's'
                                // Degree mode converts the operand to radians as x/180·π before
                                // calling Math. For example, sin 30 gives 0.49999999999999994,
                                // which the later rounding shows as 0.5.
                                if (degreeMode) {
                                    value[valueLevel - 1] = Math.sin((value[valueLevel - 1] / 180D) * pi);
                                } else {
                                    value[valueLevel - 1] = Math.sin(value[valueLevel - 1]);
                                }
                                // Unary cases work in place on the top value, and this increment
                                // cancels the shared valueLevel-- after the switch, so the value
                                // count stays the same. Binary cases store into valueLevel - 2 and
                                // let that decrement drop the right operand.
                                valueLevel++;
                                break;

                            case 'c':
                                if (degreeMode) {
                                    value[valueLevel - 1] = Math.cos((value[valueLevel - 1] / 180D) * pi);
                                } else {
                                    value[valueLevel - 1] = Math.cos(value[valueLevel - 1]);
                                }
                                valueLevel++;
                                break;

                            case 't':
                                if (degreeMode) {
                                    // Degree-mode pole test: |x|/90 % 2 == 1 means an odd multiple
                                    // of 90, such as 90 or 270, where tangent is undefined, so
                                    // error 2 is shown. For 180, 2 % 2 = 0, so it passes.
                                    if (Math.abs(value[valueLevel - 1]) / 90D % 2D == 1.0D) {
                                        showError(2, expression);
                                        return;
                                    }
                                    value[valueLevel - 1] = Math.tan((value[valueLevel - 1] / 180D) * pi);
                                } else {
                                    // Radian-mode pole test: |x| is divided by π/2 after both go
                                    // through AppUtils.formatDecimal(…, 10), and the quotient gets
                                    // the same odd check as in degree mode.
                                    if (DecimalMath.divideStrings(AppUtils.formatDecimal(String.valueOf(Math.abs(value[valueLevel - 1])), 10), AppUtils.formatDecimal(String.valueOf(pi / 2D), 10)) % 2D ==
                                            1.0D) {
                                        showError(2, expression);
                                        return;
                                    }
                                    value[valueLevel - 1] = Math.tan(value[valueLevel - 1]);
                                }
                                valueLevel++;
                                break;

                            case 'o':

                                if (degreeMode) {
                                    // Cotangent is undefined at multiples of 180, which gives
                                    // error 2. At odd multiples of 90 the result is set to exactly
                                    // 0 rather than 1/tan, because Math.tan of a converted 90° is
                                    // a very large finite number, not infinity.
                                    if (Math.abs(value[valueLevel - 1]) % 180D == 0.0D) {

                                        showError(2, expression);
                                        return;
                                    }
                                    if (Math.abs(value[valueLevel - 1]) / 90D % 2D == 1.0D) {

                                        value[valueLevel - 1] = 0.0D;
                                        valueLevel++;
                                    } else {
                                        value[valueLevel - 1] = 1.0D / Math.tan((value[valueLevel - 1] / 180D) * pi);
                                        valueLevel++;
                                    }
                                } else if (Double.parseDouble(AppUtils.formatDecimal(String.valueOf(Math.abs(value[valueLevel - 1])), 10))
                                        % Double.parseDouble(AppUtils.formatDecimal(String.valueOf(pi),
                                        10)) == 0.0D) {

                                    // In radians the same scheme applies: a multiple of π is a
                                    // pole, and an odd multiple of π/2 gives 0. Both tests compare
                                    // values passed through AppUtils.formatDecimal(…, 10).
                                    showError(2, expression);
                                    return;
                                } else if (DecimalMath.divideStrings(AppUtils.formatDecimal(String.valueOf(Math.abs(value[valueLevel - 1])), 10),
                                        AppUtils.formatDecimal(String.valueOf(pi / 2D), 10)) % 2D == 1.0D) {

                                    value[valueLevel - 1] = 0.0D;
                                    valueLevel++;
                                } else {
                                    value[valueLevel - 1] = 1.0D / Math.tan(value[valueLevel - 1]);
                                    valueLevel++;
                                }
                                break;

                            case 'z':
                                // arcsin and arccos accept only [-1, 1]. Outside that range, the
                                // message quoting the original expression goes straight to display
                                // instead of through showError.
                                if (value[valueLevel - 1] > 1.0D || value[valueLevel - 1] < -1D) {

                                    display.setText(("\"" + expression + "\": arcsin的定义域为[-1，1]"));
                                    return;
                                }
                                if (degreeMode) {
                                    // In degree mode the result is in degrees, so arcsin 0.5 gives
                                    // about 30.
                                    value[valueLevel - 1] = Math.toDegrees(Math.asin(value[valueLevel - 1]));
                                } else {
                                    value[valueLevel - 1] = Math.asin(value[valueLevel - 1]);
                                }
                                valueLevel++;
                                break;

                            case 'y':
                                if (value[valueLevel - 1] > 1.0D || value[valueLevel - 1] < -1D) {
                                    display.setText(("\"" + expression + "\": arccos的定义域为[-1，1]"));
                                    return;
                                }
                                if (degreeMode) {
                                    value[valueLevel - 1] = Math.toDegrees(Math.acos(value[valueLevel - 1]));
                                } else {
                                    value[valueLevel - 1] = Math.acos(value[valueLevel - 1]);
                                }
                                valueLevel++;
                                break;

                            case 'q':
                                if (degreeMode) {
                                    value[valueLevel - 1] = Math.toDegrees(Math.atan(value[valueLevel - 1]));
                                } else {
                                    value[valueLevel - 1] = Math.atan(value[valueLevel - 1]);
                                }
                                valueLevel++;
                                break;

                            case 'p':
                                if (degreeMode) {
                                    // arccot x is computed as π/2 − arctan x, so arccot 1 = 45°
                                    // and arccot 0 = 90°, and a negative x gives an angle above
                                    // 90°.
                                    value[valueLevel - 1] = Math.toDegrees((pi / 2D) - Math.atan(value[valueLevel - 1]));
                                } else {
                                    value[valueLevel - 1] = (pi / 2D) - Math.atan(value[valueLevel - 1]);
                                }
                                valueLevel++;
                                break;

                            case 'g':
                                // Logarithms need a positive argument; zero or a negative value
                                // gives error 2.
                                if (value[valueLevel - 1] <= 0.0D) {
                                    showError(2, expression);
                                    return;
                                }
                                value[valueLevel - 1] = Math.log10(value[valueLevel - 1]);
                                valueLevel++;
                                break;

                            case 'l':
                                if (value[valueLevel - 1] <= 0.0D) {
                                    showError(2, expression);
                                    return;
                                }
                                value[valueLevel - 1] = Math.log(value[valueLevel - 1]);
                                valueLevel++;
                                break;

                            case 'h':
                                if (value[valueLevel - 1] <= 0.0D) {
                                    showError(2, expression);
                                    return;
                                }
                                // Base-2 logarithm by change of base: "log 8" becomes ln 8 / ln 2,
                                // about 3.
                                value[valueLevel - 1] = Math.log(value[valueLevel - 1]) / Math.log(2D);
                                valueLevel++;
                                break;

                            case '^':
                                // Power takes the base from valueLevel - 2. An infinite result,
                                // such as 10^400, gives error 3.
                                value[valueLevel - 2] = Math.pow(value[valueLevel - 2], value[valueLevel - 1]);

                                if (Double.isInfinite(value[valueLevel - 2])) {
                                    showError(3, expression);
                                    return;
                                }
                                break;

                            case '!':
                                // The limit of 170 keeps the result finite, because 171! is above
                                // Double.MAX_VALUE. A negative operand gives error 2.
                                if (value[valueLevel - 1] > 170D) {
                                    showError(3, expression);
                                    return;
                                }
                                if (value[valueLevel - 1] < 0.0D) {
                                    showError(2, expression);
                                    return;
                                }
                                value[valueLevel - 1] = factorial(value[valueLevel - 1]);
                                valueLevel++;
                                break;

                            case '√':
                                // value[valueLevel - 2] is the degree and value[valueLevel - 1] is
                                // the radicand. A degree of zero or less gives error 2.
                                if (value[valueLevel - 2] <= 0.0D) {
                                    showError(2, expression);
                                    return;
                                }
                                // A negative radicand is allowed only with a degree that is not
                                // even: "3√(-8)" gives −(8^(1/3)) = −2, while an even degree gives
                                // error 2.
                                if (value[valueLevel - 1] < 0.0D && value[valueLevel - 2] % 2D == 0.0D) {
                                    showError(2, expression);
                                    return;
                                }
                                if (value[valueLevel - 1] < 0.0D) {
                                    value[valueLevel - 2] = -1D * Math.pow(Math.abs(value[valueLevel - 1]), 1.0D / value[valueLevel - 2]);
                                    break;
                                }
                                value[valueLevel - 2] = Math.pow(value[valueLevel - 1], 1.0D / value[valueLevel - 2]);
                                break;

                            case 'm': // 'm'
                                // mod by zero gives error 1. Otherwise Java's % keeps the sign of
                                // the left operand: 7 mod 3 = 1, and −7 mod 3 = −1.
                                if (value[valueLevel - 1] == 0.0D) {
                                    showError(1, expression);
                                    return;
                                }
                                value[valueLevel - 2] = value[valueLevel - 2] % value[valueLevel - 1];
                                break;
                        }
                        // Drops the consumed right operand of a binary case, or undoes the
                        // increment of a unary case.
                        valueLevel--;
                    }

                    // After the pops the new operator is pushed, so priorities on the stack stay
                    // strictly increasing from bottom to top.
                    priority[level] = priority1;
                    operator[level] = ch;
                    level++;
                }
            }

            // Once the scan ends, the remaining operators are applied from the top down, which
            // strictly increasing priorities make the correct order. Case 8730 is '√' (U+221A).
            for (; level > 0; level--) {
                switch (operator[level - 1]) {
                    case 43: // '+'
                        // Here the four basic operations go through BigDecimalCalc on the decimal
                        // strings of the doubles, and the result is parsed back to a double.
                        // Addition passes its operands in swapped order, which does not change a
                        // sum.
                        value[valueLevel - 2] = Double.parseDouble(BigDecimalCalc.add(String.valueOf(value[valueLevel - 1]), String.valueOf(value[valueLevel - 2])));
                        break;

                    case 45: // '-'
                        value[valueLevel - 2] = Double.parseDouble(BigDecimalCalc.subtract(String.valueOf(value[valueLevel - 2]), String.valueOf(value[valueLevel - 1])));
                        break;

                    case 215: // '\327'
                        value[valueLevel - 2] = Double.parseDouble(BigDecimalCalc.multiply(String.valueOf(value[valueLevel - 2]), String.valueOf(value[valueLevel - 1])));
                        break;

                    case 247: // '\367'
                        if (value[valueLevel - 1] == 0.0D) {
                            showError(1, expression);
                            return;
                        }
                        // Division checks for zero before the BigDecimal call, as the scan loop
                        // does.
                        value[valueLevel - 2] = Double.parseDouble(BigDecimalCalc.divide(String.valueOf(value[valueLevel - 2]), String.valueOf(value[valueLevel - 1])));
                        break;

                    case 115: // 's'
                        if (degreeMode) {
                            value[valueLevel - 1] = Math.sin((value[valueLevel - 1] / 180D) * pi);
                        } else {
                            value[valueLevel - 1] = Math.sin(value[valueLevel - 1]);
                        }
                        valueLevel++;
                        break;

                    case 99: // 'c'
                        if (degreeMode) {
                            value[valueLevel - 1] = Math.cos((value[valueLevel - 1] / 180D) * pi);
                        } else {
                            value[valueLevel - 1] = Math.cos(value[valueLevel - 1]);
                        }
                        valueLevel++;
                        break;

                    case 116: // 't'
                        if (degreeMode) {
                            if (Math.abs(value[valueLevel - 1]) / 90D % 2D == 1.0D) {

                                showError(2, expression);
                                return;
                            }
                            value[valueLevel - 1] = Math.tan((value[valueLevel - 1] / 180D) * pi);
                        } else {
                            if (DecimalMath.divideStrings(AppUtils.formatDecimal(String.valueOf(Math.abs(value[valueLevel - 1])), 10), AppUtils.formatDecimal(String.valueOf(pi / 2D), 10)) %
                                    2D == 1.0D) {
                                showError(2, expression);
                                return;
                            }
                            value[valueLevel - 1] = Math.tan(value[valueLevel - 1]);
                        }
                        valueLevel++;
                        break;

                    case 111: // 'o'

                        if (degreeMode) {
                            if (Math.abs(value[valueLevel - 1]) % 180D == 0.0D) {

                                showError(2, expression);
                                return;
                            }
                            if (Math.abs(value[valueLevel - 1]) / 90D % 2D == 1.0D) {

                                value[valueLevel - 1] = 0.0D;
                                valueLevel++;
                            } else {
                                value[valueLevel - 1] = 1.0D / Math.tan((value[valueLevel - 1] / 180D) * pi);
                                valueLevel++;
                            }
                        } else if (Double.parseDouble(AppUtils.formatDecimal(String.valueOf(Math.abs(value[valueLevel - 1])), 10))
                                % Double.parseDouble(AppUtils.formatDecimal(String.valueOf(pi),
                                10)) == 0.0D) {

                            showError(2, expression);
                            return;
                        } else if (DecimalMath.divideStrings(AppUtils.formatDecimal(String.valueOf(Math.abs(value[valueLevel - 1])), 10),
                                AppUtils.formatDecimal(String.valueOf(pi / 2D), 10)) % 2D == 1.0D) {

                            value[valueLevel - 1] = 0.0D;
                            valueLevel++;
                        } else {
                            value[valueLevel - 1] = 1.0D / Math.tan(value[valueLevel - 1]);
                            valueLevel++;
                        }
                        break;

                    case 108: // 'l'
                        if (value[valueLevel - 1] <= 0.0D) {
                            showError(2, expression);
                            return;
                        }
                        value[valueLevel - 1] = Math.log(value[valueLevel - 1]);
                        valueLevel++;
                        break;

                    case 103: // 'g'
                        if (value[valueLevel - 1] <= 0.0D) {
                            showError(2, expression);
                            return;
                        }
                        value[valueLevel - 1] = Math.log10(value[valueLevel - 1]);
                        valueLevel++;
                        break;

                    case 104: // 'h'
                        if (value[valueLevel - 1] <= 0.0D) {
                            showError(2, expression);
                            return;
                        }
                        value[valueLevel - 1] = Math.log(value[valueLevel - 1]) / Math.log(2D);
                        valueLevel++;
                        break;

                    case 122: // 'z'
                        if (value[valueLevel - 1] > 1.0D || value[valueLevel - 1] < -1D) {
                            display.setText(("\"" + expression + "\": arcsin定义域[-1，1]"));
                            return;
                        }
                        if (degreeMode) {
                            value[valueLevel - 1] = Math.toDegrees(Math.asin(value[valueLevel - 1]));
                        } else {
                            value[valueLevel - 1] = Math.asin(value[valueLevel - 1]);
                        }

                        valueLevel++;
                        break;

                    case 121: // 'y'

                        if (value[valueLevel - 1] > 1.0D || value[valueLevel - 1] < -1D) {
                            display.setText(("\"" + expression + "\": arccos定义域[-1，1]"));
                            return;
                        }
                        if (degreeMode) {
                            value[valueLevel - 1] = Math.toDegrees(Math.acos(value[valueLevel - 1]));
                        } else {
                            value[valueLevel - 1] = Math.acos(value[valueLevel - 1]);
                        }

                        valueLevel++;
                        break;

                    case 113: // 'q'

                        if (degreeMode) {
                            value[valueLevel - 1] = Math.toDegrees(Math.atan(value[valueLevel - 1]));
                        } else {
                            value[valueLevel - 1] = Math.atan(value[valueLevel - 1]);
                        }

                        valueLevel++;
                        break;

                    case 112: // 'p'

                        if (degreeMode) {
                            value[valueLevel - 1] = Math.toDegrees((pi / 2D) - Math.atan(value[valueLevel - 1]));
                        } else {
                            value[valueLevel - 1] = (pi / 2D) - Math.atan(value[valueLevel - 1]);
                        }

                        valueLevel++;
                        break;

                    case 94: // '^'
                        value[valueLevel - 2] = Math.pow(value[valueLevel - 2], value[valueLevel - 1]);

                        if (Double.isInfinite(value[valueLevel - 2])) {
                            showError(3, expression);
                            return;
                        }
                        break;

                    case 33: // '!'

                        if (value[valueLevel - 1] > 170D) {
                            showError(3, expression);
                            return;
                        }
                        if (value[valueLevel - 1] < 0.0D) {
                            showError(2, expression);
                            return;
                        }
                        value[valueLevel - 1] = factorial(value[valueLevel - 1]);
                        valueLevel++;
                        break;

                    case 8730:
                        if (value[valueLevel - 2] <= 0.0D) {

                            showError(2, expression);
                            return;
                        }
                        if (value[valueLevel - 1] < 0.0D && value[valueLevel - 2] % 2D == 0.0D) {
                            showError(2, expression);
                            return;
                        }
                        if (value[valueLevel - 1] < 0.0D) {
                            value[valueLevel - 2] = -1D * Math.pow(Math.abs(value[valueLevel - 1]), 1.0D / value[valueLevel - 2]);
                            break;
                        }
                        value[valueLevel - 2] = Math.pow(value[valueLevel - 1], 1.0D / value[valueLevel - 2]);
                        // A root that comes out infinite gives error 3.
                        if (new Double(value[valueLevel - 2]).isInfinite()) {
                            showError(3, expression);
                            return;
                        }
                        break;

                    case 109: // 'm'
                        if (value[valueLevel - 1] == 0.0D) {
                            showError(1, expression);
                            return;
                        }
                        value[valueLevel - 2] = value[valueLevel - 2] % value[valueLevel - 1];
                        break;
                }

                valueLevel--;
            }

            // The final result is value[0]; a value above 7.3E306, or NaN, gives error 3.
            if (value[0] > 7.3E306D || Double.isNaN(value[0])) {

                showError(3, expression);
                return;
            }

            // With exactResult, the rounded double's own text is kept. Otherwise dividing by 1 at
            // scale 10 with HALF_UP fixes exactly 10 decimals, so 0.5 becomes "0.5000000000".
            if (exactResult) {
                expResult = String.valueOf(roundToDisplay(value[0]));
            } else {
                BigDecimal bigDecimal1 = new BigDecimal(Double.toString(roundToDisplay(value[0])));
                BigDecimal bigDecimal2 = new BigDecimal(Integer.toString(1));
                expResult = bigDecimal1.divide(bigDecimal2, 10, BigDecimal.ROUND_HALF_UP).toString();
            }
        }
        // Exponent forms with a negative power, from either path, become plain digits through
        // DecimalUtils.toPlainNumber before formatting.
        if (expResult.contains("E-")) {

            expResult = DecimalUtils.toPlainNumber(expResult);
        }
        // Only plain numbers are formatted; text in exponent form and the listed message texts
        // skip this step.
        if (!expResult.contains("E") && !expResult.contains("零不能") && !expResult.contains("值太大") && !expResult.equals("表达式错误") && !expResult.equals("表达式错误")) {
            if (precision <= 0) {
                // Positive results get fewer decimals as they grow, from 10 below 100 down to 0 at
                // 1E11 and above, one fewer for each extra integer digit. Example: 12345.678 is at
                // least 10000, so it gets 7 decimals.
                if (Double.parseDouble(expResult) > 0.0D) {

                    if (Double.parseDouble(expResult) >= 1.0E11D) {
                        expResult = AppUtils.formatDecimal(expResult, 0);
                    } else if (Double.parseDouble(expResult) >= 1.0E10D) {
                        expResult = AppUtils.formatDecimal(expResult, 1);
                    } else if (Double.parseDouble(expResult) >= 1.0E09D) {
                        expResult = AppUtils.formatDecimal(expResult, 2);
                    } else if (Double.parseDouble(expResult) >= 1.0E08D) {
                        expResult = AppUtils.formatDecimal(expResult, 3);
                    } else if (Double.parseDouble(expResult) >= 1.0E07D) {
                        expResult = AppUtils.formatDecimal(expResult, 4);
                    } else if (Double.parseDouble(expResult) >= 1.0E06D) {
                        expResult = AppUtils.formatDecimal(expResult, 5);
                    } else if (Double.parseDouble(expResult) >= 100000D) {
                        expResult = AppUtils.formatDecimal(expResult, 6);
                    } else if (Double.parseDouble(expResult) >= 10000D) {
                        expResult = AppUtils.formatDecimal(expResult, 7);
                    } else if (Double.parseDouble(expResult) >= 1000D) {
                        expResult = AppUtils.formatDecimal(expResult, 8);
                    } else if (Double.parseDouble(expResult) >= 100D) {
                        expResult = AppUtils.formatDecimal(expResult, 9);
                    } else {
                        expResult = AppUtils.formatDecimal(expResult, 10);
                    }
                } else if (Math.abs(Double.parseDouble(expResult)) >= 1.0E10D) {
                    // Zero and negative results use thresholds one digit lower, so −12345.678 gets
                    // 6 decimals, and zero falls through to 10.
                    expResult = AppUtils.formatDecimal(expResult, 0);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 1.0E09D) {
                    expResult = AppUtils.formatDecimal(expResult, 1);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 1.0E08D) {
                    expResult = AppUtils.formatDecimal(expResult, 2);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 1.0E07D) {
                    expResult = AppUtils.formatDecimal(expResult, 3);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 1.0E06D) {
                    expResult = AppUtils.formatDecimal(expResult, 4);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 100000D) {
                    expResult = AppUtils.formatDecimal(expResult, 5);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 10000D) {
                    expResult = AppUtils.formatDecimal(expResult, 6);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 1000D) {
                    expResult = AppUtils.formatDecimal(expResult, 7);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 100D) {
                    expResult = AppUtils.formatDecimal(expResult, 8);
                } else if (Math.abs(Double.parseDouble(expResult)) >= 10D) {
                    expResult = AppUtils.formatDecimal(expResult, 9);
                } else {
                    expResult = AppUtils.formatDecimal(expResult, 10);
                }
            } else {

                // A positive precision overrides the magnitude rule.
                expResult = AppUtils.formatDecimal(expResult, precision);
            }
        }
        // BigDecimal zero at scale 10 prints as "0E-10", so it is shown as "0". The doubled form
        // below is matched as well.
        if (expResult.equals("0E-10")) {
            expResult = "0";
        }
        if (expResult.equals("0E-10E-10")) {
            expResult = "0";
        }
        // Drops the trailing ".0" that Double.toString gives whole numbers, so "5.0" becomes "5".
        if (expResult.endsWith(".0")) {
            expResult = expResult.substring(0, expResult.length() - 2);
        }
        // DecimalUtils.formatForDisplay turns the formatted number into the final display text.
        String s = DecimalUtils.formatForDisplay(expResult);

        // Text ending in "-0" has every "-0" replaced by "0", so a negative zero shows as "0".
        if (s.endsWith("-0")) {
            s = s.replace("-0", "0");
        }

        // Only a successful evaluation reaches this line; every error path has already written its
        // own text and returned.
        display.setText(s);
    }

    /**
     * 显示错误
     */
    public void showError(int flag, String ex) {
        // 字符串资源 id
        display.setText(0x7f10021b);
    }

}
