/*
 * Sets one of three theme resources on a non-null activity: theme 6 and theme 7 each pick their
 * own, and every other value picks a shared default.
 */
package com.rallara.supercaculator.activity.unit;

import android.app.Activity;

public class ThemeHelper {

  public static void applyTheme(Activity activity, int theme) {
    if (activity == null)
      return;
    final int themeId;
    if (theme == 6) {
      themeId = 2131821122;
    } else if (theme == 7) {
      themeId = 2131821079;
    } else {
      themeId = 2131821100;
    }
    activity.setTheme(themeId);
  }
}
