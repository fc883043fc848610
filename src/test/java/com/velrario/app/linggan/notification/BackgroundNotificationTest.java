/*
 * Drives the notification flow end to end. A reflectively built telecom Call is handed to
 * PhoneCallService, and the start request it makes for NotificationTimerService is captured and
 * replayed into a Robolectric-built service. The service fetches notifications from BackendServer
 * off the main thread and posts them, so the tests pump the main looper and poll the shadow
 * NotificationManager. Posted ids are kept in send_notification_id.txt, which lets a second start
 * post nothing again. The click test fires each PendingIntent and switches the shadow
 * ConnectivityManager to Wi-Fi between the two clicks on 502.
 */
package com.velrario.app.linggan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;

import com.velrario.app.linggan.calling.PhoneCallService;
import com.velrario.app.linggan.util.TextFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

/**
 * A call starts NotificationTimerService, which fetches the stand-in's notifications and posts
 * each new one once; clicking them opens the link (1), downloads and offers the app on Wi-Fi only (2),
 * or opens the ext_data URI (3).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNotificationTest {
    private Application app;
    /**
     * Shadow of the application's NotificationManager, taken fresh in setUp so each test counts
     * only its own posts.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The backend has to be running before any service fetches from it.
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the main looper until the fetch threads have posted count notifications (10 s at most). */
    private void waitForNotifications(int count) throws InterruptedException {
        // Polls at most 100 times with 100 ms sleeps, about 10 s, and stops early once the posted
        // count reaches count.
        for (int i = 0; i < 100 && notifications.size() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 500 ms and idle let a late extra post arrive, so a following size check can
        // also catch too many notifications.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServiceController<NotificationTimerService> startOnCall() {
        PhoneCallService calls = Robolectric.buildService(PhoneCallService.class).create().get();
        // Call has no public constructor, so it is built reflectively with null Phone and
        // InCallAdapter, the id "call-1" and this app's package name.
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null), ClassParameter.from(String.class, "call-1"),
                ClassParameter.from(InCallAdapter.class, null), ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 35));
        calls.onCallAdded(call);
        // getNextStartedService returns null if PhoneCallService started nothing, and the next
        // line would then fail on the null.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationTimerService.class.getName(), started.getComponent().getClassName());
        // The captured intent is reused so the service gets the same extras; startCommand passes
        // flags 0 and start id 1.
        return Robolectric.buildService(NotificationTimerService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void callPostsEachNotificationOnce() throws Exception {
        ServiceController<NotificationTimerService> service = startOnCall();
        waitForNotifications(3);
        assertEquals("今日热门铃声", notifications.getNotification(501).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("铃感桌面", notifications.getNotification(502).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("专题上新", notifications.getNotification(503).extras.getString(Notification.EXTRA_TITLE));

        // Start id 2 stands for a second call within the same service instance.
        service.startCommand(0, 2); // the next call: nothing new
        // Waiting for a fourth notification that never comes runs the full 10 s poll before
        // checking the count is still 3.
        waitForNotifications(4);
        assertEquals(3, notifications.size());
        File sent = new File(Environment.getExternalStorageDirectory().getPath() + "/vic/download/send_notification_id.txt");
        // Each posted id is recorded once, in the order 501, 502, 503.
        assertEquals(Arrays.asList("501", "502", "503"), TextFileUtils.readLines(sent));
    }

    private Intent click(int id) throws Exception {
        // Sending contentIntent directly acts like a tap; idling the main looper lets the started
        // activity be recorded.
        PendingIntent pending = notifications.getNotification(id).contentIntent;
        pending.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity, which the mobile-data case relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clicksOpenLinkDownloadAppOnWifiAndOpenData() throws Exception {
        startOnCall();
        waitForNotifications(3);

        Intent link = click(501);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.ringapp.example:8080/share/107", link.getDataString());

        // The data notification starts an intent that carries only a data URI and no action.
        Intent data = click(503);
        assertNull(data.getAction());
        assertEquals("http://www.ringapp.example:8080/share/topic3", data.getDataString());

        // Type 2 on mobile data: nothing is downloaded or offered.
        assertNull(click(502));
        // Gives any download thread 1.5 s to act before checking that nothing was started or
        // written.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        File downloads = new File(Environment.getExternalStorageDirectory().getPath() + "/vic/download/");
        // The download directory is expected to exist here because send_notification_id.txt is
        // written inside it.
        assertFalse(Arrays.asList(downloads.list()).toString().contains(".apk"));

        // On Wi-Fi the APK is downloaded from the stand-in and offered for install.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo is set both per type and as the active network, so either
        // connectivity check sees Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        click(502);
        Intent install = null;
        // Polls up to about 10 s for the install activity, started once the download finishes.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must carry the APK MIME type so it is offered to the package
        // installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        List<String> files = Arrays.asList(downloads.list());
        assertTrue(files.toString(), files.toString().contains(".apk"));
    }
}
