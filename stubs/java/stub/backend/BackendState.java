/*
 * Keeps all of an imitation app backend's state in memory and builds each endpoint's JSON reply
 * from the request and that state. The constructor loads version info, users, follows, videos and
 * comments with their replies from the seed JSON once; later calls change only these maps, lists
 * and counters. Replies share one envelope: ok sets r to 1, e to an empty string and d when given,
 * while fail sets the given r, a message in e and an empty d. The methods that build replies are
 * declared synchronized on this object, while helpers such as entry, search and messagesOf take no
 * lock of their own. File sizes and URLs come from the BackendMedia passed in, and uploaded chunks
 * and images are written into its upload directory.
 */
package stub.backend;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-memory state of the stand-in backend (stub.backend.BackendServer) and the reply of
 * every endpoint, computed from the request and this state. Seeded from backend/seed.json.
 */
class BackendState {
    static final String FILES = "http://www.ringapp.example:8080/files/";
    static final String UPLOAD_FILES = "http://upload.example:8080/files/upload/";
    static final String WEB = "http://www.ringapp.example:8080/";

    final JSONObject seed;
    final BackendMedia media;

    final Map<Integer, Video> videos = new LinkedHashMap<Integer, Video>();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    final Map<String, LinkedList<Integer>> collects = new HashMap<String, LinkedList<Integer>>();
    final Map<String, LinkedList<Integer>> downloads = new HashMap<String, LinkedList<Integer>>();
    final List<Comment> comments = new ArrayList<Comment>();
    final Map<String, List<Msg>> messages = new HashMap<String, List<Msg>>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    final Map<String, Integer> packets = new HashMap<String, Integer>();
    final Map<String, Integer> balances = new HashMap<String, Integer>();
    final Map<String, List<JSONObject>> changes = new HashMap<String, List<JSONObject>>();
    final Map<String, List<JSONObject>> draws = new HashMap<String, List<JSONObject>>();
    final Map<String, String> wxUnions = new HashMap<String, String>();
    final Set<String> devices = new LinkedHashSet<String>();
    final Map<String, Long> uploadReceived = new HashMap<String, Long>();
    final Map<String, Integer> adClicks = new HashMap<String, Integer>();
    final Map<String, JSONObject> tickets = new HashMap<String, JSONObject>();

    String versionName;
    int versionCode;
    String versionDescription;

    private int nextAnonId = 10001;
    private int nextVideoId = 1001;
    private int nextCommentId = 1;
    private int nextMsgId = 1;
    private int nextPacket = 0;
    private int nextUpload = 1;
    private final Random random = new Random(20240501L);

    static class Video {
        int id, category, price, preview, download, share, call;
        String name, author, owner, content, duration, fileUrl;
        List<String> tags = new ArrayList<String>();
        Set<String> likers = new LinkedHashSet<String>();
    }

    static class User {
        String id, nickname, birthday = "", info = "", intro = "", avatar, bg, phone = "";
        String vipName = "", vipPassword = "";
        int sex, vip, gold;
    }

    static class Comment {
        String id, root, extra = "", text;
        int video, floor;
        long time;
        JSONObject user, other;
        Set<String> likers = new LinkedHashSet<String>();
    }

    static class Msg {
        String id, kind, text, title;
        int type, videoId;
        long time;
        boolean read, notified;
        JSONObject from;
    }

