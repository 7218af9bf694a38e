package belvavia.com.runyutai.base;

import android.content.Context;

import java.util.List;

/**
 * List adapter over the list handed to the constructor; subclasses write getView.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
    private final List<?> list;

    public BaseAdapter(Context context, List<?> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
