/*
 * Robolectric tests of MainActivity1. The first test checks that the activity opens on a
 * MainPagerFragment and that its pager's adapter arrives after background work with at least three
 * pages. It then checks that the "my" tab shows the login view. The second test checks that a
 * destroyed activity is no longer in the application's upload listener list. Each test starts the
 * stub backend before it builds the activity.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.shi.lingjue.R;
import com.zenvivel.rings.linggan.global.UIApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.ring.fragment.MainPagerFragment;

/**
 * The main screen shows the recommend fragment, whose pager gets its feed tabs from the backend;
 * the "my" tab asks a logged-out user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenShowsFeedTabs() throws Exception {
        // The backend is started before the activity is built, because building it is what starts
        // the feed loading that fills the pager.
        stub.backend.BackendServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity1.class);
        // setup() drives create, start, resume and the first layout, so the fragment is attached
        // to R.id.content when it is looked up.
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof MainPagerFragment);
        ViewPager pager = shown.getView().findViewById(R.id.viewpager);
        // The adapter is set only once the feed arrives from another thread. Each round sleeps 50
        // ms of real time for that work, then runs the main-looper tasks due within 100 ms. After
        // at most 100 rounds, about 5 s of real waiting, the assertion below fails.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() >= 3);

        // This test never logs a user in, so the "my" tab is expected to show the login view
        // rather than a profile.
        activity.findViewById(R.id.my).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_view).getVisibility());
    }

    @Test
    public void aDestroyedMainScreenIsNoLongerToldOfUploads() {
        stub.backend.BackendServer.ensureStarted();
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity1.class)).setup();
        // Drives the full teardown, so any unregistering done in pause, stop or destroy has run
        // before the list is read.
        controller.pause().stop().destroy();
        // The listener list is private to UIApplication and is read by reflection. The test passes
        // only if the destroyed activity is no longer in it.
        List<?> listeners = ReflectionHelpers.getField(UIApplication.instance, "uploadListeners");
        assertFalse(listeners.contains(controller.get()));
    }
}
