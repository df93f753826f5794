/*
 * Shows the session user's avatar, nickname and last backup time from SessionManager, and offers
 * two ways out: closing the account and logging out. onCreate binds the views, makes this activity
 * the click listener for both rows, and then fills the views once from the session user. Closing
 * the account starts AccountOffActivity with request code 52, and onActivityResult finishes this
 * screen when that returns RESULT_OK. Logging out asks for confirmation first, then clears the
 * session user and finishes.
 */
package com.rallara.supercaculator.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.SessionManager;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.CircleCropTransformation;

public class AccountManageActivity extends BaseActivity implements View.OnClickListener {


    private ImageView avatarImage;

    private TextView nicknameText;
    private TextView backupTimeText;

    private RelativeLayout accountOffLayout;
    private RelativeLayout logoutLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_account);

        setupBackToolbar();

        setTitle(R.string.account_settings);

        this.avatarImage = (ImageView) findViewById(R.id.image_avatar);

        this.nicknameText = (TextView) findViewById(R.id.text_nickname);
        this.backupTimeText = (TextView) findViewById(R.id.text_backup_time);

        this.accountOffLayout = (RelativeLayout) findViewById(R.id.layout_account_off);
        // Both rows share this activity as their listener, and onClick tells them apart by
        // comparing view identity.
        this.accountOffLayout.setOnClickListener(this);

        this.logoutLayout = (RelativeLayout) findViewById(R.id.layout_logout);
        this.logoutLayout.setOnClickListener(this);


        // Called only here, so the views show the session user as it was at creation; later
        // session changes appear only when the activity is recreated.
        refreshUserInfo();


    }


    /**
     * Clears the session by setting the user to null; the dialog caller finishes the activity
     * afterwards because this screen needs a logged-in user.
     */
    private void logout() {
        SessionManager.getInstance().setUser(null);
        ToastUtils.show(this, "你已退出登录");
    }

    /**
     * With no session user, nothing is set and the layout keeps its default contents. Each field
     * is checked on its own: an empty avatar URL skips image loading, an empty nickname leaves the
     * text view untouched, and an empty backup time shows the never_backed_up string.
     */
    private void refreshUserInfo() {
        if (SessionManager.getInstance().getUser() != null) {

            if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getAvatar())) {
                // The avatar URL request is set up with a CircleCropTransformation and the
                // avatar_default drawable before avatarImage is passed to it.
                DrawableTypeRequest<String> request = Glide.with(this).load(SessionManager.getInstance().getUser().getAvatar());
                request.dontAnimate();
                request.transform(new CircleCropTransformation(this));
                request.placeholder(R.drawable.avatar_default);
                request.into(this.avatarImage);
            }

            if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getNickname()))
                this.nicknameText.setText(SessionManager.getInstance().getUser().getNickname());

            if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getBackupTime()))
                this.backupTimeText.setText(SessionManager.getInstance().getUser().getBackupTime());
            else
                this.backupTimeText.setText(getString(R.string.never_backed_up));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account was closed in AccountOffActivity, so this screen is no longer valid
        if (requestCode == 52 && resultCode == RESULT_OK) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == accountOffLayout) {
            startActivityForResult(new Intent(this, AccountOffActivity.class), 52);
        } else if (v == logoutLayout) {
            // The negative button only dismisses the dialog. The positive one logs out and then
            // finishes, so the user is not left on an account page with no account.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出登录？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout();
                    dialog.dismiss();
                    finish();
                }
            }).show();
        }
    }
}
