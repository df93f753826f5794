/*
 * Static helpers that turn encoded data back into text. decodeShorts XORs a slice of a short array
 * with one integer key, decode builds a digit key string and XORs bytes with it, and getKey mixes
 * a constant with a hash taken from HexStringDecoder.
 */
package com.rallara.supercaculator.activity.capitalnumber;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class StringDecoder {

    public static boolean initialized;

    public static int getKey() {
        return 0x1ab28c ^ HexStringDecoder.hashOf("\u06e2\u06e1\u06e4");
    }

    /**
     * Reads j shorts starting at offset i and XORs each with k, keeping the low 16 bits as a char;
     * for example s[i] = 0x44 and k = 5 give 0x41, 'A'.
     */
    public static String decodeShorts(short s[], int i, int j, int k) {
        char c[] = new char[j];
        int y;
        for( y = 0; y < j; y++)
            c[y] = (char)(s[i + y] ^ k);

        return new String(c);
    }

    /**
     * Decodes a string of hexdigits, XOR-ing the bytes with a random key
     */
    public static String decode(String s) {
        String hexdigits = "";
        String keystring = "";
        for (int i = 0; i < 15; i++) {
            hexdigits += Integer.toHexString(i);
            keystring += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream(s.length()/2);
        while (s.length() > 0) {
            int two_hexdigits =
                    (hexdigits.indexOf(s.charAt(-2)) << 4) |
                            hexdigits.indexOf(s.charAt(-1));
            bout.write(two_hexdigits);
        }

        // XOR with the key
        byte[] data = bout.toByteArray();
        for (int i = 0, n = data.length, l = keystring.length(); i < n; i++) {
            // Each byte is XORed with the character code of a key digit, cycling through the key,
            // so 0x41 with key char '3' (0x33) becomes 0x72.
            data[i] ^= keystring.charAt((i % l));
        }

        return new String(data);
    }
}
