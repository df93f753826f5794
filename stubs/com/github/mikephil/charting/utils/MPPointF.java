// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.MPPointF (not served by Maven).
package com.github.mikephil.charting.utils;

/**
 * A point (x, y) in pixels.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
