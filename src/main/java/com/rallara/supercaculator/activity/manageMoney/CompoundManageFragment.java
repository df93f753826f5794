/*
 * Computes compound interest from four inputs and shows the final total and the interest earned.
 * The inputs are principal, period, annual rate in percent and compounding count. onCreateView
 * inflates the layout, and bindViews finds the fields, gives each edit a MaxValueWatcher with its
 * own limit plus one shared CompoundTextWatcher, then sets up the period-unit spinner. Every text
 * change and every unit choice ends in calculate. calculate reads unitIndex, which only the
 * spinner listener writes, to turn the period into years, hands an expression to
 * ExpressionEvaluator, and formats what the evaluator leaves in totalView.
 */
package com.rallara.supercaculator.activity.manageMoney;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.currency.ExpressionEvaluator;

import java.util.ArrayList;
import java.util.List;

public class CompoundManageFragment extends Fragment {

    private EditText compoundCountEdit;
    private EditText principalEdit;
    private EditText periodEdit;
    private EditText rateEdit;
    private TextView interestView;
    private TextView totalView;

    private Spinner unitSpinner;
    /**
     * Unit of the period field, following the spinner positions: 0 is years, 1 is months, 2 is
     * days. calculate divides the period by 1, 12 or 365 to match.
     */
    private int unitIndex = 0;

    private void bindViews(View view) {
        LinearLayout actionView = (LinearLayout) view.findViewById(R.id.actionView);
        LinearLayout keyboardLayout = (LinearLayout) view.findViewById(R.id.layoutKeyboard);
        interestView = (TextView) view.findViewById(R.id.interestView);
        LinearLayout moneyLayout = (LinearLayout) view.findViewById(R.id.layoutMoneyView);
        totalView = (TextView) view.findViewById(R.id.totalView);
        TextView tv_per = (TextView) view.findViewById(R.id.tv_per);
        principalEdit = (EditText) view.findViewById(R.id.principalEdit);
        LinearLayout periodLayout = (LinearLayout) view.findViewById(R.id.layoutPeriodView);
        unitSpinner = (Spinner) view.findViewById(R.id.unitSpinner);
        periodEdit = (EditText) view.findViewById(R.id.periodEdit);
        LinearLayout rateLayout = (LinearLayout) view.findViewById(R.id.layoutRateView);
        rateEdit = (EditText) view.findViewById(R.id.rateEdit);
        LinearLayout compoundCountLayout = (LinearLayout) view.findViewById(R.id.layoutCompoundCountView);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        RadioButton btnKeyboard = (RadioButton) view.findViewById(R.id.btnKeyboard);
        RadioButton btnActions = (RadioButton) view.findViewById(R.id.btnActions);
        compoundCountEdit = (EditText) view.findViewById(R.id.compoundCountEdit);
        // Limits per field are principal 1,000,000,000, period 1200, rate 100 (percent) and
        // compounding count 10000. These are added before the calculating watcher, and a TextView
        // notifies its watchers in the order they were added.
        principalEdit.addTextChangedListener(new MaxValueWatcher(principalEdit, 1000000000));
        periodEdit.addTextChangedListener(new MaxValueWatcher(periodEdit, 1200));
        rateEdit.addTextChangedListener(new MaxValueWatcher(rateEdit, 100));
        compoundCountEdit.addTextChangedListener(new MaxValueWatcher(compoundCountEdit, 10000));
        // One watcher instance serves all four edits, so a change in any of them recomputes from
        // the current contents of all four.
        CompoundTextWatcher textWatcher = new CompoundTextWatcher(compoundCountEdit, principalEdit, periodEdit, rateEdit, interestView, totalView);
        compoundCountEdit.addTextChangedListener(textWatcher);
        principalEdit.addTextChangedListener(textWatcher);
        periodEdit.addTextChangedListener(textWatcher);
        rateEdit.addTextChangedListener(textWatcher);
        periodEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setupUnitSpinner();
    }

