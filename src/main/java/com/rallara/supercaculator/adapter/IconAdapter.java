/*
 * Shows seven fixed background choices in a RecyclerView and puts a check image on the selected
 * one. Each row maps its adapter position to a choice number, compares that number with
 * selectedPosition to show or hide the check, and reports a tap to the registered
 * OnItemClickListener. Choice 6 is refused with a toast below API 21 instead of being reported.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.ToastUtils;

public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;

    /**
     * Holds a choice number from 0 to 6, as produced by the mapping in onBindViewHolder, not an
     * adapter position.
     */
    private int selectedPosition;
    private Context context;

    public IconAdapter(Context context, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the adapter, so the check mark moves only after the caller triggers a rebind
     * such as notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The count matches the seven cases of the switch in onBindViewHolder, so adding a choice
        // means changing both places.
        return 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IconViewHolder iconHolder = (IconViewHolder) holder;
        // The adapter position picks the drawable, while the choice number computed below is what
        // gets compared and reported.
        switch (position) {
            case 0:
                iconHolder.iconImage.setImageResource(R.drawable.icon_bg);
                break;
            case 1:
                iconHolder.iconImage.setImageResource(R.drawable.icon_bg1);
                break;
            case 2:
                iconHolder.iconImage.setImageResource(R.drawable.icon_bg2);
                break;
            case 3:
                iconHolder.iconImage.setImageResource(R.drawable.icon_bg3);
                break;
            case 4:
                iconHolder.iconImage.setImageResource(R.drawable.icon_bg4);
                break;
            case 5:
                iconHolder.iconImage.setImageResource(R.drawable.icon_bg5);
                break;
            case 6:
                iconHolder.iconImage.setImageResource(R.mipmap.iconfindernew_53_36x36);
                break;
        }
        // The first item stands for choice 6, the others are shifted down by one
        int clickPosition = position == 0 ? 6 : position - 1;
        // For example, position 0 maps to choice 6 and position 3 maps to choice 2, so a
        // selectedPosition of 2 puts the check on the fourth item.
        if(selectedPosition == clickPosition) {
            iconHolder.checkImage.setVisibility(View.VISIBLE);
        } else {
            iconHolder.checkImage.setVisibility(View.GONE);
        }
        iconHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Only position 0 yields choice 6, so on devices before API 21 tapping the
                    // first item shows the not_support toast and the listener never hears of it;
                    // with no listener set, taps do nothing at all.
                    if(clickPosition >= 6 && Build.VERSION.SDK_INT < 21) {
                        ToastUtils.show(context, context.getString(R.string.not_support));
                    } else {
                        listener.onItemClick(clickPosition);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IconViewHolder viewHolder = new IconViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_icon_item, parent, false));
        return viewHolder;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class IconViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private ImageView checkImage;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.adapterIconItemImage);
            checkImage = (ImageView) itemView.findViewById(R.id.adapterCheckImage);
        }
    }
}
