package com.rallara.supercaculator.utils;

import android.content.Context;

import com.rallara.supercaculator.R;

/**
 * Plain texts of the calculator keys, by the view id of the key, as CalculatorExpr shows them and
 * the evaluators read them back. (CalculatorKeys.getKeyLabel reads its labels from resources.)
 */
public class KeyUtils {

    /** The text the key puts into the expression, or "" for a key that puts none. */
    public static String getKeyText(Context context, int keyId) {
        switch (keyId) {
            case R.id.digit_0:
                return "0";
            case R.id.digit_1:
                return "1";
            case R.id.digit_2:
                return "2";
            case R.id.digit_3:
                return "3";
            case R.id.digit_4:
                return "4";
            case R.id.digit_5:
                return "5";
            case R.id.digit_6:
                return "6";
            case R.id.digit_7:
                return "7";
            case R.id.digit_8:
                return "8";
            case R.id.digit_9:
                return "9";
            case R.id.dec_point:
                return ".";
            case R.id.op_add:
                return "+";
            case R.id.op_sub:
            case R.id.ins_symbols_exp:
                return "-";
            case R.id.op_mul:
                return "×";
            case R.id.op_div:
                return "÷";
            case R.id.lparen:
                return "(";
            case R.id.rparen:
                return ")";
            case R.id.op_pct:
            case R.id.percent:
                return "%";
            case R.id.op_pow:
                return "^";
            case R.id.op_sqrt:
                return "√";
            case R.id.op_fact:
                return "!";
            case R.id.const_pi:
                return "π";
            case R.id.const_e:
                return "e";
            case R.id.fun_sin:
                return "sin";
            case R.id.fun_cos:
                return "cos";
            case R.id.fun_tan:
                return "tan";
            case R.id.fun_cot:
                return "cot";
            case R.id.fun_arcsin:
                return "sin⁻¹";
            case R.id.fun_arccos:
                return "cos⁻¹";
            case R.id.fun_arctan:
                return "tan⁻¹";
            case R.id.fun_arccot:
                return "cot⁻¹";
            case R.id.fun_ln:
                return "ln";
            case R.id.fun_lg:
                return "lg";
            case R.id.fun_log:
                return "log";
            case R.id.fun_mod:
                return "mod";
            default:
                return "";
        }
    }

    /**
     * True for the keys that join two operands besides the four arithmetic ones: the power and
     * the remainder keys.
     */
    public static boolean isOperatorKey(int keyId) {
        return keyId == R.id.op_pow || keyId == R.id.fun_mod;
    }
}
