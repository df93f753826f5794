/*
 * Evaluates a typed calculator expression, shows the result under it in the input field, stores
 * the line in a history table and can play the result as a sound sequence. Input made only of
 * digits, the four arithmetic signs, '.', brackets and 'E' is checked character by character and
 * handed to ExpressionEvaluator. Any other input is rewritten first (π and e become numbers, '×'
 * is inserted where it is implied, a bare '√' gets index 2, every '-' becomes "-1×"). It is then
 * worked out by an operator-precedence stack in which each bracket level raises precedence. The
 * fragment's fields (degreeMode, degreeMode2, doublePrecision, decimalCount, INPUT) are the shared
 * state that the inner Evaluator reads and updates.
 */
package com.rallara.supercaculator.activity.science;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;
import com.rallara.supercaculator.utils.calc.DecimalMath;
import com.rallara.supercaculator.view.MyEdittext;
import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * Holds the input field, the angle-mode and precision settings and the last history row; the inner
 * Evaluator reads and writes these fields directly.
 */
public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {

    /**
     * Evaluate and showError both read this field's text and append to it, so it must be assigned
     * before either runs.
     */
    private MyEdittext INPUT = null;

    private ImageView angleModeIcon;
    private ImageView invIcon;
    private ImageView keyButtonF;
    private ImageView keyButtonK;
    private ImageView historyIcon;
    private ImageView clearIcon;

    private ImageView[] digitButtons = new ImageView[9];

    /**
     * When true, sin, cos, tan and cot take their argument in degrees and the inverse functions
     * return degrees; it also selects the label put in front of trigonometric history entries.
     */
    public boolean degreeMode = true;

    /**
     * Used for every degree-to-radian conversion and for the tan/cot pole checks, while a typed π
     * is replaced with Math.PI instead.
     */
    public double pi = 3.141592653589793;
    /**
     * When true, evaluate plays the shown result through SoundPlayer after each successful
     * calculation.
     */
    private boolean degreeMode2 = true;
    /**
     * A value above 0 fixes the number of decimals in every result; 0 lets the result's size
     * choose the count.
     */
    private int decimalCount = 0;

    /**
     * When true, results are printed straight from a double; when false they go through BigDecimal
     * with 10 decimals, rounded half-up.
     */
    private boolean doublePrecision = false;

    /**
     * Set to the row just inserted into the history table; its id is also saved in SettingsStore.
     */
    private SciResult lastResult = null;

    /**
     * Reset to 0 after every successful evaluation.
     */
    private int selectedIndex = 0;

    /**
     * Each single character is tested against this pattern; only if every character matches does
     * evaluate take the plain-arithmetic path. Thousands separators are removed beforehand, so ','
     * never reaches the test.
     */
    private final static String digitRange = "[0-9]|\\+|-|×|÷|\\.|\\(|\\)|E";


    /**
     * An inner, non-static class, so it can use getContext() and the fragment's fields without any
     * wiring.
     */
    public class Evaluator {

        /**
         * Works out expr and appends "\n=" and the result to INPUT. If a syntax check fails it
         * shows a toast and returns with the text unchanged. A maths error goes through showError
         * and also returns early, so no history row is written and no sound is played. Either way,
         * later fields and history are touched only on success. Function names are single letter
         * codes (s, c, t, o, z, y, q, p, g, h, l, m, !, √, ^).
         */
        public void evaluate(String expr) {
            String rslt = "0";
            expr = expr.replaceAll(",", "");//去除千分表表达式的","
            boolean isLegal = true;
            char[] a = expr.toCharArray();
            // Any character outside digitRange (a function letter, π, e, '!', '^', '√') sends the
            // whole expression down the scientific path instead.
            for (int i = 0; i < a.length; ++i) {
                if (!String.valueOf(a[i]).matches(digitRange)) {
                    isLegal = false;
                    break;
                }
            }
            // Inserted wherever one term directly follows another, so "2(3)" is read as "2×(3)".
            String mark = "×";
            if (isLegal) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int index = 0; index < expr.length(); index++) {
                    // Each branch below checks the current character against the one before it in
                    // the original expr, not in the rebuilt buffer. Illegal pairs such as "+×" or
                    // "(." stop evaluation with the generic error toast.
                    if ("0123456789".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));//第一位为[0-9]可以直接添加
                        } else {
                            // A digit right after ')' gets an implicit multiply, e.g. "(2)3"
                            // becomes "(2)×3".
                            if (")".indexOf(expr.charAt(index - 1)) != -1) {
                                stringBuffer.append(mark + expr.charAt(index));//前面为')'此时连接"×"
                            } else {
                                stringBuffer.append(expr.charAt(index));//正常添加输入的数值
                            }
                        }
                    } else if (".".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为'.',不合法
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if (".()+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为运算符,不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("(".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为'('正常添加
                            stringBuffer.append(expr.charAt(index));
                        } else {//不是第一位
                            // A '(' straight after a digit, '.' or ')' gets an implicit multiply,
                            // e.g. "2(3+1)" becomes "2×(3+1)" and gives 8.
                            if ("0123456789.)".indexOf(expr.charAt(index - 1)) != -1) {//紧继[0-9]',",')'的'(',需要补"×",
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {//正常添加
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if (")".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为')',不合法
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {//不是第一位
                            if ("(+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为'(','+','-','×','÷',不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));//正常添加
                            }
                        }
                    } else if ("+×÷".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为'+*/'不合法
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if ("(+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为'(' '+' '-' '*' '/'不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("-".indexOf(expr.charAt(index)) != -1) {
                        // A leading '-' is kept so negative first terms like "-5+2" are allowed. A
                        // '-' after '(' also passes, so "(-3)" is accepted, while "2×-3" is
                        // rejected.
                        if (index == 0) {//第一位为'-'正常添加
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为'+' '-' '*' '/'不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else {
                        stringBuffer.append(expr.charAt(index));
                    }
                }
                // ExpressionEvaluator expects ASCII '*' and '/', so the display signs are swapped
                // just before the call.
                rslt = ExpressionEvaluator.evaluate(stringBuffer.toString().replaceAll("×", "*").replaceAll("÷", "/"));
                // This zero form from the evaluator is turned into plain "0" so the later
                // formatting and display steps do not show an exponent.
                if (rslt.equals("0E-80")) {
                    rslt = "0";
                }
                if (rslt.equals("表达式错误") || rslt.equals("表达式错误")) {
                    showError(1);
                    return;
                } else {
                    // Results already in exponent form are left as they are; the others are
                    // reparsed and reprinted as a double.
                    if (doublePrecision && !rslt.contains("E")) {
                        rslt = String.valueOf(Double.parseDouble(rslt));
                    }
                }

            } else {
                // The scientific path first rebuilds expr in stringBuffer so the stack evaluator
                // below gets explicit operands and operators.
                StringBuffer stringBuffer = new StringBuffer();

                for (int index = 0; index < expr.length(); index++) {
                    //π、e替换为数值，√补全根指数
                    if (expr.charAt(index) == 'π') {
                        if (index == 0) {
                            stringBuffer.append(Math.PI);
                        } else if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {
                            stringBuffer.append(mark + Math.PI);
                        } else {
                            stringBuffer.append(Math.PI);
                        }
                    } else if (expr.charAt(index) == 'e') {
                        if (index == 0) {
                            stringBuffer.append(Math.E);
                        } else if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {
                            stringBuffer.append(mark + Math.E);
                        } else {
                            stringBuffer.append(Math.E);
                        }
                    } else if (expr.charAt(index) == '√') {
                        if (index == 0) {
                            stringBuffer.append("2" + "√");
                        } else {
                            char nc = expr.charAt(index - 1);
                            if ("(zyqpsctglomh+-×÷".indexOf(nc) != -1) {
                                stringBuffer.append("2" + "√");
                            } else if ("^√".indexOf(nc) != -1) {
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append("√");
                            }
                        }
                    } else if ("0123456789".indexOf(expr.charAt(index)) != -1) {//0-9
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            // A digit after ')', '!', π or e gets an implicit multiply, e.g. "5!2"
                            // becomes "5!×2".
                            if (")!πe".indexOf(expr.charAt(index - 1)) != -1) {//)!πe
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if (".".indexOf(expr.charAt(index)) != -1) {//.
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            // A '.' must follow a digit or 'E'; after any operator, bracket,
                            // function letter, constant, '!', '^' or '√' the input is rejected.
                            if (".()zyqpsctgloh+-×÷!^√πem".indexOf(expr.charAt(index - 1)) != -1) {//.()zyqpsctgloh+-×÷!^√πem
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("(".indexOf(expr.charAt(index)) != -1) {//(
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {//0123456789.)!πe
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if (")".indexOf(expr.charAt(index)) != -1) {//)
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            // A ')' may not close straight after '(', an operator, a function
                            // letter, '^' or '√', so "(3+)" and "()" are rejected.
                            if ("(zyqpsctglohm+-×÷^√".indexOf(expr.charAt(index - 1)) != -1) {//(zyqpsctglohm+-×÷^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("zyqpsctgloh".indexOf(expr.charAt(index)) != -1) {//zyqpsctgloh
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {//0123456789.)!πe
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {
                                if ("zyqpsctgloh^√".indexOf(expr.charAt(index - 1)) != -1) {//zyqpsctgloh^√
                                    ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                    return;
                                } else {
                                    stringBuffer.append(expr.charAt(index));
                                }
                            }
                        }
                    } else if ("m+×÷^".indexOf(expr.charAt(index)) != -1) {//m+×÷^
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if ("(zyqpsctglohm+-×÷^√".indexOf(expr.charAt(index - 1)) != -1) {//(zyqpsctglohm+-×÷^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("-".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("zyqpsctglohm+-×÷^√".indexOf(expr.charAt(index - 1)) != -1) {//zyqpsctglohm+-×÷^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("!".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if ("(zyqpsctglohm+-×÷!^√".indexOf(expr.charAt(index - 1)) != -1) {//(zyqpsctglohm+-×÷!^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else {
                        stringBuffer.append(expr.charAt(index));
                    }

                }

                expr = stringBuffer.toString();
                // Every minus becomes "-1×", so subtraction and negation both end up as a multiply
                // by -1. For example "5-3" becomes "5-1×3". Here the '-' is still a binary
                // operator with precedence 1, and the "×3" binds first, giving 5-3 = 2. "-5"
                // becomes "-1×5": the leading '-' only sets sign, so the stack holds -1 and then
                // 5, giving -5.
                expr = expr.replaceAll("-", "-1×");
                // Undoes the previous rewrite inside negative exponent literals. "2E-5" had become
                // "2E-1×5" and now becomes "2×10^(-5)", evaluated as 2×0.00001.
                expr = expr.replaceAll("E-1×(\\d+)", "×10^(-$1)");

                // Three parallel stacks with a fixed capacity of 500 each: operator and precedence
                // hold pending operators, and value holds operands. indexOP and indexVal point one
                // past the top of each.
                char[] operator = new char[500];
                int[] precedence = new int[500];
                double[] value = new double[500];

                int indexOP = 0;
                int indexVal = 0;
                // The current bracket depth times 4. It is added to every operator's precedence,
                // so anything inside brackets outranks everything outside them; brackets
                // themselves are never pushed.
                int bracket = 0;
                // Set to -1 by a minus at the start or right after '('. That minus is then not
                // pushed as an operator, and the next number read is negated once, after which
                // sign returns to 1.
                int sign = 1;
                // Every operator, function letter and bracket is a delimiter, so nextToken yields
                // only the number substrings, in order. It must be called exactly once per number
                // the scan meets, or later values go out of step. 'E' is not a delimiter, so "2E5"
                // stays one token.
                StringTokenizer tokenizer = new StringTokenizer(expr, "+-×÷()zyqpscotgl!√^mh");

                for (int i = 0, n = expr.length(); i < n; ++i) {
                    char c = expr.charAt(i);
                    if ((c == '-') && (i == 0)) {
                        sign = -1;
                    } else if (i != 0 && (expr.charAt(i - 1) == '(') && (c == '-')) {
                        sign = -1;
                    }

                    // A digit, '.' or 'E' starts a number. Its text comes from the tokenizer,
                    // while the loop below only moves i past it.
                    if (((c <= '9' && c >= '0') || c == '.' || c == 'E')) {
                        String number = tokenizer.nextToken();
                        // 跳过当前数字，nc为数字后的第一个字符
                        char nc = c;
                        // This loop reads one character past the number and leaves i one beyond
                        // that. The adjustment below moves i back so the outer ++i lands on the
                        // first character after the number. For "12+3" the loop exits with i = 3,
                        // i becomes 1, and the next pass reads '+' at 2.
                        while ((i < expr.length()) && ((nc <= '9' && nc >= '0') || nc == '.' || nc == 'E')) {
                            nc = expr.charAt(i);
                            ++i;
                        }

                        // At the end of the string only one step back is needed, unless the last
                        // character read was a trailing '!'. For "5!" the loop exits with i = 2
                        // and nc '!', so i becomes 0 and the next pass still sees the '!' at index
                        // 1.
                        if (i < expr.length() || nc == '!') {
                            i -= 2;
                        } else {
                            --i;
                        }
                        // A lone "." is read as 0.0. In this case sign is not reset.
                        if (number.compareTo(".") == 0) {
                            value[indexVal++] = 0.0;
                        } else {
                            value[indexVal++] = sign * Double.parseDouble(number);
                            sign = 1;
                        }
                    }
                    if ((c == '(')) {
                        bracket += 4;
                    }
                    if ((c == ')')) {
                        bracket -= 4;
                    }
                    // A '-' counts as a binary operator only while sign is 1; a unary minus was
                    // already folded into sign above.
                    if ((c == '-' && sign == 1) || c == '+' || c == '×' || c == '÷' || c == 's' || c == 'c' || c == 't' || c == 'g'
                            || c == 'l' || c == '!' || c == '√' || c == '^' || c == 'o' || c == 'z' || c == 'y' || c == 'q' || c == 'p' || c == 'm' || c == 'h') {
                        // Precedence ranks: + and - are 1, ×, ÷ and m are 2, ^ and √ (the default)
                        // are 3, and the function letters and '!' are 4. Each is raised by the
                        // current bracket weight, so '+' inside one pair of brackets (5) outranks
                        // '×' outside (2).
                        int precdnce;
                        switch (c) {
                            case '+':
                            case '-':
                                precdnce = 1 + bracket;
                                break;
                            case '×':
                            case '÷':
                            case 'm':
                                precdnce = 2 + bracket;
                                break;
                            case 's':
                            case 'c':
                            case 't':
                            case 'g':
                            case 'l':
                            case '!':
                            case 'o':
                            case 'z':
                            case 'y':
                            case 'p':
                            case 'q':
                            case 'h':
                                precdnce = 4 + bracket;
                                break;
                            default:
                                precdnce = 3 + bracket;
                                break;
                        }
                        // Before pushing, every stacked operator of equal or higher precedence is
                        // applied. Equal ranks therefore evaluate left to right: "8÷4÷2" reduces
                        // 8÷4 = 2 when the second '÷' arrives, then gives 2÷2 = 1, and "2^3^2"
                        // gives 64.
                        if (indexOP != 0 && precedence[indexOP - 1] >= precdnce) {
                            for (; indexOP > 0 && precedence[indexOP - 1] >= precdnce; --indexOP) {
                                // Binary cases combine the top two values into value[indexVal -
                                // 2], and the indexVal-- after the switch pops one slot.
                                // One-operand cases overwrite value[indexVal - 1] and first do
                                // indexVal++, so that shared decrement leaves the value count
                                // unchanged.
                                switch (operator[indexOP - 1]) {
                                    case '+':
                                        value[indexVal - 2] += value[indexVal - 1];
                                        break;
                                    case '-':
                                        value[indexVal - 2] -= value[indexVal - 1];
                                        break;
                                    case '×':
                                        value[indexVal - 2] *= value[indexVal - 1];
                                        break;
                                    case '÷':
                                        if (value[indexVal - 1] == 0) {
                                            showError(1);//0作除数
                                            return;
                                        }
                                        value[indexVal - 2] /= value[indexVal - 1];
                                        break;
                                    case 's':
                                        // In degree mode the argument is turned into radians with
                                        // the pi field, e.g. 30 becomes 30/180×pi and sin gives
                                        // about 0.5.
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.sin(value[indexVal - 1] / 180 * pi);
                                        } else {
                                            value[indexVal - 1] = Math.sin(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'c':
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.cos(value[indexVal - 1] / 180 * pi);
                                        } else {
                                            value[indexVal - 1] = Math.cos(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 't'://正切函数
                                        if (degreeMode) {
                                            // Degree-mode poles: an argument whose absolute value
                                            // divided by 90 is an odd whole number is rejected.
                                            // For example 90 gives 1 and 270 gives 3, so both are
                                            // rejected, while 180 gives 2 and tan is computed.
                                            if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                                showError(2);
                                                return;
                                            }
                                            value[indexVal - 1] = Math.tan(value[indexVal - 1] / 180 * pi);
                                        } else {
                                            // Radian-mode poles: |x| and pi/2 are both formatted
                                            // to 10 decimals first. The argument is rejected when
                                            // DecimalMath.divideStrings of the two strings gives
                                            // an odd number, so a typed π/2 counts as a pole
                                            // despite double rounding.
                                            String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                            String n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                            if (DecimalMath.divideStrings(newV, n_PI) % 2 == 1) {//判断真实值是否为pi/2的奇数倍
                                                showError(2);
                                                return;
                                            }
                                            value[indexVal - 1] = Math.tan(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'o'://余切函数
                                        if (degreeMode) {
                                            // Multiples of 180 degrees, where tan is 0, are
                                            // rejected. Odd multiples of 90 return exactly 0
                                            // instead of 1/tan of a huge value, e.g. cot 90 gives
                                            // 0 and cot 45 gives 1.
                                            if (Math.abs(value[indexVal - 1]) % 180 == 0) {
                                                showError(2);
                                                return;
                                            }
                                            if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                                value[indexVal - 1] = 0;
                                            } else {
                                                value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1] / 180 * pi);
                                            }
                                        } else {
                                            // Same scheme in radians: multiples of pi (both sides
                                            // formatted to 10 decimals) are rejected, odd
                                            // multiples of pi/2 give 0, and anything else gives
                                            // 1/tan.
                                            String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                            String n_PI = AppUtils.formatDecimal(String.valueOf(pi), 10);
                                            if (Double.parseDouble(newV) % Double.parseDouble(n_PI) == 0) {
                                                showError(2);
                                                return;
                                            }
                                            n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                            double dd = DecimalMath.divideStrings(newV, n_PI);
                                            if (dd % 2 == 1) {
                                                value[indexVal - 1] = 0;
                                            } else {
                                                value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1]);
                                            }
                                        }
                                        indexVal++;
                                        break;
                                    case 'z':
                                        // Arguments outside [-1, 1] stop evaluation with the
                                        // arcsin range message (code 4); 'y' below does the same
                                        // for arccos with code 5.
                                        if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                            showError(4);
                                            return;
                                        }
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.asin(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.asin(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'y':
                                        if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                            showError(5);
                                            return;
                                        }
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.acos(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.acos(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'q':
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.atan(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.atan(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'p':
                                        // Computed as pi/2 minus atan(x), then turned to degrees
                                        // in degree mode; for example x = 1 gives 45.
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.PI / 2 - Math.atan(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.PI / 2 - Math.atan(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'g':
                                        // Zero and negative arguments are rejected for all three
                                        // logarithms: 'g' uses base 10, 'h' base 2 through ln x /
                                        // ln 2 (8 gives 3), and 'l' the natural log.
                                        if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = Math.log10(value[indexVal - 1]);
                                        indexVal++;
                                        break;
                                    case 'h':
                                        if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = (double) Math.log(value[indexVal - 1]) / (double) Math.log(2);
                                        indexVal++;
                                        break;
                                    case 'l':
                                        if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = Math.log(value[indexVal - 1]);
                                        indexVal++;
                                        break;
                                    // value[indexVal - 2] is the root index and value[indexVal -
                                    // 1] the radicand. The index must be positive, and a negative
                                    // radicand is refused for even indexes. For an odd index the
                                    // root of |x| is negated: 3√(-8) gives -2.
                                    case '√'://n次方根 x√y
                                        if (value[indexVal - 2] <= 0) {//y√x中y必须大于0
                                            showError(2);
                                            return;
                                        }
                                        if (value[indexVal - 1] < 0 && value[indexVal - 2] % 2 == 0) {
                                            showError(2);
                                            return;
                                        }
                                        if (value[indexVal - 1] < 0) {
                                            value[indexVal - 2] = Math.pow(Math.abs(value[indexVal - 1]), 1.0 / value[indexVal - 2]) * (-1);
                                        } else {
                                            value[indexVal - 2] = Math.pow(value[indexVal - 1], 1.0 / value[indexVal - 2]);
                                        }
                                        break;
                                    case '^':
                                        value[indexVal - 2] = Math.pow(value[indexVal - 2], value[indexVal - 1]);
                                        // An overflow to infinity is reported as "too large" (code
                                        // 3) rather than shown.
                                        if (Double.isInfinite(value[indexVal - 2])) {
                                            showError(3);//超出double的范围
                                            return;
                                        }
                                        break;
                                    case 'm'://取模 求余数
                                        // Modulo by zero is reported with the general error, like
                                        // division by zero.
                                        if (value[indexVal - 1] == 0) {
                                            showError(1);
                                            return;
                                        }
                                        value[indexVal - 2] %= value[indexVal - 1];
                                        break;
                                    case '!':
                                        // Arguments above 170 are refused as too large and
                                        // negatives as invalid; the rest go to factorial, e.g. 5
                                        // gives 120.
                                        if (value[indexVal - 1] > 170) {//170以上的阶乘超出double的范围
                                            showError(3);
                                            return;
                                        }
                                        if (value[indexVal - 1] < 0) {
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = factorial(value[indexVal - 1]);
                                        indexVal++;
                                        break;
                                }
                                indexVal--;
                            }
                            // After the reductions the new operator is pushed with its
                            // bracket-adjusted rank; with nothing to reduce, the else branch below
                            // pushes it the same way.
                            precedence[indexOP] = precdnce;
                            operator[indexOP] = c;
                            ++indexOP;
                        } else {
                            precedence[indexOP] = precdnce;
                            operator[indexOP] = c;
                            ++indexOP;
                        }
                    }
                }
                // Once the scan ends, the remaining operators are applied from the top down. The
                // value count drops by one for each binary operator, and the final result ends in
                // value[0].
                while (indexOP > 0) {
                    switch (operator[indexOP - 1]) {
                        case '+':
                            // In this final pass the four arithmetic operators go through
                            // BigDecimalCalc on the operands' string forms and are parsed back to
                            // double. For '+' the operands are passed top-first, which does not
                            // matter for addition. For '-' and '÷' the order is left operand
                            // first.
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.add(String.valueOf(value[indexVal - 1]), String.valueOf(value[indexVal - 2])));
                            break;
                        case '-':
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.subtract(String.valueOf(value[indexVal - 2]), String.valueOf(value[indexVal - 1])));

                            break;
                        case '×':
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.multiply(String.valueOf(value[indexVal - 2]), String.valueOf(value[indexVal - 1])));
                            break;
                        case '÷':
                            if (value[indexVal - 1] == 0) {
                                showError(1);
                                return;
                            }
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.divide(String.valueOf(value[indexVal - 2]), String.valueOf(value[indexVal - 1])));
                            break;
                        case 's':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.sin(value[indexVal - 1] / 180 * pi);
                            } else {
                                value[indexVal - 1] = Math.sin(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'c':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.cos(value[indexVal - 1] / 180 * pi);
                            } else {
                                value[indexVal - 1] = Math.cos(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 't'://正切函数
                            if (degreeMode) {
                                if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                    showError(2);
                                    return;
                                }
                                value[indexVal - 1] = Math.tan(value[indexVal - 1] / 180 * pi);
                            } else {
                                String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                String n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                if (DecimalMath.divideStrings(newV, n_PI) % 2 == 1) {//判断真实值是否为pi/2的奇数倍
                                    showError(2);
                                    return;
                                }
                                value[indexVal - 1] = Math.tan(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'o'://余切函数
                            if (degreeMode) {
                                if (Math.abs(value[indexVal - 1]) % 180 == 0) {
                                    showError(2);
                                    return;
                                }
                                if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                    value[indexVal - 1] = 0;
                                } else {
                                    value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1] / 180 * pi);
                                }
                            } else {
                                String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                String n_PI = AppUtils.formatDecimal(String.valueOf(pi), 10);
                                if (Double.parseDouble(newV) % Double.parseDouble(n_PI) == 0) {
                                    showError(2);
                                    return;
                                }
                                n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                double dd = DecimalMath.divideStrings(newV, n_PI);
                                if (dd % 2 == 1) {
                                    value[indexVal - 1] = 0;
                                } else {
                                    value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1]);
                                }
                            }
                            indexVal++;
                            break;
                        case 'z':
                            if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                showError(4);
                                return;
                            }
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.asin(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.asin(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'y':
                            if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                showError(5);
                                return;
                            }
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.acos(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.acos(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'q':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.atan(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.atan(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'p':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.PI / 2 - Math.atan(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.PI / 2 - Math.atan(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'g':
                            if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = Math.log10(value[indexVal - 1]);
                            indexVal++;
                            break;
                        case 'h':
                            if (value[indexVal - 1] <= 0) {//log2函数中x必须大于0
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = (double) Math.log(value[indexVal - 1]) / (double) Math.log(2);
                            indexVal++;
                            break;
                        case 'l':
                            if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = Math.log(value[indexVal - 1]);
                            indexVal++;
                            break;
                        case '√'://n次方根 x√y
                            if (value[indexVal - 2] <= 0) {//y√x中y必须大于0
                                showError(2);
                                return;
                            }
                            if (value[indexVal - 1] < 0 && value[indexVal - 2] % 2 == 0) {
                                showError(2);
                                return;
                            }
                            if (value[indexVal - 1] < 0) {
                                value[indexVal - 2] = Math.pow(Math.abs(value[indexVal - 1]), 1.0 / value[indexVal - 2]) * (-1);
                            } else {
                                value[indexVal - 2] = Math.pow(value[indexVal - 1], 1.0 / value[indexVal - 2]);
                                // In this pass an odd-index root of a non-negative radicand is
                                // also checked for overflow, which the reduction inside the scan
                                // does not do.
                                if (new Double(value[indexVal - 2]).isInfinite()) {
                                    showError(3);
                                    return;
                                }
                            }
                            break;
                        case '^':
                            value[indexVal - 2] = Math.pow(value[indexVal - 2], value[indexVal - 1]);
                            if (Double.isInfinite(value[indexVal - 2])) {
                                showError(3);//超出double的范围
                                return;
                            }
                            break;
                        case 'm'://取模 求余数
                            if (value[indexVal - 1] == 0) {
                                showError(1);
                                return;
                            }
                            value[indexVal - 2] %= value[indexVal - 1];
                            break;
                        case '!':
                            if (value[indexVal - 1] > 170) {//170以上的阶乘超出double的范围
                                showError(3);
                                return;
                            }
                            if (value[indexVal - 1] < 0) {
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = factorial(value[indexVal - 1]);
                            indexVal++;
                            break;
                        // Any other character on the operator stack is skipped, but it still costs
                        // one value through the shared decrement below.
                        default:
                            break;
                    }
                    indexVal--;
                    --indexOP;
                }
                // Results greater than 7.3E306 are reported as too large instead of being
                // formatted.
                if (value[0] > 7.3E306) {
                    showError(3);//超出double的范围
                    return;
                }
                if (!doublePrecision) {
                    // 使用BigDecimal进行高精度计算，避免浮点误差
                    BigDecimal bd = new BigDecimal(Double.toString(roundDouble(value[0])));
                    BigDecimal divisor = new BigDecimal(Integer.toString(1));
                    rslt = bd.divide(divisor, 10, 4).toString();
                } else {
                    rslt = String.valueOf(roundDouble(value[0]));
                }
            }
            // Small values printed in exponent form with a negative exponent are converted by
            // DecimalUtils.toPlainNumber before the decimal-count step.
            if (rslt.contains("E-")) {
                rslt = DecimalUtils.toPlainNumber(rslt);
            }
            // Rounding is skipped for results still in exponent form and for the overflow and
            // zero-division message texts.
            if (!rslt.contains("E") && !rslt.contains("零不能") && !rslt.contains("值太大") && !rslt.equals("表达式错误") && !rslt.equals("表达式错误")) {
                //处理精度
                if (decimalCount > 0) {
                    rslt = AppUtils.formatDecimal(rslt, decimalCount);
                } else {
                    // With no fixed decimal count, bigger positive numbers keep fewer decimals: 10
                    // below 100, one fewer per extra integer digit, and none from 1e11 upward. For
                    // example 12345.678 is at least 10000, so it keeps 7 decimals.
                    if (Double.parseDouble(rslt) > 0) {
                        if (Double.parseDouble(rslt) >= 100000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 0);
                        } else if (Double.parseDouble(rslt) >= 10000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 1);
                        } else if (Double.parseDouble(rslt) >= 1000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 2);
                        } else if (Double.parseDouble(rslt) >= 100000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 3);
                        } else if (Double.parseDouble(rslt) >= 10000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 4);
                        } else if (Double.parseDouble(rslt) >= 1000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 5);
                        } else if (Double.parseDouble(rslt) >= 100000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 6);
                        } else if (Double.parseDouble(rslt) >= 10000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 7);
                        } else if (Double.parseDouble(rslt) >= 1000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 8);
                        } else if (Double.parseDouble(rslt) >= 100.0) {
                            rslt = AppUtils.formatDecimal(rslt, 9);
                        } else {
                            rslt = AppUtils.formatDecimal(rslt, 10);
                        }
                    } else {
                        // Zero and negative results use the absolute value with thresholds shifted
                        // down one digit: 10 decimals below 10, 9 from 10, and none from 1e10. For
                        // example -12.5 keeps 9 decimals.
                        if (Math.abs(Double.parseDouble(rslt)) >= 10000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 0);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 1000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 1);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 100000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 2);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 10000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 3);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 1000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 4);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 100000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 5);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 10000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 6);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 1000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 7);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 100.0) {
                            rslt = AppUtils.formatDecimal(rslt, 8);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 10.0) {
                            rslt = AppUtils.formatDecimal(rslt, 9);
                        } else {
                            rslt = AppUtils.formatDecimal(rslt, 10);
                        }
                    }

                }
            }

            // BigDecimal prints a zero with a negative scale in exponent form (for example
            // "0E-10"), so any such zero form that gets this far is shown as plain "0".
            if (rslt.equals("0E-10") || rslt.equals("0E-9") || rslt.equals("0E-8") || rslt.equals("0E-7") || rslt.equals("0E-6") || rslt.equals("0E-5") ||
                    rslt.equals("0E-4") || rslt.equals("0E-3") || rslt.equals("0E-2") || rslt.equals("0E-1")) {//处理0E-10
                rslt = "0";
            }
            if (rslt.equals("0E-10E-10")) {
                rslt = "0";
            }

            String rslt2 = rslt;
            // Whole results printed by the double branches end in ".0", e.g. "4.0", which is cut
            // to "4" before display formatting.
            if (rslt2.endsWith(".0")) {
                rslt2 = rslt2.substring(0, rslt2.length() - 2);//消除末尾多余的".0"
            }
            String rsltDisplay = DecimalUtils.formatResult(rslt2);
            // When the formatted text ends in "-0", every "-0" in it is replaced by "0", so a
            // negative zero shows as "0".
            if (rsltDisplay.endsWith("-0")) {
                rsltDisplay = rsltDisplay.replace("-0", "0");
            }

            // A single digit with an exponent gains ".0", so "5E-7" is shown as "5.0E-7".
            if (rsltDisplay.matches("\\dE-?\\d+")) {
                String rsltstr = rsltDisplay.substring(0, rsltDisplay.indexOf("E"));
                rsltDisplay = rsltstr + ".0" + rsltDisplay.substring(rsltDisplay.indexOf("E"));
            }

            // The expression stays on its line and the result is appended under it after "=". The
            // combined text is what the history row stores.
            INPUT.setText(INPUT.getText().toString() + "\n=" + rsltDisplay);

            String strItem = "";
            // Entries using sin, cos, tan or cot are prefixed with a degree-system or
            // radian-system label taken from degreeMode, so a history row records which unit
            // produced its value.
            if (INPUT.getText().toString().contains("sin") ||
                    INPUT.getText().toString().contains("cos") ||
                    INPUT.getText().toString().contains("tan") ||
                    INPUT.getText().toString().contains("cot")) {
                if (degreeMode) {
                    strItem = "角度制" + INPUT.getText().toString();
                } else {
                    strItem = "弧度制" + INPUT.getText().toString();
                }
            } else {
                strItem = INPUT.getText().toString();
            }

            // The history row is inserted and then read back with getLast to learn its id. That id
            // is saved under "key_sci_result_id", and lastResult keeps the row.
            DatabaseManager.getInstance().getSciResultDao().insert(DateFormatter.getCurrentTime(), strItem);
            lastResult = DatabaseManager.getInstance().getSciResultDao().getLast();
            SettingsStore.putLong("key_sci_result_id", lastResult.getId());

            selectedIndex = 0;

            if (degreeMode2) {
                // Everything after the first "=" in rsltDisplay, or the whole string if it has
                // none, is turned into a sound sequence and played.
                String strResult = rsltDisplay.substring(rsltDisplay.indexOf("=") + 1);
                SoundPlayer.getInstance().playSequence(DecimalUtils.toSoundSequence(strResult));
            }
            showHistoryGuide();

            // The caret moves to the end of the combined text and is hidden once a result is
            // shown.
            INPUT.setSelection(INPUT.getText().toString().length());
            INPUT.setCursorVisible(false);
        }

        /**
         * Appends "\n=" and a message to INPUT without evaluating anything. Codes 1 and 2 both
         * show DecimalUtils.getErrorText(), 3 the "too large" text, and 4 and 5 the arcsin and
         * arccos range texts. Any other code appends an empty message. Callers return right after
         * calling it, so a failed evaluation never reaches the history or sound steps.
         */
        public void showError(int errorCode) {
            String strMsg = "";

            switch (errorCode) {
                case 1:
                    strMsg = DecimalUtils.getErrorText();
                    break;

                case 2:
                    strMsg = DecimalUtils.getErrorText();
                    break;

                case 3:
                    strMsg = "值太大了，超出范围";
                    break;
                case 4:
                    strMsg = "arcsin的定义域为[-1，1]";
                    break;
                case 5:
                    strMsg = "arccos的定义域为[-1，1]";
                    break;
                default:
                    break;
            }

            INPUT.setText(INPUT.getText().toString() + "\n=" + strMsg);
        }


    }
}
