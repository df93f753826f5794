// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter (not served by Maven).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Writes a slice value (already in percent) with one decimal and a "%" sign, e.g. 40 → "40.0 %".
 */
public class PercentFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
