// Stand-in for com.github.jjobes:slidedatetimepicker's SlideYearMonthDayPicker (not served by Maven).
package com.github.jjobes.slidedatetimepicker.yearmonthday;

import android.support.v4.app.FragmentManager;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.util.Date;

/**
 * Date picker for year, month and day only (no time), with an optional latest date.
 */
public class SlideYearMonthDayPicker extends SlideDateTimePicker {

    private SlideYearMonthDayPicker(FragmentManager fragmentManager) {
        super(fragmentManager, false);
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date maxDate;
        private boolean is24HourTime;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public SlideYearMonthDayPicker build() {
            SlideYearMonthDayPicker picker = new SlideYearMonthDayPicker(fragmentManager);
            picker.setup(listener, initialDate, maxDate, is24HourTime);
            return picker;
        }
    }
}
