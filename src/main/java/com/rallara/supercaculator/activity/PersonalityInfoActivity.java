/*
 * Shows a web page in a ProgressWebView and picks its path by the app's distribution channel.
 * onCreate first configures the WebView: JavaScript on, mixed content in compatibility mode on
 * Lollipop and later, and SSL errors cancel the load. It then calls loadPersonalityUrl, which
 * appends the path and loads the page.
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

public class PersonalityInfoActivity extends BaseActivity {

	protected ProgressWebView webView;

	private void loadPersonalityUrl() {
		String url="https://calculator.acme.example/calculator/";
		// Uses equals on channelName, so the field must be non-null here. One channel gets
		// "personalInfo2"; any other value gets "personalInfo".
		if (SuperCaculatorApplication.channelName.equals("huawei")) {
			url += "personalInfo2";
		} else {
			url += "personalInfo";
		}

		webView.loadUrl(url);
	}

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_info);
        setupBackToolbar();
        setTitle(R.string.personality_info);
	    webView = (ProgressWebView) findViewById(R.id.personality_web_view);
	    webView.getSettings().setJavaScriptEnabled(true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	    }
	    // Cancelling on any SSL error means the page fails to load instead of going on.
	    webView.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			    handler.cancel();
		    }
	    });
	    // The settings and client are set before this call so they cover the first load.
	    loadPersonalityUrl();
    }
}
