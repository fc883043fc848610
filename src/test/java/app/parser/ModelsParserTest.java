/*
 * Feeds hand-written JSON replies to the parsers and to the models that parse themselves, then
 * checks the fields each one fills. EntryParser.parseEntry is tried with a full entry and with
 * sparse ones. SectionGroup and VideoListResponse get section payloads, TagParser.parseTagList
 * gets a list holding one topic it must drop, and MediaInfo gets a full message item and one
 * without its nested parts. The JSON uses unquoted keys and single-quoted strings, which the
 * org.json reader accepts.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velrario.app.linggan.model.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.model.data.channelext.TopicInfo;
import app.model3.MediaInfo;
import app.model3.Section;
import app.model3.SectionGroup;
import app.model3.VideoListResponse;

/**
 * The reply shapes of API.md read by the parsers and the models that parse themselves (JSON text as the
 * stand-in backend serves it). Parsing needs no app start, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelsParserTest {

    /**
     * ENTRY is also nested inside the album, topic and message payloads below; only the fields
     * asserted in the first test are pinned down here.
     */
    private static final String ENTRY = "{a:7,b:'Rain',c:'Ann',d:'text',e:'http://h/v/c1.jpg',l:'3.2MB',m:'00:15',"
            + "n:'http://h/v/7.mp4',p:4,q:123456,r:99,s:5,t:6,u1:2,v1:3,w:-20,x:'http://h/s/7',z:8}";

    @Test
    public void entryFillsVideoInfoAndDerivesLowCover() throws Exception {
        VideoInfo v = EntryParser.parseEntry(new JSONObject(ENTRY));
        assertEquals(7, v.getId());
        assertEquals("Rain", v.getVideoName());
        assertEquals("Ann", v.getVideoAuthor());
        assertEquals("http://h/v/low/c1.jpg", v.getPicUrl());
        assertEquals("http://h/v/c1.jpg", v.getPicUrlBig());
        assertEquals("http://h/v/7.mp4", v.getNetUrl());
        assertEquals(99, v.getPreviewCount());
        // A negative "w" passes through unchanged.
        assertEquals(-20, v.getFavoriteCount());
        // The comment count comes from "u1", which is 2 here, and the file size from "q", which is
        // read as a long.
        assertEquals(2, v.getCommentCount());
        assertEquals(123456L, v.getFileSize());
    }

    @Test
    public void entryWithoutCoverKeepsOtherFields() throws Exception {
        VideoInfo v = EntryParser.parseEntry(new JSONObject("{a:3,b:'NoCover',n:'http://h/3.mp4'}"));
        // With no "e", the small cover is an empty string rather than null, and the name and video
        // URL still fill.
        assertEquals("", v.getPicUrl());
        assertEquals("NoCover", v.getVideoName());
        assertEquals("http://h/3.mp4", v.getNetUrl());

        VideoInfo bare = EntryParser.parseEntry(new JSONObject("{a:4,b:'Bare',e:'c4.jpg'}"));
        // A cover with no directory part gets no derived small cover, so getPicUrl stays empty
        // while the big picture keeps "c4.jpg" unchanged.
        assertEquals("", bare.getPicUrl());
        assertEquals("c4.jpg", bare.getPicUrlBig());
        assertEquals("Bare", bare.getVideoName());
    }

    @Test
    public void topicSectionStopsAtFirstBadCell() throws Exception {
        SectionGroup group = new SectionGroup();
        // The second cell has only "a", so parsing stops there and the valid third cell is never
        // reached; only topic 11 is kept.
        group.parseJson(new JSONObject("{a:'Topics',b:[{a:11,b:2,c:'Cats',d:'http://h/t.jpg'},{a:12},{a:13,b:1,c:'Dogs',d:'x'}]}"));
        assertEquals("Topics", group.getTitle());
        List<Section> sections = group.getSections();
        assertEquals(1, sections.size());
        assertEquals(11, sections.get(0).getTopicId());
        assertEquals("Cats", sections.get(0).getTitle());
        assertEquals("http://h/t.jpg", sections.get(0).getImageUrl());
    }

    @Test
    public void albumSectionWithoutKeywordHasEmptyMessage() throws Exception {
        VideoListResponse album = new VideoListResponse();
        album.fromJson(new JSONObject("{a:'Hot',b:[" + ENTRY + "]}"));
        // The section title "a" lands in status; with no keyword the message is "" rather than
        // null.
        assertEquals("Hot", album.getStatus());
        assertEquals("", album.getMessage());
        assertEquals("Rain", album.getVideos().get(0).getVideoName());
    }

    @Test
    public void topicWithoutRankIsDropped() throws Exception {
        JSONArray arr = new JSONArray("[{a:5,b:2,c:'Summer',d:'http://h/i.jpg',e:[" + ENTRY + "],f:'sum',g:1},"
                + "{a:6,b:1,c:'NoRank',d:'x',e:[],f:'s'}]");
        List<TopicInfo> topics = TagParser.parseTagList(arr);
        assertEquals(1, topics.size());
        TopicInfo t = topics.get(0);
        assertEquals(5, t.getKind());
        assertEquals(2, t.getStatus());
        assertEquals("Summer", t.getName());
        // The nested "e" array becomes the topic's entries, one VideoInfo per element.
        assertEquals(1, t.getEntries().size());
        assertEquals(1, t.getRank());
    }

    @Test
    public void messageItemReadsUserAndVideo() throws Exception {
        MediaInfo m = new MediaInfo(new JSONObject("{a:'m1',b:'comment',c:{a:'LG_2',b:'Bob',c:1,d:'http://h/b.png'},"
                + "d:'nice',e:'t',f:0,g:" + ENTRY + ",h:'2024-01-01',i:1700000000000}"));
        // The nested user "c" supplies the author from its "b" and the tags from its "d". The
        // item's own "b" becomes sourceUrl, "d" the summary, "i" the timestamp, and "g" is parsed
        // as the owner video.
        assertEquals("Bob", m.getAuthor());
        assertEquals("http://h/b.png", m.getTags());
        assertEquals("comment", m.getSourceUrl());
        assertEquals("nice", m.getSummary());
        assertEquals(1700000000000L, m.getTimestamp());
        assertEquals(7, m.getOwner().getId());
        // An item without "c" or "g" still constructs without throwing, and its owner is null
        // rather than an empty VideoInfo.
        MediaInfo broken = new MediaInfo(new JSONObject("{a:'m2',b:'res'}"));
        assertNull(broken.getOwner());
    }
}
