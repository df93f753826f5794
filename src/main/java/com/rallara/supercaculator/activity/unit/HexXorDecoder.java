/*
 * Turns a hex string into bytes and XORs them with a digit string built afresh on each call.
 * decodeChars XORs a slice of shorts with an int key to build a String. computeKey combines a
 * constant with HexStringDecoder.decodeHex.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class HexXorDecoder {
  public static int seed = 94;

  public static int computeKey() {
    return 0x1aa785 ^ HexStringDecoder.hashOf("\u06df\u06e4\u06e4");
  }

  public static String decodeHex(String encoded) {
    int pos = 0;
    String encodedHex = "";
    String random = "";
    // j runs 0..14, so encodedHex becomes "0123456789abcde" and random gets one decimal number (a
    // random digit 0-9 XOR j) per pass, so its length differs between calls.
    for (int j = 0; j < 15; j += 1) {
      encodedHex += Integer.toHexString(j);
      random += ((int) (Math.random() * 10) ^ j);
    }
    // parse hex to byte
    ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
    // Reads characters in pairs, so an odd-length input throws StringIndexOutOfBoundsException at
    // charAt(i + 1). The pair "1a" gives 1 << 4 | 10 = 26.
    for (int i = 0; i < encoded.length(); i += 2) {
      out.write((encodedHex.indexOf(encoded.charAt(i)) << 4 |
          encodedHex.indexOf(encoded.charAt(i + 1))));
    }
    // decode byte
    byte[] encoded2 = out.toByteArray();
    int encoded2Len = encoded2.length;
    int randomLen = random.length();
    while (encoded2Len > 0) {
      encoded2[-1] ^= random.charAt(-1 % randomLen);
    }

    // index is reset to 1 on every pass
    for (; pos < encoded2.length; pos = "".length() + 1) {
    }
    return new String(encoded2);
  }

  /**
   * Reads length shorts starting at start and XORs each with key. For example, key 1 with {0x49,
   * 0x68} gives 0x48 and 0x69, which is "Hi".
   */
  public static String decodeChars(short[] encoded, int start, int length, int key) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = (char) ((int) encoded[start + i] ^ key);
    }
    return new String(chars);
  }

}
