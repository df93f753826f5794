/*
 * Shows stored BcResult entries in a RecyclerView. Each row splits the result text over a primary
 * and a secondary line, shows the time only when one exists (reformatting it when it contains 年),
 * and shows a remark line only when there is a remark. Clicks and long clicks pass the bound
 * position to optional listeners. setResults does not refresh the list, so callers must notify
 * after it.
 */
package com.rallara.supercaculator.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallara.supercaculator.db.model.BcResult;
import com.rallara.supercaculator.utils.DateFormatter;

import java.util.List;

public class ResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then returns 0.
     */
    private List<BcResult> results;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * Throws if the list is null or the position is out of range.
     */
    public BcResult getResult2(int position) {
        return this.results.get(position);
    }

    /**
     * Stores the reference without refreshing; the caller must call a notify method afterwards.
     */
    public void setResults(List<BcResult> list) {
        this.results = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public int getItemCount() {
        // A null or empty list gives 0; otherwise the list size.
        return (this.results == null || this.results.size() <= 0) ? 0 : this.results.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        String resultStr = this.results.get(position).getResult();
        // Only text with a newline fills the two lines, and only the first two parts are used.
        // Without a newline, the whole text goes on the first line and the second is cleared.
        if (resultStr.contains("\n")) {
            // A limit of -1 keeps trailing empty parts, so "abc\n" gives ["abc", ""] and strs[1]
            // always exists.
            String[] strs = resultStr.split("\n", -1);
            viewHolder.primaryText.setText(strs[0]);
            viewHolder.secondaryText.setText(strs[1]);
        } else {
            viewHolder.primaryText.setText(resultStr);
            viewHolder.secondaryText.setText("");
        }
        String result = this.results.get(position).getNewtime();
        if (TextUtils.isEmpty(result)) {
            // Both visibilities are set every time, because holders are reused.
            viewHolder.timeText.setVisibility(View.GONE);
        } else {
            viewHolder.timeText.setVisibility(View.VISIBLE);
            // Text containing 年 is passed to DateFormatter; any other text is shown as stored.
            if (result.contains("年")) {
                viewHolder.timeText.setText(DateFormatter.formatDate(result));
            } else {
                viewHolder.timeText.setText(result);
            }
        }
        // A new listener is set on every bind, and it passes the position from that bind rather
        // than the holder's current position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ResultListAdapter.this.itemClickListener != null) {
                    ResultListAdapter.this.itemClickListener.onItemClick(position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (ResultListAdapter.this.itemLongClickListener != null) {
                    ResultListAdapter.this.itemLongClickListener.onItemLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the normal click can still
                // fire when the finger lifts.
                return false;
            }
        });
        // The early return leaves the remark hidden; both branches set visibility because holders
        // are reused.
        if (TextUtils.isEmpty(this.results.get(position).getRemark())) {
            viewHolder.remarkText.setVisibility(View.GONE);
            return;
        }
        viewHolder.remarkText.setVisibility(View.VISIBLE);
        viewHolder.remarkText.setText("备注:" + this.results.get(position).getRemark());
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the inflated row itself.
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493009, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int i);
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView primaryText;
        private TextView remarkText;
        private TextView secondaryText;
        private TextView timeText;

        public ResultViewHolder(View itemView){
            super(itemView);
            this.primaryText = (TextView) itemView.findViewById(2131297326);
            this.secondaryText = (TextView) itemView.findViewById(2131297327);
            this.timeText = (TextView) itemView.findViewById(2131297350);
            this.remarkText = (TextView) itemView.findViewById(2131297324);
        }
    }
}
