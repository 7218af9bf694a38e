/*
 * Base for list-choice dialogs. The constructor inflates the shared layout and binds the title,
 * list, add row and divider views, and subclasses fill the list and decide whether the add row
 * shows. Both buttons are handled by the one onClick.
 */
package belvavia.com.runyutai.customdilog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import belvavia.com.runyutai.R;

/**
 * Choice dialog base: a title, the list of choices, an optional "add" row and OK / cancel.
 * OK calls the OK-button listener with which = 0, then closes the dialog.
 */
public abstract class AbstractChoickDialog extends Dialog implements View.OnClickListener {
    /**
     * The caller's list reference, kept as given for subclasses to build the list's adapter from.
     */
    protected List<String> mList;
    protected ListView mListView;
    protected View rl_cash_add;
    protected View view_line;
    private TextView tv_title;
    private DialogInterface.OnClickListener mOnOKButtonListener;

    public AbstractChoickDialog(Context context, List<String> list) {
        super(context, R.style.transparentFrameWindowStyle);
        mList = list;
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.choick_dialog);
        tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        mListView = (ListView) findViewById(R.id.lv_choice);
        rl_cash_add = findViewById(R.id.rl_cash_add);
        view_line = findViewById(R.id.view_line);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text goes to the layout's own title view instead of the
        // window title.
        tv_title.setText(title);
    }

    public void setOnOKButtonListener(DialogInterface.OnClickListener onOKButtonListener) {
        mOnOKButtonListener = onOKButtonListener;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or OK with no listener set, skips straight to dismiss.
        if (v.getId() == R.id.tv_dialog_ok && mOnOKButtonListener != null) {
            mOnOKButtonListener.onClick(this, 0);
        }
        // Runs for both buttons, and only after the listener returns, so the listener still sees
        // the dialog open.
        dismiss();
    }
}
