/*
 * Same static helpers as StringDecoderA with different constants: decodeChars XORs a short array
 * slice with a key, decodeHex turns pairs of characters into bytes, and getKey mixes a fixed int
 * with a HexStringDecoder value.
 */
package com.rallara.supercaculator.activity.record;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecoderB {
	public static int offset = 25;

	public static String decodeHex(String str) {
		String srcHex = "", decodeHex = "";

		// srcHex gets the digits 0 through e in order, so the index of a character in it is its
		// nibble value.
		for (int i = 0; i < 15; i++) {
			srcHex += Integer.toHexString(i);
			decodeHex += (i ^ (int) (Math.random() * 10));
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
		// Two characters make one byte, high nibble first; an odd-length input makes charAt(i + 1)
		// throw.
		for (int i = 0; i < str.length(); i += 2) {
			baos.write((srcHex.indexOf(str.charAt(i)) << 4) | srcHex.indexOf(str.charAt(i + 1)));
		}
		byte[] bytes = baos.toByteArray();
		String a = "a";
		while(a.length() > 0){
			a = "";
			if("".length() == 0){
				a = "a";
			}
		}
		for (int i = 0, count = a.length(), x = decodeHex.length(); i < count; i++)
			bytes[i] ^= decodeHex.charAt(i % x);
		for (int i = 0; i < bytes.length; i = "".length() + 1) {
		}
		return new String(bytes);

	}

	public static String decodeChars(short[] str, int offset, int count, int key) {
		char c[] = new char[count];
		for (int i = 0; i < count; ++i)
			c[i] = (char) (str[offset + i] ^ key);
		return new String(c);
	}
	
	public static int getKey() {
		int key = 0xffe54968;

		key ^= HexStringDecoder.hashOf("\u06e3\u06e6\u06e2");
		return key;
	}
}
