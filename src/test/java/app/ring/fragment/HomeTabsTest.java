/*
 * Covers the paid-zone and wallpaper tabs, the update check, the banner and comment ads, and
 * paging of the feed's flow, each against BackendServer, reusing HomeScreensTest's startMain,
 * waitFor and find. Taps on list cards are checked through the intents they start and through
 * RingManager's static recentList and pageIndex. setUp clears RingManager.softVersionData so every
 * test waits on a fresh version reply. tearDown puts the server's version back to 1.0, so the
 * newer version set by the update test does not reach later tests.
 */
package app.ring.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.ui.MainActivity1;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.LoginUser;
import app.model3.MediaResource;
import app.ring.adapter.FeedAdapter;
import app.ring.adapter.FlowAdapter;
import app.ring.adapter.VideoPairAdapter;
import stub.backend.BackendServer;

/**
 * Paid-zone and paper tabs, update check, banner ads, and the feed's flow (paging, tap to
 * preview), each reached from MainActivity1 against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabsTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        RingManager.softVersionData = null;
    }

    @After
    public void tearDown() {
        BackendServer.setSoftVersion("1.0", 1, "当前版本");
    }

    /**
     * Returns the first RecyclerView whose adapter is an instance of adapterType, or null while
     * none is attached.
     */
    private static RecyclerView list(MainActivity1 activity, Class<?> adapterType) {
        for (RecyclerView list : HomeScreensTest.find(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<RecyclerView>())) {
            if (adapterType.isInstance(list.getAdapter())) {
                return list;
            }
        }
        return null;
    }

    /**
     * Consumes started intents until one targets PreviewActivity3, returning null when the queue
     * runs out; the skipped intents are lost.
     */
    private static Intent nextPreview(MainActivity1 activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !PreviewActivity3.class.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Same as nextPreview, but for the first ACTION_VIEW intent.
     */
    private static Intent nextView(MainActivity1 activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void paidZoneAndPaperTabsListTheirVideos() throws Exception {
        final MainActivity1 activity = HomeScreensTest.startMain();
        HomeScreensTest.waitFor("the tabs", () -> activity.findViewById(R.id.viewpager) != null);
        activity.findViewById(R.id.jingxuanView).performClick();
        // The stand-in tags four videos with the paid zone's category.
        HomeScreensTest.waitFor("the paid zone", () -> list(activity, FlowAdapter.class) != null
                && list(activity, FlowAdapter.class).getAdapter().getItemCount() == 4);
        RecyclerView paid = list(activity, FlowAdapter.class);
        // View type 0 is passed directly. The card is bound to position 1 and then clicked.
        RecyclerView.ViewHolder card = paid.getAdapter().createViewHolder(paid, 0);
        paid.getAdapter().bindViewHolder(card, 1);
        card.itemView.performClick();
        Intent preview = nextPreview(activity);
        assertNotNull(preview);
        // The tap copies all four videos into recentList and sets pageIndex to the tapped
        // position, 1, whose id is the one the preview receives.
        assertEquals(4, RingManager.recentList.size());
        assertEquals(1, RingManager.pageIndex);
        assertEquals(RingManager.recentList.get(1).getId(), ((VideoInfo) preview.getSerializableExtra("VideoInfo")).getId());

        activity.findViewById(R.id.paperView).performClick();
        // Nine wallpaper videos (category 121), two to a row.
        final ListView[] paper = new ListView[1];
        HomeScreensTest.waitFor("the paper list", () -> {
            for (ListView rows : HomeScreensTest.find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>())) {
                // Nine videos two to a row make five rows, since (9 + 1) / 2 = 5.
                if (rows.getAdapter() instanceof VideoPairAdapter && rows.getAdapter().getCount() == 5) {
                    paper[0] = rows;
                    return true;
                }
            }
            return false;
        });
        // The odd last row hides its second slot's area, and with it that slot's picture and tap.
        paper[0].setSelection(4);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertFalse(paper[0].getChildAt(4 - paper[0].getFirstVisiblePosition()).findViewById(R.id.rec_img2).isShown());
    }

    @Test
    public void updateCheckOffersTheStandInsNewerVersion() throws Exception {
        BackendServer.setSoftVersion("9.9", 99, "修复来电闪退");
        final MainActivity1 activity = HomeScreensTest.startMain();
        // The popup's title ends with the version name set above, and its info text is the version
        // description.
        HomeScreensTest.waitFor("the update popup", () -> activity.findViewById(R.id.update_window).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.update_title)).getText().toString().endsWith("9.9"));
        assertEquals("修复来电闪退", ((TextView) activity.findViewById(R.id.update_info)).getText().toString());
    }

    @Test
    public void updateCheckOffersNothingWhenCurrent() throws Exception {
        final MainActivity1 activity = HomeScreensTest.startMain();
        HomeScreensTest.waitFor("the version check", () -> RingManager.softVersionData != null);
        // About a further second (20 × 50 ms) of idling gives a late popup time to appear before
        // asserting that none did.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The stored record keeps the server's current "1.0", so no update is offered.
        assertEquals("1.0", RingManager.softVersionData.getRecord().getTitle());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.update_window).getVisibility());
    }

    @Test
    public void bannerAdSlotShowsTheGdtAdAndOpensItsLink() throws Exception {
        final MainActivity1 activity = HomeScreensTest.startMain();
        HomeScreensTest.waitFor("the banner ad", () -> RingManager.searchData != null && RingManager.searchData.getObjects() != null
                && RingManager.searchData.getObjects().size() == 3 && list(activity, FeedAdapter.class) != null);
        Object ad = RingManager.searchData.getObjects().get(2);
        assertTrue(String.valueOf(ad), ad instanceof MediaResource);
        assertEquals("铃感会员", ((MediaResource) ad).getTitle());
        final ViewPager banner = (ViewPager) activity.getWindow().getDecorView().findViewById(R.id.banner_pageview);
        // Page 3 is selected without animation. A child whose "tv" view is visible is then taken
        // as the ad page.
        banner.setCurrentItem(3, false);
        final View[] adPage = new View[1];
        HomeScreensTest.waitFor("the ad page", () -> {
            for (int i = 0; i < banner.getChildCount(); i++) {
                if (banner.getChildAt(i).findViewById(R.id.tv).getVisibility() == View.VISIBLE) {
                    adPage[0] = banner.getChildAt(i);
                }
            }
            return adPage[0] != null;
        });
        adPage[0].findViewById(R.id.banner_img).performClick();
        Intent open = nextView(activity);
        assertNotNull(open);
        // Tapping the ad image starts an ACTION_VIEW whose data ends with the ad's click path.
        assertTrue(open.getDataString(), open.getDataString().endsWith("ad/click?id=ad1"));
    }

    @Test
    public void commentListCarriesTheGdtAd() throws Exception {
        LoginUser user = new LoginUser();
        user.setOpenid("DT_13800000001");
        user.setUserName("阿杰");
        user.setLogin(true);
        RingManager.loginUser = user;
        // The stand-in places one ad at comment row 3: video 104 gets three more comments first.
        for (int i = 0; i < 3; i++) {
            ServerApi.getInstance().commentPublish(user.getOpenid(), "第" + i + "条", user.getUserName(), 104, 0, 1, "");
        }
        VideoInfo video = new VideoInfo();
        video.setId(104);
        video.setNetUrl("http://www.ringapp.example:8080/files/video/v104.mp4");
        // recentList holds only this video and pageIndex is 0, the state a tap on it would leave
        // behind, which the preview reads.
        RingManager.recentList = new LinkedList<VideoInfo>(Collections.singletonList(video));
        RingManager.pageIndex = 0;
        final PreviewActivity3 preview = Robolectric.buildActivity(PreviewActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewActivity3.class).putExtra("VideoInfo", video)).setup().get();
        // adCount reaches 1 once the ad configuration has loaded; loading comments before then
        // could leave the ad out.
        HomeScreensTest.waitFor("the ad config", () -> preview.adCount == 1);
        preview.showCommentView();
        preview.commentHandler.sendEmptyMessage(PreviewActivity3.MSG_LOAD_COMMENT_PAGE);
        // Waits until row 3 of the comment list is a MediaResource rather than a comment.
        HomeScreensTest.waitFor("the comment ad", () -> preview.commentList.size() > 3 && preview.commentList.get(3) instanceof MediaResource);
        assertEquals("铃感会员", ((MediaResource) preview.commentList.get(3)).getTitle());
    }

    @Test
    public void flowTapOpensPreviewWithTheListAndPagesTheFlow() throws Exception {
        final MainActivity1 activity = HomeScreensTest.startMain();
        HomeScreensTest.waitFor("the flow", () -> list(activity, FeedAdapter.class) != null
                && list(activity, FeedAdapter.class).getAdapter().getItemCount() > 8);
        RecyclerView feed = list(activity, FeedAdapter.class);
        FeedAdapter adapter = (FeedAdapter) feed.getAdapter();
        // headerCount + 1 is the second flow item, so its index within the flow is 1.
        int position = adapter.headerCount + 1;
        RecyclerView.ViewHolder cell = adapter.createViewHolder(feed, adapter.getItemViewType(position));
        adapter.bindViewHolder(cell, position);
        cell.itemView.performClick();
        Intent preview = nextPreview(activity);
        assertNotNull(preview);
        assertTrue(preview.getBooleanExtra("ismainflow", false));
        assertEquals(1, RingManager.pageIndex);
        // recentList holds only the flow items: the adapter's count minus the header rows.
        assertEquals(adapter.getItemCount() - adapter.headerCount, RingManager.recentList.size());
        assertEquals(RingManager.recentList.get(1).getId(), ((VideoInfo) preview.getSerializableExtra("VideoInfo")).getId());

        // The preview pages the flow through FeedFragment's callback: the stand-in's flow (100 videos) is two
        // full pages of 50, so the other page is appended to the list.
        final int firstPage = RingManager.recentList.size();
        // runActionCallback asks the feed for its next flow page, and the wait passes once exactly
        // 50 more videos have been appended.
        RingManager.runActionCallback();
        HomeScreensTest.waitFor("the next page", () -> RingManager.recentList.size() == firstPage + 50);
    }
}
