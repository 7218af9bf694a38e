/*
 * Renders the HTML passed as the fragment argument "intro" in a JavaScript-enabled WebView fitted
 * to the screen width.
 */
package belvavia.com.runyutai.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseFragment;

/**
 * 详情样式
 */
public class DetailsFragment extends BaseFragment {
    String intro;
    private WebView wv_intro;

    public DetailsFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.details_fragment, null);
        wv_intro = (WebView) view.findViewById(R.id.wv_intro);
        wv_intro.getSettings().setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        wv_intro.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wv_intro.getSettings().setUseWideViewPort(true);//自适配屏幕
        // Single-column layout reflows text into the view width, working with the overview and
        // wide-viewport settings above.
        wv_intro.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_intro.setWebChromeClient(new WebChromeClient());// 设置WebChromeClient类
        if (getArguments() != null) {
            intro = getArguments().getString("intro").toString();
            // Every "/>" gets a width attribute inserted before it, so <img src="a.png"/> becomes
            // <img src="a.png"width = "100%" /> and fills the width. With no arguments the WebView
            // stays blank.
            wv_intro.loadDataWithBaseURL(null, intro.replace("/>", "width = \"100%\" />"), "text/html", "UTF-8", null);
        }
        return view;
    }
}
