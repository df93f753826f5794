/*
 * Computes the total cost of buying a car, paid in full or with a loan, from a price plus editable
 * tax, fee and insurance fields. Each input field gets a LimitedInputWatcher that caps its value
 * and its fraction digits, and every accepted edit ends in refreshResult, which re-reads all
 * fields as strings and writes subtotals and totals through BigDecimalCalc. Editing the car price
 * also refills the fee fields from the price and the currently selected option indices. The option
 * dialogs in onClick change those indices and rewrite single fields. The isLoanMode flag, set by
 * the two tabs, decides which totals refreshResult produces, and loan instalments come from
 * LoanCalculator.
 */
package com.rallara.supercaculator.activity.car;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.currency.LoanCalculator;
import com.rallara.supercaculator.view.ActionSheetDialog;

import java.math.BigDecimal;

/**
 * 车贷计算器。
 * 包含全款/贷款两种模式，以及各项费用（购置税、车船税、保险等）计算
 */
public class CarCaculatorAtivity extends ModuleActivity implements View.OnClickListener {

    // ========== 输入框 ==========
    private EditText etCarPrice;         // 车价
    private EditText etDownPayment;      // 首付款（贷款模式）
    private EditText etLoanYears;        // 贷款年限（年）
    private EditText etLoanRate;         // 贷款利率（%）
    private EditText etPurchaseTax;      // 购置税
    private EditText etRegistrationFee;  // 上牌费
    private EditText etVehicleTax;       // 车船税
    private EditText etCompulsoryInsurance; // 交强险
    private EditText etThirdPartyInsurance; // 商业三者险
    private EditText etDamageInsurance;     // 商业车损险
    private EditText etTheftInsurance;      // 商业全车盗抢险
    private EditText etGlassInsurance;      // 商业玻璃单独破碎险
    private EditText etNoDeductible;        // 不计免赔特约险
    private EditText etOccupantInsurance;   // 无过责任险
    /**
     * Never computed from the price: it is set to 0 when the price is cleared or exactly 0,
     * otherwise it keeps what the user typed, and it always counts toward the insurance total.
     */
    private EditText etSelfIgnition;
    private EditText etDriverSeatInsurance;

    // ========== 结果展示 ==========
    private TextView tvTaxAndFees;       // 税费合计
    private TextView tvInsuranceTotal;   // 保险费合计
    private TextView tvGrandTotal;       // 总花费
    private TextView tvDownPaymentResult; // 贷款模式-首付总额
    private TextView tvLoanPrincipal;    // 贷款模式-贷款本金
    private TextView tvMonthlyPayment;   // 贷款模式-月供
    private TextView tvTotalInterest;    // 贷款模式-利息
    /**
     * Shows the tier picked in the seating dialog, while the matching premium goes into
     * etDriverSeatInsurance.
     */
    private TextView tvSeatLabel;
    private TextView tvEngineLabel;      // 车船税档显示
    private TextView tvHouseholdLabel;   // 交强险档显示
    private TextView tvThirdPartyLabel;  // 商三险保额显示
    private TextView tvOriginLabel;      // 玻璃险产地显示
    private TextView tvCashTab;          // 全款Tab
    private TextView tvLoanTab;          // 贷款Tab
    private TextView tvTotalLabel;       // 顶部标题
    private TextView tvDescLabel;        // 顶部描述

    // ========== UI 元素 ==========
    private View viewLoanRow1;           // 贷款行1
    private View viewLoanRow2;           // 贷款行2
    private LinearLayout layoutCashTab;  // 全款Tab容器
    private LinearLayout layoutLoanTab;  // 贷款Tab容器
    private View btnToggleExtra;         // 额外费用展开按钮
    private View panelExtra;             // 额外费用面板
    private View btnToggleInsurance;     // 保险展开按钮
    private View panelInsurance;         // 保险面板

    // ========== 状态 ==========
    private boolean isLoanMode = false;           // 是否贷款模式
    private int colorActive;                      // Tab激活颜色
    private int colorInactive;                    // Tab未激活颜色

    // 对话框(ActionSheetDialog)选项
    private String[] engineLabels = {"1.0L(含)以下", "1.0-1.6L(含)", "1.6-2.0L(含)",
            "2.0-2.5L(含)", "2.5-3.0L(含)", "3.0-4.0L(含)", "4.0L以上"};
    /**
     * Parallel to engineLabels: the tax at index i belongs to label i, so both arrays need the
     * same length and order, and engineIndex selects into both.
     */
    private String[] engineTaxes = {"300", "420", "480", "900", "1920", "3480", "5280"};

    private String[] householdLabels = {"家用6座以下", "家用6座及以上"};
    private String[] householdPremiums = {"950", "1100"};

    private String[] thirdPartyLabels = {"5万", "10万", "20万", "50万", "100万", "150万",
            "200万", "250万", "300万", "500万"};
    /**
     * Each premium pairs with the thirdPartyLabels entry at the same index. The chosen one also
     * feeds the no-deductible and occupant formulas.
     */
    private String[] thirdPartyPremiums = {"395", "570", "706", "956", "1246",
            "1602", "1833", "2085", "2200", "2597"};

