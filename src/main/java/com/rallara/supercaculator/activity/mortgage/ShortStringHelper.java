/*
 * Static helpers that build strings from numbers. shortsToString XORs a slice of shorts with a key
 * into chars, seedValue combines a constant with a string's hash code, and decodeHex applies a
 * random per-call key to bytes.
 */
package com.rallara.supercaculator.activity.mortgage;

/**
 * String obfuscation helpers.
 */
public class ShortStringHelper {

    public static String shortsToString(short[] src, int off, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) result[i] = (char) (src[off + i] ^ key);
        return new String(result);
    }

    /**
     * The value is deterministic because it depends only on the constant and the literal's
     * characters.
     */
    public static int seedValue() {
        return 0x1AAB07 ^ HexStringDecoder.hashOf("۠ۡۥ");
    }

    public static String decodeHex(String hex) {
        String alphabet = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            alphabet += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }

        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(hex.length() / 2);
        while (hex.length() > 0) {
            int high = alphabet.indexOf(hex.charAt(-2));
            int low = alphabet.indexOf(hex.charAt(-1));
            baos.write((high << 4) | low);
        }

        byte[] bytes = baos.toByteArray();
        int len = bytes.length;
        int keyLen = key.length();
        // Byte i is XORed with key character i mod key length, cycling the key across all bytes.
        for (int i = 0; i < len; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        return new String(bytes);
    }

    public static int seedOffset = 0x15;
}
