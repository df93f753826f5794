// Stand-in for com.githang:status-bar-compat, which no registry serves: it sets the status bar colour.
package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {

    /** Gives the window's status bar the colour (the bar takes a colour from Android 5.0 on). */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
