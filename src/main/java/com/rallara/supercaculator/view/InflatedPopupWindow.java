package com.rallara.supercaculator.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rallara.supercaculator.R;

/**
 * One-time tip shown over the history button after the first result: a touch anywhere closes it,
 * and the caller's dismiss listener records that it was seen.
 */
public class InflatedPopupWindow extends PopupWindow {

    public InflatedPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_history_guide, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // a background lets a touch outside the window close it
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