    BackendState(JSONObject seed, BackendMedia media) throws JSONException {
        this.seed = seed;
        this.media = media;
        JSONObject sv = seed.getJSONObject("softVersion");
        if (sv.optString("newerName").length() > 0) {
            setVersion(sv.getString("newerName"), sv.getInt("newerCode"), sv.optString("newerDescription"));
        } else {
            setVersion(sv.getString("name"), sv.getInt("code"), sv.optString("description"));
        }
        JSONArray us = seed.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject o = us.getJSONObject(i);
            User u = newUser(o.getString("id"), o.getString("nickname"));
            u.sex = o.optInt("sex");
            u.birthday = o.optString("birthday");
            u.info = o.optString("info");
            u.intro = o.optString("intro");
            u.vip = o.optInt("vip");
            u.vipName = o.optString("vipName");
            u.vipPassword = o.optString("vipPassword");
            u.phone = o.optString("phone");
            u.gold = o.optInt("gold");
        }
        JSONArray fs = seed.getJSONArray("follows");
        for (int i = 0; i < fs.length(); i++) {
            followsOf(fs.getJSONArray(i).getString(0)).add(fs.getJSONArray(i).getString(1));
        }
        JSONArray vs = seed.getJSONArray("videos");
        for (int i = 0; i < vs.length(); i++) {
            JSONObject o = vs.getJSONObject(i);
            Video v = new Video();
            v.id = o.getInt("id");
            v.name = o.getString("name");
            v.author = o.getString("author");
            v.owner = o.optString("owner");
            v.content = o.optString("content");
            v.category = o.optInt("category");
            v.price = o.optInt("price");
            v.duration = o.optString("duration");
            v.preview = o.optInt("preview");
            v.download = o.optInt("download");
            v.share = o.optInt("share");
            v.call = o.optInt("call");
            JSONArray tags = o.optJSONArray("tags");
            for (int t = 0; tags != null && t < tags.length(); t++) {
                v.tags.add(tags.getString(t));
            }
            videos.put(v.id, v);
        }
        JSONArray cs = seed.getJSONArray("comments");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject o = cs.getJSONObject(i);
            Comment root = addComment(o.getInt("video"), userRef(o.getString("user")), o.getString("text"), null, null, "");
            JSONArray rs = o.optJSONArray("replies");
            for (int r = 0; rs != null && r < rs.length(); r++) {
                JSONObject ro = rs.getJSONObject(r);
                addComment(root.video, userRef(ro.getString("user")), ro.getString("text"), root.id, root.user, root.id);
            }
        }
    }

    void setVersion(String name, int code, String description) {
        versionName = name;
        versionCode = code;
        versionDescription = description;
    }

    // ---------- helpers ----------

    User newUser(String id, String nickname) {
        User u = new User();
        u.id = id;
        u.nickname = nickname;
        u.avatar = FILES + "avatar/" + safe(id) + ".jpg";
        u.bg = FILES + "bg/" + safe(id) + ".jpg";
        users.put(id, u);
        return u;
    }

    static String safe(String s) {
        return s.replaceAll("[^A-Za-z0-9_]", "_");
    }

    Set<String> followsOf(String id) {
        Set<String> s = follows.get(id);
        if (s == null) {
            s = new LinkedHashSet<String>();
            follows.put(id, s);
        }
        return s;
    }

    static LinkedList<Integer> listOf(Map<String, LinkedList<Integer>> map, String id) {
        LinkedList<Integer> l = map.get(id);
        if (l == null) {
            l = new LinkedList<Integer>();
            map.put(id, l);
        }
        return l;
    }

    JSONObject userRef(String id) throws JSONException {
        User u = users.get(id);
        JSONObject o = new JSONObject();
        o.put("a", id);
        o.put("b", u == null ? "" : u.nickname);
        o.put("c", u == null ? 0 : u.vip);
        o.put("d", u == null ? "" : u.avatar);
        return o;
    }

    static JSONObject ok(Object d) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("r", 1);
        o.put("e", "");
        if (d != null) {
            o.put("d", d);
        }
        return o;
    }

    static JSONObject fail(int r, String e) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("r", r);
        o.put("e", e);
        o.put("d", "");
        return o;
    }

    JSONObject entry(Video v) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("a", v.id);
        o.put("b", v.name);
        o.put("c", v.author);
        o.put("d", v.content);
        o.put("e", FILES + "cover/v" + v.id + ".jpg");
        long size = v.fileUrl != null ? uploadedLength(v.fileUrl) : media.video(v.id).length();
        o.put("l", size >= 1048576 ? String.format(Locale.US, "%.1fM", size / 1048576.0)
                : String.format(Locale.US, "%.1fK", size / 1024.0));
        o.put("m", v.duration);
        o.put("n", v.fileUrl != null ? v.fileUrl : FILES + "video/v" + v.id + ".mp4");
        o.put("p", v.likers.size());
        o.put("q", size);
        o.put("r", v.preview);
        o.put("s", v.download);
        o.put("t", v.share);
        o.put("u1", commentCount(v.id));
        o.put("v1", v.likers.size());
        o.put("w", v.price);
        o.put("x", v.owner);
        o.put("z", v.call);
        return o;
    }

    long uploadedLength(String url) {
        return new File(media.uploadDir(), url.substring(url.lastIndexOf('/') + 1)).length();
    }

    JSONArray entries(List<Video> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Video v : list) {
            a.put(entry(v));
        }
        return a;
    }

    JSONObject userJson(User u) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("a", u.id);
        o.put("b", u.avatar);
        o.put("c", u.nickname);
        o.put("d", u.sex);
        o.put("e", u.birthday);
        o.put("f", u.info);
        o.put("g", u.intro);
        o.put("h", u.bg);
        o.put("i", u.vip);
        JSONObject j = new JSONObject();
        j.put("a", fansOf(u.id).size());
        int zan = 0;
        for (Video v : videos.values()) {
            if (u.id.equals(v.owner)) {
                zan += v.likers.size();
            }
        }
        j.put("b", zan);
        o.put("j", j);
        return o;
    }

    List<String> fansOf(String id) {
        List<String> fans = new ArrayList<String>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(id)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    JSONArray usersJson(Iterable<String> ids) throws JSONException {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            User u = users.get(id);
            if (u != null) {
                a.put(userJson(u));
            }
        }
        return a;
    }

    int commentCount(int video) {
        int n = 0;
        for (Comment c : comments) {
            if (c.video == video) {
                n++;
            }
        }
        return n;
    }

    boolean matches(Video v, String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (v.name.toLowerCase(Locale.ROOT).contains(k) || v.author.toLowerCase(Locale.ROOT).contains(k)
                || v.content.toLowerCase(Locale.ROOT).contains(k)) {
            return true;
        }
        for (String t : v.tags) {
            if (t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    List<Video> tagged(String tag) {
        List<Video> l = new ArrayList<Video>();
        for (Video v : videos.values()) {
            if (v.tags.contains(tag)) {
                l.add(v);
            }
        }
        return l;
    }

    List<Video> byIds(JSONArray ids) {
        List<Video> l = new ArrayList<Video>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Video v = videos.get(ids.optInt(i));
            if (v != null) {
                l.add(v);
            }
        }
        return l;
    }

    static <T> List<T> page(List<T> all, int index, int size) {
        if (size <= 0 || index < 0) {
            return new ArrayList<T>();
        }
        int from = index * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static String now(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t));
    }

    Comment addComment(int video, JSONObject user, String text, String root, JSONObject other, String extra) {
        Comment c = new Comment();
        c.id = String.valueOf(nextCommentId++);
        c.video = video;
        c.user = user;
        c.text = text;
        c.root = root;
        c.other = other;
        c.extra = extra == null ? "" : extra;
        c.time = System.currentTimeMillis();
        int floor = 0;
        for (Comment o : comments) {
            if (o.video == video && o.root == null) {
                floor++;
            }
        }
        c.floor = root == null ? floor + 1 : 0;
        comments.add(c);
        return c;
    }

    Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    List<Comment> replies(String rootId) {
        List<Comment> l = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (rootId.equals(c.root)) {
                l.add(c);
            }
        }
        return l;
    }

    JSONObject replyJson(Comment c, String uid) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("a", c.id);
        o.put("b", c.user);
        o.put("c", c.text);
        o.put("d", c.other);
        o.put("f", c.likers.size());
        o.put("g", String.valueOf(c.time));
        o.put("h", c.extra);
        o.put("i", c.likers.contains(uid) ? 1 : 0);
        return o;
    }

    void addMessage(String to, int type, String kind, JSONObject from, String text, int videoId) {
        if (to == null || to.length() == 0 || (from != null && to.equals(from.optString("a")))) {
            return;
        }
        Msg m = new Msg();
        m.id = String.valueOf(nextMsgId++);
        m.type = type;
        m.kind = kind;
        m.from = from;
        m.text = text;
        m.videoId = videoId;
        Video v = videos.get(videoId);
        m.title = v == null ? "" : v.name;
        m.time = System.currentTimeMillis();
        messagesOf(to).add(0, m);
    }

    List<Msg> messagesOf(String uid) {
        List<Msg> l = messages.get(uid);
        if (l == null) {
            l = new ArrayList<Msg>();
            messages.put(uid, l);
            JSONArray sys = seed.optJSONArray("systemMessages");
            for (int i = 0; sys != null && i < sys.length(); i++) {
                JSONObject s = sys.optJSONObject(i);
                Msg m = new Msg();
                m.id = String.valueOf(nextMsgId++);
                m.type = 3;
                m.kind = "system";
                try {
                    m.from = new JSONObject().put("a", "system").put("b", "铃感小助手").put("c", 0)
                            .put("d", FILES + "avatar/system.jpg");
                } catch (JSONException e) {
                    m.from = new JSONObject();
                }
                m.text = s.optString("text");
                m.videoId = s.optInt("video");
                Video v = videos.get(m.videoId);
                m.title = v == null ? "" : v.name;
                m.time = System.currentTimeMillis();
                l.add(m);
            }
        }
        return l;
    }

    String uidFromJsonText(String text) {
        try {
            return new JSONObject(text).optString("a");
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }

    String orderId() {
        StringBuilder b = new StringBuilder(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        while (b.length() < 17) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    // ---------- GET on port 80 ----------

    synchronized JSONObject hotSearch() throws JSONException {
        JSONArray a = new JSONArray();
        JSONArray words = seed.getJSONArray("hotSearch");
        for (int i = 0; i < words.length(); i++) {
            a.put(new JSONObject().put("a", words.getString(i)));
        }
        return ok(a);
    }

    synchronized JSONObject recKeywords() throws JSONException {
        JSONArray a = new JSONArray();
        JSONArray words = seed.getJSONArray("recKeywords");
        for (int i = 0; i < words.length(); i++) {
            JSONObject w = words.getJSONObject(i);
            a.put(new JSONObject().put("a", i + 1).put("b", w.getString("word")).put("c", w.getInt("type")));
        }
        return ok(a);
    }

    synchronized JSONObject mainPageIndex() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray home = seed.getJSONArray("home");
        for (int i = 0; i < home.length(); i++) {
            JSONObject s = home.getJSONObject(i);
            int type = s.getInt("type");
            JSONObject b = new JSONObject();
            b.put("a", s.optString("title"));
            switch (type) {
                case 3:
                    b.put("b", entry(videos.get(s.getInt("video"))));
                    break;
                case 4:
                    b.put("b", entries(byIds(s.optJSONArray("videos"))));
                    b.put("c", s.optString("keyword"));
                    break;
                case 5: {
                    JSONArray words = new JSONArray();
                    JSONArray ws = s.getJSONArray("words");
                    for (int w = 0; w < ws.length(); w++) {
                        List<Video> hit = search(ws.getString(w));
                        String img = hit.isEmpty() ? FILES + "word/" + w + ".jpg" : FILES + "cover/v" + hit.get(0).id + ".jpg";
                        words.put(new JSONObject().put("a", ws.getString(w)).put("b", img));
                    }
                    b.put("b", words);
                    break;
                }
                case 6: {
                    JSONArray items = new JSONArray();
                    JSONArray ids = s.getJSONArray("topics");
                    for (int t = 0; t < ids.length(); t++) {
                        JSONObject topic = topic(ids.getInt(t));
                        if (topic != null) {
                            items.put(new JSONObject().put("a", topic.getInt("id")).put("b", topic.getInt("status"))
                                    .put("c", topic.getString("name")).put("d", FILES + "topic/" + topic.getInt("id") + ".jpg"));
                        }
                    }
                    b.put("b", items);
                    break;
                }
                case 8:
                    b.put("b", seed.getString("homeFlowKey"));
                    break;
                default:
                    b.put("b", entries(byIds(s.optJSONArray("videos"))));
                    break;
            }
            out.put(new JSONObject().put("a", type).put("b", b));
        }
        return ok(out);
    }

    JSONObject topic(int id) {
        JSONArray topics = seed.optJSONArray("topics");
        for (int i = 0; topics != null && i < topics.length(); i++) {
            if (topics.optJSONObject(i).optInt("id") == id) {
                return topics.optJSONObject(i);
            }
        }
        return null;
    }

    synchronized JSONObject softVersion() throws JSONException {
        JSONObject d = new JSONObject();
        d.put("a", versionName);
        d.put("b", FILES + "apk/" + media.apk(versionName).getName());
        d.put("c", media.apk(versionName).length());
        d.put("d", versionDescription);
        d.put("e", versionCode);
        return ok(d);
    }

    synchronized JSONObject specialBanner() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray bs = seed.getJSONArray("banners");
        for (int i = 0; i < bs.length(); i++) {
            JSONObject b = bs.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("g", b.optBoolean("ad") ? 2 : 1);
            o.put("a", b.getInt("id"));
            o.put("b", b.getInt("status"));
            o.put("c", b.getString("name"));
            o.put("d", FILES + "banner/" + b.getInt("id") + ".jpg");
            o.put("e", entries(b.getString("tag").length() == 0 ? new ArrayList<Video>() : tagged(b.getString("tag"))));
            o.put("f", b.optString("summary"));
            out.put(o);
        }
        return ok(out);
    }

    synchronized JSONObject specialTopic() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ts = seed.getJSONArray("topics");
        for (int i = 0; i < ts.length(); i++) {
            JSONObject t = ts.getJSONObject(i);
            out.put(new JSONObject().put("a", t.getInt("id")).put("b", t.getInt("status")).put("c", t.getString("name"))
                    .put("d", FILES + "topic/" + t.getInt("id") + ".jpg").put("e", entries(tagged(t.getString("tag"))))
                    .put("f", t.optString("summary")).put("g", t.optInt("rank")));
        }
        return ok(out);
    }

    synchronized JSONObject topSing() throws JSONException {
        List<Video> l = new ArrayList<Video>(videos.values());
        Collections.sort(l, (x, y) -> Integer.compare(y.preview, x.preview));
        return ok(entries(l.subList(0, Math.min(10, l.size()))));
    }

    synchronized JSONObject goldOrder() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray gs = seed.getJSONArray("goldItems");
        for (int i = 0; i < gs.length(); i++) {
            JSONObject g = gs.getJSONObject(i);
            out.put(new JSONObject().put("a", g.getInt("code")).put("b", g.getString("name"))
                    .put("c", FILES + "gold/" + g.getInt("code") + ".jpg").put("d", g.getInt("fee"))
                    .put("e", g.getInt("gold")).put("f", g.getInt("type")));
        }
        return ok(out);
    }

    JSONObject musicJson(JSONObject m) throws JSONException {
        File f = media.music(m.getString("id"), m.optInt("freq", 440), m.optInt("seconds", 6));
        return new JSONObject().put("a", m.getString("id")).put("b", m.getString("name")).put("c", m.getString("singer"))
                .put("d", "").put("e", FILES + "music/cover/" + m.getString("id") + ".jpg")
                .put("f", FILES + "music/" + m.getString("id") + ".aac").put("g", String.valueOf(f.length()))
                .put("h", String.valueOf(m.optInt("seconds", 6))).put("i", "");
    }

    synchronized JSONObject tempBgmMusic() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ms = seed.getJSONArray("music");
        for (int i = 0; i < ms.length(); i++) {
            out.put(musicJson(ms.getJSONObject(i)));
        }
        return ok(out);
    }

    synchronized JSONObject kaiPing() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ks = seed.getJSONArray("kaiping");
        for (int i = 0; i < ks.length(); i++) {
            JSONObject k = ks.getJSONObject(i);
            JSONObject data = new JSONObject().put("act", k.optString("act")).put("type", k.optString("type"))
                    .put("ext_data", k.optString("ext_data"));
            out.put(new JSONObject().put("id", k.getInt("id")).put("act_id", k.getInt("act_id"))
                    .put("show_time", k.getInt("show_time")).put("content", FILES + "ad/kaiping" + k.getInt("id") + ".jpg")
                    .put("content_size", String.valueOf(media.imageFor("ad/kaiping" + k.getInt("id") + ".jpg").length()))
                    .put("title", k.optString("title")).put("data", data));
        }
        return ok(out);
    }

    // ---------- accounts ----------

    synchronized JSONObject anonyLogin(JSONObject q) throws JSONException {
        devices.add(q.optString("a"));
        return ok(new JSONObject().put("a", nextAnonId++));
    }

    synchronized JSONObject getSmsCode(JSONObject q) throws JSONException {
        String phone = q.optString("a");
        if (!phone.matches("1\\d{10}")) {
            return fail(0, "手机号格式错误");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok(null);
    }

    synchronized JSONObject register(JSONObject q) throws JSONException {
        String account = q.optString("a");
        String phone = q.optString("b");
        if (account.length() == 0) {
            return fail(0, "账号为空");
        }
        if (phone.length() > 0) {
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(q.optString("d"))) {
                return fail(-1, "验证码错误");
            }
            smsCodes.remove(phone);
        }
        if (!users.containsKey(account)) {
            String name = phone.length() > 0 ? phone.substring(0, 3) + "****" + phone.substring(7) : account;
            User u = newUser(account, name);
            u.phone = phone;
        }
        return ok(1);
    }

    synchronized JSONObject login(JSONObject q) throws JSONException {
        return users.containsKey(q.optString("a")) ? ok(null) : fail(0, "账号不存在");
    }

    synchronized JSONObject userInfo(JSONObject q) throws JSONException {
        User u = users.get(q.optString("a"));
        return u == null ? fail(0, "用户不存在") : ok(userJson(u));
    }

    synchronized JSONObject vipLogin(JSONObject q) throws JSONException {
        for (User u : users.values()) {
            if (u.vipName.length() > 0 && u.vipName.equals(q.optString("a")) && u.vipPassword.equals(q.optString("b"))) {
                return ok(new JSONObject().put("a", u.id).put("b", u.vip));
            }
        }
        return fail(0, "用户名或密码错误");
    }

    synchronized JSONObject saveUserInfo(JSONObject q) throws JSONException {
        User u = users.get(q.optString("a"));
        if (u == null) {
            return fail(0, "用户不存在");
        }
        JSONArray words = seed.optJSONArray("sensitiveWords");
        for (int i = 0; words != null && i < words.length(); i++) {
            String w = words.getString(i);
            if (q.optString("c").contains(w) || q.optString("f").contains(w) || q.optString("g").contains(w)) {
                return fail(-2, "含有敏感词");
            }
        }
        if (q.optString("b").length() > 0) {
            u.avatar = q.optString("b");
        }
        if (q.optString("c").length() > 0) {
            u.nickname = q.optString("c");
        }
        u.sex = q.optInt("d", u.sex);
        u.birthday = q.optString("e");
        u.info = q.optString("f");
        u.intro = q.optString("g");
        if (q.optString("h").length() > 0) {
            u.bg = q.optString("h");
        }
        return ok(null);
    }

    synchronized JSONObject saveWxUnion(JSONObject q) throws JSONException {
        wxUnions.put(q.optString("a"), q.optString("b"));
        return ok(null);
    }

    synchronized JSONObject vUserList() throws JSONException {
        List<String> ids = new ArrayList<String>();
        for (User u : users.values()) {
            if (u.vip == 1) {
                ids.add(u.id);
            }
        }
        return ok(usersJson(ids));
    }

    synchronized JSONObject userFollows(JSONObject q) throws JSONException {
        return ok(usersJson(followsOf(q.optString("a"))));
    }

    synchronized JSONObject userFans(JSONObject q) throws JSONException {
        return ok(usersJson(fansOf(q.optString("a"))));
    }

    synchronized JSONObject followOp(JSONObject q) throws JSONException {
        String me = q.optString("a");
        String other = q.optString("b");
        if (!users.containsKey(me)) {
            return fail(-1, "请先登录");
        }
        if (!users.containsKey(other) || me.equals(other)) {
            return fail(0, "用户不存在");
        }
        if ("follow".equals(q.optString("c"))) {
            followsOf(me).add(other);
        } else {
            followsOf(me).remove(other);
        }
        return ok(null);
    }

    // ---------- content ----------

    List<Video> search(String key) {
        List<Video> l = new ArrayList<Video>();
        if (key.trim().length() == 0) {
            return l;
        }
        for (Video v : videos.values()) {
            if (matches(v, key.trim())) {
                l.add(v);
            }
        }
        return l;
    }

    synchronized JSONObject searchDownload(JSONObject q) throws JSONException {
        List<Video> l = new ArrayList<Video>();
        int category = q.optInt("c");
        for (Video v : videos.values()) {
            if (category == 0 || v.category == category) {
                l.add(v);
            }
        }
        return ok(entries(page(l, Math.max(1, q.optInt("a")) - 1, q.optInt("b"))));
    }

    /** A flow page past the end starts over from the first page (the feed starts at a random page). */
    synchronized JSONObject searchDownloadMain(JSONObject q) throws JSONException {
        String key = q.optString("a");
        List<Video> l = key.equals(seed.getString("homeFlowKey")) ? new ArrayList<Video>(videos.values()) : tagged(key);
        int size = q.optInt("c");
        if (l.isEmpty() || size <= 0) {
            return ok(new JSONArray());
        }
        int pages = (l.size() + size - 1) / size;
        int p = Math.floorMod(Math.max(1, q.optInt("b")) - 1, pages);
        return ok(entries(page(l, p, size)));
    }

    synchronized JSONObject searchDownloadByKey(JSONObject q) throws JSONException {
        return ok(entries(search(q.optString("a"))));
    }

    synchronized JSONObject videoInfo(JSONObject q) throws JSONException {
        Video v = videos.get(q.optInt("a", -1));
        return v == null ? fail(0, "视频不存在") : ok(entry(v));
    }

    List<Video> ownedBy(String uid) {
        List<Video> l = new ArrayList<Video>();
        for (Video v : videos.values()) {
            if (uid.equals(v.owner)) {
                l.add(0, v);
            }
        }
        return l;
    }

    synchronized JSONObject userUpload(JSONObject q) throws JSONException {
        return ok(entries(ownedBy(q.optString("a"))));
    }

    synchronized JSONObject userContent(JSONObject q) throws JSONException {
        String uid = q.optString("a");
        String type = q.optString("b");
        List<Video> l;
        if ("TYPE_UPLOAD".equals(type)) {
            l = ownedBy(uid);
        } else if ("TYPE_COLLECT".equals(type) || "TYPE_DOWNLOAD".equals(type)) {
            l = new ArrayList<Video>();
            for (Integer id : listOf("TYPE_COLLECT".equals(type) ? collects : downloads, uid)) {
                if (videos.containsKey(id)) {
                    l.add(videos.get(id));
                }
            }
        } else {
            return fail(0, "类型错误");
        }
        return ok(entries(page(l, q.optInt("c"), q.optInt("d"))));
    }

    synchronized JSONObject opUserContent(JSONObject q) throws JSONException {
        String uid = q.optString("a");
        int id = q.optInt("b");
        String type = q.optString("c");
        if (!users.containsKey(uid)) {
            return fail(-1, "请先登录");
        }
        if (!videos.containsKey(id) || !("TYPE_COLLECT".equals(type) || "TYPE_DOWNLOAD".equals(type))) {
            return fail(0, "参数错误");
        }
        LinkedList<Integer> l = listOf("TYPE_COLLECT".equals(type) ? collects : downloads, uid);
        l.remove(Integer.valueOf(id));
        if ("ADD".equals(q.optString("d"))) {
            l.addFirst(id);
        }
        return ok(null);
    }

    synchronized JSONObject zanList(JSONObject q) throws JSONException {
        String uid = q.optString("a");
        JSONArray a = new JSONArray();
        if ("res".equals(q.optString("b"))) {
            for (Video v : videos.values()) {
                if (v.likers.contains(uid)) {
                    a.put(v.id);
                }
            }
        } else {
            for (Comment c : comments) {
                if (c.likers.contains(uid)) {
                    a.put(Integer.parseInt(c.id));
                }
            }
        }
        return ok(a);
    }

    synchronized JSONObject countPreview(JSONObject q, boolean download) throws JSONException {
        Video v = videos.get(q.optInt("a", -1));
        if (v == null) {
            return fail(0, "视频不存在");
        }
        if (download) {
            v.download++;
        } else {
            v.preview++;
        }
        return ok(null);
    }

    synchronized JSONObject bgmMusicByKey(JSONObject q) throws JSONException {
        String key = q.optString("a").trim();
        JSONArray out = new JSONArray();
        JSONArray ms = seed.getJSONArray("music");
        for (int i = 0; key.length() > 0 && i < ms.length(); i++) {
            JSONObject m = ms.getJSONObject(i);
            if (m.getString("name").contains(key) || m.getString("singer").contains(key)) {
                out.put(musicJson(m));
            }
        }
        return ok(out);
    }

    synchronized JSONObject udCaller() throws JSONException {
        JSONObject u = seed.getJSONObject("udCaller");
        media.phoneHeadZip(seed.getJSONArray("phoneHeaders"), u.getInt("code"));
        return ok(new JSONObject().put("a", u.getInt("code")).put("b", u.getString("version"))
                .put("c", FILES + "db/phone_head_" + u.getInt("code") + ".db.zip"));
    }

    synchronized JSONObject genShareCode(JSONObject q) throws JSONException {
        Video v = videos.get(q.optInt("b", -1));
        if (v == null) {
            return fail(0, "视频不存在");
        }
        v.share++;
        return ok(v.fileUrl != null ? v.fileUrl : FILES + "video/v" + v.id + ".mp4");
    }

    synchronized JSONObject checkUserContent(JSONObject q) throws JSONException {
        return users.containsKey(q.optString("a")) ? ok(ownedBy(q.optString("a")).size()) : fail(0, "用户不存在");
    }

    // ---------- comments ----------

    synchronized JSONObject commentGet(JSONObject q) throws JSONException {
        int video = q.optInt("a");
        if (!videos.containsKey(video)) {
            return fail(0, "视频不存在");
        }
        String uid = q.optString("e");
        List<Comment> roots = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.video == video && c.root == null) {
                roots.add(0, c);
            }
        }
        JSONArray b = new JSONArray();
        for (Comment c : page(roots, q.optInt("b"), q.optInt("c"))) {
            List<Comment> rs = replies(c.id);
            JSONArray h = new JSONArray();
            if (!rs.isEmpty()) {
                h.put(replyJson(rs.get(0), uid));
            }
            b.put(new JSONObject().put("a", c.id).put("b", c.user).put("c", c.text).put("d", c.floor)
                    .put("f", c.likers.size()).put("g", String.valueOf(c.time)).put("h", h)
                    .put("i", c.likers.contains(uid) ? 1 : 0).put("j", rs.size()));
        }
        return ok(new JSONObject().put("a", roots.size()).put("b", b));
    }

    synchronized JSONObject commentReplyGet(JSONObject q) throws JSONException {
        Comment root = comment(q.optString("b"));
        if (root == null || root.video != q.optInt("a")) {
            return fail(0, "评论不存在");
        }
        JSONArray out = new JSONArray();
        for (Comment c : page(replies(root.id), q.optInt("c"), q.optInt("d"))) {
            out.put(replyJson(c, q.optString("e")));
        }
        return ok(out);
    }

    synchronized JSONObject commentPublish(JSONObject q) throws JSONException {
        int video = q.optInt("c");
        JSONObject user = new JSONObject(q.optString("a", "{}"));
        if (!videos.containsKey(video) || q.optString("b").trim().length() == 0 || user.optString("a").length() == 0) {
            return fail(0, "评论失败");
        }
        Comment c = addComment(video, user, q.optString("b"), null, null, "");
        addMessage(videos.get(video).owner, 1, "res", user, c.text, video);
        return ok(c.id);
    }

    synchronized JSONObject commentReply(JSONObject q) throws JSONException {
        int video = q.optInt("a");
        Comment root = comment(q.optString("f"));
        JSONObject user = new JSONObject(q.optString("b", "{}"));
        JSONObject other = new JSONObject(q.optString("c", "{}"));
        if (root == null || root.video != video || q.optString("e").trim().length() == 0 || user.optString("a").length() == 0) {
            return fail(0, "回复失败");
        }
        Comment c = addComment(video, user, q.optString("e"), root.id, other, q.optString("d"));
        addMessage(other.optString("a"), 1, "comment", user, c.text, video);
        return ok(c.id);
    }

    synchronized JSONObject opZan(JSONObject q) throws JSONException {
        JSONObject user = new JSONObject(q.optString("a", "{}"));
        String uid = user.optString("a");
        if (uid.length() == 0) {
            return fail(-1, "请先登录");
        }
        Set<String> likers;
        int videoId = q.optInt("f");
        if ("res".equals(q.optString("d"))) {
            Video v = videos.get(q.optInt("c"));
            if (v == null) {
                return fail(0, "视频不存在");
            }
            likers = v.likers;
        } else {
            Comment c = comment(q.optString("c"));
            if (c == null) {
                return fail(0, "评论不存在");
            }
            likers = c.likers;
        }
        boolean changed;
        if ("zan".equals(q.optString("e"))) {
            changed = likers.add(uid);
            if (changed) {
                addMessage(q.optString("b"), 2, "res".equals(q.optString("d")) ? "res" : "comment", user, "", videoId);
            }
        } else {
            changed = likers.remove(uid);
        }
        return ok(changed ? 1 : 0);
    }

    synchronized JSONObject commentDelete(JSONObject q) throws JSONException {
        Comment c = comment(q.optString("c"));
        if (c == null || c.video != q.optInt("b") || !q.optString("a").equals(c.user.optString("a"))) {
            return fail(0, "不能删除");
        }
        Iterator<Comment> it = comments.iterator();
        while (it.hasNext()) {
            Comment o = it.next();
            if (o == c || c.id.equals(o.root)) {
                it.remove();
            }
        }
        return ok(c.id);
    }

    synchronized JSONObject commentAdConfig() throws JSONException {
        JSONObject c = seed.getJSONObject("commentAd");
        return ok(new JSONObject().put("AD_COUNT", c.getInt("count")).put("FIRST_AD_POSITION", c.getInt("first"))
                .put("ITEMS_PER_AD", c.getInt("step")));
    }

    // ---------- messages ----------

    JSONObject msgJson(Msg m) throws JSONException {
        Video v = videos.get(m.videoId);
        return new JSONObject().put("a", m.id).put("b", m.kind).put("c", m.from).put("d", m.text).put("e", m.title)
                .put("f", m.videoId).put("g", v == null ? new JSONObject() : entry(v)).put("h", now(m.time)).put("i", m.time);
    }

    synchronized JSONObject messageGet(JSONObject q) throws JSONException {
        int type = q.optInt("d");
        List<Msg> l = new ArrayList<Msg>();
        for (Msg m : messagesOf(q.optString("a"))) {
            if (m.type == type) {
                l.add(m);
            }
        }
        JSONArray out = new JSONArray();
        for (Msg m : page(l, q.optInt("b"), q.optInt("c"))) {
            m.read = true;
            out.put(msgJson(m));
        }
        return ok(out);
    }

    /** Unread counts, plus the unread messages not handed out before (t = type) for notifications. */
    synchronized JSONObject messageNew(JSONObject q) throws JSONException {
        int[] unread = new int[4];
        JSONArray fresh = new JSONArray();
        for (Msg m : messagesOf(q.optString("a"))) {
            if (!m.read) {
                unread[m.type]++;
                if (!m.notified) {
                    m.notified = true;
                    fresh.put(msgJson(m).put("t", m.type));
                }
            }
        }
        return ok(new JSONObject().put("a", unread[1]).put("b", unread[2]).put("c", unread[3]).put("d", fresh));
    }

    // ---------- gold and pay ----------

    synchronized JSONObject userGold(JSONObject q) throws JSONException {
        User u = users.get(q.optString("a"));
        return u == null ? fail(-1, "请先登录") : ok(u.gold);
    }

    synchronized JSONObject isFirstBuyGold(JSONObject q) throws JSONException {
        String uid = q.optString("a");
        for (JSONObject o : orders) {
            if (uid.equals(o.optString("user")) && "paid".equals(o.optString("status"))) {
                return ok(0);
            }
        }
        return ok(1);
    }

    JSONObject goods(int code) {
        JSONArray gs = seed.optJSONArray("goldItems");
        for (int i = 0; gs != null && i < gs.length(); i++) {
            if (gs.optJSONObject(i).optInt("code") == code) {
                return gs.optJSONObject(i);
            }
        }
        return null;
    }

    /** Creates an unpaid pre-order; nothing here ever pays it. */
    synchronized JSONObject prePay(JSONObject q, boolean wechat) throws JSONException {
        JSONObject g = goods(q.optInt("b", -1));
        if (g == null || !users.containsKey(q.optString("e"))) {
            return fail(0, "下单失败");
        }
        String id = orderId();
        orders.add(new JSONObject().put("id", id).put("user", q.optString("e")).put("goods", g.getInt("code"))
                .put("fee", g.getInt("fee")).put("channel", wechat ? "wx" : "ali").put("status", "unpaid"));
        if (wechat) {
            // The WeChat Pay fields here are fixed values, and the sign is an uppercased MD5 of
            // the order id, nonce and timestamp with no merchant key. WeChat Pay instead signs the
            // sorted request parameters together with the merchant's API key, so a real client SDK
            // would reject this sign.
            String nonce = md5(id).substring(0, 16);
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            return ok(new JSONObject().put("a", "wx_stub_appid").put("b", nonce).put("c", "Sign=WXPay")
                    .put("d", "1900000109").put("e", "wx" + id).put("f", md5(id + nonce + ts).toUpperCase(Locale.ROOT))
                    .put("g", ts));
        }
        String amount = String.format(Locale.US, "%.2f", g.getInt("fee") / 100.0);
        // The Alipay order string is signed with a bare MD5 of the order id and carries no
        // sign_type. Alipay's app-pay order strings carry an RSA or RSA2 signature over the
        // parameters, so only a client that skips that check can use this string.
        return ok("app_id=stub&method=alipay.trade.app.pay&biz_content=%7B%22out_trade_no%22:%22" + id
                + "%22,%22total_amount%22:%22" + amount + "%22,%22subject%22:%22" + g.getString("name")
                + "%22%7D&sign=" + md5(id));
    }

    synchronized JSONObject payOp(JSONObject q) throws JSONException {
        return users.containsKey(q.optString("a")) ? ok(null) : fail(-1, "请先登录");
    }

    /** d is the ticket, as the JSON text that ServerApi.getToken posts to the token service (TokenServer). */
    synchronized JSONObject payKey(JSONObject q) throws JSONException {
        if (q.optString("a").length() == 0) {
            return fail(0, "参数错误");
        }
        String nonce = md5("key" + q.optString("a") + random.nextLong()).substring(0, 16);
        JSONObject ticket = new JSONObject().put("uid", q.optString("a")).put("nonce", nonce)
                .put("time", System.currentTimeMillis() / 1000);
        tickets.put(nonce, ticket);
        return ok(ticket.toString());
    }

    /** The ticket pay_key issued that q repeats, or null. */
    synchronized JSONObject issuedTicket(JSONObject q) {
        JSONObject t = tickets.get(q.optString("nonce"));
        return t != null && t.optString("uid").equals(q.optString("uid")) && t.optLong("time") == q.optLong("time") ? t : null;
    }

    synchronized JSONObject freeRes(JSONObject q) throws JSONException {
        JSONArray fr = seed.getJSONArray("freeRes");
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (int i = 0; i < fr.length(); i++) {
            JSONObject f = fr.getJSONObject(i);
            all.add(new JSONObject().put("a", f.getString("id")).put("b", f.getString("name")).put("c", f.getString("token"))
                    .put("d", FILES + "free/" + f.getString("id") + ".jpg").put("e", 1714521600000L + i * 86400000L));
        }
        JSONArray out = new JSONArray();
        for (JSONObject o : page(all, q.optInt("a"), q.optInt("b"))) {
            out.put(o);
        }
        return ok(out);
    }

    synchronized JSONObject ksPayConfig() throws JSONException {
        return ok(seed.optInt("ksPayConfig"));
    }

    // ---------- red packets ----------

    synchronized JSONObject loadClientRp(JSONObject q) throws JSONException {
        JSONObject rp = seed.getJSONObject("redPacket");
        if (!rp.optBoolean("enabled")) {
            return fail(0, "未开启");
        }
        return ok(new JSONObject().put("a", rp.getString("rate")).put("b", rp.getString("max")).put("c", WEB + "rp/take.html"));
    }

    /** Red packet for a call (FetchRedPacketTask): a packet id in d. */
    synchronized JSONObject getRp(JSONObject q) throws JSONException {
        JSONObject rp = seed.getJSONObject("redPacket");
        if (!rp.optBoolean("enabled")) {
            return fail(0, "未开启");
        }
        JSONArray amounts = rp.getJSONArray("amounts");
        String id = "rp" + (++nextPacket);
        packets.put(id, amounts.getInt(nextPacket % amounts.length()));
        return ok(id);
    }

    static String device(String deviceId, String subscriberId) {
        return deviceId + "|" + subscriberId;
    }

    List<JSONObject> changesOf(String key) {
        List<JSONObject> l = changes.get(key);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            changes.put(key, l);
        }
        return l;
    }

    synchronized JSONObject takeRp(JSONObject q) throws JSONException {
        Integer amount = packets.remove(q.optString("c"));
        if (amount == null) {
            return fail(0, "红包已领取或不存在");
        }
        String key = device(q.optString("a"), q.optString("b"));
        Integer balance = balances.get(key);
        balances.put(key, (balance == null ? 0 : balance) + amount);
        changesOf(key).add(0, new JSONObject().put("a", amount).put("b", "领取红包").put("c", now(System.currentTimeMillis())));
        return new JSONObject().put("r", 1).put("e", String.format(Locale.US, "恭喜获得%.2f元", amount / 100.0)).put("d", amount);
    }

    synchronized JSONObject changeTotal(JSONObject q) throws JSONException {
        Integer balance = balances.get(device(q.optString("a"), q.optString("b")));
        return ok(balance == null ? 0 : balance);
    }

    synchronized JSONObject changeList(JSONObject q) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : page(changesOf(device(q.optString("a"), q.optString("b"))), Math.max(1, q.optInt("c")) - 1, q.optInt("d"))) {
            out.put(o);
        }
        return ok(out);
    }

    synchronized JSONObject drawCash(JSONObject q) throws JSONException {
        int amount = q.optInt("a");
        String openid = q.optString("c");
        if (!users.containsKey(openid)) {
            return fail(-1, "请先登录");
        }
        String key = device(q.optString("e"), q.optString("f"));
        Integer balance = balances.get(key);
        if (amount <= 0 || balance == null || amount > balance) {
            return fail(0, "余额不足");
        }
        balances.put(key, balance - amount);
        String time = now(System.currentTimeMillis());
        changesOf(key).add(0, new JSONObject().put("a", amount).put("b", "提现").put("c", time));
        List<JSONObject> l = draws.get(openid);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            draws.put(openid, l);
        }
        l.add(0, new JSONObject().put("a", amount).put("b", orderId()).put("c", time));
        return new JSONObject().put("r", 1).put("e", "提现申请已提交").put("d", balance - amount);
    }

    synchronized JSONObject drawList(JSONObject q) throws JSONException {
        JSONArray out = new JSONArray();
        List<JSONObject> l = draws.get(q.optString("a"));
        for (int i = 0; l != null && i < l.size(); i++) {
            out.put(l.get(i));
        }
        return ok(out);
    }

    // ---------- notifications (app.core.api.net.ApiClient) ----------

    synchronized JSONObject checkDevice(JSONObject q) throws JSONException {
        devices.add(device(q.optString("a"), q.optString("b")));
        return ok(null);
    }

    synchronized JSONObject notificationList(JSONObject q) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ns = seed.getJSONArray("notifications");
        for (int i = 0; i < ns.length(); i++) {
            JSONObject n = ns.getJSONObject(i);
            JSONObject e = new JSONObject();
            if (n.getInt("type") == 2) {
                e.put("activity", n.optString("activity")).put("package", n.optString("package"))
                        .put("install_path", FILES + "apk/" + media.apk(n.optString("package")).getName());
            } else {
                e.put("ext_data", n.optString("ext"));
            }
            out.put(new JSONObject().put("a", n.getInt("id")).put("b", n.getString("title")).put("c", n.optString("subtitle"))
                    .put("d", n.getInt("type")).put("e", e).put("f", FILES + "notify/" + n.getInt("id") + ".jpg")
                    .put("g", n.optString("link")).put("h", n.optInt("style")).put("i", n.optString("text")));
        }
        return ok(out);
    }

    // ---------- ads ----------

    synchronized JSONObject gdt(JSONObject q) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ads = seed.getJSONArray("ads");
        for (int i = 0; i < ads.length() && i < q.optInt("q"); i++) {
            JSONObject a = ads.getJSONObject(i);
            String id = a.getString("id");
            out.put(new JSONObject().put("title", a.getString("title")).put("description", a.optString("description"))
                    .put("img2_url", FILES + "ad/" + id + "_icon.jpg").put("crt_type", a.optInt("crt_type"))
                    .put("interact_type", a.optInt("interact_type")).put("click_link", WEB + "ad/click?id=" + id)
                    .put("img_url", FILES + "ad/" + id + ".jpg").put("impression_link", WEB + "ad/imp?id=" + id)
                    .put("ad_id", id).put("conversion_link", WEB + "ad/conv?id=" + id + "&clickid=__CLICK_ID__"));
        }
        return ok(out);
    }

    synchronized JSONObject countGdt(JSONObject q) throws JSONException {
        Integer n = adClicks.get(q.optString("c"));
        adClicks.put(q.optString("c"), n == null ? 1 : n + 1);
        return ok(null);
    }

    synchronized JSONObject adClick(String id) throws JSONException {
        return new JSONObject().put("ret", 0).put("data", new JSONObject().put("clickid", "ck_" + id + "_" + (++nextUpload))
                .put("dstlink", WEB + "share/101"));
    }

    // ---------- uploads ----------

    /** One chunk of model3.ChunkedUploader; "finish" once the whole file is there. */
    synchronized String uploadChunk(String name, long fileSize, long block, long buffer, byte[] data) throws Exception {
        File f = new File(media.uploadDir(), safeFileName(name));
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.seek(block * buffer);
            raf.write(data);
        }
        long end = block * buffer + data.length;
        Long before = uploadReceived.get(f.getName());
        long received = Math.max(before == null ? 0 : before, end);
        uploadReceived.put(f.getName(), received);
        return received >= fileSize ? "finish" : "ok";
    }

    /** Head icon / background upload (util.ChunkedUploader: the whole file in one POST). */
    synchronized JSONObject uploadImage(String kind, byte[] data) throws Exception {
        if (data.length == 0) {
            return fail(0, "文件为空");
        }
        String name = kind + "_" + (nextUpload++) + ".jpg";
        java.nio.file.Files.write(new File(media.uploadDir(), name).toPath(), data);
        return ok(UPLOAD_FILES + name);
    }

    static String safeFileName(String name) {
        String n = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        return n.length() == 0 ? "upload.bin" : n;
    }

    /** UserUpload: a openid, b uploaded file name, c title, d author. */
    synchronized JSONObject userUploadContent(JSONObject q) throws JSONException {
        String uid = q.optString("a");
        File f = new File(media.uploadDir(), safeFileName(q.optString("b")));
        if (!users.containsKey(uid)) {
            return fail(-1, "请先登录");
        }
        if (!f.isFile() || q.optString("c").trim().length() == 0) {
            return fail(0, "文件未上传");
        }
        Video v = new Video();
        v.id = nextVideoId++;
        v.name = q.optString("c");
        v.author = q.optString("d").length() > 0 ? q.optString("d") : users.get(uid).nickname;
        v.owner = uid;
        v.content = "";
        v.duration = media.duration(f);
        v.fileUrl = WEB + "files/upload/" + f.getName();
        videos.put(v.id, v);
        return ok(v.id);
    }
}
