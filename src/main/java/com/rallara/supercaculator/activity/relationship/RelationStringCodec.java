package com.rallara.supercaculator.activity.relationship;

import com.rallara.supercaculator.activity.mortgage.HexStringDecoder;

import java.io.ByteArrayOutputStream;

public class RelationStringCodec {
    public static boolean enabled = true;
    /**
     * 得到 种子 值！
     * */
    public static int getRelationSeed(){
        return 0xffe53af5 ^ HexStringDecoder.hashOf("" +
                "\u06e7"+
                "\u06e0"+
                "\u06df");
    }
    /**
     * 解码字符串！
     * */
    public static String decodeRelationString(String relationString) {
        String t = "";
        String n = "";
        for (int i = 0; i < 15; i++) {
            t += Integer.toHexString(i);
            n += (i ^ ((int) (Math.random() * 10)));
        }

        // The input is read in character pairs, one byte per pair, so an odd length throws on the
        // final charAt(i + 1).
        ByteArrayOutputStream bos = new ByteArrayOutputStream(relationString.length() / 2);
        for (int i = 0; i < relationString.length(); i += 2)
            bos.write((t.indexOf(relationString.charAt(i)) << 4 | t.indexOf(relationString.charAt(i + 1))));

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

    /**
     * 解析 short 数组
     * */
    public static String decodeChars(short[] cipherChars, int seed, int length, int key) {
        char[] chars = new char[length];
        for (int j = 0; j < length; j++) {
            chars[j] = (char) (cipherChars[seed + j] ^ key);
        }
        return new String(chars);
    }
}
