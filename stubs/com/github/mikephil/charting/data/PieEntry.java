// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry (not served by Maven).
package com.github.mikephil.charting.data;

/**
 * One slice of a pie chart: its value.
 */
public class PieEntry {

    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
