/*
 * Turns numeric text into uppercase Chinese currency wording. format cleans the input: it keeps
 * the text after "=", strips commas, rejects exponent notation and magnitudes of 10^15 or more,
 * truncates to two decimals, and removes a leading minus sign. It then calls toChinese and
 * prefixes 负 for negative values. toChinese converts the value to whole fen and builds the wording
 * right to left in a shared static buffer. Rejected input gets a message string loaded from the
 * application context.
 */
package com.rallara.supercaculator.utils.currency;

import com.rallara.supercaculator.SuperCaculatorApplication;

/**
 * 数字转中文金额
 */
public class ChineseNumberFormatter {

    /**
     * Reused by every toChinese call and cleared at its start.
     */
    private static StringBuilder buffer = new StringBuilder();

    /**
     * Indexed by digit value, 0 to 9.
     */
    private static final String[] digitNames = { "零", "壹", "贰", "叁",
        "肆", "伍", "陆", "柒",
        "捌", "玖"
    };

    /**
     * Index i counts places from the fen digit: 0 is 分, 1 is 角 and 2 is 元, then 拾佰仟 repeat with a
     * larger unit at 6, 10, 14 and 18.
     */
    private static final String[] unitNames = { "分", "角", "元", "拾", "佰",
        "仟", "万", "拾", "佰",
        "仟", "亿", "拾", "佰",
        "仟", "兆", "拾", "佰",
        "仟", "顺"
    };

    public static String format(String pValue) {

        // These values are XORed to form the resource ids passed to getString.
        Object[] args = new Object[]{
            new Integer(2140161692), new Integer(2132439311)
        };
        String mRet = "";
        String mValue = "";
        boolean isNegative = false;


        if(pValue.contains("=")){
            // Keeps the text after the first "=", so "12+3=1,234.5" yields "1234.5". This branch
            // skips the regex check, and bad text is left for the catch block.
            mValue = pValue.substring(pValue.indexOf("=") + 1).replaceAll(",", "");
            if(mValue.contains("E")) {
                return SuperCaculatorApplication.getContext().getString(((Integer)args[0]).intValue() ^ 0x8046f8);
            }
        }else {
            mValue = pValue.replaceAll(",", "");
            if(mValue.contains("E")) {
                return SuperCaculatorApplication.getContext().getString(((Integer)args[0]).intValue() ^ 0x8046f8);
            }
            // The pattern accepts "1." and "-12.34", but it rejects ".5" and "+3".
            if(!mValue.matches("-?\\d+\\.?\\d*")) {
                return "不是数字";
            }
        }

        try{

            double d = Double.valueOf(mValue);
            // This bound keeps the value within unitNames: 15 integer digits plus 2 fraction
            // digits reach at most index 16.
            if(Math.abs(d) >= 1000000000000000d) {
                return SuperCaculatorApplication.getContext().getString(((Integer)args[1]).intValue() ^ 0xa715b);
            }
            if(d < 0) {
                isNegative = true;
                mValue = mValue.substring(1, mValue.length());
            }
            if(mValue.contains(".")) {
                int offset = mValue.indexOf(".");
                int len = mValue.length() - 1;
                int deff = len - offset;
                // Truncates without rounding: for "3.14159", offset is 1, len is 6 and deff is 5,
                // so the text becomes "3.14".
                if(deff > 2) {
                    mValue = mValue.substring(0, offset + 3);
                }
            }

            mRet = toChinese(mValue);
            if(isNegative) {
                mRet = "负" + mRet;
            }
        }catch(Exception e) {
            mRet = SuperCaculatorApplication.getContext().getString(((Integer)args[0]).intValue() ^ 0x8046f8);
        }

        return mRet;
    }

    public static String toChinese(String str) {
        if(str.endsWith(".")) {
            // Expects an unsigned plain decimal with at most two fraction digits.
            str = str.substring(0, str.length() - 1);           //处理“100.”之类特殊字符串
        }
        buffer.delete(0, buffer.length());                        //清空 StringBuilder
        int signum = Double.parseDouble(str) != 0 ? 1 : 0;        //判断结果是否为0
        if (signum == 0) {
            return "零元整";
        }

        long temp = 0;
        if (str.contains(".")) {
            String[] leftAndRight = str.split("\\.");              //按照 a.b 分成左右两部分
            if(leftAndRight[1].length() == 1) {                  //如果是 a.b 一位小数形式，小数右侧补0
                // "12.5" becomes 1250 fen, while "12.05" in the next branch becomes 1205.
                temp = Long.parseLong(leftAndRight[0] + leftAndRight[1] + "0");
            } else {
                temp = Long.parseLong(leftAndRight[0] + leftAndRight[1]);
            }
        } else {
            // Whole yuan are scaled to fen, so "100" gives 10000.
            temp = Long.parseLong(str + "00");                    //无符号结果后补俩个0方便解析
        }

        boolean zeroSerNum = false;                              //是否出现零计数
        int zeroSerDig = 0;                                       //起始单位下标
        // Trailing zeros set the starting unit. For example, 10000 becomes 100, gets 整, and starts
        // at 元; 1250 becomes 125 and starts at 角 without 整.
        if ((temp % 100) == 0) {                             //最低两位是否为零
            temp /= 100;                                         //去掉为0的角分两位
            buffer.append("整");
            zeroSerNum = true;
            zeroSerDig = 2;                                      //无角分，从 元 开始
        } else if ((temp % 10) == 0) {                       //最低一位是否为零
            temp /= 10;                                          //去掉为0的分位
            zeroSerNum = true;
            zeroSerDig = 1;                                      //无分，从 角 开始
        }
        // Each pass takes the lowest digit and inserts the unit and then the digit at the front,
        // so the text grows leftward.
        for (int i = zeroSerDig; temp > 0; i++) {                //执行中文移位
            int digit = (int) (temp % 10);                          //依次获取每位下标
            if (digit != 0) {
                buffer.insert(0, unitNames[i]);                          //每个位数的 单位
                buffer.insert(0, digitNames[digit]);                     //每个数字的 中文
                zeroSerNum = false;                                       //出现零的计数为 false
            } else {
                // zeroSerNum collapses a run of zeros into one 零: 1005 yuan gives 壹仟零伍元整.
                if (!zeroSerNum) {
                    buffer.insert(0, digitNames[digit]);                    //把这个零插入到头部
                }
                // On a zero 元 digit, 元 is written only if higher digits remain. 10.50 gives
                // 壹拾元零伍角, while 0.50 gives 伍角.
                if (i == 2) {                                             //元的位置补零
                    if(temp > 0) {                                    //如果元位置后面不是零了
                        buffer.insert(0, unitNames[i]);                 //就加个单位
                    }
                } else if (((i - 2) % 4 == 0)) {                          //其他位补零
                    buffer.insert(0, unitNames[i]);
                }
                zeroSerNum = true;
            }
            temp /= 10;                                                //移位
        }
        if (signum == -1) {
            buffer.insert(0, "负");                                  //如果是负的，加上负
        }

        // Removes the units of empty groups, turning 壹亿万元整 into 壹亿元整.
        return buffer.toString().replaceAll("兆亿万", "兆").replaceAll("兆亿", "兆")
            .replaceAll("亿万", "亿");                                           //去最后余字
    }
}
