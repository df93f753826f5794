/*
 * Converts an amount into each listed currency and shows the result with a code, a name and a
 * flag. Entry 0 of the rate list is the base: its price is the divisor and it is never displayed.
 * The adapter reports size - 1 rows, and row n shows entry n + 1. Each value is price × amount ÷
 * base price, rounded half-up, with trailing zeros trimmed before DecimalUtils formats it. Button
 * taps report the row position, not the list index, to an optional ItemListener.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.db.model.OptionalRate;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.currency.CurrencyResources;

import java.math.BigDecimal;
import java.util.List;

public class RateListAdapter extends BaseAdapter {

    private Context context;

    /**
     * The list must have at least one entry, because entry 0 is read right away as the base price;
     * width becomes the width of every row.
     */
    public RateListAdapter(Context context, List<OptionalRate> rates, int width, String amount) {
        this.context = context;
        this.rates = rates;
        this.itemWidth = width;
        this.basePrice = rates.get(0).getPrice();
        this.amount = amount;
        // Only an initial value; getView sets the scale again for each row.
        this.scale = 2;
    }

    private List<OptionalRate> rates;
    private int itemWidth;
    private String amount;
    private String basePrice;
    private int scale;

    public void setAmount(String amount) {
        this.amount = amount;

        notifyDataSetChanged();

    }

    /**
     * The base price is read again from the new entry 0, so the new list must not be empty either.
     */
    public void setRates(List<OptionalRate> list) {
        rates = list;
        basePrice = rates.get(0).getPrice();
        notifyDataSetChanged();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The base entry is not counted: 5 rates give 4 rows.
        return rates == null ? 0 : rates.size() - 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        RateHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_convert_rate_list_item_2, null);
            holder = new RateHolder();

            holder.codeView = (TextView) convertView.findViewById(R.id.tv_currency_code);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_currency_name);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_optional_item);

            holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_flag_icon);
            holder.primaryButton = (ImageButton) convertView.findViewById(R.id.ib_primary_click);
            holder.secondaryButton = (ImageButton) convertView.findViewById(R.id.ib_secondary_click);
            convertView.setTag(holder);
        } else {
            holder = (RateHolder) convertView.getTag();
        }

        // Adds one to skip the base entry.
        OptionalRate rate = rates.get(position + 1);
        if (rate.getCode().equals("XAU2") || rate.getCode().equals("XAG2")) {
            holder.codeView.setText(rate.getCode().substring(0, 3));
        } else {
            holder.codeView.setText(rate.getCode());
        }

        // A failure while parsing price, amount or base (e.g. an empty amount) or a division by a
        // zero base price shows "0" instead.
        try {
            BigDecimal price = new BigDecimal(rate.getPrice());
            BigDecimal ami = new BigDecimal(amount);
            BigDecimal base = new BigDecimal(basePrice);

            // Codes containing XAU or XAG, plus XPD and XPT, get 4 decimal places; all others get
            // 2.
            if (rate.getCode().contains("XAU") ||
                    rate.getCode().contains("XAG") ||
                    rate.getCode().equals("XAG") ||
                    rate.getCode().equals("XPD") ||
                    rate.getCode().equals("XPT")
                    ) {
                scale = 4;
            } else {
                scale = 2;
            }
            // Example: price 7.1, amount 100, base 1 at scale 2 gives 710.00, which the trimming
            // below turns into "710".
            BigDecimal res = price
                    .multiply(ami)
                    .divide(base, scale, BigDecimal.ROUND_HALF_UP);
            String result = res.toPlainString();
            // Trimming runs only when there is a decimal point, so zeros in an integer such as
            // "100" are kept; "12.50" becomes "12.5".
            if (result.indexOf(".") > 0) {
                result = result.replaceAll("0+?$", "");
                result = result.replaceAll("[.]$", "");
            }
            result = DecimalUtils.format(result);
            holder.priceView.setText(result);

        } catch (Exception e) {
            holder.priceView.setText("0");
        }

        holder.nameView.setText(context.getString(
                CurrencyResources.currencySymbolIds.get(rate.getCode())));

        // Each row's width is fixed to the width passed in, and its height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(+itemWidth, +ViewGroup.LayoutParams.MATCH_PARENT);
        holder.rowLayout.setLayoutParams(params);

        // Keeps the button from taking focus, so the ListView row itself can still react.
        holder.primaryButton.setFocusable(false);
        // New listeners are attached on each bind and capture this row position; the list index is
        // position + 1.
        holder.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPrimaryClick(position);
            }
        });
        holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSecondaryClick(position);
            }
        });
        // The secondary button is hidden on every bind, so shown rows offer no way to tap it.
        holder.secondaryButton.setVisibility(View.GONE);
        holder.flagIcon.setImageResource(CurrencyResources.currencyNameIds.get(rate.getCode()));
        return convertView;
    }

    private static class RateHolder {
        TextView codeView;
        TextView priceView;
        TextView nameView;
        LinearLayout rowLayout;
        ImageView flagIcon;
        ImageButton primaryButton;
        ImageButton secondaryButton;
    }

    private ItemListener listener;

    public interface ItemListener {
        void onPrimaryClick(int position);

        void onSecondaryClick(int position);
    }

}
