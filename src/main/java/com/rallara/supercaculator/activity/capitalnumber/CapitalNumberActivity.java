package com.rallara.supercaculator.activity.capitalnumber;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.currency.ChineseNumberFormatter;

/**
 * 数字转大写：输入的数字或金额随输入显示为中文大写金额，可复制
 */
public class CapitalNumberActivity extends ModuleActivity {

    private EditText moneyInput;
    private TextView bigNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_number);
        setupBackToolbar();
        setTitle(R.string.turnto_big_num);

        moneyInput = (EditText) findViewById(R.id.et_money);
        bigNumText = (TextView) findViewById(R.id.tv_big_num);
        Button copyButton = (Button) findViewById(R.id.btn_copy);
        setButtonBg(copyButton);

        // 每次输入都重新转换，清空输入时结果也清空
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    bigNumText.setText("");
                } else {
                    bigNumText.setText(ChineseNumberFormatter.format(s.toString()));
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(moneyInput.getText())) {
                    ToastUtils.showToast(CapitalNumberActivity.this, getString(R.string.please_input));
                    return;
                }
                AppUtils.copyToClipboard(CapitalNumberActivity.this, bigNumText.getText().toString());
                ToastUtils.showToast(CapitalNumberActivity.this, getString(R.string.big_num_copysuccess));
            }
        });
    }
}
