/*
 * Fragment form of the splash screen, with the same two-second routing rule as WelcomeActivity,
 * acting through its host activity.
 */
package belvavia.com.runyutai.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 欢迎页面
 */
public class WelcomeFragment extends BaseFragment {

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.welcome_fragment, null);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A positive user ID or a mobile other than "0" opens HomeActivity; otherwise
                // LoginActivity opens.
                if (Integer.parseInt(UserManager.getUserID())>0||!TextUtils.equals(UserManager.getMobile(),"0")){
                    Intent intent=HomeActivity.getIntent(activity);
                    activity.startActivity(intent);
                }else{
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivity(intent);
                }
                // The host activity is finished after either branch, so back does not land on the
                // splash.
                activity.finish();

            }
        }, 2000);
        return view;
    }
}
