// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (not served by Maven).
package com.github.mikephil.charting.components;

/**
 * A part of a chart that can be switched off.
 */
public abstract class ComponentBase {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
