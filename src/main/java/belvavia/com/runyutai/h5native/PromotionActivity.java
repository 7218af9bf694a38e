/*
 * Hosts a promotion web page in a WebView and bridges it to native screens. It reads name, LinkUrl
 * and wxID from the launching intent and shows name as the title. It then loads LinkUrl with
 * platform and wxID query parameters, with JavaScript on and a Native bridge object registered as
 * "Native". Links to the same host as LinkUrl stay in the WebView; links to other hosts go to the
 * system as a view intent. After each page finishes, the page's JavaScript functions
 * awakeLoginFromNative (given wxID) and awakeQRcodeFromNative are called.
 */
package belvavia.com.runyutai.h5native;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

public class PromotionActivity extends BaseActivity {

    private WebView wv_h5;
    private ProgressBar progressBar;
    private String name;
    private String LinkUrl;
    private String wxID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        iniTitle();
        initView();
    }

    public void iniTitle() {
        // The fields are read before anything else, because name is the title text and initView
        // later needs LinkUrl and wxID to build the page address.
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            LinkUrl = getIntent().getStringExtra("LinkUrl");
            wxID = getIntent().getStringExtra("wxID");
        }
        TitleUtil titleUtil = new TitleUtil(this);
        titleUtil.tv_title.setVisibility(View.VISIBLE);
        titleUtil.tv_title.setText(name);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_white);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initView() {
        wv_h5 = (WebView) findViewById(R.id.wv_h5);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        SendRequestH5();
    }

    private void SendRequestH5() {
        wv_h5.loadUrl(LinkUrl+"?platform=android&aid=&wxID="+wxID);
        WebSettings webSettings = wv_h5.getSettings(); // 获得设置属性
        // File access is on for file: URLs in general, but the next two settings stop pages loaded
        // from file: URLs from reading other files or reaching other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        wv_h5.getSettings().setJavaScriptEnabled(true);

        // The bridge gets this activity as its context so its methods can start activities; page
        // scripts reach it as window.Native.
        wv_h5.addJavascriptInterface(new Native(this), "Native");
        wv_h5.setWebViewClient(new MyWebClient());
        wv_h5.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, and the bar's max is used as the finish
                // line. Once reached, the bar is hidden, and nothing in this class shows it again
                // for later pages.
                if (newProgress == progressBar.getMax()) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
    @Override
    protected boolean isBlack() {
        return false;
    }

    public class MyWebClient extends WebViewClient {


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书无效时取消加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Both branches return true, so the WebView never navigates by itself, and same-host URLs
         * are loaded explicitly. Hosts are compared case-sensitively, so a URL with no host, such
         * as a mailto: link, goes to the system unless LinkUrl also has no host.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Pages of the promotion's own host load here, with the bridge; any other goes to the
            // browser.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(LinkUrl).getHost())) {
                wv_h5.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished runs on the main thread, so this Handler is bound to it, and the
            // posted script calls run after this callback returns.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // JSONObject.quote wraps wxID in double quotes and escapes it, so a"b becomes
                    // the JavaScript literal "a\"b". A null wxID turns into the quoted text "null"
                    // through String.valueOf.
                    wv_h5.loadUrl("javascript:awakeLoginFromNative(" + JSONObject.quote(String.valueOf(wxID)) + ")");
                    // This runs after every finished page, including same-host pages loaded
                    // through shouldOverrideUrlLoading, so both functions may be called many times
                    // in one session.
                    wv_h5.loadUrl("javascript:awakeQRcodeFromNative()");
                }
            });
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is none does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_h5.canGoBack()) {
            wv_h5.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