    private String[] originNames = {"国产", "进口"};
    /**
     * These rates multiply the car price directly, e.g. 100000 × 0.0019 = 190 for the first entry.
     */
    private String[] originRates = {"0.0019", "0.0031"};

    private String[] seatLabels = {"2千", "5千", "1万", "2万"};
    /**
     * Premiums for the seat coverage tiers, paired by index with seatLabels. The default index 1
     * gives 900.
     */
    private String[] seatPremiums = {"585", "900", "1170", "1780"};

    // 当前选中索引
    private int engineIndex = 2;       // 车船税默认 1.6-2.0L
    /**
     * Each index must stay inside its arrays. The price watcher reads these indices to refill
     * fields, and the dialogs update them; e.g. household index 0 fills 950 and the default
     * third-party index 5 fills 1602.
     */
    private int householdIndex = 0;    // 交强险默认 6座以下
    private int thirdPartyIndex = 5;   // 商三险默认 150万
    private int originIndex = 0;       // 玻璃险默认 国产
    private int seatIndex = 1;         // 默认 5千

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_car_caculator);
        setupBackToolbar();
        setTitle("");

        // initViews must run after the layout above is set, since it looks up every view by id and
        // attaches the listeners.
        initViews();
    }

    private void initViews() {
        // 颜色
        colorActive = getResources().getColor(R.color.colorPrimary);
        colorInactive = getResources().getColor(R.color.tx_56);
        // With key_back_mode on, the expression yields 7, so only theme 6 with back mode off takes
        // the theme_colors branch; all other cases use tab_colors. Both arrays are read at index 0
        // for the active color and index 1 for the inactive one, so each needs at least two
        // parseable color strings.
        int theme = SettingsStore.getInt("key_set_theme", 0);
        // 开启 key_back_mode 时按主题 7 处理
        if ((SettingsStore.getBoolean("key_back_mode", false) ? 7 : theme) == 6) {
            Resources resources = getResources();
            colorActive = Color.parseColor(resources.getStringArray(R.array.theme_colors)[0]);
            colorInactive = Color.parseColor(getResources().getStringArray(R.array.theme_colors)[1]);
        } else {
            Resources resources = getResources();
            colorActive = Color.parseColor(resources.getStringArray(R.array.tab_colors)[0]);
            colorInactive = Color.parseColor(getResources().getStringArray(R.array.tab_colors)[1]);
        }

        // 展开按钮
        btnToggleExtra = findViewById(R.id.btn_toggle_extra);
        btnToggleInsurance = findViewById(R.id.btn_toggle_insurance);
        panelExtra = findViewById(R.id.panel_extra);
        panelInsurance = findViewById(R.id.panel_insurance);
        btnToggleExtra.setOnClickListener(this);
        btnToggleInsurance.setOnClickListener(this);

        // 输入框
        etCarPrice = (EditText) findViewById(R.id.et_car_price);
        // The price and each fee field accept at most 10,000,000. Every watcher ends in
        // refreshResult, so any accepted edit recomputes the totals.
        etCarPrice.addTextChangedListener(new LimitedInputWatcher(etCarPrice, 10000000));

        etDownPayment = (EditText) findViewById(R.id.et_down_payment);
        // The down payment is read only in loan mode. It may exceed the price, which refreshResult
        // treats as paying in full.
        etDownPayment.addTextChangedListener(new LimitedInputWatcher(etDownPayment, 10000000));

        etLoanYears = (EditText) findViewById(R.id.et_loan_years);
        // Years are capped at 30 but may carry decimals, e.g. 2.5, which refreshResult turns into
        // whole months.
        etLoanYears.addTextChangedListener(new LimitedInputWatcher(etLoanYears, 30));

        etLoanRate = (EditText) findViewById(R.id.et_loan_rate);
        etLoanRate.addTextChangedListener(new LimitedInputWatcher(etLoanRate, 100));

        etPurchaseTax = (EditText) findViewById(R.id.et_purchase_tax);
        etPurchaseTax.addTextChangedListener(new LimitedInputWatcher(etPurchaseTax, 10000000));

        etRegistrationFee = (EditText) findViewById(R.id.et_registration_fee);
        etRegistrationFee.addTextChangedListener(new LimitedInputWatcher(etRegistrationFee, 10000000));

        etVehicleTax = (EditText) findViewById(R.id.et_vehicle_tax);
        etVehicleTax.addTextChangedListener(new LimitedInputWatcher(etVehicleTax, 10000000));

        etCompulsoryInsurance = (EditText) findViewById(R.id.et_compulsory_insurance);
        etCompulsoryInsurance.addTextChangedListener(new LimitedInputWatcher(etCompulsoryInsurance, 10000000));

        etThirdPartyInsurance = (EditText) findViewById(R.id.et_third_party_insurance);
        etThirdPartyInsurance.addTextChangedListener(new LimitedInputWatcher(etThirdPartyInsurance, 10000000));

        etDamageInsurance = (EditText) findViewById(R.id.et_damage_insurance);
        etDamageInsurance.addTextChangedListener(new LimitedInputWatcher(etDamageInsurance, 10000000));

        etTheftInsurance = (EditText) findViewById(R.id.et_theft_insurance);
        etTheftInsurance.addTextChangedListener(new LimitedInputWatcher(etTheftInsurance, 10000000));

        etGlassInsurance = (EditText) findViewById(R.id.et_glass_insurance);
        etGlassInsurance.addTextChangedListener(new LimitedInputWatcher(etGlassInsurance, 10000000));

        etNoDeductible = (EditText) findViewById(R.id.et_no_deductible);
        etNoDeductible.addTextChangedListener(new LimitedInputWatcher(etNoDeductible, 10000000));

        etOccupantInsurance = (EditText) findViewById(R.id.et_occupant_insurance);
        etOccupantInsurance.addTextChangedListener(new LimitedInputWatcher(etOccupantInsurance, 10000000));

        etSelfIgnition = (EditText) findViewById(R.id.et_self_ignition);
        etSelfIgnition.addTextChangedListener(new LimitedInputWatcher(etSelfIgnition, 10000000));

        etDriverSeatInsurance = (EditText) findViewById(R.id.et_driver_seat_insurance);
        etDriverSeatInsurance.addTextChangedListener(new LimitedInputWatcher(etDriverSeatInsurance, 10000000));

        // 结果TextView
        tvTaxAndFees = (TextView) findViewById(R.id.tv_tax_and_fees);
        tvInsuranceTotal = (TextView) findViewById(R.id.tv_insurance_total);
        tvGrandTotal = (TextView) findViewById(R.id.tv_grand_total);
        tvDownPaymentResult = (TextView) findViewById(R.id.tv_down_payment_result);
        tvLoanPrincipal = (TextView) findViewById(R.id.tv_loan_principal);
        tvMonthlyPayment = (TextView) findViewById(R.id.tv_monthly_payment);
        tvTotalInterest = (TextView) findViewById(R.id.tv_total_interest);

        // 标签TextView引用
        tvEngineLabel = (TextView) findViewById(R.id.tv_engine_label);
        tvHouseholdLabel = (TextView) findViewById(R.id.tv_household_label);
        tvThirdPartyLabel = (TextView) findViewById(R.id.tv_third_party_label);
        tvOriginLabel = (TextView) findViewById(R.id.tv_origin_label);
        tvSeatLabel = (TextView) findViewById(R.id.tv_seat_label);

        // 贷款UI
        viewLoanRow1 = findViewById(R.id.view_loan_row1);
        viewLoanRow2 = findViewById(R.id.view_loan_row2);
        tvTotalLabel = (TextView) findViewById(R.id.tv_total_label);
        tvDescLabel = (TextView) findViewById(R.id.tv_desc_label);

        // 选项按钮
        final View btnEngine = findViewById(R.id.btn_select_engine);
        btnEngine.setOnClickListener(this);
        final View btnHousehold = findViewById(R.id.btn_select_household);
        btnHousehold.setOnClickListener(this);
        final View btnThirdParty = findViewById(R.id.btn_select_third_party);
        btnThirdParty.setOnClickListener(this);
        final View btnOrigin = findViewById(R.id.btn_select_origin);
        btnOrigin.setOnClickListener(this);
        final View btnSeatingCapacity = findViewById(R.id.btn_select_seating_capacity);
        btnSeatingCapacity.setOnClickListener(this);

        // 费用说明按钮
        findViewById(R.id.btn_info_purchase_tax).setOnClickListener(this);
        findViewById(R.id.btn_info_registration).setOnClickListener(this);
        findViewById(R.id.btn_info_engine).setOnClickListener(this);
        findViewById(R.id.btn_info_household).setOnClickListener(this);
        findViewById(R.id.btn_info_vehicle_loss).setOnClickListener(this);
        findViewById(R.id.btn_info_theft).setOnClickListener(this);
        findViewById(R.id.btn_info_origin).setOnClickListener(this);
        findViewById(R.id.btn_info_non_deductible).setOnClickListener(this);
        findViewById(R.id.btn_info_third_party).setOnClickListener(this);
        findViewById(R.id.btn_info_seating).setOnClickListener(this);

        // 模式切换Tab
        layoutCashTab = (LinearLayout) findViewById(R.id.layout_cash_tab);
        layoutLoanTab = (LinearLayout) findViewById(R.id.layout_loan_tab);
        tvCashTab = (TextView) findViewById(R.id.tv_cash_tab);
        tvLoanTab = (TextView) findViewById(R.id.tv_loan_tab);
        layoutCashTab.setOnClickListener(this);
        layoutLoanTab.setOnClickListener(this);

        // Called last because it touches the loan rows and tab texts found above. It shows the
        // cash state, which matches the default false of isLoanMode.
        updateModeViews();
    }

    /**
     * One instance is attached to each field. It rejects edits that exceed maxValue or have more
     * than six digits after the decimal point by putting back the previous text. After every
     * change it recomputes the results, and when the field is the car price it first refills the
     * derived fields.
     */
    private class LimitedInputWatcher implements TextWatcher {
        private EditText editText;
        private int maxValue;
        /**
         * Text before the pending edit, written by beforeTextChanged and used as the revert
         * target.
         */
        private String previousText = "";

        public LimitedInputWatcher(EditText editText, int maxValue) {
            this.editText = editText;
            this.maxValue = maxValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Also runs for the nested changes caused by setText inside onTextChanged, so the
            // snapshot is always the text just before the current edit.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field passes through untouched, and getTextOrZero later reads it as 0.
            if (!TextUtils.isEmpty(s)) {
                String newText = s.toString();
                // The revert restores the text as it was before this edit.
                String oldText = previousText;
                if (newText.contains(".")) {
                    // A lone dot is replaced by "0.", which getTextOrZero later reads as "0".
                    if (newText.equals(".")) {
                        editText.setText("0.");
                    } else if (newText.substring(newText.indexOf(".") + 1, newText.length()).length() > 0x6) {
                        editText.setText(oldText);
                    } else if (Float.parseFloat(newText) > maxValue) {
                        editText.setText(oldText);
                    }
                } else if (Float.parseFloat(newText) > maxValue) {
                    editText.setText(oldText);
                }
                // Only when the text was replaced: the cursor is moved to the end of the new text
                // so typing continues after it.
                if (!newText.equals(editText.getText().toString())) {
                    editText.setSelection(editText.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the car price drives the auto-fill below. Any other field goes straight to
            // refreshResult.
            if (editText == etCarPrice) {
                // 车价变化时自动填充关联费用
                String priceStr;
                if (TextUtils.isEmpty(etCarPrice.getText())) {
                    priceStr = "0";
                } else if (etCarPrice.getText().toString().endsWith(".")) {
                    return;
                } else {
                    priceStr = etCarPrice.getText().toString();
                }

                // Only the exact string "0", which includes an emptied field, zeroes every derived
                // field. Texts such as "0.0" or "00" go through the formulas instead.
                if (priceStr.equals("0")) {
                    // Each setText here fires that field's own watcher, which runs refreshResult,
                    // so the totals are recomputed once per field and once more at the end.
                    etPurchaseTax.setText("0");
                    etRegistrationFee.setText("0");
                    etVehicleTax.setText("0");
                    etCompulsoryInsurance.setText("0");
                    etThirdPartyInsurance.setText("0");
                    etDamageInsurance.setText("0");
                    etTheftInsurance.setText("0");
                    etGlassInsurance.setText("0");
                    etNoDeductible.setText("0");
                    etOccupantInsurance.setText("0");
                    etSelfIgnition.setText("0");
                    etDriverSeatInsurance.setText("0");
                } else {
                    // 购置税 = 车价 / 11.7
                    String purchaseTax = BigDecimalCalc.divideScaled(priceStr, "11.7", 0);
                    // Divided with scale 0, so a price of 117000 gives a purchase tax of 10000.
                    etPurchaseTax.setText(purchaseTax);

                    // 上牌费
                    etRegistrationFee.setText("500");

                    // 车船税（使用选中引擎列对应的值）
                    etVehicleTax.setText(engineTaxes[engineIndex]);

                    // 交强险
                    etCompulsoryInsurance.setText(householdPremiums[householdIndex]);

                    // 商三险
                    etThirdPartyInsurance.setText(thirdPartyPremiums[thirdPartyIndex]);

                    // 商车损险 = 550 + 车价 * 1.088%
                    String damageFee = BigDecimalCalc.add("550",
                            BigDecimalCalc.multiply(priceStr, "0.01088"));
                    // For a price of 100000: 100000 × 0.01088 = 1088, plus 550 gives 1638, which
                    // is then passed through reciprocal with scale 0.
                    etDamageInsurance.setText(BigDecimalCalc.reciprocal(damageFee, 0));

                    // 商全车盗抢险 = 120 + 车价 * 0.5%
                    String theftFee = BigDecimalCalc.add("120",
                            BigDecimalCalc.multiply(priceStr, "0.005"));
                    // For a price of 100000: 120 + 100000 × 0.005 = 620.
                    etTheftInsurance.setText(BigDecimalCalc.reciprocal(theftFee, 0));

                    // 玻璃险 = 车价 * 玻璃费率
                    String glassFee = BigDecimalCalc.multiply(priceStr, originRates[originIndex]);
                    // Uses the rate of the current origin index. For 100000 with index 0 that is
                    // 100000 × 0.0019 = 190.
                    etGlassInsurance.setText(BigDecimalCalc.reciprocal(glassFee, 0));

                    // 不计免赔 = (三者险+车损险) × 0.2
                    updateNoDeductible();

                    // 无过责任险 = 三者险 × 0.2
                    updateOccupantInsurance();

                    // The seat premium comes straight from the selected tier. The two update calls
                    // above read the third-party and damage fields just written, so they must stay
                    // after those setText calls. With the default indices and a price of 100000
                    // they give (1602 + 1638) × 0.2 = 648 and 1602 × 0.2 = 320.4 before the
                    // scale-0 step.
                    etDriverSeatInsurance.setText(seatPremiums[seatIndex]);
                }
            }

            // 刷新结果
            refreshResult();
        }
    }

    /** 自动计算不计免赔 = (三者险 + 车损险) × 0.2 */
    private void updateNoDeductible() {
        // Reads the fields' current text instead of recomputing them, so hand-edited premiums are
        // used. A trailing dot is stripped first, e.g. "1638." becomes "1638".
        String thirdStr = etThirdPartyInsurance.getText().toString();
        if (thirdStr.endsWith(".")) thirdStr = thirdStr.replaceAll("\\.", "");

        String damageStr = etDamageInsurance.getText().toString();
        if (damageStr.endsWith(".")) damageStr = damageStr.replaceAll("\\.", "");

        // Runs only from the price watcher and the third-party dialog. Editing the damage field by
        // hand refreshes the totals but does not update this premium.
        String sum = BigDecimalCalc.add(thirdStr, damageStr);
        String result = BigDecimalCalc.multiply(sum, "0.2");
        etNoDeductible.setText(BigDecimalCalc.reciprocal(result, 0));
    }

    /** 自动计算无过责任险 = 三者险 × 0.2 */
    private void updateOccupantInsurance() {
        // Uses the same trailing-dot handling as updateNoDeductible. The result is 20 percent of
        // the third-party premium, e.g. 570 gives 114.
        String thirdStr = etThirdPartyInsurance.getText().toString();
        if (thirdStr.endsWith(".")) thirdStr = thirdStr.replaceAll("\\.", "");

        String result = BigDecimalCalc.multiply(thirdStr, "0.2");
        etOccupantInsurance.setText(BigDecimalCalc.reciprocal(result, 0));
    }

    /** 初始化为全款模式显示 */
    private void updateModeViews() {
        // Leaves tvTotalLabel and tvDescLabel at their layout text, since only the tab click
        // handlers set those strings.
        final int vis = View.GONE;
        viewLoanRow1.setVisibility(vis);
        viewLoanRow2.setVisibility(vis);
        tvCashTab.setTextColor(colorActive);
        tvLoanTab.setTextColor(colorInactive);
    }

    /** 重新计算结果 */
    private void refreshResult() {
        // Every value is a string from getTextOrZero, so empty fields count as 0 and trailing dots
        // are dropped before BigDecimalCalc sees them.
        final String priceStr = getTextOrZero(etCarPrice);
        final String downPaymentStr = getTextOrZero(etDownPayment);
        final String loanYearsStr = getTextOrZero(etLoanYears);
        final String rateStr = getTextOrZero(etLoanRate);

        final String purchaseTax = getTextOrZero(etPurchaseTax);
        final String registrationFee = getTextOrZero(etRegistrationFee);
        final String vehicleTax = getTextOrZero(etVehicleTax);
        final String compulsoryIns = getTextOrZero(etCompulsoryInsurance);
        final String thirdPartyIns = getTextOrZero(etThirdPartyInsurance);
        final String damageIns = getTextOrZero(etDamageInsurance);
        final String theftIns = getTextOrZero(etTheftInsurance);
        final String glassIns = getTextOrZero(etGlassInsurance);
        final String noDeductibleIns = getTextOrZero(etNoDeductible);
        final String occupantIns = getTextOrZero(etOccupantInsurance);
        final String selfIgnitionIns = getTextOrZero(etSelfIgnition);
        final String driverSeatIns = getTextOrZero(etDriverSeatInsurance);

        // 税费合计
        final String taxAndFees = BigDecimalCalc.reciprocal(
                BigDecimalCalc.add(
                        BigDecimalCalc.add(purchaseTax, registrationFee),
                        BigDecimalCalc.add(vehicleTax, compulsoryIns)),
                0);
        // Purchase tax, registration fee, vehicle tax and compulsory insurance are summed in pairs
        // and passed through reciprocal with scale 0. The shown string is reused in every total
        // below.
        tvTaxAndFees.setText(taxAndFees);

        // 保险费合计
        final String insuranceTotal = BigDecimalCalc.reciprocal(
                BigDecimalCalc.add(
                        BigDecimalCalc.add(
                                BigDecimalCalc.add(thirdPartyIns, damageIns),
                                BigDecimalCalc.add(theftIns, glassIns)),
                        BigDecimalCalc.add(
                                BigDecimalCalc.add(noDeductibleIns, occupantIns),
                                BigDecimalCalc.add(selfIgnitionIns, driverSeatIns))),
                0);
        // Sums the remaining eight fields, including the self-ignition and seat fields, which are
        // never derived from the price.
        tvInsuranceTotal.setText(insuranceTotal);

        // In cash mode only tvGrandTotal is updated, and the loan result views keep whatever they
        // last showed while they are hidden.
        if (!isLoanMode) {
            // 全款模式: 车价 + 税费 + 保险
            final String total = BigDecimalCalc.reciprocal(
                    BigDecimalCalc.add(priceStr, BigDecimalCalc.add(taxAndFees, insuranceTotal)), 0);
            // Example: a price of 100000 with fees of 10000 and insurance of 5000 gives 115000.
            tvGrandTotal.setText(total);
        } else {
            // The first test holds when the down payment is larger, because price minus down
            // payment then starts with "-". The second holds when down minus price comes back as
            // exactly "0". A price of 100000 with a down payment of 120000 gives "-20000" and
            // takes this branch.
            if (BigDecimalCalc.subtract(priceStr, downPaymentStr).startsWith("-")
                    || BigDecimalCalc.subtract(downPaymentStr, priceStr).equals("0")) {
                // 首付 >= 车价: 实际全款
                final String total = BigDecimalCalc.reciprocal(
                        BigDecimalCalc.add(downPaymentStr, BigDecimalCalc.add(taxAndFees, insuranceTotal)), 0);
                tvGrandTotal.setText(total);
                tvDownPaymentResult.setText(total);
                tvLoanPrincipal.setText("0");
                tvMonthlyPayment.setText("0");
                // The interest view here shows the down payment minus the price, 20000 in the
                // example, while the principal and the instalment are both 0.
                tvTotalInterest.setText(BigDecimalCalc.subtract(downPaymentStr, priceStr));
            } else {
                // Only the exact text "0", which includes an empty years field, counts as no loan.
                // The total then uses the price rather than the down payment.
                if (loanYearsStr.equals("0")) {
                    // 贷款年限为0: 无贷款，实际全款
                    final String total = BigDecimalCalc.reciprocal(
                            BigDecimalCalc.add(priceStr, BigDecimalCalc.add(taxAndFees, insuranceTotal)), 0);
                    tvGrandTotal.setText(total);
                    tvDownPaymentResult.setText(total);
                    tvLoanPrincipal.setText("0");
                    tvMonthlyPayment.setText("0");
                    tvTotalInterest.setText("0");
                } else if (rateStr.equals("0")) {
                    // 利率为0: 不计息
                    final String firstPayment = BigDecimalCalc.add(
                            downPaymentStr, BigDecimalCalc.add(taxAndFees, insuranceTotal));
                    // A zero rate splits the principal evenly. The down payment plus fees and
                    // insurance is paid first, and the principal is divided by years × 12 to one
                    // decimal place. A price of 100000, a down payment of 28000 and 3 years give
                    // 72000 / 36 = 2000 a month.
                    tvDownPaymentResult.setText(BigDecimalCalc.reciprocal(firstPayment, 0));

                    final String loanPrincipal = BigDecimalCalc.subtract(priceStr, downPaymentStr);
                    tvLoanPrincipal.setText(BigDecimalCalc.reciprocal(loanPrincipal, 0));

                    final String months = BigDecimalCalc.multiply(loanYearsStr, "12");
                    final String monthly = BigDecimalCalc.divideScaled(loanPrincipal, months, 1);
                    tvMonthlyPayment.setText(monthly);
                    tvTotalInterest.setText("0");

                    // With no interest the grand total equals the cash total: price plus fees and
                    // insurance.
                    final String grandTotal = BigDecimalCalc.add(
                            priceStr, BigDecimalCalc.add(taxAndFees, insuranceTotal));
                    tvGrandTotal.setText(BigDecimalCalc.reciprocal(grandTotal, 0));
                } else {
                    // 正常贷款模式
                    final String principal = BigDecimalCalc.subtract(priceStr, downPaymentStr);
                    // The principal string is parsed to a double for LoanCalculator. From here on
                    // the arithmetic is in double and rounded with the helpers below.
                    final double loanAmount = Double.parseDouble(principal);
                    final double annualRate = Double.parseDouble(rateStr) / 100.0;
                    // The years field may hold a decimal such as "2.5", which the input watcher
                    // allows, so it is parsed as a double.
                    final int totalMonths = (int) Math.round(Double.parseDouble(loanYearsStr) * 12);

                    // totalMonths rounds years × 12, so 2.5 years becomes 30. The last argument to
                    // monthlyPayment is 0 here. The total repaid is months × monthly payment,
                    // rounded half up to a whole number.
                    final double monthlyRaw = LoanCalculator.monthlyPayment(loanAmount, annualRate, totalMonths, 0);
                    final double totalPayment = roundToInteger(totalMonths * monthlyRaw);

                    // 首付总额 = 首付 + 税费 + 保险
                    final String firstPayment = BigDecimalCalc.add(
                            downPaymentStr, BigDecimalCalc.add(taxAndFees, insuranceTotal));
                    // firstPayment stays an unrounded string. It is displayed after the scale-0
                    // step but parsed raw for the grand total below.
                    tvDownPaymentResult.setText(BigDecimalCalc.reciprocal(firstPayment, 0));

                    // 贷款本金
                    tvLoanPrincipal.setText(BigDecimalCalc.reciprocal(principal, 0));

                    // 月供（保留1位小数）
                    tvMonthlyPayment.setText(String.valueOf(roundOneDecimal(monthlyRaw)));

                    // 利息 = 总还款 - 本金
                    tvTotalInterest.setText(String.valueOf((int) roundToInteger(totalPayment - loanAmount)));

                    // 总花费 = 首付总额 + 总还款
                    final double firstPaymentVal = Double.parseDouble(firstPayment);
                    // In loan mode the grand total is the first payment plus everything repaid
                    // over the term, so the price enters only through the principal. The sum is
                    // rounded half up and cast to int for display.
                    double grandTotalVal = firstPaymentVal + totalPayment;
                    grandTotalVal = roundToInteger(grandTotalVal);
                    tvGrandTotal.setText(String.valueOf((int) grandTotalVal));
                }
            }
        }
    }

    /**
     * Empty text becomes "0". Text ending in a dot has every dot removed, so "250." becomes "250".
     * Any other text is returned unchanged.
     */
    private String getTextOrZero(EditText editText) {
        if (TextUtils.isEmpty(editText.getText())) return "0";
        String text = editText.getText().toString();
        if (text.endsWith(".")) {
            text = text.replaceAll("\\.", "");
        }
        return text;
    }

    /**
     * new BigDecimal(double) takes the exact binary value, and rounding mode 4 is
     * BigDecimal.ROUND_HALF_UP, so 2.5 becomes 3.0 and -2.5 becomes -3.0. The result goes back to
     * double for the callers' arithmetic.
     */
    public static double roundToInteger(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(0, 0x4);
        return bd.doubleValue();
    }

    /**
     * Rounds half up to one decimal place. Because the exact binary value is used, 0.25 gives 0.3,
     * while 0.15, which is stored slightly below, gives 0.1. The display then uses String.valueOf,
     * which shows 2000 as "2000.0".
     */
    public static double roundOneDecimal(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(1, 0x4);
        return bd.doubleValue();
    }

    // ==================== 事件处理 ====================

    @Override
    public void onClick(View v) {
        // One listener handles the tabs, panel toggles, option dialogs and info buttons,
        // dispatched by view id. Ids with no case are ignored.
        switch (v.getId()) {
            // 切换到全款
            case R.id.layout_cash_tab:
                tvCashTab.setTextColor(colorActive);
                tvLoanTab.setTextColor(colorInactive);
                viewLoanRow1.setVisibility(View.GONE);
                viewLoanRow2.setVisibility(View.GONE);
                tvTotalLabel.setText("全款总花费(元)");
                tvDescLabel.setText("裸车价+必要花费+商业保险");
                // The flag must be set before refreshResult, which branches on it.
                isLoanMode = false;
                refreshResult();
                break;

            // 切换到贷款
            case R.id.layout_loan_tab:
                tvCashTab.setTextColor(colorInactive);
                tvLoanTab.setTextColor(colorActive);
                // The loan rows become visible only here, and switching back to the cash tab hides
                // them again.
                viewLoanRow1.setVisibility(View.VISIBLE);
                viewLoanRow2.setVisibility(View.VISIBLE);
                tvTotalLabel.setText("贷款总花费(元)");
                tvDescLabel.setText("首付款总额+贷款+利息");
                isLoanMode = true;
                refreshResult();
                break;

            // 展开/收起额外费用
            case R.id.btn_toggle_extra:
                // Toggles on the current state: a panel that is VISIBLE becomes GONE, and anything
                // else, including INVISIBLE, becomes VISIBLE.
                if (panelExtra.getVisibility() == View.VISIBLE) {
                    panelExtra.setVisibility(View.GONE);
                } else {
                    panelExtra.setVisibility(View.VISIBLE);
                }
                break;

            // 展开/收起保险
            case R.id.btn_toggle_insurance:
                if (panelInsurance.getVisibility() == View.VISIBLE) {
                    panelInsurance.setVisibility(View.GONE);
                } else {
                    panelInsurance.setVisibility(View.VISIBLE);
                }
                break;

            // 选择车船税
            case R.id.btn_select_engine: {
                ActionSheetDialog dialog = new ActionSheetDialog(CarCaculatorAtivity.this);
                // Passes the labels and the current index to ActionSheetDialog. The callback
                // writes the matching tax and label, whose setText makes the vehicle tax watcher
                // recompute the totals, and stores engineIndex so later price edits refill the
                // same tax.
                dialog.setItems(engineLabels, engineIndex, new ActionSheetDialog.OnSheetItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        etVehicleTax.setText(engineTaxes[index]);
                        tvEngineLabel.setText(engineLabels[index]);
                        engineIndex = index;
                    }
                });
                dialog.create();
                dialog.show();
                break;
            }

            // 选择交强险
            case R.id.btn_select_household: {
                ActionSheetDialog dialog = new ActionSheetDialog(CarCaculatorAtivity.this);
                // Writes the household premium for the picked row, e.g. index 1 gives 1100, and
                // remembers the index for later price edits.
                dialog.setItems(householdLabels, householdIndex, new ActionSheetDialog.OnSheetItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        etCompulsoryInsurance.setText(householdPremiums[index]);
                        tvHouseholdLabel.setText(householdLabels[index]);
                        householdIndex = index;
                    }
                });
                dialog.create();
                dialog.show();
                break;
            }

            // 选择商三险
            case R.id.btn_select_third_party: {
                ActionSheetDialog dialog = new ActionSheetDialog(CarCaculatorAtivity.this);
                // Changing the third-party premium also recomputes no-deductible and occupant
                // insurance, which both depend on it. The damage premium is read as it currently
                // stands.
                dialog.setItems(thirdPartyLabels, thirdPartyIndex, new ActionSheetDialog.OnSheetItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        etThirdPartyInsurance.setText(thirdPartyPremiums[index]);
                        updateNoDeductible();
                        updateOccupantInsurance();
                        tvThirdPartyLabel.setText(thirdPartyLabels[index]);
                        thirdPartyIndex = index;
                    }
                });
                dialog.create();
                dialog.show();
                break;
            }

            // 选择玻璃险产地
            case R.id.btn_select_origin: {
                ActionSheetDialog dialog = new ActionSheetDialog(CarCaculatorAtivity.this);
                dialog.setItems(originNames, originIndex, new ActionSheetDialog.OnSheetItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Recomputes only the glass premium, from the current price and the newly
                        // picked rate; for a price of 200000, switching to index 1 gives 200000 ×
                        // 0.0031 = 620. A price of "0" or "0." writes 0 directly.
                        final String priceStr = TextUtils.isEmpty(etCarPrice.getText())
                                ? "0"
                                : etCarPrice.getText().toString();
                        if (priceStr.equals("0") || priceStr.equals("0.")) {
                            etGlassInsurance.setText("0");
                        } else {
                            // Re-reads the price field and drops a trailing dot, so "5000." is
                            // multiplied as "5000".
                            String cleanPrice = etCarPrice.getText().toString();
                            if (cleanPrice.endsWith(".")) {
                                cleanPrice = cleanPrice.replaceAll("\\.", "");
                            }
                            String glassFee = BigDecimalCalc.multiply(cleanPrice, originRates[index]);
                            etGlassInsurance.setText(BigDecimalCalc.reciprocal(glassFee, 0));
                        }
                        tvOriginLabel.setText(originNames[index]);
                        originIndex = index;
                    }
                });
                dialog.create();
                dialog.show();
                break;
            }

            // 选择保额档位
            case R.id.btn_select_seating_capacity: {
                ActionSheetDialog dialog = new ActionSheetDialog(CarCaculatorAtivity.this);
                // Only the seat premium changes. A later price edit rewrites this field from
                // seatIndex, so the choice is kept.
                dialog.setItems(seatLabels, seatIndex, new ActionSheetDialog.OnSheetItemSelectListener() {
                    @Override
                    public void onItemSelected(int index) {
                        etDriverSeatInsurance.setText(seatPremiums[index]);
                        tvSeatLabel.setText(seatLabels[index]);
                        seatIndex = index;
                    }
                });
                dialog.create();
                dialog.show();
                break;
            }

            // 费用说明
            case R.id.btn_info_non_deductible:
                // The info buttons only show fixed text, and none of them changes a field or the
                // totals.
                showInfoDialog("不计免赔特约险",
                        "(车辆损失险+第三者责任险)×20%");
                break;

            case R.id.btn_info_origin:
                showInfoDialog("玻璃单独破碎险",
                        "基础保费+裸车价格×费率");
                break;

            case R.id.btn_info_engine:
                showInfoDialog("车船税",
                        "各省不统一，以北京为例(单位/年)。\n"
                                + "1.0L(含)以下300元；1.0-1.6L(含)420元；\n"
                                + "1.6-2.0L(含)480元；2.0-2.5L(含)900元；\n"
                                + "2.5-3.0L(含)1920元；3.0-4.0L(含)3480元；\n"
                                + "4.0L以上5280元；不足一年按当年剩余月算。"
                );
                break;

            case R.id.btn_info_vehicle_loss:
                showInfoDialog("车辆损失险",
                        "基础保费+裸车价×1.0880%");
                break;

            case R.id.btn_info_seating:
                showInfoDialog("车上人员责任险",
                        "每人保费50元，可根据车辆的实际座位数填写");
                break;

            case R.id.btn_info_purchase_tax:
                showInfoDialog("购置税",
                        "裸车价÷11.7");
                break;

            case R.id.btn_info_household:
                showInfoDialog("交强险",
                        "家用6座以下950元/年，家用6座及以上1100元/年");
                break;

            case R.id.btn_info_theft:
                showInfoDialog("全车盗抢险",
                        "基础保费+裸车价格×费率");
                break;

            case R.id.btn_info_registration:
                showInfoDialog("上牌费",
                        "约500元");
                break;

            case R.id.btn_info_third_party:
                showInfoDialog("无过责任险",
                        "第三者责任险保险费×20%");
                break;
        }
    }

    /**
     * Builds a cancelable AlertDialog with a single confirm button that dismisses it, showing the
     * title and message as given.
     */
    private void showInfoDialog(String title, String content) {
        new AlertDialog.Builder(CarCaculatorAtivity.this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }
}
