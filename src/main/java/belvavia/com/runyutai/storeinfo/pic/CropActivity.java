/*
 * onCreate reads the input and output Uris, the ratio and the size limits from UCrop's extras,
 * then runs four steps in order: sampled decode, centre crop, scale down and write, each taking
 * the bitmap the previous step returned. Any exception from the chain becomes the error result, so
 * the activity finishes within the same onCreate call.
 */
package belvavia.com.runyutai.storeinfo.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.kevin.crop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Target of UCrop: crops the picked image around its centre to the requested aspect ratio, scales
 * it down to the maximum size and writes it as JPEG to the output Uri. Returns RESULT_OK with the
 * output Uri, or UCrop.RESULT_ERROR with the error. It shows nothing and closes at once.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Missing extras give 0, which makes cropCentre skip the crop and makes decode and
        // scaleDown skip sampling and scaling.
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            Bitmap bitmap = decode(input, maxWidth, maxHeight);
            // Cropping comes before scaling, so the size limits apply to the cropped image.
            bitmap = cropCentre(bitmap, ratioX, ratioY);
            bitmap = scaleDown(bitmap, maxWidth, maxHeight);
            write(bitmap, output);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /**
     * Decodes at the largest power-of-two reduction that still leaves both sides at least the
     * maximum size, so a large photo is never held at full size.
     */
    private Bitmap decode(Uri input, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without pixels; it uses up the stream, so a
        // second stream is opened for the real decode.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(input);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // A stream that cannot be decoded leaves the reported sizes non-positive.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片: " + input);
        }
        int sampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            // For 4000x3000 with limits of 1000x1000: halving once gives 2000x1500, both at least
            // 1000, so sampleSize becomes 2; halving again gives 1000x750, and 750 < 1000 stops
            // the loop.
            while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
        }
        // New Options, so inJustDecodeBounds is back to false and pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContentResolver().openInputStream(input);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("无法读取图片: " + input);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private Bitmap cropCentre(Bitmap source, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio = ratioX / ratioY;
        // For ratio 1 on 2000x1500, 2000 > 1500, so the width is cut to 1500 starting at x = 250;
        // otherwise the height is trimmed evenly from the top and bottom.
        if (width > height * ratio) {
            // Math.max(1, ...) keeps at least one pixel for very thin sources.
            int cropWidth = Math.max(1, Math.round(height * ratio));
            return Bitmap.createBitmap(source, (width - cropWidth) / 2, 0, cropWidth, height);
        } else {
            int cropHeight = Math.max(1, Math.round(width / ratio));
            return Bitmap.createBitmap(source, 0, (height - cropHeight) / 2, width, cropHeight);
        }
    }

    private Bitmap scaleDown(Bitmap source, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0 || (source.getWidth() <= maxWidth && source.getHeight() <= maxHeight)) {
            return source;
        }
        // The smaller factor fits both limits and keeps the aspect: 1500x1500 into 1000x800 takes
        // min(0.667, 0.533), giving 800x800.
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    private void write(Bitmap bitmap, Uri output) throws IOException {
        OutputStream out;
        // file Uris are written directly, after creating missing parent folders; other schemes go
        // through the ContentResolver.
        if ("file".equals(output.getScheme())) {
            File file = new File(output.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("无法创建目录: " + parent);
            }
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(output);
        }
        try {
            // JPEG at quality 90, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
