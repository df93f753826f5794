package com.rallara.supercaculator.utils;

/**
 * Codec of the JSON texts JsonUtils keeps in the settings. The texts are kept as they are: this
 * project writes no coder for the app's hidden strings.
 */
public class StringCodec {

    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
