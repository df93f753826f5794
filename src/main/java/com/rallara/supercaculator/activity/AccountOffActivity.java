/*
 * Lets the user permanently close their account. A tap on the button with a session user either
 * asks for confirmation and then sends the user id and openId to the logoff endpoint through
 * RequestTaskHelper, or, when openId is empty, clears the session at once. Both the
 * server-confirmed path and the empty-openId path clear the session user, set RESULT_OK and
 * finish, and that result is what makes AccountManageActivity close itself.
 */
package com.rallara.supercaculator.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.model.response.ServerResponse;
import com.rallara.supercaculator.net.RequestTaskHelper;
import com.rallara.supercaculator.utils.SessionManager;
import com.rallara.supercaculator.utils.ToastUtils;

import java.util.HashMap;

public class AccountOffActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton unregisterButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_off);

        setupBackToolbar();

        setTitle(R.string.unregister);

        unregisterButton = (AppCompatButton) findViewById(R.id.button_unregister);
        unregisterButton.setOnClickListener(this);

    }


    /**
     * Called only from the confirm dialog, after onClick has seen a non-null session user and a
     * non-empty openId. On a network failure, or when the server reports failure, the session is
     * left as it was; only a successful response clears it.
     */
    private void unregister(final String openId) {


        HashMap<String, String> params = new HashMap<>();

        params.put("userId", String.valueOf(SessionManager.getInstance().getUser().getId()));
        params.put("openId", openId);

        new RequestTaskHelper(this, true).loadTextWithParams("https://api.example/calculator/api/user/logoff", params, new RequestTaskHelper.ResultCallback() {
            @Override
            public void onError() {
                ToastUtils.show(AccountOffActivity.this, "注销失败");
            }

            @Override
            public void onSuccess(String jsonResponse) {

                // The outcome depends only on ServerResponse.isSuccess; the rest of the body is
                // not used.
                ServerResponse response;
                try {
                    response = new Gson().fromJson(jsonResponse, ServerResponse.class);
                } catch (JsonParseException e) {
                    response = null;
                }
                if (response == null || !response.isSuccess()) {
                    ToastUtils.show(AccountOffActivity.this, "注销失败");
                } else {
                    SessionManager.getInstance().setUser(null);
                    ToastUtils.show(AccountOffActivity.this, "注销成功");

                    // RESULT_OK tells the launching AccountManageActivity to finish as well.
                    AccountOffActivity.this.setResult(RESULT_OK);
                    AccountOffActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With no session user, a tap does nothing.
        if (v == unregisterButton && SessionManager.getInstance().getUser() != null) {

            final String openId = SessionManager.getInstance().getUser().getOpenId();
            // An empty openId cannot be sent, so the session is treated as expired: it is cleared
            // and RESULT_OK is returned so the management screen closes too.
            if (TextUtils.isEmpty(openId)) {
                SessionManager.getInstance().setUser(null);
                ToastUtils.show(this, "注销失败身份过期请重新登录");
                setResult(RESULT_OK);
                finish();
            } else {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("账号注销后所有信息将清空，确认注销吗？").setNegativeButton("暂不注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确认注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // openId is final, so this call uses the value read when the button was
                        // tapped, not one read after the dialog closes.
                        unregister(openId);
                    }
                }).show();
            }
        }
    }
}
