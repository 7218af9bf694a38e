/*
 * Runs the feedback screen: a title bar with a back arrow and a "提交" (submit) action, plus a text
 * box capped at MAX_LENGTH characters whose live count is shown beside it. Submitting strips
 * spaces from the text and rejects an empty result with a toast. Otherwise it checks connectivity,
 * fills the shared parameter map and sends a SaveAgentSuggest request through BaseApi. A
 * successful response opens a thank-you dialog whose OK button closes the activity; a server-side
 * rejection toasts the server message, and an HTTP failure toasts a string resource.
 */
package belvavia.com.runyutai.set;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/*
* 意见反馈界面*/
public class FeedBackFragment extends BaseFragment {

    private EditText ed_content;
    /**
     * Cursor range captured on every text change, used to decide which character to remove once
     * the limit is exceeded.
     */
    private int selectionStart;
    private int selectionEnd;
    private TextView tv_content_nums;
    /**
     * Character cap shared by the counter text and the overflow check; the counter reads as
     * "length/MAX_LENGTH", e.g. "57/200".
     */
    private int MAX_LENGTH = 200;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.feed_back_ragmentf,null);
        initTitle();
        initViewControl();
        return view;
    }

    private void initViewControl() {
        ed_content = (EditText) view.findViewById(R.id.ed_content);
        tv_content_nums = (TextView) view.findViewById(R.id.tv_content_nums);
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining room: with 201 characters typed, num is 200 - 201 = -1, which takes
                // the trimming branch; at exactly 200 characters num is 0 and only the counter is
                // updated.
                int num = MAX_LENGTH - s.length();
                selectionStart = ed_content.getSelectionStart();
                selectionEnd = ed_content.getSelectionEnd();
                if (num<0) {
                    tv_content_nums.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_content_nums.setText(""+s.length()+"/"+MAX_LENGTH);
                    // Removes the character just before the cursor through the end of any
                    // selection, so typing one character at the end of a full box removes that
                    // character again.
                    s.delete(selectionStart-1,selectionEnd);
                    int tempSelection = selectionStart;
                    // Writing the trimmed text back fires this watcher again, and that second
                    // pass, now within the cap, rewrites the counter to the trimmed length.
                    ed_content.setText(s);
                    ed_content.setSelection(tempSelection);
                }else {
                    tv_content_nums.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_content_nums.setText(""+s.length()+"/"+MAX_LENGTH);
                }
            }
        });
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("意见反馈");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.tv_right.setVisibility(View.VISIBLE);
        title.tv_right.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        title.tv_right.setText("提交");
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        title.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSuggest();
            }
        });
    }

    //提交意见上去
    private void submitSuggest() {
        // Only the plain space character is removed, so "a b" is sent as "ab" and input made only
        // of spaces counts as empty.
        String content=ed_content.getText().toString().replace(" ","");
        if(TextUtils.isEmpty(content)){
            ToastUtils.showShort("请输入您的建议");
        }else {
            sendNetRequest(content);
        }
    }

    /**
     * Field map reused between submissions; each put replaces the previous value for its key, so a
     * resubmit sends the latest text.
     */
    Map<String,String[]> parameter = new HashMap<>();
    private void sendNetRequest(String content) {
        if(!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
        }else{
            // The text goes under the key "suppest", with the mall type as "account", the user ID
            // as "agentId" and a fixed platform value as "type".
            parameter.put("suppest",new String[]{content});
            parameter.put("account",new String[]{UserManager.getMallType()});
            parameter.put("agentId",new String[]{UserManager.getUserID()});
            parameter.put("type",new String[]{"android"});
            // The endpoint is built from the current mall type plus the action name, and the
            // parameters are then appended by Constant.getUrl.
            String url = Constant.NetworkRequest(UserManager.getMallType(),"SaveAgentSuggest");
            BaseApi.api(Constant.getUrl(url,parameter),new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce =BaseResponce.getBaseResponse(responseInfo.result);
                    // The success flag from the parsed response decides between the thank-you
                    // dialog and a toast of the server message.
                    if(responce.getSuccess()){
                        ShowDailog();
                    }else{
                        ToastUtils.showShort(responce.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException e,  String s) {
                    ToastUtils.showLong(activity.getResources().getString(R.string.ban));
                }
            });
        }
    }

    /**
     * Dialog with the cancel button hidden, so OK is the way out; OK dismisses it and then
     * finishes the hosting activity, returning from the feedback screen.
     */
    protected void ShowDailog() {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle("反馈成功");
        dialog.setMessage("感谢您提的宝贵意见,我们将尽快处理");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.setCancelButtonGone(true);
        dialog.show();
    }
}
