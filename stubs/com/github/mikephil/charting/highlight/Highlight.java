// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight (not served by Maven).
package com.github.mikephil.charting.highlight;

/**
 * A highlighted value: x is the index of the slice in a pie chart.
 */
public class Highlight {

    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
