/*
 * Builds one list row per repayment period of a loan, computing each row's figures on demand
 * through LoanCalculator instead of storing a schedule. One constructor takes a single principal
 * and rate. The other takes two principals and rates that share the periods and repayment type,
 * and their figures are summed per row. getView picks the formulas from mode and repayType and
 * writes the period label, payment, principal part, their difference and a remaining amount.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.currency.LoanCalculator;

public class LoanScheduleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Used only in mode 0; the first and second pairs below are used only in mode 1 and stay 0
     * otherwise.
     */
    private double principal;
    private double rate;

    private double firstPrincipal;
    private double firstRate;
    private double secondPrincipal;
    private double secondRate;

    private int periods;
    // 0: 单笔贷款, 1: 两笔贷款合计
    private int mode;
    /**
     * repayType 0 selects LoanCalculator.payment and remainingBalance; any other value selects
     * periodPayment and remainingPrincipal.
     */
    private int repayType;

    public LoanScheduleAdapter(Context context, double firstPrincipal, double firstRate, double secondPrincipal,
                               double secondRate, int periods, int repayType) {
        this.context = context;
        this.firstPrincipal = firstPrincipal;
        this.firstRate = firstRate;
        this.secondPrincipal = secondPrincipal;
        this.secondRate = secondRate;
        this.periods = periods;
        this.repayType = repayType;
        this.mode = 1;
    }

    public LoanScheduleAdapter(Context context, double principal, double rate, int periods, int repayType) {
        this.context = context;
        this.principal = principal;
        this.rate = rate;
        this.periods = periods;
        this.repayType = repayType;
        this.mode = 0;
    }

    @Override
    public int getCount() {
        // There is one row per period, so periods 0 gives an empty list.
        return periods;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanScheduleViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_schedule_item_layout, null);

            holder = new LoanScheduleViewHolder();
            holder.periodText = (TextView) convertView.findViewById(R.id.loan_schedule_item_p);
            holder.paymentText = (TextView) convertView.findViewById(R.id.loan_schedule_item_mp);
            holder.totalText = (TextView) convertView.findViewById(R.id.loan_schedule_item_pm);
            holder.balanceText = (TextView) convertView.findViewById(R.id.loan_schedule_item_bp);
            holder.interestText = (TextView) convertView.findViewById(R.id.loan_schedule_item_i);
            convertView.setTag(holder);
        } else {
            holder = (LoanScheduleViewHolder) convertView.getTag();
        }

        double mp;
        double pm;
        double bp = 0;
        double interest = 0;

        // Rows are 0-based but periods are counted from 1, so position 0 is labelled and computed
        // as period 1.
        holder.periodText.setText("第" + (position + 1) + "期");
        if (mode == 0) {
            if (repayType == 0) {
                // For repayType 0 the payment comes from LoanCalculator.payment with a last
                // argument of 0 and the same inputs on every row, so it is equal for all periods.
                // The remaining amount is remainingBalance after this period.
                mp = LoanCalculator.payment(principal, rate, periods, 0);
                interest = LoanCalculator.remainingBalance(principal, rate, periods, position + 1);
            }
            else {
                // For other repay types the payment is recomputed for each period, and the
                // remaining amount is remainingPrincipal, which takes no rate.
                mp = LoanCalculator.periodPayment(principal, rate, periods, position + 1);
                interest = LoanCalculator.remainingPrincipal(principal, periods, position + 1);
            }
            pm = LoanCalculator.principalPart(principal, rate, periods, position + 1, repayType);
        } else {
            if (repayType == 0) {
                // In mode 1 every figure is the sum of the same call on the first and second loan,
                // so payments of 1000 and 500 show as 1500.
                mp = LoanCalculator.payment(firstPrincipal, firstRate, periods, 0) + LoanCalculator.payment(secondPrincipal, secondRate, periods, 0);
                interest = LoanCalculator.remainingBalance(firstPrincipal, firstRate, periods, position + 1) + LoanCalculator.remainingBalance(secondPrincipal, secondRate, periods, position + 1);
            }
            else {
                mp = LoanCalculator.periodPayment(firstPrincipal, firstRate, periods, position + 1) + LoanCalculator.periodPayment(secondPrincipal, secondRate, periods, position + 1);
                interest = LoanCalculator.remainingPrincipal(firstPrincipal, periods, position + 1) + LoanCalculator.remainingPrincipal(secondPrincipal, periods, position + 1);
            }

            pm = LoanCalculator.principalPart(firstPrincipal, firstRate, periods, position + 1, repayType) + LoanCalculator.principalPart(secondPrincipal, secondRate, periods, position + 1, repayType);
        }
        holder.paymentText.setText(LoanCalculator.format(mp));

        holder.totalText.setText(LoanCalculator.format(pm));

        // The balance column shows payment minus principal part, so a payment of 1500 with a
        // principal part of 1200 gives 300.
        bp = mp - pm;
        holder.balanceText.setText(LoanCalculator.format(bp));

        // 最后一期显示为 0
        if (position + 1 == periods) {
            interest = 0;
        }
        holder.interestText.setText(LoanCalculator.format(interest));
        return convertView;
    }

    private static class LoanScheduleViewHolder {
        TextView periodText;
        TextView paymentText;
        TextView totalText;
        TextView balanceText;
        TextView interestText;
    }
}
