/*
 * Shows stored SciResult entries in a RecyclerView, one row per entry in the list passed to
 * setResults. Binding moves an angle-unit marker out of the result text into its own view, splits
 * the rest into a title and a subtitle, and shows the time and remark only when they are present.
 * Clicks and long clicks report the bound position to optional listeners. setResults only stores
 * the list, so the caller must notify the adapter to redraw.
 */
package com.rallara.supercaculator.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.utils.DateFormatter;

import java.util.List;

public class SciResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SciResult> results;

    private ItemClickListener clickListener;

    private ItemLongClickListener longClickListener;

    /**
     * Returns null when no list is set; a position out of range still throws from the list.
     */
    public SciResult getResult(int position) {
        if (results != null) {
            return results.get(position);
        }
        return null;
    }

    public void setResults(List<SciResult> list) {
        results = list;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        ResultHolder holder = (ResultHolder) h;

        String res = results.get(position).getResult();
        // The markers are checked in order, so 角度制 wins if both appear; both are then removed from
        // the text.
        if (res.contains("角度制")) {
            holder.unitView.setText("角度制");
        } else if (res.contains("弧度制")) {
            holder.unitView.setText("弧度制");
        } else {
            holder.unitView.setText("");
        }

        res = res.replaceAll("角度制", "").replaceAll("弧度制", "");
        // Title and subtitle are split on the first newline. Without a newline the whole text is
        // the title and the subtitle is empty. Only the first two lines are used.
        if (res.contains("\n")) {
            // The -1 limit keeps trailing empty strings, so "1+1\n" gives title "1+1" and subtitle
            // "" instead of a one-element array that would fail at arr[1].
            String[] arr = res.split("\n", -1);
            holder.titleView.setText(arr[0]);
            holder.subtitleView.setText(arr[1]);
        } else {
            holder.titleView.setText(res);
            holder.subtitleView.setText("");
        }

        // A null or empty time hides the view. Times containing 年 go through
        // DateFormatter.formatDate; any other time is shown as stored.
        String time = results.get(position).getNewtime();
        if (TextUtils.isEmpty(time)) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            if (time.contains("年")) {
                holder.timeView.setText(DateFormatter.formatDate(time));
            } else {
                holder.timeView.setText(time);
            }
        }

        // Both listeners capture the position from this bind and are replaced on every bind, so
        // they report where the row was when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // A non-empty remark is shown with the 备注: prefix; otherwise the view is hidden.
        if (!TextUtils.isEmpty(results.get(position).getRemark())) {
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText("备注:" + results.get(position).getRemark());
        } else {
            holder.remarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_scientific_item, parent, false));
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Caches the five text views, which onBindViewHolder fills for each row.
     */
    private class ResultHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subtitleView;
        private TextView unitView;

        private TextView timeView;
        private TextView remarkView;

        public ResultHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_sci_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_sci_subtitle);
            unitView = (TextView) itemView.findViewById(R.id.tv_sci_unit);

            timeView = (TextView) itemView.findViewById(R.id.tv_bill_time);
            remarkView = (TextView) itemView.findViewById(R.id.tv_bill_remark);
        }
    }

}
