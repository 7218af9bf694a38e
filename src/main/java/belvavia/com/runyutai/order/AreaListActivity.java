package belvavia.com.runyutai.order;

import android.os.Bundle;
import android.view.KeyEvent;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.FragmentManagerUtils;

/**
 * 省市区选择，首页为省列表
 */

public class AreaListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_list_activity);
        // The province list is the first page in fl_area. AreaActivity later uses the same
        // container.
        FragmentManagerUtils.add(this, R.id.fl_area, new ProvinceActivity(), true);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    /**
     * 按键时直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes the picker without setting a result.
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
