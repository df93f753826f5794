/*
 * Opens a year-month-day slide picker when the date row is tapped. The picker starts at the
 * activity's current date and allows no day later than today. Its result goes to a DateSetListener
 * that writes it into the same activity.
 */
package com.rallara.supercaculator.activity.record;

import android.view.View;

import com.github.jjobes.slidedatetimepicker.yearmonthday.SlideYearMonthDayPicker;
import com.rallara.supercaculator.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

class DatePickerClickListener implements View.OnClickListener {

    final AddAccountActivity activity;

    DatePickerClickListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Date initialDate = new Date();
        // Set to now, so the picker offers no future day.
        Date maxDate = new Date();

        try {
            // If time cannot be parsed in slash form, the picker starts at today instead.
            initialDate = DateUtils.slashDateFormat.parse(activity.time);
        } catch (ParseException e) {
            initialDate = new Date();
        }

        new SlideYearMonthDayPicker.Builder(activity.getSupportFragmentManager())
                .setListener(new DateSetListener(this))
                .setInitialDate(initialDate)
                .setMaxDate(maxDate)
                .setIs24HourTime(true)
                .build()
                .show();
    }
}
