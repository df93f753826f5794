// Stand-in for com.github.jjobes:slidedatetimepicker's SlideDateTimeListener (not served by Maven).
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Receives the result of a date picker: the picked date, or a cancel.
 */
public abstract class SlideDateTimeListener {

    /**
     * Called with the date (and time) the user picked.
     */
    public abstract void onDateTimeSet(Date date);

    /**
     * Called when the user closes the picker without picking; does nothing unless overridden.
     */
    public void onDateTimeCancel() {
    }
}
