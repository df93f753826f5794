package com.rallara.supercaculator.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the calculator displays: thousands grouping of the numbers inside an
 * expression, clean-up of evaluated results, percent and sign keys, the error texts, and the
 * Chinese reading of a result for the key sounds.
 *
 * Display texts use "," only as the grouping separator, so every method here may drop and
 * re-insert commas inside numbers. A result line follows "\n=" after its expression.
 */
public class DecimalUtils {

    /** The text the evaluators return for a bad expression. The displays test for it. */
    private static final String ERROR_TEXT = "表达式错误";

    /** Shown when a ")" has no matching "(". */
    private static final String BRACKET_ERROR_TEXT = "括号不匹配";

    /** A whole result: optional sign, digits with an optional fraction, optional exponent. */
    private static final Pattern RESULT_NUMBER =
            Pattern.compile("([+-]?)(\\d*)(?:\\.(\\d*))?(E[+-]?\\d+)?");

    /** A last number the sign key wrapped before, such as the "(-5)" of "3×(-5)". */
    private static final Pattern WRAPPED_NEGATIVE =
            Pattern.compile("\\(-([0-9.,]+(?:E[+-]?[0-9]+)?)\\)$");

    /** Unit tokens inside a four-digit section, from the thousands down. */
    private static final String[] SECTION_UNITS = {"仟", "佰", "拾", ""};

    // ------------------------------------------------------------------ error texts

    /** The expression-error text, the same one the evaluators return. */
    public static String getErrorText() {
        return ERROR_TEXT;
    }

    /** Same as getErrorText. */
    public static String errorText() {
        return ERROR_TEXT;
    }

    /** Same as getErrorText; shown when evaluation throws. */
    public static String getErrorMessage() {
        return ERROR_TEXT;
    }

    /** Shown when the expression has more ")" than "(". */
    public static String getBracketErrorMessage() {
        return BRACKET_ERROR_TEXT;
    }

    /** Same as getBracketErrorMessage. */
    public static String getParenErrorText() {
        return BRACKET_ERROR_TEXT;
    }

    // ------------------------------------------------------------------ grouping

    /**
     * Regroups the integer part of every number in the text by thousands, e.g. "12345.6789+1000"
     * becomes "12,345.6789+1,000". Commas already there are dropped first. Fraction digits,
     * exponent digits and every other character are kept as they are, so a number still being
     * typed, such as "12." or "0.00", is not changed.
     */
    public static String addThousandsSeparators(String text) {
        return groupNumbers(text, false);
    }

    /** Same as addThousandsSeparators; used after a backspace. */
    public static String formatNumbers(String text) {
        return groupNumbers(text, false);
    }

    /**
     * Like addThousandsSeparators, and also drops the superfluous leading zeros of each integer
     * part, so "5+007" becomes "5+7" and "0012.5" becomes "12.5". A lone "0" stays.
     */
    public static String normalizeDecimal(String text) {
        return groupNumbers(text, true);
    }

    /** Groups one plain or grouped number, e.g. a converted amount "1234567.5" → "1,234,567.5". */
    public static String format(String number) {
        return groupNumbers(number, false);
    }

    /** Groups a money amount and keeps its decimals, e.g. "12000.50" → "12,000.50". */
    public static String formatMoney(String amount) {
        return groupNumbers(amount, false);
    }

