/*
 * Robolectric tests of the "my rings" screen and the "my" tab. They cover preview, default ring
 * and wallpaper from a liked row, setting a ring for contacts in the picker and removing it, the
 * red-packet entry, and the downloads page. Liked or downloaded videos are added through
 * ServerApi, and the likes are loaded either by the main screen or by openLikes. The Contacts
 * provider serves fixed phone rows from static lists and records ringtone updates, so tests can
 * check what was written. setUp resets static app state and registers a media provider. It also
 * allows writing settings and makes the app the default dialer, so ringtone writes are permitted.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.config.CallsRingStorageTest;
import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.dao.FriendSettingDao;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.DbHelper;
import com.zenvivel.rings.linggan.paper.SetPaperService;
import com.zenvivel.rings.linggan.util.MiscUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config2.AppState;
import app.config2.RingManager;
import app.model.ServerApi;

/**
 * Set / wallpaper / preview from a "my rings" row, the multi-contact picker, and the "my" tab's
 * red-packet entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRingsMoreTest {
    private static final String ME = "DT_13800000001";
    /**
     * The application from Ui2Support.app(), refreshed before each test. Launches and services are
     * read from its shadow.
     */
    private Application app;

    /** Contacts provider of this host, filled by the test: phone rows, and the updates it received. */
    public static class Contacts extends ContentProvider {
        static final String[] COLUMNS = {"_id", "display_name", "data1", "sort_key", "contact_id", "photo_id",
                "lookup", "custom_ringtone"};
        /**
         * Static, so they are shared by every provider instance Robolectric creates and by the
         * test. The contacts test clears both lists before it fills them.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static final List<String> updates = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null projection means every column. Each asked-for column is looked up by name in
            // COLUMNS, and unknown names get null. For example, {"data1", "x"} gives
            // {"13900000001", null} for the first row.
            String[] cols = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(cols);
            // Only URIs whose path starts with /data/phones get rows. Any other query gets an
            // empty cursor with the asked-for columns.
            if (uri.getPath().startsWith("/data/phones")) {
                for (Object[] row : rows) {
                    Object[] out = new Object[cols.length];
                    for (int i = 0; i < cols.length; i++) {
                        int at = Arrays.asList(COLUMNS).indexOf(cols[i]);
                        out[i] = at < 0 ? null : row[at];
                    }
                    cursor.addRow(out);
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The selection is ignored. Each update records "first arg=new custom ringtone" and
            // reports one row changed, and a null args array would throw. The contacts test
            // expects the first arg to be the display name.
            updates.add(args[0] + "=" + values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        stub.backend.BackendServer.ensureStarted();
        app = Ui2Support.app();
        Ui2Support.login(ME, "小周");
        // Static state from earlier tests in the same process is reset here, so each test starts
        // as a fresh app.
        RingManager.isAppStarted = false;
        AppState.historyKeys.clear();
        // The provider from CallsRingStorageTest is registered under the "media" authority, so
        // ringtone files can be written to the media store.
        Robolectric.setupContentProvider(CallsRingStorageTest.MediaProviderStandIn.class, "media");
        // WRITE_SETTINGS is allowed for this uid and package, and the app is made the default
        // dialer, so storing the system ringtone is permitted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE);
    }

    /** "My rings" opened on the likes page as the "my" tab opens it, and the row of the liked video. */
    private View likedRow(MyRingActivity activity, int id) throws Exception {
        ListView list = activity.findViewById(R.id.collect_listview);
        // Position 0 is not a video, so the wait needs a second item and the search starts at 1.
        // Rows are built fresh with getView, and a missing id fails the test.
        Ui2Support.waitFor("likes list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (((VideoInfo) list.getAdapter().getItem(i)).getId() == id) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + id);
    }

    private MyRingActivity openLikes(ActivityController<MyRingActivity> controller) throws Exception {
        // Video 107 is liked on the backend, and the first page of likes is loaded before setup
        // builds the screen from it.
        ServerApi.getInstance().opUserContent(ME, 107, "TYPE_COLLECT", "ADD");
        RingManager.likePage = 0; // first load of the likes, as after a start
        RingManager.loadLikeList2();
        return controller.setup().get();
    }

    private static ActivityController<MyRingActivity> likesScreen(Application app) {
        // Built without setup, so openLikes can load the likes first and the test can later drive
        // the lifecycle.
        return Robolectric.buildActivity(MyRingActivity.class, new Intent(app, MyRingActivity.class).putExtra("pos", 1));
    }

    /** "My rings" opened from the "my" tab's likes entry, after the start has loaded the likes. */
    private MyRingActivity openLikesFromMyTab(int... liked) throws Exception {
        for (int id : liked) {
            ServerApi.getInstance().opUserContent(ME, id, "TYPE_COLLECT", "ADD");
        }
        RingManager.likePage = 0; // first load of the likes, as after a start
        RingManager.saveLoginUser();
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // Waits until the tab has the likes entry and every requested id is in likeList. Clicking
        // earlier would open a screen with part of the list.
        Ui2Support.waitFor("likes loaded", () -> main.findViewById(R.id.my_collect) != null
                && Arrays.stream(liked).allMatch(id -> RingManager.likeList.stream().anyMatch(v -> v.getId() == id)));
        main.findViewById(R.id.my_collect).performClick();
        return Robolectric.buildActivity(MyRingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test(timeout = 120000)
    public void myRingRowSetsRingtoneAndWallpaperAndOpensPreview() throws Exception {
        // 108 and 109 are liked. 108 is used for preview and ring, 109 for the wallpaper.
        MyRingActivity activity = openLikesFromMyTab(108, 109);
        View row = likedRow(activity, 108);

        row.findViewById(R.id.image).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The launch is read from the application's shadow, not the activity's. The preview gets
        // video 108, which is also stored at pageIndex in recentList.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity3.class.getName(), preview.getComponent().getClassName());
        assertEquals(108, ((VideoInfo) preview.getSerializableExtra("VideoInfo")).getId());
        assertEquals(108, RingManager.recentList.get(RingManager.pageIndex).getId());

        row.findViewById(R.id.set).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.window_setting_bg).getVisibility());
        activity.findViewById(R.id.select_set).performClick();
        // Done when the config row's id, read through getVibrateMode, is 108 and the system
        // ringtone setting is no longer null.
        Ui2Support.waitFor("default ring stored", () -> defaultRingId() == 108
                && Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE) != null);

        // 109 isn't downloaded: its file is fetched, then it becomes the wallpaper; the ring stays 108.
        likedRow(activity, 109).findViewById(R.id.set_paper).performClick();
        Ui2Support.waitFor("wallpaper service", () -> {
            Intent started = shadowOf(app).peekNextStartedService();
            return started != null && SetPaperService.class.getName().equals(started.getComponent().getClassName());
        });
        // peekNextStartedService in the wait leaves the service queued, and getNextStartedService
        // takes it here. Its "videoid" extra must be 109.
        assertEquals(109, shadowOf(app).getNextStartedService().getSerializableExtra("videoid"));
        assertEquals(108, defaultRingId());

        // The ring reaches the downloads page, whose list was built beside the likes page.
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView local = activity.findViewById(R.id.local_listview);
        // Polls because the downloads list fills after the ring is stored.
        Ui2Support.waitFor("ring in the downloads list", () -> listedIds(local).contains(108));
    }

    /** The ids of a ring list's rows, as many as the list itself counts (below its header). */
    private static List<Integer> listedIds(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // Starts at 1 to skip the header and stops at getCount() - 1, reading each row's VideoInfo
        // id.
        for (int i = 1; i < list.getCount(); i++) {
            ids.add(((VideoInfo) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    private int defaultRingId() {
        // A new ConfigDao is opened and closed on each call, so polls always read the stored row.
        ConfigDao dao = new ConfigDao(new DbHelper(app));
        int id = dao.getConfig().getVibrateMode();
        dao.close();
        return id;
    }

    @Test(timeout = 120000)
    public void contactsPickedInThePickerGetTheRingAndLoseItAgain() throws Exception {
        Ui2Support.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Contacts.rows.clear();
        Contacts.updates.clear();
        // Two phone rows, Alice and Bob, each with no custom ringtone yet.
        Contacts.rows.add(new Object[]{1L, "Alice", "13900000001", "Alice", 1L, 0L, "lk-alice", null});
        Contacts.rows.add(new Object[]{2L, "Bob", "13900000002", "Bob", 2L, 0L, "lk-bob", null});
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        VideoInfo video = ServerApi.getInstance().getVideoInfo("107");
        // An empty file is created at 107's local path, so the video is found on disk.
        File local = new File(MiscUtils.getLocalPath(video));
        local.getParentFile().mkdirs();
        new FileOutputStream(local).close();

        ActivityController<MyRingActivity> controller = likesScreen(app);
        MyRingActivity activity = openLikes(controller);
        likedRow(activity, 107).findViewById(R.id.set).performClick();
        // The friend option is picked before the set button, which opens the contact picker after
        // some background work.
        activity.findViewById(R.id.select_friend_view).performClick();
        activity.findViewById(R.id.select_set).performClick();
        Ui2Support.waitFor("picker", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && FriendRingForSetActivity.class.getName().equals(next.getComponent().getClassName());
        });

        FriendRingForSetActivity picker = Robolectric.buildActivity(FriendRingForSetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView contacts = picker.findViewById(R.id.contact_list);
        // Two provider rows give an adapter count of 3. The row at position 1 is the one the
        // checks below find as Alice.
        Ui2Support.waitFor("contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        contacts.getAdapter().getView(1, null, contacts).findViewById(R.id.body).performClick();
        picker.findViewById(R.id.save).performClick();
        Ui2Support.waitFor("picker closed", picker::isFinishing);

        // The likes screen is cycled through pause and resume before the stored settings are
        // checked.
        controller.pause().resume();
        FriendSettingDao dao = new FriendSettingDao(new DbHelper(app));
        LgFriendSetting alice = dao.findByFriendName("Alice");
        assertNotNull(alice);
        assertEquals(107, alice.getRingVideoId());
        assertNull(dao.findByFriendName("Bob"));
        dao.close();
        assertEquals(1, Contacts.updates.size());
        assertTrue(Contacts.updates.get(0).startsWith("Alice=content://media/"));

        FriendRingActivity friends = Robolectric.buildActivity(FriendRingActivity.class).setup().get();
        // friendId is set to Alice's index in the other package's RingManager.ringItems, and
        // message 35 is sent to the handler. The wait below shows that this brings up the delete
        // panel.
        friends.friendId = com.velrario.app.linggan.config.RingManager.ringItems.indexOf(
                com.velrario.app.linggan.config.RingManager.findRingItem("Alice"));
        friends.getHandler().sendEmptyMessage(35);
        Ui2Support.waitFor("delete panel", () -> friends.findViewById(R.id.delete_bg).getVisibility() == View.VISIBLE);
        friends.findViewById(R.id.delete_confirm).performClick();
        // A new FriendSettingDao is opened on each poll, because the removal runs after the
        // confirm click returns.
        Ui2Support.waitFor("removed", () -> {
            FriendSettingDao d = new FriendSettingDao(new DbHelper(app));
            LgFriendSetting left = d.findByFriendName("Alice");
            d.close();
            return left == null;
        });
    }

    @Test(timeout = 120000)
    public void myTabOpensRedPackets() throws Exception {
        // Login type 1 is saved before the main screen is built, and the entry may appear only
        // after the "my" tab loads, so its presence is polled.
        RingManager.loginUser.setLoginType(1);
        RingManager.saveLoginUser();
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.my).performClick();
        Ui2Support.waitFor("my tab", () -> main.findViewById(R.id.redpacket) != null);
        main.findViewById(R.id.redpacket).performClick();
        assertEquals(RedpacketMyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(timeout = 120000)
    public void myTabDownloadsEntryOpensTheDownloadsPageWithItsList() throws Exception {
        // 107 is added as a download on the backend and the user is saved, so the main screen's
        // start fills downloadList.
        ServerApi.getInstance().opUserContent(ME, 107, "TYPE_DOWNLOAD", "ADD");
        RingManager.saveLoginUser();
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.my).performClick();
        Ui2Support.waitFor("downloads loaded", () -> main.findViewById(R.id.my_local) != null && !RingManager.downloadList.isEmpty());
        main.findViewById(R.id.my_local).performClick();
        MyRingActivity rings = Robolectric.buildActivity(MyRingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The downloads entry must open "my rings" on pager page 2, and that page's list must
        // include 107.
        assertEquals(2, ((ViewPager) rings.findViewById(R.id.viewpager)).getCurrentItem());
        ListView list = rings.findViewById(R.id.local_listview);
        Ui2Support.waitFor("downloads list", () -> list.getAdapter() != null && listedIds(list).contains(107));
    }
}
