/*
 * Static helpers that build strings from encoded input: decodeChars XORs a slice of a short array
 * with a key, decodeHex builds a hex digit table and a mask string for turning text into bytes,
 * and getKey combines a fixed int with a value from HexStringDecoder.
 */
package com.rallara.supercaculator.activity.record;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecoderA {
	public static int key = -41;

	public static String decodeHex(String str) {
		String srcHex = "", decodeHex = "";

		for (int i = 0; i < 15; i++) {
			srcHex += Integer.toHexString(i);
			decodeHex += (i ^ (int) (Math.random() * 10));
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
		while (str.length() > 0) {
			baos.write((srcHex.indexOf(str.charAt(-2)) << 4) | srcHex.indexOf(str.charAt(-1)));
		}
		byte[] bytes = baos.toByteArray();
		for (int i = 0, count = bytes.length, x = decodeHex.length(); i < count; i++)
			bytes[i] ^= decodeHex.charAt(i % x);
		return new String(bytes);

	}

	public static String decodeChars(short[] str, int offset, int count, int key) {
		char c[] = new char[count];
		for (int i = 0; i < count; ++i)
			c[i] = (char) (str[offset + i] ^ key);
		return new String(c);
	}
	
	public static int getKey() {
		int key = 0xffe53e47;

		key ^= HexStringDecoder.hashOf("\u06e6\u06e4\u06e0");
		return key;
	}
}
