/*
 * Drives PreviewActivity3 under Robolectric the way the list screens open it. setUp puts ring 107
 * from the backend into RingManager.recentList at pageIndex 0, logs in DT_vip_zhou, registers a
 * media content provider and allows settings writes and phone-state reads. open builds and sets up
 * the activity, drains the main looper and plays item 0, so every test starts on the page for ring
 * 107. Each test then acts on views or activity methods and polls SearchScreensTest.waitUntil
 * until the server, the database, system settings or a started intent shows the effect. The
 * helpers read state back: view counts, follows, stored contact rings, comment positions and the
 * picker launch.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.config.CallsRingStorageTest;
import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.dao.FriendSettingDao;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.DbHelper;
import com.velrario.linggan.wallpaper.sdk.LingGanSDK;
import com.zenvivel.rings.linggan.paper.SetPaperService;
import com.zenvivel.rings.linggan.util.MiscUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config2.AppState;
import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.ClipInfo;
import app.model3.LoginUser;
import app.model3.VideoDetail;

/**
 * The preview pager opened on a list, as the list screens open it (RingManager.recentList and
 * pageIndex), with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    /**
     * Both are set in setUp; JUnit builds a new instance for each test method, so neither carries
     * over between tests.
     */
    private Application app;
    private VideoInfo video;

    @Before
    public void setUp() {
        stub.backend.BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // videoDownloadDir is a static that survives across tests in one JVM, so storage paths are
        // set up only on the first run that finds it null.
        if (RingManager.videoDownloadDir == null) {
            RingManager.initStoragePaths(app);
        }
        LoginUser user = new LoginUser();
        user.setOpenid("DT_vip_zhou");
        user.setUserName("周大力");
        user.setLoginType(4);
        user.setLogin(true);
        RingManager.loginUser = user;
        // Static state other test classes may leave behind: the pay_op check runs as after a start.
        RingManager.isAppStarted = true;
        // Cleared so names added by the contact-picker test cannot carry into other tests; that
        // test relies on the set starting empty.
        AppState.historyKeys.clear();
        // Registers the media provider class from CallsRingStorageTest under the "media"
        // authority, so calls to that authority resolve inside the test.
        Robolectric.setupContentProvider(CallsRingStorageTest.MediaProviderStandIn.class, "media");
        // OPSTR_WRITE_SETTINGS is the app op Android checks for Settings.System.canWrite; allowing
        // it for this uid and package lets the ringtone be written to system settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        video = ServerApi.getInstance().getVideoInfo("107");
        // A one-item list at index 0 is how the list screens hand items to the pager, so position
        // 0 is ring 107.
        LinkedList<VideoInfo> list = new LinkedList<VideoInfo>();
        list.add(video);
        RingManager.recentList = list;
        RingManager.pageIndex = 0;
    }

    private static int previewCount() throws Exception {
        // Posts {"a":"107"} to the VideoInfo endpoint and returns d.r, which the first test treats
        // as the preview count for ring 107.
        String reply = com.zenvivel.rings.linggan.util.HttpClient.post("http://api.ringapp.example:8080/interface/VideoInfo",
                new com.zenvivel.rings.linggan.util.JsonHelper("{\"a\":\"107\"}"));
        return new org.json.JSONObject(reply).getJSONObject("d").getInt("r");
    }

    private PreviewActivity3 open() {
        return open(Robolectric.buildActivity(PreviewActivity3.class, new Intent(app, PreviewActivity3.class)));
    }

    private PreviewActivity3 open(ActivityController<PreviewActivity3> controller) {
        PreviewActivity3 activity = controller.setup().get();
        // Work posted to the main thread during create, start and resume runs first; playVideo(0)
        // then starts the only item in recentList.
        shadowOf(Looper.getMainLooper()).idle();
        activity.playVideo(0);
        return activity;
    }

    @Test
    public void previewCountsAndLikes() throws Exception {
        // The count is read before opening, and the wait below expects opening the page to raise
        // it on the server.
        final int previews = previewCount();
        final PreviewActivity3 activity = open();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return previewCount() > previews;
            }
        });
        final TextView zan = activity.goodIcon.getRootView().findViewById(R.id.zan_tv);
        final String before = zan.getText().toString();
        // Worked example: a zan_tv of "5" must read "6" after the toggle, and likedIds must then
        // hold 107.
        activity.toggleLike();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(zan.getText().toString());
            }
        });
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(zan.getText().toString()));
        assertTrue(RingManager.likedIds.contains(107));
    }

    @Test
    public void commentsPostAndDelete() throws Exception {
        final PreviewActivity3 activity = open();
        EditText edit = activity.findViewById(R.id.edittext);
        activity.replyingToVideo = true;
        // Submitting with the edit box still empty must give the comment_null toast at once,
        // without any wait.
        activity.submitComment();
        assertEquals(activity.getString(R.string.comment_null), ShadowToast.getTextOfLatestToast());

        edit.setText("好看");
        activity.findViewById(R.id.send_comment).performClick();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The new comment is expected at index 0 of commentList as a VideoDetail.
                return !activity.commentList.isEmpty() && activity.commentList.get(0) instanceof VideoDetail;
            }
        });
        final VideoDetail posted = (VideoDetail) activity.commentList.get(0);
        assertEquals("好看", posted.getContent());

        // The deleted comment stays in commentList: its content is expected to be replaced by
        // lg_delete_comment_text, so the wait watches the same object.
        activity.showLongClickMenu(true, posted.getContent(), posted.getCommentId());
        activity.findViewById(R.id.btn_delete).performClick();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.lg_delete_comment_text).equals(posted.getContent());
            }
        });
    }

    @Test
    public void setAsDefaultRingStoresIt() throws Exception {
        PreviewActivity3 activity = open();
        activity.showSettingWindow();
        activity.findViewById(R.id.select_set).performClick();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A fresh DAO is opened and closed on each poll; the stored default ring id is
                // read through getVibrateMode and must be 107.
                ConfigDao dao = new ConfigDao(new DbHelper(app));
                int id = dao.getConfig().getVibrateMode();
                dao.close();
                // the lg_config row is written before the system ringtone, on the download thread
                return id == 107 && android.provider.Settings.System.getString(app.getContentResolver(),
                        android.provider.Settings.System.RINGTONE) != null;
            }
        });
        assertNotNull(android.provider.Settings.System.getString(app.getContentResolver(),
                android.provider.Settings.System.RINGTONE));
    }

    @Test
    public void wallpaperStartsPaperService() throws Exception {
        // The wallpaper SDK is installed before the page opens, so the paper button finds it.
        Ui2Support.installWallpaperSdk();
        final PreviewActivity3 activity = open();
        activity.goodIcon.getRootView().findViewById(R.id.btn_paper).performClick();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedService does not consume the intent, so polling can repeat;
                // getNextStartedService below then takes it off the queue.
                Intent started = shadowOf(app).peekNextStartedService();
                return started != null && SetPaperService.class.getName().equals(started.getComponent().getClassName());
            }
        });
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(107, started.getSerializableExtra("videoid"));
        // Robolectric does not run a started service by itself, so SetPaperService is built from
        // the captured intent and given one start command.
        Robolectric.buildService(SetPaperService.class, started).create().startCommand(0, 1);
        String paper = MiscUtils.getLocalPath(video);
        // The service is expected to set LingGanSDK.currentPaper to the video's local path, leave
        // a file there and show no toast with that text.
        assertEquals(paper, LingGanSDK.currentPaper);
        assertTrue(new File(paper).isFile());
        assertFalse(ShadowToast.showedToast("暂不支持"));
    }

    @Test
    public void ringingPreviewShowsModeTheme() {
        // A ring style is saved before the activity opens; addRingingView is then expected to put
        // exactly one child into phoneview.
        com.velrario.app.linggan.config.RingManager.saveRingStyle(app, 4);
        PreviewActivity3 activity = open();
        activity.addRingingView();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.phoneview)).getChildCount());
    }

    /**
     * Scans getUserFollows(me).d for an entry whose "a" equals other.
     */
    private static boolean follows(String me, String other) throws Exception {
        org.json.JSONArray d = ServerApi.getInstance().getUserFollows(me).getJSONArray("d");
        for (int i = 0; i < d.length(); i++) {
            if (other.equals(d.getJSONObject(i).getString("a"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void followAuthorAndShare() throws Exception {
        // Called with false before the screen opens; the click on follow is then expected to make
        // follows return true.
        ServerApi.getInstance().followOp("DT_vip_zhou", "DT_vip_mei", false);
        RingManager.loadHotUsers();
        final PreviewActivity3 activity = open();
        View page = activity.goodIcon.getRootView();
        page.findViewById(R.id.follow).performClick();
        SearchScreensTest.waitUntil(() -> follows("DT_vip_zhou", "DT_vip_mei"));

        // The share count is read before the click because sharing is expected to be counted on
        // the server even though the screen only toasts that it is not available.
        final int shares = ServerApi.getInstance().getVideoInfo("107").getShareNum();
        page.findViewById(R.id.buttom_share).performClick();
        SearchScreensTest.waitUntil(() -> "share not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shares + 1, ServerApi.getInstance().getVideoInfo("107").getShareNum());
    }

    @Test
    public void commentLikeAndReply() throws Exception {
        final PreviewActivity3 activity = open();
        activity.goodIcon.getRootView().findViewById(R.id.comment_videocomment).performClick();
        // Opening the comment panel loads comments asynchronously, so the wait polls root until
        // the comment with that text appears.
        SearchScreensTest.waitUntil(() -> root(activity, "这只猫太可爱了") >= 0);
        ListView list = activity.findViewById(R.id.listview);
        int pos = root(activity, "这只猫太可爱了");
        final VideoDetail comment = (VideoDetail) activity.commentList.get(pos);
        final int likes = comment.getLikeCount();
        // getView builds a fresh row each time, so one is fetched again before the reply click;
        // the like is checked on the VideoDetail held in commentList, which the click is expected
        // to update in place.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.root_zan_view).performClick();
        SearchScreensTest.waitUntil(() -> comment.getLiked() == 1);
        assertEquals(likes + 1, comment.getLikeCount());

        list.getAdapter().getView(pos, null, list).findViewById(R.id.root_comment_view).performClick();
        ((EditText) activity.findViewById(R.id.edittext)).setText("同感");
        activity.findViewById(R.id.send_comment).performClick();
        // The reply is expected as a ClipInfo whose rootCommentId equals the liked comment's id;
        // the loop decides on the first ClipInfo with that text.
        SearchScreensTest.waitUntil(() -> {
            for (Object o : activity.commentList) {
                if (o instanceof ClipInfo && "同感".equals(((ClipInfo) o).getContent())) {
                    return comment.getCommentId().equals(((ClipInfo) o).getRootCommentId());
                }
            }
            return false;
        });
    }

    /**
     * Returns the index of the first VideoDetail with equal content, or -1; ClipInfo replies are
     * skipped.
     */
    private static int root(PreviewActivity3 activity, String content) {
        for (int i = 0; i < activity.commentList.size(); i++) {
            Object o = activity.commentList.get(i);
            if (o instanceof VideoDetail && content.equals(((VideoDetail) o).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks up the stored LgFriendSetting by contact name, null when none exists, closing the DAO
     * on each call.
     */
    private static LgFriendSetting storedRing(Application app, String name) {
        FriendSettingDao dao = new FriendSettingDao(new DbHelper(app));
        LgFriendSetting friend = dao.findByFriendName(name);
        dao.close();
        return friend;
    }

    /** Asks for a ring for chosen contacts; the contact picker is opened. */
    private Intent openPicker(PreviewActivity3 activity) throws Exception {
        // Choosing select_friend_view before select_set asks for a contact ring, which is expected
        // to start FriendRingForSetActivity.
        activity.showSettingWindow();
        activity.findViewById(R.id.select_friend_view).performClick();
        activity.findViewById(R.id.select_set).performClick();
        SearchScreensTest.waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && FriendRingForSetActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // getNextStartedActivity takes the intent off the queue, so a later call's peek sees only
        // the next launch.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void contactPickerBackedOutLeavesRingsAndSavedSetsThem() throws Exception {
        ActivityController<PreviewActivity3> controller = Robolectric.buildActivity(PreviewActivity3.class,
                new Intent(app, PreviewActivity3.class));
        PreviewActivity3 activity = open(controller);
        FriendRingForSetActivity picker = Robolectric.buildActivity(FriendRingForSetActivity.class,
                openPicker(activity)).setup().get();
        AppState.historyKeys.add("Alice"); // a contact still pending from before
        // Backing out of the picker and then pausing and resuming the preview must not apply the
        // name that was already pending.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().resume();
        // Twenty rounds of a 100 ms sleep plus a looper drain, about 2 seconds, give background
        // work time to run, since the absence of a stored ring cannot be awaited with a condition.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(storedRing(app, "Alice"));

        openPicker(activity);
        // On the save path, resuming the preview is expected to store ring 107 for the name and
        // update the contact.
        AppState.historyKeys.add("Alice"); // what the picker leaves for a checked contact on save
        controller.pause().resume();
        SearchScreensTest.waitUntil(() -> storedRing(app, "Alice") != null && storedRing(app, "Alice").getRingVideoId() == 107
                && !shadowOf(app.getContentResolver()).getUpdateStatements().isEmpty());
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
        // The last update statement must target Contacts.CONTENT_URI, set CUSTOM_RINGTONE and
        // carry the name as its first selection argument.
        ShadowContentResolver.UpdateStatement contact = updates.get(updates.size() - 1);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contact.getUri());
        assertNotNull(contact.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Alice", contact.getSelectionArgs()[0]);
    }
}
