/*
 * Lets a signed-in user copy the app's bills, notes, custom functions and billbooks to remote
 * storage and later load them back. Backup serializes all four tables into one local JSON file,
 * fetches an upload token, uploads the file under a random key and then reports that key to the
 * server, which answers with the backup time. Restore asks the server for the saved location,
 * downloads it over the same local file and replaces every row of the four tables inside one
 * database transaction. Both paths share one wait dialog that is shown at the start and dismissed
 * on every success and failure branch. Signed-out taps open an agreement dialog that leads to a
 * WeChat authorization request, and a broadcast receiver registered in onCreate and unregistered
 * in onDestroy closes the login progress dialog.
 */
package com.rallara.supercaculator.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.model.BackUp;
import com.rallara.supercaculator.model.User;
import com.rallara.supercaculator.model.response.QiniuTokenResponse;
import com.rallara.supercaculator.model.response.RestoreResponse;
import com.rallara.supercaculator.model.response.ServerResponse;
import com.rallara.supercaculator.net.RequestTaskHelper;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AssetUtils;
import com.rallara.supercaculator.utils.FileDownloader;
import com.rallara.supercaculator.utils.QiniuUploader;
import com.rallara.supercaculator.utils.SessionManager;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.AgreementDialog;
import com.rallara.supercaculator.view.CircleCropTransformation;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Handles clicks for its three rows itself; onClick tells them apart by comparing the clicked view
 * with the stored layout fields.
 */
