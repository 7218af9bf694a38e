/*
 * Shows the receiving-information screen by inflating its layout, and holds no state or input
 * handling beyond that.
 */
package belvavia.com.runyutai.goods;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import belvavia.com.runyutai.R;

/**
 * 收获信息
 */

public class ReceivingInformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_information);
    }
}
