package belvavia.com.runyutai.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import belvavia.com.runyutai.R;

/**
 * The one loading dialog of the app. A new show replaces the dialog showing; dismiss may be
 * called at any time, also when nothing shows.
 */
public class LoadingDailog {
    private static Dialog dialog;

    public static void show(Context context, String msg) {
        show(context, msg, true);
    }

    public static void show(Context context, String msg, boolean cancelable) {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_dailog);
        ((TextView) dialog.findViewById(R.id.loading_dailog_tv_msg)).setText(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // The window's activity is already gone.
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
