/*
 * Shows the current user's invite card image, fetched from the server. onCreate sets up the title
 * bar and binds the image and empty-state views. Then initData checks connectivity and requests
 * the share-picture URL, sending the user id and a fixed card type. On a successful response, the
 * url field of the JSON data is loaded into the image with Glide. A missing or empty url reveals
 * the empty-state layout instead.
 */
package belvavia.com.runyutai.h5native;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 个人二维码
 */

public class PersonalQRCodeActivity extends BaseActivity {
    /**
     * Query parameters, each name mapped to an array of values. initData fills them, and
     * Constant.getUrl turns them into the request URL.
     */
    Map<String, String[]> parameter = new HashMap<>();//参数
    private ImageView iv_shoper;
    private LinearLayout ll_empty;
    String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_qrcode);

        // initData must run after both findViewById calls, because its callback writes into
        // iv_shoper and ll_empty.
        iniTitle();
        iv_shoper = (ImageView)findViewById( R.id.iv_shoper );
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        initData();
    }

    public void iniTitle() {
        TitleUtil titleUtil = new TitleUtil( this );
        titleUtil.tv_title.setText("邀请会员");
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_white);
        titleUtil.iv_left.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        } );
    }
    private void initData(){
        // With no connection, only a toast is shown and no request is sent, so neither the image
        // nor the empty-state layout appears.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("type", new String[]{"agentBusinessCard"});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "GetSharePicture");

            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    BaseResponce response = BaseResponce.getBaseResponse(responseInfo.result);
                    // A response whose success flag is false changes nothing on screen.
                    if (response.getSuccess()) {

                        try {
                            // If data is not a JSON object, this throws; the catch only prints the
                            // trace, so neither the image nor the empty state is shown.
                            JSONObject jsonObject = new JSONObject(response.getdata());
                            photoUrl = jsonObject.optString("url");
                            // optString 在缺少字段时返回空串
                            if (photoUrl != null && !photoUrl.isEmpty()) {
                                Glide.with(PersonalQRCodeActivity.this).load(photoUrl)
                                        .crossFade()
                                        .placeholder(R.drawable.imagecache)
                                        .into(iv_shoper);
                            }else {
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }


            });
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
}
