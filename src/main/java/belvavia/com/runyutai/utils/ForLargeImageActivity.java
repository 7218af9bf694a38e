/*
 * Full-screen image viewer. The static getIntent packs a start position and a URL list. onCreate
 * reads them back, builds one Glide-loaded ImageView per URL inside a ViewPager, and keeps an
 * "n/total" counter in step through onPageSelected.
 */
package belvavia.com.runyutai.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;

/**
 * Full-screen pictures, swiped through, starting at the tapped one. A tap closes it.
 */
public class ForLargeImageActivity extends BaseActivity {
    private ArrayList<String> urls;
    private TextView tv_index;

    /**
     * A static overload, not the Activity's instance getIntent(). The "position" and "urls" keys
     * must match the reads in onCreate.
     */
    public static Intent getIntent(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ForLargeImageActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urls", urls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_large_image_activity);
        urls = getIntent().getStringArrayListExtra("urls");
        // A missing list becomes empty, so getCount and showIndex can use urls without null
        // checks.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        tv_index = (TextView) findViewById(R.id.for_large_image_activity_tv_index);
        ViewPager pager = (ViewPager) findViewById(R.id.for_large_image_activity_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh ImageView. destroyItem takes it out of the container
                // again, so only the pages the pager keeps are alive.
                ImageView iv = new ImageView(ForLargeImageActivity.this);
                // fitCenter scales the whole picture inside the page without cropping.
                Glide.with(ForLargeImageActivity.this).load(urls.get(position)).fitCenter().into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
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
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Called directly because no page-change event fires when the pager is already on the
        // requested item, for example position 0.
        showIndex(position);
    }

    private void showIndex(int position) {
        // The counter is 1-based: position 2 of 5 URLs shows "3/5".
        tv_index.setText((position + 1) + "/" + urls.size());
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }
}
