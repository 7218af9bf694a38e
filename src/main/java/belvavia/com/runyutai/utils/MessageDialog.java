/*
 * A Dialog with no system title that inflates a custom layout and exposes setters for its texts,
 * colours, button visibility and top image.
 */
package belvavia.com.runyutai.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import belvavia.com.runyutai.R;

/**
 * A message box with an optional top picture, an optional title and OK/cancel buttons. The
 * buttons do nothing until the caller gives them a listener.
 */
public class MessageDialog extends Dialog {
    private final ImageView iv_top;
    private final TextView tv_title;
    private final TextView tv_message;
    private final Button btn_ok;
    private final Button btn_cancel;

    public MessageDialog(Context context) {
        super(context);
        // Must come before setContentView, which is where the window features are fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        iv_top = (ImageView) findViewById(R.id.message_dialog_iv_top);
        tv_title = (TextView) findViewById(R.id.message_dialog_tv_title);
        tv_message = (TextView) findViewById(R.id.message_dialog_tv_message);
        btn_ok = (Button) findViewById(R.id.message_dialog_btn_ok);
        btn_cancel = (Button) findViewById(R.id.message_dialog_btn_cancel);
    }

    /**
     * Overloads Dialog.setTitle rather than overriding it: a CharSequence argument reaches
     * Dialog's version, not this one.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
        // The title view is made visible here, so calling this is what reveals the title.
        tv_title.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    /**
     * Callers attach their click handlers, including any dismiss, to these returned views.
     */
    public View getOkButton() {
        return btn_ok;
    }

    public View getCancelButton() {
        return btn_cancel;
    }

    public void setOkButtonInfo(String text) {
        btn_ok.setText(text);
    }

    public void setOkButtonInfo(String text, String color) {
        btn_ok.setText(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "red1". "#FF0000" works.
        btn_ok.setTextColor(Color.parseColor(color));
    }

    public void setCancelButtonInfo(String text, String color) {
        btn_cancel.setText(text);
        btn_cancel.setTextColor(Color.parseColor(color));
    }

    public void setCancelButtonGone(boolean gone) {
        // GONE removes the cancel button from the layout, not only from view.
        btn_cancel.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the picture above the message.
     */
    public void setHideOrShowTopView(boolean show) {
        iv_top.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the top picture. Its visibility is set separately by setHideOrShowTopView.
     */
    public void setImageChange(int resId) {
        iv_top.setImageResource(resId);
    }
}
