package com.rallara.supercaculator.prefs;

/** The real size of the default display in pixels, measured by the splash screen. */
public class IntState {

    public static int width;
    public static int height;

    public static void setValue(int widthPixels, int heightPixels) {
        width = widthPixels;
        height = heightPixels;
    }
}
