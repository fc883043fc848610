/*
 * Covers account screens beyond plain login, each against BackendServer, with READ_PHONE_STATE
 * granted and the static RingManager.loginUser cleared in setUp so no user carries over between
 * tests. Tests log in through Ui2Support, drive views by id, and use Ui2Support.waitFor to poll
 * for work done off the main thread. They then read the stored profile back through ServerApi to
 * check what reached the server. The avatar test runs in native graphics mode so a real JPEG can
 * be written to the crop output before the crop result is delivered.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import app.config2.RingManager;
import app.model.ServerApi;
import stub.backend.BackendServer;

/**
 * A third-party sign-in through the stand-in, intro and birthday editing, a picked
 * and cropped avatar uploaded in chunks, and the fans list of a hot-list user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        Ui2Support.app();
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE);
        // loginUser is static, so it is cleared or a user logged in by an earlier test would
        // remain.
        RingManager.loginUser = null;
    }

    @Test(timeout = 60000)
    public void qqButtonReachesSignInStandInWhichReportsNotCompleted() throws Exception {
        // A package with this name is installed so the login screen finds the third-party app
        // present and starts its sign-in.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.qq).performClick();
        // The sign-in ends with a log containing "not completed" under the MainActivity tag; the
        // test waits for that message rather than for a screen change.
        Ui2Support.waitFor("sign-in report", () -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg != null && l.msg.contains("not completed")));
        // An unfinished sign-in must leave no logged-in user and keep the login screen open.
        assertTrue(RingManager.loginUser == null || !RingManager.loginUser.isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test(timeout = 60000)
    public void editingSavesIntroAndPickedBirthday() throws Exception {
        Ui2Support.login("DT_13800000001", "阿杰");
        UserEditingActivity activity = Robolectric.buildActivity(UserEditingActivity.class,
                new Intent().putExtra("user", AccountScreensTest.profileOf("DT_13800000001", "阿杰"))).setup().get();

        ((EditText) activity.findViewById(R.id.contect_editview)).setText("喜欢跑步");
        activity.findViewById(R.id.view3).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the label reads "1990-05-01".
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-01", ((TextView) activity.findViewById(R.id.tv_birthday)).getText().toString());
        activity.findViewById(R.id.user_save).performClick();
        // The activity finishing is the sign that saving completed.
        Ui2Support.waitFor("save", activity::isFinishing);

        // By these checks, the server keeps the intro under "f" and the birthday under "e".
        JSONObject saved = ServerApi.getInstance().getUserInfo("DT_13800000001").getJSONObject("d");
        assertEquals("喜欢跑步", saved.getString("f"));
        assertEquals("1990-05-01", saved.getString("e"));
    }

    @Test(timeout = 60000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAndCroppedAvatarIsUploadedAndShown() throws Exception {
        Ui2Support.login("DT_13800000001", "阿杰");
        UserEditingActivity activity = Robolectric.buildActivity(UserEditingActivity.class,
                new Intent().putExtra("user", AccountScreensTest.profileOf("DT_13800000001", "阿杰"))).setup().get();

        // The click starts an image pick for result; its result hands back a media URI, after
        // which the activity starts a crop whose EXTRA_OUTPUT names the file to fill.
        activity.findViewById(R.id.photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64x64 JPEG at quality 90 gives the activity a real image to decode when the crop
        // result arrives.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertNotNull(((ImageView) activity.findViewById(R.id.head)).getDrawable());

        activity.findViewById(R.id.user_save).performClick();
        // Saving uploads the image first, so the wait covers both the upload and the profile save.
        Ui2Support.waitFor("upload and save", activity::isFinishing);

        String url = RingManager.loginUser.getUserImg();
        // The uploaded image URL contains "head_" and is what the server stores under "b".
        assertTrue(url, url.contains("head_"));
        assertEquals(url, ServerApi.getInstance().getUserInfo("DT_13800000001").getJSONObject("d").getString("b"));
    }

    @Test(timeout = 60000)
    public void hotListUserSeesFansList() throws Exception {
        Ui2Support.login("DT_vip_lin", "林小夏");
        // Hot users are loaded before the activity is built, so the logged-in user is found on the
        // hot list and gets the fans title.
        RingManager.loadHotUsers();
        UserOtherVipActivity activity = Robolectric.buildActivity(UserOtherVipActivity.class).setup().get();
        assertEquals("我的粉丝", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        final ListView list = activity.findViewById(R.id.listview);
        final int fans = ServerApi.getInstance().getUserFans("DT_vip_lin").getJSONArray("d").length();
        // A non-empty fans list keeps the count check below from passing with an empty adapter.
        assertTrue(fans > 0);
        Ui2Support.waitFor("fans", () -> list.getAdapter() != null && list.getAdapter().getCount() == fans);
    }
}
