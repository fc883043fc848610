/*
 * Robolectric tests that build single screens and check what one click or one load produces. A
 * click either records a start intent, which the test reads from a shadow, or changes a stored
 * setting, a toast or a web view URL. Settings and About need a non-null RingManager.loginUser, so
 * those tests set one before building the screen.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.config.CallsRingStorageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config2.RingManager;
import app.model3.LoginUser;

/**
 * Call mode choice, settings, about, web and action web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void callModeChoiceReachesTheCallSide() {
        CallModeActivity activity = Robolectric.buildActivity(CallModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallModeActivity.class)).setup().get();
        activity.findViewById(R.id.call_mode_4).performClick();
        // The chosen mode must be readable through the RingManager in the com.velrario config
        // package, which is a different class from the app.config2 RingManager used elsewhere
        // here. Clicking the fourth option stores style 4.
        assertEquals(4, com.velrario.app.linggan.config.RingManager.getUserStyle(activity));
    }

    @Test
    public void settingsShowCacheAndOpenAbout() {
        stub.backend.BackendServer.ensureStarted();
        // A provider class is registered under the "media" authority before the settings screen is
        // built, in the same way as in SettingsMoreTest.openSettings.
        Robolectric.setupContentProvider(CallsRingStorageTest.MediaProviderStandIn.class, "media");
        RingManager.loginUser = new LoginUser();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // No downloaded videos are created in this class, so the cache label reads 0MB.
        assertEquals("0MB", ((TextView) activity.findViewById(R.id.clearnum)).getText().toString());
        activity.findViewById(R.id.about).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aboutOpensPrivacyPage() {
        RingManager.loginUser = new LoginUser();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)).setup().get();
        about.findViewById(R.id.about_us_privacy).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        // The web screen is built from the recorded intent, and its web view's last loaded URL
        // shows which page the About entry asked for.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView page = web.findViewById(R.id.abw_webview);
        assertEquals("file:///android_asset/yonghuyinsi.htm", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aboutEmailWithNoMailAppNamesTheAddressItMails() {
        RingManager.loginUser = new LoginUser();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)).setup().get();
        // With activity checking on, a start whose intent no installed activity resolves throws
        // ActivityNotFoundException. That drives the screen into its no-mail-app path, which shows
        // a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.about_us_line4).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("help@mail.example"));
    }

    @Test
    public void actionWebPageLoadsItsLinkAndClosesOnBack() {
        ActionWebActivity page = Robolectric.buildActivity(ActionWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionWebActivity.class)
                        .putExtra("link", "http://www.ringapp.example:8080/share/107")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The link extra is loaded exactly as given.
        assertEquals("http://www.ringapp.example:8080/share/107", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        // The main looper is drained so that any posted finish runs before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
