/*
 * Shows the remaining time as hours, minutes and seconds on each tick, and a timeout message when
 * the count ends.
 */
package belvavia.com.runyutai.timeUtils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts the time left to pay down in a TextView, once a second.
 */
public class MyCountDownTimer extends CountDownTimer {
    private final TextView textView;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the partial second, e.g. 3,725,900 ms gives 3725 s, shown as
        // "01:02:05".
        long seconds = millisUntilFinished / 1000;
        textView.setText(String.format(Locale.CHINA, "剩余支付时间：%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        textView.setText("订单支付已超时");
    }
}
