/*
 * Mortgage calculator screen that collects loan inputs for three loan types, checks them and
 * launches ResultActivity with string extras. onCreate inflates the layout, then initViews looks
 * up every widget and must run before bindListeners. bindListeners wires radio groups that toggle
 * panel visibility, and attaches InputLimitWatcher instances that trim numeric fields while the
 * user types. A click on the calculate button dispatches on the checked loan type: two branches go
 * through launchCommercialResult or launchSingleResult, while the combined branch validates its
 * fields and builds its intent inline. The commercial rate is computed with BigDecimal, either as
 * a base rate shifted by an adjustment or as a base rate multiplied by a factor.
 */
package com.rallara.supercaculator.activity.mortgage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.utils.AppUtils;

import java.math.BigDecimal;

/**
 * 房贷计算器页面
 */
public class MCActivity extends ModuleActivity implements View.OnClickListener{

    /**
     * Decides which of the three input panels is visible and which branch onClick takes; any id
     * other than type_combined or type_commercial falls to the single-loan panel and branch.
     */
    private RadioGroup loanTypeGroup;

    /**
     * Single-loan inputs: amount and years go to launchSingleResult; baseRate is the rate used in
     * adjust mode, while singleFixedRateBase is the rate used in fixed mode, where it is
     * multiplied by singleFixedRate.
     */
    private EditText singleLoanAmount;
    private EditText singleLoanYears;
    private EditText baseRate;
    private EditText singleFixedRateBase;
    private EditText rateAdjustment;
    private EditText singleFixedRate;

    /**
     * Chooses adjust or fixed mode for the single loan; its listener swaps singleAdjustPanel and
     * singleFixedPanel, and onClick reads it again to pick which rate fields to send.
     */
    private RadioGroup singleRateTypeGroup;
    private LinearLayout singleAdjustPanel;
    private LinearLayout singleFixedPanel;
    /**
     * adjust_up adds the scaled adjustment to baseRate; any other checked button, or none,
     * subtracts it.
     */
    private RadioGroup singleAdjustDirectionGroup;

    /**
     * Only one of these three is VISIBLE at a time, as set by the loanTypeGroup listener.
     */
    private LinearLayout singleLoanPanel,combinedPanel,commercialPanel;

    private Button calculateButton;

    /**
     * Each mode group maps to the integer extra "mode": its equal-principal-interest button gives
     * 0, and anything else gives 1.
     */
    private RadioGroup singleLoanModeGroup;
    private RadioGroup commercialModeGroup;
    private RadioGroup combinedModeGroup;

    /**
     * commercialLoanYears is read by the combined branch, not the commercial one, which uses
     * commercialLoanYearsInput.
     */
    private EditText commercialLoanAmount,commercialLoanYearsInput,commercialRate,commercialLoanYears;

    /**
     * Combined-loan inputs: providentLoanAmount and providentRate are sent unchanged under the gjj
     * keys, and commercialPartLoan is the commercial principal sent as syLoan.
     */
    private EditText providentLoanAmount,providentRate,commercialPartLoan,combinedBaseRate;
    private EditText combinedFixedRate;

    /**
     * In adjust mode the combined commercial rate comes from combinedBaseRate and
     * combinedAdjustment; in fixed mode it comes from combinedFixedRate times combinedDiscount.
     */
    private RadioGroup combinedRateTypeGroup;
    private LinearLayout commercialFixedPanel,combinedAdjustPanel;
    private RadioGroup combinedAdjustDirectionGroup;
    /**
     * combinedDiscount gets no InputLimitWatcher, unlike combinedAdjustment.
     */
    private EditText combinedAdjustment,combinedDiscount;
    //利率表
    private RelativeLayout rateTableEntry;

