/*
 * Reports soft keyboard shows and hides by watching the height of the window's visible frame on
 * every global layout pass of the decor view. The first measurement becomes a baseline; a later
 * change of more than 200 px in either direction calls the listener with the difference and moves
 * the baseline, while smaller changes are ignored and leave it in place. observe builds an
 * instance and attaches the listener in one call.
 */
package com.rallara.supercaculator.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {
    // Last measured height of the visible window area
    int visibleHeight;
    private KeyboardVisibilityListener listener;
    private View rootView;
    public interface KeyboardVisibilityListener{
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int heightDiff);
    }
    public KeyboardUtils(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                final int height = r.height();
                System.out.println("" + height);
                // A height of 0 means nothing has been measured yet, so the first pass only
                // records the baseline and fires no callback.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                } else {
                    if (visibleHeight != height) {
                        // A drop of more than 200 px means the soft keyboard appeared
                        if (visibleHeight - height > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(visibleHeight - height);
                            }
                            // The baseline moves only after a large change, so small shifts are
                            // compared against the old value: from 1920, a height of 1800 is
                            // ignored, then 1000 fires onKeyboardShown(920).
                            visibleHeight = height;
                        } else if (height - visibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(height - visibleHeight);
                            }
                            visibleHeight = height;
                        }
                    }
                }
            }
        });
    }

    public static void observe(Activity activity, KeyboardVisibilityListener listener) {
        new KeyboardUtils(activity).setListener(listener);
    }

    private void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }
}
