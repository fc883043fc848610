/*
 * Drives the "my rings" screens under Robolectric against the local backend server. Each test
 * seeds state through ServerApi or RingManager, acts on the activity's views or handler, then
 * polls with Ui2Support.waitFor until background work settles. setUp starts the backend, grants
 * phone and contacts permissions, logs in ME, loads the default ring and installs a do-nothing
 * DiyListener, so every test starts logged in with the same ring state. The collected helper reads
 * the server's collect list back, so the delete test checks the server as well as
 * RingManager.likeList.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.util.MiscUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import app.config2.AppState;
import app.config2.RingManager;
import app.model.ServerApi;
import stub.backend.BackendServer;

/**
 * Deleting a liked ring from "my rings", giving a contact a ring from the for-set list,
 * removing that contact ring, and the DIY list of uploaded videos.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Open id used for login, the collect queries and the like seeding, so every server call acts
     * on the same user.
     */
    private static final String ME = "DT_13800000001";

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        Ui2Support.app();
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        Ui2Support.login(ME, "阿杰");
        RingManager.loadDefaultRing(MiscUtils.getPreferences());
        // A dynamic proxy whose handler returns null for every call gives a DiyListener with no
        // behaviour, so DIY callbacks from RingManager reach no screen.
        RingManager.setDiyListener((RingManager.DiyListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RingManager.DiyListener.class}, (proxy, method, args) -> null));
    }

    /**
     * Asks for up to 50 TYPE_COLLECT entries from offset 0 and scans "d" for an entry whose "a"
     * equals id; an entry past the first 50 would read as not collected.
     */
    private static boolean collected(int id) throws Exception {
        JSONArray d = ServerApi.getInstance().getUserContent(ME, "TYPE_COLLECT", 0, 50).getJSONArray("d");
        for (int i = 0; i < d.length(); i++) {
            if (d.getJSONObject(i).getInt("a") == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deletingALikedRingRemovesItAtTheStandIn() throws Exception {
        // The like is added on the server first so loadLikeList2 brings ring 104 into likeList;
        // the lookup below yields null if the server did not return it.
        ServerApi.getInstance().opUserContent(ME, 104, "TYPE_COLLECT", "ADD");
        RingManager.loadLikeList2();
        final VideoInfo liked = RingManager.likeList.stream().filter(v -> v.getId() == 104).findFirst().orElse(null);
        MyRingActivity activity = Robolectric.buildActivity(MyRingActivity.class).setup().get();
        // The tab and the ring to delete are set before message 34 reaches the handler, and the
        // wait after it expects that message to bring up the delete_bg panel.
        activity.setTabIndex(2);
        activity.setDeleteRing(liked);
        activity.getHandler().sendEmptyMessage(34);
        Ui2Support.waitFor("delete dialog", () -> activity.findViewById(R.id.delete_bg).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.delete_confirm).performClick();

        // The worker drops the row from likeList after the stand-in answers, so both are awaited.
        Ui2Support.waitFor("removed", () -> !collected(104) && !RingManager.likeList.contains(liked));
        assertFalse(RingManager.likeList.contains(liked));
    }

    @Test
    public void ringChosenForAContactIsSetAndCanBeRemoved() throws Exception {
        VideoInfo video = ServerApi.getInstance().getVideoInfo("107");
        // getParentFile().mkdirs() runs first so the FileOutputStream can create the empty file at
        // the path MiscUtils.getLocalPath gives for ring 107.
        File local = new File(MiscUtils.getLocalPath(video));
        local.getParentFile().mkdirs();
        new FileOutputStream(local).close();
        // Both are statics shared by all tests in the JVM, so this test sets its own values rather
        // than relying on what an earlier test left.
        AppState.currentName = "lookup-zhang";
        RingManager.isAppStarted = false;

        MyRingForSetActivity picker = Robolectric.buildActivity(MyRingForSetActivity.class).setup().get();
        // applyRing is expected to open window_setting_bg; clicking select_video_view then applies
        // the ring and the picker finishes itself, which the second wait checks.
        picker.applyRing(1, video);
        Ui2Support.waitFor("setting window", () -> picker.findViewById(R.id.window_setting_bg).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.select_video_view).performClick();
        Ui2Support.waitFor("closed", picker::isFinishing);
        // This is the com.velrario RingManager, a different class from the imported app.config2
        // one; the qualified name picks it.
        assertTrue(com.velrario.app.linggan.config.RingManager.containsRingItem(video));

        FriendRingActivity friends = Robolectric.buildActivity(FriendRingActivity.class).setup().get();
        // friendId is set directly before message 35 is posted, so the removal confirmed on the
        // delete panel acts on that id.
        friends.friendId = 0;
        friends.getHandler().sendEmptyMessage(35);
        Ui2Support.waitFor("delete panel", () -> friends.findViewById(R.id.delete_bg).getVisibility() == View.VISIBLE);
        friends.findViewById(R.id.delete_confirm).performClick();
        Ui2Support.waitFor("removed", () -> !com.velrario.app.linggan.config.RingManager.containsRingItem(video));
    }

    @Test
    public void diyVideoDeletedFromTheUploadedList() throws Exception {
        // A DIY record built by hand and saved with saveDiy gives DIYActivity exactly one row; its
        // video path points into RingManager.dataDir.
        VideoInfo diy = new VideoInfo();
        diy.setVideoName("我的第一条");
        diy.setVideoAuthor("阿杰");
        diy.setVideoTime("2026-01-01 10:00");
        diy.setDiyVideoPath(new File(RingManager.dataDir, "mine.mp4").getAbsolutePath());
        diy.setDiyThumbPath("");
        RingManager.saveDiy(diy);

        DIYActivity activity = Robolectric.buildActivity(DIYActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        Ui2Support.waitFor("diy list", () -> list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // getView with a null convertView inflates a fresh row, letting the test read and click
        // views of a row never attached to the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我的第一条", ((TextView) row.findViewById(R.id.video_name)).getText().toString());

        row.findViewById(R.id.delete).performClick();
        Ui2Support.waitFor("deleted", () -> list.getAdapter().getCount() == 0);
        // loadDiyList being empty shows the saved DIY record itself is gone, not only the row on
        // screen.
        assertTrue(RingManager.loadDiyList().isEmpty());
    }
}
