package belvavia.com.runyutai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import belvavia.com.runyutai.R;

/**
 * Shows a grid of chosen picture URLs or paths. While fewer than selectMax (default 3) are chosen,
 * an extra add cell follows them. Both cell types inflate mult_img_up_item, and binding toggles
 * which children show. The add cell calls the onAddPicClickListener. A picture cell loads its
 * image and offers a delete area, which removes the entry from the list and issues the matching
 * notify calls. An optional item-click listener receives the holder's adapter position.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private onAddPicClickListener mOnAddPicClickListener;
    private LayoutInflater mInflater;
    protected OnItemClickListener mItemClickListener;
    /**
     * Changing this value through setSelectMax does not notify, so it takes effect on the next
     * refresh.
     */
    private int selectMax = 3;
    private Context context;
    /**
     * setList keeps the caller's list by reference, so deletions here also remove entries from the
     * caller's list.
     */
    public List<String> list = new ArrayList<>();

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    // one extra "add" cell while fewer than selectMax pictures are chosen
    @Override
    public int getItemCount() {
        // For example, with selectMax 3: zero pictures give 1 cell, two give 3 cells (the last one
        // adds), and three give 3 cells with no add cell.
        return this.list.size() < this.selectMax ? this.list.size() + 1 : this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_CAMERA is the add cell.
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.mInflater.inflate(R.layout.mult_img_up_item, viewGroup, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        // Both branches of the ternary yield list.size(), so the add cell is the position just
        // after the last picture. When the list is full, no position reaches that index.
        return position == (this.list.size() == 0 ? 0 : this.list.size());
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.show_img.setVisibility(View.GONE);
            viewHolder.mImg.setImageResource(R.drawable.add_pictures);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is called with no null check, so the constructor must receive
                    // one whenever the add cell can appear.
                    GridImageAdapter.this.mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE, not GONE, so the delete area keeps its space but is hidden.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.show_img.setVisibility(View.VISIBLE);
        viewHolder.mImg.setVisibility(View.GONE);
        viewHolder.ll_del.setVisibility(View.VISIBLE);
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the live position at click time. NO_POSITION means the holder is no
                // longer bound to a row.
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    // Removing by the live index keeps the list and the displayed rows in step,
                    // even after earlier deletions.
                    GridImageAdapter.this.list.remove(index);
                    GridImageAdapter.this.notifyItemRemoved(index);
                    // For example, with selectMax 3 and three pictures, deleting one leaves size
                    // 2, so an add cell is inserted at position 2.
                    if (GridImageAdapter.this.list.size() == GridImageAdapter.this.selectMax - 1) {
                        // The grid was full: the add cell comes back at the end.
                        GridImageAdapter.this.notifyItemInserted(GridImageAdapter.this.list.size());
                    }
                    // Rows from index onward are rebound so that each one's bound position matches
                    // the shortened list.
                    GridImageAdapter.this.notifyItemRangeChanged(index, GridImageAdapter.this.list.size());
                }
            }
        });
        // A thumbnail at 70% size shows first, with pic1 as the placeholder.
        Glide.with(viewHolder.itemView.getContext()).load(this.list.get(position)).placeholder(R.drawable.pic1).thumbnail(0.7f).into(viewHolder.show_img);
        // The item-click listener is attached only when it is set before binding. Its adapter
        // position is not checked here and may be NO_POSITION.
        if (this.mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    GridImageAdapter.this.mItemClickListener.onItemClick(adapterPosition, v);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView show_img;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            this.show_img = (ImageView) view.findViewById(R.id.show_img);
            this.mImg = (ImageView) view.findViewById(R.id.fiv);
            this.ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
