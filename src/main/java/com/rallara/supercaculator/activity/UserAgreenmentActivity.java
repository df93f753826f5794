/*
 * Shows the user agreement page in a ProgressWebView with JavaScript enabled, and stops loading
 * when the certificate check fails.
 */
package com.rallara.supercaculator.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.view.ProgressWebView;

public class UserAgreenmentActivity extends BaseActivity {

    protected ProgressWebView webView;
    
    private void loadAgreement() {
        webView.loadUrl("https://api.calc.example/calculator/agreement");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_webview);
        setupBackToolbar();
        setTitle(R.string.user_agreenment);
        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21. The value 0 is
        // WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets HTTP subresources load inside an
        // HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(0);
        }
        // handler.cancel() rejects the connection, so a page with a certificate error is never
        // shown. The client is set before loadAgreement, so it covers the first request too.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时停止加载
                handler.cancel();
            }
        });
        loadAgreement();
    }

}
