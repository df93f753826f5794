/*
 * Runs HttpHelper requests on AsyncTask background threads and reports the outcome on the UI
 * thread through ResultCallback. loadText issues a GET and loadTextWithParams a form POST; both
 * store the callback on the helper and start a fresh task. Each task checks connectivity before
 * starting, optionally shows the helper's progress dialog, and treats a null or empty body as
 * failure. Because the callback and dialog live on the helper, a later load call changes the
 * callback that any earlier, unfinished task will use.
 */
package com.rallara.supercaculator.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.ToastUtils;

import java.util.HashMap;

public class RequestTaskHelper {
    private Context context;
    private ProgressDialog progressDialog;
    private ResultCallback callback;
    private boolean showProgress;

    /**
     * With showProgress true this builds the dialog shown during requests and enables failure
     * toasts; the context must then be an Activity, because onPostExecute casts it to one before
     * dismissing the dialog.
     */
    public RequestTaskHelper(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
        if (showProgress && progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(context.getString(0x7f100124));
        }
    }

    /**
     * Leaves showProgress false and the dialog null, so requests run silently and only the
     * callback learns of failures.
     */
    public RequestTaskHelper(Context context) {
        this.context = context;
    }

    /**
     * 加载文字数据
     */
    public void loadText(String url, ResultCallback rc) {
        this.callback = rc;
        new TextRequestTask(url).execute();
    }

    public void loadTextWithParams(String url, HashMap<String, String> params, ResultCallback rc) {
        this.callback = rc;
        new MapRequestTask(url, params).execute();
    }

    class TextRequestTask extends AsyncTask<String, Void, String> {

        private String url;

        public TextRequestTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {
            // fetchText already returns null on failure; a null here becomes onError in
            // onPostExecute.
            String string = null;
            try {
                string = HttpHelper.fetchText(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return string;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network the task is cancelled before doInBackground runs, and AsyncTask
            // then skips onPostExecute, so onError is called here instead, once.
            if (AppUtils.isNetworkAvailable(context)) {
                if (showProgress && progressDialog != null) {
                    progressDialog.show();
                }
            } else {
                if (showProgress) {
                    ToastUtils.showToast(context, context.getString(0x7f1001ea));
                }
                cancel(true);
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // Dismisses only a dialog that is still showing on an Activity that is not finishing,
            // since dismissing a dialog whose Activity is going away can fail.
            if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity)context).isFinishing()) {
                progressDialog.dismiss();
            }
            // Null and empty bodies both count as failure; e.g. a server that answers 200 with an
            // empty body triggers the error toast and onError.
            if (!TextUtils.isEmpty(string)) {
                if (callback != null) {
                    // An exception thrown by onSuccess is caught and printed, so it neither
                    // crashes the UI thread nor turns into an onError call.
                    try {
                        callback.onSuccess(string);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (showProgress) {
                    Toast.makeText(context, context.getString(0x7f1001e9), Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

    /**
     * Same flow as TextRequestTask, except that doInBackground posts params as a form.
     */
    class MapRequestTask extends AsyncTask<String, Void, String> {

        private String url;
        private HashMap<String, String> params;

        public MapRequestTask(String url, HashMap<String, String> params) {
            this.url = url;
            this.params = params;
        }

        @Override
        protected String doInBackground(String... strings) {
            String string = null;
            try {
                string = HttpHelper.postFormText(url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return string;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtils.isNetworkAvailable(context)) {
                if (showProgress && progressDialog != null) {
                    progressDialog.show();
                }
            } else {
                if (showProgress) {
                    ToastUtils.showToast(context, context.getString(0x7f1001ea));
                }
                cancel(true);
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity)context).isFinishing()) {
                progressDialog.dismiss();
            }
            if (!TextUtils.isEmpty(string)) {
                if (callback != null) {
                    try {
                        callback.onSuccess(string);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (showProgress) {
                    Toast.makeText(context, context.getString(0x7f1001e9), Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

    /**
     * Both methods run on the UI thread, and each request calls exactly one of them.
     */
    public interface ResultCallback {
        void onSuccess(String string);
        void onError();
    }
}
