package com.rallara.supercaculator.activity.record;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class RecordStringCodec {

    /**
     * 把 short数组 转为char数组，然后再转为 String
     * */
    public static String decodeChars(short[] cipherChars, int seed, int length, int key) {
        // Reads exactly length entries starting at index seed, so seed + length must not exceed
        // cipherChars.length or the loop throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int j = 0; j < length; j++) {
            // Each entry is XORed with key and then narrowed to a char, so only the low 16 bits of
            // the result are kept.
            chars[j] = (char) (cipherChars[seed + j] ^ key);
        }
        return new String(chars);
    }

    /**
     * 取值！
     * */
    public static int getRecordSeed(){
        return 0x1ac1d5 ^ HexStringDecoder.hashOf("" +
                "\u06e6"+
                "\u06e3"+
                "\u06df");
    }

    /**
     * decode 解码！
     * */
    public static String decodeRecordString(String base64Table) {
        String t = "";
        String n = "";
        for (int i = 0; i < 15; i++) {
            t += Integer.toHexString(i);
            n += (i ^ ((int) (Math.random() * 10)));
        }

        // The input is read two characters per byte, so an odd length makes charAt(i + 1) throw on
        // the last pair.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(base64Table.length() / 2);
        for (int i = 0; i < base64Table.length(); i += 2)
            bos.write((t.indexOf(base64Table.charAt(i)) << 4 | t.indexOf(base64Table.charAt(i + 1))));

        byte[] bs = bos.toByteArray();
        int i = bs.length;
        int length = n.length();
        for (int j = 0; j < i; j++) {
            bs[j] = (byte) (bs[j] ^ n.charAt(j % length));
        }
        // 字节数大于 1 时此循环不会结束
        for (int j = 0; j < bs.length; j = "".length() + 1) {
        }
        return new String(bs);
    }

    public static int key = 11;
}
