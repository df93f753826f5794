/*
 * Shows a RecyclerView of Sort names, one text per row, with the first row colored differently
 * from the rest. The colors depend on the key_back_mode setting, which is read from SettingsStore
 * at each bind. A changed setting therefore applies to rows as they are bound again.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.db.model.Sort;
import com.rallara.supercaculator.prefs.SettingsStore;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Sort> sorts;

    public SortAdapter(Context context, List<Sort> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only SortViewHolder, and any other holder type is left
        // untouched here.
        if (holder instanceof SortViewHolder) {
            SortViewHolder sortHolder = (SortViewHolder)holder;
            Sort s = sorts.get(position);
            sortHolder.nameText.setText(s.getName());

            // With key_back_mode on, row 0 uses #999999 and the other rows #ffffff; with it off,
            // row 0 uses #979797 and the others #2c2c2c. Both branches set a color because a
            // recycled holder keeps its previous one.
            if (SettingsStore.getBoolean("key_back_mode", false)) {
                if (position == 0) {
                    sortHolder.nameText.setTextColor(Color.parseColor("#999999"));
                }
                else {
                    sortHolder.nameText.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (position == 0) {
                    sortHolder.nameText.setTextColor(Color.parseColor("#979797"));
                }
                else {
                    sortHolder.nameText.setTextColor(Color.parseColor("#2c2c2c"));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.sort_item_layout, null));
    }

    class SortViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public SortViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.sort_item_text);
        }
    }
}
