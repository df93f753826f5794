/*
 * Lists categories in a RecyclerView like AddSortAdapter, but keeps the choice in the host
 * activity's incomeImageId field. Binding draws the chosen category's icon from thirdTable and
 * every other icon from fourthTable. A click stores the clicked id in the activity, redraws all
 * rows and then notifies the listener, which reuses AddSortAdapter.SelectionListener so one
 * handler can serve both adapters.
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

public class EditSortAdapter extends RecyclerView.Adapter<EditSortAdapter.SortViewHolder> {

    private LayoutInflater inflater;
    private AddAccountActivity activity;
    private List<AccoutBean> sorts;
    private AddSortAdapter.SelectionListener listener;

    public EditSortAdapter(AddAccountActivity context, List<AccoutBean> list) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        // Kept by reference; later changes to the list appear only after a notify call.
        this.sorts = list;

    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int pos) {
        holder.sortName.setText(sorts.get(pos).getSort_name());
        AccoutBean bean = sorts.get(pos);
        // A row is drawn as chosen when its sort id equals incomeImageId.
        if (activity.incomeImageId == sorts.get(pos).getSortId()) {
            holder.sortIcon.setImageResource(SuperCaculatorApplication.thirdTable.get(bean.getSortId()));
        } else {
            holder.sortIcon.setImageResource(SuperCaculatorApplication.fourthTable.get(bean.getSortId()));
        }
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false, so the RecyclerView attaches the row itself.
        View view = inflater.inflate(2131493008, viewGroup, false);
        SortViewHolder holder = new SortViewHolder(view);

        return holder;
    }

    public void setSelectionListener(AddSortAdapter.SelectionListener listener) {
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
         * Same object as EditSortAdapter.this, kept to reach the list from the click handler.
         */
        final EditSortAdapter adapter;

        public SortViewHolder(View view) {
            super(view);
            this.adapter = EditSortAdapter.this;
            sortName = (TextView) view.findViewById(2131296687);
            sortIcon = (ImageView) view.findViewById(2131296686);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's adapter position. Every row is redrawn because both the old and
            // the new chosen icons change.
            activity.incomeImageId = adapter.sorts.get(getAdapterPosition()).getSortId();
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onSortSelected();
            }
        }
    }

}
