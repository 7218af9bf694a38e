/*
 * Splash screen that waits two seconds and then routes the user to HomeActivity or LoginActivity,
 * finishing itself either way so back does not return to it.
 */
package belvavia.com.runyutai.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.utils.UserManager;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_fragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored user ID above zero or a stored mobile other than "0" is enough to count
                // as logged in.
                if (Integer.parseInt(UserManager.getUserID()) > 0 || !TextUtils.equals(UserManager.getMobile(), "0")) {
                    Intent intent = HomeActivity.getIntent(WelcomeActivity.this);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }
}
