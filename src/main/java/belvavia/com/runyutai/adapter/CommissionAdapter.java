/*
 * Binds a list of OrderBean entries to commission_item rows, one row per entry. Each bound row
 * shows the order code, the name, an avatar, the order date, two money lines and a status label.
 * The avatar uses headUrl, or the user's logo URL when headUrl is null. The money lines show the
 * bonus and commission amounts divided by 100. The status label is a Chinese text mapped from the
 * status string.
 */
package belvavia.com.runyutai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.order.OrderBean;
import belvavia.com.runyutai.utils.UserManager;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.viewHolder> {
    private Context mContext;
    private List<OrderBean> orders = new ArrayList<>();
    private String inviteUrl;
    private String way;

    /**
     * The list is kept by reference, not copied. getItemCount reads its size on every call, so a
     * caller that changes the list must notify the adapter.
     */
    public CommissionAdapter(Context mContext, List<OrderBean> orders, String way, String inviteUrl) {
        this.mContext = mContext;
        this.orders = orders;
        this.inviteUrl = inviteUrl;
        this.way = way;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        private TextView tv_allowance;
        private TextView tv_gold;
        private TextView tv_nickname;
        private TextView tv_number;
        private TextView tv_state;
        private TextView tv_time;
        private ImageView iv_new_photo;

        public viewHolder(View itemView) {
            super(itemView);
            this.tv_number = (TextView) itemView.findViewById(R.id.tv_new_orderNo);
            this.tv_state = (TextView) itemView.findViewById(R.id.tv_new_orderStatus);
            this.iv_new_photo = (ImageView) itemView.findViewById(R.id.iv_photoUrl);
            this.tv_nickname = (TextView) itemView.findViewById(R.id.tv_new_nickName);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_new_time);
            this.tv_gold = (TextView) itemView.findViewById(R.id.tv_new_gold);
            this.tv_allowance = (TextView) itemView.findViewById(R.id.tv_new_allowance);
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.commission_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        OrderBean.Data data = this.orders.get(position).getData();
        // Rows with no data are hidden (GONE) but still counted. Holders are recycled, so rows
        // with data must set VISIBLE again.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.tv_number.setText("订单号：" + data.code);
        holder.tv_nickname.setText(data.name);
        String url;
        // Only null falls back to the logo URL. An empty headUrl is passed to Glide as it is.
        if (data.headUrl != null) {
            url = data.headUrl;
        } else {
            url = UserManager.getLogoUrl();
        }
        // pic1 is shown while the image loads.
        Glide.with(this.mContext).load(url).centerCrop().placeholder(R.drawable.pic1).into(holder.iv_new_photo);
        // scores are stored in hundredths
        float bounsscore = data.bonusScore / 100.0f;
        float goldscore = data.goldScore / 100.0f;
        // A '+' is prefixed only when the amount is positive. For example, goldScore 1250 becomes
        // 12.5 and shows "+12.5", 0 shows "0.0", and -300 shows "-3.0" with no plus sign.
        String htmltc = "<font color='#646464'>提成：</font><font color='#eb6100'>+" + (data.goldScore / 100.0f) + "</font>";
        String htmlJj = "<font color='#646464'>奖金：</font><font color='#eb6100'>+" + (data.bonusScore / 100.0f) + "</font>";
        String htmltc_ = "<font color='#646464'>提成：</font><font color='#eb6100'>" + (data.goldScore / 100.0f) + "</font>";
        String htmlJj_ = "<font color='#646464'>奖金：</font><font color='#eb6100'>" + (data.bonusScore / 100.0f) + "</font>";
        // The bonus (bonusScore) goes into tv_gold, and the commission (goldScore) goes into
        // tv_allowance.
        if (bounsscore > 0.0f) {
            holder.tv_gold.setText(Html.fromHtml(htmlJj));
        } else {
            holder.tv_gold.setText(Html.fromHtml(htmlJj_));
        }
        if (goldscore > 0.0f) {
            holder.tv_allowance.setText(Html.fromHtml(htmltc));
        } else {
            holder.tv_allowance.setText(Html.fromHtml(htmltc_));
        }
        // A null, empty or unlisted status shows no state. "closed" shows the same label as
        // "finish".
        holder.tv_state.setText("");
        if (!TextUtils.isEmpty(data.status)) {
            if (TextUtils.equals(data.status, "noPay")) {
                holder.tv_state.setText("未支付");
            } else if (TextUtils.equals(data.status, "wait")) {
                holder.tv_state.setText("待发货");
            } else if (TextUtils.equals(data.status, "receiving")) {
                holder.tv_state.setText("待收货");
            } else if (TextUtils.equals(data.status, "finish")) {
                holder.tv_state.setText("已完成");
            } else if (TextUtils.equals(data.status, "refund")) {
                holder.tv_state.setText("已退款");
            } else if (TextUtils.equals(data.status, "refundAudit")) {
                holder.tv_state.setText("退款中");
            } else if (TextUtils.equals(data.status, "closed")) {
                holder.tv_state.setText("已完成");
            }
        }
        // The order date is shown as received, with no formatting.
        holder.tv_time.setText(this.orders.get(position).getData().orderDate);
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }
}
