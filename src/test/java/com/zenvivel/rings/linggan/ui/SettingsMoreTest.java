/*
 * Robolectric tests for the settings screen reached from the "my" tab. They cover the cache size
 * and clearing, the caller-ID database download and lookup, logout, feedback and the
 * official-account page. They also cover the permission page, its guide screens and the system
 * pages those guides open. openSettings prepares the backend, a content provider and a login user
 * before building the settings activity. denyOverlayAndSettings makes the app-ops checks report
 * the overlay and write-settings operations as denied. Some steps run on worker threads, so the
 * tests poll or sleep and then drain the main looper before they assert.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.config.CallsRingStorageTest;
import com.zenvivel.rings.linggan.permission.PermissionNewActivity;
import com.zenvivel.rings.linggan.permission.PermissionNewDetailedActivity;
import com.zenvivel.rings.linggan.util.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import app.config2.RingManager;
import app.model3.LoginUser;

/**
 * Settings (clear cache, caller-ID database, logout, feedback), official-account page,
 * permission page and its guides, from the "my" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMoreTest {

    /**
     * Starts the backend, registers a provider class under the "media" authority, and builds the
     * settings activity. It creates a LoginUser only when none is set, so a user prepared by the
     * calling test, as in logoutClearsTheUser, survives.
     */
    private SettingActivity openSettings() {
        stub.backend.BackendServer.ensureStarted();
        Robolectric.setupContentProvider(CallsRingStorageTest.MediaProviderStandIn.class, "media");
        if (RingManager.loginUser == null) {
            RingManager.loginUser = new LoginUser();
        }
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    @Test
    public void clearCacheDeletesDownloadedVideos() throws Exception {
        // The file is written before the settings screen is built, because the size label already
        // shows it once setup() returns.
        new File(RingManager.videoDownloadDir).mkdirs();
        File video = new File(RingManager.videoDownloadDir, "v1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // This writes 3 * 1024 * 1024 = 3145728 bytes, which the label shows as 3MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity activity = openSettings();
        assertEquals("3MB", ((TextView) activity.findViewById(R.id.clearnum)).getText().toString());
        activity.findViewById(R.id.clear).performClick();
        assertFalse(video.exists());
        assertEquals("0MB", ((TextView) activity.findViewById(R.id.clearnum)).getText().toString());
    }

    @Test(timeout = 60000)
    public void callerIdDatabaseDownloadsAndFindsLocation() throws Exception {
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.ud_caller).performClick();
        // This waits for the preference "getUdCaller" to turn nonzero, which marks the end of the
        // download. The loop has no bound of its own, so the 60 s test timeout stops it.
        while (MiscUtils.getPreferences().getInt("getUdCaller", 0) == 0) {
            Thread.sleep(100);
        }
        // The short sleep and the following idle let the UI update posted after the preference
        // write run before the label is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024.1", ((TextView) activity.findViewById(R.id.ud_caller_number)).getText().toString());
        // A number whose prefix is in the downloaded database resolves to a location, while a
        // short service number gives an empty string.
        assertEquals("北京 移动", com.velrario.app.linggan.util.AppUtils.getPhoneLocation("13800001234"));
        assertEquals("", com.velrario.app.linggan.util.AppUtils.getPhoneLocation("10086"));
    }

    @Test
    public void logoutClearsTheUser() {
        LoginUser user = new LoginUser();
        user.setLogin(true);
        user.setOpenid("u1");
        RingManager.loginUser = user;
        SettingActivity activity = openSettings();
        // When the user is logged in, the login entry logs out, and its label falls back to the
        // R.string.login text.
        activity.findViewById(R.id.login).performClick();
        assertFalse(RingManager.loginUser.isLogin());
        assertEquals(activity.getString(R.string.login),
                ((TextView) activity.findViewById(R.id.login_text)).getText().toString());
    }

    @Test(timeout = 30000)
    public void officialAccountPageAndFeedbackOpen() throws Exception {
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.callback).performClick();
        // The feedback entry is checked only by its log output under the tag "FeedbackAPI".
        assertTrue(ShadowLog.getLogsForTag("FeedbackAPI").size() > 0);
        activity.findViewById(R.id.about_us_weixin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started intents without launching them, so the next screen is built
        // by hand from the recorded intent.
        V4WeiXinActivity weixin = Robolectric.buildActivity(V4WeiXinActivity.class, next).setup().get();
        weixin.findViewById(R.id.btn_weixin).performClick();
        // The loading indicator must be visible right after the click, before the background start
        // completes.
        assertEquals(View.VISIBLE, weixin.findViewById(R.id.load_weixin).getVisibility());
        Intent toWeChat;
        // The external app is started through the application rather than the activity, so the
        // application's shadow is polled. The 30 s test timeout bounds this loop.
        while ((toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            Thread.sleep(50);
        }
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // After the start, the indicator is hidden again once the posted UI work has run.
        assertEquals(View.GONE, weixin.findViewById(R.id.load_weixin).getVisibility());
    }

    /**
     * The app-ops manager's internal service field is replaced with a dynamic proxy whose every
     * method returns MODE_IGNORED, so every checkOp that goes through the service reports the
     * operation denied. The write-settings mode is also set to ignored on the shadow for this uid
     * and package.
     */
    private static void denyOverlayAndSettings() {
        // the app reads the overlay op through AppOpsManager.checkOp, which asks the app-ops service
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // The service interface is internal to the platform, so it is loaded by name through
        // reflection.
        Class<?> service = ReflectionHelpers.loadClass(AppOpsManager.class.getClassLoader(),
                "com.android.internal.app.IAppOpsService");
        ReflectionHelpers.setField(appOps, "mService", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> AppOpsManager.MODE_IGNORED));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Binder.getCallingUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    @Test(timeout = 60000)
    public void myTabPermissionPageOpensEachGuideAndItsSystemPage() throws Exception {
        // The modes are denied before any screen is built, so the permission page and its guides
        // read them as denied.
        denyOverlayAndSettings();
        Ui2Support.login("DT_13800000001", "阿杰");
        RingManager.saveLoginUser();
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // The tab's content appears only after main-looper work. waitFor drains the looper for up
        // to 400 rounds of 50 ms each, about 20 s, before it fails.
        Ui2Support.waitFor("my tab", () -> main.findViewById(R.id.permission_setting) != null);
        main.findViewById(R.id.permission_setting).performClick();
        PermissionNewActivity page = Robolectric.buildActivity(PermissionNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup list = page.findViewById(R.id.permission_list);
        // The permission list is expected to hold 10 rows, and only four of them are checked
        // below.
        assertEquals(10, list.getChildCount());
        // type, the system page its button opens, its title, whether it shows a picture
        Object[][] cases = {
                {"floatt", Settings.ACTION_MANAGE_OVERLAY_PERMISSION, R.string.lgapp_permission_floatt, true},
                {"writesetting", Settings.ACTION_MANAGE_WRITE_SETTINGS, R.string.lgapp_permission_writesetting, true},
                {"notification", Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, R.string.lgapp_permission_notification, false},
                {"newcall", "android.app.role.action.REQUEST_ROLE", R.string.lgapp_permission_newcall, true},
        };
        // For each case, the test finds the row by its tag and checks its title. It then opens the
        // guide from the recorded intent and checks that the guide repeats the title and has
        // non-empty text. It waits for the picture when the case expects one, and finally checks
        // the action of the system page that the enter button starts.
        for (Object[] c : cases) {
            TextView entry = list.findViewWithTag(c[0]);
            assertEquals(page.getString((Integer) c[2]), entry.getText().toString());
            entry.performClick();
            PermissionNewDetailedActivity guide = Robolectric.buildActivity(PermissionNewDetailedActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            assertEquals(page.getString((Integer) c[2]), ((TextView) guide.findViewById(R.id.titletext)).getText().toString());
            assertFalse(((TextView) guide.findViewById(R.id.contecttext)).getText().toString().isEmpty());
            if ((Boolean) c[3]) {
                Ui2Support.waitFor("picture", () -> ((ImageView) guide.findViewById(R.id.image)).getDrawable() != null);
            }
            guide.findViewById(R.id.enter).performClick();
            // The guide starts the system page through the application, so the intent is read from
            // the application's shadow rather than the guide's.
            assertEquals(c[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void oppoGuideOpensTheColorOsScreen() {
        // The manufacturer is set before the guide is built, because the guide picks its text and
        // target from it during creation.
        ShadowBuild.setManufacturer("OPPO");
        denyOverlayAndSettings();
        // The guide is opened directly with the "floatt" type extra, without going through the
        // permission list.
        PermissionNewDetailedActivity guide = Robolectric.buildActivity(PermissionNewDetailedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PermissionNewDetailedActivity.class)
                        .putExtra("type", "floatt")).setup().get();
        assertEquals(guide.getString(R.string.lgapp_permission_floatttext_oppo),
                ((TextView) guide.findViewById(R.id.contecttext)).getText().toString());
        guide.findViewById(R.id.enter).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.coloros.securitypermission", next.getComponent().getPackageName());
    }
}
