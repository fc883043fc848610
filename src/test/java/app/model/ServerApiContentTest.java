/*
 * Checks three ServerApi content calls against the in-process BackendServer: keyword search, the
 * home index together with the flow it names, and liking a video. Each test first calls
 * BackendServer.ensureStarted so that ServerApi requests reach a running server. All tests share
 * that server's state, so the like test reads the count before and after the like rather than
 * asserting a fixed value.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velrario.app.linggan.model.VideoInfo;

import app.model.data.search.RingList;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiContentTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
    }

    @Test
    public void keywordSearchReturnsOnlyMatchingVideos() {
        // The query matches exactly one video on the server, so getPosition and the item list both
        // report 1.
        RingList result = ServerApi.getInstance().getSearchDownloadByKey("烟花");
        assertEquals(1, result.getPosition());
        assertEquals(1, result.getItems().size());
        assertEquals("新年烟花", result.getItems().get(0).getVideoName());
        // A word with no match gives an empty item list, not null.
        assertTrue(ServerApi.getInstance().getSearchDownloadByKey("没有这个词").getItems().isEmpty());
    }

    @Test
    public void homeIndexNamesTheFlowThatPagesThroughTheCatalogue() throws Exception {
        JSONArray sections = ServerApi.getInstance().getMainPageIndex().getJSONArray("d");
        String flowKey = null;
        for (int i = 0; i < sections.length(); i++) {
            // The section whose "a" is 8 carries the key that getMainFlow expects, under "b"."b";
            // if no section matches, flowKey stays null.
            if (sections.getJSONObject(i).getInt("a") == 8) {
                flowKey = sections.getJSONObject(i).getJSONObject("b").getString("b");
            }
        }
        // FeedFragment starts the flow at a random page of 50: a page past the end starts over.
        JSONObject flow = ServerApi.getInstance().getMainFlow(flowKey, 7, 50);
        assertEquals(1, flow.getInt("r"));
        // More than twenty entries means the reply holds a full page, not a short or empty one.
        assertTrue(flow.getJSONArray("d").length() > 20);
    }

    @Test
    public void likeChangesTheVideosCount() {
        int before = ServerApi.getInstance().getVideoInfo("108").getZanCount();
        JSONObject like = ServerApi.getInstance().likeComment("DT_vip_zhou", "周大力", 1, "", "DT_vip_mei", 108, "", "res", "zan");
        VideoInfo after = ServerApi.getInstance().getVideoInfo("108");
        assertEquals(1, like.optInt("d"));
        // The reply's "d" of 1 goes with a count exactly one higher for video 108.
        assertEquals(before + 1, after.getZanCount());
        assertFalse(ServerApi.getInstance().getZanList("DT_vip_zhou", "res").optJSONArray("d").toString().isEmpty());
    }
}
