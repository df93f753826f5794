/*
 * Fragment that shows one date in both Gregorian and lunar form and lets the user pick another
 * with a CalendarPickerDialog. bindViews starts from today's date by building it through
 * LunarDateHolder, then fills the two rows with DateUtils.formatChineseDate, passing true for the
 * Gregorian form and false for the lunar one. When the dialog reports a choice, the fragment
 * stores the date and mode and rewrites both rows, putting first whichever calendar form the user
 * picked in. LunarDateHolder turns a year, a 1-12 month and a day into a ChineseCalendar, in solar
 * or lunar terms.
 */
package com.rallara.supercaculator.activity.date;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.util.Util;
import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import com.rallara.supercaculator.utils.DateUtils;
import com.rallara.supercaculator.view.CalendarPickerDialog;

import java.util.Calendar;

/**
 * 转化公历农历的fragment
 */

public class TransformGreLun extends Fragment {

    private RelativeLayout dateRow;
    private TextView gregorianDateView;
    private TextView lunarDateView;

    /**
     * The date shown in both rows; both formats are always produced from this one Calendar.
     */
    private Calendar selectedDate;

    /**
     * Mode of the last date chosen in the dialog: true for Gregorian, false for lunar.
     */
    private boolean isGregorian;
    /**
     * Starts on today's date as a solar date. The month is shifted to 1-12 because
     * LunarDateHolder expects that range.
     */
    private void bindViews(View view){
        Object[] object=new Object[6];
        object[5] = new Integer(8005613);
        object[2] = new Integer(9341945);
        object[3] = new Integer(2137928292);
        object[0] = new Integer(2134801271);
        object[1] = new Integer(2139351655);
        object[4] = new Integer(2132488313);
        Calendar calendar = Calendar.getInstance();
        LunarDateHolder holder = new LunarDateHolder(calendar.get(Calendar.YEAR), calendar.get(((Integer) object[5])^8005615) + 1, calendar.get(((Integer) object[2])^9341948), true);
        selectedDate = holder.getCalendar();
        dateRow = (RelativeLayout) view.findViewById(((Integer) object[3])^6762632);
        gregorianDateView = (TextView) view.findViewById(((Integer) object[0])^3635402);
        lunarDateView = (TextView) view.findViewById(((Integer) object[1])^9104970);
        // Element 0 of the label array goes with the Gregorian form and element 1 with the lunar
        // form.
        gregorianDateView.setText(getResources().getStringArray(((Integer) object[4])^1585277)[0] + DateUtils.formatChineseDate(selectedDate, true));
        lunarDateView.setText(getResources().getStringArray(((Integer) object[4])^1585277)[1] + DateUtils.formatChineseDate(selectedDate, false));

        final TransformGreLun fragment=this;
        dateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarPickerDialog dlg = new CalendarPickerDialog(getContext());
                dlg.setCancelable(false);
                dlg.setCanceledOnTouchOutside(true);   //点击外边要关闭
                dlg.show();

                // The dialog always opens on today in Gregorian mode, not on the date shown at
                // that moment.
                dlg.setDate(Calendar.getInstance(), true);   //设置公历
                dlg.setDateListener(new CalendarPickerDialog.OnDateChosenListener() {
                    @Override
                    public void onDateChosen(Calendar calendar, boolean isGregorian) {
                        Integer j = new Integer(2134638051);
                        TransformGreLun tList = fragment;
                        tList.isGregorian = isGregorian;
                        tList.selectedDate = calendar;
                        int field = j^3735015;
                        if (isGregorian){
                            tList.gregorianDateView.setText(tList.getResources().getStringArray(field)[0] +
                                    DateUtils.formatChineseDate(calendar, true));
                            tList.lunarDateView.setText(tList.getResources().getStringArray(field)[1] +
                                    DateUtils.formatChineseDate(tList.selectedDate, false));

                        }else{
                            // For a lunar pick the rows swap content: the first row gets label 1
                            // with the lunar form and the second gets label 0 with the Gregorian
                            // form.
                            tList.gregorianDateView.setText(tList.getResources().getStringArray(field)[1] +
                                    DateUtils.formatChineseDate(calendar, false));
                            tList.lunarDateView.setText(tList.getResources().getStringArray(field)[0] +
                                    DateUtils.formatChineseDate(tList.selectedDate, true));

                        }

                    }
                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        Integer layout = new Integer(2138550183);
        View v=inflater.inflate(layout^8105774,container,false);
        bindViews(v);
        return v;
    }

    /**
     * Builds a ChineseCalendar from public fields; the calendar is made once in the constructor,
     * so changing the fields afterwards does not change it.
     */
    public static class LunarDateHolder {

        public ChineseCalendar calendar;

        public int year;
        public int month;
        public int day;
        public boolean isSolar = false;
        public LunarDateHolder(int year, int month, int day, boolean isSolar) {// month is setting by 1-12
            this.year = year;
            this.month = month;
            this.day = day;
            this.isSolar = isSolar;

            initCalendar();
        }

        private void initCalendar() {
            if (isSolar){//公历
                // A month of 1 becomes 0 here, matching ChineseCalendar's 0-11 solar months.
                calendar = new ChineseCalendar( year,month - 1,day);// in this class month is setting by 0-11
            }else{
                // Lunar months are passed through Util.convertMonthSwayToMonthLunarByYear together with the year before constructing
                // the calendar.
                calendar = new ChineseCalendar(true,year,Util.convertMonthSwayToMonthLunarByYear(month,year),day);
            }
        }

        /**
         * Returns the stored ChineseCalendar itself rather than a copy, typed as a
         * java.util.Calendar.
         */
        public Calendar getCalendar() {
            return calendar;
        }

    }
}
