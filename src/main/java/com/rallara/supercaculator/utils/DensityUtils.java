package com.rallara.supercaculator.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp sizes to pixels with the display metrics of the given context. Results are
 * rounded to the nearest pixel.
 */
public class DensityUtils {

    /** dp to px, e.g. 10dp is 30px on a 3x screen. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Same as dpToPx. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Same as dpToPx. */
    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    /** Same as dpToPx. */
    public static int dip2px(Context context, float dip) {
        return dpToPx(context, dip);
    }

    /** sp to px; follows the user's font size setting. */
    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
