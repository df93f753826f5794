/*
 * Shows the outcome of a loan calculation. onCreate reads the loan type, the repayment mode and
 * the user's inputs from the launching Intent, then inflates a header for either a single loan or
 * a two-part combination loan. It fills that header with the first monthly payment, total
 * repayment and interest, all computed through LoanCalculator. The same inputs go to a
 * LoanScheduleAdapter that supplies the list rows, and the header sits above them. All work
 * happens once in onCreate, and the view fields are set there and not touched afterwards.
 */
package com.rallara.supercaculator.activity.mortgage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.LoanScheduleAdapter;
import com.rallara.supercaculator.utils.currency.LoanCalculator;

/**
 * 贷款结果界面，使用ListView展示数据和结果
 */
public class ResultActivity extends BaseActivity {

    private ListView listView;
    /**
     * Both header layouts carry these ids, so both branches bind them, and the mode label is
     * filled after the branch for either loan type.
     */
    private TextView modeLabel, totalText;

    // 普通贷款
    private TextView loanAmountText, rateText, yearsText, paymentText, interestText;
    // 组合贷款
    private TextView gjjLoanText, gjjRateText, gjjYearsText;
    private TextView syLoanText, syRateText, syYearsText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setupBackToolbar();

        setTitle(R.string.result_loan_title);

        listView = (ListView) findViewById(R.id.list_view);

        // A missing loan_type or mode extra defaults to 0, which picks the single-loan branch and
        // the mode 0 calculation.
        int loanType = getIntent().getIntExtra("loan_type", 0);
        int mode = getIntent().getIntExtra("mode", 0);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View itemHeaderView = null;
        LoanScheduleAdapter loanScheduleAdapter = null;

