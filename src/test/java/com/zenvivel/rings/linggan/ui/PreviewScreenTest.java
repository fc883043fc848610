package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.config.CallsRingStorageTest;
import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.DbHelper;
import com.zenvivel.rings.linggan.paper.SetPaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedList;
import java.util.concurrent.Callable;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.LoginUser;
import app.model3.VideoDetail;

/**
 * J11-J15: the preview pager opened on a list, as the list screens open it (RingManager.recentList and
 * pageIndex), with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    private Application app;
    private VideoInfo video;

    @Before
    public void setUp() {
        stub.backend.BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        if (RingManager.videoDownloadDir == null) {
            RingManager.initStoragePaths(app);
        }
        LoginUser user = new LoginUser();
        user.setOpenid("DT_vip_zhou");
        user.setUserName("周大力");
        user.setLoginType(4);
        user.setLogin(true);
        RingManager.loginUser = user;
        video = new VideoInfo();
        video.setId(107);
        video.setVideoName("猫咪打哈欠");
        video.setVideoAuthor("DT_vip_mei");
        video.setNetUrl("http://www.ringapp.example:8080/files/video/v107.mp4");
        LinkedList<VideoInfo> list = new LinkedList<VideoInfo>();
        list.add(video);
        RingManager.recentList = list;
        RingManager.pageIndex = 0;
    }

    private static int previewCount() throws Exception {
        String reply = com.zenvivel.rings.linggan.util.HttpClient.post("http://api.ringapp.example:8080/interface/VideoInfo",
                new com.zenvivel.rings.linggan.util.JsonHelper("{\"a\":\"107\"}"));
        return new org.json.JSONObject(reply).getJSONObject("d").getInt("r");
    }

    private PreviewActivity3 open() {
        PreviewActivity3 activity = Robolectric.buildActivity(PreviewActivity3.class,
                new Intent(app, PreviewActivity3.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.playVideo(0);
        return activity;
    }

    @Test
    public void previewCountsAndLikes() throws Exception {
        final int previews = previewCount();
        final PreviewActivity3 activity = open();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return previewCount() > previews;
            }
        });
        final TextView zan = activity.goodIcon.getRootView().findViewById(R.id.zan_tv);
        final String before = zan.getText().toString();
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
        activity.submitComment();
        assertEquals(activity.getString(R.string.comment_null), ShadowToast.getTextOfLatestToast());

        edit.setText("好看");
        activity.findViewById(R.id.send_comment).performClick();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.commentList.isEmpty() && activity.commentList.get(0) instanceof VideoDetail;
            }
        });
        final VideoDetail posted = (VideoDetail) activity.commentList.get(0);
        assertEquals("好看", posted.getContent());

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
        Robolectric.setupContentProvider(CallsRingStorageTest.MediaProviderStandIn.class, "media");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreviewActivity3 activity = open();
        activity.showSettingWindow();
        activity.findViewById(R.id.select_set).performClick();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ConfigDao dao = new ConfigDao(new DbHelper(app));
                int id = dao.getConfig().getVibrateMode();
                dao.close();
                return id == 107;
            }
        });
        assertNotNull(android.provider.Settings.System.getString(app.getContentResolver(),
                android.provider.Settings.System.RINGTONE));
    }

    @Test
    public void wallpaperStartsPaperService() throws Exception {
        final PreviewActivity3 activity = open();
        activity.downloadAndSetRing();
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent started = shadowOf(app).peekNextStartedService();
                return started != null && SetPaperService.class.getName().equals(started.getComponent().getClassName());
            }
        });
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(107, started.getSerializableExtra("videoid"));
    }

    @Test
    public void ringingPreviewShowsModeTheme() {
        com.velrario.app.linggan.config.RingManager.saveRingStyle(app, 4);
        PreviewActivity3 activity = open();
        activity.addRingingView();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.phoneview)).getChildCount());
    }
}
