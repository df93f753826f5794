/*
 * Runs a single-deposit interest form where the user enters a principal, a term with a unit picked
 * from a spinner, and an annual rate. Two labels show the interest and the principal plus interest
 * as soon as all three fields hold complete numbers. Each field is capped by a MaxValueWatcher,
 * and one shared ResultWatcher recomputes the result after every edit. A radio group switches
 * between a fixed rate and a term-dependent rate. In the term-dependent mode, while the unit is
 * years, edits to the term rewrite the rate field, and that rewrite in turn triggers the
 * recomputation. The fields rateMode and periodUnit carry the radio and spinner choices into this
 * logic.
 */
package com.rallara.supercaculator.activity.manageMoney;

import android.os.Bundle;
import android.support.annotation.IdRes;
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

import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;

import java.util.ArrayList;

public class SingleManageFragment extends Fragment {
    private EditText amountInput, periodInput, rateInput;
    private Spinner unitSpinner;
    private RadioGroup rateGroup;
    /**
     * 0 means the fixed-rate choice and 1 means dialButton is checked. Only the value 1 lets
     * adjustRateForPeriod change the rate.
     */
    private int rateMode = 0;
    /**
     * Holds the spinner position: 0 for years, 1 for months and 2 for days. updateResult divides
     * the term by 12 or 365 for the last two.
     */
    private int periodUnit = 0;
    private TextView totalText, gainText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(2131492999, container, false);

        this.bindViews(view);

