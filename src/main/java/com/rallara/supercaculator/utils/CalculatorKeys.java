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

/**
 * Static helpers that map between characters, digits, key ids and labels. The symbol tables are
 * cached in static fields and rebuilt by initSymbols when the default locale changes.
 */
public class CalculatorKeys {
    /**
     * This must be set through setActivity before keyIdForChar or toKeyLabels runs, because both
     * call initSymbols, which reads resources from it.
     */
    private static Activity activity;

    // Groups the integer part unless the text contains an exponent or an ellipsis
    public static String formatForDisplay(String in) {
        // Only the text before the first '.' is grouped and the fraction is left as it is, so
        // "12345.678" gives "12,345.678".
        int i = in.indexOf('.');

        int j = in.indexOf("…");

        if (in.indexOf(0x6ae6f ^ 437802) == -1
                        && j == -1) {
            // With no '.', the whole string, including a leading sign, goes to
            // addThousandsSeparators.
            if (i == -1)
                in = addThousandsSeparators(in);
            else
                in = addThousandsSeparators(in.substring(0, i))
                        + in.substring(i);

        }
        return in;
    }

    /**
     * Inserts ',' after every three digits counted from the right and keeps a leading '-', so
     * "-1234567" gives "-1,234,567". Null returns null and "" returns "". It does not look for a
     * decimal point, so callers pass only the integer part. The separator is always ',' and never
     * the locale's grouping character.
     */
    public static String addThousandsSeparators(String in) {
        String in2 = in;

        boolean flag = false;

        if (in2 == null)
            return null;
        if (in2.length() == 0)
            return "";
        if (in2.charAt(0) == '-')
            flag = true;
        if (flag)
            in2 = in2.substring(1, in2.length()); // remove  '-'

        int len = in2.length();
        // Three characters or fewer need no separator, so "-123" stays "-123".
        if (len <= 3) {
            if (flag)
                return "-" + in2;
            return in2;
        }

        StringBuilder builder = new StringBuilder();
        int cc = 0;

        int i = len - 1;
        while (i >= 0) {
            // cc counts the characters already placed, and a comma goes before every third one but
            // never at the very end. For "1234" the order is 4, 3, 2, then ",1".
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
     * ".", "," and "%" become the locale's decimal separator, grouping separator and percent sign.
     * Any other text is parsed as a double and formatted with the default-locale NumberFormat,
     * which groups digits and keeps at most three fraction digits, so "1234.5678" gives
     * "1,234.568" in an English locale.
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
     * also accepts non-ASCII digits, and Character.digit maps them to 0-9. The initial R.id.ZERO
     * is always overwritten.
     */
    public static int keyIdForChar(char ch) {
        int out = R.id.ZERO;

        // Needed before the default branch so that decimalSeparator and piSymbol match the current
        // locale.
        initSymbols();

        if (Character.isDigit(ch)) {
            int digit = Character.digit(ch, 10);
            out = keyIdFromDigit(digit);
        } else {
            switch (ch) {
                case '+':
                    out = R.id.PLUS;
                    break;
                case '-':
                    out = R.id.MINUS;
                    break;
                case '−':
                    out = R.id.MINUS;
                    break;
                case '*':
                    out = R.id.TIMES;
                    break;
                case '×':
                    out = R.id.TIMES;
                    break;
                case '/':
                    out = R.id.DIVIDE;
                    break;
                case '÷':
                    out = R.id.DIVIDE;
                    break;
                case '.':
                    out = R.id.DECIMAL;
                    break;
                // ',' also maps to DECIMAL, so input written with either separator enters a
                // decimal point.
                case ',':
                    out = R.id.DECIMAL;
                    break;
                case 'E':
                    out = R.id.E;
                    break;
                case 'e':
                    out = R.id.E;
                    break;
                case 'P':
                    out = R.id.PI;
                    break;
                case 'p':
                    out = R.id.PI;
                    break;
                case '!':
                    out = R.id.FACTORIAL;
                    break;
                case '(':
                    out = R.id.OPEN_PAR;
                    break;
                case ')':
                    out = R.id.CLOSE_PAR;
                    break;
                case '%':
                    out = R.id.PERCENT;
                    break;
                case '^':
                    out = R.id.POWER;
                    break;
                default:
                    // These are checked only after the fixed cases, so a character listed above
                    // keeps its fixed mapping even if it is the locale separator. When no
                    // one-character pi symbol is set, piSymbol is 0 and only '\0' matches it.
                    if (ch == CalculatorKeys.decimalSeparator) {
                        out = R.id.DECIMAL;
                        break;
                    } else if (ch == CalculatorKeys.piSymbol) {
                        out = R.id.PI;
                        break;
                    }
                    out = -1;
            }
        }
        return out;
    }

    /**
     * True only for the trig, inverse trig and log keys. SQRT and MOD are not included here.
     */
    public static boolean isFunctionKey(int keyId) {
        boolean result = false;
        switch (keyId) {
            case R.id.SIN:
                result = true;
                break;
            case R.id.COS:
                result = true;
                break;
            case R.id.TAN:
                result = true;
                break;
            case R.id.COT:
                result = true;
                break;
            case R.id.ARCSIN:
                result = true;
                break;
            case R.id.ARCCOS:
                result = true;
                break;
            case R.id.ARCTAN:
                result = true;
                break;
            case R.id.ARCCOT:
                result = true;
                break;
            case R.id.LN:
                result = true;
                break;
            case R.id.LOG:
                result = true;
                break;
            case R.id.LG:
                result = true;
                break;
        }
        return result;
    }

    public static int digitFromKeyId(int keyId) {
        // 10 is returned for any key that is not a digit key, so callers test for out < 10.
        int out = 10;
        switch (keyId) {
            case R.id.ZERO:
                out = 0;
                break;
            case R.id.ONE:
                out = 1;
                break;
            case R.id.TWO:
                out = 2;
                break;
            case R.id.THREE:
                out = 3;
                break;
            case R.id.FOUR:
                out = 4;
                break;
            case R.id.FIVE:
                out = 5;
                break;
            case R.id.SIX:
                out = 6;
                break;
            case R.id.SEVEN:
                out = 7;
                break;
            case R.id.EIGHT:
                out = 8;
                break;
            case R.id.NINE:
                out = 9;
                break;
        }
        return out;
    }

    /**
     * Only the four arithmetic keys count. POWER is tested separately by isPowerKey.
     */
    public static boolean isBinaryOperatorKey(int keyId) {
        boolean result = false;
        switch (keyId) {
            case R.id.PLUS:
                result = true;
                break;
            case R.id.MINUS:
                result = true;
                break;
            case R.id.TIMES:
                result = true;
                break;
            case R.id.DIVIDE:
                result = true;
                break;
        }
        return result;
    }

    /**
     * MINUS is also a binary operator, so one key press can mean subtraction or negation.
     */
    public static boolean isUnaryOperatorKey(int keyId) {
        boolean result = false;
        switch (keyId) {
            case R.id.SQRT:
                result = true;
                break;
            case R.id.MINUS:
                result = true;
                break;
        }
        return result;
    }

    public static boolean isPowerKey(int keyId) {
        return (keyId == R.id.POWER);
    }

    /**
     * This is the inverse of digitFromKeyId. It returns -1 for values outside 0-9.
     */
    public static int keyIdFromDigit(int digit) {
        int out = -1;
        switch (digit) {
            case 0:
                out = R.id.ZERO;
                break;
            case 1:
                out = R.id.ONE;
                break;
            case 2:
                out = R.id.TWO;
                break;
            case 3:
                out = R.id.THREE;
                break;
            case 4:
                out = R.id.FOUR;
                break;
            case 5:
                out = R.id.FIVE;
                break;
            case 6:
                out = R.id.SIX;
                break;
            case 7:
                out = R.id.SEVEN;
                break;
            case 8:
                out = R.id.EIGHT;
                break;
            case 9:
                out = R.id.NINE;
                break;
        }
        return out;
    }

    public static void setActivity(Activity activity) {
        // The activity is held statically until it is replaced, because initSymbols needs its
        // resources.
        CalculatorKeys.activity = activity;
    }

    // Returns the display label of a key, or an empty string for unknown keys
    public static String getKeyLabel(Context context, int keyId) {
        String label = "";
        switch (keyId) {
            case R.id.ZERO:
                label = context.getString(2133274352 ^ 0x372e45);
                break;
            case R.id.ONE:
                label = context.getString(2136109978 ^ 0x42732c);
                break;
            case R.id.TWO:
                label = context.getString(2138599590 ^ 0x687011);
                break;
            case R.id.THREE:
                label = context.getString(2134760458 ^ 0x2ddcb2);
                break;
            case R.id.FOUR:
                label = context.getString(2137292891 ^ 0x7480e2);
                break;
            case R.id.FIVE:
                label = context.getString(2140671122 ^ 0x880c28);
                break;
            case R.id.SIX:
                label = context.getString(2136252142 ^ 0x449e55);
                break;
            case R.id.SEVEN:
                label = context.getString(2133892175 ^ 0x209cf3);
                break;
            case R.id.EIGHT:
                label = context.getString(2134074710 ^ 0x2365eb);
                break;
            case R.id.NINE:
                label = context.getString(2135640000 ^ 0x5b477e);
                break;
            case R.id.DECIMAL:
                label = context.getString(2140507487 ^ 0x858dc2);
                break;
            case R.id.PI:
                label = context.getString(2131109544 ^ 0x1626d4);
                break;
            case R.id.E:
                label = context.getString(2140528024 ^ 0x85dde3);
                break;
            case R.id.PLUS:
                label = context.getString(2132343791 ^ 0x8fa13);
                break;
            case R.id.MINUS:
                label = context.getString(2133192078 ^ 0x35ef8a);
                break;
            case R.id.TIMES:
                label = context.getString(2136036340 ^ 0x41520b);
                break;
            case R.id.DIVIDE:
                label = context.getString(2132018764 ^ 0x407b1);
                break;
            case R.id.PERCENT:
                label = String.valueOf(DecimalFormatSymbols.getInstance().getPercent());
                break;
            case R.id.POWER:
                label = context.getString(2140637168 ^ 0x8785f1);
                break;
            case R.id.FACTORIAL:
                label = context.getString(2140554737 ^ 0x86440f);
                break;
            case R.id.OPEN_PAR:
                label = context.getString(2134211786 ^ 0x257de0);
                break;
            case R.id.CLOSE_PAR:
                label = context.getString(2135549756 ^ 0x59e56c);
                break;

            case R.id.SIN:
                label = context.getString(2138347686 ^ 0x649845);
                break;
            case R.id.COS:
                label = context.getString(2136924753 ^ 0x4ee28d);
                break;
            case R.id.TAN:
                label = context.getString(2131617768 ^ 0x1de70c);
                break;
            case R.id.COT:
                label = context.getString(2132527187 ^ 0xbc88e);
                break;
            case R.id.ARCSIN:
                label = context.getString(2131484945 ^ 0x1be1cb);
                break;
            case R.id.ARCCOS:
                label = context.getString(2130943578 ^ 0x139e82);
                break;
            case R.id.ARCTAN:
                label = context.getString(2138159683 ^ 0x61ba98);
                break;
            case R.id.ARCCOT:
                label = context.getString(2136024286 ^ 0x412407);
                break;
            case R.id.LN:
                label = context.getString(2137208374 ^ 0x7336d6);
                break;
            case R.id.LOG:
                label = context.getString(2132630013 ^ 0xd591c);
                break;
            case R.id.LG:
                label = context.getString(2131339441 ^ 0x19a86e);
                break;
            case R.id.MOD:
                label = context.getString(2140991696 ^ 0x8cf032);
                break;
            case R.id.SQRT:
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
        // Only characters entered in keyLabels are translated: the digits, '.', ',', 'e', 'E',
        // space, the ellipsis, '/' and '-'.
        StringBuilder builder = new StringBuilder();
        int len = in.length();

        String out = "";
        initSymbols();
        for (int i = 0; i < len; i++) {
            char ch = in.charAt(i);
            // The char is autoboxed to a Character key for the lookup.
            String label = keyLabels.get(ch);
            if (label == null) {
                Log.d("KeyMaps", "Bad character:" + ch);
                // Characters with no label are logged and copied through, so the output never
                // drops input.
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
     * Any locale string other than "none" differs from this value and forces the first build.
     */
    private static String localeKey = "none";
    private static HashMap<String, Integer> functionIds;
    private static HashMap<Character, String> keyLabels;

    // Rebuilds the symbol tables whenever the default locale changes
    static void initSymbols() {
        String newLocaleKey = Locale.getDefault().toString();
        if (!(localeKey).equals((newLocaleKey))) {
            functionIds = new HashMap<String, Integer>();
            functionIds.put("sin", R.id.SIN);
            functionIds.put("cos", R.id.COS);
            functionIds.put("tan", R.id.TAN);
            functionIds.put("cot", R.id.COT);
            functionIds.put("arcsin", R.id.ARCSIN);
            functionIds.put("arccos", R.id.ARCCOS);
            functionIds.put("arctan", R.id.ARCTAN);
            functionIds.put("arccot", R.id.ARCCOT);
            functionIds.put("asin", R.id.ARCSIN);
            functionIds.put("acos", R.id.ARCCOS);
            functionIds.put("atan", R.id.ARCTAN);
            functionIds.put("acot", R.id.ARCCOT);
            functionIds.put("ln", R.id.LN);
            functionIds.put("log", R.id.LOG);
            functionIds.put("lg", R.id.LG);
            functionIds.put("sqrt", R.id.SQRT);
            functionIds.put("mod", R.id.MOD);

            groupingSeparator = DecimalFormatSymbols.getInstance().getGroupingSeparator();
            decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();

            // This throws NullPointerException if setActivity was never called.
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
            // The ellipsis maps to itself so that it is not logged as a bad character.
            keyLabels.put("…".charAt(0), "…");
            keyLabels.put('/', "/");
            keyLabels.put('-', "-");
            keyLabels.put('.', String.valueOf(decimalSeparator));
            keyLabels.put(',', String.valueOf(groupingSeparator));
            // (char) (48 + i) gives '0' to '9'. Each label is the digit formatted for the locale,
            // so locales with their own digit shapes show those shapes.
            for (int i = 0; i <= 9; i++)
                keyLabels.put((char) (48 + (char) i), formatLocalized(String.valueOf(i)));
            localeKey = newLocaleKey;
        }
    }
}
