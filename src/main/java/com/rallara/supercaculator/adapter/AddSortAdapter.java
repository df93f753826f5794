/*
 * Lists categories in a RecyclerView and lets the user pick one, keeping the choice in the host
 * activity's imageId field rather than in the adapter. Binding draws the chosen category's icon
 * from firstTable and every other icon from secondTable. A click stores the clicked category's id
 * in the activity, redraws all rows so the highlight moves, and then tells the optional
 * SelectionListener.
 */
package com.rallara.supercaculator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.activity.record.AddAccountActivity;
import com.rallara.supercaculator.model.AccoutBean;

import java.util.List;

public class AddSortAdapter extends RecyclerView.Adapter<AddSortAdapter.SortViewHolder> {

    private AddAccountActivity activity;
    private LayoutInflater inflater;
    private List<AccoutBean> sorts;
    private SelectionListener listener;

    /**
     * The list is kept by reference, so later changes to it appear only after a notify call.
     */
    public AddSortAdapter(AddAccountActivity context, List<AccoutBean> list) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.sorts = list;

    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int pos) {
        holder.sortName.setText(sorts.get(pos).getSort_name());
        AccoutBean bean = sorts.get(pos);
        // The row counts as selected when its sort id equals the activity's imageId; only one row
        // matches unless two entries share an id.
        if (activity.imageId == sorts.get(pos).getSortId()) {
            holder.sortIcon.setImageResource(SuperCaculatorApplication.firstTable.get(bean.getSortId()));
        } else {
            holder.sortIcon.setImageResource(SuperCaculatorApplication.secondTable.get(bean.getSortId()));
        }
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false, so the RecyclerView adds the row itself while the layout params
        // still come from the parent.
        View view = inflater.inflate(2131493008, viewGroup, false);
        SortViewHolder holder = new SortViewHolder(view);
        return holder;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return (sorts == null) ? 0 : sorts.size();
    }

    class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sortName;
        private ImageView sortIcon;
        /**
         * Same object as AddSortAdapter.this, kept to reach the list from the click handler.
         */
        final AddSortAdapter adapter;

        public SortViewHolder(View view) {
            super(view);
            this.adapter = AddSortAdapter.this;
            sortName = (TextView) view.findViewById(2131296687);
            sortIcon = (ImageView) view.findViewById(2131296686);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the row's layout position. A full refresh follows because both the old and the
            // new selected rows change icons.
            activity.imageId = adapter.sorts.get(getLayoutPosition()).getSortId();
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onSortSelected();
            }
        }
    }


    /**
     * Called after the choice is stored, so the listener can read activity.imageId.
     */
    public interface SelectionListener {
        void onSortSelected();
    }
}
