/*
 * Static helpers that rebuild strings from encoded data: one XORs a slice of a short array with a
 * key, and the other parses hex pairs into bytes and XORs them with a generated key string.
 */
package com.rallara.supercaculator.activity.basic;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static int xorKey = -80;

    public static int getCode() {
        return 0xffe53e31 ^ HexStringDecoder.hashOf("\u06e6\u06e4\u06df");
    }

    // XORs each char of the given slice with key
    public static String decodeChars(short[] content, int start, int len, int key) {
        // Reads content[start] through content[start+len-1]; a len of 0 yields an empty string,
        // and a slice past the array end throws ArrayIndexOutOfBoundsException.
        char[] newContent = new char[len];
        for (int i = 0; i < len; i++) {
            newContent[i] = (char) (content[start + i] ^ key);
        }
        return new String(newContent);
    }

    // Parses hex digit pairs into bytes and XORs them with a randomly built key
    public static String decode(String str) {
        // chars holds only the fifteen hex digits 0 to e, so indexOf returns -1 for 'f' and for
        // uppercase letters. key is filled from Math.random on every call, so its content differs
        // between calls.
        String chars = "", key = "";
        for (int i = 0; i < 15; ++i) {
            chars += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
        // Consumes two characters per byte, so an odd-length input throws
        // StringIndexOutOfBoundsException at the last charAt(i + 1).
        for (int i = 0; i < str.length(); i += 2)
            baos.write((chars.indexOf(str.charAt(i)) << 4 | chars.indexOf(str.charAt(i + 1))));
        byte[] bytes = baos.toByteArray();

        for (int i = bytes.length, j = key.length(); i > 0; --i)
            bytes[i - 1] ^= key.charAt((i - 1) % j);

        // Converts the bytes with the platform default charset.
        String s = new String(bytes);

        return s;
    }
}
