/*
 * Shows the shop owner service page, a static layout under a title bar whose back arrow first
 * tries to step back within the fragment container and finishes the activity only when that is not
 * possible.
 */
package belvavia.com.runyutai.set;

import android.view.LayoutInflater;
import android.view.View;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.utils.FragmentManagerUtils;
import belvavia.com.runyutai.utils.TitleUtil;

/*
* 店主服务的界面*/
public class OwnerServiceFragment extends BaseFragment {
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.owner_service_fragment,null);
        initTtile();
        return view;
    }

    private void initTtile() {
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("店主服务");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_gray);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FragmentManagerUtils.back reports false for fl_public_content, there is
                // nothing to go back to inside the container, so the whole activity is closed.
                if(!FragmentManagerUtils.back(activity,R.id.fl_public_content)){
                    activity.finish();
                }
            }
        });
    }
}
