/*
 * Wraps a ViewPager in a FrameLayout. addViews copies the URLs into this view's own list, gives
 * the pager an adapter that makes one Glide-loaded ImageView per URL, and starts a runnable that
 * posts itself again after every run. Each run turns one page and wraps from the last page to the
 * first. The listener is read only when a page is tapped, so a later addViews changes the listener
 * that older pages report to. Detaching from the window stops the timer.
 */
package belvavia.com.runyutai.weight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per image URL, moving on by itself every few seconds. A tap reports
 * the page's index.
 */
public class MBanner extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    private OnItemClickListenner listener;
    /**
     * Reposts itself after every run, so once started it keeps running until removeCallbacks. With
     * zero or one URL it only waits.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // With three URLs and page 2 showing, (2 + 1) % 3 = 0 moves back to the first
                // page.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public interface OnItemClickListenner {
        void onClick(int position);
    }

    public MBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages with imageUrls.
     */
    public void addViews(List<String> imageUrls, OnItemClickListenner listener) {
        this.listener = listener;
        urls.clear();
        // Because the URLs are copied, later changes to imageUrls do not reach the pages. A null
        // list throws here.
        urls.addAll(imageUrls);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as instantiateItem returns the
                // view it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(urls.get(position)).into(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MBanner.this.listener != null) {
                            // position is captured for each page, so a tap reports the index of
                            // the URL that page was built from.
                            MBanner.this.listener.onClick(position);
                        }
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing the pending run first keeps repeated addViews calls from starting several
        // timers, which would turn pages faster than INTERVAL.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the self-posting runnable would keep turning pages of a view that is no
        // longer shown.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