    /**
     * setup manage unit spinner
     */
    private void setupUnitSpinner() {
        // The list order fixes the positions that onItemSelected handles: 年 is 0, 月 is 1 and 日 is
        // 2.
        List<String> unitList = new ArrayList<>();
        unitList.add("年");
        unitList.add("月");
        unitList.add("日");
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_common_layout, unitList);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each branch records the unit, switches the period hint to match and recalculates
                // at once, so the result follows the new unit without another keystroke.
                switch (position) {
                    case 0:
                        unitIndex = 0;
                        periodEdit.setHint("年数");
                        calculate(compoundCountEdit, principalEdit, periodEdit, rateEdit, interestView, totalView);
                        break;
                    case 1:
                        unitIndex = 1;
                        periodEdit.setHint("月数");
                        calculate(compoundCountEdit, principalEdit, periodEdit, rateEdit, interestView, totalView);
                        break;
                    case 2:
                        unitIndex = 2;
                        periodEdit.setHint("天数");
                        calculate(compoundCountEdit, principalEdit, periodEdit, rateEdit, interestView, totalView);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void calculate(EditText compoundCountEdit, EditText principalEdit, EditText totalCountEdit, EditText rateEdit, TextView interestView, TextView totalView) {
        // If any field is empty, both results are reset to 0元 and no expression is evaluated.
        if (TextUtils.isEmpty(compoundCountEdit.getText()) || TextUtils.isEmpty(principalEdit.getText())
                || TextUtils.isEmpty(totalCountEdit.getText()) || TextUtils.isEmpty(rateEdit.getText())) {
            interestView.setText("0元");
            totalView.setText("0元");
            return;
        }
        if ((!TextUtils.isEmpty(principalEdit.getText()) && !principalEdit.getText().toString().endsWith(".")
                && !TextUtils.isEmpty(totalCountEdit.getText()) && !totalCountEdit.getText().toString().endsWith(".")
                && !TextUtils.isEmpty(rateEdit.getText()) && !rateEdit.getText().toString().endsWith("."))
                || !TextUtils.isEmpty(compoundCountEdit.getText())) {
            String compoundCount = compoundCountEdit.getText().toString();
            // A count of 0 would put a division by zero in the rate term below, so it is handled
            // here. The interest is 0 and the total is the principal text as typed.
            if (Integer.parseInt(compoundCount) == 0) {
                interestView.setText("0元");
                totalView.setText(principalEdit.getText().toString() + "元");
                return;

            }
            // Converts the period to years, which is the exponent unit in the expression. For
            // example, 18 months becomes 18/12 = 1.5 and 730 days becomes 730/365 = 2, while years
            // pass through unchanged.
            String time = totalCountEdit.getText().toString();
            switch (unitIndex) {
                case 0:
                default:
                    break;
                case 1:
                    time = BigDecimalCalc.divide(totalCountEdit.getText().toString(), "12");
                    break;
                case 2:
                    time = BigDecimalCalc.divide(totalCountEdit.getText().toString(), "365");
                    break;
            }
            // Builds P*((1+r*0.01/n)^n)^t with r in percent and t in years, then rewrites it with
            // × and ÷ signs. For example, principal 1000, rate 5, n 12 and 1 year give
            // 1000*((1+5*0.01/12)^12)^1, about 1051.16.
            String params = principalEdit.getText().toString() + "*((" + 1 + "+" + rateEdit.getText().toString() + "*0.01/" + compoundCount + ")^" + compoundCount + ")^" + time;
            params = params.replaceAll("\\*", "×").replaceAll("/", "÷");
            // The evaluator is given totalView, and every step after this reads the outcome back
            // from that view.
            ExpressionEvaluator evaluator = new ExpressionEvaluator(totalView);
            evaluator.calculate(params);
            // Evaluator output containing 值太大了 marks a value that is too large. Both views then
            // show the out-of-range message and formatting is skipped.
            if (!TextUtils.isEmpty(totalView.getText()) && totalView.getText().toString().contains("值太大了")) {
                totalView.setText("值太大了，超出范围");
                interestView.setText("值太大了，超出范围");
                return;
            }
            try {
                // Commas are stripped before AppUtils.formatDecimalString, the result goes through
                // DecimalUtils.formatAmount, and 元 is appended.
                String total_af = DecimalUtils.formatAmount(AppUtils.formatDecimalString(totalView.getText().toString().replaceAll(",", "")));
                totalView.setText(total_af + "元");
                if (!TextUtils.isEmpty(totalView.getText())) {
                    // 计算利息
                    String replace = totalView.getText().toString().replaceAll(",", "");
                    // Interest is taken from the displayed total, so commas and 元 are removed
                    // first. For example, 1,051.16元 becomes 1051.16, and with principal 1000 the
                    // difference is 51.16.
                    String total = replace.replaceAll("元", "");
                    String minuend = BigDecimalCalc.subtract(total, principalEdit.getText().toString());
                    String difference = DecimalUtils.formatAmount(AppUtils.formatDecimalString(minuend));
                    interestView.setText(difference + "元");
                }

            } catch (Exception e) {
                // Any exception from formatting or subtracting replaces both results with the
                // out-of-range message.
                totalView.setText("值太大了，超出范围");
                interestView.setText("值太大了，超出范围");
                return;
            }

        }
    }

    /**
     * Keeps the views it was built with and recomputes in afterTextChanged, so each edit triggers
     * one calculation with the text already updated.
     */
    private class CompoundTextWatcher implements TextWatcher {

        private EditText compoundCountEdit;
        private EditText principalEdit;
        private EditText periodEdit;
        private EditText rateEdit;
        private TextView interestView;
        private TextView totalView;

        /**
         * Arguments arrive in the order principal, period, rate, then the interest view and the
         * total view, which is the order bindViews passes them.
         */
        public CompoundTextWatcher(EditText compoundCountEdit, EditText et1, EditText et2, EditText et3, TextView tv1, TextView tv2) {
            this.compoundCountEdit = compoundCountEdit;
            this.principalEdit = et1;
            this.periodEdit = et2;
            this.rateEdit = et3;
            this.interestView = tv1;
            this.totalView = tv2;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            calculate(compoundCountEdit, principalEdit, periodEdit, rateEdit, interestView, totalView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is added to the container by
        // the fragment manager. bindViews wires the listeners before the view is handed back.
        View view = inflater.inflate(R.layout.fragment_compound_manage, container, false);
        bindViews(view);
        return view;
    }

}
