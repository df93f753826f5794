/*
 * Computes the date and time reached by moving a chosen start by a whole number of days, hours or
 * minutes. The start is loaded from SettingsStore, falling back to now, and is saved again
 * whenever the picker sets a new one, so it carries over between visits. The spinner callback
 * records the unit in unitIndex and relabels the input, the text watcher toggles an input hint,
 * and the button parses the count, applies it to beginDate with Calendar and shows the formatted
 * result. All views are looked up and wired in initViews, which onCreateView calls after
 * inflating.
 */
package com.rallara.supercaculator.activity.date;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期推算
 */
public class DateReckFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private RelativeLayout beginDateLayout;
    private TextView beginDateView;
    private EditText countInput;
    private TextView unitLabel;
    private TextView resultView;
    /**
     * Start time in epoch milliseconds; it is set in initViews and afterward changed only by the
     * picker callback, and the calculate button reads it on each press.
     */
    private Long beginDate;
    private TextView hintView;
    private Spinner unitSpinner;
    private Button calcButton;
    private List<String> unitNames;
    //0: 天   1：小时  2：分钟
    private int unitIndex = 0;
    private ArrayAdapter<String> unitAdapter;

    private void initViews(View rootView) {
        beginDateLayout = (RelativeLayout) rootView.findViewById(0x7f0902ec);
        beginDateView = (TextView) rootView.findViewById(0x7f0903bd);
        countInput = (EditText) rootView.findViewById(0x7f09010b);
        unitLabel = (TextView) rootView.findViewById(0x7f0903d6);
        resultView = (TextView) rootView.findViewById(0x7f09042d);
        RadioGroup countRadio = (RadioGroup) rootView.findViewById(0x7f0902df);
        calcButton = (Button) rootView.findViewById(0x7f090078);
        unitSpinner = (Spinner) rootView.findViewById(0x7f09035e);
        unitNames = new ArrayList<String>();
        unitNames.add("天");
        unitNames.add("小时");
        unitNames.add("分钟");
        // The order of unitNames fixes the spinner positions that onItemSelected maps to
        // unitIndex: 0 for days, 1 for hours, 2 for minutes.
        unitAdapter = new ArrayAdapter<String>(getActivity(), 0x7f0c00b3, unitNames);
        unitAdapter.setDropDownViewResource(0x01090009);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(this);
        beginDateLayout.setOnClickListener(new BeginDateClickListener());
        hintView = (TextView) rootView.findViewById(0x7f0903d5);
        // Restores the last start chosen in the picker, or the current moment on first use;
        // BeginDateClickListener writes the same key.
        beginDate = SettingsStore.getLong("reck_begin_date_2", System.currentTimeMillis());
        beginDateView.setText(DateUtils.chineseDateTimeFormat.format(new Date(beginDate)));
        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The hint is visible only while the count field is empty and is hidden as soon as
                // it has any text.
                if (TextUtils.isEmpty(countInput.getText())) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = 0;
                //计算
                if (!TextUtils.isEmpty(countInput.getText())) {
                    // The count is parsed as an int; a negative value moves backward in time. Text
                    // that is not a valid int leaves the count at zero.
                    try {
                        count = Integer.parseInt(countInput.getText().toString());
                    } catch (NumberFormatException e) {
                        count = 0;
                    }
                }
                // An empty field, unparsable text or an explicit 0 all clear the result, rather
                // than showing the start time unchanged.
                if (count == 0) {
                    resultView.setText("");
                } else {
                    try {
                        Date d = new Date(beginDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d);
                        // Calendar.add carries into larger fields, so adding 25 hours to 23:00 on
                        // the 1st gives 00:00 on the 3rd.
                        switch (unitIndex) {
                            case 2:
                                //分钟
                                calendar.add(Calendar.MINUTE, count);
                                break;
                            case 1:
                                //小时
                                calendar.add(Calendar.HOUR, count);
                                break;
                            case 0:
                                //天
                                calendar.add(Calendar.DAY_OF_MONTH, count);
                                break;
                        }
                        d = calendar.getTime();
                        String s = DateUtils.chineseDateTimeFormat.format(d);
                        resultView.setText(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The host activity must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setButtonBg(calcButton);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(0x7f0c007f, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Spinner positions follow the order of unitNames; a position outside 0 to 2 leaves
        // unitIndex and both labels as they were.
        switch (i) {
            case 2:
                //分钟
                unitIndex = 2;
                unitLabel.setText("间隔分钟数");
                hintView.setText("请输入分钟数");
                break;
            case 1:
                //小时
                unitIndex = 1;
                unitLabel.setText("间隔小时数");
                hintView.setText("请输入小时数");
                break;
            case 0:
                //天
                unitIndex = 0;
                unitLabel.setText("间隔天数");
                hintView.setText("请输入天数");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Opens the picker for the start time; its callback is the only place beginDate changes after
     * initViews.
     */
    private class BeginDateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            // Field, label and stored value are updated together, so later
                            // calculations and the next visit use the same start; a result already
                            // shown is not recomputed until the button is pressed again.
                            beginDate = date.getTime();
                            beginDateView.setText(DateUtils.chineseDateTimeFormat.format(new Date(beginDate)));
                            SettingsStore.putLong("reck_begin_date_2", beginDate);
                        }

                        @Override
                        public void onDateTimeCancel() {

                        }
                    })
                    .setInitialDate(new Date(beginDate))
                    .setIs24HourTime(true)
                    .build()
                    .show();
        }
    }
}
