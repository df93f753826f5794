/*
 * Does the same work as HexXorDecoder: it turns a hex string into bytes XORed with a random digit
 * string, XORs a short slice with a key to build a String, and combines a constant with
 * HexStringDecoder.decodeHex for a key.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringObfuscationUtil {
  public static boolean enabled;


  public static String decodeChars(short[] encoded, int start, int length, int key) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = (char) ((int) encoded[start + i] ^ key);
    }
    return new String(chars);
  }

  public static String decodeHex(String encoded) {
    int pos = 0;
    String encodedHex = "";
    String random = "";

    // After the loop, encodedHex is "0123456789abcde" and random holds one random decimal number
    // per pass, so its length and content change on every call.
    for (int j = 0; j < 15; j += 1) {
      encodedHex += Integer.toHexString(j);
      random += ((int) (Math.random() * 10) ^ j);
    }

    // parse hex to byte
    ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
    // Each pair of characters becomes one byte, high nibble first: "1a" becomes 26. An odd-length
    // input throws at charAt(i + 1).
    for (int i = 0; i < encoded.length(); i += 2) {
      out.write((encodedHex.indexOf(encoded.charAt(i)) << 4 |
          encodedHex.indexOf(encoded.charAt(i + 1))));
    }

    // decode byte
    byte[] decoded = out.toByteArray();
    // The random string is reused in a cycle: with randomLen 20, byte 21 is XORed with
    // random.charAt(1). Every char of random is a digit, so each byte is XORed with a value from
    // 48 to 57.
    for (int j = 0, decodedLen = decoded.length, randomLen = random.length(); j < decodedLen;
         j++) {
      decoded[j] ^= random.charAt(j % randomLen);
    }

    // index is reset to 1 on every pass
    for (; pos < decoded.length; pos = "".length() + 1) {
    }
    // Builds the String from the bytes with the platform default charset.
    return new String(decoded);
  }

  public static int computeKey() {
    return 0xffe54d72 ^ HexStringDecoder.hashOf("\u06e2\u06e4\u06e1");
  }
}