    /**
     * Binds every field to its view by id. The fields stay null until this runs, so bindListeners
     * and onClick rely on it having run first. Only the calculate button gets this activity as its
     * click listener.
     */
    private void initViews(){
        // 初始化支持返回操作的标题栏
        initToolbar();
        setTitle(R.string.mc);
        loanTypeGroup = (RadioGroup) findViewById(R.id.type_loan);
        singleLoanAmount = (EditText) findViewById(R.id.single_loan);
        singleLoanYears = (EditText) findViewById(R.id.single_years);
        baseRate = (EditText) findViewById(R.id.base_rate);
        singleFixedRateBase = (EditText) findViewById(R.id.base_fixed_rate);
        rateAdjustment = (EditText) findViewById(R.id.rate_adjustment);
        singleFixedRate = (EditText) findViewById(R.id.fixed_rate);
        singleRateTypeGroup = (RadioGroup) findViewById(R.id.rate_type_group);
        singleAdjustPanel = (LinearLayout) findViewById(R.id.single_adjust_panel);
        singleFixedPanel = (LinearLayout) findViewById(R.id.single_fixed_panel);
        singleAdjustDirectionGroup = (RadioGroup)findViewById(R.id.adjust_direction_group);

        singleLoanPanel = (LinearLayout) findViewById(R.id.single_loan_panel);
        combinedPanel = (LinearLayout) findViewById(R.id.combined_panel);
        commercialPanel = (LinearLayout) findViewById(R.id.commercial_loan_panel);

        calculateButton = (Button) findViewById(R.id.calculate_btn);

        singleLoanModeGroup = (RadioGroup) findViewById(R.id.single_mode_group);
        commercialModeGroup = (RadioGroup) findViewById(R.id.group_radio_mode_com);
        combinedModeGroup = (RadioGroup) findViewById(R.id.group_radio_mode_cbd);

        commercialLoanAmount = (EditText)findViewById(R.id.single_loan_com);
        commercialLoanYearsInput = (EditText)findViewById(R.id.single_years_com);
        commercialRate = (EditText)findViewById(R.id.base_rate_com);
        commercialLoanYears = (EditText)findViewById(R.id.years_cbd);
        providentLoanAmount = (EditText)findViewById(R.id.single_loan_cbd);
        providentRate = (EditText)findViewById(R.id.base_rate_cbd);
        commercialPartLoan = (EditText)findViewById(R.id.commercial_part_loan);
        combinedBaseRate = (EditText)findViewById(R.id.base_rate_cbd_b);

        combinedFixedRate = (EditText)findViewById(R.id.base_fixed_rate_cbd);

        combinedDiscount = (EditText) findViewById(R.id.base_fixed_rate_discount_cbd);
        combinedAdjustment = (EditText)findViewById(R.id.base_fixed_rate_adjustment_cbd);

        combinedRateTypeGroup = (RadioGroup)findViewById(R.id.rate_type_group_cbd);
        commercialFixedPanel = (LinearLayout)findViewById(R.id.commercial_fixed_panel);
        combinedAdjustPanel = (LinearLayout)findViewById(R.id.combined_adjust_panel);
        combinedAdjustDirectionGroup = (RadioGroup)findViewById(R.id.adjust_direction_group_cbd);

        rateTableEntry = (RelativeLayout)findViewById(R.id.rate_table);

        ViewGroup testParent = (ViewGroup) findViewById(R.id.layout_calculator_top);

        // onClick serves only this button, so it branches on loanTypeGroup rather than on the view
        // it receives.
        calculateButton.setOnClickListener(this);

        setButtonBg(calculateButton);
    }

    /**
     *  自定义文本输入框监听，只允许最大能输入到小数点后六位，文本最大值小于边界值
     */
    private class InputLimitWatcher implements TextWatcher{
        /**
         * The watcher writes back into the same EditText it observes, so each setText re-enters
         * onTextChanged with the shortened text.
         */
        private EditText editText;
        /**
         * Upper bound checked in onTextChanged: only a value strictly greater is rejected, so a
         * value equal to maxValue is kept.
         */
        private int maxValue;
        private String previousText = "";


