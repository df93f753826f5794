package com.rallara.supercaculator.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Thin divider between the rows of a history or unit list (the support library's divider, in the
 * theme's listDivider drawable).
 */
public class ListDividerDecoration extends DividerItemDecoration {

    /** orientation: LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0). */
    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
