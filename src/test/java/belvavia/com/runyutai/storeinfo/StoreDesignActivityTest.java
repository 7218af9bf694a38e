/*
 * Tests the agent's profile screen: showing it, saving the name and WeChat id, refusing an empty
 * name, and changing the avatar. openProfile, which ChangeMobileFragemtTest also uses, opens the
 * screen with an invite extra. saveAndConfirm clicks save, accepts the dialog and expects the
 * screen to close. pickCropAndUpload goes through the avatar steps in the order the screen needs
 * them: permission, the gallery result, the crop result, then the upload's toast. Backend state is
 * read from the first agents row.
 */
package belvavia.com.runyutai.storeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.home.InviteBean;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.set.SetActivity;
import belvavia.com.runyutai.storeinfo.pic.CropActivity;
import belvavia.com.runyutai.utils.UserManager;

public class StoreDesignActivityTest extends JobTest {

    /** The profile screen as the "me" page opens it: logged in, with the agent's QueryAgentById answer. */
    public static StoreDesignActivity openProfile() {
        logIn();
        // The invite extra supplies the name and head picture URL, with an empty third field.
        Intent intent = StoreDesignActivity.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("invite", new InviteBean("张丽", "http://127.0.0.1:8086/img/head-1001.png", ""));
        return open(StoreDesignActivity.class, intent);
    }

    private static JsonObject agent() {
        return rows("agents").get(0);
    }

    private static void saveAndConfirm(StoreDesignActivity profile) {
        click(profile, R.id.btn_save);
        // Saving asks for confirmation first; the screen only closes after the dialog's OK.
        clickDialogOk();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void savesTheNameAndWeChatId() {
        StoreDesignActivity profile = openProfile();
        assertEquals("张丽", text(profile, R.id.ed_title));
        assertEquals("13800000000", text(profile, R.id.store_mobile));

        type(profile, R.id.ed_title, "张丽丽");
        type(profile, R.id.ed_wxCode, "zhangli2024");
        saveAndConfirm(profile);

        assertEquals("张丽丽", agent().get("name").getAsString());
        assertEquals("zhangli2024", agent().get("wxCode").getAsString());
        // The new name is also written to the local UserInfo row for 1001.
        assertEquals("张丽丽", ((UserInfo) DbUtil.findByID(profile, UserInfo.class, "1001")).getName());
        // A freshly opened profile shows the saved WeChat id, so the value is read back and not
        // only kept on the closed screen.
        assertEquals("zhangli2024", text(openProfile(), R.id.ed_wxCode));
    }

    @Test
    public void showsTheStoredProfileWhenOpenedFromSettings() throws Exception {
        logIn();
        // Opened from settings there is no invite extra, yet the same name and number appear.
        click(open(SetActivity.class), R.id.person_center);
        Activity profile = openNext();

        assertEquals("张丽", text(profile, R.id.ed_title));
        assertEquals("13800000000", text(profile, R.id.store_mobile));
    }

    @Test
    public void refusesAnEmptyName() {
        StoreDesignActivity profile = openProfile();

        // A name made only of a space counts as empty.
        type(profile, R.id.ed_title, " ");
        click(profile, R.id.btn_save);

        assertEquals("请输入会员名", toast());
        // The refused save leaves the backend name as it was.
        assertEquals("张丽", agent().get("name").getAsString());
    }

    /** Picks a 400x300 picture in the gallery, crops it and lets its upload run; the upload's toast. */
    private static String pickCropAndUpload(StoreDesignActivity profile) throws Exception {
        // A blank 400x300 PNG in the screen's cache folder serves as the gallery picture.
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Read permission is granted first so that the select click can go on to the gallery.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(profile, R.id.tv_select);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the gallery request with the picked file's URI; the screen reacts by starting
        // the crop request.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextStarted();
        // CropActivity is run directly on the crop intent, and its result code and intent are
        // handed back to the profile screen as the crop result.
        Activity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload answers later, so the test waits until a toast appears and returns its text.
        settleUntil(() -> toast() != null);
        return toast();
    }

    @Test
    public void uploadsTheCroppedPictureAsAvatar() throws Exception {
        StoreDesignActivity profile = openProfile();

        assertEquals("上传成功", pickCropAndUpload(profile));
        saveAndConfirm(profile);

        String headurl = agent().get("headurl").getAsString();
        assertTrue(headurl, headurl.matches("http://127\\.0\\.0\\.1:8086/files/\\d+\\.jpg"));
    }

    @Test
    public void refusesAnUploadWithAWrongSign() throws Exception {
        StoreDesignActivity profile = openProfile();
        // A stale app ticket makes the backend reject the upload's sign.
        UserManager.setappTicket("stale");

        assertEquals("上传失败：签名错误", pickCropAndUpload(profile));
        saveAndConfirm(profile);

        // After the failed upload, saving keeps the original head URL.
        assertEquals("http://127.0.0.1:8086/img/head-1001.png", agent().get("headurl").getAsString());
    }
}
