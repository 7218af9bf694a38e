/*
 * Tests reviewing a received order: tags, text and a photo are picked, the review is sent after a
 * confirmation, and both the backend's comment rows and the goods' review list are checked.
 * pickPhoto drives the grid's add cell through the picker with a real PNG file, feeding each
 * screen's result back by hand. Other tests check that the camera permission is requested when
 * only storage is granted, and that a failed upload is reported while the earlier photo stays.
 */
package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.goods.CommentStars;
import belvavia.com.runyutai.goods.EvaluateListActivity;
import belvavia.com.runyutai.photopickup.view.PhotoPickupActivity;

public class EvaluateActivityTest extends JobTest {

    /** Picks a picture through the grid's add cell and the picker, as the gallery would hand it over. */
    static void pickPhoto(EvaluateActivity a) throws Exception {
        // A 40x40 PNG written to the cache directory gives the picker a real file to return.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup grid = a.findViewById(R.id.img_grid);
        // The add cell is the grid's last child, after any photos already picked.
        click(grid.getChildAt(grid.getChildCount() - 1));
        Intent pick = nextStarted();
        PhotoPickupActivity picker = open(PhotoPickupActivity.class, pick);
        // The intent the picker itself started is answered with RESULT_OK and the file's Uri.
        shadowOf(picker).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picker's own result is then passed up to the review screen, against the intent that
        // opened the picker.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settleUntil(() -> grid.getChildCount() >= 2); // the picture is compressed and uploaded in the background
    }

    @Test
    public void reviewsAReceivedOrderWithTagsTextAndPhoto() throws Exception {
        // The list is the backend's own one, so its size grows when the review is stored and is
        // read again after submitting.
        List<JsonObject> comments = rows("comments");
        int before = comments.size();
        // Row 0 of tab 4, the finished orders, has a button that opens the review screen.
        click(MyOrderActivityTest.row(MyOrderActivityTest.tab(MyOrderActivityTest.myOrders(), 4), 0).findViewById(R.id.tv_pay));
        EvaluateActivity a = (EvaluateActivity) openNext();

        // An empty review is refused before anything is sent.
        click(a, R.id.tv_submit);
        assertEquals("请输入您对宝贝的评价", toast());

        ViewGroup tags = a.findViewById(R.id.positionsTag);
        click(tags.getChildAt(0));
        pickPhoto(a);
        type(a, R.id.ed_comment, "很好用");
        click(a, R.id.tv_submit);
        // Sending only goes ahead once the confirmation dialog is accepted.
        clickDialogOk();

        assertTrue(a.isFinishing());
        JsonObject c = comments.get(comments.size() - 1);
        assertEquals(before + 1, comments.size());
        // tagIds is compared as JSON text, so both the values and their string form count.
        assertEquals("[\"1\",\"2\"]", c.get("tagIds").toString());
        // The stored picture name ends in .jpg even though a PNG was picked.
        assertTrue(c.get("imgUrls").getAsString().endsWith(".jpg"));
        // The review list for goods 1 is opened with an empty tag list to find the new text.
        Activity list = open(EvaluateListActivity.class, new Intent(a, EvaluateListActivity.class)
                .putExtra("goodId", "1").putExtra("commentTags", new ArrayList<CommentStars>()));
        assertTrue(shown(list).contains("很好用"));

        // A fresh review screen opened with the same intent shows only the add cell.
        ViewGroup grid = open(EvaluateActivity.class, a.getIntent()).findViewById(R.id.img_grid);
        assertEquals(1, grid.getChildCount()); // the next review starts without these photos
    }

    @Test
    public void asksForTheCameraWhenOnlyStorageIsGranted() {
        logIn();
        // Only storage is granted, not the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EvaluateActivity a = open(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
                .putExtra("image", "").putExtra("id", "1").putExtra("orderId", "40401"));
        // The last permission request the screen made must include CAMERA.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void saysWhenAPhotoCannotBeUploaded() throws Exception {
        click(MyOrderActivityTest.row(MyOrderActivityTest.tab(MyOrderActivityTest.myOrders(), 4), 0).findViewById(R.id.tv_pay));
        EvaluateActivity a = (EvaluateActivity) openNext();
        pickPhoto(a);
        // The first photo was uploaded while the server was up.
        BackendServer.stop(); // the second upload finds no server
        pickPhoto(a);
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's loading dialog
        // The failed upload shows this toast.
        assertEquals("图片上传失败", toast());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.img_grid)).getChildCount()); // the first photo and the add cell
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // leaving drops the review's photos
    }
}
