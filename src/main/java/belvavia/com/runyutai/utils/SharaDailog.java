/*
 * Builds a bottom share dialog whose items report a fixed position code to the caller's listener.
 * It also wraps Umeng ShareAction for the SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE platforms and
 * copies links to the clipboard.
 */
package belvavia.com.runyutai.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import belvavia.com.runyutai.R;

/**
 * The share menu, a bottom dialog. Positions: 0 WeChat friend, 1 WeChat Moments, 2 copy link;
 * the menu opened for CopyTWFragment, whose pictures are already saved, offers only 4 open WeChat.
 */
public class SharaDailog {
    private final Activity activity;
    /**
     * Replaced on each show. The item and cancel click handlers dismiss whichever dialog was built
     * last.
     */
    private Dialog dialog;

    public interface OnItemClickListener {
        void onItemClickListener(int position, View view);
    }

    public SharaDailog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the menu under title. callerName picks the items; the flag is not used.
     */
    public void show(final OnItemClickListener listener, boolean flag, String callerName, String title) {
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(R.layout.shara_dailog);
        ((TextView) dialog.findViewById(R.id.shara_dailog_tv_title)).setText(title);
        LinearLayout items = (LinearLayout) dialog.findViewById(R.id.shara_dailog_ll_items);
        // An exact caller-name match selects the single-item menu. Every other name gets the three
        // share items.
        if ("CopyTWFragment".equals(callerName)) {
            addItem(items, 4, R.string.shara_dailog_open_weixin, listener);
        } else {
            addItem(items, 0, R.string.shara_dailog_weixin, listener);
            addItem(items, 1, R.string.shara_dailog_weixin_circle, listener);
            addItem(items, 2, R.string.shara_dailog_copy_link, listener);
        }
        dialog.findViewById(R.id.shara_dailog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Pinned to the bottom at full width, so the dialog reads as a bottom sheet.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void addItem(LinearLayout items, final int position, int text, final OnItemClickListener listener) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setTextColor(activity.getResources().getColor(R.color.base_layer_text));
        // A width of 0 with weight 1 shares the row equally among the items, each 64dp tall.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ScreenUtils.dip2px(activity, 64), 1));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that opens another screen
                // leaves no dialog behind.
                dialog.dismiss();
                // position is the fixed code from show, not the child index: the single item in
                // the CopyTWFragment menu reports 4.
                listener.onItemClickListener(position, v);
            }
        });
        items.addView(tv);
    }

    public void showWeixin(Activity activity, UMImage image, String url, String title, String text, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN, image, url, title, text, listener);
    }

    public void showWeixinCircle(Activity activity, UMImage image, String url, String title, String text, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, image, url, title, text, listener);
    }

    /**
     * Builds one ShareAction with the image, target URL, title and text, and sends the result to
     * listener.
     */
    private void share(Activity activity, SHARE_MEDIA platform, UMImage image, String url, String title, String text, UMShareListener listener) {
        new ShareAction(activity).setPlatform(platform).withMedia(image).withTargetUrl(url)
                .withTitle(title).withText(text).setCallback(listener).share();
    }

    /**
     * Puts url on the clipboard.
     */
    public void copylink(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled "url". A short toast confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        ToastUtils.showShort("链接已复制");
    }
}
