/*
 * Shows the span between two chosen date-times in several forms. Both ends are restored from
 * SettingsStore (defaulting to now) and formatted into beginDateText and endDateText. Those
 * strings go to DateUtils helpers whose outputs fill the result views, while the signed day
 * difference comes from DateFormatUtil using the raw millisecond values. Tapping either row opens
 * a picker through DatePickClickListener, which updates the chosen end, saves it, and repeats the
 * same refresh that initViews performs on creation. onCreateView must call initViews before
 * bindListeners, because bindListeners attaches to layouts that initViews looks up.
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

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.DateFormatUtil;
import com.rallara.supercaculator.utils.DateUtils;

import java.util.Date;

/**
 * 日期间隔
 */
public class DateSpaceFragment extends Fragment {

    private RelativeLayout beginLayout;
    private TextView beginView;
    private RelativeLayout endLayout;
    private TextView endView;
    /**
     * Formatted copies of beginDate and endDate; the DateUtils helpers receive these strings, so
     * each must be refreshed whenever its millisecond value changes.
     */
    private String beginDateText;
    private String endDateText;
    private Long beginDate;
    private Long endDate;
    private TextView daysView;
    private TextView monthsView;
    private TextView yearsView;
    private TextView detailView;
    private TextView hintView;
    private TextView diffView;
    private TextView summaryView;
    /**
     * Tags that tell DatePickClickListener which end it edits; any target other than beginTarget
     * is treated as the end.
     */
    private int beginTarget = 1;
    private int endTarget = 2;

    private class DatePickClickListener implements View.OnClickListener {

        private int target = 0;

        public DatePickClickListener(int target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            // Chooses which stored time the picker opens at, so it starts from the end being
            // edited.
            long initDateTime = beginDate;
            if (target == beginTarget) {
                initDateTime = beginDate;
            } else {
                initDateTime = endDate;
            }
            new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            //点击设置完毕后的回调,参数就是时间
                            if (target == beginTarget) {
                                // Only the edited end changes; the other end keeps its value and
                                // text.
                                beginDate = date.getTime();
                                beginDateText = DateUtils.chineseDateTimeFormat.format(new Date(beginDate));
                                beginView.setText(beginDateText);
                                SettingsStore.putLong("begin_date_2", beginDate);
                            } else {
                                endDate = date.getTime();
                                endDateText = DateUtils.chineseDateTimeFormat.format(new Date(endDate));
                                endView.setText(endDateText);
                                SettingsStore.putLong("end_date_2", endDate);
                            }
                            // The text fields were updated above, so these helpers see the new
                            // value; every result view is refreshed on each change, in the same
                            // order as in initViews.
                            DateUtils.showDateDifference(beginDateText, endDateText, summaryView, hintView);
                            daysView.setText(DateUtils.daysBetween(beginDateText, endDateText) + "天");
                            detailView.setText(DateUtils.weeksAndDaysBetween(beginDateText, endDateText));
                            monthsView.setText(DateUtils.hoursMinutesBetween(beginDateText, endDateText));
                            yearsView.setText(DateUtils.minutesBetween(beginDateText, endDateText));
                            // When the begin is later, dayDifference is called with the earlier
                            // time first and the sign is added as text: a result of 3 is shown as
                            // -3天, while 0 is shown as 0天 rather than -0天.
                            if ((beginDate > endDate)) {
                                if (DateFormatUtil.dayDifference(endDate, beginDate) != 0) {
                                    diffView.setText("-" + DateFormatUtil.dayDifference(endDate, beginDate) + "天");
                                } else {
                                    diffView.setText(DateFormatUtil.dayDifference(endDate, beginDate) + "天");
                                }

                            } else {
                                diffView.setText(DateFormatUtil.dayDifference(beginDate, endDate) + "天");
                            }
                        }

                        @Override
                        public void onDateTimeCancel() {
                            //点击取消时候的回调
                        }
                    })
                    //设置初始日期
                    .setInitialDate(new Date(initDateTime))
                    //设置是否为24小时模式
                    .setIs24HourTime(true)
                    .build()
                    .show();
        }
    }

    private void bindListeners() {
        beginLayout.setOnClickListener(new DatePickClickListener(beginTarget));

        endLayout.setOnClickListener(new DatePickClickListener(endTarget));
    }

    private void initViews(View rootView) {
        beginLayout = (RelativeLayout) rootView.findViewById(0x7f0902ec);
        beginView = (TextView) rootView.findViewById(0x7f0903bd);
        endLayout = (RelativeLayout) rootView.findViewById(0x7f0902f9);
        endView = (TextView) rootView.findViewById(0x7f0903e7);
        daysView = (TextView) rootView.findViewById(0x7f0903d5);
        detailView = (TextView) rootView.findViewById(0x7f090461);
        hintView = (TextView) rootView.findViewById(0x7f090409);
        summaryView = (TextView) rootView.findViewById(0x7f090464);
        // Both ends are restored from the keys written by the picker callback, falling back to the
        // current moment.
        beginDate = SettingsStore.getLong("begin_date_2", System.currentTimeMillis());
        monthsView = (TextView) rootView.findViewById(0x7f0903f7);
        yearsView = (TextView) rootView.findViewById(0x7f090406);
        diffView = (TextView) rootView.findViewById(0x7f090462);
        endDate = SettingsStore.getLong("end_date_2", System.currentTimeMillis());
        // The text must be formatted before the DateUtils calls below, which take these strings
        // rather than the millisecond values.
        beginDateText = DateUtils.chineseDateTimeFormat.format(new Date(beginDate));
        endDateText = DateUtils.chineseDateTimeFormat.format(new Date(endDate));
        beginView.setText(beginDateText);
        endView.setText(endDateText);
        DateUtils.showDateDifference(beginDateText, endDateText, summaryView, hintView);
        daysView.setText(DateUtils.daysBetween(beginDateText, endDateText) + "天");
        detailView.setText(DateUtils.weeksAndDaysBetween(beginDateText, endDateText));
        monthsView.setText(DateUtils.hoursMinutesBetween(beginDateText, endDateText));
        yearsView.setText(DateUtils.minutesBetween(beginDateText, endDateText));
        // Uses the same sign handling as the picker callback, so the first display matches later
        // refreshes.
        if (beginDate > endDate) {
            if (DateFormatUtil.dayDifference(endDate, beginDate) != 0) {
                diffView.setText("-" + DateFormatUtil.dayDifference(endDate, beginDate) + "天");
            } else {
                diffView.setText(DateFormatUtil.dayDifference(endDate, beginDate) + "天");
            }
        } else {
            diffView.setText(DateFormatUtil.dayDifference(beginDate, endDate) + "天");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(0x7f0c0080, container, false);
        initViews(root);
        // Listeners are attached after initViews so the layouts they attach to are already looked
        // up.
        bindListeners();
        return root;
    }
}
