/*
 * A list-view adapter over EvaluateBean reviews that fills evaluate_item rows. It reuses
 * convertView through a holder stored as the view's tag. Each row gets a circular avatar (pic3 on
 * error), the member name or "用户" when the name is null, the comment text and date, a nested grid
 * built from the comma-separated image URLs, and the reply text only when it is non-empty.
 */
package belvavia.com.runyutai.adapter;

import android.content.Context;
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
import belvavia.com.runyutai.base.BaseAdapter;
import belvavia.com.runyutai.goods.EvaluateBean;
import belvavia.com.runyutai.utils.GlideCircleTransform;
import belvavia.com.runyutai.utils.MyGridView;

public class CommonAdapter extends BaseAdapter {
    Context mContext;
    List<EvaluateBean> evaluates;

    /**
     * Besides handing the list to the base adapter, the adapter keeps its own references for
     * getView and setView.
     */
    public CommonAdapter(Context mContext, List<EvaluateBean> evaluates) {
        super(mContext, evaluates);
        this.mContext = mContext;
        this.evaluates = evaluates;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.evaluate_item, null);
            vh = new viewHolder();
            // Looking the children up once and tagging the holder lets a recycled view skip
            // findViewById.
            vh.findviewId(convertView);
            convertView.setTag(vh);
        } else {
            // The cast relies on every convertView having been created and tagged by this method.
            vh = (viewHolder) convertView.getTag();
        }
        setView(vh, position);
        return convertView;
    }

    private void setView(viewHolder holder, int position) {
        Glide.with(this.mContext).load(this.evaluates.get(position).getHeadUrl()).transform(new GlideCircleTransform(this.mContext)).error(R.drawable.pic3).crossFade().into(holder.iv_photo);
        if (this.evaluates.get(position).getMemberName() != null) {
            holder.tv_title.setText(this.evaluates.get(position).getMemberName());
        } else {
            holder.tv_title.setText("用户");
        }
        holder.tv_content.setText(this.evaluates.get(position).getCommentText());
        holder.tv_time.setText(this.evaluates.get(position).getCreateDate());
        String imgUrlStr = this.evaluates.get(position).getImgUrls();
        if (imgUrlStr != null) {
            // image URLs come as a comma-separated list
            String[] img = imgUrlStr.split("[\\,]");
            List<String> imgUrl = new ArrayList<>();
            for (int i = 0; i < img.length; i++) {
                imgUrl.add(img[i]);
            }
            // A new GridViewAdapter is built on every bind. The raw cast works because imgUrl is
            // an ArrayList.
            GridViewAdapter gridViewAdapter = new GridViewAdapter(this.mContext, (ArrayList) imgUrl);
            holder.mv.setAdapter(gridViewAdapter);
            holder.mv.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled row may carry the previous
            // row's grid.
            holder.mv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.evaluates.get(position).getReplyText())) {
            holder.tv_replyText.setVisibility(View.VISIBLE);
            // Every " \r\n" sequence is removed before trimming. For example, "Thanks \r\nagain "
            // becomes "Thanksagain".
            holder.tv_replyText.setText(this.evaluates.get(position).getReplyText().replace(" \r\n", "").trim());
            return;
        }
        holder.tv_replyText.setVisibility(View.GONE);
    }

    class viewHolder {
        private ImageView iv_photo;
        private TextView tv_agentLvName;
        private TextView tv_content;
        private TextView tv_replyText;
        private TextView tv_time;
        private TextView tv_title;
        private MyGridView mv;

        viewHolder() {
        }

        void findviewId(View itemView) {
            this.mv = (MyGridView) itemView.findViewById(R.id.gv_pic);
            this.iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            this.tv_agentLvName = (TextView) itemView.findViewById(R.id.tv_agentLvName);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            this.tv_replyText = (TextView) itemView.findViewById(R.id.tv_replyText);
        }
    }
}
