/*
 * Computes interest and total repayment live while the user edits principal, term and annual rate,
 * and on demand launches PtopResultActivity with the raw inputs. bindViews wires everything:
 * value-cap watchers plus one shared ResultWatcher on the three inputs, click handling for the
 * repayment-method row and the calculate button, the restored repayment method, and the term-unit
 * spinner. Every input change, method choice or unit change ends in updateResults, which reads the
 * shared fields termType, repayMethod and themeMode. bindViews must run before any recalculation,
 * because updateResults uses calcBtn and the other views it binds.
 */
package com.rallara.supercaculator.activity.manageMoney;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.currency.LoanCalculator;

import java.util.ArrayList;
import java.util.List;

public class PtopManageFragment extends Fragment implements View.OnClickListener {


    private LinearLayout repayMethodLy;

    /**
     * Handles the two views registered in bindViews; each is matched by identity, so the method
     * dialog opens only from its row.
     */
    @Override
    public void onClick(View v) {

       if (v == repayMethodLy) {

            // The dialog rows come from a string array resource; picking index 0 to 3 sets
            // repayMethod, and any higher index leaves the previous method in place.
            final String[] items = getResources().getStringArray(0x7f03000a);
            new AlertDialog.Builder(getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    repayMethod = 0;
                                    break;
                                case 1:
                                    repayMethod = 1;
                                    break;
                                case 2:
                                    repayMethod = 2;
                                    break;
                                case 3:
                                    repayMethod = 3;
                                    break;
                            }
                            showRepayMethod(repayMethod);
                            // The choice is saved under key_replay_method so that bindViews
                            // restores it the next time the view is created; the results are then
                            // recomputed with the new method before the dialog closes.
                            SettingsStore.putInt("key_replay_method", repayMethod);
                            updateResults(principalInput,periodInput,rateInput,interestView,totalView);
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (v == calcBtn) {
            // Only the method is passed in; startResult reads termType straight from the field.
            startResult(principalInput,periodInput,rateInput,repayMethod);
        }

    }

    private TextView interestView;
    private TextView totalView;
    private TextView calcBtn;

    private EditText periodInput;
    private EditText principalInput;
    private EditText rateInput;
    /**
     * 期限类型
     * 0:年
     * 1:月
     * 2:日
     */
    private int termType;
    private Spinner monthOrYearSpinner;
    /**
     * 还款方式
     * 取值0-3，方式2和3的总额单独计算
     */
    private int repayMethod;
    private TextView repayMethodTxt;
    /**
     * Theme number resolved in bindViews; the value 7 selects the darker disabled and label colors
     * that updateResults and the spinner listener apply.
     */
    private int themeMode;

    /**
     * A fragment needs a public no-argument constructor so it can be recreated. The defaults here
     * are a year term and method 0, but bindViews later replaces repayMethod with the stored
     * value.
     */
    public PtopManageFragment() {
        // Required empty public constructor
        this.termType = 0;
        this.repayMethod = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(0x7f0c0084, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View parent) {
        // Read once per view creation, so a theme change shows here only after the view is
        // rebuilt.
        themeMode = SettingsStore.getInt("key_set_theme", 0);
        if (SettingsStore.getBoolean("key_back_mode", false)){
            themeMode = 7;
        }

        LinearLayout mainLy = (LinearLayout) parent.findViewById(0x7f090243);
        interestView = (TextView) parent.findViewById(0x7f090427);
        totalView = (TextView) parent.findViewById(0x7f090428);
        calcBtn = (TextView) parent.findViewById(0x7f090460);
        principalInput = (EditText) parent.findViewById(0x7f09012a);
        LinearLayout repaymentMethodCon = (LinearLayout) parent.findViewById(0x7f090247);
        monthOrYearSpinner = (Spinner) parent.findViewById(0x7f0902a7);
        periodInput = (EditText) parent.findViewById(0x7f09012c);
        LinearLayout rateCon = (LinearLayout) parent.findViewById(0x7f090245);
        rateInput = (EditText) parent.findViewById(0x7f09012b);
        LinearLayout saveTypeCon = (LinearLayout) parent.findViewById(0x7f090244);
        repayMethodLy = (LinearLayout) parent.findViewById(0x7f090246);
        repayMethodTxt = (TextView) parent.findViewById(0x7f090429);

        // The caps are 1000000000 for principal, 1200 for term and 100 for rate. These watchers
        // are added before the shared result watcher, so they come earlier in each field's watcher
        // list.
        principalInput.addTextChangedListener(new MaxValueWatcher(principalInput, 1000000000));
        periodInput.addTextChangedListener(new MaxValueWatcher(periodInput, 1200));
        rateInput.addTextChangedListener(new MaxValueWatcher(rateInput, 100));

        // One watcher instance serves all three fields; whichever field changes, it recomputes
        // from all three.
        ResultWatcher watcher = new ResultWatcher(principalInput,periodInput,rateInput,interestView,totalView);
        principalInput.addTextChangedListener(watcher);
        periodInput.addTextChangedListener(watcher);
        rateInput.addTextChangedListener(watcher);

        calcBtn.setOnClickListener(this);
        repayMethodLy.setOnClickListener(this);
        // Restores the last chosen method; this has to follow the lookup of repayMethodTxt, which
        // showRepayMethod writes to.
        repayMethod = SettingsStore.getInt("key_replay_method", 0);
        showRepayMethod(repayMethod);

        // Done last, because the spinner listener calls updateResults, which needs every bound
        // view and the restored repayMethod.
        setupTermSpinner();

    }

    /**
     * Sets the label only for methods 0 to 3; any other value leaves the previous text. The
     * parameter shadows the field of the same name.
     */
    private void showRepayMethod(int repayMethod) {
        switch (repayMethod) {
            case 0:
                repayMethodTxt.setText(getString(0x7f1001fa));
                break;
            case 1:
                repayMethodTxt.setText(getString(0x7f10005e));
                break;
            case 2:
                repayMethodTxt.setText(getString(0x7f100254));
                break;
            case 3:
                repayMethodTxt.setText(getString(0x7f100253));
                break;
        }
    }

    /**
     * Works in two stages. First it sets the button state and zero results based only on whether a
     * field is empty. Then it returns early if any field is still incomplete, and otherwise
     * computes and shows interest and total.
     */
    private void updateResults(EditText principalInput,EditText periodInput,EditText rateInput,TextView interestView,TextView totalView) {
        if(TextUtils.isEmpty(principalInput.getText()) || TextUtils.isEmpty(periodInput.getText()) || TextUtils.isEmpty(rateInput.getText())){
            // With any field empty, both results show zero and the button is disabled, dimmed to a
            // color that depends on themeMode.
            interestView.setText("0元");
            totalView.setText("0元");

            calcBtn.setEnabled(false);
            if(themeMode == 7){
                calcBtn.setTextColor(Color.parseColor("#292929"));
            }else{
                calcBtn.setTextColor(Color.parseColor("#dadada"));
            }

        }else{
            calcBtn.setEnabled(true);
            calcBtn.setTextColor(Color.parseColor("#ffa127"));
        }

        // Input ending in a dot, such as "12.", counts as still being typed: the button stays
        // enabled and the figures already shown are left unchanged.
        if (TextUtils.isEmpty(principalInput.getText())
                || principalInput.getText().toString().endsWith(".")
                || TextUtils.isEmpty(periodInput.getText())
                || periodInput.getText().toString().endsWith(".")
                || TextUtils.isEmpty(rateInput.getText())
                || rateInput.getText().toString().endsWith(".")) {
            return;
        }

        // periods, a decimal string in years, feeds the simple-interest formula, while periodsInt,
        // a month count, feeds the method 2 and 3 calculations.
        String periods = periodInput.getText().toString();
        double periodsValue = Double.parseDouble(periods);
        int periodsInt = (int) periodsValue;

        // Example: a year term of "2" keeps periods at "2" and gives periodsInt 24; a month term
        // of "6" gives periods 6/12 = "0.5" and periodsInt 6; a day term of "365" gives periods
        // "1".
        if(termType==0){
            periodsInt = (int) (periodsValue * 12);
        }else if (termType == 1) {
            periods = BigDecimalCalc.divide(periods, "12");
        } else {
            periods = BigDecimalCalc.divide(periods, "365");
            // In day mode the spinner resets repayMethod to 0 and disables the method row, so the
            // branch that reads periodsInt is not taken from this mode.
            periodsInt = 0;
        }

        // Simple interest is principal × years × rate × 0.01. For principal 10000, 2 years and
        // rate 5 that is 10000 × 2 × 5 × 0.01 = 1000, giving a total of 11000.
        String tempInterest = BigDecimalCalc.multiply(principalInput.getText().toString(), periods);
        tempInterest = BigDecimalCalc.multiply(tempInterest, rateInput.getText().toString());
        tempInterest = BigDecimalCalc.multiply(tempInterest, "0.01");
        String total = BigDecimalCalc.add(tempInterest, principalInput.getText().toString());

        // 方式2和3按期数单独计算总额
        if(repayMethod ==3 || repayMethod == 2){
            double finalMonthlyRepayment;
            // Both paths pass the rate as a fraction (rate × 0.01, so 5 becomes 0.05) together
            // with the month count. Method 2 multiplies the compoundTotal result by periodsInt and
            // applies roundToCents, while method 3 uses fixedTotal as it is.
            if(repayMethod == 2){
                finalMonthlyRepayment = LoanCalculator.roundToCents(periodsInt *
                        LoanCalculator.compoundTotal(Double.parseDouble(principalInput.getText().toString()),
                                Double.parseDouble(BigDecimalCalc.multiply(rateInput.getText().toString(),"0.01")),periodsInt,0));
            }else{
                finalMonthlyRepayment = LoanCalculator.fixedTotal(Double.parseDouble(principalInput.getText().toString()),
                        Double.parseDouble(BigDecimalCalc.multiply(rateInput.getText().toString(),"0.01")),periodsInt);
            }
            totalView.setText(DecimalUtils.formatMoney(LoanCalculator.roundMoney(finalMonthlyRepayment)) + "元");
            // Interest here is the computed total minus the principal, each passed through
            // roundMoney and formatMoney for display.
            interestView.setText(DecimalUtils.formatMoney(LoanCalculator.roundMoney(finalMonthlyRepayment -
                    Double.parseDouble(principalInput.getText().toString())))+ "元");
        }else{
            // Methods 0 and 1 both show the simple-interest figures computed above.
            interestView.setText(DecimalUtils.formatMoney(AppUtils.formatDecimalString(tempInterest)) + "元");
            totalView.setText(DecimalUtils.formatMoney(AppUtils.formatDecimalString(total)) + "元");
        }
    }

    /**
     * Keeps its own references to the views. Only afterTextChanged acts, so each recalculation
     * sees the field's final text for that edit.
     */
    private class ResultWatcher implements TextWatcher {

        private EditText periodInput;
        private EditText principalInput;
        private EditText rateInput;
        private TextView interestView;
        private TextView totalView;

        public ResultWatcher(EditText principalInput,EditText periodInput,EditText rateInput,TextView interestView,TextView totalView) {
            this.principalInput = principalInput;
            this.periodInput = periodInput;
            this.rateInput = rateInput;
            this.interestView = interestView;
            this.totalView = totalView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateResults(principalInput,periodInput,rateInput,interestView,totalView);
        }
    }

    /**
     * Validates before launching: empty fields return silently, and a zero term or a zero rate
     * shows a toast and returns.
     */
    private void startResult(EditText principalInput,EditText periodInput,EditText rateInput,int repayMethod) {
        if (TextUtils.isEmpty(principalInput.getText()) ||
                TextUtils.isEmpty(periodInput.getText()) ||
                TextUtils.isEmpty(rateInput.getText())  ){
            return;
        }

        if(Double.parseDouble(periodInput.getText().toString())==0){
            Toast.makeText(getActivity(),"存款期限不能为0",Toast.LENGTH_SHORT).show();
            return;
        }

        // "0." is tested as text first; any other rate is rejected when it parses to exactly zero.
        if("0.".equals(rateInput.getText().toString())||Double.parseDouble(rateInput.getText().toString())==0){
            Toast.makeText(getActivity(),"年利率不能为0",Toast.LENGTH_SHORT).show();
            return;
        }

        // The extras carry the typed strings as they are, with the method under "value" and the
        // unit under "termType"; a month term therefore goes over as a month count, not converted
        // to years.
        Intent resultIntent = new Intent(getActivity(), PtopResultActivity.class);
        resultIntent.putExtra("money", principalInput.getText().toString());
        resultIntent.putExtra("yearLife", periodInput.getText().toString());
        resultIntent.putExtra("yearInterestRate", rateInput.getText().toString());
        resultIntent.putExtra("value", repayMethod);
        resultIntent.putExtra("termType", termType);
        startActivity(resultIntent);
    }


    /**
     * Spinner positions 0, 1 and 2 match the termType values for years, months and days. The
     * listener sets termType, the input hint and the state of the method row, then recomputes.
     */
    private void setupTermSpinner() {
        List<String> data = new ArrayList<>();
        data.add("年");
        data.add("月");
        data.add("日");

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), 0x7f0c00b0, data);
        adapter.setDropDownViewResource(0x01090009);
        monthOrYearSpinner.setAdapter(adapter);
        monthOrYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        termType = 1;
                        periodInput.setHint("月数");


                        // Switching back to months or years re-enables the method row but keeps
                        // repayMethod as it is, which is 0 after a day selection.
                        repayMethodLy.setEnabled(true);
                        if(themeMode == 7){
                            repayMethodTxt.setTextColor(Color.parseColor("#f3f3f3"));
                        }else{
                            repayMethodTxt.setTextColor(Color.parseColor("#252525"));
                        }

                        updateResults(principalInput,periodInput,rateInput,interestView,totalView);
                        break;
                    case 2:
                        termType = 2;
                        periodInput.setHint("天数");

                        // Days allow only method 0: the row is disabled and dimmed, and
                        // repayMethod is reset to 0 in memory only. It is not saved under
                        // key_replay_method, so the stored choice comes back when the view is next
                        // created.
                        repayMethodLy.setEnabled(false);
                        if(themeMode == 7){
                            repayMethodTxt.setTextColor(Color.parseColor("#292929"));
                        }else{
                            repayMethodTxt.setTextColor(Color.parseColor("#dadada"));
                        }
                        repayMethod = 0;
                        showRepayMethod(repayMethod);

                        updateResults(principalInput,periodInput,rateInput,interestView,totalView);
                        break;
                    case 0:
                        termType = 0;
                        periodInput.setHint("年数");

                        repayMethodLy.setEnabled(true);
                        if(themeMode == 7){
                            repayMethodTxt.setTextColor(Color.parseColor("#f3f3f3"));
                        }else{
                            repayMethodTxt.setTextColor(Color.parseColor("#252525"));
                        }

                        updateResults(principalInput,periodInput,rateInput,interestView,totalView);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }




}
