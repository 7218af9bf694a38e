/*
 * Shows the web page of a push message. onCreate sets up the title bar with a back arrow, hides
 * the like bar and sets up the progress web view to run JavaScript and fit pages to the screen. It
 * then loads the page, and links clicked inside it keep loading in this view.
 */
package belvavia.com.runyutai.jpush;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.ProgressWebView;
import belvavia.com.runyutai.utils.TitleUtil;

/**
 * Shows the page of a push message. Extras: "Url" (the page) and "Detail" (the title).
 */
public class InfromDetailsActivity extends BaseActivity {
    private ProgressWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infrom_details_activity);
        initTitle();
        // The layout is shared with CopyDetailsActivity; a push page has nothing to like.
        findViewById(R.id.ll_zan).setVisibility(View.GONE);
        mWebView = (ProgressWebView) findViewById(R.id.wv_infrom);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport scales the page to the screen width, and
        // SINGLE_COLUMN also reflows its text into one column.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this page, not in another app.
                return false;
            }
        });
        // Loaded last, once the settings and clients are in place, so the first page already uses
        // them.
        mWebView.loadUrl(getIntent().getStringExtra("Url"));
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        // A missing Detail extra gives null, which leaves the title blank.
        title.tv_title.setText(getIntent().getStringExtra("Detail"));
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to whatever opened it.
                finish();
            }
        });
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        // With both flags false, BaseActivity neither makes the status bar translucent nor turns
        // it white.
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }
}
