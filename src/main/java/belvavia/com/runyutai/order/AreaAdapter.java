/*
 * Adapter for a list of areas that shows each AreaBean's area name in one TextView of
 * area_list_item. getView inflates a row only when no recycled view is given. It stores a holder
 * in the view's tag, reuses it later, and then writes the name for the position.
 */
package belvavia.com.runyutai.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseAdapter;

public class AreaAdapter extends BaseAdapter {
    Context mContext;
    List<AreaBean> list;

    public AreaAdapter(Context context, List<AreaBean> list) {
        // The list is kept here as well, for setView to read the area at each position.
        super(context,list);
        this.mContext = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder vh;
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // attached as a tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.area_list_item, null);
            vh = new viewHolder();
            vh.findviewId(convertView);
            convertView.setTag(vh);
        } else {
            // A recycled row already carries its holder in the tag, so no view lookup is repeated.
            vh = (viewHolder) convertView.getTag();
        }
        setView(vh,position);
        return convertView;
    }

    private void setView(viewHolder vh,int position) {
        vh.tv_name.setText(list.get(position).getAreaName());
    }

    class viewHolder {
        private TextView tv_name;

        public void findviewId(View view) {
            tv_name = ((TextView) view.findViewById(R.id.tv_name));
        }
    }
}
