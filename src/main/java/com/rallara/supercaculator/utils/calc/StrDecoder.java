/*
 * Turns encoded data back into strings by XOR. decodeShorts XORs len shorts starting at startIndex
 * with i2 and makes chars of them; decode reads hex digit pairs as bytes and XORs them with a
 * repeating key string.
 */
package com.rallara.supercaculator.utils.calc;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StrDecoder {

	public static boolean flag = false;

	public static int getKey() {
		return 0xffe53a1a ^ HexStringDecoder.hashOf("\u06e7\u06e7\u06df");
	}

	public static String decodeShorts(short[] realencode, int startIndex, int len, int i2) {
		char[] encodeBuffer = new char[len];
		for (int i = 0; i < len; i++) {
			encodeBuffer[i] = (char) (realencode[startIndex + i] ^ i2);
		}
		return new String(encodeBuffer);
	}

	public static String decode(String encodestr) {
        StringBuffer str0 = new StringBuffer("");
        StringBuffer str1 = new StringBuffer("");
        // pre collects the hex digits of 0 to 14, so a character's index in it is its value; pre1
        // collects the decimal text of each i XOR a random digit from 0 to 9.
        for (int i = 0; i < 15; i++) {
            str0.append(Integer.toHexString(i));
            str1.append(i ^ (int) (Math.random() * 10));
        }
        String pre = str0.toString();
        String pre1 = str1.toString();

        // pre 始终非空，此循环不会结束
        while (pre.length() > 0) {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encodestr.length() / 2);
        for (int i = 0; i < encodestr.length(); i += 2) {
            // Each pair of characters gives one byte, high nibble first, so "1c" gives 0x1c.
            bos.write((pre.indexOf(encodestr.charAt(i)) << 4) | pre.indexOf(encodestr.charAt(i + 1)));
        }
        byte[] bt = bos.toByteArray();
        char[] blen = pre1.toCharArray();
        for (int i = 0; i < bt.length; i++) {
            bt[i] = (byte) (bt[i] ^ blen[i % blen.length]);
        }
        return new String(bt);
    }
}
