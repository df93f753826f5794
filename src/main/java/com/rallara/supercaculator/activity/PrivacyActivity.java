/*
 * Shows the privacy page in a ProgressWebView and picks its path by distribution channel. onCreate
 * configures the view and then calls loadPrivacyUrl, which builds the address and loads it.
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
import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.view.ProgressWebView;

public class PrivacyActivity extends BaseActivity {

	protected ProgressWebView webView;

	private void loadPrivacyUrl() {
		String url="https://calculator.acme.example/calculator/";
		// One channel name gets "privacy2" and any other value gets "privacy"; a null channelName
		// would throw here.
		if (SuperCaculatorApplication.channelName.equals("huawei")) {
			url += "privacy2";
		} else {
			url += "privacy";
		}

		webView.loadUrl(url);
	}

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setupBackToolbar();
        setTitle(R.string.privacy);
	    webView = (ProgressWebView) findViewById(R.id.privacy_web_view);
	    // JavaScript and mixed-content settings must be set before loadPrivacyUrl so they apply to
	    // the first page.
	    webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	    // Any SSL error cancels the load instead of going on.
	    webView.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			    handler.cancel();
		    }
	    });
	    loadPrivacyUrl();
    }
}
