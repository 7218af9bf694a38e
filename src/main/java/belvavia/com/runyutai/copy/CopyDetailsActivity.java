/*
 * Shows one copy article. The screen reads the article id, title, share image and InviteBean from
 * the launching intent and builds the share link, then asks the server for the article body,
 * records a view and asks for the agent's level. Each request goes through BaseApi with a URL that
 * Constant.getUrl builds from the shared parameter map, and the results arrive on callbacks that
 * update the views. A share dialog offers friend, circle and copy-link options, and both the
 * favour row and a successful share send further counts to the server.
 */
package belvavia.com.runyutai.copy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.home.HomeBean;
import belvavia.com.runyutai.home.InviteBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.GlideCircleTransform;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ProgressWebView;
import belvavia.com.runyutai.utils.SharaDailog;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 文案详情页面
 */

public class CopyDetailsActivity extends BaseActivity {

    private ImageView iv_photo,iv_er,iv_zan;
    private String shareImage;
    private TextView tv_name,tv_title,tv_Mname,tv_view,tv_zan,tv_content;
    private ProgressWebView mWebView;
    private LinearLayout ll_photoUrl,ll_zan;

    String id;
    /**
     * Shared by all three request methods: each call overwrites the entries it uses and leaves the
     * others in place, so the "type" put by recordAccess is still present when getData or a later
     * initData builds its URL.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Article title from the intent, used as the header label and as the share text.
     */
    private String article;
    private InviteBean inviteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infrom_details_activity);
        // initWebView must run first because it reads the id and builds url from the intent, and
        // initData, recordAccess and getData all use the id.
        initWebView();
        initTitle();
        initData();
        recordAccess("view");
        getData();
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("文案详情");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_right.setVisibility(View.VISIBLE);
        title.iv_right.setImageResource(R.drawable.shara_white);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created on the first tap and reused afterwards.
                if (sharaDailog == null)
                    sharaDailog = new SharaDailog(CopyDetailsActivity.this);
                showSharaDailog();
            }
        });
    }

    SharaDailog sharaDailog;

    private void showSharaDailog() {
        sharaDailog.show(new SharaDailog.OnItemClickListener() {
            @Override
            public void onItemClickListener(int postion, View view) {
                // Each tap clears the flag first; positions 0 to 3 set it, and the share listener
                // clears it again on error or cancel but not on success.
                isShareing = false;
                UMImage image = new UMImage(CopyDetailsActivity.this, shareImage);
                switch (postion) {
                    case 0: //微信好友
                        isShareing = true;
                        // Position 0 shares the link with a fixed prefix before the inviter's name
                        // as the title and the article title as the text; position 1 does the same
                        // without the prefix.
                        sharaDailog.showWeixin(CopyDetailsActivity.this, image, url, "青木会员"+inviteBean.getName(), article,new ShareActionListener());
                        break;
                    case 1://微信朋友圈
                        isShareing=true;
                        sharaDailog.showWeixinCircle(CopyDetailsActivity.this, image, url,inviteBean.getName(), article, new ShareActionListener());
                        break;
                    case 2: //复制链接
                        isShareing = true;
                        sharaDailog.copylink(CopyDetailsActivity.this, url);
                        break;
                    // Position 3 only sets the flag.
                    case 3:
                        isShareing = true;
                        break;
                }
            }
        }, false, "CopyDetailsActivity", "软文推广");
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }


    protected boolean isShareing;




    /**
     * Receives the outcome of a share; only a successful share sends the "share" count to the
     * server.
     */
    class ShareActionListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            recordAccess("share");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            isShareing = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            isShareing = false;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so that it can deliver its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initWebView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        tv_content = (TextView) findViewById(R.id.tv_content);
        mWebView = (ProgressWebView) findViewById(R.id.wv_infrom);
        // Scripts are enabled and pages are laid out at overview width in a single column, so the
        // article HTML fits the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Returning false keeps each link loading inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_Mname = (TextView) findViewById(R.id.tv_Mname);
        iv_er = (ImageView) findViewById(R.id.iv_er);
        tv_view = (TextView) findViewById(R.id.tv_view);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        ll_photoUrl=(LinearLayout)findViewById(R.id.ll_photoUrl);
         ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon changes before the server answers. Only the first tap sends the
                // "favour" request; the row takes no more taps.
                iv_zan.setImageResource(R.drawable.zan1);
                recordAccess("favour");
                view.setClickable(false);
            }
        });
        // Extras are read only when an intent exists; id and title are converted with toString(),
        // so both extras must be set.
        if (getIntent() != null) {
            shareImage = getIntent().getStringExtra("shareImage");
            id = getIntent().getStringExtra("id").toString();
            article = getIntent().getStringExtra("title").toString();
            inviteBean = (InviteBean) getIntent().getSerializableExtra("invite");
            tv_name.setText(article);
            Glide.with(CopyDetailsActivity.this).load(inviteBean.getHeadurl()).transform(new GlideCircleTransform(this)).into(iv_photo);
            // The QR image path from the InviteBean is appended to a fixed host, and pic1 is shown
            // if the load fails.
            Glide.with(this).load("http://img.example" + inviteBean.getReferQrcodeUrl()).error(R.drawable.pic1).into(iv_er);
            tv_title.setText("我是青木会员");
            tv_Mname.setText(inviteBean.getName());
            // The share link carries the mall type in its path, the current user id as aid and the
            // article id.
            url = "https://share.example/yysg/"+ UserManager.getMallType()+"/articledetails.jhtml?aid="+ UserManager.getUserID()+"&id="+id;
        }
    }
    ArticlesBean bean;
    /**
     * Fetches the article by id; with no network it only shows a toast and sends nothing.
     */
    private void initData() {
        if (!NetWorkUtils.isConnectInternet(CopyDetailsActivity.this)) {
            ToastUtils.showLong(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("id", new String[]{id});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryArticleById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            // The article object sits under "article" in the response data. Any
                            // exception in this block, including one from a null bean, is printed,
                            // and the views keep their defaults.
                            String article = new JSONObject(responce.getdata()).optString("article");
                            bean = ArticlesBean.getclazz1(article);
                            if (!TextUtils.isEmpty(bean.getFullText())) {
                                tv_content.setVisibility(View.GONE);
                                // A non-empty body replaces the plain text view with the WebView
                                // after getNewContent resizes its images or iframes; the null base
                                // URL gives relative links no base.
                                mWebView.loadDataWithBaseURL(null, getNewContent(bean.getFullText()), "text/html", "UTF-8", null);
                            }
                            // The labels show the VMShow counts from the response.
                            if (!TextUtils.isEmpty(bean.getFavours() + ""))
                                tv_zan.setText(bean.getFavoursVMShow() + "");
                            if (!TextUtils.isEmpty(bean.getViews() + ""))
                                tv_view.setText("阅读:" + bean.getViewsVMShow() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else ToastUtils.showShort(responce.getMessage());
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(getResources().getString(R.string.request_failure));
                }
            });
        }
    }
    /**
     * Sends one count event for this article, with flag being "view", "share" or "favour" in this
     * class. On success only "favour" updates the favour label with the server's favoursVMShow;
     * the other flags ignore the reply.
     */
    private void recordAccess(final String flag) {

        parameter.put("id", new String[]{id});
        parameter.put("type", new String[]{flag});
        String url = Constant.NetworkRequest(UserManager.getMallType(), "UpdateArticleBusiDataById");
        BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                if (responce.getSuccess()) {
                    try {
                        String article = new JSONObject(responce.getdata()).optString("article");
                        // The article comes back as a JSON string inside data, so it is parsed a
                        // second time to reach favoursVMShow.
                        String favoursVMShow = new JSONObject(article).optString("favoursVMShow");
                        if (TextUtils.equals(flag, "favour"))
                            tv_zan.setText(favoursVMShow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showLong(getResources().getString(R.string.request_failure));
            }
        });
    }


    /**
     * Makes article HTML fit the WebView. If the HTML has any img tag, every image gets width 100%
     * and height auto and the iframes are left alone; only when there are no images is each
     * iframe's height set to 700. For example, a body with one img and one iframe changes just the
     * img.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        if (elements.size() == 0) {
            Elements iframes = doc.getElementsByTag("iframe");
            for (Element element : iframes) {
                element.removeAttr("height").attr("height", "700");
            }
        } else {
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }


    /**
     * Launch intent for this screen; CopyAdapter fills its extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CopyDetailsActivity.class);
    }
    HomeBean homebean;
    /**
     * Asks for the current user's agent record and puts the user id under "id" in the shared map.
     * A level code above 1 shows ll_photoUrl and 1 or less hides it, so 2 shows it.
     */
    private void getData() {
        if (!NetWorkUtils.isConnectInternet(CopyDetailsActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("id",new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryAgentExById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            String agentExt = new JSONObject(responce.getdata()).optString("agentExt");
                           // A null record leaves ll_photoUrl as the layout set it.
                           homebean = HomeBean.getclazz1(agentExt);
                            if (homebean!=null) {
                                if (homebean.getLvCode() > 1) {
                                    ll_photoUrl.setVisibility(View.VISIBLE);
                                } else {
                                    ll_photoUrl.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                }
            });
        }
    }

    /**
     * Share link built in initWebView and passed to each share option.
     */
    String url=null;

}
