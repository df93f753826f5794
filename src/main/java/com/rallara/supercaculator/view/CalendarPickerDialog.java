/*
 * Shows a date picker dialog whose calendar view switches between Gregorian and lunar display as
 * an indicator moves between index 0 and index 1. Views are looked up and wired in onCreate, so
 * setDate only works once the dialog has been created, for example after show(). Indicator changes
 * flip the calendar mode and record it in solarMode. The OK button reads the picked calendar and
 * passes it, with that mode, to the OnDateChosenListener, while cancel only notifies and closes.
 */
package com.rallara.supercaculator.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rallara.supercaculator.R;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import java.util.Calendar;

public class CalendarPickerDialog extends Dialog implements View.OnClickListener, IndicatorView.OnIndicatorChangedListener {

    private GregorianLunarCalendarView calendarView;
    private Button okButton, cancelButton;
    private IndicatorView indicator;
    private OnDateChosenListener dateListener;
    /**
     * True while index 0 (Gregorian) is selected and false after index 1 (lunar); its value is
     * reported to the listener on OK.
     */
    private boolean solarMode = true;

    public CalendarPickerDialog(Context context) {
        super(context, R.style.CalendarDialog);
    }

    /**
     * Converts dp to pixels, rounding to nearest: 480 dp at density 2.625 gives 1260.0 + 0.5,
     * truncated to 1260.
     */
    private int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((value) * scale + 0.5f);
    }

    private int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Sizes the dialog to 90% of screen width, capped at 480 dp, with content-wrapping height,
     * centred. Example: a 2560 px screen at density 2 gives 2304, above the 960 px cap, so 960 is
     * used.
     */
    private void adjustWindowSize() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (getScreenWidth(getContext()) * 0.90);
        if (lp.width > dpToPx(getContext(), 480)) {
            lp.width = dpToPx(getContext(), 480);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private void showSolarView() {
        calendarView.toGregorianMode();
    }

    private void showLunarView() {
        calendarView.toLunarMode();
    }

    @Override
    public void onIndicatorChanged(int oldIndex, int newIndex) {
        if (newIndex == 0) {
            showSolarView();
            solarMode = true;
        } else if (newIndex == 1) {
            showLunarView();
            solarMode = false;
        }
    }

    /**
     * The calendar is always initialised first; for a lunar date, the switch to lunar mode and the
     * indicator move are posted to run 100 ms later rather than immediately.
     */
    public void setDate(Calendar calendar, boolean isSolar) {
        calendarView.init(calendar, true);
        if (!isSolar){
            indicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onIndicatorChanged(0, 1);
                    indicator.setIndex(1);
                }
            }, 100);
        }
    }

    public void setDateListener(OnDateChosenListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_ok_button:
                // The picked calendar is read before dismiss(), and the listener is notified after
                // the dialog closes.
                Calendar calendar = calendarView.getCalendarData().getCalendar();
                dismiss();
                if (dateListener != null) {
                    dateListener.onDateChosen(calendar, solarMode);
                }
                break;
            case R.id.date_cancel_button:
                if (dateListener != null) {
                    dateListener.onCancel();
                }
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_solar_holiday_holder_root);
        adjustWindowSize();

        calendarView = findViewById(R.id.gac);
        indicator = findViewById(R.id.indicator);
        indicator.setOnIndicatorChangedListener(this);

        indicator.setBackgroundColor(Color.parseColor("#ffffff"));

        okButton = findViewById(R.id.date_ok_button);
        cancelButton = findViewById(R.id.date_cancel_button);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public interface OnDateChosenListener {
        void onDateChosen(Calendar calendar, boolean isSolar);

        void onCancel();
    }
}
