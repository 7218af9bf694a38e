package belvavia.com.runyutai.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.goods.GoodDetailsActivity;
import belvavia.com.runyutai.h5native.PromotionActivity;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.message.MSGClassListActivity;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ScreenUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.MBanner;

/**
 * Home tab. It shows the banner carousel, the goods image list, the shop config images, the
 * unread-message dot and the customer-service button.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private MBanner imageBanner;
    private static TextView tv_mgPoint;
    private RelativeLayout rl_msg;
    private FrameLayout fl_banner;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyHandler myHandler;
    private ImageView iv_kefu;
    private LinearLayout ll_goods;
    private LinearLayout ll_view;
    List<belvavia.com.runyutai.order.goods> goods;
    List<String> imgs;

    /**
     * Query map shared by all three requests. getGoods and getShopConfig clear it before filling
     * it, while getBanner only overwrites its own three keys. Each URL is built from the map at
     * call time.
     */
    Map<String, String[]> parameter = new HashMap<>();

    List<String> images = new ArrayList<>();

    boolean isLogin;
    UserInfo info;
    MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.home_fragment, null);
        myHandler = new MyHandler();
        initViewByID();

        // Only banner and goods are requested here. The shop config request is chained after the
        // goods list is drawn.
        getBanner();

        getGoods();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.belvavia.message");
        //注册广播
        activity.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login state and cached user are re-read on every resume. info is null when no record
        // matches the current user ID; a banner then opens its page with an empty wxID.
        isLogin = UserManager.isLogin();

        info = (UserInfo) DbUtil.findByID(activity, UserInfo.class, UserManager.getUserID());

        // The dot is hidden only when both the "youa" and "notification" read flags are set.
        if (UserManager.getMessageRead("youa") && UserManager.getMessageRead("notification")) {
            tv_mgPoint.setVisibility(View.GONE);
        } else {
            tv_mgPoint.setVisibility(View.VISIBLE);
        }

    }

    private void initViewByID() {
        fl_banner = (FrameLayout) view.findViewById(R.id.fl_banner);
        imageBanner = (MBanner) view.findViewById(R.id.imageBanner);
        tv_mgPoint = (TextView) view.findViewById(R.id.tv_mgPoint);
        rl_msg = (RelativeLayout) view.findViewById(R.id.rl_msg);
        iv_kefu = (ImageView) view.findViewById(R.id.iv_kefu);
        ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
        ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        rl_msg.setOnClickListener(this);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout__home);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorMainBg);
        // The spinner is shown from a posted runnable, which runs after getBanner/getGoods were
        // already called. When offline it must be cleared here, because the offline branches ran
        // before this and no request will clear it later.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);

                if (!NetWorkUtils.isConnectInternet(activity)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // A pull reloads banner and goods. Shop config follows again through AddGoodsImage.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 获取查询数据
                getBanner();

                getGoods();
            }
        });
        //自定义加载圈弹出的高度 （setProgressViewOffset()），如果不加的话，可以会看不到加载圈(Progress circle)
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        goods = new ArrayList<>();

        imgs= new ArrayList<>();

        iv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = UserManager.getUserID();
                JSONArray array = new JSONArray();
                JSONObject realNameItem =  new  JSONObject();
                JSONObject mobileItem = new JSONObject();
                JSONObject emailItem = new JSONObject();
                try {
                    realNameItem.put("key", "real_name");
                    mobileItem.put("key","mobile_phone");
                    if (info!=null) {
                        realNameItem.put("value", info.getName());
                        mobileItem.put("value",info.getMobile());
                    } else {
                        realNameItem.put("value", "");
                        mobileItem.put("value","");
                    }
                    emailItem.put("key", "email");
                    emailItem.put("value", UserManager.getUserID() + "@shop.example");
                    array.put(realNameItem);
                    array.put(mobileItem);
                    array.put(emailItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userInfo.data = array.toString(); 
                Unicorn.setUserInfo(userInfo);

                String title = "示例店铺";
                ConsultSource source = new ConsultSource(null, "示例店铺",UserManager.getUserID());
                Unicorn.openServiceActivity(activity, title, source);
            }
        });
    }

    private String code = null;

    List<BananerBean> banners = new ArrayList<>();
    String strLoginCode = null;

    /**
     * EventBus subscriber. A null or empty code is ignored, so the last non-empty code is kept.
     */
    @Subscribe
    public void onEventMainThread(String loginCode) {

        if (!TextUtils.isEmpty(loginCode)) {
            strLoginCode = loginCode;
        }
    }

    /**
     * 轮播图
     */
    private void getBanner() {
        // Offline: toast and stop the spinner, since no request is sent.
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showLong(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            parameter.put("account", new String[]{UserManager.getMallType()});//商城
            parameter.put("type", new String[]{"1"});
            parameter.put("limit", new String[]{"10"});

            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListBanner");

            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String listData = json.getString("list");

                            List<BananerBean> lists = BananerBean.getclazz2(listData);
                            // banners is replaced before images is rebuilt from the same list in
                            // the same order. Carousel position i therefore maps to banners.get(i)
                            // in the click handler.
                            banners = lists;

                            // images is cleared even when the list is empty, so the handler hides
                            // the banner frame instead of showing stale images.
                            images.clear();
                            if (lists != null && lists.size() > 0) {
                                for (int i = 0; i < lists.size(); i++) {
                                    images.add(lists.get(i).getImageUrl());
                                }
                            }
                            // Message 1 hands the banner update to MyHandler.
                            Message msg = myHandler.obtainMessage();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void getGoods() {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showLong(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            parameter.clear();
            parameter.put("account", new String[]{UserManager.getMallType()});//商城
            parameter.put("pageIndex", new String[]{"1"});
            parameter.put("pageSize", new String[]{"10"});

            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageGoodsInMall");

            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String listData = json.getString("list");

                            List<belvavia.com.runyutai.order.goods> lists = belvavia.com.runyutai.order.goods.getclazz2(listData);

                            // Only a non-empty list replaces goods. An empty or null result leaves
                            // the current goods and views as they are.
                            if (lists != null && lists.size() > 0) {
                                goods.clear();
                                goods.addAll(lists);
                                AddGoodsImage(goods);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Rebuilds ll_goods from goods. list is used only for item ids, and getGoods passes goods
     * itself, so both have the same size. The shop config request is only made from here, after a
     * non-empty goods list.
     */
    private void AddGoodsImage(List<belvavia.com.runyutai.order.goods> list) {
        ll_goods.removeAllViews();
        for (int i = 0; i < goods.size(); i++) {
            final ImageView mImageView = new ImageView(activity);
            // Glide loads asynchronously. The view is added right away with default size and
            // resized when the bitmap arrives.
            Glide.with(activity).load(goods.get(i).getBannerImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bit, GlideAnimation<? super Bitmap> glideAnimation) {
                    //这是我们得到的bitmap对象的宽和高
                    float  bitwidth = bit.getWidth();
                    float  bitheight = bit.getHeight();
                    float  Screenwidth = ScreenUtils.getScreenWidth(activity);
                    // Height keeps the bitmap's aspect ratio at full screen width, e.g. a 750x300
                    // bitmap on a 1080px screen gets 1080 / 750 * 300 = 432px.
                    float  heigth = Screenwidth / bitwidth * bitheight;
                    //动态设置imageView的宽和高
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) heigth);

                    mImageView.setLayoutParams(params);
                    mImageView.setImageBitmap(bit);
                }
            });
            // Items without an id get no click listener and do not open details.
            if (!TextUtils.isEmpty(list.get(i).getId())) {
                mImageView.setOnClickListener(new MyOnClickListener(i));
            }
            ll_goods.addView(mImageView);
        }

        getShopConfig();
    }

    /**
     *  主线程处理轮播数据
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (images.size() > 0) {
                        fl_banner.setVisibility(View.VISIBLE);
                        // The click index points into banners. Opening the promotion page requires
                        // login; otherwise a toast is shown.
                        imageBanner.addViews(images, new MBanner.OnItemClickListenner() {
                            @Override
                            public void onClick(int postion) {
                                if (UserManager.isLogin()) {
                                    Intent intent = new Intent(activity, PromotionActivity.class);
                                    intent.putExtra("LinkUrl", banners.get(postion).getLinkUrl());
                                    intent.putExtra("name", banners.get(postion).getName());
                                    intent.putExtra("wxID", info != null ? info.getCode() : "");
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showLong("请先登录!");
                                }
                            }
                        });
                    } else {
                        fl_banner.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_msg:
                Intent intent = new Intent(activity, MSGClassListActivity.class);
                // Only the "notification" flag is set here. The dot also depends on "youa", so it
                // may stay visible on the next resume.
                UserManager.setMessageRead("notification", true);
                startActivity(intent);
                break;
        }
    }

    /**
     *  获取店铺相关信息
     */
    private void getShopConfig() {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showLong(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            parameter.clear();
            parameter.put("account", new String[]{UserManager.getMallType()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryShopConfigByAccount");

            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String configData = json.getString("config");

                            ConfigBean bean = ConfigBean.getclazz1(configData);

                            // A null config leaves imgs, the stored values and ll_view unchanged.
                            if (bean != null) {
                                imgs.clear();
                                // Only ImgPath1 is displayed here. ImgPath3 is stored as the
                                // description URL instead.
                                if (!TextUtils.isEmpty(bean.getImgPath1())) {
                                    imgs.add(bean.getImgPath1());
                                }

                                // Service phone, withdrawal rate, logo and description URL are
                                // persisted through UserManager on every successful config load.
                                UserManager.setServicePhone(bean.getServicePhone());
                                UserManager.setwithdrawalRate(bean.getWithdrawalRate());
                                UserManager.setLogoUrl(bean.getLogo());
                                UserManager.setDescriptionUrl(bean.getImgPath3());

                                AddViewImage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Rebuilds ll_view from imgs (at most one image), using the same full-width aspect scaling as
     * the goods images.
     */
    private void AddViewImage() {
        ll_view.removeAllViews();
        for (int i = 0; i < imgs.size(); i++) {
            final ImageView mImageView = new ImageView(activity);
            Glide.with(activity).load(imgs.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bit, GlideAnimation<? super Bitmap> glideAnimation) {
                    //这是我们得到的bitmap对象的宽和高
                    float  bitwidth = bit.getWidth();
                    float  bitheight = bit.getHeight();
                    float  Screenwidth = ScreenUtils.getScreenWidth(activity);
                    float  heigth = Screenwidth / bitwidth * bitheight;
                    //动态设置imageView的宽和高
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) heigth);

                    mImageView.setLayoutParams(params);
                    mImageView.setImageBitmap(bit);
                }
            });
            ll_view.addView(mImageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(myBroadcastReceiver);  //注销广播
    }

    /**
     * Opens goods details for the item at index in goods. goods and the views are rebuilt together
     * on refresh, so the index stays aligned.
     */
    class MyOnClickListener implements View.OnClickListener {

        private int index;
        MyOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            Intent intent = GoodDetailsActivity.getIntent(activity);
            intent.putExtra("id", goods.get(index).getId());
            startActivity(intent);
        }
    }

    /**
     * 消息广播接收器，根据是否带有消息标记显示或隐藏消息红点
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-null "message" extra, even an empty one, shows the dot. A broadcast without
            // it hides the dot.
            String flag = intent.getStringExtra("message");
            if (flag != null) {
                tv_mgPoint.setVisibility(View.VISIBLE);
            } else {
                tv_mgPoint.setVisibility(View.GONE);
            }
        }
    }
}
