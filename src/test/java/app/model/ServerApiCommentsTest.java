/*
 * Robolectric tests of comment calls through ServerApi against BackendServer, centered on one
 * user, ME. One test publishes a comment, finds it first in the root list, replies to it, and sees
 * the reply listed and a message for ME. The other checks that a like counts once per user and
 * that only the author's delete succeeds.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiCommentsTest {
    /**
     * Openid of the user who publishes the comments in both tests.
     */
    private static final String ME = "DT_13800000001";

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
    }

    @Test
    public void postedCommentAndReplyComeBackInTheLists() throws Exception {
        ServerApi api = ServerApi.getInstance();
        // The two tests use ids 115 and 116 so each starts with its own comment list; "d" of the
        // publish reply is the new comment's id.
        String id = api.commentPublish(ME, "设成铃声了", "阿杰", 115, 0, 1, "").getString("d");

        // The new comment is expected first in "b" of the root list, with its id in "a" and its
        // text in "c".
        JSONObject first = api.getCommentRoot(115, 0, 10, 1, ME).getJSONObject("d").getJSONArray("b").getJSONObject(0);
        assertEquals(id, first.getString("a"));
        assertEquals("设成铃声了", first.getString("c"));

        String replyId = api.commentReply("DT_vip_lin", "林小夏", 1, "", ME, "阿杰", 0, "", 115, 1, id, "同款", id).getString("d");
        JSONArray replies = api.getCommentSmall(115, id, 0, 10, ME).getJSONArray("d");
        assertEquals(replyId, replies.getJSONObject(0).getString("a"));
        assertEquals(ME, replies.getJSONObject(0).getJSONObject("d").getString("a"));
        // The replied-to user gets a reply message.
        assertEquals("同款", api.getMessageGet(ME, 0, 10, 1).getJSONArray("d").getJSONObject(0).getString("d"));
    }

    @Test
    public void commentLikeCountsOnceAndOnlyTheAuthorDeletes() throws Exception {
        ServerApi api = ServerApi.getInstance();
        String id = api.commentPublish(ME, "好听", "阿杰", 116, 0, 1, "").getString("d");

        // Liking twice as the same user returns 1 and then 0 in "d", and the listing then shows 1
        // in both "f" and "i".
        assertEquals(1, api.likeComment("DT_vip_zhou", "周大力", 1, "", ME, 116, id, "comment", "zan").getInt("d"));
        assertEquals(0, api.likeComment("DT_vip_zhou", "周大力", 1, "", ME, 116, id, "comment", "zan").getInt("d"));
        JSONObject listed = api.getCommentRoot(116, 0, 10, 1, "DT_vip_zhou").getJSONObject("d").getJSONArray("b").getJSONObject(0);
        assertEquals(1, listed.getInt("f"));
        assertEquals(1, listed.getInt("i"));

        // Another user's delete gets r 0; the author's delete gets r 1, after which the root
        // list's "a" field is 0.
        assertEquals(0, api.deleteComment(116, "DT_vip_zhou", id).getInt("r"));
        assertEquals(1, api.deleteComment(116, ME, id).getInt("r"));
        assertEquals(0, api.getCommentRoot(116, 0, 10, 1, ME).getJSONObject("d").getInt("a"));
    }
}
