/*
 * Keeps the item list shared by RecyclerView subclasses; add2 creates an ArrayList on first use,
 * remove ignores an absent list, and setItems swaps the reference without sending any change
 * notification.
 */
package com.rallara.supercaculator.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;

    public void add2(T item) {
        if (items != null) {
            items.add(item);
        }
        else {
            items = new ArrayList<>();
            items.add(item);
        }
    }

    public void remove(T item) {
        if (items != null) {
            items.remove(item);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Expects items already set and an index from 0 to size minus one.
     */
    public void set(int index, T item) {
        items.set(index, item);
    }
}
