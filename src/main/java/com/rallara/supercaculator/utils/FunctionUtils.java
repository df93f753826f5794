/*
 * Splits formula strings on one operator regex covering arithmetic signs, √, parentheses and the
 * trig, inverse-trig and log names. replaceTokens rebuilds a formula with each operand segment
 * replaced by its value from a map, and splitOperands collects the distinct non-numeric operand
 * names, using isNumeric to drop plain numbers.
 */
package com.rallara.supercaculator.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionUtils {
    /**
     * The same alternation is repeated as a literal in splitOperands, so the two must be changed
     * together. '-' always counts as an operator, so "-3" yields an empty segment and then "3".
     */
    public static final Pattern OPERATOR_PATTERN = Pattern.compile("\\+|\\-|\\*|\\/|\\^|\\√|\\(|\\)|sin|cos|tan|cot|arcsin|arccos|arctan|arccot|ln|lg");

    // 替换形如:2*G1等数据
    public static String replaceTokens(String input, HashMap<String, String> lookup) {
        StringBuilder builder = new StringBuilder();

        Matcher m = OPERATOR_PATTERN.matcher(input);
        while (m.find()) {
            // 加减乘除
            String operator = m.group();
            // 运算符的正则匹配开始及结束位号( + * / - 等)
            int startOperatorIndex = m.start(), endOperatorIndex = m.end();
            // 记录运算符左边的数据,以及右边数据(可能还有运算符)
            String left = input.substring(0, startOperatorIndex), right = input.substring(endOperatorIndex, input.length());
            // The matcher is reset on the remaining text, so each left segment is only the text
            // between two operators: "2*G1+G2" with {G1=5, G2=7} appends "2*", then "5+", then
            // "7", giving "2*5+7".
            input = right;
            m.reset(input);
            // 源料校验
            if (lookup.containsKey(left))
                builder.append(lookup.get(left)); // replace texts
            else
                builder.append(left);

            builder.append(operator); // 连接运算符
        }
        // 将最后一段无运算符的数据,校验,连接
        if (lookup.containsKey(input))
            builder.append(lookup.get(input));
        else
            builder.append(input);
        return builder.toString();
    }

    // 按运算符拆分,得到如 G1等 数据
    public static List<String> splitOperands(String input) {
        List<String> operands = new ArrayList<String>();
        // 运算符相关的正则(加减乘除符号,乘方开跟,左括号,右括号,三角函数,三角函数的反函数,对数)
        String[] splits = input.split("\\+|\\-|\\*|\\/|\\^|\\√|\\(|\\)|sin|cos|tan|cot|arcsin|arccos|arctan|arccot|ln|lg");
        for (String s : splits) {
            // Duplicates are dropped by a linear contains check, which keeps the order of first
            // appearance.
            if (!TextUtils.isEmpty(s) && !isNumeric(s) && !operands.contains(s))
                operands.add(s);
        }
        return operands;
    }

    // 是否数字（用于过滤常数）
    public static boolean isNumeric(String str) {
        boolean b = false;
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?"); // 匹配的正则表达式

        try {
            // Normalizing through BigDecimal lets "+5" and ".5" pass as "5" and "0.5", but a value
            // whose toString uses an exponent, such as "1E3" becoming "1E+3", fails the pattern;
            // null or unparsable text throws and returns false.
            str = new BigDecimal(str).toString();
        } catch (Exception e1) {
            return b;
        }

        if ((pattern.matcher(str)).matches())
            b = true;
        return b;
    }
}
