package belvavia.com.runyutai.customdilog;

import android.content.Context;
import android.view.View;

import java.util.List;

import belvavia.com.runyutai.R;

/**
 * @描述 提现  单选Dialog
 */
public class SingleChoiceDialog extends AbstractChoickDialog{

    private Context mContext;
    private SingleChoicAdapter<String> mSingleChoicAdapter;
    private String mCallerName;

    public SingleChoiceDialog(Context context, List<String> list, String callerName) {
        super(context, list);
        this.mContext = context;
        mCallerName = callerName;
        // mCallerName must not be null. Only the exact value "WithdrawalsActivity" keeps the
        // cash-add row and its divider visible; any other caller hides both.
        if(!mCallerName.equals("WithdrawalsActivity")){
            rl_cash_add.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        initData();
    }

    protected void initData() {
        mSingleChoicAdapter = new SingleChoicAdapter<>(mContext, mList, R.drawable.selector_checkbox2);
        mListView.setAdapter(mSingleChoicAdapter);
        // The adapter is also the click listener, so the selection lives in the adapter, and
        // getSelectItem reads it back from there.
        mListView.setOnItemClickListener(mSingleChoicAdapter);
        Utils.setListViewHeightBasedOnChildren( mListView);
    }

    public int getSelectItem(){
        return mSingleChoicAdapter.getSelectItem();
    }

}