        if (loanType == 0) {//普通贷款
            itemHeaderView = layoutInflater.inflate(R.layout.item_header_loan_normal, null);
            loanAmountText = (TextView) itemHeaderView.findViewById(R.id.loan_amount_text);
            rateText = (TextView) itemHeaderView.findViewById(R.id.rate_text);
            yearsText = (TextView) itemHeaderView.findViewById(R.id.years_text);
            modeLabel = (TextView) itemHeaderView.findViewById(R.id.mode_label);
            totalText = (TextView) itemHeaderView.findViewById(R.id.result_total_text);
            interestText = (TextView) itemHeaderView.findViewById(R.id.interest_text);
            paymentText = (TextView) itemHeaderView.findViewById(R.id.result_text);

            String amountStr = getIntent().getStringExtra("loan");
            String rateStr = getIntent().getStringExtra("yearInterestRate");
            String yearStr = getIntent().getStringExtra("yearLife");

            // Inputs arrive as strings: the amount is scaled by 10000 and the rate is a percent,
            // so amount 100, rate 4.9 and 30 years give loan 1000000, rate 0.049 and month 360. A
            // missing or non-numeric extra throws here, and the activity does not finish creating.
            double loan = Double.parseDouble(amountStr) * 10000;
            double rate = Double.parseDouble(rateStr) / 100;
            int month = Integer.parseInt(yearStr) * 12;

            double firstPayment = LoanCalculator.firstMonthPayment(loan, rate, month, mode);
            totalText.setText("\uffe5" + LoanCalculator.formatAmount(firstPayment));
            loanAmountText.setText(amountStr + "\u4e07\u5143");
            rateText.setText(rateStr + "%");
            yearsText.setText(yearStr + "\u5e74");

            double totalPayment;
            // In mode 0 the total is month times the first payment, so the code treats that mode's
            // payment as the same every month; any other mode asks LoanCalculator for the total
            // directly.
            if (mode == 0) {
                totalPayment = LoanCalculator.roundAmount(month * firstPayment);
            } else {
                totalPayment = LoanCalculator.totalRepayment(loan, rate, month);
            }
            paymentText.setText(LoanCalculator.formatAmount(totalPayment));
            // Interest is the total repayment minus the scaled principal, not minus the raw input
            // amount.
            interestText.setText(LoanCalculator.formatAmount(totalPayment - loan));
            loanScheduleAdapter = new LoanScheduleAdapter(this, loan, rate, month, mode);
        } else {
            itemHeaderView = layoutInflater.inflate(R.layout.item_header_loan_combination, null);
            modeLabel = (TextView) itemHeaderView.findViewById(R.id.mode_label);
            totalText = (TextView) itemHeaderView.findViewById(R.id.result_total_text);
            gjjLoanText = (TextView) itemHeaderView.findViewById(R.id.gjj_loan_text);
            gjjRateText = (TextView) itemHeaderView.findViewById(R.id.gjj_rate_text);
            gjjYearsText = (TextView) itemHeaderView.findViewById(R.id.gjj_years_text);
            syLoanText = (TextView) itemHeaderView.findViewById(R.id.sy_loan_text);
            syRateText = (TextView) itemHeaderView.findViewById(R.id.sy_rate_text);
            syYearsText = (TextView) itemHeaderView.findViewById(R.id.sy_years_text);
            interestText = (TextView) itemHeaderView.findViewById(R.id.interest_text);
            paymentText = (TextView) itemHeaderView.findViewById(R.id.result_text);

            String gjjAmount = getIntent().getStringExtra("gjjLoan");
            String gjjRate = getIntent().getStringExtra("gjjYearInterestRate");
            String syAmount = getIntent().getStringExtra("syLoan");
            String syRate = getIntent().getStringExtra("syYearInterestRate");
            // Both parts share one term, so this single yearLife value fills both year fields and
            // the month count.
            String yearLife = getIntent().getStringExtra("yearLife");
            gjjLoanText.setText(gjjAmount + "\u4e07\u5143");
            gjjRateText.setText(gjjRate + "%");
            gjjYearsText.setText(yearLife + "\u5e74");

            syLoanText.setText(syAmount + "\u4e07\u5143");
            syRateText.setText(syRate + "%");
            syYearsText.setText(yearLife + "\u5e74");

            double loan = Double.parseDouble(gjjAmount) * 10000;
            double rate = Double.parseDouble(gjjRate) / 100;
            double loan1 = Double.parseDouble(syAmount) * 10000;
            double rate1 = Double.parseDouble(syRate) / 100;
            int month = Integer.parseInt(yearLife) * 12;

            double firstPayment = LoanCalculator.firstMonthPayment(loan, rate, month, mode);

            double firstPayment1 = LoanCalculator.firstMonthPayment(loan1, rate1, month, mode);
            // The headline figure is the sum of the two parts' first payments.
            totalText.setText("\uffe5" + LoanCalculator.formatAmount(firstPayment + firstPayment1));

            double totalPayment;
            if (mode == 0) {
                // Mode 0 multiplies the sum of each part's monthly payment by month, and
                // roundAmount is applied once to that combined product rather than per part.
                double everyPayment = LoanCalculator.monthlyPayment(loan, rate, month, mode);
                double everyPayment1 = LoanCalculator.monthlyPayment(loan1, rate1, month, mode);
                totalPayment = LoanCalculator.roundAmount(month * (everyPayment + everyPayment1));
            } else {
                // Any other mode adds the two parts' totals as they come back, with no further
                // roundAmount call.
                double totalPayment0 = LoanCalculator.totalRepayment(loan, rate, month);
                double totalPayment1 = LoanCalculator.totalRepayment(loan1, rate1, month);
                totalPayment = totalPayment0 + totalPayment1;
            }
            paymentText.setText(LoanCalculator.formatAmount(totalPayment));
            interestText.setText(LoanCalculator.formatAmount(totalPayment - (loan + loan1)));
            // The adapter receives both parts' principal and rate along with the shared month
            // count and mode.
            loanScheduleAdapter = new LoanScheduleAdapter(this, loan, rate, loan1, rate1, month, mode);
        }

        if (mode == 0) {
            modeLabel.setText(getString(R.string.loan_mode_0));
        } else {
            modeLabel.setText(getString(R.string.loan_mode_1));
        }

        // The header is added before setAdapter, an order that older ListView versions require. It
        // also takes list position 0, so adapter rows are shifted by one in list positions.
        listView.addHeaderView(itemHeaderView);
        listView.setAdapter(loanScheduleAdapter);
    }
}
