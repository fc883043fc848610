/*
 * Checks the red-packet flow during a call. The test writes the popup conditions to shared
 * preferences and files, and sets a device and subscriber id on the telephony manager. It then
 * rings a call and makes it active so the service adds the packet view to the window manager.
 * Clicking the packet starts a backend request. The test polls until RpWebActivity is started,
 * then checks its link extra and the device id inside its json extra.
 */
package com.velrario.app.linggan.calling;

import static com.velrario.app.linggan.calling.CallsSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.Call;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import stub.backend.BackendServer;

/**
 * From a call: when the answered call's popup conditions hold (rate 100 %, switch on, channel 1),
 * PhoneCallService shows the red packet; tapping it fetches a packet from the stand-in and opens
 * ui.RpWebActivity with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyRedPacketDuringCallTest {

    @Test
    public void answeredCallShowsRedPacketThatOpensThePage() throws Exception {
        BackendServer.ensureStarted();
        CallsSupport.reset();
        // The same URL is written to redurl.txt and expected back in the page's link extra.
        String url = "http://www.ringapp.example:8080/rp/take.html";
        // commit writes synchronously, so the values are stored before the service reads them.
        app().getSharedPreferences("linggan", Context.MODE_PRIVATE).edit()
                .putInt("RedpacketNmber", 100).putInt("MaxRedpacketNmber", 3).commit();
        RingUtil.writeFile(app(), "redchannel.txt", "1");
        RingUtil.writeFile(app(), "redurl.txt", url);
        // The device id set here is the value expected later as field "a" of the page's json
        // extra.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000002");
        shadowOf(tm).setSubscriberId("460001234567891");

        PhoneCallService service = CallsSupport.service();
        Call call = CallsSupport.call(service, "1", Call.STATE_RINGING, "13800001111", null);
        service.onCallAdded(call);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        // Advancing the main looper 100 ms runs work posted after the call became active,
        // including adding the packet view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The most recently added window view is searched for the packet button.
        View packet = views.get(views.size() - 1).findViewById(R.id.red_bg);
        assertNotNull(packet);
        packet.performClick();
        // The reply is awaited with real sleeps, up to 100 rounds of 100 ms. Each round drains the
        // looper and scans every started activity intent for RpWebActivity, stopping once one is
        // found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (RpWebActivity.class.getName().equals(next.getComponent().getClassName())) {
                    page = next;
                }
            }
        }
        assertNotNull(page);
        assertEquals(url, page.getStringExtra("link"));
        assertEquals("860000000000002", new JSONObject(page.getStringExtra("json")).getString("a"));
    }
}
