/*
 * Robolectric tests of the "my" tab and the messages flow for a fixed user saved with login type
 * 3. openMyTab builds the main activity and waits until the tab shows the nickname. One test posts
 * a comment and a like from another user through ServerApi. It expects the main screen's polling
 * to raise a notification, which opens MessageTwoActivity. It then checks that visiting all three
 * pager pages clears the unread counts, with rowText reading the first row of each page. The last
 * test checks that the call mode picked in CallModeActivity is the layout CheckVideoActivity
 * builds.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.zenvivel.rings.linggan.util.UnreadCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config2.RingManager;
import app.model.ServerApi;
import stub.backend.BackendServer;

/**
 * The "my" tab of the main screen, messages (polling, notifications, the three lists, unread
 * counts), the call mode chosen from the "my" tab is the one the ringing-screen check shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MineMessagesTest {
    private static final String ME = "DT_vip_lin";

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        Ui2Support.app();
        Ui2Support.login(ME, "林小夏");
        // The login type is changed and saved again after the login, so every test starts with
        // type 3 stored.
        RingManager.loginUser.setLoginType(3);
        RingManager.saveLoginUser();
    }

    /** The main screen as the launcher leaves it, with the "my" tab opened. */
    private static MainActivity1 openMyTab() throws Exception {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // nickname can be null or hidden until the tab's view is inflated and shown, so both are
        // checked on each poll.
        Ui2Support.waitFor("my tab", () -> main.findViewById(R.id.nickname) != null
                && main.findViewById(R.id.nickname).isShown());
        return main;
    }

    @Test
    public void myTabShowsTheUserAndOpensHerMessages() throws Exception {
        MainActivity1 main = openMyTab();
        assertEquals("林小夏", ((TextView) main.findViewById(R.id.nickname)).getText().toString());

        main.findViewById(R.id.message_head).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageTwoActivity.class.getName(), next.getComponent().getClassName());
        // The message header opens the messages screen with msg_type 1, not the default of 0.
        assertEquals(1, next.getIntExtra("msg_type", 0));
    }

    @Test
    public void pollingNotifiesAndTheListsShowAndClearTheMessages() throws Exception {
        ServerApi api = ServerApi.getInstance();
        // Each ServerApi call returns JSON whose "r" must be 1. The comment goes on video 101 and
        // the like names this user as the target.
        assertEquals(1, api.commentPublish("DT_vip_zhou", "拍得真好", "周大力", 101, 1, 0, "").getInt("r"));
        assertEquals(1, api.likeComment("DT_vip_zhou", "周大力", 1, "", ME, 101, "", "res", "zan").getInt("r"));

        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] reply = new Notification[1];
        // Each poll scans every posted notification for the title built from the commenter's name.
        // The one-slot array carries the match out of the lambda.
        Ui2Support.waitFor("reply notification", () -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if ("周大力 回复了你的视频".equals(shadowOf(n).getContentTitle().toString())) {
                    reply[0] = n;
                }
            }
            return reply[0] != null;
        });
        // The notification's PendingIntent keeps the intent it wraps, and that intent must open
        // the messages screen.
        Intent opened = shadowOf(reply[0].contentIntent).getSavedIntent();
        assertEquals(MessageTwoActivity.class.getName(), opened.getComponent().getClassName());
        // The test posts one comment and one like. The rest of the expected total of 3 must come
        // from messages the backend already holds for this user.
        assertEquals(3, UnreadCounter.getInstance().getMsgCount() + UnreadCounter.getInstance().getZanCount()
                + UnreadCounter.getInstance().getSysCount());

        ActivityController<MessageTwoActivity> messages = Robolectric.buildActivity(MessageTwoActivity.class, opened).setup();
        MessageTwoActivity activity = messages.get();
        // Pages 0, 1 and 2 are read in turn. The first rows must show the commenter's name, the
        // comment text and the backend's system greeting.
        assertEquals("周大力", rowText(activity, 0, R.id.name));
        assertEquals("拍得真好", rowText(activity, 1, R.id.contect));
        assertEquals("欢迎来到铃感，快去设置你的第一个视频铃声吧", rowText(activity, 2, R.id.contect));

        // Once all three pages have loaded, every unread counter must be back at 0 and no new
        // messages flagged.
        assertEquals(0, UnreadCounter.getInstance().getMsgCount() + UnreadCounter.getInstance().getZanCount()
                + UnreadCounter.getInstance().getSysCount());
        assertFalse(UnreadCounter.getInstance().hasNewMessages());
    }

    /** The first row's text of the pager's page, once its list has loaded. */
    private static String rowText(MessageTwoActivity activity, int page, int id) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // smoothScroll false switches pages at once, without waiting for a scroll animation.
        pager.setCurrentItem(page, false);
        // FragmentPagerAdapter tags each page's fragment as "android:switcher:" + pager id + ":" +
        // position, which is how the page's fragment is found.
        String tag = "android:switcher:" + pager.getId() + ":" + page;
        Ui2Support.waitFor("page " + page, () -> {
            ListView l = activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
            return l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        // Looked up again after the wait, because the wait's lambda keeps its ListView to itself.
        ListView list = activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void callModeChosenFromMyTabIsWhatTheRingingCheckShows() throws Exception {
        MainActivity1 main = openMyTab();
        main.findViewById(R.id.ring_mode).performClick();
        CallModeActivity mode = Robolectric.buildActivity(CallModeActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // Mode 4 is chosen in the mode screen. The ringing check must then build the mode-4
        // layout, which is the one holding ring4_answer.
        mode.findViewById(R.id.call_mode_4).performClick();

        main.findViewById(R.id.my_ring_img).performClick();
        // Created only: the ringing views' endless animations never let the looper go idle.
        CheckVideoActivity check = Robolectric.buildActivity(CheckVideoActivity.class, shadowOf(main).getNextStartedActivity())
                .create().get();
        RelativeLayout root = check.findViewById(R.id.root);
        assertNotNull(root.getChildAt(0).findViewById(R.id.ring4_answer));
    }
}
