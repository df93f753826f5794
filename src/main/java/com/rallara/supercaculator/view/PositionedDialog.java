/*
 * Title-less guide dialog pinned to the bottom of its window. onCreate lays it out, a tap on the
 * root view dismisses it, and each dismissal then calls the DismissListener set through
 * setListener.
 */
package com.rallara.supercaculator.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.rallara.supercaculator.R;

/**
 * First-run guide of the scientific keys, shown at the bottom of the screen over the function
 * pages; a tap closes it and tells the listener.
 */
public class PositionedDialog extends Dialog {

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener listener;

    public PositionedDialog(Context context) {
        super(context);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this line comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_positioned_guide);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The report hangs on dismissal rather than on the tap, so a close by the back key also
        // reaches the listener. Setting it here replaces any OnDismissListener set on this dialog
        // before onCreate.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }
}
