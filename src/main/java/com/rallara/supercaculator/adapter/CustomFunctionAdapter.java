/*
 * Shows the saved custom functions by name, and each row has a delete button that reports its row
 * position to an OnItemDeleteListener. setFunctions replaces the list and refreshes the view. The
 * listener can be set or changed at any time, because it is read only when a button is pressed.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.db.model.CustomFunction;

import java.util.List;

public class CustomFunctionAdapter extends BaseAdapter {
    private Context context;
    private List<CustomFunction> functions;
    private OnItemDeleteListener listener;

    public CustomFunctionAdapter(Context context, List<CustomFunction> functions) {
        this.context = context;
        this.functions = functions;
    }

    /**
     * A null list is accepted, and getCount then reports zero rows.
     */
    public void setFunctions(List<CustomFunction> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }

    public void setListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return functions == null ? 0 : functions.size();
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomFunctionViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_function_item_layout, null);
            holder = new CustomFunctionViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.custom_function_item_name);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.custom_function_item_delete);

            convertView.setTag(holder);
        } else {
            holder = (CustomFunctionViewHolder) convertView.getTag();
        }

        CustomFunction function = functions.get(position);
        holder.nameText.setText(function.getName());
        // A new click handler is attached on every bind because a recycled row may now show
        // another position. The final position is captured so the press reports the row that was
        // bound.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });

        return convertView;
    }

    /**
     * onItemDelete receives the list index of the row whose delete button was pressed; this
     * adapter removes nothing itself.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    private static class CustomFunctionViewHolder {
        TextView nameText;
        ImageButton deleteButton;
    }
}
