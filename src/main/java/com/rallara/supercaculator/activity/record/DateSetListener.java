/*
 * Receives the date picked in the slide date picker and writes it back to the owning
 * AddAccountActivity. The ISO form goes into time, which is the value saved, and dateText shows
 * the slash form.
 */
package com.rallara.supercaculator.activity.record;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.rallara.supercaculator.utils.DateUtils;

import java.util.Date;

class DateSetListener extends SlideDateTimeListener {

    final DatePickerClickListener picker;

    DateSetListener(DatePickerClickListener picker) {
        this.picker = picker;
    }

    @Override
    public void onDateTimeSet(Date date) {
        picker.activity.time = DateUtils.isoDateFormat.format(new Date(date.getTime()));
        picker.activity.dateText.setText(DateUtils.slashDateFormat.format(new Date(date.getTime())));
    }

    /**
     * Cancelling leaves time and dateText unchanged.
     */
    @Override
    public void onDateTimeCancel() {
        // button cancel
    }
}
