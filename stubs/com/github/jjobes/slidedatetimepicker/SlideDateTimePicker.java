// Stand-in for com.github.jjobes:slidedatetimepicker's SlideDateTimePicker (not served by Maven).
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker: shows a date dialog, then a time dialog, and reports the result to its
 * listener.
 */
public class SlideDateTimePicker {

    private final FragmentManager fragmentManager;
    private final PickerDialogFragment fragment = new PickerDialogFragment();

    protected SlideDateTimePicker(FragmentManager fragmentManager, boolean withTime) {
        this.fragmentManager = fragmentManager;
        fragment.withTime = withTime;
    }

    protected void setup(SlideDateTimeListener listener, Date initialDate, Date maxDate, boolean is24HourTime) {
        fragment.listener = listener;
        fragment.initialDate = initialDate;
        fragment.maxDate = maxDate;
        fragment.is24HourTime = is24HourTime;
    }

    /**
     * A null listener is accepted here, and every result is then dropped, unlike the library,
     * whose show() throws a NullPointerException when no listener was set.
     */
    public void show() {
        fragment.show(fragmentManager, PickerDialogFragment.TAG);
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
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

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            SlideDateTimePicker picker = new SlideDateTimePicker(fragmentManager, true);
            picker.setup(listener, initialDate, null, is24HourTime);
            return picker;
        }
    }

    /**
     * Picks a date with the framework's DatePickerDialog and, when asked, then the time with a
     * TimePickerDialog, and hands the result to the listener.
     */
    public static class PickerDialogFragment extends DialogFragment {

        public static final String TAG = "slideDateTimePicker";

        SlideDateTimeListener listener;
        Date initialDate;
        Date maxDate;
        boolean is24HourTime;
        boolean withTime;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            if (initialDate != null) {
                calendar.setTime(initialDate);
            }
            // The library picks the date and time in one dialog with two tabs. This stub shows the
            // framework date dialog first, and only from its callback opens a separate time
            // dialog.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    calendar.set(year, month, dayOfMonth);
                    if (withTime) {
                        pickTime(calendar);
                    } else if (listener != null) {
                        listener.onDateTimeSet(calendar.getTime());
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (maxDate != null) {
                dialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onDateTimeCancel();
                            }
                        }
                    });
            return dialog;
        }

        private void pickTime(final Calendar calendar) {
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    if (listener != null) {
                        listener.onDateTimeSet(calendar.getTime());
                    }
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24HourTime);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onDateTimeCancel();
                            }
                        }
                    });
            dialog.show();
        }
    }
}
