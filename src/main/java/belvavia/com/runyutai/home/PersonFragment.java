/*
 * Shows the signed-in agent's profile, income figures and menu entries, and opens related screens
 * with values already loaded. Every onResume and every pull-to-refresh calls getData, which
 * fetches QueryAgentExById into the HomeBean field and fills the income views through
 * Boundcontrol. getData then chains initrefereeNam, which fetches QueryAgentById into the
 * InviteBean field for the avatar, referee and new-order count. onClick reads those two cached
 * objects, so most entries do nothing until the matching request has succeeded. All requests share
 * one parameter map, and each success, failure or offline path switches the refresh indicator off.
 */
package belvavia.com.runyutai.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.fans.FansActivity;
import belvavia.com.runyutai.fans.MemberLvActivity;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.order.OrderManagementActivity;
import belvavia.com.runyutai.rich.PresentRecordActivity;
import belvavia.com.runyutai.set.SetActivity;
import belvavia.com.runyutai.storeinfo.StoreDesignActivity;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.GlideCircleTransform;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ScreenUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

public class PersonFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_member;
    private TextView tv_recommend;

    private TextView tv_todayIncome;
    private TextView tv_sumincome;
    private TextView tv_myincome;
    private RelativeLayout rl_order;
    private RelativeLayout rl_rich;
    private RelativeLayout rl_fans;
    private RelativeLayout rl_er;
    private RelativeLayout rl_set;
    private ImageView iv_photo;
    private TextView tv_orders;
    private TextView tv_lvMember;
    private EditText tv_wxCode;

    /**
     * Shared by all three requests and never cleared. A key put by one request, such as
     * isOrderShowDate after the order row is tapped, stays in the map passed to later
     * Constant.getUrl calls.
     */
    Map<String, String[]> parameter = new HashMap<String, String[]>();
    private RelativeLayout rl_layout;
    /**
     * Layout params of rl_layout, kept so initrefereeNam can change its height and reapply them.
     */
    private ViewGroup.LayoutParams pp;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.person_fragment1, null);
        initFindViewByID();
        return view;
    }

    /**
     * Refreshed on each resume; a -1 response code disables the QR code row only while this is
     * true.
     */
    boolean isLogin;

    @Override
    public void onResume() {
        super.onResume();
        isLogin = UserManager.isLogin();
        // Reloads on every return to this fragment, so figures changed on other screens appear
        // without a manual refresh.
        getData("FirstDialog");
    }

    /**
     * Last successfully parsed QueryAgentExById result. It is null until the first success, which
     * keeps the order, rich and fans entries inert.
     */
    HomeBean bean;

    private void initFindViewByID() {
        rl_layout = (RelativeLayout) view.findViewById(R.id.relayout);
        pp = rl_layout.getLayoutParams();
        tv_wxCode = (EditText) view.findViewById(R.id.tv_wxCode);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_member = (TextView) view.findViewById(R.id.tv_member);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);

        tv_todayIncome = (TextView) view.findViewById(R.id.tv_todayincome);
        tv_sumincome = (TextView) view.findViewById(R.id.tv_sumIncome);
        tv_myincome = (TextView) view.findViewById(R.id.tv_myincome);

        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
        rl_rich = (RelativeLayout) view.findViewById(R.id.rl_rich);
        rl_fans = (RelativeLayout) view.findViewById(R.id.rl_fans);
        rl_er = (RelativeLayout) view.findViewById(R.id.rl_er);
        rl_set = (RelativeLayout) view.findViewById(R.id.rl_set);

        tv_orders = (TextView) view.findViewById(R.id.tv_orders);
        tv_lvMember = (TextView) view.findViewById(R.id.tv_lvMember);
        v_er = view.findViewById(R.id.v_er);
        //下拉刷新控件
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg,
                R.color.colorAccent,
                R.color.colorMainBg);
        // Posted so the indicator is set once the view is attached, where it reliably shows;
        // offline, getData has sent nothing and it stays off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(activity));
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull runs the same request chain as onResume.
                getData("TwoDialog");
            }
        });

        // Sets the indicator's resting position 24dp below the top, converted to pixels for the
        // screen density; at density 2.0 that is 48 px.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        tv_lvMember.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_rich.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        rl_er.setOnClickListener(this);
        rl_set.setOnClickListener(this);


    }


    /**
     * Last parsed QueryAgentById result. The photo, QR code and settings entries need it and
     * serialise it into their intents.
     */
    InviteBean invite;

    private void initrefereeNam() {
        // Called only after getData succeeds, so this branch covers connectivity lost between the
        // two requests.
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            parameter.put("id", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryAgentById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            // The data payload is a JSON object whose "agent" value is parsed by
                            // InviteBean.getclazz1; optString yields an empty string when the key
                            // is absent.
                            String agent = new JSONObject(responce.getdata()).optString("agent");
                            invite = InviteBean.getclazz1(agent);
                            UserManager.setWXCode(invite.getWxCode());
                            // Replaces the avatar that Boundcontrol loaded from the local UserInfo
                            // record with the server's current head URL, cropped to a circle.
                            Glide.with(PersonFragment.this.activity)
                                    .load(invite.getHeadurl())
                                    .transform(new GlideCircleTransform(activity))
                                    .into(iv_photo);
                            tv_recommend.setText("推荐人：" + invite.getRefereeName());
                            // A referee WeChat code adds a line to the header, so the header grows
                            // to 180dp. Without one it is 160dp and the line is removed.
                            if (!TextUtils.isEmpty(invite.getRefereeWxCode())) {
                                pp.height = ScreenUtils.dip2px(activity, 180);
                                rl_layout.setLayoutParams(pp);
                                tv_wxCode.setOnLongClickListener(new View.OnLongClickListener() {

                                    @Override
                                    public boolean onLongClick(View v) {
                                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Copies the bare code, not the displayed label. Returning
                                        // false lets the EditText's own long-press handling run as
                                        // well.
                                        ClipData clipData = ClipData.newPlainText("text", invite.getRefereeWxCode());
                                        clipboardManager.setPrimaryClip(clipData);
                                        return false;
                                    }
                                });
                                tv_wxCode.setText("推荐人微信号：" + invite.getRefereeWxCode());
                                tv_wxCode.setVisibility(View.VISIBLE);
                            } else {
                                pp.height = ScreenUtils.dip2px(activity, 160);
                                rl_layout.setLayoutParams(pp);
                                tv_wxCode.setVisibility(View.GONE);
                            }
                            // The agent JSON is parsed again to read newOrderNum. getLong throws
                            // when the value is missing or not numeric, which skips the badge
                            // update via the catch below.
                            JSONObject agentJson = new JSONObject(agent);
                            Long order = agentJson.getLong("newOrderNum");
                            // Replaces the total that Boundcontrol wrote into tv_orders with the
                            // new-order count, shown only when above zero; zero hides the badge.
                            if (order != null && order > 0) {
                                tv_orders.setVisibility(View.VISIBLE);
                                tv_orders.setText(order + "");
                            } else {
                                tv_orders.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A parse failure leaves the views as far as they got. The refresh
                            // indicator is still stopped below, because that call sits outside the
                            // try.
                            e.printStackTrace();
                        }
                    } else {
                        if (TextUtils.equals(responce.getCode() + "", "-1") && isLogin) {
                            // The server's -1 code for a logged-in user makes the QR code row stop
                            // responding to taps.
                            rl_er.setEnabled(false);
                        }

                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

    }

    SwipeRefreshLayout mSwipeRefreshLayout;
    float earnings;

    private void getData(final String way) {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            parameter.put("id", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryAgentExById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // Stopped here, before the chained initrefereeNam, so the second request runs
                    // without the spinner.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (responce.getSuccess()) {
                        try {
                            String agentExt = new JSONObject(responce.getdata()).optString("agentExt");
                            bean = HomeBean.getclazz1(agentExt);
                            // The shop id is stored in UserManager for use elsewhere.
                            UserManager.setShopID(bean.getShopId());
                            // Runs before initrefereeNam, so that request's new-order badge and
                            // avatar take precedence over the values written here.
                            Boundcontrol(bean);
                            initrefereeNam();
                        } catch (Exception e) {
                            // A parse failure here skips initrefereeNam, so invite keeps its
                            // previous value, or stays null on the first load.
                            e.printStackTrace();
                        }
                    } else {
                        if (TextUtils.equals(responce.getCode() + "", "-1") && isLogin) {
                            rl_er.setEnabled(false);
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

    private void Boundcontrol(HomeBean bean) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Server amounts are divided by 100 and shown with two decimals. For example, totalBonus
        // 1250 plus earnings 300 gives 1550, then 15.5, displayed as "¥15.50". The float divisor
        // keeps the fraction even when the getters return whole numbers. earnings is kept in a
        // field because the rich entry passes it on.
        earnings = (bean.getTotalBonus() + bean.getEarnings()) / 100f;
        float partnerExpenditure = bean.getPartnerExpenditure() / 100f;
        float expenditure = bean.getExpenditure() / 100f;
        tv_todayIncome.setText("¥" + decimalFormat.format(partnerExpenditure));
        tv_sumincome.setText("¥" + decimalFormat.format(earnings));
        tv_myincome.setText("¥" + decimalFormat.format(expenditure));
        // Total order count; initrefereeNam later replaces it with the new-order count or hides
        // the view.
        tv_orders.setText(bean.getOrderNum() + "");
        // The QR code row and v_er are shown only for level codes above 1.
        if (bean.getLvCode() > 1) {
            rl_er.setVisibility(View.VISIBLE);
            v_er.setVisibility(View.VISIBLE);
        } else {
            v_er.setVisibility(View.GONE);
            rl_er.setVisibility(View.GONE);
        }
        // When the user id is not the string "0", the name and avatar come from the UserInfo row
        // stored locally under that id, and the member line shows the id itself.
        if (!UserManager.getUserID().equals("0")) {
            ui = (UserInfo) DbUtil.findByID(activity, UserInfo.class, UserManager.getUserID());
            tv_title.setText(ui.getName());
            tv_member.setText("会员号：" + UserManager.getUserID());
            // thumbnail(0.1f) shows a tenth-size version first, and crossFade fades the full image
            // in.
            Glide.with(activity).load(ui.getHeadurl()).crossFade().thumbnail(0.1f)
                    .transform(new GlideCircleTransform(activity))
                    .into(iv_photo);
        }
    }

    /**
     * Sent when the order row is tapped. The response is parsed but its result is not used; the
     * callbacks only end the refresh indicator that onClick started.
     */
    private void SendUpdateOrderRequest() {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            parameter.put("isOrderShowDate", new String[]{"true"});
            parameter.put("id", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "UpdateAgentById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce.getBaseResponse(responseInfo.result);
                    mSwipeRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    UserInfo ui;
    private View v_er;

    @Override
    public void onClick(View v) {
        // Every destination except the member-level screen needs bean or invite loaded; before
        // that, the tap starts nothing.
        switch (v.getId()) {
            case R.id.iv_photo:
                Intent intent = StoreDesignActivity.getIntent(activity);
                if (invite != null) {
                    intent.putExtra("invite", invite);
                    startActivity(intent);
                }
                break;
            case R.id.tv_lvMember:
                Intent intentlv = MemberLvActivity.getIntent(activity);
                startActivity(intentlv);
                break;
            case R.id.rl_order:
                // The indicator and the update request run even when bean is null and no screen
                // opens.
                mSwipeRefreshLayout.setRefreshing(true);
                SendUpdateOrderRequest();
                Intent orderIntent = OrderManagementActivity.getIntent(activity);
                if (bean != null) {
                    if (invite != null) {
                        orderIntent.putExtra("inviteUrl", invite.getHeadurl());
                    }
                    orderIntent.putExtra("orders", bean.getOrderNum());
                    orderIntent.putExtra("expenditure", bean.getExpenditure());
                    orderIntent.putExtra("goldOrders", bean.getGoldOrders());
                    orderIntent.putExtra("bonusOrders", bean.getBonusOrders());
                    orderIntent.putExtra("num1", bean.getPartnerHasBuyNum1());
                    // Levels 2 and 3 are combined into one figure for the order screen.
                    orderIntent.putExtra("num2", bean.getPartnerHasBuyNum2() + bean.getPartnerHasBuyNum3());
                    startActivity(orderIntent);
                }
                break;
            case R.id.rl_rich:
                Intent richIntent = PresentRecordActivity.getIntent(activity);
                if (bean != null) {
                    // Each pair sums the earning side and the bonus side into one value.
                    richIntent.putExtra("gold", bean.getGold() + bean.getBonus());
                    richIntent.putExtra("Withdrawed", bean.getEarningWithdrawed() + bean.getBonusWithdrawed());
                    richIntent.putExtra("Withdrawing", bean.getEarningWithdrawing() + bean.getBonusWithdrawing());
                    richIntent.putExtra("waitGold", bean.getWaitGold() + bean.getWaitBonus());
                    richIntent.putExtra("allGold", bean.getEarnings());
                    richIntent.putExtra("allBonus", bean.getTotalBonus());
                    // Unlike the raw sums around it, this value was already divided by 100 in
                    // Boundcontrol.
                    richIntent.putExtra("earnings", earnings);
                    richIntent.putExtra("income", bean.getGold() + bean.getBonus());
                    startActivity(richIntent);
                }
                break;
            case R.id.rl_fans:
                Intent fansIntent = FansActivity.getIntent(activity);
                if (bean != null) {
                    fansIntent.putExtra("partnerExpenditure", bean.getPartnerExpenditure());
                    fansIntent.putExtra("partnerNum1", bean.getPartnerNum1());
                    fansIntent.putExtra("partnerNum2", bean.getPartnerNum2());
                    fansIntent.putExtra("partnerNum3", bean.getPartnerNum3());
                    // Totals across the three levels are computed here, alongside each level's own
                    // count.
                    fansIntent.putExtra("partnerNum", bean.getPartnerNum1() + bean.getPartnerNum2() + bean.getPartnerNum3());
                    fansIntent.putExtra("partnerHasBuyNum1", bean.getPartnerHasBuyNum1());
                    fansIntent.putExtra("partnerHasBuyNum2", bean.getPartnerHasBuyNum2());
                    fansIntent.putExtra("partnerHasBuyNum3", bean.getPartnerHasBuyNum3());
                    fansIntent.putExtra("partnerHasBuyNum", bean.getPartnerHasBuyNum1() + bean.getPartnerHasBuyNum2() + bean.getPartnerHasBuyNum3());
                    startActivity(fansIntent);
                }
                break;
            case R.id.rl_er:
                // LongTimeQRcodeActivity reads this InviteBean in initView to set its button
                // state.
                Intent qrcodeIntent = new Intent(activity,LongTimeQRcodeActivity.class);
                if (invite != null) {
                    qrcodeIntent.putExtra("invite", invite);
                    startActivity(qrcodeIntent);
                }
                break;
            case R.id.rl_set:
                Intent settingsIntent = SetActivity.getIntent(activity);
                if (invite != null) {
                    settingsIntent.putExtra("invite", invite);
                    startActivity(settingsIntent);
                }
                break;
        }
    }

}
