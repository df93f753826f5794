/*
 * A bottom-anchored, full-width dialog lists text options, with the current choice shown in blue.
 * setItems must be called before the dialog is first shown, because onCreate builds the rows once
 * from those fields. Tapping a row records its index, reports it to the listener and closes the
 * dialog.
 */
package com.rallara.supercaculator.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项列表：当前选中项高亮，点选一项后回调其序号并关闭
 */
public class ActionSheetDialog extends Dialog {

    public interface OnSheetItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * Empty by default, so a dialog shown without setItems shows no rows.
     */
    private String[] items = new String[0];
    private int selectedIndex;
    private OnSheetItemSelectListener listener;

    public ActionSheetDialog(Context context) {
        super(context);
    }

    /**
     * @param items         选项文字
     * @param selectedIndex 当前选中项
     * @param listener      点选回调
     */
    public void setItems(String[] items, int selectedIndex, OnSheetItemSelectListener listener) {
        // The rows are not rebuilt here, so calling this after the dialog has been created changes
        // only what the next tap records.
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(i == selectedIndex ? Color.parseColor("#2196F3") : Color.parseColor("#333333"));
            // 14 dp of vertical padding, converted to pixels with the screen density.
            row.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    // The listener may be null; the dialog still closes after the tap.
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            // Full width at the bottom of the screen, with the height fitting the rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
