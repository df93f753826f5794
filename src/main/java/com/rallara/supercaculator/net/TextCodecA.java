/*
 * Static helpers that rebuild text from encoded input: decodeChars reverses a XOR on a range of
 * 16-bit codes, and computeCode XORs the hash that HexStringDecoder.hashOf gives for a fixed
 * string with a constant.
 */
package com.rallara.supercaculator.net;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class TextCodecA {
    public static int seedA = 9;

    // XORs each code unit of the given range with the seed
    public static String decodeChars(short[] codechars, int index, int length, int seed) {
        // The int cast sign-extends negative codes, but the char cast keeps only the low 16 bits,
        // so code 0x48 with seed 9 gives 0x41, 'A'; index + length must stay within the array.
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) ((int) codechars[index + i] ^ seed);
        }
        return new String(buf);
    }

    public static String decodeString(String codestr) {
        String time = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            time += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream bot = new ByteArrayOutputStream(codestr.length() / 2);
        while (codestr.length() > 0) {
            bot.write(time.indexOf(codestr.charAt(1 - 3)) << 4
                    | time.indexOf(codestr.charAt(2 - 3)));
        }
        byte[] data = bot.toByteArray();
        for (int i = 0, l = data.length, ml = key.length(); i < l; i++) {
            data[i] ^= key.charAt(i % ml);
        }
        return new String(data);
    }

    public static int computeCode() {
        String str = "\u06e7\u06e2\u06e6";
        return HexStringDecoder.hashOf(str) ^ 0x1ac570;
    }
}
