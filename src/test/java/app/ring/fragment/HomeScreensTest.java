package app.ring.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config2.RingManager;
import app.ring.adapter.FeedAdapter;
import app.ring.adapter.RingtoneListAdapter;
import stub.backend.BackendServer;

/**
 * J2 home feed, J4 ringback web tab and J5 open-screen popup, each reached from MainActivity1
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
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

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
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        List<String> texts = new ArrayList<>();
        for (TextView text : find(row.itemView, TextView.class, new ArrayList<TextView>())) {
            texts.add(text.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("热门推荐"));
    }

    @Test
    public void ringbackTabListsFreeRingsAndAnswersThePageBridge() throws Exception {
        final MainActivity1 activity = startMain();
        waitFor("the tabs", () -> activity.findViewById(R.id.cailingtext) != null
                && activity.findViewById(R.id.cailingtext).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.viewpager) != null);
        activity.findViewById(R.id.cailingtext).performClick();
        waitFor("the free list", () -> {
            for (ListView list : find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>())) {
                if (list.getAdapter() instanceof RingtoneListAdapter && list.getAdapter().getCount() == 3) {
                    return true;
                }
            }
            return false;
        });
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        assertNotNull(bridge);
        Method done = bridge.getClass().getMethod("onSetRingFinish", String.class, String.class, String.class);
        done.setAccessible(true);
        done.invoke(bridge, "1", "f1", "ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置彩铃成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openScreenPopupFromKaiPingOpensItsVideo() throws Exception {
        // The first start downloads the KaiPingAD image; the popup shows on the next start.
        startMain();
        final File image = new File(RingManager.adDir + RingManager.getFileName("/ad/kaiping1.jpg"));
        final File partial = new File(image.getPath() + ".download");
        waitFor("the popup image", () -> image.length() > 0 && !partial.exists());
        final MainActivity1 activity = startMain();
        waitFor("the popup", () -> activity.actionFragment != null && activity.actionFragment.isAdded()
                && activity.actionFragment.getView() != null);
        View popup = activity.actionFragment.getView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv).getVisibility());
        assertEquals("3", ((TextView) popup.findViewById(R.id.time)).getText().toString());
        // act_id 1, type video, ext_data 104: the tap fetches that video and opens the preview.
        popup.findViewById(R.id.iv).performClick();
        final Intent[] next = new Intent[1];
        waitFor("the preview", () -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !PreviewActivity3.class.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        assertEquals(104, ((VideoInfo) next[0].getSerializableExtra("VideoInfo")).getId());
    }
}
