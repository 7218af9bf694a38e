/*
 * Looks up the four title bar views by id once, so a screen can set their text, images and clicks
 * through the public fields instead of repeating findViewById. A field is null when the searched
 * view holds no view with that id.
 */
package belvavia.com.runyutai.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belvavia.com.runyutai.R;

/**
 * Holds the views of the included title_bar layout.
 */
public class TitleUtil {
    public ImageView iv_left;
    public TextView tv_title;
    public ImageView iv_right;
    public TextView tv_right;

    public TitleUtil(Activity activity) {
        // Searching from the window's decor view finds the bar anywhere in the activity's layout.
        this(activity.getWindow().getDecorView());
    }

    public TitleUtil(View view) {
        iv_left = (ImageView) view.findViewById(R.id.title_iv_left);
        tv_title = (TextView) view.findViewById(R.id.title_tv_title);
        iv_right = (ImageView) view.findViewById(R.id.title_iv_right);
        tv_right = (TextView) view.findViewById(R.id.title_tv_right);
    }
}
