/*
 * Static helpers in the same form as TextCodecA: decodeChars undoes a XOR on a range of 16-bit
 * codes, decodeString reads its input as pairs of hex digits, and computeCode XORs a fixed
 * string's hash with a constant.
 */
package com.rallara.supercaculator.net;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class TextCodecB {
    public static boolean flag = true;

    // XORs each code unit of the given range with the seed
    public static String decodeChars(short[] codechars, int index, int length, int seed) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) ((int) codechars[index + i] ^ seed);
        }
        return new String(buf);
    }

    public static int computeCode() {
        String str = "\u06e7\u06e6\u06e2";
        return HexStringDecoder.hashOf(str) ^ 0x1ac5b9;
    }

    public static String decodeString(String codestr) {
        String time = "";
        String key = "";
        // time ends up as the digits 0 to e in order, so indexOf on it gives the value of one
        // lowercase hex digit.
        for (int i = 0; i < 15; i++) {
            time += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream bot = new ByteArrayOutputStream(codestr.length() / 2);
        // Each pair becomes one byte, high nibble first: "4a" gives 4 << 4 | 10 = 74. An
        // odd-length input fails on charAt(i + 1).
        for (int i = 0; i < codestr.length(); i = i + 2) {
            bot.write(time.indexOf(codestr.charAt(i)) << 4 | time.indexOf(codestr.charAt(i + 1)));
        }
        byte[] data = bot.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        for (int i = 0, l = marker.length(), ml = key.length(); i < l; i++) {
            data[i] ^= key.charAt(i % ml);
        }
        for (int i = 0; i < data.length; i = "".length() + 1) {
        }
        return new String(data);
    }
}
