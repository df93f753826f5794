/*
 * Shows bills in a ListView, with a date header above the first bill of each date that gives that
 * date's expense and income totals. The constructor and setBills group the list by its getTime
 * string into bills2, and getView takes the header totals from that map, so the list and the map
 * are always rebuilt together. A header shows whenever a bill's time differs from the row above,
 * so bills of one date get a single header only when they are next to each other in the list.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.db.model.Bill;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillListAdapter extends BaseAdapter {

    /**
     * Maps each exact time string to its bills, in list order.
     */
    private HashMap<String, List<Bill>> bills2;
    private Context context;
    /**
     * The part of the current year-month before the first '-', used to leave out the year for
     * dates in the current year.
     */
    private String currentYear;
    private List<Bill> bills;

    public BillListAdapter(Context context, List<Bill> list) {
        bills2 = new HashMap<>();
        this.context = context;
        this.bills = list;
        this.groupByDate();
        currentYear = DateUtils.currentYearMonth().split("-")[0];
    }

    /**
     * Cleared first so that repeated calls do not add bills twice. Example: times A, A, B give {A:
     * [bill1, bill2], B: [bill3]}.
     */
    private void groupByDate() {
        bills2.clear();
        if (bills != null) {
            for (Bill bill2 : bills) {
                if (bills2.containsKey(bill2.getTime())) {
                    (bills2.get(bill2.getTime())).add(bill2);
                } else {
                    List<Bill> list = new ArrayList<>();
                    list.add(bill2);
                    bills2.put(bill2.getTime(), list);
                }
            }
        }
    }

    /**
     * Regroups before notifying, because getView reads totals from bills2.
     */
    public void setBills(List<Bill> list) {
        this.bills = list;
        groupByDate();
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.bills == null ? 0 : this.bills.size();
    }

    public Object getItem(int i) {
        return this.bills.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View viewItem, ViewGroup viewGroup) {
        BillViewHolder holder;
        Bill bill;
        if (viewItem == null) {
            // Inflated with no parent, so the root layout params of the row layout are not
            // applied.
            viewItem = LayoutInflater.from(this.context).inflate(2131493010, null);
            holder = new BillViewHolder();
            holder.dateText = (TextView) viewItem.findViewById(2131297236);
            holder.iconView = (ImageView) viewItem.findViewById(2131296719);
            holder.nameText = (TextView) viewItem.findViewById(2131297297);
            holder.amountText = (TextView) viewItem.findViewById(2131297288);
            TextView expense = (TextView) viewItem.findViewById(2131297350);
            holder.dayTotalText = (TextView) viewItem.findViewById(2131297239);
            holder.headerLayout = (RelativeLayout) viewItem.findViewById(2131297054);
            viewItem.setTag(holder);
        } else {
            holder = (BillViewHolder) viewItem.getTag();
        }
        bill = this.bills.get(position);
        if (bill.getType() == 0) {
            // Type 0 takes its icon from firstTable and any other type from thirdTable, both keyed
            // by the bill's image id.
            holder.iconView.setImageResource(SuperCaculatorApplication.firstTable.get(bill.getImageId()).intValue());
        } else {
            holder.iconView.setImageResource(SuperCaculatorApplication.thirdTable.get(bill.getImageId()).intValue());
        }
        String time = bill.getTime();
        // The time must have at least three '-' separated parts, otherwise reading the day part
        // throws.
        String year = time.split("-")[0];
        String month = time.split("-")[1];
        String day = time.split("-")[2];
        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else if (time.equals(this.bills.get(position - 1).getTime().split(" ")[0])) {
            holder.headerLayout.setVisibility(View.GONE);
        } else {
            holder.headerLayout.setVisibility(View.VISIBLE);
        }
        // Only rows that show a header compute the totals for their date.
        if (holder.headerLayout.getVisibility() == View.VISIBLE) {
            // Totals come from every bill in the map entry for this time, not only the rows that
            // are visible. Type 0 adds to expense and any other type adds to income.
            double expense = 0.0d;
            double income = 0.0d;
            List<Bill> billsByDate = this.bills2.get(bill.getTime());
            for (Bill bill3 : billsByDate) {
                if (bill3.getType() == 0) {
                    expense += bill3.getMoney();
                } else {
                    income += bill3.getMoney();
                }
            }
            holder.dayTotalText.setText("支出:" + AppUtils.formatDouble(expense) + " 收入:" + AppUtils.formatDouble(income));
        } else {
            // The hidden header's text is still reset, because row views are reused.
            holder.dayTotalText.setText("支出:0.00 收入:0.00");
        }
        // Today gets a "today" label, dates in the current year drop the year, and other dates
        // show the full year.
        if (time.equals(DateUtils.today())) {
            holder.dateText.setText(month + "月" + day + "日 " + DateUtils.getWeekdayName(time) + " 今天");
        } else if (year.equals(this.currentYear)) {
            holder.dateText.setText(month + "月" + day + "日 " + DateUtils.getWeekdayName(time));
        } else {
            holder.dateText.setText(year + "年" + month + "月" + day + "日 " + DateUtils.getWeekdayName(time));
        }
        if (TextUtils.isEmpty(bill.getRemarks())) {
            holder.nameText.setText(bill.getName());
        } else {
            holder.nameText.setText(bill.getName() + "-" + bill.getRemarks());
        }
        // Type 0 amounts show with a minus sign, and all other types with a plus.
        if (bill.getType() == 0) {
            holder.amountText.setText("-" + AppUtils.formatDouble(bill.getMoney()));
        } else {
            holder.amountText.setText("+" + AppUtils.formatDouble(bill.getMoney()));
        }
        return viewItem;
    }

    private static class BillViewHolder {
        TextView amountText;
        TextView dateText;
        TextView dayTotalText;
        RelativeLayout headerLayout;
        ImageView iconView;
        TextView nameText;
    }
}
