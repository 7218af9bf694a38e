/*
 * Shows the user's current phone number, taken from the "mobile" fragment argument, under a title
 * bar whose back arrow finishes the activity. Its button adds ChangeMobileFragemt into the
 * fl_public_content container of the same activity.
 */
package belvavia.com.runyutai.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.utils.FragmentManagerUtils;
import belvavia.com.runyutai.utils.TitleUtil;

/*显示当前手机号的界面

 */
public class MobilePhoneFragment extends BaseFragment {
    private TextView tv_mobile;
    private Button btn_open;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.mobile_phone_fragment,null);
        initTitle();
        initFindViewById();
        return view;

    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("手机号码");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }

    private void initFindViewById() {
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        btn_open = (Button) view.findViewById(R.id.btn_open);
        // Without arguments the number text keeps whatever the layout defines, since no text is
        // set here.
        if (getArguments()!=null) {
            tv_mobile.setText("你当前的手机号为"+getArguments().getString("mobile"));
        }
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new fragment goes into the hosting activity's fl_public_content container,
                // so this activity must provide that container; true is passed through to
                // FragmentManagerUtils.add.
                FragmentManagerUtils.add(activity,R.id.fl_public_content,new ChangeMobileFragemt(),true);
            }
        });
    }
}
