/*
 * Shows the billbooks from the inherited items list in a RecyclerView, followed by one footer row.
 * Each billbook row has a swipe layout, and the shared ViewBinderHelper keeps its open or closed
 * state per billbook id; the host saves and restores that state through saveStates and
 * restoreStates. Row taps go to the click listener with the billbook. Pin, delete and footer taps
 * go to the action listener with an action code, the billbook and its position. Each bind also
 * queries the billbook's bill count and marks the billbook whose id matches a stored setting.
 */
package com.rallara.supercaculator.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Billbook;
import com.rallara.supercaculator.prefs.SettingsStore;

import java.util.List;

public class BillbookAdapter extends BaseListAdapter<Billbook> {

    private BillbookClickListener itemClickListener;
    /**
     * One helper serves all rows and is keyed by the billbook id string, so swipe state follows
     * the billbook rather than the recycled view.
     */
    private final ViewBinderHelper swipeHelper = new ViewBinderHelper();
    private BillbookActionListener actionListener;

    /**
     * Takes the bundle that saveStates wrote, so each row's open or closed state survives
     * recreation of the host.
     */
    public void restoreStates(Bundle bundle) {
        swipeHelper.restoreStates(bundle);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so the count is never zero: a null list gives 1 row,
        // the footer alone. With 3 billbooks there are 4 rows, 0 to 2 for billbooks and 3 for the
        // footer.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last billbook is the footer (type 1) and every other position
        // is a billbook row (type 0), which matches the types onCreateViewHolder expects; with 3
        // billbooks, position 3 returns 1.
        if (position == items.size())
            return 1;
        return 0;
    }

    public void saveStates(Bundle bundle) {
        swipeHelper.saveStates(bundle);
    }

    public void setOnItemClickListener(BillbookClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnActionListener(BillbookActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Listeners are attached once when the holder is created. Each reads the list entry when it is
     * clicked, not when the row is bound.
     */
    private class BillbookHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootLayout;
        private final SwipeRevealLayout swipeLayout;
        private final ImageButton toggleButton;
        private final ImageView currentMarker;
        private final TextView nameView;
        private final TextView countView;
        private final TextView pinButton;
        private final TextView deleteButton;

        public BillbookHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_swipe_root_view);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.srl_billbook_title);
            toggleButton = (ImageButton) itemView.findViewById(R.id.ib_open_toggle);
            currentMarker = (ImageView) itemView.findViewById(R.id.iv_current_marker);
            nameView = (TextView) itemView.findViewById(R.id.tv_billtitle_name);
            countView = (TextView) itemView.findViewById(R.id.tv_amount);
            pinButton = (TextView) itemView.findViewById(R.id.tv_billbook_pin);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_billbook_delete);
            // Positions are read at click time from the holder, not captured at bind, so clicks
            // follow the holder's current adapter position.
            final BillbookHolder billbookHolder = this;
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = billbookHolder.getAdapterPosition();
                    // NO_POSITION is reported while the holder is being removed or the adapter is
                    // updating, so the click is dropped instead of indexing the list with -1.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onBillbookClick(items.get(position));
                    }
                }
            });
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens or closes the row without animation, giving the button the same effect
                    // as dragging.
                    if (swipeLayout.isOpened()) {
                        swipeLayout.close(false);
                    } else {
                        swipeLayout.open(false);
                    }
                }
            });
            pinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = billbookHolder.getAdapterPosition();
                    if (actionListener != null && position != RecyclerView.NO_POSITION) {
                        // Action 3 is sent by the pin button and 4 by the delete button. The
                        // listener receives the billbook and its adapter position.
                        actionListener.onBillbookAction(3,
                                items.get(position), position);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = billbookHolder.getAdapterPosition();
                    if (actionListener != null && position != RecyclerView.NO_POSITION) {
                        actionListener.onBillbookAction(4,
                                items.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * The trailing row has no data to bind, so its whole view only serves as a click target.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // the footer has no billbook and no list position
                        actionListener.onBillbookAction(2, null, -1);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof BillbookHolder) {
            BillbookHolder holder = (BillbookHolder) h;
            Billbook billbook = items.get(position);
            // Binding by id string ties this layout to the billbook's remembered swipe state.
            swipeHelper.bind(holder.swipeLayout, billbook.getId() + "");
            // Set again on each bind. With it on, opening one row closes any other open row.
            swipeHelper.setOpenOnlyOne(true);
            holder.nameView.setText(billbook.getName());
            // Runs a count query on the bill DAO every time the row binds and shows the result in
            // parentheses, e.g. "(12)".
            holder.countView.setText("(" + DatabaseManager.getInstance().getBillDao().countBills(billbook.getId()) + ")");
            // System billbooks can't be dragged open and have no toggle, so their pin and delete
            // buttons can't be reached.
            if (billbook.getSystem()) {
                holder.swipeLayout.setLockDrag(true);
                holder.toggleButton.setVisibility(View.GONE);
            } else {
                holder.swipeLayout.setLockDrag(false);
                holder.toggleButton.setVisibility(View.VISIBLE);
            }

            // Reads the stored id of the billbook to mark, defaulting to 0 when unset. INVISIBLE
            // rather than GONE keeps the marker's space, so row layouts stay the same.
            int id = SettingsStore.getInt("key_bill_book_show", 0);
            if (billbook.getId() == id) {
                holder.currentMarker.setVisibility(View.VISIBLE);
            } else {
                holder.currentMarker.setVisibility(View.INVISIBLE);
            }
            // Runs after the helper's bind, so every freshly bound row starts closed.
            holder.swipeLayout.close(false);
        } else {
            FooterHolder holder = (FooterHolder) h;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for billbook rows; any other type gets the footer
        // layout.
        if (viewType == 0) {
            return new BillbookHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_billbook_item, parent, false));
        } else {
            return new FooterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_billbook_footer, parent, false));
        }
    }

    public interface BillbookClickListener {
        void onBillbookClick(Billbook billbook);
    }

    /**
     * The action is 2 for the footer (with a null billbook and position -1), 3 for pin and 4 for
     * delete.
     */
    public interface BillbookActionListener {
        void onBillbookAction(int action, Billbook billbook, int position);
    }
}
