// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (not served by Maven).
package com.github.mikephil.charting.animation;

/**
 * Easing curves for chart animations: maps the elapsed share of the time (0..1) to the drawn
 * share (0..1).
 */
public class Easing {

    public enum EasingOption {
        /** Quadratic: speeds up in the first half and slows down in the second. */
        EaseInOutQuad;

        public float getInterpolation(float input) {
            float t = input * 2f;
            if (t < 1f) {
                return 0.5f * t * t;
            }
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    }
}
