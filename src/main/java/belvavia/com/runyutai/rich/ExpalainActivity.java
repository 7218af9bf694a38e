/*
 * Shows a single explanation image whose address UserManager supplies, inside a pull-to-refresh
 * container. The first load is posted to the container so it runs after layout, and each pull
 * calls LodingImageView again. That method clears the spinner right away and hands the address to
 * Glide, which shows a placeholder until the image arrives.
 */
package belvavia.com.runyutai.rich;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.UserManager;

public class ExpalainActivity extends BaseActivity {
    String ExUrl;
    private ImageView iv_description;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expalain);
         // The address is read only once, so a later change in UserManager is not seen until the
         // activity is created again.
         ExUrl = UserManager.getDescriptionUrl();
        initTitle();
        initView();
    }
    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setVisibility(View.VISIBLE);
        title.tv_title.setText("业绩考核说明");
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    private void initView() {
        iv_description = (ImageView) findViewById(R.id.iv_description);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_swipeRefreshLayout);
        //设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorMainBg);
        //设置刷新图标下拉时的显示位置
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Posting defers the first load until the container has been attached, so the refresh
        // indicator is set on a laid-out view.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                LodingImageView();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新被触发，下拉刷新
                mSwipeRefreshLayout.setRefreshing(true);
                LodingImageView();
            }
        });
    }

    //加载网络图片
    public void LodingImageView(){

        // The indicator is cleared before Glide starts rather than when the image finishes, so it
        // only flashes briefly and does not follow the download.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The request is tied to this activity's lifecycle; the placeholder stays visible while
        // loading.
        Glide.with(this)
                .load(ExUrl)
                .priority(Priority.HIGH)
                .placeholder(R.drawable.imagecache)
                .into(iv_description);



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
