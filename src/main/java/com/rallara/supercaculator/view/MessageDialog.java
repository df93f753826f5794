/*
 * Shows a full-screen dialog whose close view notifies an OnCloseListener and then dismisses the
 * dialog. The content is set and the close view found in the constructor, while sizing and the
 * close handler are applied in show().
 */
package com.rallara.supercaculator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallara.supercaculator.R;

public class MessageDialog extends Dialog {
    private TextView closeView;
    private OnCloseListener dismissListener;

    public MessageDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.layout_conversation_dialog);
        closeView = findViewById(R.id.close_conversation_dialog);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Match-parent size and zero decor padding are applied after super.show() each time show()
        // runs, and the click handler is reattached then too.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it may be set before or after
                // show().
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismiss();
            }
        });
    }

    public interface OnCloseListener {
        void onDismiss();
    }
}
