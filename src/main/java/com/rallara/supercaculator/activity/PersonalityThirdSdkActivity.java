/*
 * Loads one fixed web page into a ProgressWebView, set up like the other web screens. JavaScript
 * is enabled, mixed content is in compatibility mode from Lollipop on, and any SSL error cancels
 * the request. All of this is done in onCreate before loadThirdSdkUrl runs.
 */
package com.rallara.supercaculator.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.view.ProgressWebView;

public class PersonalityThirdSdkActivity extends BaseActivity {

	protected ProgressWebView webView;

	private void loadThirdSdkUrl() {
		// The address has no channel-dependent path, unlike the privacy and personal info screens.
		String url="https://calculator.acme.example/calculator/thirdSdk";
		webView.loadUrl(url);
	}

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_third_sdk);
        setupBackToolbar();
        setTitle(R.string.third_sdk);
	    webView = (ProgressWebView) findViewById(R.id.third_sdk_web_view);
	    webView.getSettings().setJavaScriptEnabled(true);
		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	    webView.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			    handler.cancel();
		    }
	    });
	    loadThirdSdkUrl();
    }
}
