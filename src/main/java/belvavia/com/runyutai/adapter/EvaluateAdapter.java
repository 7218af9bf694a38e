/*
 * A RecyclerView adapter that binds EvaluateBean reviews to evaluate_item rows. It shows a
 * circular avatar (pic3 on error), the name, the comment text and date, and a reply line. Unlike
 * the list-view version, it has no image grid and no fallback name.
 */
package belvavia.com.runyutai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.goods.EvaluateBean;
import belvavia.com.runyutai.utils.GlideCircleTransform;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.viewHolder> {
    Context mContext;
    List<EvaluateBean> evaluates;

    public EvaluateAdapter(Context mContext, List<EvaluateBean> evaluates) {
        this.mContext = mContext;
        this.evaluates = evaluates;
    }

    class viewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_content;
        private TextView tv_replyText;
        private TextView tv_time;
        private TextView tv_title;

        public viewHolder(View itemView) {
            super(itemView);
            this.iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            this.tv_replyText = (TextView) itemView.findViewById(R.id.tv_replyText);
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.evaluate_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        Glide.with(this.mContext).load(this.evaluates.get(position).getHeadUrl()).transform(new GlideCircleTransform(this.mContext)).error(R.drawable.pic3).crossFade().into(holder.iv_photo);
        // A null member name is passed straight to setText, with no "用户" fallback here.
        holder.tv_title.setText(this.evaluates.get(position).getMemberName());
        holder.tv_content.setText(this.evaluates.get(position).getCommentText());
        holder.tv_time.setText(this.evaluates.get(position).getCreateDate());
        if (!TextUtils.isEmpty(this.evaluates.get(position).getReplyText())) {
            holder.tv_replyText.setVisibility(View.VISIBLE);
            // The reply is cleaned in the same way as the list-view version: " \r\n" sequences are
            // removed, then the text is trimmed.
            holder.tv_replyText.setText(this.evaluates.get(position).getReplyText().replace(" \r\n", "").trim());
            return;
        }
        holder.tv_replyText.setVisibility(View.GONE);
        // The text is cleared as well as hidden, so a recycled holder carries no stale reply.
        holder.tv_replyText.setText("");
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so it must be non-null from construction on.
        return this.evaluates.size();
    }
}
