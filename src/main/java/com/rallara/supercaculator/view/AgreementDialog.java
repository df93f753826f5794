/*
 * Agreement dialog shown before sign-in. onCreate lays out a title-less view and wires two
 * buttons: disagree only dismisses, and agree hands control to the AgreeListener given through
 * setListener. The agree button does not dismiss the dialog itself, so closing it after agreeing
 * is left to the listener.
 */
package com.rallara.supercaculator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rallara.supercaculator.R;

/**
 * 登录前的协议确认：同意后交给 AgreeListener 去登录，不同意则关闭对话框。
 */
public class AgreementDialog extends Dialog {

    /**
     * Null until setListener runs, so a tap on agree before then does nothing.
     */
    private AgreeListener listener;

    public AgreementDialog(Context context) {
        super(context);
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content,
        // so this line must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_agreement);

        findViewById(R.id.btn_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }

    public interface AgreeListener {
        void onAgree();
    }
}
