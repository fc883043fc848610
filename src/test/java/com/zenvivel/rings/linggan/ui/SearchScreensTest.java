/*
 * Robolectric tests for the search screen's hot and recommended words and its keyword submit. They
 * also cover rebuilding the topic pages after the system recreates the activity, the keyword
 * result list, and a topic's video list. Work done by worker threads is awaited with waitUntil,
 * which SearchMoreTest also uses. The tests pass the keyword and the topic data through static
 * fields of AppState and RingManager, or through intent extras.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config2.AppState;
import app.config2.RingManager;
import app.model.ServerApi;
import app.model.data.channel.ChannelInfo;
import app.model.data.channelext.TopicInfo;
import app.ring.fragment.SearchTopicFragment;

/**
 * Hot and recommended words, keyword results, a topic's list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * Polls the condition for at most 100 rounds. Each round sleeps 50 ms of real time so worker
     * threads can progress, then advances the main looper by 500 ms of simulated time so that
     * posted and delayed tasks run. That allows about 5 s of wall time in total, and the final
     * assertion fails the test if the condition is still false.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so a condition that already holds returns
        // without any sleep.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.call());
    }

    @Test
    public void searchShowsWordsAndSubmitsKeyword() throws Exception {
        stub.backend.BackendServer.ensureStarted();
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        final LinearLayout recommended = activity.findViewById(R.id.recommand_word_area);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Recommended words are added as child views only after they load, so a child
                // count above zero means the load finished.
                return recommended.getChildCount() > 0;
            }
        });

        // The keyword field is still empty at this point, and the assertion below shows that
        // submitting with no keyword starts no screen.
        activity.findViewById(R.id.search_area).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.search_keywords)).setText("风景");
        activity.findViewById(R.id.search_area).performClick();
        // The main looper is drained so that any start posted from the click has run before the
        // recorded intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerachResultActivity.class.getName(), next.getComponent().getClassName());
        // The submitted keyword is kept in AppState.currentTag, the same field the result screen
        // tests set directly before building that screen.
        assertEquals("风景", AppState.currentTag);
    }

    @Test
    public void topicPagesComeBackWhenTheSystemRecreatesTheSearchScreen() throws Exception {
        stub.backend.BackendServer.ensureStarted();
        // The topics are fetched before the activity is built, so the pager has its pages when it
        // is created.
        RingManager.homeData = ServerApi.getInstance().getSpecialTopic();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        // recreate destroys the activity and builds a new one, as on a configuration change, and
        // the fragment manager restores the topic fragments into it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, get() returns the new activity instance, not the one that setup() built.
        SearchActivity activity = controller.get();
        int current = ((ViewPager) activity.findViewById(R.id.topicviewpage)).getCurrentItem();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Several topic fragments can be restored for neighbouring pages. Reading their
            // private position field by reflection picks only the one for the current page.
            if (page instanceof SearchTopicFragment && (int) ReflectionHelpers.getField(page, "position") == current) {
                page.getView().findViewById(R.id.image).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(V4TopicListActivity.class.getName(), next.getComponent().getClassName());
        // Page positions are offset by one from the channels. For example, current item 1 maps to
        // channel index 0, so the first page is not a channel page.
        assertEquals(RingManager.homeData.getChannels().get(current - 1).getName(),
                ((TopicInfo) next.getSerializableExtra("topic_data")).getName());
    }

    @Test
    public void resultsListTheKeywordsVideos() throws Exception {
        stub.backend.BackendServer.ensureStarted();
        AppState.currentTag = "风景";
        SerachResultActivity activity = Robolectric.buildActivity(SerachResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SerachResultActivity.class)).setup().get();
        final ListView list = activity.findViewById(R.id.serachcolumnlisview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A count above the header count means that at least one keyword result row
                // arrived.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
    }

    @Test
    public void topicListShowsItsVideos() {
        // The topic is built locally with three entries, so this test needs no backend.
        ChannelInfo topic = new ChannelInfo();
        topic.setName("topic");
        topic.setSummary("summary");
        List<VideoInfo> videos = new LinkedList<VideoInfo>();
        for (int i = 1; i <= 3; i++) {
            VideoInfo v = new VideoInfo();
            v.setId(i);
            v.setVideoName("v" + i);
            videos.add(v);
        }
        topic.setEntries(videos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V4TopicListActivity.class);
        intent.putExtra("topic_data", topic);
        V4TopicListActivity activity = Robolectric.buildActivity(V4TopicListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.topic_list_view);
        // The adapter count equals the number of entries, one row per video.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
