/*
 * Lists income entries in two row layouts chosen by each entry's code: topPrize entries use a
 * bonus row, and every other code uses the standard row with photo, title, state and amount.
 * getItemViewType picks the type, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder calls getItemViewType again, so each cast matches the holder made for that row.
 * The way string given at construction only changes the label and photo on standard rows.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.utils.GlideCircleTransform;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 描述:我的财富的Adapter
 */
public class RichAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<IncomeBean> incomes;
    /**
     * Compared with PageGoldDetailByAgentId to choose the label on standard rows.
     */
    String way;

    public RichAdapter(Context context, List<IncomeBean> incomes, String way) {
        this.mContext = context;
        this.incomes = incomes;
        this.way = way;
    }

    @Override
    public int getItemViewType(int position) {
        // Starting at 0 makes any code besides topPrize, such as awardFee, a standard row; the
        // first branch only restates that default.
        int viewtype = 0;
        if (incomes.get(position).getCode().equals("popularizeSharing")
                || incomes.get(position).getCode().equals("profitSharing")
                || incomes.get(position).getCode().equals("team")) {
            viewtype = 0;
        } else if (incomes.get(position).getCode().equals("topPrize")) {
            viewtype = 1;
        }
        return viewtype;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // getItemViewType returns only 0 or 1, so holder is set in both cases.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.reserve_gold_item, parent, false);
                holder = new viewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.royalty_income_item, parent, false);
                holder = new bonusHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        switch (getItemViewType(position)) {
            case 0:
                viewHolder holder = (viewHolder) vh;
                // An entry without extend3 shows the user's own logo, falling back to pic3 if it
                // fails to load; otherwise extend3 is loaded as the image address. Both are
                // cropped to a circle.
                if (TextUtils.isEmpty(incomes.get(position).getExtend3())) {
                    Glide.with(mContext)
                            .load(UserManager.getLogoUrl())
                            .transform(new GlideCircleTransform(mContext))
                            .error(R.drawable.pic3)
                            .crossFade()
                            .into(holder.iv_photo);
                } else {
                    Glide.with(mContext)
                            .load(incomes.get(position).getExtend3())
                            .transform(new GlideCircleTransform(mContext))
                            .into(holder.iv_photo);
                }
                // Remarks over 10 characters are cut, e.g. a 14-character remark shows its first
                // 10 characters followed by ...
                if (incomes.get(position).getRemark().length() > 10) {
                    holder.tv_title.setText(incomes.get(position).getRemark().substring(0, 10) + "...");
                } else {
                    holder.tv_title.setText(incomes.get(position).getRemark());
                }
                holder.tv_time.setText(incomes.get(position).getCreateDate());
                String status = incomes.get(position).getStatus();
                // Only wait and billing set the state text; any other status keeps the text from
                // the row's previous use.
                if (TextUtils.equals(status, "wait")) {
                    holder.tv_state.setText("待确认");
                } else if (TextUtils.equals(status, "billing")) {
                    holder.tv_state.setText("已确认");
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Amounts are divided by 100 with two decimals, and only positive ones get a plus
                // sign: 250 shows +2.50, -250 shows -2.50 and 0 shows 0.00.
                float score = incomes.get(position).getScore() / 100.0f;
                if (score > 0) {
                    holder.tv_money.setText("+" + decimalFormat.format(score));
                } else {
                    holder.tv_money.setText(decimalFormat.format(score));
                }


                if (TextUtils.equals(way, "PageGoldDetailByAgentId")) {
                    holder.tv_commission.setText("提成");
                } else {
                    if(incomes.get(position).getCode().equals("awardFee")){
                        // For awardFee, this second Glide request into the same ImageView replaces
                        // the photo chosen above with the user's logo.
                        Glide.with(mContext)
                                .load(UserManager.getLogoUrl())
                                .transform(new GlideCircleTransform(mContext))
                                .error(R.drawable.pic3)
                                .crossFade()
                                .into(holder.iv_photo);
                        holder.tv_commission.setText("活动奖金");
                    } else {
                        holder.tv_commission.setText("奖励");
                    }                }

                break;

            case 1:
                bonusHolder bonus = (bonusHolder) vh;
                // Bonus rows show the score as returned, without the division by 100 used for
                // standard rows.
                float bonusScore = incomes.get(position).getScore();
                if (incomes.get(position).getRemark().length() > 10) {
                    bonus.tv_remark.setText(incomes.get(position).getRemark().substring(0, 10) + "...");
                } else {
                    bonus.tv_remark.setText(incomes.get(position).getRemark());

                }
                bonus.tv_date.setText(incomes.get(position).getCreateDate());
                if (bonusScore > 0) {
                    bonus.tv_score.setText("+" + incomes.get(position).getScore());
                } else {
                    // score as text, not as a string resource id
                    bonus.tv_score.setText(String.valueOf(incomes.get(position).getScore()));
                }
                // The state label is the same for every bonus row.
                bonus.tv_state.setText("奖金");
                break;

        }

    }

    @Override
    public int getItemCount() {

        // One row per entry of the list given at construction.
        return incomes.size();
    }


    /**
     * Standard-row holder for reserve_gold_item, caching its photo and five text views.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_title, tv_time, tv_money, tv_state, tv_commission;


        public viewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_commission = (TextView) itemView.findViewById(R.id.tv_commission);
        }
    }

    /**
     * Bonus-row holder for royalty_income_item; binding fills its four text views.
     */
    class bonusHolder extends RecyclerView.ViewHolder {
        private TextView tv_remark,tv_date,tv_score,tv_state;
        private RelativeLayout rl_income;
        public bonusHolder(View itemView) {
            super(itemView);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            rl_income = (RelativeLayout) itemView.findViewById(R.id.rl_income);

        }
    }
}
