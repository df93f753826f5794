/*
 * Stateless helpers that build strings from numbers. shortsToString XORs each short in a slice
 * with a key and returns the chars, seedValue mixes a constant with a string's hash code, and
 * decodeHex XORs bytes with a random per-call key.
 */
package com.rallara.supercaculator.activity.mortgage;

/**
 * String obfuscation helpers.
 */
public class StringXorHelper {
    public static boolean enabled;

    /**
     * For each index, char i is (src[off+i] ^ key) truncated to 16 bits; a negative len throws
     * NegativeArraySizeException.
     */
    public static String shortsToString(short[] src, int off, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) result[i] = (char) (src[off + i] ^ key);
        return new String(result);
    }

    /**
     * This reuses HexStringDecoder.hashOf, so the result is fixed for the given literal.
     */
    public static int seedValue() {
        return 0xFFE550AE ^ HexStringDecoder.hashOf("ۡۧۥ");
    }

    public static String decodeHex(String hex) {
        String alphabet = "";
        String key = "";
        // Each key part is a random digit XORed with i, written in decimal.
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
        for (int i = 0; i < len; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        return new String(bytes);
    }
}
