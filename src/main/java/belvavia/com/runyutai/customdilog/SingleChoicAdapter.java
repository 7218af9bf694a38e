/*
 * Generic adapter for picking one item from a list. Each row shows the item's String.valueOf text
 * next to a check box that uses the drawable passed to the constructor. When the adapter is set as
 * the list's item-click listener, a click moves the one selection to the clicked row and redraws
 * the rows. The selected position is the only state, and getSelectItem reads it back.
 */
package belvavia.com.runyutai.customdilog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import belvavia.com.runyutai.R;

/**
 * Rows with a check mark; a click on a row makes it the one selected item (the first at start).
 */
public class SingleChoicAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<T> mList;
    private int mCheckDrawable;
    /**
     * A position, not an item. It starts at 0 even for an empty list, so callers must check
     * getCount before using it.
     */
    private int mSelectItem = 0;

    public SingleChoicAdapter(Context context, List<T> list, int checkDrawable) {
        mContext = context;
        mList = list;
        mCheckDrawable = checkDrawable;
    }

    public int getSelectItem() {
        return mSelectItem;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The check drawable is applied only when a row is freshly inflated, because recycled
            // rows already carry it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.single_choic_item, parent, false);
            ((CheckBox) convertView.findViewById(R.id.cb_choice)).setButtonDrawable(mCheckDrawable);
        }
        ((TextView) convertView.findViewById(R.id.tv_choice)).setText(String.valueOf(mList.get(position)));
        ((CheckBox) convertView.findViewById(R.id.cb_choice)).setChecked(position == mSelectItem);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reached only if this adapter is set as the ListView's OnItemClickListener. Clicking row
        // 2 sets mSelectItem to 2, and notifyDataSetChanged rebinds the rows so that only row 2
        // shows as checked.
        mSelectItem = position;
        notifyDataSetChanged();
    }
}