        return view;
    }

    private void bindViews(View view){
        LinearLayout principalLayout = (LinearLayout) view.findViewById(2131296793);
        LinearLayout totalLayout = (LinearLayout) view.findViewById(2131296799);
        totalText = (TextView) view.findViewById(2131297277);
        LinearLayout gainLayout =(LinearLayout) view.findViewById(2131296834);
        gainText = (TextView) view.findViewById(2131297318);
        amountInput = (EditText) view.findViewById(2131296545);
        LinearLayout timeLayout = (LinearLayout) view.findViewById(2131296861);
        unitSpinner = (Spinner)view.findViewById(2131297105);
        periodInput = (EditText) view.findViewById(2131296583);
        LinearLayout rateLayout = (LinearLayout) view.findViewById(2131296844);
        rateInput = (EditText) view.findViewById(2131296561);
        LinearLayout rateHintLayout = (LinearLayout) view.findViewById(2131296826);
        TextView resultButton = (TextView) view.findViewById(2131297147);
        rateGroup = (RadioGroup) view.findViewById(2131296991);
        RadioButton nodialButton = (RadioButton) view.findViewById(2131296954);
        RadioButton dialButton = (RadioButton) view.findViewById(2131296969);

        // Sets the caps to 1000000000 for the principal, 1200 for the term and 100 for the rate. A
        // value above its cap, or one with more than six decimals, is reverted as it is typed.
        amountInput.addTextChangedListener(new MaxValueWatcher(amountInput, 1000000000));
        periodInput.addTextChangedListener(new MaxValueWatcher(periodInput, 1200));
        rateInput.addTextChangedListener(new MaxValueWatcher(rateInput, 100));
        // One watcher is shared by all three fields, so an edit to any of them recomputes the
        // result from the current text of every field.
        ResultWatcher resultWatcher = new ResultWatcher(amountInput, periodInput, rateInput, totalText, gainText);
        amountInput.addTextChangedListener(resultWatcher);
        periodInput.addTextChangedListener(resultWatcher);
        rateInput.addTextChangedListener(resultWatcher);

        final SingleManageFragment self = this;
        periodInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs once the new term is in place. When it rewrites the rate field, the rate
                // field's own ResultWatcher recomputes the result with the new rate.
                self.adjustRateForPeriod();
            }
        });

        this.setupUnitSpinner();
        rateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked button other than dialButton selects the fixed rate 0.35. dialButton
                // starts at 1.50 and then applies the term tiers, which only act when the unit is
                // years.
                if (group.getCheckedRadioButtonId() != 2131296969) {
                    self.rateInput.setText("0.35");
                    self.rateMode = 0;
                } else {
                    self.rateInput.setText("1.50");
                    self.rateMode = 1;
                    self.adjustRateForPeriod();
                }

            }
        });
    }

    private void updateResult(EditText amountInput, EditText periodInput, EditText rateInput, TextView totalText, TextView gainText){
        String income;

        // All three fields must be non-empty, and otherwise both labels reset to 0元.
        if (!TextUtils.isEmpty(amountInput.getText()) && !TextUtils.isEmpty(periodInput.getText()) && !TextUtils.isEmpty(rateInput.getText())){
            // A value still ending in "." is mid-typing, so the labels keep their last values
            // instead of resetting.
            if (!TextUtils.isEmpty(amountInput.getText()) && !amountInput.getText().toString().endsWith(".") && !TextUtils.isEmpty(periodInput.getText()) && !periodInput.getText().toString().endsWith(".") && !TextUtils.isEmpty(rateInput.getText()) && !rateInput.getText().toString().endsWith(".")){
                String period = periodInput.getText().toString();
                if (this.periodUnit != 0) {
                    // Converts the term to years: for example, 6 months gives 6 / 12 = 0.5.
                    period = this.periodUnit == 1 ? BigDecimalCalc.divide(periodInput.getText().toString(), "12") : BigDecimalCalc.divide(periodInput.getText().toString(), "365");
                }

                // This is simple interest: for example, 10000 for 0.5 years at 3 gives 10000 × 0.5
                // × 3 × 0.01 = 150, and a total of 10150.
                income = BigDecimalCalc.multiply(BigDecimalCalc.multiply(BigDecimalCalc.multiply(amountInput.getText().toString(), period), rateInput.getText().toString()), "0.01");
                String total = BigDecimalCalc.add(income, amountInput.getText().toString());
                // totalText receives the interest, and gainText receives the principal plus
                // interest.
                totalText.setText(DecimalUtils.formatMoney(AppUtils.formatDecimalString(income))+"元");
                gainText.setText(DecimalUtils.formatMoney(AppUtils.formatDecimalString(total))+"元");
            }

        }else {
            totalText.setText("0元");
            gainText.setText("0元");
        }
    }

    /**
     * Applies the tiered rate for the term-dependent mode: 3 or more years gives 2.75, 2 years
     * gives 2.10, and anything lower or an empty term gives 1.50. It does nothing when the unit is
     * months or days, or in fixed-rate mode.
     */
    private void adjustRateForPeriod(){
        try {
            if (this.periodUnit == 0 && this.rateMode == 1) {
                if (!TextUtils.isEmpty(this.periodInput.getText())) {
                    // A term containing a decimal point makes parseInt throw. The catch below logs
                    // it and leaves the rate unchanged.
                    int period = Integer.parseInt(this.periodInput.getText().toString());
                    if (period >= 3) {
                        this.rateInput.setText("2.75");
                    } else if (period >= 2) {
                        this.rateInput.setText("2.10");
                    } else {
                        this.rateInput.setText("1.50");
                    }
                } else {
                    this.rateInput.setText("1.50");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setupUnitSpinner(){
        // The list positions match the periodUnit values read by updateResult.
        ArrayList spinnerList= new ArrayList();
        spinnerList.add("年");
        spinnerList.add("月");
        spinnerList.add("日");
        ArrayAdapter adapter = new ArrayAdapter(this.getActivity(), 2131493040, spinnerList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.unitSpinner.setAdapter(adapter);
        final SingleManageFragment self = this;
        this.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch(i) {
                    case 0:
                        // Switching units changes no field text, so no watcher fires and
                        // updateResult has to be called directly. Only the years unit also
                        // re-applies the rate tiers.
                        self.periodUnit = 0;
                        self.periodInput.setHint("年数");
                        self.adjustRateForPeriod();
                        self.updateResult(self.amountInput, self.periodInput, self.rateInput, self.totalText, self.gainText);
                        break;
                    case 1:
                        self.periodUnit = 1;
                        self.periodInput.setHint("月数");
                        self.updateResult(self.amountInput, self.periodInput, self.rateInput, self.totalText, self.gainText);
                        break;
                    case 2:
                        self.periodUnit = 2;
                        self.periodInput.setHint("天数");
                        self.updateResult(self.amountInput, self.periodInput, self.rateInput, self.totalText, self.gainText);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * An inner class, so that afterTextChanged can call the fragment's updateResult, which also
     * reads the current periodUnit.
     */
    private class ResultWatcher implements TextWatcher {
        private EditText amountInput, periodInput, rateInput;
        private TextView totalText, gainText;
        public ResultWatcher(EditText amountInput, EditText periodInput, EditText rateInput, TextView totalText, TextView gainText){
            this.amountInput = amountInput;
            this.periodInput = periodInput;
            this.rateInput = rateInput;
            this.totalText = totalText;
            this.gainText = gainText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads all three fields afresh, so it does not matter which field was edited. It runs
            // in afterTextChanged, after any revert made by the cap watchers in onTextChanged.
            updateResult(this.amountInput, this.periodInput, this.rateInput, this.totalText, this.gainText);
        }
    }

}
