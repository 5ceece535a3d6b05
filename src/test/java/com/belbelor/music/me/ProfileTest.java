/*
 * Edits the logged-in student's profile through UserInfoActivity, then reads the backend's profile
 * endpoint directly to confirm each saved value. userInfo opens the Me tab, taps the name to reach
 * UserInfoActivity, and waits for the empty-profile defaults before a test begins. Each test then
 * drives one editor: the nickname screen opened for a result, the gender list dialog, the
 * date-picker fragment, or the avatar picker. The avatar tests fake PictureSelector's result with
 * a LocalMedia path. They check that the upload either stores the file's exact bytes at a URL
 * under BASE_URL or leaves the avatar empty.
 */
package com.belbelor.music.me;

import static com.belbelor.music.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.me.NickNameActivity;
import com.belbelor.music.view.activity.me.UserInfoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Editing the profile (J25): nickname, gender, birthday and avatar, each saved on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    /**
     * The phone registered in setUp, needed to predict the Me tab's display name.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        phone = TestSupport.loginNewStudent();
    }

    /** UserInfoActivity as the Me tab opens it, with the profile loaded. */
    private UserInfoActivity userInfo() {
        MainActivity main = screens.start(MainActivity.class, null);
        TestSupport.meTab(main, "用户" + phone.substring(7)).findViewById(R.id.tvName).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity info = screens.start(UserInfoActivity.class, next);
        // A new account has no birthday and an unknown gender. Waiting on the birthday text
        // confirms the profile reply has reached the screen before any edit is made.
        TestSupport.waitFor(() -> text(info, R.id.tvBirthday).equals("暂无"));
        assertEquals("不详", text(info, R.id.tvGender));
        return info;
    }

    /**
     * Reads the profile with the current login, bypassing the UI, so assertions see what the
     * server stored.
     */
    private static JSONObject profile() throws Exception {
        return TestSupport.call("GET", UrlConfig.getUserInfoV2).getJSONObject("data");
    }

    @Test
    public void changeNickname() {
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.llNickName).performClick();
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(NickNameActivity.class.getName(), next.intent.getComponent().getClassName());

        NickNameActivity nick = screens.start(NickNameActivity.class, next.intent);
        ((EditText) nick.findViewById(R.id.etNickName)).setText("  小提琴手 ");
        nick.findViewById(R.id.tvSubmit).performClick();
        TestSupport.waitFor(nick::isFinishing);
        // After saving, NickNameActivity finishes with result code 100.
        assertEquals(100, shadowOf(nick).getResultCode());

        // Robolectric does not route the result back by itself, so it is delivered by hand with
        // the same code 100, after which the nickname label changes.
        shadowOf(info).receiveResult(next.intent, 100, null);
        TestSupport.waitFor(() -> text(info, R.id.tvNickName).equals("小提琴手"));
    }

    @Test
    public void changeGender() throws Exception {
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.llNickGender).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.llItems);
        // The dialog lists 男 first. Tapping the second child saves gender 2, which the label shows
        // as 女.
        assertEquals("男", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(1).performClick();

        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", text(info, R.id.tvGender));
        assertEquals(2, profile().getInt("gender"));
    }

    @Test
    public void changeBirthday() throws Exception {
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.llBirth).performClick();
        // The picker is a DialogFragment added under the tag "hours_mins" after the tap has been
        // processed, so the test polls the fragment manager before reading its dialog.
        TestSupport.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("hours_mins") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) info.getSupportFragmentManager()
                .findFragmentByTag("hours_mins")).getDialog();
        // DatePicker months count from zero, so month 4 is May, and the date is stored and shown
        // as 1990-05-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.waitFor(() -> text(info, R.id.tvBirthday).equals("1990-05-20"));
        assertEquals("1990-05-20", profile().getString("birthday"));
    }

    /** Taps the avatar and hands back what PictureSelector gives for one picked picture. */
    private static void pick(UserInfoActivity info, String path) throws InterruptedException {
        Thread.sleep(800); // PictureSelector opens at most once in 800 ms of real time
        // The camera and storage permissions are granted before the tap, so the tap's next started
        // activity is the gallery itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.ivIcon).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        // Only checks that the started activity belongs to the PictureSelector library's package.
        assertTrue(gallery.intent.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // putIntentResult packs the one-item list the way the picker returns it. With RESULT_OK,
        // UserInfoActivity goes on to upload the file at that path.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        UserInfoActivity info = userInfo();
        File picture = File.createTempFile("avatar", ".png");
        // The content includes the phone, so the bytes differ from one run to the next and the
        // download comparison cannot match an earlier upload.
        byte[] bytes = ("picture of " + phone).getBytes("UTF-8");
        Files.write(picture.toPath(), bytes);
        pick(info, picture.getAbsolutePath());

        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = profile().getString("avatar");
        assertTrue(avatar, avatar.startsWith(UrlConfig.BASE_URL));
        assertArrayEquals(bytes, TestSupport.download(avatar));
    }

    @Test
    public void failedUploadSaysSo() throws Exception {
        UserInfoActivity info = userInfo();
        // A path to a file that does not exist makes the upload fail. The failure toast appears
        // and avatar stays an empty string.
        pick(info, new File("no-such-picture.png").getAbsolutePath());

        TestSupport.waitFor(() -> "七牛上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", profile().getString("avatar"));
    }
}
