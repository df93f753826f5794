/*
 * Maps between calculator keys, characters and display text: keyIdForChar turns a typed character
 * into a key R.id, the is…Key and digit methods classify or convert those ids, and getKeyLabel and
 * toKeyLabels turn keys and strings into labels for the current locale. addThousandsSeparators and
 * formatForDisplay group number text with ',', and formatLocalized renders it in the default
 * locale. The locale-dependent data (separators, the pi symbol and the character-to-label table)
 * is kept in static fields that initSymbols rebuilds whenever Locale.getDefault() changes.
 * setActivity must run before the first keyIdForChar or toKeyLabels call, because initSymbols
 * reads resources through that stored activity.
 */
package com.rallara.supercaculator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.rallara.supercaculator.R;
import com.tencent.mm.opensdk.utils.Log;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class CalculatorKeys {
    /**
     * Set by setActivity and read only by initSymbols to reach resources; if it is still null when
     * the tables are built, activity.getResources() throws NullPointerException.
     */
    private static Activity activity;

    // Groups the integer part unless the text contains an exponent or an ellipsis
    public static String formatForDisplay(String in) {
        // Only the ASCII '.' marks the fractional part here, whatever the locale, so text must
        // still be in unlocalized form when it reaches this method.
        int i = in.indexOf('.');

        int j = in.indexOf("…");

        // Grouping is skipped if either the character whose code is computed on this line or the
        // ellipsis is present; otherwise "1234.5" splits at index 4 and becomes "1,234" + ".5" =
        // "1,234.5".
        if (in.indexOf(0x6ae6f ^ 437802) == -1
                        && j == -1) {
            if (i == -1)
                in = addThousandsSeparators(in);
            else
                in = addThousandsSeparators(in.substring(0, i))
                        + in.substring(i);

        }
        return in;
    }

    /**
     * Inserts ',' every three characters counting from the right and keeps a leading minus sign
     * outside the groups. Null returns null and an empty string returns an empty string.
     * Characters are not checked to be digits, so any text is grouped by its length alone.
     */
    public static String addThousandsSeparators(String in) {
        String in2 = in;

        boolean flag = false;

        if (in2 == null)
            return null;
        if (in2.length() == 0)
            return "";
        // The sign is removed first so it does not count toward a group; a lone "-" leaves an
        // empty body and comes back as "-" through the short-input branch below.
        if (in2.charAt(0) == '-')
            flag = true;
        if (flag)
            in2 = in2.substring(1, in2.length()); // remove  '-'

        int len = in2.length();
        // Three characters or fewer need no separator, so "-999" returns unchanged.
        if (len <= 3) {
            if (flag)
                return "-" + in2;
            return in2;
        }

        StringBuilder builder = new StringBuilder();
        int cc = 0;

        // Walks from the last character to the first and prepends each one; cc counts the
        // characters already placed, so a comma is prepended whenever three, six, nine… are in.
        // For "1234567" a comma goes in before '4' (cc 3) and before '1' (cc 6), giving
        // "1,234,567".
        int i = len - 1;
        while (i >= 0) {
            boolean flag1 = cc != 0;
            if (flag1 && cc % 3 == 0)
                builder.insert(0, ",");
            builder.insert(0, in2.charAt(i));
            cc = cc + 1;
            i = i - 1;
        }
        in = builder.toString();

        if (flag)
            return "-" + in;
        return in;
    }

    /**
     * Turns a single ".", "," or "%" into the default locale's decimal separator, grouping
     * separator or percent sign; any other text is parsed as a double and reformatted with the
     * default locale's NumberFormat, so "1234.5" becomes "1.234,5" in a German locale. The input
     * must not be null, because Double.parseDouble then throws NullPointerException, which is not
     * caught.
     */
    public static String formatLocalized(String in) {
        String out = "";
        if (".".equals(in))
            out = "" + DecimalFormatSymbols.getInstance().getDecimalSeparator();
        else if (",".equals(in))
            out = "" + DecimalFormatSymbols.getInstance().getGroupingSeparator();
        else if ("%".equals(in))
            out = "" + DecimalFormatSymbols.getInstance().getPercent();
        else {
            try {
                double d = Double.parseDouble(in);
//              following line will use the current Locale
                out = NumberFormat.getInstance(Locale.getDefault()).format(d);
            } catch (NumberFormatException e) {
            } catch (ArithmeticException e) {
            }// unparsable input yields an empty string
        }
        return out;
    }

    /**
     * Returns the R.id of the key for a character, or -1 when no key matches. Character.isDigit
     * also accepts non-ASCII digits, and Character.digit maps them to 0-9. The initial R.id.digit_0
     * is always overwritten.
     */
    public static int keyIdForChar(char ch) {
        int out = R.id.digit_0;

        // Refreshes decimalSeparator and piSymbol for the current locale before the default branch
        // compares against them; on a first call this needs setActivity to have run.
        initSymbols();

        if (Character.isDigit(ch)) {
            int digit = Character.digit(ch, 10);
            // Character.digit yields 0-9 for every character isDigit accepts, so keyIdFromDigit
            // does not return its -1 here.
            out = keyIdFromDigit(digit);
        } else {
            switch (ch) {
                case '+':
                    out = R.id.op_add;
                    break;
                case '-':
                    out = R.id.op_sub;
                    break;
                case '−':
                    out = R.id.op_sub;
                    break;
                case '*':
                    out = R.id.op_mul;
                    break;
                case '×':
                    out = R.id.op_mul;
                    break;
                case '/':
                    out = R.id.op_div;
                    break;
                case '÷':
                    out = R.id.op_div;
                    break;
                case '.':
                    out = R.id.dec_point;
                    break;
                // ',' types the decimal point just like '.', whatever the locale, so both
                // characters lead to the same key.
                case ',':
                    out = R.id.dec_point;
                    break;
                // Both cases of E select the constant-e key; there is no exponent key in this
                // mapping.
                case 'E':
                    out = R.id.const_e;
                    break;
                case 'e':
                    out = R.id.const_e;
                    break;
                // Both cases of P select the pi key, alongside the locale-specific pi symbol
                // checked in the default branch.
                case 'P':
                    out = R.id.const_pi;
                    break;
                case 'p':
                    out = R.id.const_pi;
                    break;
                case '!':
                    out = R.id.op_fact;
                    break;
                case '(':
                    out = R.id.lparen;
                    break;
                case ')':
                    out = R.id.rparen;
                    break;
                case '%':
                    out = R.id.op_pct;
                    break;
                case '^':
                    out = R.id.op_pow;
                    break;
                default:
                    // Falls back to the locale's decimal separator and the pi symbol read from
                    // resources; when that resource is not exactly one character long piSymbol is
                    // 0, so only the NUL character would match it.
                    if (ch == CalculatorKeys.decimalSeparator) {
                        out = R.id.dec_point;
                        break;
                    } else if (ch == CalculatorKeys.piSymbol) {
                        out = R.id.const_pi;
                        break;
                    }
                    // A character matched by neither the switch nor these two checks gives -1.
                    out = -1;
            }
        }
        return out;
    }

    /**
     * True only for the eleven fun_ ids listed; every other id, fun_mod and op_sqrt included,
     * gives false.
     */
    public static boolean isFunctionKey(int keyId) {
        boolean result = false;
        switch (keyId) {
            case R.id.fun_sin:
                result = true;
                break;
            case R.id.fun_cos:
                result = true;
                break;
            case R.id.fun_tan:
                result = true;
                break;
            case R.id.fun_cot:
                result = true;
                break;
            case R.id.fun_arcsin:
                result = true;
                break;
            case R.id.fun_arccos:
                result = true;
                break;
            case R.id.fun_arctan:
                result = true;
                break;
            case R.id.fun_arccot:
                result = true;
                break;
            case R.id.fun_ln:
                result = true;
                break;
            case R.id.fun_log:
                result = true;
                break;
            case R.id.fun_lg:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Inverse of keyIdFromDigit for the ten digit keys; any other id returns 10, one above the
     * largest digit, so a caller can test for a result greater than 9.
     */
    public static int digitFromKeyId(int keyId) {
        int out = 10;
        switch (keyId) {
            case R.id.digit_0:
                out = 0;
                break;
            case R.id.digit_1:
                out = 1;
                break;
            case R.id.digit_2:
                out = 2;
                break;
            case R.id.digit_3:
                out = 3;
                break;
            case R.id.digit_4:
                out = 4;
                break;
            case R.id.digit_5:
                out = 5;
                break;
            case R.id.digit_6:
                out = 6;
                break;
            case R.id.digit_7:
                out = 7;
                break;
            case R.id.digit_8:
                out = 8;
                break;
            case R.id.digit_9:
                out = 9;
                break;
        }
        return out;
    }

    /**
     * op_sub also returns true from isUnaryOperatorKey, so minus counts as both a binary and a
     * unary key and the caller must decide from context.
     */
    public static boolean isBinaryOperatorKey(int keyId) {
        boolean result = false;
        switch (keyId) {
            case R.id.op_add:
                result = true;
                break;
            case R.id.op_sub:
                result = true;
                break;
            case R.id.op_mul:
                result = true;
                break;
            case R.id.op_div:
                result = true;
                break;
        }
        return result;
    }

    public static boolean isUnaryOperatorKey(int keyId) {
        boolean result = false;
        switch (keyId) {
            case R.id.op_sqrt:
                result = true;
                break;
            case R.id.op_sub:
                result = true;
                break;
        }
        return result;
    }

    /**
     * op_pow is tested on its own here; isBinaryOperatorKey returns false for it.
     */
    public static boolean isPowerKey(int keyId) {
        return (keyId == R.id.op_pow);
    }

    /**
     * Returns -1 for any value outside 0-9.
     */
    public static int keyIdFromDigit(int digit) {
        int out = -1;
        switch (digit) {
            case 0:
                out = R.id.digit_0;
                break;
            case 1:
                out = R.id.digit_1;
                break;
            case 2:
                out = R.id.digit_2;
                break;
            case 3:
                out = R.id.digit_3;
                break;
            case 4:
                out = R.id.digit_4;
                break;
            case 5:
                out = R.id.digit_5;
                break;
            case 6:
                out = R.id.digit_6;
                break;
            case 7:
                out = R.id.digit_7;
                break;
            case 8:
                out = R.id.digit_8;
                break;
            case 9:
                out = R.id.digit_9;
                break;
        }
        return out;
    }

    public static void setActivity(Activity activity) {
        CalculatorKeys.activity = activity;
    }

    // Returns the display label of a key, or an empty string for unknown keys
    public static String getKeyLabel(Context context, int keyId) {
        String label = "";
        switch (keyId) {
            case R.id.digit_0:
                // Every label except the percent sign is read as a string resource through the
                // given context, so labels follow that context's locale and configuration.
                label = context.getString(2133274352 ^ 0x372e45);
                break;
            case R.id.digit_1:
                label = context.getString(2136109978 ^ 0x42732c);
                break;
            case R.id.digit_2:
                label = context.getString(2138599590 ^ 0x687011);
                break;
            case R.id.digit_3:
                label = context.getString(2134760458 ^ 0x2ddcb2);
                break;
            case R.id.digit_4:
                label = context.getString(2137292891 ^ 0x7480e2);
                break;
            case R.id.digit_5:
                label = context.getString(2140671122 ^ 0x880c28);
                break;
            case R.id.digit_6:
                label = context.getString(2136252142 ^ 0x449e55);
                break;
            case R.id.digit_7:
                label = context.getString(2133892175 ^ 0x209cf3);
                break;
            case R.id.digit_8:
                label = context.getString(2134074710 ^ 0x2365eb);
                break;
            case R.id.digit_9:
                label = context.getString(2135640000 ^ 0x5b477e);
                break;
            case R.id.dec_point:
                label = context.getString(2140507487 ^ 0x858dc2);
                break;
            case R.id.const_pi:
                label = context.getString(2131109544 ^ 0x1626d4);
                break;
            case R.id.const_e:
                label = context.getString(2140528024 ^ 0x85dde3);
                break;
            case R.id.op_add:
                label = context.getString(2132343791 ^ 0x8fa13);
                break;
            case R.id.op_sub:
                label = context.getString(2133192078 ^ 0x35ef8a);
                break;
            case R.id.op_mul:
                label = context.getString(2136036340 ^ 0x41520b);
                break;
            case R.id.op_div:
                label = context.getString(2132018764 ^ 0x407b1);
                break;
            case R.id.op_pct:
                // The percent label comes from the locale's DecimalFormatSymbols rather than a
                // resource, matching what formatLocalized("%") returns.
                label = String.valueOf(DecimalFormatSymbols.getInstance().getPercent());
                break;
            case R.id.op_pow:
                label = context.getString(2140637168 ^ 0x8785f1);
                break;
            case R.id.op_fact:
                label = context.getString(2140554737 ^ 0x86440f);
                break;
            case R.id.lparen:
                label = context.getString(2134211786 ^ 0x257de0);
                break;
            case R.id.rparen:
                label = context.getString(2135549756 ^ 0x59e56c);
                break;

            case R.id.fun_sin:
                label = context.getString(2138347686 ^ 0x649845);
                break;
            case R.id.fun_cos:
                label = context.getString(2136924753 ^ 0x4ee28d);
                break;
            case R.id.fun_tan:
                label = context.getString(2131617768 ^ 0x1de70c);
                break;
            case R.id.fun_cot:
                label = context.getString(2132527187 ^ 0xbc88e);
                break;
            case R.id.fun_arcsin:
                label = context.getString(2131484945 ^ 0x1be1cb);
                break;
            case R.id.fun_arccos:
                label = context.getString(2130943578 ^ 0x139e82);
                break;
            case R.id.fun_arctan:
                label = context.getString(2138159683 ^ 0x61ba98);
                break;
            case R.id.fun_arccot:
                label = context.getString(2136024286 ^ 0x412407);
                break;
            case R.id.fun_ln:
                label = context.getString(2137208374 ^ 0x7336d6);
                break;
            case R.id.fun_log:
                label = context.getString(2132630013 ^ 0xd591c);
                break;
            case R.id.fun_lg:
                label = context.getString(2131339441 ^ 0x19a86e);
                break;
            case R.id.fun_mod:
                label = context.getString(2140991696 ^ 0x8cf032);
                break;
            case R.id.op_sqrt:
                label = context.getString(2136121730 ^ 0x42a381);
                break;
        }
        return label;
    }

    /*
     * Maps every character of the input to its localized key label.
     * Characters without a label are kept as they are.
     */
    public static String toKeyLabels(String in) {
        StringBuilder builder = new StringBuilder();
        // in must not be null.
        int len = in.length();

        String out = "";
        // Builds or refreshes keyLabels for the current locale before it is read.
        initSymbols();
        for (int i = 0; i < len; i++) {
            char ch = in.charAt(i);
            // In a German locale '.' maps to "," and ',' to ".", so "1.5" becomes "1,5"; each
            // ASCII digit maps to formatLocalized of itself.
            String label = keyLabels.get(ch);
            if (label == null) {
                // Characters missing from the table are logged at debug level under the tag
                // KeyMaps and copied unchanged.
                Log.d("KeyMaps", "Bad character:" + ch);
                label = String.valueOf(ch);
            }
            builder.append(label);
        }
        out = builder.toString();
        return out;
    }

    private static char groupingSeparator;
    private static char decimalSeparator;
    private static char piSymbol;
    /**
     * Locale string the tables were last built for; starting at "none" makes the first initSymbols
     * call build them.
     */
    private static String localeKey = "none";
    /**
     * Function names mapped to key ids, with asin, acos, atan and acot as second names for the
     * four arc- keys.
     */
    private static HashMap<String, Integer> functionIds;
    /**
     * Character-to-label table read by toKeyLabels; filled only inside initSymbols.
     */
    private static HashMap<Character, String> keyLabels;

    // Rebuilds the symbol tables whenever the default locale changes
    static void initSymbols() {
        // Locale.toString, such as "en_US", is the cache key, so any change of language, country
        // or variant triggers a full rebuild.
        String newLocaleKey = Locale.getDefault().toString();
        if (!(localeKey).equals((newLocaleKey))) {
            functionIds = new HashMap<String, Integer>();
            functionIds.put("sin", R.id.fun_sin);
            functionIds.put("cos", R.id.fun_cos);
            functionIds.put("tan", R.id.fun_tan);
            functionIds.put("cot", R.id.fun_cot);
            functionIds.put("arcsin", R.id.fun_arcsin);
            functionIds.put("arccos", R.id.fun_arccos);
            functionIds.put("arctan", R.id.fun_arctan);
            functionIds.put("arccot", R.id.fun_arccot);
            functionIds.put("asin", R.id.fun_arcsin);
            functionIds.put("acos", R.id.fun_arccos);
            functionIds.put("atan", R.id.fun_arctan);
            functionIds.put("acot", R.id.fun_arccot);
            functionIds.put("ln", R.id.fun_ln);
            functionIds.put("log", R.id.fun_log);
            functionIds.put("lg", R.id.fun_lg);
            functionIds.put("sqrt", R.id.op_sqrt);
            functionIds.put("mod", R.id.fun_mod);

            groupingSeparator = DecimalFormatSymbols.getInstance().getGroupingSeparator();
            decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();

            // activity must be set here; if this throws, localeKey keeps its old value and the
            // next call tries the rebuild again.
            Resources resources = activity.getResources();
            // A one-character resource string is used as an alternative pi symbol
            piSymbol = 0;
            String piSymbolString = resources.getString(2132454868 ^ 0xaada8);
            if (piSymbolString.length() == 1)
                piSymbol = piSymbolString.charAt(0);

            keyLabels = new HashMap<Character, String>();
            keyLabels.put('e', "E");
            keyLabels.put('E', "E");
            keyLabels.put(' ', String.valueOf(4483995 ^ 0x444b9c));
            keyLabels.put("…".charAt(0), "…");
            keyLabels.put('/', "/");
            keyLabels.put('-', "-");
            keyLabels.put('.', String.valueOf(decimalSeparator));
            keyLabels.put(',', String.valueOf(groupingSeparator));
            // (char)(48 + i) is '0' through '9', and each digit's label is formatLocalized's
            // rendering, so digits follow the default locale's number format.
            for (int i = 0; i <= 9; i++)
                keyLabels.put((char) (48 + (char) i), formatLocalized(String.valueOf(i)));
            // Recorded last, so the tables count as current only after every step above has
            // succeeded.
            localeKey = newLocaleKey;
        }
    }
}
