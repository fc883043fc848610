/*
 * Robolectric tests that save app state through RingManager's static members and read it back
 * within the same test. They cover the DIY video list, the signed-in user stored in preferences,
 * and the stored topic response. Each check relies on the load side rebuilding exactly what the
 * save side wrote.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.util.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.model.data.channelext.SpecialTopicResponse;
import app.model.data.channelext.TopicInfo;
import app.model3.LoginUser;

/**
 * The app state the jobs read back: the local DIY list, the signed-in user and the stored topics.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRingManagerStateTest {

    /**
     * Builds a type 1 entry whose thumbnail path is the video path plus ".png", so the stored
     * paths can be checked after a reload.
     */
    private static VideoInfo diy(String name, String path) {
        VideoInfo item = new VideoInfo();
        item.setType(1);
        item.setVideoName(name);
        item.setVideoAuthor("me");
        item.setDiyVideoPath(path);
        item.setDiyThumbPath(path + ".png");
        return item;
    }

    @Test
    public void diyListSavedIsLoadedInOrderAndSaveDiyAddsOnTop() {
        // The saved list keeps its order on load, and saveDiy puts its item before the existing
        // ones, giving newest, newer, older.
        RingManager.saveDiyList(Arrays.asList(diy("newer", "/v/2.mp4"), diy("older", "/v/1.mp4")));
        RingManager.saveDiy(diy("newest", "/v/3.mp4"));

        List<VideoInfo> loaded = RingManager.loadDiyList();

        assertEquals(3, loaded.size());
        assertEquals("newest", loaded.get(0).getVideoName());
        assertEquals("newer", loaded.get(1).getVideoName());
        assertEquals("/v/2.mp4", loaded.get(1).getDiyVideoPath());
        assertEquals("older", loaded.get(2).getVideoName());
    }

    @Test
    public void savedLoginIsRestoredAndUnknownLoginIsNot() {
        LoginUser user = new LoginUser();
        user.setLoginType(2);
        user.setOpenid("DT_QQ_abc");
        user.setUserName("Amy");
        RingManager.loginUser = user;
        RingManager.saveLoginUser();

        // Clearing the field first means the assertions below can only pass if loadUserState
        // rebuilt the user from preferences.
        RingManager.loginUser = null;
        RingManager.loadUserState(MiscUtils.getPreferences());
        assertTrue(RingManager.loginUser.isLogin());
        assertEquals("DT_QQ_abc", RingManager.loginUser.getOpenid());
        assertEquals("Amy", RingManager.loginUser.getUserName());

        // Saving a fresh, empty user must overwrite the earlier login so that the reload reports
        // the user as not logged in.
        RingManager.loginUser = new LoginUser();
        RingManager.saveLoginUser();
        RingManager.loadUserState(MiscUtils.getPreferences());
        assertFalse(RingManager.loginUser.isLogin());
    }

    @Test
    public void storedTopicDataKeepsItsResultCodeAndTitle() {
        SpecialTopicResponse topics = new SpecialTopicResponse();
        topics.setPosition(1);
        topics.setTitle("专题");
        TopicInfo topic = new TopicInfo();
        topic.setName("Summer");
        topics.setChannels(Arrays.asList(topic));
        // Creates the category directory first so the save has somewhere to write.
        new File(RingManager.categoryDir).mkdirs();
        RingManager.saveTopicData(topics);
        SpecialTopicResponse stored = RingManager.getTopicData();
        assertEquals(1, stored.getPosition());
        assertEquals("专题", stored.getTitle());
        assertEquals("Summer", stored.getChannels().get(0).getName());
    }
}
