/*
 * Hosts one fragment that is chosen by name from the launching intent. Callers build that intent
 * with getIntent, which stores the name under the "FragmentName" extra. onCreate inflates the
 * layout first, and only then does initView resolve the name through FragmentManagerUtils and add
 * the fragment to the fl_public_content container. The back key pops that container's stack and
 * finishes the activity when FragmentManagerUtils.back returns false.
 */
package belvavia.com.runyutai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.FragmentManagerUtils;

public class PublicActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the fragment is added into a container
        // from this layout.
        setContentView(R.layout.activity_public);
        initView();
    }

    private void initView() {
        // The whole extras bundle, including the FragmentName entry itself, becomes the fragment's
        // arguments.
        Bundle bundle = getIntent().getExtras();
        String name = getIntent().getStringExtra("FragmentName");
        // With no name, nothing is added and the container stays empty.
        if (!TextUtils.isEmpty(name)) {
            Fragment fragment = FragmentManagerUtils.getFragment(this, name);
            fragment.setArguments(bundle);
            FragmentManagerUtils.add(this, R.id.fl_public_content, fragment, true);
        }
    }

    public static Intent getIntent(Context context, String fragmentName) {
        Intent intent = new Intent(context, PublicActivity.class);
        intent.putExtra("FragmentName", fragmentName);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than back, or any action other than down, goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        // Back key: pop the fragment stack, close the activity when nothing is left
        if (!FragmentManagerUtils.back(this, R.id.fl_public_content)) {
            finish();
            return true;
        }
        // Both back-key branches consume the event, so a back press never reaches the default
        // handler.
        return true;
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
