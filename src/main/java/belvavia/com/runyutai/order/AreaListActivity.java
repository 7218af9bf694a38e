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
     * 返回键回到上一级列表，在省列表时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes up one list as the title's back arrow does, and closes the picker without a
        // result from the province list; other keys do what they do by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!FragmentManagerUtils.back(this, R.id.fl_area)) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
