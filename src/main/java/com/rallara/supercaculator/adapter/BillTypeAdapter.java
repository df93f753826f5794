/*
 * Fills one list row per bill type with its percent share, name, icon, total money and bill count.
 * A row view is inflated once and its child views are cached in a BillTypeViewHolder stored as the
 * view's tag. Recycled rows get them back from the tag, and every field is set again on each
 * getView call.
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
import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.db.model.Bill;
import com.rallara.supercaculator.model.BillTypeModel;
import com.rallara.supercaculator.utils.AppUtils;

import java.math.BigDecimal;
import java.util.List;

public class BillTypeAdapter extends BaseAdapter {
    private Context context;
    private List<BillTypeModel> billTypes;

    public BillTypeAdapter(Context context, List<BillTypeModel> billTyps) {
        this.context = context;
        this.billTypes = billTyps;
    }

    @Override
    public int getCount() {
        return billTypes == null ? 0 : billTypes.size();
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
        BillTypeViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bill_type_item_layout, null);
            holder = new BillTypeViewHolder();
            holder.percentText = (TextView) convertView.findViewById(R.id.bill_type_item_per);
            holder.nameText = (TextView) convertView.findViewById(R.id.bill_type_item_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.bill_type_item_icon);
            holder.moneyText = (TextView) convertView.findViewById(R.id.bill_type_item_money);
            holder.countText = (TextView) convertView.findViewById(R.id.bill_type_item_count);

            convertView.setTag(holder);
        } else {
            holder = (BillTypeViewHolder) convertView.getTag();
        }

        BillTypeModel type = billTypes.get(position);
        // Scales the stored fraction to a percentage before formatting. For example, a percent of
        // 0.25 gives 25, which is passed with 1 to AppUtils.formatDecimal and then given a "%"
        // suffix.
        String per = new BigDecimal(type.getPercent()).multiply(new BigDecimal(100)).toString();
        holder.percentText.setText(AppUtils.formatDecimal(per, 1) + "%");
        holder.nameText.setText(type.getName());
        // The icon table depends on the type of the first bill in the group. Type 0 looks the
        // image id up in firstTable and any other type in thirdTable, so every bill type shown
        // here needs at least one bill.
        if (((Bill) type.getBills().get(0)).getType() == 0) {
            holder.iconView.setImageResource(SuperCaculatorApplication.firstTable.get(type.getImageId()));
        } else {
            holder.iconView.setImageResource(SuperCaculatorApplication.thirdTable.get(type.getImageId()));
        }
        holder.moneyText.setText(AppUtils.formatDouble(type.getMoney()));
        // The count is the number of bills in the group followed by the 笔 unit, so 3 bills show as
        // "3笔".
        holder.countText.setText(type.getBills().size() + "笔");

        return convertView;
    }

    private static class BillTypeViewHolder {
        TextView percentText;
        TextView nameText;
        ImageView iconView;
        TextView moneyText;
        TextView countText;
    }
}
