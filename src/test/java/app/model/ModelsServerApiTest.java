/*
 * Robolectric tests that call ServerApi against the local BackendServer and check that each reply
 * parses into its model with the fields the app reads. Most tests take a typed response, expect
 * its position to be 1 and its list to be non-empty, then check each entry. The home index and
 * message tests take raw JSON instead and pass pieces of it to the model parsers.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrario.app.linggan.model.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.data.channelext.SpecialTopicResponse;
import app.model.data.channelext.TopicInfo;
import app.model.data.download.DownloadRecord;
import app.model.data.download.SoftVersionData;
import app.model.data.group.GroupEntry;
import app.model.data.group.HotSearchResponse;
import app.model.data.playlist.RingListData;
import app.model3.CommentItem;
import app.model3.ItemGroup;
import app.model3.MediaInfo;
import app.model3.SectionGroup;
import app.model3.ShareCard;
import app.model3.ShareList;
import app.model3.VideoGroup;
import app.model3.VideoListResponse;
import stub.backend.BackendServer;

/**
 * The models and parsers fed by ServerApi replies from the stand-in backend, one test per reply shape.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsServerApiTest {

    /**
     * Runs before every test so ServerApi has a backend to reach.
     */
    @Before
    public void startBackend() {
        BackendServer.ensureStarted();
    }

    @Test
    public void topSingEntriesCarryCoverPairAndVideoUrl() {
        RingListData data = ServerApi.getInstance().getTopSing();
        assertEquals(1, data.getPosition());
        assertFalse(data.getItems().isEmpty());
        for (VideoInfo v : data.getItems()) {
            String big = v.getPicUrlBig();
            // Each small picture URL must be the big one with "low" inserted as a path segment
            // before the file name, so /p/a.jpg gives /p/low/a.jpg.
            assertEquals(big.substring(0, big.lastIndexOf('/') + 1) + "low" + big.substring(big.lastIndexOf('/')), v.getPicUrl());
            assertTrue(v.getNetUrl().length() > 0);
            assertTrue(v.getVideoName().length() > 0);
        }
    }

    @Test
    public void hotSearchWordsLandInTitles() {
        HotSearchResponse hot = ServerApi.getInstance().getHotSearch();
        assertEquals(1, hot.getPosition());
        assertFalse(hot.getEntries().isEmpty());
        for (GroupEntry e : hot.getEntries()) {
            assertTrue(e.getTitle().length() > 0);
        }
    }

    @Test
    public void softVersionFillsDownloadRecord() {
        // Sets the version the backend will report, so the record's title, count and path must
        // match these three values. The URL only has to be non-empty, and force update must be 0.
        BackendServer.setSoftVersion("3.10", 310, "fixes");
        SoftVersionData data = ServerApi.getInstance().getSoftVersion("u1");
        assertEquals(1, data.getPosition());
        DownloadRecord r = data.getRecord();
        assertEquals("3.10", r.getTitle());
        assertEquals(310, r.getCount());
        assertEquals("fixes", r.getPath());
        assertTrue(r.getUrl().length() > 0);
        assertEquals(0, r.getForceUpdate());
    }

    @Test
    public void specialTopicsParseIntoTopicInfo() {
        SpecialTopicResponse res = ServerApi.getInstance().getSpecialTopic();
        assertEquals(1, res.getPosition());
        assertFalse(res.getChannels().isEmpty());
        for (TopicInfo t : res.getChannels()) {
            assertTrue(t.getKind() > 0);
            // Every topic needs a positive kind and a status of 1 or 2.
            assertTrue(t.getStatus() == 1 || t.getStatus() == 2);
            assertNotNull(t.getName());
            assertNotNull(t.getEntries());
        }
    }

    @Test
    public void everyHomeSectionParsesWithItsModel() throws Exception {
        // The home index is a JSON array "d" of sections, each with a type code in "a" and its
        // body in "b".
        JSONArray d = ServerApi.getInstance().getMainPageIndex().getJSONArray("d");
        int parsed = 0;
        for (int i = 0; i < d.length(); i++) {
            JSONObject b = d.getJSONObject(i).getJSONObject("b");
            // Each type code from 2 to 7 goes to its own model class, using the parse or fromJson
            // method that class has.
            switch (d.getJSONObject(i).getInt("a")) {
                case 2: {
                    ItemGroup g = new ItemGroup();
                    g.parseJson(b);
                    assertFalse(g.getItems().isEmpty());
                    break;
                }
                case 3: {
                    ShareCard c = new ShareCard();
                    c.fromJson(b);
                    assertTrue(c.getVideo().getNetUrl().length() > 0);
                    break;
                }
                case 4: {
                    VideoListResponse r = new VideoListResponse();
                    r.fromJson(b);
                    assertNotNull(r.getMessage());
                    assertFalse(r.getVideos().isEmpty());
                    break;
                }
                case 5: {
                    VideoGroup g = new VideoGroup();
                    g.fromJson(b);
                    List<CommentItem> items = g.getItems();
                    assertFalse(items.isEmpty());
                    assertTrue(items.get(0).getText().length() > 0);
                    assertTrue(items.get(0).getImageUrl().startsWith("http"));
                    break;
                }
                case 6: {
                    SectionGroup g = new SectionGroup();
                    g.parseJson(b);
                    assertFalse(g.getSections().isEmpty());
                    assertTrue(g.getSections().get(0).getTopicId() > 0);
                    break;
                }
                case 7: {
                    ShareList l = new ShareList();
                    l.fromJson(b);
                    assertFalse(l.getVideos().isEmpty());
                    break;
                }
                default:
                    // Unknown codes skip the counter through continue, so only the parsed sections
                    // are counted.
                    continue;
            }
            parsed++;
        }
        // The index must yield exactly six sections with codes 2 to 7, in any mix; sections with
        // other codes don't count.
        assertEquals(6, parsed);
    }

    @Test
    public void systemMessagesParseIntoMediaInfo() throws Exception {
        // Reads the first entry of "d" into MediaInfo, which must have an author, a summary, a
        // positive timestamp and the source "system".
        JSONObject res = ServerApi.getInstance().getMessageGet("LG_models_test", 0, 10, 3);
        JSONArray d = res.getJSONArray("d");
        assertTrue(d.length() > 0);
        MediaInfo m = new MediaInfo(d.getJSONObject(0));
        assertTrue(m.getAuthor().length() > 0);
        assertTrue(m.getSummary().length() > 0);
        assertTrue(m.getTimestamp() > 0);
        assertEquals("system", m.getSourceUrl());
    }
}
