/*
 * Feeds a ListView with Work entries, each row showing an icon, a name, a description and an
 * optional type badge. getView reuses recycled rows through a WorkViewHolder kept in the view tag
 * and fills every field from the Work at that position.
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
import com.rallara.supercaculator.model.Work;

import java.util.List;

public class WorkAdapter extends BaseAdapter {

    private Context context;
    private List<Work> works;

    public WorkAdapter(Context context, List<Work> works) {
        this.context = context;
        this.works = works;
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Work at the position, which must lie within getCount.
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        WorkViewHolder holder;
        // Fetched before the recycle check because both branches go on to bind the row from it.
        Work work = works.get(position);
        if(convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_work_item, null);
            holder = new WorkViewHolder();
            holder.iconView = (ImageView) v.findViewById(R.id.workIcon);
            holder.nameText = (TextView) v.findViewById(R.id.workName);
            holder.descText = (TextView) v.findViewById(R.id.workDesc);
            holder.typeIcon = (ImageView) v.findViewById(R.id.workTypeIcon);
            // The tag keeps the holder so the reuse branch finds all four views without searching
            // again.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (WorkViewHolder) v.getTag();
        }
        holder.iconView.setImageResource(work.getResId());
        holder.nameText.setText(work.getName());
        holder.descText.setText(work.getDesc());
        // Type 0 hides the badge, while 1 and 2 show it with the email or hot icon; visibility is
        // set each time because a recycled row may still carry the other state.
        if(work.getWorkType() == 0) {
            holder.typeIcon.setVisibility(View.GONE);
        } else if(work.getWorkType() == 1) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.workemail_new_icon);
        } else if(work.getWorkType() == 2) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.bookhot_icon);
        }
        return v;
    }

    static class WorkViewHolder {
        ImageView iconView;
        TextView nameText;
        TextView descText;
        ImageView typeIcon;
    }
}
