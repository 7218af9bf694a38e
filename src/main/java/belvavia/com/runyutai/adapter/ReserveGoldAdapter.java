/*
 * Binds ReserveBean ranking entries to reserve_item rows. Each row shows the rank and a circular
 * avatar (pic3 on error). The rank is a medal image for ranks "1", "2" and "3", and plain text
 * otherwise. The row also shows the name, the id, the monthly transaction amount with a 元 suffix,
 * the partner count with a 个 suffix, and the modify date. The ranking is written to LogUtils.e
 * under the tag "ranking" on every bind.
 */
package belvavia.com.runyutai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.rich.ReserveBean;
import belvavia.com.runyutai.utils.GlideCircleTransform;
import belvavia.com.runyutai.utils.LogUtils;

public class ReserveGoldAdapter extends RecyclerView.Adapter<ReserveGoldAdapter.viewHolder> {
    Context mContext;
    List<ReserveBean> stateList;

    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter.
     */
    public ReserveGoldAdapter(Context mContext, List<ReserveBean> stateList) {
        this.mContext = mContext;
        this.stateList = stateList;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private ImageView iv_rankR;
        private TextView tv_date;
        private TextView tv_id;
        private TextView tv_money;
        private TextView tv_name;
        private TextView tv_nums;
        private TextView tv_ranking;

        public viewHolder(View itemView) {
            super(itemView);
            this.iv_rankR = (ImageView) itemView.findViewById(R.id.iv_rankR);
            this.iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            this.tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            this.tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            this.tv_nums = (TextView) itemView.findViewById(R.id.tv_nums);
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.reserve_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        if (holder instanceof viewHolder) {
            LogUtils.e("ranking", this.stateList.get(position).getRanking());
            // the top three ranks get a medal image instead of a number
            if (this.stateList.get(position).getRanking().equals("1")) {
                holder.iv_rankR.setVisibility(View.VISIBLE);
                holder.tv_ranking.setVisibility(View.GONE);
                holder.iv_rankR.setImageResource(R.drawable.one);
            } else if (this.stateList.get(position).getRanking().equals("2")) {
                holder.iv_rankR.setVisibility(View.VISIBLE);
                holder.tv_ranking.setVisibility(View.GONE);
                holder.iv_rankR.setImageResource(R.drawable.two);
            } else if (this.stateList.get(position).getRanking().equals("3")) {
                holder.iv_rankR.setVisibility(View.VISIBLE);
                holder.tv_ranking.setVisibility(View.GONE);
                holder.iv_rankR.setImageResource(R.drawable.three);
            } else {
                holder.iv_rankR.setVisibility(View.GONE);
                holder.tv_ranking.setVisibility(View.VISIBLE);
                holder.tv_ranking.setText(this.stateList.get(position).getRanking());
            }
            holder.tv_name.setText(this.stateList.get(position).getName());
            holder.tv_id.setText(this.stateList.get(position).getId());
            // The unit is appended to the value as returned. For example, 1200 shows as "1200元".
            holder.tv_money.setText(this.stateList.get(position).getMonthBusinessTransaction() + "元");
            holder.tv_date.setText(this.stateList.get(position).getModifyDate());
            // The partner count gets the 个 suffix in the same way, for example 5 shows as "5个".
            holder.tv_nums.setText(this.stateList.get(position).getMonthPartnerNum() + "个");
            Glide.with(this.mContext).load(this.stateList.get(position).getHeadurl()).transform(new GlideCircleTransform(this.mContext)).error(R.drawable.pic3).crossFade().into(holder.iv_photo);
        }
    }

    @Override
    public int getItemCount() {
        return this.stateList.size();
    }
}
