/*
 * Adapter that renders earnings entries, one row per OrderBean, from the nested data of each.
 * Scores are divided by 100 and shown with a plus sign when positive, and the status code is
 * mapped to a fixed label. The list is read directly whenever rows are bound or counted, so the
 * caller notifies after changing it.
 */
package belvavia.com.runyutai.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belvavia.com.runyutai.R;

public class ShouYiAdapter extends RecyclerView.Adapter<ShouYiAdapter.viewHolder> {

    private Context mContext;
    private List<OrderBean> orders;
    private String way;

    /**
     * Keeps the caller's list itself, not a copy; way is stored alongside.
     */
    public ShouYiAdapter(Context mContext, List<OrderBean> lists,String way) {
        this.mContext = mContext;
        this.orders = lists;
        this.way=way;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shouyi_order_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // When an entry has no data, the row's views are not updated at all.
        OrderBean.Data data = orders.get(position).getData();
        if (data != null) {
            // Casting to float before dividing keeps the fraction: 1250 shows "+12.5", 0 shows
            // "0.0" and -300 shows "-3.0".
            float bounsscore = (float)data.bonusScore / 100;
            float goldscore = (float)data.goldScore / 100;

            if (bounsscore > 0) {
                holder.tv_jiangJin.setText("+" +bounsscore);
            } else {
                holder.tv_jiangJin.setText(bounsscore + ""  );

            }

            if (goldscore > 0) {
                holder.tv_allowance.setText("+" + goldscore );
            } else {
                holder.tv_allowance.setText(goldscore + "");

            }

            holder.tv_nickname.setText(data.name);

            // Statuses not listed here show no state. "closed" shows the same label as
            // "finish".
            holder.tv_state.setText("");
            // The label is blanked just above, so a recycled row shown for an empty status does
            // not keep an earlier entry's text.
            if (!TextUtils.isEmpty(data.status)) {
                if (TextUtils.equals(data.status,"noPay")) {
                    holder.tv_state.setText("未支付");
                } else if (TextUtils.equals(data.status,"wait")) {
                    holder.tv_state.setText("待发货");
                } else if (TextUtils.equals(data.status,"receiving")) {
                    holder.tv_state.setText("待收货");
                } else if (TextUtils.equals(data.status,"finish")) {
                    holder.tv_state.setText("已完成");
                } else if (TextUtils.equals(data.status,"refund")) {
                    holder.tv_state.setText("已退款");
                } else if (TextUtils.equals(data.status,"refundAudit")) {
                    holder.tv_state.setText("退款中");
                } else if (TextUtils.equals(data.status,"closed")) {
                    holder.tv_state.setText("已完成");
                }
            }
            // Reads the order date from the same data object.
            holder.tv_time.setText(orders.get(position).getData().orderDate);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared list at each call.
        return orders.size();
    }

    /**
     * Holds the five text views found once per inflated row.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public TextView tv_nickname;
        public TextView tv_jiangJin;
        public TextView tv_allowance;
        public TextView tv_state;
        public TextView tv_time;

        public viewHolder(View itemView) {
            super(itemView);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_jiangJin = (TextView) itemView.findViewById(R.id.tv_jiangJin);
            tv_allowance = (TextView) itemView.findViewById(R.id.tv_allowance);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
