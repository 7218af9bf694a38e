package belvavia.com.runyutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseAdapter;
import belvavia.com.runyutai.utils.ForLargeImageActivity;

/**
 * A list-view adapter over image URLs that fills item_grid cells through a tagged holder. For
 * positions below nine, it loads the image centre-cropped, with pic1 as both placeholder and error
 * image. Tapping such a cell opens ForLargeImageActivity with that index and the whole list.
 */
public class GridViewAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> list;

    public GridViewAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null) {
            // The holder is created once per inflated view and stored as the tag for reuse.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_grid, null);
            holder = new viewHolder();
            holder.getView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        setView(holder, position);
        return convertView;
    }

    // only the first nine images are shown
    private void setView(viewHolder holder, final int position) {
        // Positions 9 and above get no image load and no click handler from this method.
        if (position < 9) {
            Glide.with(this.context).load(this.list.get(position)).centerCrop().placeholder(R.drawable.pic1).error(R.drawable.pic1).into(holder.iv_pic);
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full list is passed with the tapped index, not only the first nine URLs.
                    GridViewAdapter.this.context.startActivity(ForLargeImageActivity.getIntent(GridViewAdapter.this.context, position, GridViewAdapter.this.list));
                }
            });
        }
    }

    class viewHolder {
        ImageView iv_pic;

        viewHolder() {
        }

        void getView(View convertView) {
            this.iv_pic = (ImageView) convertView.findViewById(R.id.iv);
        }
    }
}
