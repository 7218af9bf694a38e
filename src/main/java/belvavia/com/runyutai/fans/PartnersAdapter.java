/*
 * Shows a list of PartnerBean records in a RecyclerView, one partner_item row per record, and
 * opens a member screen when a row is tapped. The way string given at construction picks the
 * screen: "two" opens TwoMemberActivity, "four" makes the tap do nothing, and any other value,
 * null included, opens ThreeMemberActivity. Each tap passes the record's id, partnerNum1 and
 * partnerHasBuyNum1 as extras.
 */
package belvavia.com.runyutai.fans;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import belvavia.com.runyutai.R;

public class PartnersAdapter extends RecyclerView.Adapter<PartnersAdapter.ItemViewHolder> {

    /**
     * The caller's list is stored as is, not copied, so it must be non-null, and the caller's
     * edits show on later binds.
     */
    private List<PartnerBean> partners;
    private Context context;
    private String way;

    public PartnersAdapter(Context context, List<PartnerBean> partners, String way) {
        this.context = context;
        this.partners = partners;
        this.way = way;
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, so an empty list must be passed even when there are no
        // partners.
        return partners.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params, while false leaves attaching it to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.partner_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        if (partners.get(position).getName() != null) {
            // A name such as Alexander (9 characters) shows as Alexa... with the id on the next
            // line, and a name of exactly five characters is shown whole.
            if (partners.get(position).getName().length() > 5) {
                holder.tv_nickname.setText(partners.get(position).getName()
                        .substring(0, 5) + "..." + "\n" + partners.get(position).getId());
            } else {
                holder.tv_nickname.setText(partners.get(position).getName()
                        + "\n" + partners.get(position).getId());
            }
        } else {
            holder.tv_nickname.setText("用户" + "\n" + partners.get(position).getId());
        }

        holder.tv_mobile.setText(partners.get(position).getMobile());
        // expenditure is in cents
        holder.tv_sales.setText(partners.get(position).getExpenditure() / 100f + "");
        holder.tv_nums.setText(partners.get(position).getPartnerNum1() + "");
        holder.tv_time.setText(partners.get(position).getCreateDate());
        // The listener is set on every bind because rows are recycled. Setting it replaces the old
        // one, so a reused row opens the record it now shows.
        holder.ll_patner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.equals treats two nulls as equal and null against text as unequal, so
                // a null way skips this branch and takes the ThreeMemberActivity one.
                if (TextUtils.equals(way, "two"))
                {
                    Intent intent = TwoMemberActivity.getIntent(context);
                    intent.putExtra("id", partners.get(position).getId());
                    intent.putExtra("partnerNum", partners.get(position).getPartnerNum1());
                    intent.putExtra("partnerHasBuyNum", partners.get(position).getPartnerHasBuyNum1());
                    context.startActivity(intent);
                } else if (!TextUtils.equals(way, "four")) {
                    Intent intent = ThreeMemberActivity.getIntent(context);
                    intent.putExtra("id", partners.get(position).getId());
                    intent.putExtra("partnerNum", partners.get(position).getPartnerNum1());
                    intent.putExtra("partnerHasBuyNum", partners.get(position).getPartnerHasBuyNum1());
                    context.startActivity(intent);
                }
            }
        });

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_nickname;
        public TextView tv_mobile;
        public TextView tv_sales;
        public TextView tv_nums;
        public TextView tv_time;
        public LinearLayout ll_patner;

        /**
         * Looks up the six views once per holder, so each bind only sets text and listeners.
         */
        public ItemViewHolder(View view) {
            super(view);
            this.tv_nickname = view.findViewById(R.id.tv_nickname);
            this.tv_mobile = view.findViewById(R.id.tv_mobile);
            this.tv_sales = view.findViewById(R.id.tv_sales);
            this.tv_nums = view.findViewById(R.id.tv_nums);
            this.tv_time = view.findViewById(R.id.tv_time);
            this.ll_patner = view.findViewById(R.id.ll_patner);
        }
    }

}
