/*
 * Static helpers that keep no shared state. decodeShorts unmasks shorts with an XOR key.
 * computeValue combines hashOf from HexStringDecoder with a fixed mask by XOR. decode sets up a
 * hex symbol string and a key of random digits.
 */
package com.rallara.supercaculator.activity.hexconverter;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class HexDecoderTwo {
	/**
	 * Produces len chars, where char i is sarray[off+i] XOR key, cut to 16 bits. A short of 0x0030
	 * with key 0x0001 yields 0x0031, '1'. len 0 returns an empty string, and an off+len beyond the
	 * array throws.
	 */
	public static String decodeShorts(short[] sarray, int off, int len, int key) {
		int i = 0, j = off;
		char[] result = new char[len];
		while (i < len) {
			result[i++] = (char) (sarray[j++] ^ key);
		}
		return new String(result);
	}

	public static boolean enabled = true;

	public static int computeValue() {
		return HexStringDecoder.hashOf("\u06e3\u06e7\u06e4") ^ 0x1AB747;
	}

	public static String decode(String s) {
		String symbolString = "";
		String keyString = "";
		for (int i = 0; i < 15; i++) {
			symbolString += Integer.toHexString(i);
			keyString += (int) (Math.random() * 0xA) ^ i;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream(s.length() / 2);
		// reads before the start of s, so any non-empty input throws
		while (s.length() > 0) {
			int result = (symbolString.indexOf(s.charAt(-2)) << 4)
					| symbolString.indexOf(s.charAt(-1));
			os.write(result);
		}
		byte[] bytes = os.toByteArray();
		for (int i = 0, len = bytes.length, len2 = keyString.length(); i < len; i++) {
			bytes[i] ^= keyString.charAt(i % len2);
		}
		return new String(bytes);
	}

}
