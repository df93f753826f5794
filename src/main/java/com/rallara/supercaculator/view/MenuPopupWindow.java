package com.rallara.supercaculator.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.DensityUtils;

/**
 * Menu of a calculator display's long press: 1 shows the text in detail, 2 adds or edits the
 * remark of the shown result (offered only when that result is in the history), 3 copies it.
 */
public class MenuPopupWindow extends PopupWindow {

    public interface OptionListener {
        /** option: 1 detail, 2 remark, 3 copy. */
        void onOptionSelected(int option);
    }

    private OptionListener listener;

    public MenuPopupWindow(Activity activity, boolean remarkEnabled) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_result_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        View content = getContentView();
        bind(content.findViewById(R.id.menu_detail), 1);
        bind(content.findViewById(R.id.menu_remark), 2);
        bind(content.findViewById(R.id.menu_copy), 3);
        content.findViewById(R.id.menu_remark).setVisibility(remarkEnabled ? View.VISIBLE : View.GONE);
    }

    private void bind(View item, final int option) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(option);
                }
            }
        });
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    /** Shows the menu just below the top of the anchor, at its left. */
    public void showAtAnchor(View anchor) {
        showAsDropDown(anchor, DensityUtils.dpToPx(anchor.getContext(), 10f), -anchor.getHeight()
                + DensityUtils.dpToPx(anchor.getContext(), 10f));
    }
}
