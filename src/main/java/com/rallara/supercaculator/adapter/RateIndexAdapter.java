/*
 * Lists currency rates with a code, a name and a flag, and shows a header on the first row of each
 * group of equal alpha values. Each row's alpha is compared with the previous entry's alpha, so
 * the list must keep equal alphas next to each other. Rows reuse views through a RateHolder stored
 * as the tag.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.model.Rate;
import com.rallara.supercaculator.utils.currency.CurrencyResources;

import java.util.List;

public class RateIndexAdapter extends BaseAdapter {

    private Context context;

    private List<Rate> rates;

    public RateIndexAdapter(Context context, List<Rate> list) {
        this.context = context;
        this.rates = list;
    }

    /**
     * Replaces the list and redraws, so the headers are worked out again for the new order.
     */
    public void setRates(List<Rate> list) {
        rates = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rates == null ? 0 : rates.size();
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
        RateHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_convert_rate_index_item, null);
            holder = new RateHolder();
            holder.alphaHeader = (TextView) convertView.findViewById(R.id.tv_alpha_header);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_currency_code);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_currency_name);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_flag_icon);

            convertView.setTag(holder);
        } else {
            holder = (RateHolder) convertView.getTag();
        }

        Rate rate = rates.get(position);
        // XAU2 and XAG2 show only their first three characters, so they display as "XAU" and
        // "XAG".
        if (rate.getCode().equals("XAU2") || rate.getCode().equals("XAG2")) {
            holder.codeView.setText(rate.getCode().substring(0, 3));
        } else {
            holder.codeView.setText(rate.getCode());
        }

        // The name lookup uses the full code, so XAU2 and XAG2 keep their own entries.
        holder.nameView.setText(CurrencyResources.currencySymbolIds.get(rate.getCode()));

        String alpha = rate.getAlpha();
        // Position 0 compares against a single space, so the first row shows a header unless its
        // alpha is itself a space.
        String mAlpha = position - 1 >= 0 ? rates.get(position - 1).getAlpha() : " ";
        if (!mAlpha.equals(alpha)) {
            holder.alphaHeader.setVisibility(View.VISIBLE);
            // The "#" and "*" groups get titles from string resources; other alphas are shown as
            // they are.
            if (alpha.equals("#"))
                alpha = context.getResources().getString(R.string.cal_top_rate);
            else if (alpha.equals("*"))
                alpha = context.getResources().getString(R.string.cal_precious_metal);
            holder.alphaHeader.setText(alpha);
        } else {
            // GONE removes the header's space for the later rows of a group.
            holder.alphaHeader.setVisibility(View.GONE);
        }

        holder.flagIcon.setImageResource(rate.getDrawable());

        return convertView;
    }

    private static class RateHolder {
        TextView alphaHeader;
        TextView codeView;
        TextView nameView;
        ImageView flagIcon;
    }
}
