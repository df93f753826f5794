/*
 * Shows the output of ChineseNumberFormatter.format for a given number string in a small,
 * titleless dialog near the top-left corner. The input string is kept from the constructor and
 * formatted in onCreate. The copy button and a long press on the text each format it again and
 * copy it to the clipboard with a toast, unless the output contains one of two failure phrases.
 * Every action, including a tap on the root layout, ends by dismissing the dialog.
 */
package com.rallara.supercaculator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.currency.ChineseNumberFormatter;

/**
 * 结果金额大写展示Dialog
 */
public class ResultDialog extends Dialog {
    private TextView resultView;
    private Context context;
    private String text;

    public ResultDialog(Context context,String number) {
        super(context);
        this.context = context;
        this.text = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before content is set, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // With the TOP|LEFT gravity set below, x and y act as offsets from the top-left edge: 10
        // dp across and 60 dp down.
        wlp.x = DensityUtils.dpToPx(context, 10f);
        wlp.y = DensityUtils.dpToPx(context, 60f);
        window.setAttributes(wlp);

        window.setGravity(Gravity.TOP | Gravity.LEFT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_result);

        resultView = findViewById(R.id.dialog_result_content);
        LongClickListener(resultView);

        resultView.setText(ChineseNumberFormatter.format(text));

        setCancelable( true);
        ImageButton copyImageButton = findViewById(R.id.icon_copy_dialog);
        ImageButton cancelButton= findViewById(R.id.icon_cancel_dialog);
        RelativeLayout relativeLayout=findViewById(R.id.dialog_result_root);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        copyImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String copiedResult = ChineseNumberFormatter.format(text);
                // Text containing either failure phrase is not copied; the dialog just closes.
                if (copiedResult.contains("无法转换") || copiedResult.contains("不是数字")) {
                    dismiss();//直接取消
                } else {
                    AppUtils.copyToClipboard(context, copiedResult);
                    ToastUtils.show(context, context.getString(R.string.main_activity_copy_success));//提示成功
                    dismiss();//直接取消
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();//直接取消
            }
        });

    }

    /**
     * Attaches the same copy-or-close behaviour as the copy button to a long press on the given
     * view.
     */
    private void LongClickListener(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String copiedResult = ChineseNumberFormatter.format(text);
                if (copiedResult.contains("无法转换") || copiedResult.contains("不是数字")) {
                    dismiss();//直接取消
                } else {
                    AppUtils.copyToClipboard(context, copiedResult);
                    ToastUtils.show(context, context.getString(R.string.main_activity_copy_success));//提示成功
                    dismiss();//直接取消
                }
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }
}