public class BackUpActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backupLayout;
    private RelativeLayout restoreLayout;
    private RelativeLayout accountLayout;
    private ImageView avatarView;
    private TextView nicknameText;
    private TextView backupTimeText;
    /**
     * Single wait dialog shared by backup and restore, created once in initProgressDialog during
     * onCreate.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until the first login attempt, then replaced with a new dialog on each attempt in
     * showLoginDialog; LoginReceiver checks it for null before dismissing.
     */
    private ProgressDialog loginProgressDialog;
    private LoginReceiver loginReceiver;
    private IWXAPI wxApi;
    /**
     * Absolute path of calculator.backup in the app's private files directory; backup writes the
     * JSON here and restore downloads into the same file, overwriting it.
     */
    private String backupFilePath;


    /**
     * Runs as a chain of callbacks: write the local file, request an upload token, upload, then
     * register the key through saveBackupUrl. The wait dialog shown here stays up across the whole
     * chain and is dismissed only by a failure branch or by saveBackupUrl's response.
     */
    private void backup() {
        progressDialog.show();

        BackUp backUp = new BackUp();
        // Each loadAll returns a whole table, so every backup is a full snapshot of the four
        // tables.
        backUp.setBills(DatabaseManager.getInstance().getBillDao().loadAll());
        backUp.setNotes(DatabaseManager.getInstance().getNoteDao().loadAll());
        backUp.setCustomFunctions(DatabaseManager.getInstance().getCustomFunctionDao().loadAll());
        backUp.setBillbooks(DatabaseManager.getInstance().getBillbookDao().loadAll());

        Gson gson = new Gson();
        String content = gson.toJson(backUp);
        // The file is written before the token request so that the upload step can find it and
        // check that it exists.
        AssetUtils.writeFile(backupFilePath, content, "UTF-8");

        RequestTaskHelper requestTaskHelper = new RequestTaskHelper(BackUpActivity.this);
        requestTaskHelper.loadTextWithParams("http://api.example/calculator/api/getQiniuToken", null, new RequestTaskHelper.ResultCallback() {
            @Override
            public void onError() {
                progressDialog.dismiss();
                ToastUtils.showLongToast(BackUpActivity.this, "数据备份失败");
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                QiniuTokenResponse qiniuTokenResponse = gson.fromJson(data, QiniuTokenResponse.class);
                // A token response without success ends the chain here with the generic failure
                // toast and closes the dialog.
                if (qiniuTokenResponse.isSuccess()) {
                    File backupFile = new File(backupFilePath);
                    if (backupFile.exists()){
                        // Each upload gets a fresh key such as calculator/<random UUID>.backup, so
                        // every backup is stored under a different key.
                        String key = "calculator" + File.separator + UUID.randomUUID() + ".backup";
                        // The token comes back as the response's generic data and is cast to
                        // String; the trailing null passes no extra upload options.
                        QiniuUploader.getUploadManager().put(backupFile, key, (String) qiniuTokenResponse.getData(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Only a successful upload moves on, and what saveBackupUrl sends
                                // to the server as backupUrl is this storage key rather than a
                                // full URL.
                                if (info.isOK()){
                                    saveBackupUrl(key);
                                }else{
                                    progressDialog.dismiss();
                                    ToastUtils.showLongToast(BackUpActivity.this, "数据备份失败");
                                }
                            }
                        }, null);
                    }else{
                        progressDialog.dismiss();
                        ToastUtils.showLongToast(BackUpActivity.this, "数据备份失败");
                    }
                }else{
                    progressDialog.dismiss();
                    ToastUtils.showLongToast(BackUpActivity.this, "数据备份失败");
                }
            }
        });
    }

    /**
     * Tells the server which stored object belongs to the current user. Relies on a session user
     * existing, which onClick checks before backup starts; a null user here would throw when its
     * id is read.
     */
    private void saveBackupUrl(String backupUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(SessionManager.getInstance().getUser().getId()));
        params.put("backupUrl", backupUrl);
        RequestTaskHelper requestTaskHelper = new RequestTaskHelper(this);
        requestTaskHelper.loadTextWithParams("http://api.example/calculator/api/user/backup", params, new RequestTaskHelper.ResultCallback() {
            @Override
            public void onError() {
                progressDialog.dismiss();
                ToastUtils.showLongToast(BackUpActivity.this, "数据备份失败");
            }

            @Override
            public void onSuccess(String data) {
                // Dismissed first because every outcome of this response ends the backup chain.
                progressDialog.dismiss();
                Gson gson = new Gson();
                ServerResponse serverResponse = gson.fromJson(data, ServerResponse.class);
                if (serverResponse.isSuccess()) {
                    ToastUtils.showLongToast(BackUpActivity.this, "数据备份成功");
                    // On success the server's data is the backup time string; it is written into
                    // the session user so refreshUserInfo shows it again on later resumes.
                    String backupTime = (String) serverResponse.getData();

                    User user = SessionManager.getInstance().getUser();
                    if (user != null) {
                        user.setBackupTime(backupTime);
                        SessionManager.getInstance().saveUser(user);
                    }

                    backupTimeText.setText("上次备份时间：" + backupTime);
                } else {
                    ToastUtils.showLongToast(BackUpActivity.this, "数据备份失败");
                }
            }
        });
    }

    /**
     * Downloads the file at url into backupFilePath and, once complete, replaces the four tables
     * with its contents. The wait dialog opened in restoreFromServer is dismissed here, either on
     * error or after completion.
     */
    private void downloadAndRestore(String url) {
        FileDownloader fileDownloader = FileDownloader.getInstance();
        fileDownloader.download(url, new File(backupFilePath), new FileDownloader.DownloadListener() {
            @Override
            public void onError() {
                // UI work is posted through runOnUiThread so it runs on the main thread whichever
                // thread the downloader calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(BackUpActivity.this, "还原失败");
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onComplete() {
                Gson gson = new Gson();
                // Stays false unless every step up to the settings write succeeds; any exception,
                // including a parse failure or the empty-backup check below, falls to the catch
                // and is reported as a failed restore.
                boolean restored = false;
                try {
                    String backupContent = AssetUtils.readFile(backupFilePath, "UTF-8");
                    BackUp backUp = gson.fromJson(backupContent, BackUp.class);
                    // Gson returns null for empty content; throwing here happens before the
                    // deletes, so the local tables are not cleared when there is nothing to
                    // insert.
                    if (backUp == null) {
                        throw new IllegalStateException("empty backup");
                    }

                    SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
                    // Deletes and inserts run between beginTransaction and endTransaction;
                    // setTransactionSuccessful is reached only if all of them return, so an
                    // exception ends the transaction without marking it successful.
                    database.beginTransaction();
                    try {
                        // Clear local tables before inserting the downloaded data
                        DatabaseManager.getInstance().getBillDao().deleteAll();
                        DatabaseManager.getInstance().getNoteDao().deleteAll();
                        DatabaseManager.getInstance().getCustomFunctionDao().deleteAll();
                        DatabaseManager.getInstance().getBillbookDao().deleteAll();

                        // A list missing from the JSON leaves that table empty after the deletes
                        // above instead of keeping its old rows.
                        if (backUp.getBills() != null) {
                            DatabaseManager.getInstance().getBillDao().insertInTx(backUp.getBills());
                        }
                        if (backUp.getNotes() != null) {
                            DatabaseManager.getInstance().getNoteDao().insertInTx(backUp.getNotes());
                        }
                        if (backUp.getCustomFunctions() != null) {
                            DatabaseManager.getInstance().getCustomFunctionDao().insertInTx(backUp.getCustomFunctions());
                        }
                        if (backUp.getBillbooks() != null) {
                            DatabaseManager.getInstance().getBillbookDao().insertInTx(backUp.getBillbooks());
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    // Sets the flag only when at least one custom function was restored; an empty
                    // or missing list leaves the stored value as it was.
                    if (backUp.getCustomFunctions() != null && backUp.getCustomFunctions().size() > 0) {
                        SettingsStore.putString("key_is_init_custom_function", "true");
                    }
                    restored = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copied into a final local because the anonymous Runnable can only capture
                // effectively final variables, and restored is reassigned above.
                final boolean restoreOk = restored;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(BackUpActivity.this, restoreOk ? "还原成功" : "还原失败");
                        progressDialog.dismiss();
                    }
                });
            }

            // Progress is ignored; only completion or error changes what the user sees.
            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * The null check makes repeated calls reuse one dialog; touches outside it do not close it.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.page_msg_wait));
        }
    }

    /**
     * Sets up the shared dialog, the backup path, the WeChat API, the views and the login
     * receiver; the receiver registered here is paired with unregisterReceiver in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setupBackToolbar();
        setTitle(R.string.backup);

        initProgressDialog();

        backupFilePath = getFilesDir().getAbsolutePath() + File.separator + "calculator.backup";

        // Created and registered before any login request, since showLoginDialog uses it to check
        // for the client and to send the auth request.
        wxApi = WXAPIFactory.createWXAPI(BackUpActivity.this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        backupLayout = (RelativeLayout) findViewById(R.id.picture_back_up);
        restoreLayout = (RelativeLayout) findViewById(R.id.picture_restore);
        accountLayout = (RelativeLayout) findViewById(R.id.picture_account_manage);
        avatarView = (ImageView) findViewById(R.id.backup_avatar);
        backupTimeText = (TextView) findViewById(R.id.backup_time);
        nicknameText = (TextView) findViewById(R.id.backup_nickname);

        backupLayout.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);

        // Listens only for the wxLogin action, on which LoginReceiver closes the login progress
        // dialog.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wxLogin");
        loginReceiver = new LoginReceiver();
        registerReceiver(loginReceiver, intentFilter);
    }

    private void login() {
        showLoginDialog();
    }

    private void openAccountManage() {
        Intent intent = new Intent(this, AccountManageActivity.class);
        startActivity(intent);
    }

    /**
     * Unregisters the receiver registered in onCreate so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }

    /**
     * Asks the server where the user's last backup is and passes the returned location to
     * downloadAndRestore. The wait dialog stays up on success because the download step dismisses
     * it.
     */
    private void restoreFromServer() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(SessionManager.getInstance().getUser().getId()));
        RequestTaskHelper requestTaskHelper = new RequestTaskHelper(this);
        requestTaskHelper.loadTextWithParams("http://api.example/calculator/api/user/restore", params, new RequestTaskHelper.ResultCallback() {
            @Override
            public void onError() {
                ToastUtils.showLongToast(BackUpActivity.this, "数据还原失败");
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                RestoreResponse restoreResponse = gson.fromJson(data, RestoreResponse.class);
                if (restoreResponse.isSuccess()) {
                    String backupUrl = (String) restoreResponse.getData();
                    downloadAndRestore(backupUrl);
                } else {
                    // Shows the server's own message when it sends one, otherwise a generic
                    // failure text.
                    if (TextUtils.isEmpty(restoreResponse.getMsg())){
                        ToastUtils.showLongToast(BackUpActivity.this, "数据还原失败");
                    }else{
                        ToastUtils.showLongToast(BackUpActivity.this, restoreResponse.getMsg());
                    }
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Backup and restore both require a session user and ask for confirmation first; without a
     * user they open the login flow instead. The account row opens account management when signed
     * in and login otherwise.
     */
    @Override
    public void onClick(View view) {
        if (view == backupLayout) {
            User user = SessionManager.getInstance().getUser();
            if (user == null) {
                showLoginDialog();
            }else{
                new AlertDialog.Builder(BackUpActivity.this)
                        .setTitle(getString(R.string.tip))
                        .setMessage(getString(R.string.backup_confirm))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            // The empty handler still lets the button close the dialog, because
                            // AlertDialog buttons dismiss it after calling their listener.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                backup();
                            }
                        })
                        .show();
            }
        } else if (view == restoreLayout) {
            User user = SessionManager.getInstance().getUser();
            if (user == null) {
                showLoginDialog();
            } else {
                new AlertDialog.Builder(BackUpActivity.this)
                        .setTitle(getString(R.string.tip))
                        .setMessage(getString(R.string.restore_confirm))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                restoreFromServer();
                            }
                        })
                        .show();
            }
        } else if (view == accountLayout) {
            User user = SessionManager.getInstance().getUser();
            if (user != null) {
                openAccountManage();
            } else {
                login();
            }
        }
    }

    /**
     * Redraws the account header from the session user. Avatar and nickname are set only when
     * non-empty, so a signed-in user without them keeps whatever those views already show; with no
     * user, all three views fall back to defaults.
     */
    private void refreshUserInfo(){
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getAvatar())) {
                // Glide loads the avatar URL with a circular crop, shows the default avatar until
                // the image arrives and skips the fade animation.
                DrawableTypeRequest<String> request = Glide.with(this).load(SessionManager.getInstance().getUser().getAvatar());
                request.dontAnimate();
                request.transform(new CircleCropTransformation(this));
                request.placeholder(R.drawable.icon_default_avatar);
                request.into(avatarView);
            }
            if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getNickname())) {
                nicknameText.setText(SessionManager.getInstance().getUser().getNickname());
            }
            if (!TextUtils.isEmpty(SessionManager.getInstance().getUser().getBackupTime())) {
                backupTimeText.setText(getString(R.string.last_backup_time) + SessionManager.getInstance().getUser().getBackupTime());
            } else {
                backupTimeText.setText(getString(R.string.no_backup));
            }
        } else {
            avatarView.setImageResource(R.drawable.icon_default_avatar);
            nicknameText.setText(getString(R.string.you_can_login_wechat));
            backupTimeText.setText(getString(R.string.no_backup));
        }
    }

    /**
     * Refreshing here rather than once in onCreate picks up changes made by login or the account
     * screen when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Shows the agreement first; an auth request is sent only after the user agrees and the WeChat
     * client is installed. Each attempt creates a new loginProgressDialog, which LoginReceiver
     * closes when the wxLogin broadcast arrives.
     */
    private void showLoginDialog(){
        AgreementDialog agreementDialog = new AgreementDialog(this);
        agreementDialog.setListener(new AgreementDialog.AgreeListener() {
            @Override
            public void onAgree() {
                agreementDialog.dismiss();
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showLongToast(BackUpActivity.this, "您还未安装微信客户端");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The scope asks for user info, and the state value is returned with the auth
                    // response.
                    req.state = "app_wx_login";
                    wxApi.sendReq(req);

                    loginProgressDialog = new ProgressDialog(BackUpActivity.this);
                    loginProgressDialog.setCanceledOnTouchOutside(false);
                    loginProgressDialog.setMessage("登录中");
                    loginProgressDialog.show();
                }
            }
        });
        agreementDialog.show();
    }

    /**
     * Only dismisses the login progress dialog, checking for null because no login may have
     * started in this activity yet; it does not update the header itself.
     */
    public class LoginReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           if (loginProgressDialog != null){
               if (loginProgressDialog.isShowing()){
                   loginProgressDialog.dismiss();
               }
           }
        }
    }

}
