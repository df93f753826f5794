/*
 * Extends WebView with a 2dp horizontal progress bar laid over its content. initView creates the
 * bar and installs ProgressChromeClient, which shows and fills the bar while a page loads and
 * hides it at 100. onScrollChanged keeps the bar at the visible top edge.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.DensityUtils;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * WebView加载进度条
     */
    private void initView(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params give the bar an x/y position inside the WebView, starting at 0,0,
        // which onScrollChanged later moves.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 2.0F), 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_color);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        // Progress updates depend on this client; installing another WebChromeClient later would
        // stop the bar from changing.
        setWebChromeClient(new ProgressChromeClient());
    }

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar
                .getLayoutParams();
        // Moving the bar to the current scroll offset keeps it pinned to the top of the visible
        // area instead of scrolling away with the page.
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                // A bar hidden by a finished load is shown again when a new load reports progress.
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
