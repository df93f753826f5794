// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (not served by Maven).
package com.github.mikephil.charting.components;

/**
 * The chart's description text; this plain chart draws none, so it only keeps whether it is on.
 */
public class Description extends ComponentBase {
}
