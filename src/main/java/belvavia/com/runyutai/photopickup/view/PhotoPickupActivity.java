/*
 * Works in two modes chosen by the intent. getIntent(context, maxCount) opens the system image
 * picker with no layout of its own and returns at most maxCount images. getIntent(context,
 * selected) shows the given images in a grid where each tap removes one. Both modes return their
 * list under the same extra, read back by getSelectedImgPros; with no result set, the caller's
 * data is null.
 */
package belvavia.com.runyutai.photopickup.view;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.photopickup.utils.MediaUtils;
import belvavia.com.runyutai.photopickup.widget.SimpleGrid;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;

/**
 * Picks images from the gallery and returns them (RESULT_OK, getSelectedImgPros). Started with
 * images already chosen, it shows them instead: a tap removes one, and the rest are returned.
 */
public class PhotoPickupActivity extends BaseActivity {
    /**
     * Keys shared by both getIntent methods, the result intent and getSelectedImgPros; the
     * selected key carries a serializable ArrayList both in and out.
     */
    private static final String EXTRA_MAX = "maxCount";
    private static final String EXTRA_SELECTED = "selectedImgPros";
    private static final int REQUEST_GALLERY = 1;

    private ArrayList<MediaUtils.ImageProperty> mSelected;
    private SimpleGrid mSimpleGrid;

    /**
     * 选择图片, at most maxCount
     */
    public static Intent getIntent(Context context, int maxCount) {
        Intent intent = new Intent(context, PhotoPickupActivity.class);
        intent.putExtra(EXTRA_MAX, maxCount);
        return intent;
    }

    /**
     * 查看已选图片
     */
    public static Intent getIntent(Context context, ArrayList<MediaUtils.ImageProperty> selected) {
        Intent intent = new Intent(context, PhotoPickupActivity.class);
        intent.putExtra(EXTRA_SELECTED, selected);
        return intent;
    }

    public static ArrayList<MediaUtils.ImageProperty> getSelectedImgPros(Intent data) {
        // Null data yields null, as does an intent without the list.
        return data == null ? null : (ArrayList<MediaUtils.ImageProperty>) data.getSerializableExtra(EXTRA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelected = getSelectedImgPros(getIntent());
        // No list given means pick mode: the system picker runs, and this activity finishes either
        // on the error below or from onActivityResult.
        if (mSelected == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple choice is requested only when more than one image is allowed; a missing
            // count counts as 1.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
            try {
                startActivityForResult(pick, REQUEST_GALLERY);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("没有可选择图片的应用");
                finish();
            }
            // Returns before setContentView, so pick mode never shows a screen of its own.
            return;
        }
        setContentView(R.layout.activity_photo_pickup);
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("点击图片删除");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSimpleGrid = (SimpleGrid) findViewById(R.id.img_grid);
        mSimpleGrid.setMaxItemPerRow(3);
        mSimpleGrid.setItemMarginHor(7);
        mSimpleGrid.setItemMarginVer(7);
        showSelected();
    }

    private void showSelected() {
        mSimpleGrid.removeAllViews();
        for (final MediaUtils.ImageProperty property : mSelected) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(new File(property.fullPath)).error(R.drawable.pic1).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap removes this image and resets the result to the remaining list, so
                    // leaving at any point returns the latest state; without a tap, no result is
                    // set. remove matches by reference, since ImageProperty keeps Object's equals.
                    mSelected.remove(property);
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED, mSelected));
                    showSelected();
                }
            });
            mSimpleGrid.addView(imageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled; any other request returns without finishing.
        if (requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Several images arrive as clip data and a single one as getData; clip data is checked
            // first.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            ArrayList<MediaUtils.ImageProperty> picked = new ArrayList<>();
            // Stops once max paths are kept; unreadable uris are skipped and don't count. Example:
            // with max 6 and 8 uris where the second is unreadable, uris 1 and 3 to 7 are kept.
            for (int i = 0; i < uris.size() && picked.size() < max; i++) {
                String path = MediaUtils.getImagePath(this, uris.get(i));
                if (path != null) {
                    picked.add(new MediaUtils.ImageProperty(path));
                }
            }
            // With nothing picked, no result is set, so the caller sees the default canceled code
            // and null data.
            if (picked.size() > 0) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED, picked));
            }
        }
        // Finishes after every gallery reply, canceled ones included.
        finish();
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
