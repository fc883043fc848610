package com.zenvivel.rings.linggan.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.MediaInfo;

/**
 * Unread message counts of the signed-in user (replies, likes, system notices), polled from
 * interface/v2/message_new_v2. Its reply is read as d {a replies, b likes, c system notices,
 * d [message items as in message_get_v2, each with "t" 1 reply | 2 like | 3 system]}; the items
 * wait in pendingItems until MainActivity1 has posted their notifications.
 */
public class UnreadCounter {

    public static List<MediaInfo> pendingItems = new CopyOnWriteArrayList<MediaInfo>();

    private static UnreadCounter instance;

    private int msgCount;
    private int zanCount;
    private int sysCount;

    public static synchronized UnreadCounter getInstance() {
        if (instance == null) {
            instance = new UnreadCounter();
        }
        return instance;
    }

    /**
     * Asks the server (on the calling thread) and reports whether anything is unread. Signed out
     * or on a failed reply the counts stay as they were and the answer is false.
     */
    public boolean hasNewMessages() {
        if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) {
            return false;
        }
        JSONObject response = ServerApi.getInstance().getMessageNew(RingManager.loginUser.getOpenid());
        if (response == null || response.optInt("r") != 1) {
            return false;
        }
        JSONObject data = response.optJSONObject("d");
        if (data == null) {
            return false;
        }
        msgCount = data.optInt("a");
        zanCount = data.optInt("b");
        sysCount = data.optInt("c");
        JSONArray items = data.optJSONArray("d");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject js = items.optJSONObject(i);
                MediaInfo info = new MediaInfo(js);
                info.setViewCount(js.optInt("t"));
                pendingItems.add(info);
            }
        }
        return msgCount + zanCount + sysCount > 0;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public int getSysCount() {
        return sysCount;
    }

    /**
     * Marks one kind as read: 1 replies, 2 likes, 3 system notices.
     */
    public void clearType(int type) {
        if (type == 1) {
            msgCount = 0;
        } else if (type == 2) {
            zanCount = 0;
        } else if (type == 3) {
            sysCount = 0;
        }
    }
}
