package com.rallara.supercaculator.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Thin line between the rows of a list, in the theme's list divider.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
