/*
 * Binds a list of CopyBean items to copy_item rows in a RecyclerView; each row shows the item's
 * image through Glide, its title, its creation date and a share count. Tapping a row opens
 * CopyDetailsActivity with the item's image, id and title plus the InviteBean given to the
 * constructor, and the detail screen reads these back as extras. The list is kept by reference, so
 * its size drives getItemCount directly.
 */
package belvavia.com.runyutai.copy;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.home.InviteBean;

public class CopyAdapter extends RecyclerView.Adapter<CopyAdapter.viewHolder> {
    private Context mContext;
    private List<CopyBean> copys;
    /**
     * Passed unchanged to every detail screen opened from this list.
     */
    private InviteBean inviteBean;

    public CopyAdapter(Context mContext, List<CopyBean> copys, InviteBean inviteBean) {
        this.mContext = mContext;
        this.copys = copys;
        this.inviteBean = inviteBean;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.copy_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        // pic1 is shown both while the image loads and when loading fails.
        Glide.with(mContext).load(copys.get(position).getImages()).placeholder(R.drawable.pic1).error(R.drawable.pic1).into(holder.iv_photo);
        holder.tv_title.setText(copys.get(position).getTitle());
        holder.tv_time.setText("日期" + copys.get(position).getCreateDate());

        // A null raw share count shows a zero label; otherwise the label uses the VMShow count,
        // not the raw one.
        if (copys.get(position).getShares() != null) {
            holder.tv_shareCount.setText("已分享"+copys.get(position).getSharesVMShow()+"次");
        }else{
            holder.tv_shareCount.setText("已分享0次");
        }

        // The listener captures the position from this bind, and its extra keys must match the
        // ones read in CopyDetailsActivity.initWebView.
        holder.rl_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CopyDetailsActivity.getIntent(mContext);
                intent.putExtra("shareImage", copys.get(position).getImages());
                intent.putExtra("id", copys.get(position).getId());
                intent.putExtra("title", copys.get(position).getTitle());
                intent.putExtra("invite",inviteBean);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return copys.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values.
     */
    static class viewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_title, tv_time, tv_shareCount;
        private RelativeLayout rl_copy;

        public viewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            rl_copy = (RelativeLayout) itemView.findViewById(R.id.rl_copy);
            tv_shareCount = (TextView) itemView.findViewById(R.id.tv_shareCount);
        }
    }
}
