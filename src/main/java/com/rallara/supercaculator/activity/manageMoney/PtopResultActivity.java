/*
 * Shows a repayment-detail screen for an investment. It takes the principal, term, annual rate,
 * repayment type and term unit from the launching intent, fills a header view with those inputs
 * plus the computed interest and total, and then lists installments through an InstallmentAdapter.
 * Types 2 and 3 get their totals from LoanCalculator using the term in months. All other types use
 * simple interest on the term converted to years. The month count worked out for the header is
 * reused for the adapter.
 */
package com.rallara.supercaculator.activity.manageMoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.InstallmentAdapter;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.currency.LoanCalculator;

public class PtopResultActivity extends BaseActivity {
    private ListView resultList;
    /**
     * All three are decimal strings from the intent, and yearLife must hold a whole number because
     * it is parsed with Integer.parseInt.
     */
    private String money, yearLife, yearInterestRate;
    private TextView moneyText, termText, rateText, typeText, interestText, profitText;
    private LinearLayout hintLayout;
    /**
     * valueType selects the repayment type (0 to 3 are handled below), and termType is 0 for
     * years, 1 for months and anything else for days.
     */
    private int valueType, termType;
    /**
     * months feeds LoanCalculator and the adapter, while periods is the term in years as a decimal
     * string for the simple-interest path.
     */
    private int months = 0;
    private String periods = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131492930);
        setupBackToolbar();
        setTitle("回款明细");

        resultList = (ListView) findViewById(2131296871);
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        yearLife = intent.getStringExtra("yearLife");
        yearInterestRate = intent.getStringExtra("yearInterestRate");
        // Missing int extras fall back to 0, which means years and type 0, but a missing string
        // extra stays null and makes the parsing in bindResultView throw.
        valueType = intent.getIntExtra("value", 0);
        termType = intent.getIntExtra("termType", 0);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent because it is attached later as the list header.
        View headView = layoutInflater.inflate(2131493097, null);
        bindResultView(headView);

    }

    private void bindResultView(View headView) {
        LinearLayout principalLayout = (LinearLayout) headView.findViewById(2131296799);
        moneyText = (TextView) headView.findViewById(2131297244);
        LinearLayout timeLayout = (LinearLayout) headView.findViewById(2131296855);
        termText = (TextView) headView.findViewById(2131297347);
        LinearLayout rateLayout = (LinearLayout) headView.findViewById(2131296844);
        rateText = (TextView) headView.findViewById(2131297322);
        LinearLayout typeLayout = (LinearLayout) headView.findViewById(2131296826);
        typeText = (TextView) headView.findViewById(2131297285);
        interestText = (TextView) headView.findViewById(2131297354);
        profitText = (TextView) headView.findViewById(2131297318);
        hintLayout = (LinearLayout) headView.findViewById(2131296658);

        moneyText.setText(money+"元");
        rateText.setText(yearInterestRate+"%");
        // These defaults assume the term was given in months, and each branch below corrects
        // whichever of months or periods does not match the chosen unit.
        months = Integer.parseInt(yearLife);
        periods = yearLife;
        if (termType == 0){
            termText.setText(yearLife+"年");
            // For example, yearLife "2" gives periods "2" and months 24.
            months = Integer.parseInt(yearLife) * 12;
        }else if (termType == 1){
            termText.setText(yearLife+"月");
            // For example, a term of "6" months gives periods 6 / 12 = 0.5, while months stays 6.
            periods = BigDecimalCalc.divide(yearLife, "12");
        }else {
            termText.setText(yearLife+"天");
            periods = BigDecimalCalc.divide(yearLife, "365");
            // Days give no whole month count, so the LoanCalculator path and the adapter receive 0
            // months.
            months = 0;
        }

        // This is simple interest, money × years × rate × 0.01: for example, 10000 for 2 years at
        // 5 gives 10000 × 2 × 5 × 0.01 = 1000, and rawProfits is then 11000.
        String rawIncome = BigDecimalCalc.multiply(BigDecimalCalc.multiply(BigDecimalCalc.multiply(money, periods), yearInterestRate), "0.01");
        String rawProfits = BigDecimalCalc.add(rawIncome, money);
        if (valueType == 3 || valueType == 2){
            double income;
            double profits;
            if (valueType == 2){
                // The annual rate is passed as a fraction, so "5" becomes 0.05. The total is the
                // monthly payment times the month count, rounded by roundAmount, and the interest
                // is that total minus the principal.
                double monthlyPayment = LoanCalculator.monthlyPayment(Double.parseDouble(money), Double.parseDouble(BigDecimalCalc.multiply(yearInterestRate, "0.01")), months, 0);
                double rawPayment = months * monthlyPayment;
                profits = LoanCalculator.roundAmount(rawPayment);
                income = profits - Double.parseDouble(money);
            }else {
                double totalPayment = LoanCalculator.totalRepayment(Double.parseDouble(money), Double.parseDouble(BigDecimalCalc.multiply(yearInterestRate, "0.01")), months);
                profits = totalPayment;
                income = profits - Double.parseDouble(money);
            }
            profitText.setText(DecimalUtils.formatMoney(LoanCalculator.formatAmount(profits))+"元");
            interestText.setText(DecimalUtils.formatMoney(LoanCalculator.formatAmount(income))+"元");
        }else {
            interestText.setText(DecimalUtils.formatMoney(AppUtils.formatDecimalString(rawIncome))+"元");
            profitText.setText(DecimalUtils.formatMoney(AppUtils.formatDecimalString(rawProfits))+"元");
        }

        // months is cleared only after the header figures are computed, so for type 0 this changes
        // only what the adapter receives.
        if (valueType == 0){
            hintLayout.setVisibility(View.GONE);
            months = 0;
        }else {
            hintLayout.setVisibility(View.VISIBLE);
        }

        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        resultList.addHeaderView(headView);
        InstallmentAdapter adapter  = new InstallmentAdapter(months, this, money, BigDecimalCalc.multiply(yearInterestRate, "0.01"), periods, valueType);
        resultList.setAdapter(adapter);


        // There is no default branch, so any other valueType leaves the type label as the layout
        // defines it.
        switch (valueType){
            case 0:
                typeText.setText(getString(2131755514));
                break;
            case 1:
                typeText.setText(getString(2131755102));
                break;
            case 2:
                typeText.setText(getString(2131755604));
                break;
            case 3:
                typeText.setText(getString(2131755603));
                break;
        }
    }
}
