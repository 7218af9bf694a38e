/*
 * Binds each withdrawal record to a record_item row. The payment channel picks the icon and
 * account texts, the status picks the state label and an optional failure reason, and the score is
 * shown divided by 100 with two decimals. The record list is the one the fragment fills and
 * changes, so the adapter keeps no copy and reads its size on every call.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import belvavia.com.runyutai.R;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.viewHolder> {
    Context context;
    List<RecordBean> records;

    public RecordAdapter(Context context, List<RecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder vh, int position) {
        // Only weixin, alipay and bankCard are matched; any other payType leaves the icon and
        // texts from whatever record this recycled row showed before. WeChat rows hide the account
        // line, the other two show it.
        if (TextUtils.equals(records.get(position).getPayType(), "weixin")) {
            vh.iv_icon.setImageResource(R.drawable.wx);
            vh.tv_payType.setText("微信提现");
            vh.tv_payAccount.setVisibility(View.GONE);
        } else if (TextUtils.equals(records.get(position).getPayType(), "alipay")) {
            vh.iv_icon.setImageResource(R.drawable.zfb);
            vh.tv_payAccount.setVisibility(View.VISIBLE);
            vh.tv_payType.setText("支付宝姓名：" + records.get(position).getPayAccountName());
            vh.tv_payAccount.setText("支付宝账号：" + records.get(position).getPayAccount());
        } else if (TextUtils.equals(records.get(position).getPayType(), "bankCard")) {
            vh.iv_icon.setImageResource(R.drawable.cash_card1);
            vh.tv_payAccount.setVisibility(View.VISIBLE);
            vh.tv_payType.setText("开户行：" + records.get(position).getPayBank());
            vh.tv_payAccount.setText("银行卡：" + records.get(position).getPayAccount());
        }

        //状态  0、1、4 提现中  2 提现失败  3 已提现
        if (TextUtils.equals(records.get(position).getStatus(), "0")
                || TextUtils.equals(records.get(position).getStatus(), "1")
                || TextUtils.equals(records.get(position).getStatus(), "4")
                ) {
            vh.tv_state.setText("提现中");
            vh.tv_remark.setVisibility(View.GONE);
        } else if (TextUtils.equals(records.get(position).getStatus(), "3")) {
            vh.tv_remark.setVisibility(View.GONE);
            vh.tv_state.setText("已提现");
        } else if (TextUtils.equals(records.get(position).getStatus(), "2")) {
            vh.tv_state.setText("提现失败");
            vh.tv_remark.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the label and the admin remark in two font colors.
            String remark = "<font color='#9d0b0e'>原因：</font>" + "<font color='#1f282e'>" + records.get(position).getAdminRemark() + "</font>";
            vh.tv_remark.setText(Html.fromHtml(remark));
        }

        // Example: a score of 12345 becomes 123.45 and shows as 123.45元, and 5 shows as 0.05元.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float score = records.get(position).getScore() / 100.0f;
        vh.cash_withdrawal.setText(decimalFormat.format(score) + "元");
        vh.tv_time.setText(records.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        // Both branches give records.size(), so an empty list yields 0 rows.
        return records.size() == 0 ? 0 : records.size();
    }


    /**
     * Holds the seven views looked up once per inflated row, so binding does no lookups.
     */
    static class viewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_payAccount;
        private TextView tv_time;
        private TextView cash_withdrawal, tv_state, tv_remark;
        private TextView tv_payType;

        public viewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_payAccount = (TextView) itemView.findViewById(R.id.tv_payAccount);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            cash_withdrawal = (TextView) itemView.findViewById(R.id.cash_withdrawal);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_payType = (TextView) itemView.findViewById(R.id.tv_payType);
        }
    }
}
