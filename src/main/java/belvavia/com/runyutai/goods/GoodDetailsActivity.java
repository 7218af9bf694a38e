/*
 * Shows one goods item's detail page and lets the user pick a spec and quantity before ordering.
 * onStart reads the login state and calls initData, which requests the goods details; on success
 * it stores the limits, fills the page through resultHanlder and, when the reply has no product
 * id, groups spec values with dealWith. The two tabs switch between the intro web view and a
 * comment list that getData loads, filtered by the picked star tag. The bottom bar opens a dialog
 * where spec tags and the +/- buttons set productId and num, with FindProduct refreshing stock,
 * and the buy button hands both to the order screen. The network callbacks and click listeners
 * share the fields detail, productId, num, store_product and parameter.
 */
package belvavia.com.runyutai.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.adapter.CommonAdapter;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.login.LoginActivity;
import belvavia.com.runyutai.rich.ListBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.ForLargeImageActivity;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.SPUtils;
import belvavia.com.runyutai.utils.SharaDailog;
import belvavia.com.runyutai.utils.TagCloudView;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;
import belvavia.com.runyutai.weight.MBanner;
import belvavia.com.runyutai.weight.MyListView;

/**
 * 商品详情
 */
public class GoodDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static HashMap<Integer, Boolean> map = new HashMap<>(0);
    private TagCloudView tags;
    private LinearLayout ll_more, ll_bottom, ll_lable1, ll_lable2, ll_lable3;
    /**
     * Which tab is shown. "details" shows the intro web view; any other value ("evaluate" from the
     * tab click) shows the comment list. resultHanlder reads it, so a reload from onStart keeps
     * the current tab.
     */
    private String flag = "details";
    private MyListView lv_common;
    private WebView wv_intro;
    private TextView tv_details, tv_evaluate, tv_title, tv_good_buy, tv_num, tv_good_price, tv_area, tv_re_purchase, tv_re_rate, tv_more, tv_original_price, tv_fee;

    private View v1, v2;
    private String id;
    private String busiId;
    private MBanner banner;
    private LinearLayout ll_common, ll_empty;
    CommonAdapter mCommonAdapter;
    List<EvaluateBean> evaluates;
    /**
     * Paging values sent with each comment request. Nothing here changes them, so the page only
     * ever asks for the first ten comments; the full list is opened through ll_more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * One query map shared by every request. Only initData clears it; FindProduct and getData only
     * add keys, so their requests also carry keys left by earlier calls, for example goodsId from
     * the details request.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * commentTags holds the "全部" entry plus every star group from the details. filterCommentTags
     * holds "全部" plus only the groups whose value is above zero. The tag row and the full comment
     * list screen both use filterCommentTags.
     */
    List<CommentStars> commentTags = new ArrayList<>();
    List<CommentStars> filterCommentTags = new ArrayList<>();
    List<GoodTag> goodTags = new ArrayList<>();
    /**
     * Spec name mapped to its values. After dealWith, each value appears once, and its productId
     * may be a comma-joined list of every product that has that value.
     */
    Map<String, List<ProductBean>> specs = new HashMap<>();
    /**
     * The tag row built for each spec name in the current dialog, kept so that a pick in one row
     * can recolour the tags in the other rows.
     */
    Map<String, TagCloudView> tagViews = new HashMap<>();
    String intro;
    SharaDailog sharaDailog;
    Dialog specDialog;
    /**
     * Product returned by the last FindProduct reply; store_product is read from it.
     */
    belvavia.com.runyutai.order.ProductBean productInfo = null;
    List<GoodsImage> images;
    private String agentID;
    GoodsDetail detail;
    /**
     * productIds holds the split parts of a comma-joined id during a spec pick. productId is what
     * the buy button orders: it comes from the details reply, from the first tag of each spec row,
     * or from a tag pick.
     */
    String[] productIds;
    String productId;
    CommentStars allCommentTag;
    /**
     * Star group name sent with comment requests; an empty string asks for all groups.
     */
    String starText = "";
    /**
     * Limits and already-bought counts copied from the details by GoodsLimit. The + button skips
     * any limit that is 0.
     */
    int onceMaxLimit, daysMaxLimit, buyMaxLimit, daysPurchaseNum, buyPurchaseNum;

    /**
     * Full image URLs for the banner. The same list goes to the large-image screen, so the tapped
     * index matches the image shown there.
     */
    ArrayList<String> image;
    /**
     * Read on each onStart, so returning from the login screen sees the new state and reloads.
     */
    boolean isLogin;
    final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Spec name mapped to the tag position last picked in that row. When another row is picked,
     * this keeps the earlier pick highlighted and chooses the final id.
     */
    Map<String, Integer> selectFlag = new HashMap<>();

    /**
     * The loading dialog is shown before any request. Each path of initData dismisses it: no
     * network, any reply, and failure. allCommentTag is made once here, so every reload puts the
     * same object at the head of both tag lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_details);
        LoadingDailog.show(this, "正在请求数据...", false);
        initTitle();
        initFindViewId();
        allCommentTag = new belvavia.com.runyutai.goods.CommentStars();
    }

    /**
     * Runs on every start, not only the first. Returning from the login or order screens therefore
     * re-reads the login state and fetches the details again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isLogin = UserManager.isLogin();
        initData();
    }

    /**
     * Back finishes the screen. The right icon creates the share dialog once, on first tap, and
     * shows it only after detail has loaded, so taps before the reply arrives do nothing.
     */
    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("商品详情");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_right.setVisibility(View.VISIBLE);
        title.iv_right.setImageResource(R.drawable.shara_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharaDailog == null) {
                    sharaDailog = new belvavia.com.runyutai.utils.SharaDailog(GoodDetailsActivity.this);
                }
                // The share needs the goods' details, as buying does.
                if (detail != null) {
                    showSharaDailog();
                }
            }
        });
    }

    protected boolean isShareing;

    /**
     * Positions 0 and 1 send a link card built from the detail's share logo, title, subtitle and
     * shareUrl to the first two share targets. Position 2 copies shareUrl, and position 3 only
     * sets isShareing. isShareing is cleared first on each pick, and ShareActionListener resets it
     * on error or cancel.
     */
    private void showSharaDailog() {
        sharaDailog.show(new SharaDailog.OnItemClickListener() {
            @Override
            public void onItemClickListener(int postion, View view) {
                isShareing = false;
                UMImage image = new UMImage(GoodDetailsActivity.this, detail.getShareLogo());
                switch (postion) {
                    case 0:
                        isShareing = true;
                        //分享到微信
                        sharaDailog.showWeixin(GoodDetailsActivity.this, image, shareUrl, detail.getShareTitle(), detail.getShareSubTitle(), new ShareActionListener());
                        break;
                    case 1:
                        isShareing = true;
                        //分享到微信朋友圈
                        sharaDailog.showWeixinCircle(GoodDetailsActivity.this, image, shareUrl, detail.getShareTitle(), detail.getShareSubTitle(), new ShareActionListener());
                        break;
                    case 2:
                        isShareing = true;
                        sharaDailog.copylink(GoodDetailsActivity.this, shareUrl);
                        break;
                    case 3:
                        isShareing = true;
                        break;
                }
            }
        }, false, "GoodDetailsActivity", "商品链接");
    }

    /**
     * Forwards results to UMShareAPI so the share library receives the replies of the screens it
     * launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private RelativeLayout rl_goodTag;
    private TextView tv_goodTag1;
    private TextView tv_goodTag2;
    private TextView tv_goodTag3;

    /**
     * Binds the views, sets up the intro web view and reads the goods id from the "id" extra. id
     * stays null when the intent has no such extra, and it is then sent as the goodsId of the
     * details request.
     */
    private void initFindViewId() {

        ll_lable1 = (LinearLayout) findViewById(R.id.ll_lable1);
        ll_lable2 = (LinearLayout) findViewById(R.id.ll_lable2);
        ll_lable3 = (LinearLayout) findViewById(R.id.ll_lable3);
        tags = (TagCloudView) findViewById(R.id.normalTag);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_good_buy = (TextView) findViewById(R.id.tv_good_buy);
        tv_good_price = (TextView) findViewById(R.id.tv_good_price);
        tv_re_purchase = (TextView) findViewById(R.id.tv_re_purchase);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_re_rate = (TextView) findViewById(R.id.tv_re_rate);
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        banner = (MBanner) findViewById(R.id.imageBanner);
        tv_details = (TextView) findViewById(R.id.tv_details);

        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_more = (TextView) findViewById(R.id.tv_more);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_goodTag = (RelativeLayout) findViewById(R.id.rl_goodTag);
        tv_goodTag1 = (TextView) findViewById(R.id.tv_goodTag1);
        tv_goodTag2 = (TextView) findViewById(R.id.tv_goodTag2);
        tv_goodTag3 = (TextView) findViewById(R.id.tv_goodTag3);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        tv_details.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
        wv_intro = (WebView) findViewById(R.id.wv_intro);

        // JavaScript and DOM storage are enabled for the intro HTML. Overview mode, wide viewport
        // and the single-column layout make the page fit the screen width.
        wv_intro.getSettings().setJavaScriptEnabled(true);
        wv_intro.getSettings().setLoadWithOverviewMode(true);
        wv_intro.getSettings().setUseWideViewPort(true);
        wv_intro.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_intro.getSettings().setDomStorageEnabled(true);
        wv_intro.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_intro.setWebChromeClient(new WebChromeClient());

        ll_common = (LinearLayout) findViewById(R.id.ll_common);
        lv_common = (MyListView) findViewById(R.id.lv_common);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        evaluates = new ArrayList<>();
        // The adapter is bound to this same evaluates instance. getData clears and refills that
        // list and then notifies the adapter, so the list object must never be replaced.
        mCommonAdapter = new CommonAdapter(this, evaluates);
        lv_common.setAdapter(mCommonAdapter);
        ll_more.setOnClickListener(this);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        if (getIntent() != null) {
            //商品id
            id = getIntent().getStringExtra("id");
        }
    }

    /**
     * agentId is the user id only when logged in and empty otherwise, while memberId always takes
     * UserManager.getUserID(). The loading dialog is dismissed whether the reply succeeds or not.
     */
    private void initData() {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        } else {
        /*
        查询商品详情
         */
            if (isLogin) {
                agentID = UserManager.getUserID();
            } else {
                agentID = "";
            }
            LogUtils.e("id+++", id);
            // Cleared first, because FindProduct and getData leave their own keys in the shared
            // map.
            parameter.clear();
            parameter.put("goodsId", new String[]{id});
            parameter.put("agentId", new String[]{agentID});
            parameter.put("memberId", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "FindGoodsDetails");

            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        belvavia.com.runyutai.goods.GoodsDetailsList list = belvavia.com.runyutai.goods.GoodsDetailsList.getListBean(responce.getdata());
                        detail = belvavia.com.runyutai.goods.GoodsDetail.getclazz1(list.getGoods());
                        // The share link carries the user id, unless that id equals "0", which is
                        // treated as no user and gives an empty aid value.
                        String agentid;
                        if (!UserManager.getUserID().equals("0")) {
                            agentid = UserManager.getUserID();
                        } else {
                            agentid = "";
                        }
                        // shareUrl is built from the mall type, the goods id and the agent id; the
                        // share and copy actions read it later.
                        shareUrl = "https://www.mall.example/shop/" + UserManager.getMallType() + "/goods.jhtml?id=" + detail.getId() + "&aid=" + agentid;
                        images = GoodsImage.getclazz2(list.getGoodsImages());
                        productId = list.getProductId();
                        // 商品限购
                        GoodsLimit(detail);
                        resultHanlder(detail, images);
                        // Spec data is built only when the reply has no product id. With a product
                        // id, this path leaves specs unfilled, so the bottom bar opens the dialog
                        // without spec rows and orders that product directly.
                        if (TextUtils.isEmpty(productId)) {
                            //请求商品规格
                            List<GoodsSpecBean> goodsSpecs = GoodsSpecBean.getclazz2(list.getGoodsSpec());
                            if (goodsSpecs != null && goodsSpecs.size() > 0) {
                                for (int i = 0; i < goodsSpecs.size(); i++) {
                                    specs.put(goodsSpecs.get(i).getSpecName(), goodsSpecs.get(i).getGoodsSpecIndices());
                                    dealWith(goodsSpecs.get(i).getSpecName());
                                }
                            }
                        }
                    }
                    LoadingDailog.dismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    // 按规格值合并对应的商品id，并去掉重复的规格值
    private void dealWith(String specName) {
        // Works in place on the list stored in specs, in three passes. Example: values [A:p1,
        // B:p2, A:p3]. The first pass maps A to "p1,p3" and B to "p2". The second removes the
        // later A, leaving [A, B]. The third sets A's productId to "p1,p3".
        List<ProductBean> tags = specs.get(specName);
        Map<String, String> hashMap = new HashMap<>();
        // 将有相同的key值组合在一起
        for (int k = 0; k < tags.size(); k++) {
            String key = tags.get(k).getSpecValueId();
            if (hashMap.containsKey(key)) {
                String value = hashMap.get(key) + ",";
                value += tags.get(k).getProductId();
                hashMap.put(key, value);
            } else {
                hashMap.put(key, tags.get(k).getProductId());
            }
        }
        //去重
        for (int i = 0; i < tags.size() - 1; i++) {
            String temp = tags.get(i).getSpecValueId();
            for (int j = tags.size() - 1; j > i; j--) {

                if (temp.equals(tags.get(j).getSpecValueId())) {
                    tags.remove(tags.get(j));
                }
            }
        }
        // 通过key找到值，并赋值
        for (int i = 0; i < tags.size(); i++) {
            if (hashMap.containsKey(tags.get(i).getSpecValueId())) {
                tags.get(i).setProductId(hashMap.get(tags.get(i).getSpecValueId()));
            }
        }
        specs.put(specName, tags);
    }

    /**
     * Builds an intent with no extras. Callers must add the "id" extra, which initFindViewId
     * reads.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, GoodDetailsActivity.class);
    }

    String shareUrl = null;

    private void resultHanlder(belvavia.com.runyutai.goods.GoodsDetail detail, List<belvavia.com.runyutai.goods.GoodsImage> images) {
        List<String> goodTagsNormal = new ArrayList<>();
        goodTags = detail.getTagList();
        // Only the first tag that is enabled, of type "goods" and not a system tag is shown in
        // tv_re_rate; later matches are ignored.
        for (int i = 0; i < goodTags.size(); i++) {
            if (!goodTags.get(i).isDisabled() && goodTags.get(i).getType().equals("goods") && !goodTags.get(i).isSystem()) {
                tv_re_rate.setText(goodTags.get(i).getName());
                tv_re_rate.setVisibility(View.VISIBLE);
                break;
            }
        }
        //添加标签
        for (int i = 0; i < goodTags.size(); i++) {
            if (goodTags.get(i).isSystem()) {
                goodTagsNormal.add(goodTags.get(i).getName());
            }
        }
        if (goodTagsNormal.size() > 0) {
            rl_goodTag.setVisibility(View.VISIBLE);
            if (goodTagsNormal.size() > 2) {
                tv_goodTag1.setText("" + goodTagsNormal.get(0));
                tv_goodTag2.setText("" + goodTagsNormal.get(1));
                tv_goodTag3.setText("" + goodTagsNormal.get(2));
                ll_lable1.setVisibility(View.VISIBLE);
                ll_lable2.setVisibility(View.VISIBLE);
                ll_lable3.setVisibility(View.VISIBLE);
            } else if (goodTagsNormal.size() > 1) {
                tv_goodTag1.setText("" + goodTagsNormal.get(0));
                tv_goodTag2.setText("" + goodTagsNormal.get(1));
                ll_lable1.setVisibility(View.VISIBLE);
                ll_lable2.setVisibility(View.VISIBLE);
            } else {
                tv_goodTag1.setText("" + goodTagsNormal.get(0));
                ll_lable1.setVisibility(View.VISIBLE);
            }
        } else {
            rl_goodTag.setVisibility(View.GONE);
        }

        // A discount rate of exactly 1 shows only the price. Otherwise getDiscount is taken in
        // hundredths and subtracted with ToolUtils.sub, and the plain price is shown struck
        // through. Example: price 19.9 and discount 250 give 19.9 minus 2.5 as the shown price.
        if (detail.getDiscountRate() == 1) {
            tv_re_purchase.setText("\u00A5" + detail.getPrice());
            tv_good_price.setVisibility(View.GONE);
            tv_original_price.setVisibility(View.GONE);
        } else {
            double price = detail.getPrice();
            double discountAmount = detail.getDiscount() * 0.01;
            tv_good_price.setVisibility(View.VISIBLE);
            tv_original_price.setVisibility(View.VISIBLE);
            tv_re_purchase.setText("\u00A5" + ToolUtils.sub(price, discountAmount));
            tv_good_price.setText("\u00A5" + detail.getPrice());
            tv_good_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tv_title.setText(Html.fromHtml(detail.getName()));
        // An empty place hides the row; its text is still set below.
        if (TextUtils.isEmpty(detail.getProductionPlace())) {
            tv_area.setVisibility(View.GONE);
        }
        tv_area.setText("产地：" + detail.getProductionPlace());
        // Sales are the virtual count plus the real count, and each is added only when
        // ToolUtils.isNumeric accepts it. Example: "120" and "35" show 155; "120" and a
        // non-numeric count show 120.
        int count = 0;
        if (ToolUtils.isNumeric(detail.getVirtualBuyCoun())) {
            count = Integer.parseInt(detail.getVirtualBuyCoun());
        }
        if (ToolUtils.isNumeric(detail.getBuyCount())) {
            count += Integer.parseInt(detail.getBuyCount());
        }
        tv_num.setText("销量:" + count + "件");
        // isGabalnara picks the free-shipping text; false picks the not-free text.
        if (detail.isGabalnara()) {
            tv_fee.setText("运费：包邮");
        } else {
            tv_fee.setText("运费：不包邮");
        }

        // Each big-image path gets the mall host prefix. A banner tap opens the large-image screen
        // at the tapped index.
        image = new ArrayList<>();
        for (int j = 0; j < images.size(); j++) {
            image.add("http://m.mall.example" + images.get(j).getBig());
        }
        banner.addViews(image, new MBanner.OnItemClickListenner() {
            @Override
            public void onClick(int i) {
                //跳转到大图查看
                startActivity(ForLargeImageActivity.getIntent(GoodDetailsActivity.this, i, image));
            }
        });
        intro = detail.getIntro();
        busiId = detail.getId();
        // Applies the current tab, so a reload while the comments tab is open keeps it open.
        if (TextUtils.equals(flag, "details")) {
            wv_intro.setVisibility(View.VISIBLE);
            ll_common.setVisibility(View.GONE);
        } else {
            wv_intro.setVisibility(View.GONE);
            ll_common.setVisibility(View.VISIBLE);
        }
        // 给图片标签加上100%宽度
        wv_intro.loadDataWithBaseURL(null, intro.replace("/>", "width = \"100%\" />"), "text/html", "UTF-8", null);
        // Both lists are rebuilt on every load. The same "全部" object allCommentTag is put first in
        // both, and index 0 of commentTags is skipped so it is never filtered.
        commentTags.clear();
        filterCommentTags.clear();
        commentTags.addAll(detail.getCommentStars());
        allCommentTag.name = "全部";
        commentTags.add(0, allCommentTag);
        // Index 0 is the shared "全部" entry and is skipped. Every other group is kept only if its
        // value, parsed as an integer, is above zero. Example: values 3, 0, 1 keep the first and
        // third groups.
        for (int i = 0; i < commentTags.size(); i++) {
            if (i > 0) {
                if (Integer.valueOf(commentTags.get(i).value) > 0) {
                    filterCommentTags.add(commentTags.get(i));
                }
            }
        }
        // "全部" goes back at the head, so the filtered list always has at least one entry, and that
        // entry starts highlighted.
        filterCommentTags.add(0, allCommentTag);
        tags.setCommentTags(filterCommentTags);
        if (filterCommentTags.size() > 0) {
            tags.setCommentTagsByPosition(0, filterCommentTags);
            tags.getChildAt(0).setBackgroundResource(R.drawable.edit_style_orange_rect);
        }

        // Picking "全部" sends an empty starText. Any other tag sends its group name. The highlight
        // is then moved and the comments reloaded.
        tags.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                starText = filterCommentTags.get(position).name;
                if (starText.equals("全部")) {
                    starText = "";
                }
                bindPositionView(position);
                getData();
            }
        });
    }

    /**
     * Highlights the picked star tag orange and the rest pink. It expects the tag view to have one
     * child per entry of filterCommentTags.
     */
    private void bindPositionView(int position) {
        tags.setCommentTagsByPosition(position, filterCommentTags);
        for (int i = 0; i < filterCommentTags.size(); i++) {
            if (i == position) {
                tags.getChildAt(i).setBackgroundResource(R.drawable.edit_style_orange_rect);
            } else {
                tags.getChildAt(i).setBackgroundResource(R.drawable.edit_style_pink);
            }
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Without network only a toast shows. A logged-out user gets a "backGoodsDetail"
            // marker stored in SPUtils and the login screen; onStart reloads on return. Logged in,
            // the dialog opens only after detail has loaded, and with spec rows only when specs
            // has entries.
            case R.id.ll_bottom:
                if (!NetWorkUtils.isConnectInternet(this)) {
                    ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
                } else {
                    if (!isLogin) {
                        Intent mIntent = new Intent(this, LoginActivity.class);
                        SPUtils.putString("backGoodsDetail", "backGoodsDetail");
                        startActivity(mIntent);
                    } else if (detail != null) {
                        if (specs != null && specs.size() > 0) {
                            selectSpecifications(true);
                        } else {
                            selectSpecifications(false);
                        }
                    }
                }

                break;
            case R.id.tv_details:
                flag = "details";
                bindingControl(R.id.tv_details);
                wv_intro.setVisibility(View.VISIBLE);
                ll_common.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);

                break;
            // The star tag row shows only when there is more than the "全部" entry. Comments are
            // fetched again on every selection of this tab.
            case R.id.tv_evaluate:
                flag = "evaluate";
                bindingControl(R.id.tv_evaluate);
                ll_common.setVisibility(View.VISIBLE);
                wv_intro.setVisibility(View.GONE);
                if (filterCommentTags.size() > 1) {
                    tags.setVisibility(View.VISIBLE);
                } else {
                    tags.setVisibility(View.GONE);
                }
                getData();
                break;
            // Opens the full comment list with the goods id and the filtered star tags. The cast
            // relies on the list being an ArrayList.
            case R.id.ll_more:
                Intent evaIntent = new Intent(this, EvaluateListActivity.class);
                evaIntent.putExtra("goodId", id);
                evaIntent.putExtra("commentTags", (Serializable) filterCommentTags);
                startActivity(evaIntent);
                break;
        }
    }

    /**
     * 商品规格
     */
    private void selectSpecifications(boolean flag) {
        // Builds a new dialog on every call. The parameter flag is unrelated to the tab field of
        // the same name; it only says whether spec rows are built. tv_num starts at the current
        // num, which stays between openings until an order is started.
        View view = LayoutInflater.from(this).inflate(R.layout.standard_dailog, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_photo);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_dialog_price = (TextView) view.findViewById(R.id.tv_dialog_price);
        TextView tv_mtPrice = (TextView) view.findViewById(R.id.tv_mtPrice);
        TextView tv_buy_spec = (TextView) view.findViewById(R.id.tv_buy_spec);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        ImageView iv_minus = (ImageView) view.findViewById(R.id.iv_minus);
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        LinearLayout ll_specs = (LinearLayout) view.findViewById(R.id.ll_specs);
        tv_num.setText("" + num);
        if (flag) {
            ll_specs.setVisibility(View.VISIBLE);
            // One row per spec name, in HashMap order. Each row preselects its first tag and sets
            // productId to that tag's first product id (a tag may hold several, comma-joined), so
            // the last row's first id is the one shown and ordered until the user picks a tag.
            Iterator<Map.Entry<String, List<ProductBean>>> iter = specs.entrySet().iterator();
            while (iter.hasNext()) {
                View tagView = LayoutInflater.from(this).inflate(R.layout.ll_tag, null);
                TextView specvalue = (TextView) tagView.findViewById(R.id.tv_name);
                TagCloudView tag = (TagCloudView) tagView.findViewById(R.id.tag);
                Map.Entry<String, List<ProductBean>> entry = iter.next();
                String specName = entry.getKey().toString();
                tagViews.put(specName, tag);
                specvalue.setText(specName);
                tag.setProductTags(specs.get(specName));
                ll_specs.addView(tagView);
                if (specs.get(specName).size() > 0) {
                    productId = specs.get(specName).get(0).getProductId().split(",")[0];
                    tag.getChildAt(0).setBackgroundResource(R.drawable.pitch_on);
                }
                // Called once per row with the productId at that point, so a dialog with several
                // spec rows sends several stock requests. Whichever reply arrives last sets the
                // stock and the button state.
                FindProduct(tv_buy_spec, tv_dialog_price, productId);
                // The listener captures this row's tag view and spec name, so a pick is handled
                // against its own row.
                tag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position) {
                        bindPositionView(tv_buy_spec, tv_dialog_price, tag, specName, position);
                    }
                });
            }
        } else {
            ll_specs.setVisibility(View.GONE);
            FindProduct(tv_buy_spec, tv_dialog_price, productId);
        }

        // Checks run in this order: negative stock, total limit minus already bought, daily limit
        // minus today's purchases, per-order limit. Example: buyMaxLimit 5, buyPurchaseNum 3 and
        // num 2 give 2 >= 2, so the total-limit toast shows.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_add.setSelected(true);
                iv_minus.setSelected(false);
                if (store_product < 0) {
                    ToastUtils.showLong("库存不足");
                } else if (buyMaxLimit != 0 && num >= buyMaxLimit - buyPurchaseNum) {
                    ToastUtils.showLong("本商品限购" + buyMaxLimit + "件");
                } else if (daysMaxLimit != 0 && num >= daysMaxLimit - daysPurchaseNum) {
                    ToastUtils.showLong("本商品当天限购" + daysMaxLimit + "件");
                } else if (onceMaxLimit != 0 && num >= onceMaxLimit) {
                    ToastUtils.showLong("本商品每笔限购" + onceMaxLimit + "件");
                } else {
                    // num is raised before the stock check. When it passes store_product, it is
                    // taken back, the toast shows and the count label is not updated.
                    num = num + 1;
                    if (num > store_product) {
                        num = num - 1;
                        ToastUtils.showLong("此商品库存不足");
                    } else {
                        tv_num.setText("" + num);
                        tv_buy_spec.setText("立即购买");
                    }
                }
            }
        });
        // Lowers num only while it is above 1, so it never drops below 1 from a valid count; a
        // negative num is set back to 1.
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_add.setSelected(false);
                iv_minus.setSelected(true);
                if (num > 1) {
                    num = num - 1;
                }
                if (num < 0) {
                    num = 1;
                }
                tv_num.setText("" + num);
                tv_buy_spec.setText("立即购买");
            }
        });

        // The dialog price uses the same hundredths rule as the page, with plain double
        // subtraction. Example: 19.9 and 250 give 19.9 - 2.5.
        double price = Double.valueOf(detail.getPrice());
        double discountAmount = Double.valueOf(detail.getDiscount()) * 0.01;
        double discountedPrice = price - discountAmount;
        tv_dialog_price.setText("¥" + discountedPrice);
        tv_title.setText(Html.fromHtml(detail.getName()));

        // Needs a productId. The product id, num, logo and the whole detail go to the confirmation
        // screen. num is reset to 1 only here, and the dialog is closed.
        tv_buy_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(productId)) {
                    ToastUtils.showShort("请选择规格");
                } else {
                    Intent intent = ConfirmOrderActivity.getIntent(GoodDetailsActivity.this);
                    intent.putExtra("productId", productId);
                    intent.putExtra("num", num);
                    intent.putExtra("photo", detail.getShareLogo());
                    intent.putExtra("goodsDetails", detail);
                    startActivity(intent);
                    num = 1;
                    specDialog.dismiss();
                }

            }
        });

        Glide.with(this).load(detail.getShareLogo()).fitCenter().placeholder(R.drawable.pic1).error(R.drawable.pic1).into(iv_pic);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                specDialog.dismiss();
            }
        });

        // The view is shown in a full-width, wrap-height dialog with the menu animation style.
        specDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        specDialog.setCancelable(false);
        specDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = specDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        specDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        specDialog.setCanceledOnTouchOutside(true);
        specDialog.show();
    }

    /**
     * @param tv_buy_spec     购买按钮
     * @param tv_dialog_price
     * @param tag             对应一层规格下按钮集合
     * @param key             规格名，用于获取对应规格的内部标签的集合
     * @param position        选中的标签位置
     */
    private void bindPositionView(TextView tv_buy_spec, TextView tv_dialog_price, TagCloudView tag, String key, int position) {
        // Marks the picked tag, records it in selectFlag and sets productId to its id string. When
        // that string is longer than 32 characters, it is split on commas and each other row is
        // recoloured. Non-picked tags in this row are greyed. FindProduct then runs with the final
        // productId.
        for (int i = 0; i < specs.get(key).size(); i++) {
            if (i == position) {//选中其中一项，给id赋值，并选中项target
                selectFlag.put(key, position);
                productId = specs.get(key).get(i).getProductId();
                tag.getChildAt(i).setBackgroundResource(R.drawable.pitch_on);
                if (productId.length() > 32) {
                    productIds = productId.split(",");
                    Iterator<Map.Entry<String, List<ProductBean>>> iter = specs.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = iter.next();
                        String otherKey = entry.getKey().toString();
                        TagCloudView otherTag = tagViews.get(otherKey);
                        if (!key.equals(otherKey)) {//如果标签对应到规格的key和当前key不一样，就相应的变灰或者变蓝
                            List<ProductBean> otherProducts = specs.get(otherKey);
                            // When the other row has exactly as many tags as there are ids, tag j
                            // is paired with id j. Only that row's recorded pick stays
                            // highlighted, and it sets productId to id j if its own id contains
                            // it. Example: ids "p1,p2" and size row [S:"p1,p3", M:"p2,p4"] with M
                            // picked give productId p2.
                            if (productIds.length == otherProducts.size()) {
                                for (int j = 0; j < otherProducts.size(); j++) {
                                    if (selectFlag.containsKey(otherKey) && selectFlag.get(otherKey) == j) {
                                        otherTag.getChildAt(j).setBackgroundResource(R.drawable.pitch_on);
                                        if (otherProducts.get(j).getProductId().contains(productIds[j])) {
                                            productId = productIds[j];
                                        }
                                    } else {
                                        otherTag.getChildAt(j).setBackgroundResource(R.drawable.edit_style_black1);
                                    }

                                }
                            } else {
                                // Otherwise each tag in the other row is tested against the ids in
                                // order. The first id that its string contains decides the colour:
                                // picked if it is that row's recorded pick, which also sets
                                // productId, and grey if not. Each id tested before a match turns
                                // the tag blue, so a tag with no match ends blue.
                                for (int j = 0; j < otherProducts.size(); j++) {
                                    for (int k1 = 0; k1 < productIds.length; k1++) {
                                        if (otherProducts.get(j).getProductId().contains(productIds[k1])) {
                                            if (selectFlag.containsKey(otherKey) && selectFlag.get(otherKey) == j) {
                                                otherTag.getChildAt(j).setBackgroundResource(R.drawable.pitch_on);
                                                if (otherProducts.get(j).getProductId().contains(productIds[k1])) {
                                                    productId = productIds[k1];
                                                }
                                            } else {
                                                otherTag.getChildAt(j).setBackgroundResource(R.drawable.edit_style_black1);
                                            }
                                            break;
                                        } else {
                                            otherTag.getChildAt(j).setBackgroundResource(R.drawable.edit_style_blue);
                                        }
                                    }

                                }
                            }
                        }
                    }
                } else {
                    // A single id needs no cross-row recolouring; productId already holds it.
                    tag.getChildAt(i).setBackgroundResource(R.drawable.pitch_on);
                }
            } else {
                tag.getChildAt(i).setBackgroundResource(R.drawable.edit_style_black1);
            }

        }
        FindProduct(tv_buy_spec, tv_dialog_price, productId);
    }

    /**
     * The selected tab gets orange text and its underline view; the other tab gets the main font
     * colour and a hidden underline.
     */
    private void bindingControl(int id) {
        switch (id) {
            case R.id.tv_details:
                tv_details.setTextColor(getResources().getColor(R.color.colorOrange));
                tv_evaluate.setTextColor(getResources().getColor(R.color.colorMainFont));
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_evaluate:
                tv_details.setTextColor(getResources().getColor(R.color.colorMainFont));
                tv_evaluate.setTextColor(getResources().getColor(R.color.colorOrange));
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * num is the quantity shared by the dialog buttons and the buy button. Closing the dialog does
     * not reset it. store_product is the stock from the last FindProduct reply and is 0 before any
     * reply, so a + tap then raises num from 1 to 2, finds it above 0 and puts it back.
     */
    private int num = 1;
    int store_product;

    /**
     * Adds productId and the user id as agentId to the shared map. A stock of 0 disables the buy
     * button and shows the out-of-stock text on it; any other stock enables it with the buy text.
     * An unsuccessful reply changes nothing. The productId parameter hides the field of the same
     * name.
     */
    private void FindProduct(TextView tv_buy_spec, TextView tv_dialog_price, String productId) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        } else {
            parameter.put("productId", new String[]{productId});
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "FindProduct");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String product = json.optString("product");
                            productInfo = belvavia.com.runyutai.order.ProductBean.getclazz1(product);
                            store_product = productInfo.getStore();
                            // A stock of 0 disables the buy button and puts the out-of-stock text
                            // on it. Any other value enables it again with its buy text. Parse
                            // errors are printed and leave the last stock value in place.
                            if (store_product == 0) {
                                tv_buy_spec.setEnabled(false);
                                tv_buy_spec.setText("此商品库存不足");
                            } else {
                                tv_buy_spec.setEnabled(true);
                                tv_buy_spec.setText("立即购买");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    /**
     * Sends paging, the goods id as busiId and starText. Logged-out users send empty arrays for
     * memberId and state; logged-in users send their id and "portal". evaluates is cleared on
     * every reply, and the list is refilled only when the reply succeeds.
     */
    private void getData() {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("account", new String[]{UserManager.getMallType()});
            parameter.put("pageIndex", new String[]{"" + pageIndex});
            parameter.put("pageSize", new String[]{"" + pageSize});
            parameter.put("busiId", new String[]{busiId});
            parameter.put("busiType", new String[]{"goods"});
            parameter.put("starText", new String[]{starText});
            if (!UserManager.isLogin()) {
                parameter.put("memberId", new String[]{});
                parameter.put("state", new String[]{});
            } else {
                parameter.put("memberId", new String[]{UserManager.getUserID()});
                parameter.put("state", new String[]{"portal"});
            }
            LogUtils.e("PageCommentByBusiId", busiId + "");
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageCommentByBusiId");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    evaluates.clear();
                    if (responce.getSuccess()) {
                        ListBean bean = ListBean.getListBean(responce.getdata());
                        List<EvaluateBean> mEvaluates = EvaluateBean.getclazz2(bean.getList());
                        evaluates.addAll(mEvaluates);
                        mCommonAdapter.notifyDataSetChanged();
                        // Any comments show the list and the "more" row; none shows the empty view
                        // instead.
                        if (mEvaluates != null && mEvaluates.size() > 0) {
                            ll_empty.setVisibility(View.GONE);
                            lv_common.setVisibility(View.VISIBLE);
                            ll_more.setVisibility(View.VISIBLE);
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            lv_common.setVisibility(View.GONE);
                            ll_more.setVisibility(View.GONE);
                        }
                        // The "more" row is enabled only when more than five comments came back.
                        // Example: 10 enables it with the more-comments text; 4 disables it with
                        // the no-more text.
                        if (mEvaluates.size() > 5) {
                            tv_more.setText("查看更多评论");
                            ll_more.setEnabled(true);
                        } else {
                            tv_more.setText("没有更多数据");
                            ll_more.setEnabled(false);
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
     * Copies the five limit values from the detail into fields, so the dialog's + button can check
     * them after the reply.
     */
    private void GoodsLimit(GoodsDetail detail) {
        onceMaxLimit = detail.getOnceMaxLimit();
        daysMaxLimit = detail.getDaysMaxLimit();
        buyMaxLimit = detail.getBuyMaxLimit();
        daysPurchaseNum = detail.getDaysPurchaseNum();
        buyPurchaseNum = detail.getBuyPurchaseNum();
    }


    /**
     * Only error and cancel reset isShareing; start and result leave it as the share pick set it.
     */
    class ShareActionListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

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
}
