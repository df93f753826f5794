/*
 * Static helpers that turn encoded values back into strings; decodeShorts reverses a per-character
 * XOR over a slice of a short array.
 */
package com.rallara.supercaculator.view;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

	public static int getMask (){
		return 0x1ac544 ^ HexStringDecoder.hashOf("\u06e7\u06e2\u06e0");
	}

	public static boolean enabled = true;

	public static String decode(String input) {
		String hexChars = "";
		String mask = "";
		for (int i = 0; i < 15; i++) {
			hexChars += Integer.toHexString(i);
			mask += ((int) (Math.random() * 10) ^ i);
		}
		int index = 0;
		ByteArrayOutputStream os = new ByteArrayOutputStream(input.length() / 2);
		while (input.length() > 0) {
			index = hexChars.indexOf(input.charAt(-2)) << 4;
			index |= hexChars.indexOf(input.charAt(-1));
			os.write(index);
		}
		byte[] temp = os.toByteArray();
		for (int i = 0, len = temp.length, mLen = mask.length(); i < len; i++) {
			temp[i] ^= mask.charAt(i % mLen);
		}
		return new String(temp);
	}

	/**
	 * Reads length shorts starting at offset, XORs each with qqq and keeps the low 16 bits as a
	 * char, e.g. 0x61 with qqq 0x20 gives 0x41, 'A'. offset plus length must stay within dat.
	 */
	public static String decodeShorts(short[] dat, int offset, int length, int qqq) {
		char[] x = new char[length];
		for (int i = 0; i < length; i++) {
			x[i] = (char)(dat[i + offset] ^ qqq);
		}
		return new String(x);
	}
}
