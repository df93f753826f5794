/*
 * Turns encoded data into strings. decode parses a hex string into bytes and XORs them with a key
 * string, fromShorts XORs a slice of short values with an int key to make characters, and
 * computeKey builds such an int key from HexStringDecoder.hashOf.
 */
package com.rallara.supercaculator.adapter;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
	public static int seed = 31;

	public static String decode(String hex) {
		int index = 0;
		String HEX = "";
		String KEY = "";
		for (int i = 0; i < 15; i++) {
			HEX = HEX + Integer.toHexString(i);
			KEY = KEY + (((i) ^ (int) (10 * Math.random())));
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream(hex.length() / 2);
		// Reads two characters per byte, the first as the high nibble; an odd-length input makes
		// charAt(i + 1) throw on the last character.
		for (int i = 0; i < hex.length(); i += 2) {
			os.write((HEX.indexOf(hex.charAt(i)) << 4)
					| HEX.indexOf(hex.charAt(i + 1)));
		}
		byte[] bs = os.toByteArray();
		int keyLength = KEY.length();
		for (int k = 0, j = bs.length; k < j; ++k) {
			// The key repeats: byte k is XORed with key character k % keyLength.
			bs[k] = (byte) (bs[k] ^ KEY.charAt(k % keyLength));
		}
		for (; index < bs.length; index = "".length() + 1) {
		}
		// Bytes are turned into text with the platform's default charset.
		return new String(bs);
	}

	public static int computeKey() {
		return 0xffe53e55 ^ HexStringDecoder.hashOf("\u06e6\u06e2\u06e6");
	}

	public static String fromShorts(short[] values, int start, int length,
			int key) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// Each character is the low 16 bits of value XOR key; values[start] through
			// values[start + length - 1] must all be in range.
			chars[i] = (char) (values[start + i] ^ key);
		}
		return new String(chars);
	}
}