    /** Rounds the amount half-up to cents and groups it, e.g. 12000.5 → "12,000.50". */
    public static String formatMoney(double amount) {
        return formatMoney(BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** Same as formatMoney. */
    public static String formatAmount(String amount) {
        return formatMoney(amount);
    }

    /** Removes the grouping commas and any white space, e.g. "1,234.5" → "1234.5". */
    public static String stripFormat(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[,\\s]", "");
    }

    // ------------------------------------------------------------------ results

    /**
     * Display form of an evaluated result: trailing zeros of the fraction are removed and the
     * integer part is grouped, e.g. "12345.6700000000" → "12,345.67" and "1.0E5" → "1E5". A zero
     * with an exponent stays as it is, e.g. "0E-10", for the callers to show as "0". For a text
     * holding "=", only the part after the last "=" is treated as the result; the expression
     * before it is regrouped. Text that is not a number, such as an error message, is returned
     * unchanged.
     */
    public static String formatResult(String text) {
        if (text == null) {
            return "";
        }
        int eq = text.lastIndexOf('=');
        if (eq >= 0) {
            return addThousandsSeparators(text.substring(0, eq + 1)) + formatResult(text.substring(eq + 1));
        }
        Matcher m = RESULT_NUMBER.matcher(text.replace(",", "").trim());
        if (!m.matches() || (m.group(2).isEmpty() && (m.group(3) == null || m.group(3).isEmpty()))) {
            return text;
        }
        String integer = m.group(2).isEmpty() ? "0" : m.group(2);
        String fraction = m.group(3) == null ? "" : m.group(3).replaceAll("0+$", "");
        String exponent = m.group(4) == null ? "" : m.group(4);
        // a zero shows without its sign, so "-0.0000000000" gives "0"
        String sign = fraction.isEmpty() && exponent.isEmpty() && integer.replace("0", "").isEmpty() ? "" : m.group(1);
        return sign + groupDigits(integer) + (fraction.isEmpty() ? "" : "." + fraction) + exponent;
    }

    /** Same as formatResult. */
    public static String normalize(String text) {
        return formatResult(text);
    }

    /** Same as formatResult; used by the currency evaluator. */
    public static String formatForDisplay(String text) {
        return formatResult(text);
    }

    /**
     * Writes a number given in exponent form as plain digits, e.g. "1.5E-7" → "0.00000015".
     * Text that is not a number is returned unchanged.
     */
    public static String expandExponent(String number) {
        if (number == null) {
            return "";
        }
        try {
            return new BigDecimal(number.replace(",", "").trim()).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** Same as expandExponent. */
    public static String fromScientific(String number) {
        return expandExponent(number);
    }

    /** Same as expandExponent. */
    public static String toPlainNumber(String number) {
        return expandExponent(number);
    }

    /**
     * Rounds half-up to at most maxDecimals places and drops the trailing zeros, e.g.
     * ("0.50000", 5) → "0.5" and ("0.333333", 5) → "0.33333". Text that is not a number is
     * returned unchanged.
     */
    public static String formatDecimal(String number, int maxDecimals) {
        if (number == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(number.replace(",", "").trim())
                    .setScale(Math.max(0, maxDecimals), RoundingMode.HALF_UP);
            return plainWithoutTrailingZeros(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    // ------------------------------------------------------------------ keys

    /**
     * True when the number at the end of the text already has a decimal point, so another "."
     * must be refused, e.g. "2+1.5" → true and "1.5+2" → false.
     */
    public static boolean hasDecimalPoint(String text) {
        if (text == null) {
            return false;
        }
        int start = lastNumberStart(text);
        return text.substring(start).indexOf('.') >= 0 || text.endsWith(".");
    }

    /**
     * Returns the text with its last number divided by 100, without regrouping, e.g. "50+1,000"
     * → "50+10". Returns "" when the text does not end in a number.
     *
     * @throws NumberFormatException when the last number cannot be read
     */
    public static String percentOfLastNumber(String text) {
        if (text == null) {
            return "";
        }
        int start = lastNumberStart(text);
        if (start == text.length()) {
            return "";
        }
        return text.substring(0, start) + percentValue(text.substring(start));
    }

    /**
     * The percent key: the last number of the text is divided by 100 and the text is regrouped,
     * e.g. "200+5" → "200+0.05". For a shown result ("...\n=value") the result alone is
     * converted. Text that does not end in a number is returned unchanged.
     */
    public static String toPercent(String text) {
        if (text == null) {
            return "";
        }
        String value = afterResultMark(text);
        try {
            String percent = percentOfLastNumber(value);
            return percent.isEmpty() ? text : addThousandsSeparators(percent);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** Same as toPercent. */
    public static String percentOf(String expression) {
        return toPercent(expression);
    }

    /**
     * The sign key: negates the last number of the text. A lone number gets or loses its "-"
     * ("5" ↔ "-5"); a number after an operator is wrapped ("3×5" ↔ "3×(-5)"); a "-" right after
     * "(" is removed ("(-5" → "(5"). For a shown result ("...\n=value") the result alone is
     * negated. Zero and text that does not end in a number are returned as they are.
     */
    public static String toggleSign(String text) {
        if (text == null) {
            return "";
        }
        String s = afterResultMark(text);
        Matcher wrapped = WRAPPED_NEGATIVE.matcher(s);
        if (wrapped.find()) {
            return s.substring(0, wrapped.start()) + wrapped.group(1);
        }
        int start = lastNumberStart(s);
        if (start == s.length()) {
            return text;
        }
        String number = s.substring(start);
        if (isZero(number)) {
            return s;
        }
        if (start == 0) {
            return "-" + number;
        }
        String head = s.substring(0, start);
        if (head.endsWith("-") && (start == 1 || s.charAt(start - 2) == '(')) {
            return s.substring(0, start - 1) + number;
        }
        return head + "(-" + number + ")";
    }

    // ------------------------------------------------------------------ speech

    /**
     * Chinese reading of a result as key-sound tokens, one character each: digits, "." and the
     * units 拾 佰 仟 万 亿, with 负 for a minus and "0" for a skipped zero. For example "-12,305.5"
     * → "负1万2仟3佰05.5" and "15" → "拾5". Exponent forms are read as plain digits. Characters
     * without a sound are left out, so an error text gives "".
     */
    public static String toSpeechText(String result) {
        if (result == null) {
            return "";
        }
        String s = stripFormat(result);
        if (s.contains("E")) {
            String plain = expandExponent(s);
            if (plain.length() <= 40) {
                s = plain;
            }
        }
        Matcher m = RESULT_NUMBER.matcher(s);
        if (!m.matches() || m.group(4) != null || m.group(2).isEmpty()) {
            // not a plain number: keep only the characters that have a sound
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (isDigit(c) || c == '.') {
                    sb.append(c);
                } else if (c == '-') {
                    sb.append('负');
                }
            }
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder();
        if ("-".equals(m.group(1))) {
            sb.append('负');
        }
        sb.append(readInteger(m.group(2)));
        if (m.group(3) != null && !m.group(3).isEmpty()) {
            sb.append('.').append(m.group(3));
        }
        return sb.toString();
    }

    /** Same as toSpeechText. */
    public static String toSpokenText(String result) {
        return toSpeechText(result);
    }

    /** toSpeechText split into one token per character, for SoundPlayer.playSequence. */
    public static String[] toSoundSequence(String result) {
        String text = toSpeechText(result);
        String[] tokens = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            tokens[i] = String.valueOf(text.charAt(i));
        }
        return tokens;
    }

    // ------------------------------------------------------------------ helpers

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** The text after the last "=", trimmed, or the whole text when it has none. */
    private static String afterResultMark(String text) {
        int eq = text.lastIndexOf('=');
        return eq >= 0 ? text.substring(eq + 1).trim() : text;
    }

    /**
     * Start index of the number that ends the text, exponent included ("2×1.5E-7" → 2), or the
     * text length when the text does not end in a digit or ".".
     */
    private static int lastNumberStart(String s) {
        int i = s.length();
        while (i > 0 && (isDigit(s.charAt(i - 1)) || s.charAt(i - 1) == '.' || s.charAt(i - 1) == ',')) {
            i--;
        }
        if (i == s.length() || s.substring(i).replaceAll("[.,]", "").isEmpty()) {
            return s.length();
        }
        // an exponent such as the "7" of "1.5E-7" belongs to the number before it
        int e = i;
        if (e > 0 && (s.charAt(e - 1) == '-' || s.charAt(e - 1) == '+')) {
            e--;
        }
        if (e > 1 && s.charAt(e - 1) == 'E' && (isDigit(s.charAt(e - 2)) || s.charAt(e - 2) == '.')) {
            int k = e - 1;
            while (k > 0 && (isDigit(s.charAt(k - 1)) || s.charAt(k - 1) == '.' || s.charAt(k - 1) == ',')) {
                k--;
            }
            return k;
        }
        return i;
    }

    /** The number divided by 100 in plain form without trailing zeros, e.g. "1,250" → "12.5". */
    private static String percentValue(String number) {
        BigDecimal value = new BigDecimal(number.replace(",", "")).movePointLeft(2);
        return plainWithoutTrailingZeros(value);
    }

    private static String plainWithoutTrailingZeros(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        String plain = value.toPlainString();
        if (plain.indexOf('.') >= 0) {
            plain = plain.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return plain;
    }

    private static boolean isZero(String number) {
        try {
            return new BigDecimal(number.replace(",", "")).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Inserts a comma every three digits from the right, e.g. "1234567" → "1,234,567". */
    private static String groupDigits(String digits) {
        StringBuilder sb = new StringBuilder(digits.length() + digits.length() / 3);
        int first = digits.length() % 3;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (i - first) % 3 == 0) {
                sb.append(',');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** Scanner behind the grouping methods; see addThousandsSeparators and normalizeDecimal. */
    private static String groupNumbers(String text, boolean dropLeadingZeros) {
        if (text == null) {
            return "";
        }
        int n = text.length();
        StringBuilder out = new StringBuilder(n + 8);
        int i = 0;
        while (i < n) {
            char c = text.charAt(i);
            if (isDigit(c) && isExponentStart(text, i)) {
                // exponent digits are copied as they are
                while (i < n && isDigit(text.charAt(i))) {
                    out.append(text.charAt(i++));
                }
            } else if (isDigit(c)) {
                StringBuilder digits = new StringBuilder();
                while (i < n && (isDigit(text.charAt(i)) || text.charAt(i) == ',')) {
                    if (text.charAt(i) != ',') {
                        digits.append(text.charAt(i));
                    }
                    i++;
                }
                String integer = digits.toString();
                if (dropLeadingZeros) {
                    integer = integer.replaceFirst("^0+(?=\\d)", "");
                }
                out.append(groupDigits(integer));
                if (i < n && text.charAt(i) == '.') {
                    out.append('.');
                    i++;
                    while (i < n && isDigit(text.charAt(i))) {
                        out.append(text.charAt(i++));
                    }
                }
            } else if (c == '.') {
                // a fraction without integer part, such as ".5", is never grouped
                out.append(c);
                i++;
                while (i < n && isDigit(text.charAt(i))) {
                    out.append(text.charAt(i++));
                }
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /** True when the digit at index starts an exponent, as the "7" of "1.5E-7" does. */
    private static boolean isExponentStart(String text, int index) {
        int p = index - 1;
        if (p >= 0 && (text.charAt(p) == '-' || text.charAt(p) == '+')) {
            p--;
        }
        return p >= 1 && text.charAt(p) == 'E' && (isDigit(text.charAt(p - 1)) || text.charAt(p - 1) == '.');
    }

    /**
     * Chinese reading of a digit string with unit tokens, four digits to a section. Sections
     * pair up under 亿: 万 follows the second section, 亿 closes the third and fourth, 亿亿 the
     * fifth and sixth, e.g. 10^12 → "1万亿". A run of zeros before a non-zero digit is read as
     * one "0"; "1" before 拾 is dropped at the start (15 → "拾5").
     */
    private static String readInteger(String digits) {
        String d = digits.replaceFirst("^0+(?=\\d)", "");
        if (d.replace("0", "").isEmpty()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        int sections = (d.length() + 3) / 4;
        boolean started = false;
        boolean zeroPending = false;
        for (int s = sections - 1; s >= 0; s--) {
            int end = d.length() - s * 4;
            String section = d.substring(Math.max(0, end - 4), end);
            while (section.length() < 4) {
                section = "0" + section;
            }
            boolean upperNonZero = s % 2 == 0 && end - 4 > 0
                    && !d.substring(Math.max(0, end - 8), end - 4).replace("0", "").isEmpty();
            if ("0000".equals(section)) {
                zeroPending = started;
                if (s >= 2 && upperNonZero) {
                    for (int k = 0; k < s / 2; k++) {
                        sb.append('亿');
                    }
                }
                continue;
            }
            for (int i = 0; i < 4; i++) {
                char c = section.charAt(i);
                if (c == '0') {
                    zeroPending = started;
                } else {
                    if (zeroPending) {
                        sb.append('0');
                        zeroPending = false;
                    }
                    sb.append(c).append(SECTION_UNITS[i]);
                    started = true;
                }
            }
            if (s % 2 == 1) {
                sb.append('万');
            } else {
                for (int k = 0; k < s / 2; k++) {
                    sb.append('亿');
                }
            }
        }
        String text = sb.toString();
        if (text.startsWith("1拾")) {
            text = text.substring(1);
        }
        return text;
    }
}
