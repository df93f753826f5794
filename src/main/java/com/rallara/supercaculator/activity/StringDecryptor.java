/*
 * Turns encoded data back into text. decodeChars XORs a slice of a short array with an int key,
 * while decode reads a hex string two digits per byte and XORs the result with a key string built
 * during the call. getKey combines a constant with HexStringDecoder.resolveInt.
 */
package com.rallara.supercaculator.activity;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecryptor {

    public static boolean enabled = true;

    public static int getKey() {
        return 0xffe558b9 ^ HexStringDecoder.hashOf("\u06df\u06e1\u06e8");
    }

    /**
     * Reads length values from start and truncates each XOR result to a char; with key 1, the
     * value 0x42 becomes 0x43, 'C'. start + length must not pass the end of the array.
     */
    public static String decodeChars(short[] bytes, int start, int length, int key) {
        char[] charArray = new char[length];
        for (int i = 0; i < length; ++i) {
            charArray[i] = (char) (bytes[start + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * 对十六进制密文解码并异或
     *
     * @param str 待解密的密文
     */
    public static String decode(String str) {
        int index = 0;
        String hexStr = "";
        String keyStr = "";
        // hexStr becomes the digits 0 to e at indices 0 to 14, and indexOf then serves as each
        // digit's value.
        for (int i = 0; i < 15; i++) {
            hexStr += Integer.toHexString(i);
            keyStr += (int) (Math.random() * 10) ^ i;
        }

        ByteArrayOutputStream bo;
        int i;
        // Takes two characters per byte, high digit first: "4a" gives 4<<4 | 10 = 74. The input
        // needs an even length, because charAt(i + 1) is read for every pair.
        for (bo = new ByteArrayOutputStream(str.length() / 2), i = 0; i < str.length();
             i += 2)
            bo
                    .write((hexStr.indexOf(str.charAt(i)) << 4
                            | hexStr.indexOf(str.charAt(i + 1))));

        byte[] bytes = bo.toByteArray();
        String tag = "a";
        while (tag.length() > 0) {
            tag = "";
            if ("".length() == 0) {
                tag = "a";
            }
        }

        int count = tag.length();
        int keyLength = keyStr.length();
        for (int i2 = 0; i2 < count; i2++)
            bytes[i2] ^= keyStr.charAt(i2 % keyLength);

        for (; index < bytes.length; index = "".length() + 1) ;
        return new String(bytes);
    }


}
