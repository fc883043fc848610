/*
 * Exercises RedPacketWindow from the call-time popup through to the packet page. Showing the
 * window writes the day's display count "1" to rednow.txt. Tapping its red_bg view fetches a
 * packet from BackendServer, then starts RpWebActivity with the URL read from redurl.txt as "link"
 * and the packet as "json". The telephony shadow supplies device and subscriber ids after
 * READ_PHONE_STATE is granted, and the packet's "a" field is expected to echo the device id.
 */
package com.velrario.app.linggan.service.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.util.RingUtil;
import com.zenvivel.rings.linggan.ui.RpWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import stub.backend.BackendServer;

/**
 * The call-time popup counts itself for the day; tapping it shakes it, fetches a packet from the
 * stand-in and opens RpWebActivity with the packet.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyRedPacketPopupTest {

    @Test
    public void tapFetchesPacketAndOpensPage() throws Exception {
        BackendServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://www.ringapp.example:8080/rp/take.html";
        // The window reads the page URL from this file, so it is written before the window is
        // built.
        RingUtil.writeFile(app, "redurl.txt", url);
        // Granted first so the telephony reads made for the packet request are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId("460001234567890");

        RedPacketWindow window = new RedPacketWindow(app);
        window.showRedPacketWindow();
        shadowOf(Looper.getMainLooper()).idle();
        // One show is counted as "1" for the day.
        assertEquals("1", RingUtil.readFile(app, "rednow.txt"));

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The most recently added window view is taken as the popup, since it was added last.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        views.get(views.size() - 1).findViewById(R.id.red_bg).performClick();
        // Advances the main-looper clock by 600 ms so delayed work queued by the tap, such as the
        // shake, runs before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent page = null;
        // Polls up to about 10 s, because the packet fetch runs off the main thread.
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RpWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("link"));
        JSONObject json = new JSONObject(page.getStringExtra("json"));
        assertEquals("860000000000001", json.getString("a"));
        // The packet's "d" value must begin with "rp"; the message shows the actual value.
        assertTrue(json.getString("d"), json.getString("d").startsWith("rp"));
    }
}
