// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (not served by Maven).
package com.github.mikephil.charting.components;

/**
 * The chart's legend; this plain chart draws none, so it only keeps whether it is on.
 */
public class Legend extends ComponentBase {
}
