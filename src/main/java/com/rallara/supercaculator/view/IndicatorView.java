/*
 * Tab strip whose direct children are the tabs. After inflation each child gets this view as its
 * click listener. setIndex marks the chosen child selected, colours it orange if it is a TextView,
 * and colours the other TextViews grey. A click on another tab moves the selection first and then
 * reports the old and new positions; a click on the current tab does nothing. index holds the
 * selection that both paths read.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选项卡指示条：每个子 TextView 是一个选项，点一项时选中它并通知监听者
 */
public class IndicatorView extends LinearLayout implements View.OnClickListener {

    private int index = 0;
    private OnIndicatorChangedListener listener;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        // Applies the starting selection, 0 unless setIndex ran earlier, now that the children
        // exist.
        setIndex(index);
    }

    public void setOnIndicatorChangedListener(OnIndicatorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 只改变选中的样式，不通知监听者
     */
    public void setIndex(int index) {
        this.index = index;
        // An index outside 0..childCount-1 leaves every child unselected and grey.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.parseColor(i == index ? "#ffa127" : "#666666"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tab's number is its position among the children, so it follows the layout order.
        int newIndex = indexOfChild(v);
        int oldIndex = index;
        if (newIndex == oldIndex) {
            return;
        }
        // The selection is updated before the listener is told, so the listener already sees the
        // new tab as selected.
        setIndex(newIndex);
        if (listener != null) {
            listener.onIndicatorChanged(oldIndex, newIndex);
        }
    }

    public interface OnIndicatorChangedListener {
        void onIndicatorChanged(int oldIndex, int newIndex);
    }
}