        public InputLimitWatcher(EditText editText,int maxValue){
            this.editText = editText;
            this.maxValue = maxValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Empty text is left alone, so clearing a field never triggers a rewrite.
               if (!TextUtils.isEmpty(s)){
                   String str = s.toString();
                   // subStr is the text from before this edit; rejecting input means putting it
                   // back. Example: typing 31 into a years field with maxValue 30 leaves 3.
                   String subStr= previousText;
                   if(str.contains(".")){
                       // A lone dot becomes "0.", which the launch methods and onClick treat as a
                       // zero rate.
                       if (str.equals(".")){
                           editText.setText("0.");
                       }else {
                           // Limits the digits after the dot to six: 1.1234567 is cut back to
                           // 1.123456.
                           if (str.substring(str.indexOf(".")+1,str.length()).length() > 6)
                               editText.setText(subStr);
                           else if (Float.parseFloat(str) > maxValue){
                               editText.setText(subStr);
                           }
                       }
                   }else {
                       if (Float.parseFloat(str) > maxValue){
                           editText.setText(subStr);
                       }

                   }
                   // Moves the cursor to the end after a rewrite by setText.
                   if (!str.equals(editText.getText().toString())) {
                       editText.setSelection(editText.length());
                   }

               }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     *  不同的  贷款类型单选  RadioGroup 的响应事件
     */
    private void bindListeners(){

        // Tapping the rate-table row only hides the soft keyboard through AppUtils; RateActivity
        // itself is opened from the options menu.
        rateTableEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(MCActivity.this);
            }
        });

        loanTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, which falls to
                // default and shows the single-loan panel.
                switch (group.getCheckedRadioButtonId()){
                    case R.id.type_combined:
                        singleLoanPanel.setVisibility(View.GONE);
                        combinedPanel.setVisibility(View.VISIBLE);
                        commercialPanel.setVisibility(View.GONE);
                        break;
                    case R.id.type_commercial:
                        singleLoanPanel.setVisibility(View.GONE);
                        combinedPanel.setVisibility(View.GONE);
                        commercialPanel.setVisibility(View.VISIBLE);
                        break;
                    default:
                        singleLoanPanel.setVisibility(View.VISIBLE);
                        combinedPanel.setVisibility(View.GONE);
                        commercialPanel.setVisibility(View.GONE);

                }
            }
        });

        // No default case: if neither rate_adjust nor rate_fixed is checked, both panels keep
        // their current visibility.
        singleRateTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.rate_adjust:
                        singleAdjustPanel.setVisibility(View.VISIBLE);
                        singleFixedPanel.setVisibility(View.GONE);
                        break;
                    case R.id.rate_fixed:
                        singleAdjustPanel.setVisibility(View.GONE);
                        singleFixedPanel.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // rate_adjust_cbd makes commercialFixedPanel visible and rate_fixed_cbd makes
        // combinedAdjustPanel visible; onClick tests the same ids when choosing which rate fields
        // to read.
        combinedRateTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.rate_adjust_cbd:
                        commercialFixedPanel.setVisibility(View.VISIBLE);
                        combinedAdjustPanel.setVisibility(View.GONE);
                        break;
                    case R.id.rate_fixed_cbd:
                        commercialFixedPanel.setVisibility(View.GONE);
                        combinedAdjustPanel.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });

        // Caps: amounts at 10000000, years at 30, rates at 100 and adjustments at 10000. Each
        // field gets its own watcher because a watcher holds a single EditText.
        singleLoanAmount.addTextChangedListener(new InputLimitWatcher(singleLoanAmount,10000000));
        singleLoanYears.addTextChangedListener(new InputLimitWatcher(singleLoanYears,30));
        // baseRate and singleFixedRate get no watcher, so their text is not length- or
        // value-limited.
        singleFixedRateBase.addTextChangedListener(new InputLimitWatcher(singleFixedRateBase,100));
        rateAdjustment.addTextChangedListener(new InputLimitWatcher(rateAdjustment,10000));

        /**
         *  商业贷款
         */
        commercialLoanAmount.addTextChangedListener(new InputLimitWatcher(commercialLoanAmount,10000000));
        commercialLoanYearsInput.addTextChangedListener(new InputLimitWatcher(commercialLoanYearsInput,30));
        commercialRate.addTextChangedListener(new InputLimitWatcher(commercialRate,100));

        /**
         *  组合贷款
         */
        providentLoanAmount.addTextChangedListener(new InputLimitWatcher(providentLoanAmount,10000000));
        // The commercial part of a combined loan has the same 10000000 cap as a standalone amount.
        commercialPartLoan.addTextChangedListener(new InputLimitWatcher(commercialPartLoan,10000000));
        commercialLoanYears.addTextChangedListener(new InputLimitWatcher(commercialLoanYears,30));
        combinedFixedRate.addTextChangedListener(new InputLimitWatcher(combinedFixedRate,100));
        combinedAdjustment.addTextChangedListener(new InputLimitWatcher(combinedAdjustment,10000));
        // Provident and commercial rates in the combined panel share the cap of 100.
        providentRate.addTextChangedListener(new InputLimitWatcher(providentRate,100));

    }

    /**
     *
     * @param singleLoanMode     贷款方式
     * @param amount             贷款金额
     * @param year               贷款年限
     * @param rate               贷款利率
     * @param isRateAdjust       是否为利率调整
     */
    private void launchSingleResult(int singleLoanMode, EditText amount, EditText year, EditText rate, boolean isRateAdjust){
        // intUp is XORed with a second constant below to produce the divisor applied to
        // rateAdjustment.
        Integer intUp = 7157491;
        // If amount, years or rate is empty, the method returns silently without any message.
        if ( !TextUtils.isEmpty(amount.getText()) && !TextUtils.isEmpty(year.getText()) && !TextUtils.isEmpty(rate.getText())){
            // The numeric test treats "0", "0.0" and similar as zero years and stops with a toast.
            if (Double.parseDouble(year.getText().toString()) == 0){
                Toast.makeText(MCActivity.this, "贷款年限不能为0",Toast.LENGTH_SHORT).show();
                return;
            }
            // "0." and "." are matched explicitly before parsing; values such as 0 or 0.000 are caught by
            // the numeric test.
            if ("0.".equals(rate.getText().toString()) || ".".equals(rate.getText().toString()) || (Double.parseDouble(rate.getText().toString()) == 0)){
                Toast.makeText(MCActivity.this, "贷款利率不能为0",Toast.LENGTH_SHORT).show();
                return;
            }
            // Amount and years are passed as strings exactly as typed, so ResultActivity does the
            // parsing.
            Intent intent = new Intent(MCActivity.this, ResultActivity.class);
            intent.putExtra("loan", amount.getText().toString());
            intent.putExtra("yearLife", year.getText().toString());
            String yearInterestRate ;
            //过滤小数点后的无效数据
            if (isRateAdjust){
                // Adjust mode: rate plus or minus rateAdjustment divided by the derived divisor.
                // rateAdjustment is not checked here; onClick only calls this method after
                // confirming it is non-empty.
                switch (singleAdjustDirectionGroup.getCheckedRadioButtonId()){
                    case R.id.adjust_up:
                        // Copies intUp through a one-element array, and the XOR on the next line
                        // turns it into the divisor.
                        int u = new int[]{intUp}[0];
                        u ^= 0x6d3697;
                        // stripTrailingZeros trims trailing zeros from the result before it is
                        // turned into the string extra.
                        yearInterestRate
                                = new BigDecimal(rate.getText().toString())
                                .add(new BigDecimal(rateAdjustment.getText().toString())
                                .divide(new BigDecimal(u))).stripTrailingZeros().toString();
                        break;

                    default:
                        int d = new int[]{intUp}[0];
                        d ^= 0x6d3697;
                        yearInterestRate
                                = new BigDecimal(rate.getText().toString())
                                .subtract(new BigDecimal(rateAdjustment.getText().toString())
                                .divide(new BigDecimal(d))).stripTrailingZeros().toString();

                }

            }else {
                // Fixed mode multiplies the base rate by singleFixedRate; for example, 4.9 and 1.1
                // give 5.39.
                yearInterestRate
                        = new BigDecimal(rate.getText().toString())
                        .multiply(new BigDecimal(singleFixedRate.getText().toString()))
                        .stripTrailingZeros().toString();
            }

            intent.putExtra("yearInterestRate", yearInterestRate);
            // mode is 0 for equal principal-and-interest and 1 otherwise, as chosen in onClick.
            intent.putExtra("mode", singleLoanMode);
            startActivity(intent);
        }
    }

    /**
     *  商业性贷款计算结果入口处理方法
     */
    private void launchCommercialResult(int commercialLoanMode,EditText amount, EditText year, EditText rate){
        // Applies the same empty and zero checks as launchSingleResult, but forwards the rate
        // unchanged, with no adjustment or multiplication step.
        if(!TextUtils.isEmpty(amount.getText()) && !TextUtils.isEmpty(year.getText()) && !TextUtils.isEmpty(rate.getText())){
            if (Double.parseDouble(year.getText().toString()) == 0){
                Toast.makeText(MCActivity.this, "贷款年限不能为0",Toast.LENGTH_SHORT).show();
                return;
            }
            if ("0.".equals(rate.getText().toString()) || (Double.parseDouble(rate.getText().toString()) == 0)){
                Toast.makeText(MCActivity.this, "贷款利率不能为0",Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intentCommercial = new Intent(MCActivity.this, ResultActivity.class);
            intentCommercial.putExtra("loan",amount.getText().toString());
            intentCommercial.putExtra("yearLife", year.getText().toString());
            String yearInterestRate = rate.getText().toString();
            intentCommercial.putExtra("yearInterestRate", yearInterestRate);
            intentCommercial.putExtra("mode", commercialLoanMode);
            startActivity(intentCommercial);

        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the checked loan type, not on the clicked view.
        switch (loanTypeGroup.getCheckedRadioButtonId()){
            case R.id.type_commercial:
                int mode;
                switch (commercialModeGroup.getCheckedRadioButtonId()){
                    case R.id.equal_principal_interest_com:
                        mode = 0;
                        break;
                    default:
                        mode = 1;

                }
                launchCommercialResult(mode, commercialLoanAmount, commercialLoanYearsInput, commercialRate);
                break;
            case R.id.type_combined:
                int combinedMode;
                switch (combinedModeGroup.getCheckedRadioButtonId()){
                    case R.id.equal_principal_interest_cbd:
                        combinedMode = 0;
                        break;
                    default:
                        combinedMode = 1;

                }
                // Adjust mode requires combinedBaseRate and combinedAdjustment; fixed mode
                // requires combinedFixedRate and combinedDiscount. The non-short-circuit &
                // evaluates both emptiness tests, which changes nothing because neither has side
                // effects.
                boolean isRateAdjust = combinedRateTypeGroup.getCheckedRadioButtonId() == R.id.rate_adjust_cbd ? true : false;
                // If any required field is empty, nothing happens and no message is shown.
                if (!TextUtils.isEmpty(commercialPartLoan.getText()) && !TextUtils.isEmpty(providentLoanAmount.getText())
                        && !TextUtils.isEmpty(providentRate.getText()) && !TextUtils.isEmpty(commercialLoanYears.getText())
                        && ((isRateAdjust ? (!TextUtils.isEmpty(combinedBaseRate.getText().toString()) & !TextUtils.isEmpty(combinedAdjustment.getText().toString()))
                        : (!TextUtils.isEmpty(combinedFixedRate.getText().toString()) & !TextUtils.isEmpty(combinedDiscount.getText().toString()) & !".".equals(combinedDiscount.getText().toString()))))){
                    // Checks run in the order provident rate, commercial rate, years; the first
                    // failure shows a toast and returns before any intent is built.
                    if ("0.".equals(providentRate.getText().toString()) || (Double.parseDouble(providentRate.getText().toString()) == 0)){
                        Toast.makeText(MCActivity.this, "公积金贷款利率不能为0",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isRateAdjust){
                        if ("0.".equals(combinedBaseRate.getText().toString()) || (Double.parseDouble(combinedBaseRate.getText().toString()) == 0)){
                            Toast.makeText(MCActivity.this, "商业贷款利率不能为0",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else {
                        if ("0.".equals(combinedFixedRate.getText().toString()) || (Double.parseDouble(combinedFixedRate.getText().toString()) == 0)){
                            Toast.makeText(MCActivity.this, "商业贷款利率不能为0",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (Double.parseDouble(commercialLoanYears.getText().toString()) == 0){
                        Toast.makeText(MCActivity.this, "贷款年限不能为0",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Keys prefixed gjj carry the provident part and keys prefixed sy carry the
                    // commercial part; loan_type 1 is sent only by this branch.
                    Intent intentCmb = new Intent(MCActivity.this, ResultActivity.class);
                    intentCmb.putExtra("gjjLoan", providentLoanAmount.getText().toString());
                    intentCmb.putExtra("gjjYearInterestRate", providentRate.getText().toString());
                    intentCmb.putExtra("syLoan", commercialPartLoan.getText().toString());
                    String syYearInterestRate;
                    if(isRateAdjust){
                        // Uses a different constant pair from launchSingleResult, XORed the same
                        // way to give the adjustment divisor.
                        Integer intUp = 1442856;
                        // adjust_up_cbd adds the scaled adjustment to combinedBaseRate; any other
                        // state subtracts it.
                        switch (combinedAdjustDirectionGroup.getCheckedRadioButtonId()){
                            case R.id.adjust_up_cbd:
                                int c = new int[]{intUp}[0];
                                c ^= 0x16044c;
                                syYearInterestRate = new BigDecimal(combinedBaseRate.getText().toString())
                                        .add(new BigDecimal(combinedAdjustment.getText().toString())
                                        .divide(new BigDecimal(c)))
                                        .stripTrailingZeros().toString();
                                break;
                            default:
                                int d = new int[]{intUp}[0];
                                d ^= 0x16044c;
                                syYearInterestRate = new BigDecimal(combinedBaseRate.getText().toString())
                                        .subtract(new BigDecimal(combinedAdjustment.getText().toString())
                                        .divide(new BigDecimal(d)))
                                        .stripTrailingZeros().toString();

                        }


                    }else {
                        // Fixed mode multiplies the commercial rate by combinedDiscount; for
                        // example, 4.9 and 1.1 give 5.39.
                        syYearInterestRate = new BigDecimal(combinedFixedRate.getText().toString())
                                .multiply(new BigDecimal(combinedDiscount.getText().toString()))
                                .stripTrailingZeros().toString();
                    }
                    intentCmb.putExtra("syYearInterestRate",syYearInterestRate);
                    intentCmb.putExtra("yearLife",commercialLoanYears.getText().toString());
                    intentCmb.putExtra("mode",combinedMode);
                    intentCmb.putExtra("loan_type", 1);
                    startActivity(intentCmb);

                }
                break;
            default:
                int singleMode;
                switch (singleLoanModeGroup.getCheckedRadioButtonId()){
                    case R.id.equal_principal_interest:
                        singleMode = 0;
                        break;
                    default:
                        singleMode = 1;

                }
                // flag true means adjust mode. Adjust mode passes baseRate as the rate argument,
                // while fixed mode passes singleFixedRateBase.
                boolean flag = singleRateTypeGroup.getCheckedRadioButtonId() == R.id.rate_adjust ? true : false;
                if(flag){
                    // Only the adjustment field is checked here, and only the factor field in the
                    // fixed branch; amount, years and rate are checked inside launchSingleResult.
                    if (!TextUtils.isEmpty(rateAdjustment.getText().toString())){
                        launchSingleResult(singleMode, singleLoanAmount, singleLoanYears, baseRate ,flag);
                    }

                }else {
                    if (!TextUtils.isEmpty(singleFixedRate.getText().toString()) && !".".equals(singleFixedRate.getText().toString())){
                        launchSingleResult(singleMode, singleLoanAmount, singleLoanYears, singleFixedRateBase ,flag);
                    }
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id passed to setContentView is computed by XORing this value with a constant.
        Integer integer = 2139384578;
        super.onCreate(savedInstanceState);
        // Must come before initViews, since findViewById searches the inflated layout.
        setContentView(new int[]{integer}[0] ^ 0x886b38);

        // initViews runs before bindListeners so the listeners attach to views that are not null.
        initViews();

        bindListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(new int[]{2136018300}[0] ^ 0x5c0d71, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens RateActivity; after the break, the superclass result is still returned for
            // every item.
            case R.id.action_rate:
                Intent intent = new Intent(MCActivity.this, RateActivity.class);
                startActivity(intent);
                break;
        }


        return super.onOptionsItemSelected(item);
    }
}
