/*
 * Starts MainActivity1 under Robolectric with native graphics and drives the home feed, the
 * ringback web tab and the open-screen popup against BackendServer. Results arrive from background
 * threads, so waitFor alternates between draining the main looper and sleeping until a condition
 * holds. find walks the view tree to locate lists by their adapter type. startMain, waitFor and
 * find are package-level statics that HomeTabsTest reuses. The ringback tests use reflection to
 * reach RingWebFragment's fields and to call the page bridge's methods directly.
 */
package app.ring.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.ui.MainActivity1;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.LoginUser;
import app.ring.adapter.FeedAdapter;
import app.ring.adapter.RingtoneListAdapter;
import stub.backend.BackendServer;

/**
 * Home feed, ringback web tab and open-screen popup, each reached from MainActivity1
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
    }

    static MainActivity1 startMain() {
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs whatever startup posted.
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms allow about twenty seconds. Each round idles the main looper before
        // checking, so results posted by worker threads are delivered first.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Depth-first, parent before children, adding every view of the type to out, including the
     * starting view itself. It returns out so the call can sit directly in a for loop.
     */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static RecyclerView feedList(MainActivity1 activity) {
        // Returns null until a RecyclerView with a FeedAdapter is attached, which waitFor treats
        // as not ready yet.
        for (RecyclerView list : find(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<RecyclerView>())) {
            if (list.getAdapter() instanceof FeedAdapter) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void feedShowsTheStandInSectionsAndFlow() throws Exception {
        final MainActivity1 activity = startMain();
        // More than seven rows means the header rows are in plus at least one flow item.
        waitFor("the feed", () -> feedList(activity) != null && feedList(activity).getAdapter().getItemCount() > 7);
        RecyclerView list = feedList(activity);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        // Row 0 is the banner; rows 1..6 follow the stand-in's home sections; the flow comes after.
        assertEquals(7, adapter.headerCount);
        assertEquals(adapter.TYPE_RECOMMEND, adapter.getItemViewType(1));
        assertEquals(adapter.TYPE_TOPIC, adapter.getItemViewType(2));
        assertEquals(adapter.TYPE_FOCUS, adapter.getItemViewType(3));
        assertEquals(adapter.TYPE_FREE, adapter.getItemViewType(6));
        assertEquals(adapter.TYPE_FLOW, adapter.getItemViewType(7));
        // Row 1 is created and bound by hand, without layout, just to collect the texts it shows.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        List<String> texts = new ArrayList<>();
        for (TextView text : find(row.itemView, TextView.class, new ArrayList<TextView>())) {
            texts.add(text.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("热门推荐"));
    }

    /** Opens the ringback tab and returns its free list once the stand-in's three rows are in. */
    private static ListView ringbackList(final MainActivity1 activity) throws Exception {
        // Waits until the ringback tab label is visible and the pager exists before clicking the
        // label.
        waitFor("the tabs", () -> activity.findViewById(R.id.cailingtext) != null
                && activity.findViewById(R.id.cailingtext).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.viewpager) != null);
        activity.findViewById(R.id.cailingtext).performClick();
        final ListView[] free = new ListView[1];
        waitFor("the free list", () -> {
            for (ListView list : find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>())) {
                // A list is accepted only once it holds exactly three rows, so an adapter that is
                // still empty or partly filled is passed over.
                if (list.getAdapter() instanceof RingtoneListAdapter && list.getAdapter().getCount() == 3) {
                    free[0] = list;
                }
            }
            return free[0] != null;
        });
        return free[0];
    }

    @Test
    public void ringbackTabListsFreeRingsAndAnswersThePageBridge() throws Exception {
        final MainActivity1 activity = startMain();
        ringbackList(activity);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The page bridge is registered under "android". Invoking it by reflection calls it the
        // way the page's script would, but on the test thread.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        assertNotNull(bridge);
        Method done = bridge.getClass().getMethod("onSetRingFinish", String.class, String.class, String.class);
        done.setAccessible(true);
        done.invoke(bridge, "1", "f1", "ok");
        // Idling lets the toast the callback posts show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置彩铃成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringbackAuditionAndOrderReachThePageWithTheServiceToken() throws Exception {
        final MainActivity1 activity = startMain();
        ListView list = ringbackList(activity);
        LoginUser user = new LoginUser();
        user.setOpenid("DT_13800000001");
        user.setLogin(true);
        // The audition and order clicks below run as this logged-in user.
        RingManager.loginUser = user;
        RingtoneListAdapter adapter = (RingtoneListAdapter) list.getAdapter();
        // The adapter keeps its owning fragment in a private field named "fragment".
        final RingWebFragment fragment = ReflectionHelpers.getField(adapter, "fragment");
        final WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        // The page (played here) has loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());

        // A null convertView makes getView build a fresh row. Row 0 is ringtone "f1" and row 1 is
        // "f2", as the expected script calls show.
        adapter.getView(0, null, list).findViewById(R.id.audition).performClick();
        // The call counts as finished once the fragment's loading flag clears and some script has
        // been evaluated on the page.
        waitFor("the audition call", () -> !fragment.loading && shadowOf(webView).getLastEvaluatedJavascript() != null);
        String ticket = ReflectionHelpers.getField(fragment, "ticket");
        // The expected token is fetched from ServerApi with the same ticket the fragment holds, so
        // the assertion follows the server's first "data" entry instead of a fixed string.
        String token = ServerApi.getInstance().getToken(ticket).getJSONArray("data").getString(0);
        assertEquals("LG.getAuditionToneUrl(\"f1\",\"" + token + "\")", shadowOf(webView).getLastEvaluatedJavascript());

        adapter.getView(1, null, list).findViewById(R.id.setring).performClick();
        waitFor("the order call", () -> !fragment.loading
                && shadowOf(webView).getLastEvaluatedJavascript().startsWith("LG.miguCrbtFreeOrder"));
        assertEquals("LG.miguCrbtFreeOrder(\"f2\",\"" + token + "\")", shadowOf(webView).getLastEvaluatedJavascript());

        // A ticket the backend stand-in never issued gets no token.
        String forged = new JSONObject(ticket).put("nonce", "0123456789abcdef").toString();
        // Changing only the nonce is enough for the server to reply without "data".
        assertFalse(ServerApi.getInstance().getToken(forged).has("data"));
    }

    @Test
    public void ringbackPreviewPreparesOffTheUiThreadAndALateLoginAfterTheScreenIsGoneIsDropped() throws Exception {
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class).setup();
        ListView list = ringbackList(controller.get());
        RingWebFragment fragment = ReflectionHelpers.getField(list.getAdapter(), "fragment");
        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        String url = "http://h/audition/f1.mp3";
        // Robolectric's MediaInfo(30000, 5000) gives the URL a 30-second duration and a 5-second
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 5000));
        // Position 0 marks a row as the one playing before the bridge asks for playback.
        fragment.playingPosition = 0;
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method play = bridge.getClass().getMethod("onPlayMusic", String.class, String.class);
        play.setAccessible(true);
        // SystemClock here is Robolectric's clock, which moves only while the looper runs delayed
        // work, so the difference measures time spent on the main looper.
        long before = SystemClock.uptimeMillis();
        play.invoke(bridge, "1", url);
        shadowOf(Looper.getMainLooper()).idle();
        // The stream's five seconds of preparing did not pass on the UI thread; it plays once ready.
        assertTrue(SystemClock.uptimeMillis() - before < 5000);
        // Advancing five seconds lets the delayed preparation complete and playback start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(fragment, "player")).isPlaying());

        // An order worker posts "log in" (message 7) after the screen has been destroyed.
        controller.pause().stop().destroy();
        // Drains every activity started so far, so the final check sees only what the message
        // below might start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        fragment.handler.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        // With the activity destroyed, the handler starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openScreenPopupFromKaiPingOpensItsVideo() throws Exception {
        // The first start downloads the KaiPingAD image; the popup shows on the next start.
        startMain();
        // The image's local path is adDir plus the file name derived from the ad path. A
        // ".download" file is the partial copy, so a non-empty image with no partial file means
        // the download completed.
        final File image = new File(RingManager.adDir + RingManager.getFileName("/ad/kaiping1.jpg"));
        final File partial = new File(image.getPath() + ".download");
        waitFor("the popup image", () -> image.length() > 0 && !partial.exists());
        // A second start of the activity finds the stored image and adds the popup fragment.
        final MainActivity1 activity = startMain();
        waitFor("the popup", () -> activity.actionFragment != null && activity.actionFragment.isAdded()
                && activity.actionFragment.getView() != null);
        View popup = activity.actionFragment.getView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv).getVisibility());
        // The countdown starts at "3".
        assertEquals("3", ((TextView) popup.findViewById(R.id.time)).getText().toString());
        // act_id 1, type video, ext_data 104: the tap fetches that video and opens the preview.
        popup.findViewById(R.id.iv).performClick();
        final Intent[] next = new Intent[1];
        waitFor("the preview", () -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Skips any started intents that are not for PreviewActivity3; waitFor retries until
            // one arrives.
            while (intent != null && (intent.getComponent() == null
                    || !PreviewActivity3.class.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        // The preview receives the video fetched for the popup's ext_data.
        assertEquals(104, ((VideoInfo) next[0].getSerializableExtra("VideoInfo")).getId());
    }
}
