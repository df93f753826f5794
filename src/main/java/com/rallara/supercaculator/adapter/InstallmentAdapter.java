/*
 * Fills a ListView with count installment rows, working out each row's figures in getView from the
 * principal, rate and fee strings given to the constructor. The mode picks the calculation. Modes
 * 2 and 3 parse the strings as doubles and call LoanCalculator with the 1-based period. Any other
 * mode uses BigDecimalCalc string arithmetic. Recycled rows get their child views back through a
 * PeriodHolder stored as the view's tag.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.currency.LoanCalculator;

public class InstallmentAdapter extends BaseAdapter {

    private int count = 0;

    private Context context;

    private String rate;
    private String fee;
    private String principal;
    /**
     * Picks the branch in getView: 2, 3, or any other value for the default.
     */
    private int mode;

    public InstallmentAdapter(int count, Context context, String principal, String rate, String fee, int mode) {
        this.count = count;
        this.context = context;
        this.fee = fee;
        this.principal = principal;
        this.rate = rate;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing objects, since every figure is computed in getView, so the position
        // stands in as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeriodHolder holder;
        // Only a new row is inflated and searched for child views; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_loan_installment_item, null);
            holder = new PeriodHolder();

            holder.periodView = (TextView) convertView.findViewById(R.id.tv_installment_period);
            holder.principalView = (TextView) convertView.findViewById(R.id.tv_installment_principal);
            holder.balanceView = (TextView) convertView.findViewById(R.id.tv_installment_balance);
            holder.interestView = (TextView) convertView.findViewById(R.id.tv_installment_interest);

            convertView.setTag(holder);
        } else {
            holder = (PeriodHolder) convertView.getTag();
        }
        // Periods are numbered from 1, so position 0 shows 第1期.
        holder.periodView.setText("第" + (position + 1) + "期");

        switch (mode) {
            case 2:
                // The strings are parsed again for every row. A non-numeric principal or rate
                // throws NumberFormatException here.
                double totalInterest = LoanCalculator.calcInterest(
                        Double.parseDouble(principal), Double.parseDouble(rate), count, 0);
                // Mode 2 passes 0 as the last argument and mode 3 passes 1; both pass the 1-based
                // period.
                double perPrinciple = LoanCalculator.calcPeriodPrincipal(
                        Double.parseDouble(principal), Double.parseDouble(rate), count, (position + 1), 0);
                holder.interestView.setText(LoanCalculator.formatMoney(totalInterest));
                holder.principalView.setText(LoanCalculator.formatMoney(perPrinciple));
                holder.balanceView.setText(LoanCalculator.formatMoney((totalInterest - perPrinciple)));
                break;
            case 3:
                double interest = LoanCalculator.calcPeriodInterest(
                        Double.parseDouble(principal), Double.parseDouble(rate), count, (position + 1));
                double pp = LoanCalculator.calcPeriodPrincipal(
                        Double.parseDouble(principal), Double.parseDouble(rate), count, (position + 1), 1);
                holder.interestView.setText(LoanCalculator.formatMoney(interest));
                holder.principalView.setText(LoanCalculator.formatMoney(pp));
                holder.balanceView.setText(LoanCalculator.formatMoney((interest - pp)));
                break;
            default:
                // Default mode multiplies principal, fee and rate, then divides by count to get
                // one installment, which is shown in the balance column of every row.
                String sum = BigDecimalCalc.multiply(BigDecimalCalc.multiply(principal, fee), rate);
                BigDecimalCalc.add(sum, principal);
                String installment = BigDecimalCalc.divide(sum, count + "");
                holder.balanceView.setText(AppUtils.formatDecimalString(installment));
                // Only the last row shows the principal, and its interest column holds the
                // installment plus the principal; earlier rows show "0" and the installment alone.
                // With count 12, position 11 is the last row.
                if (position == getCount() - 1) {
                    holder.principalView.setText(principal);
                    String last = BigDecimalCalc.add(installment, principal);
                    last = AppUtils.formatDecimalString(last);
                    holder.interestView.setText(last);
                } else {
                    holder.principalView.setText("0");
                    holder.interestView.setText(AppUtils.formatDecimalString(installment));
                }
                break;
        }
        return convertView;
    }

    private static class PeriodHolder {
        TextView periodView;
        TextView principalView;
        TextView balanceView;
        TextView interestView;
    }

}
