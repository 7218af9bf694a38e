/*
 * A RecyclerView that wraps whatever adapter it is given in a FooterAdapter, adding one footer row
 * after the caller's items. Scrolling down until that row is visible sets the loading flag,
 * updates the footer views, and calls the listener. The caller then calls loadFinished or
 * NoMoreData, which clear loading and redraw the footer. The scroll listener, the flags and the
 * footer views are shared state among these members.
 */
package belvavia.com.runyutai.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import belvavia.com.runyutai.R;

/**
 * A RecyclerView with a footer row. Scrolling down to the footer calls onLoading once and shows
 * "loading"; loadFinished re-arms it, NoMoreData shows the end text and stops further calls until
 * loadFinished.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * The view type reserved for the footer. The inner adapter's own view types must differ from
     * it, because onCreateViewHolder routes this type to the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private onLoadingMoreListener listener;
    private boolean loading;
    private boolean noMore;
    private ProgressBar pb_footer;
    private TextView tv_footer;

    public interface onLoadingMoreListener {
        void onLoading();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Returns early on upward or no scroll, while a load is pending, after NoMoreData,
                // or without a LinearLayoutManager (GridLayoutManager also qualifies).
                if (dy <= 0 || loading || noMore || listener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                // The item count includes the footer: with 20 items the count is 21, so the load
                // starts once position 20, the footer, is visible.
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    // Set before calling the listener, so further scroll events do not call
                    // onLoading again until loadFinished or NoMoreData.
                    loading = true;
                    showFooter();
                    listener.onLoading();
                }
            }
        });
    }

    public void setOnLoadingListener(onLoadingMoreListener listener) {
        this.listener = listener;
    }

    public void loadFinished() {
        loading = false;
        noMore = false;
        showFooter();
    }

    public void NoMoreData() {
        loading = false;
        noMore = true;
        showFooter();
    }

    private void showFooter() {
        // Returns early until the footer row has been inflated; onCreateViewHolder then calls
        // showFooter with the current flags.
        if (tv_footer == null) {
            return;
        }
        // Progress shows only while loading. The text shows while loading or at the end, with
        // wording picked by noMore.
        pb_footer.setVisibility(loading ? View.VISIBLE : View.GONE);
        tv_footer.setVisibility(loading || noMore ? View.VISIBLE : View.GONE);
        tv_footer.setText(noMore ? R.string.load_more_recycler_view_no_more : R.string.load_more_recycler_view_loading);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // getAdapter() therefore returns the FooterAdapter, not the caller's adapter.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    /**
     * Shows the caller's items followed by the footer row.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        FooterAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            // Inner items keep positions 0..n-1 in the wrapper, so range events pass through with
            // the same numbers. Moves fall back to a full refresh.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at index inner.getItemCount(), one past the last inner item.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_recycler_view_footer, parent, false);
            // The footer views are kept on the outer view so showFooter can update them later.
            pb_footer = (ProgressBar) footer.findViewById(R.id.load_more_recycler_view_pb);
            tv_footer = (TextView) footer.findViewById(R.id.load_more_recycler_view_tv);
            showFooter();
            return new ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer row is not bound by the inner adapter. Its content comes from showFooter.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
