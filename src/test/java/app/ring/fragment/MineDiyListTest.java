/*
 * Checks that the DIY screen's two ViewPager pages are filled from different sources: the first
 * page from uploads saved on the device through RingManager, the second from reviewed videos
 * fetched from the backend server. The test signs a user in, clears and reloads the upload list,
 * and saves one local video. It then opens DIYActivity and checks each list's adapter type and row
 * count.
 */
package app.ring.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.ui.DIYActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config2.RingManager;
import app.model3.LoginUser;
import app.ring.adapter.DiyReviewedAdapter;
import app.ring.adapter.DiyRingAdapter;
import stub.backend.BackendServer;

/**
 * The DIY screen's two pages (MyDiyListFragment) list the uploaded videos kept on this
 * device and the user's videos that passed review on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineDiyListTest {

    @Test
    public void diyPagesListUploadedAndApproved() {
        // The reviewed page's three rows come from the backend, so the server is started before
        // the app state and the activity are set up.
        BackendServer.ensureStarted();
        // What the main screen runs at start: stored user state and the default ring.
        RingManager.initApp();
        LoginUser user = new LoginUser();
        user.setOpenid("DT_vip_lin");
        user.setUserName("林小夏");
        user.setLogin(true);
        RingManager.loginUser = user;
        // Clearing before loadMyUploadList and saveDiy leaves the saved video as the only upload,
        // which is why the first list expects exactly one row.
        RingManager.clearUserData();
        RingManager.loadMyUploadList();
        VideoInfo local = new VideoInfo();
        local.setVideoName("我的海边");
        local.setVideoAuthor("林小夏");
        local.setDiyVideoPath("/sdcard/none.mp4");
        RingManager.saveDiy(local);

        DIYActivity activity = Robolectric.buildActivity(DIYActivity.class).setup().get();
        // Draining the main looper lets work posted during setup finish before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The pages are read by child index, 0 for uploads and 1 for reviewed videos, because both
        // use the same listview id.
        ListView uploaded = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
        ListView approved = (ListView) pager.getChildAt(1).findViewById(R.id.listview);
        assertEquals(DiyRingAdapter.class, uploaded.getAdapter().getClass());
        assertEquals(1, uploaded.getAdapter().getCount());
        assertEquals(DiyReviewedAdapter.class, approved.getAdapter().getClass());
        assertEquals(3, approved.getAdapter().getCount());
    }
}
