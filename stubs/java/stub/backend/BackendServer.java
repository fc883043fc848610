package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import org.json.JSONObject;


/**
 * Stand-in for the app's backend (api.ringapp.example, www.ringapp.example and upload.example,
 * ports 80 and 8080), which can't be had here. A small HTTP/1.1 server on plain JDK sockets
 * (com.sun.net.httpserver can't route the app's "//Name" paths, which parse as an authority),
 * listening on 127.0.0.1:80 and 127.0.0.1:8080; the host names point at
 * 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file). It serves the endpoints that the app's
 * code calls (../shared/API.md), with the reply shapes its parsers read, computed from the
 * request and an in-memory state (BackendState) seeded from backend/seed.json; the files it
 * names (videos, covers, music, caller-ID database, APK) are generated placeholders
 * (BackendMedia). No payment ever completes here: pre-orders stay unpaid. It also starts the
 * stand-in of the ringback page's token service (TokenServer, port 443), which shares its state.
 */
public class BackendServer {
    private static BackendState state;
    private static boolean started;

    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        try {
            state = new BackendState(new JSONObject(readSeed()), new BackendMedia());
            InetAddress local = InetAddress.getByName("api.ringapp.example");
            for (int port : new int[]{80, 8080, 443}) {
                try {
                    // 443 is the token service's stand-in (TokenServer), over TLS.
                    final ServerSocket server = port == 443 ? TokenServer.socket() : new ServerSocket();
                    server.setReuseAddress(true);
                    server.bind(new InetSocketAddress(port == 443 ? InetAddress.getByName(TokenServer.HOST) : local, port), 50);
                    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stub-backend-" + port);
                        t.setDaemon(true);
                        return t;
                    });
                    pool.execute(() -> accept(server, pool));
                } catch (BindException e) {
                    // Already served in this JVM by a copy of this class from another class loader.
                    System.err.println("stub backend: port " + port + " already in use, keeping the running server");
                }
            }
            started = true;
            // The test hooks below reach the state of the copy that serves, whichever class loader
            // (Robolectric sandbox) started it: through a JDK type shared by all loaders.
            System.getProperties().putIfAbsent(CONTROL, (java.util.function.Function<Object[], Object>) BackendServer::control);
        } catch (Exception e) {
            throw new IllegalStateException("stub backend failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("stub backend listening on 127.0.0.1:80 and 127.0.0.1:8080, token service on 127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static final String CONTROL = "stub.backend.control";

    @SuppressWarnings("unchecked")
    private static Object serving(Object... args) {
        ensureStarted();
        return ((java.util.function.Function<Object[], Object>) System.getProperties().get(CONTROL)).apply(args);
    }

    private static Object control(Object[] args) {
        synchronized (state) {
            if ("version".equals(args[0])) {
                state.setVersion((String) args[1], (Integer) args[2], (String) args[3]);
                return null;
            }
            return state.smsCodes.get((String) args[1]);
        }
    }

    /** The version GetSoftVersion_ offers (the seed's unless set here). */
    public static void setSoftVersion(String versionName, int versionCode, String description) {
        serving("version", versionName, versionCode, description);
    }

    /** The last SMS code GetSmsCode issued for the phone (what the SMS would carry), or null. */
    public static String lastSmsCode(String phone) {
        return (String) serving("sms", phone);
    }

    private static String readSeed() throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend/seed.json");
        if (in == null) {
            File f = new File("stubs/resources/backend/seed.json");
            if (!f.isFile()) {
                throw new IOException("backend/seed.json not found on the classpath or in stubs/resources");
            }
            in = new FileInputStream(f);
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void accept(ServerSocket server, ExecutorService pool) {
        while (true) {
            try {
                final Socket socket = server.accept();
                pool.execute(() -> {
                    try {
                        Exchange ex = Exchange.read(socket);
                        if (ex != null && server.getLocalPort() == 443) {
                            TokenServer.handle(ex, state);
                        } else if (ex != null) {
                            handle(ex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            // nop
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** One request on a connection (answered with Connection: close). */
    static class Exchange {
        String method;
        String target;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body;
        OutputStream out;
        final Map<String, String> responseHeaders = new LinkedHashMap<String, String>();

        static Exchange read(Socket socket) throws IOException {
            InputStream in = new java.io.BufferedInputStream(socket.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            Exchange ex = new Exchange();
            String[] parts = line.split(" ");
            ex.method = parts[0];
            ex.target = parts.length > 1 ? parts[1] : "/";
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    ex.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(ex.header("Transfer-Encoding"))) {
                while (true) {
                    String size = readLine(in);
                    int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                    if (n == 0) {
                        while ((line = readLine(in)) != null && !line.isEmpty()) {
                            // trailers
                        }
                        break;
                    }
                    body.write(readN(in, n));
                    readLine(in);
                }
            } else if (ex.header("Content-Length") != null) {
                body.write(readN(in, (int) parseLong(ex.header("Content-Length"))));
            }
            ex.body = body.toByteArray();
            ex.out = socket.getOutputStream();
            return ex;
        }

        private static byte[] readN(InputStream in, int n) throws IOException {
            byte[] b = new byte[n];
            int off = 0;
            while (off < n) {
                int r = in.read(b, off, n - off);
                if (r < 0) {
                    break;
                }
                off += r;
            }
            return b;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    b.write(c);
                }
            }
            if (c == -1 && b.size() == 0) {
                return null;
            }
            return b.toString("UTF-8");
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        void sendHeaders(int code, long length) throws IOException {
            StringBuilder h = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(code == 200 ? "OK" : code == 206 ? "Partial Content" : code == 404 ? "Not Found" : "Error")
                    .append("\r\n");
            responseHeaders.put("Content-Length", String.valueOf(length));
            responseHeaders.put("Connection", "close");
            for (Map.Entry<String, String> e : responseHeaders.entrySet()) {
                h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            h.append("\r\n");
            out.write(h.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(Exchange ex) throws IOException {
        try {
            byte[] body = ex.body;
            String target = ex.target;
            String query = target.indexOf('?') >= 0 ? target.substring(target.indexOf('?') + 1) : null;
            String path = URLDecoder.decode(query != null ? target.substring(0, target.indexOf('?')) : target, "UTF-8")
                    .replaceAll("/+", "/");
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            if (ex.header("File-Block") != null) {
                String reply = state.uploadChunk(ex.header("File-Name"), parseLong(ex.header("File-Size")),
                        parseLong(ex.header("File-Block")), parseLong(ex.header("File-Buffer")), body);
                send(ex, 200, "text/plain", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply = route(path, query, body);
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.out.flush();
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String param(String query, String name) throws IOException {
        if (query == null) {
            return "";
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static Object route(String path, String query, byte[] body) throws Exception {
        BackendState s = state;
        JSONObject q;
        try {
            q = new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            q = new JSONObject();
        }
        if (path.startsWith("GetSoftVersion_")) {
            return s.softVersion();
        }
        switch (path) {
            // GET (port 80)
            case "GetHotSearch": return s.hotSearch();
            case "GetRecKeywords": return s.recKeywords();
            case "GetMainPageIndex2": return s.mainPageIndex();
            case "GetSpecialBannerWithAD": return s.specialBanner();
            case "GetSpecialTopic": return s.specialTopic();
            case "GetTopSing": return s.topSing();
            case "GetGoldOrder": return s.goldOrder();
            case "TEMP_BGM_MUSIC": return s.tempBgmMusic();
            case "KaiPingAD": return s.kaiPing();
            // accounts
            case "interface/AnonyLogin": return s.anonyLogin(q);
            case "interface/v2/GetSmsCode": return s.getSmsCode(q);
            case "interface/v2/Register": return s.register(q);
            case "interface/v2/Login": return s.login(q);
            case "interface/v2/GetUserInfo": return s.userInfo(q);
            case "interface/v2/vlogin": return s.vipLogin(q);
            case "interface/v2/SaveUserInfo": return s.saveUserInfo(q);
            case "interface/save_wx_union": return s.saveWxUnion(q);
            case "interface/v2/GetVUserList": return s.vUserList();
            case "interface/v2/UserFollows": return s.userFollows(q);
            case "interface/v2/UserFans": return s.userFans(q);
            case "interface/v2/FollowOP": return s.followOp(q);
            // content
            case "interface/GetSearchDownload": return s.searchDownload(q);
            case "interface/GetSearchDownloadMain": return s.searchDownloadMain(q);
            case "interface/GetSearchDownloadByKey": return s.searchDownloadByKey(q);
            case "interface/VideoInfo": return s.videoInfo(q);
            case "interface/v2/GetUserUpload": return s.userUpload(q);
            case "interface/v2/GetUserContentV2": return s.userContent(q);
            case "interface/v2/OPUserContent": return s.opUserContent(q);
            case "interface/v2/CheckUserContent": return s.checkUserContent(q);
            case "interface/get_zan_v2": return s.zanList(q);
            case "interface/count/CountSingPreview": return s.countPreview(q, false);
            case "interface/count/CountSingDownload": return s.countPreview(q, true);
            case "interface/GetBgmMusicByKey": return s.bgmMusicByKey(q);
            case "interface/v2/GetUdCaller": return s.udCaller();
            case "interface/GenShareCode": return s.genShareCode(q);
            // comments
            case "interface/comment_get_V2": return s.commentGet(q);
            case "interface/comment_reply_get_V2": return s.commentReplyGet(q);
            case "interface/comment_publish_V2": return s.commentPublish(q);
            case "interface/comment_reply_V2": return s.commentReply(q);
            case "interface/op_zan_v2": return s.opZan(q);
            case "interface/comment_delete_V2": return s.commentDelete(q);
            case "interface/sdk/comment_ad_config": return s.commentAdConfig();
            // messages
            case "interface/v2/message_get_v2": return s.messageGet(q);
            case "interface/v2/message_new_v2": return s.messageNew(q);
            // gold and pay
            case "interface/v2/GetUserGold": return s.userGold(q);
            case "interface/v2/IsFirstBuyGold": return s.isFirstBuyGold(q);
            case "interface/WXPreRingPay": return s.prePay(q, true);
            case "interface/AliPreRingPay": return s.prePay(q, false);
            case "interface/cring/pay_op": return s.payOp(q);
            case "interface/cring/pay_key": return s.payKey(q);
            case "interface/cring/get_free_res": return s.freeRes(q);
            case "ks_pay_config.jsp": return s.ksPayConfig();
            // red packets
            case "interface/LoadClientRP": return s.loadClientRp(q);
            case "interface/notice/GetRedPacket": return s.getRp(q);
            case "interface/TakeRP": return s.takeRp(q);
            case "interface/GetChangeTotal": return s.changeTotal(q);
            case "interface/ChangeList": return s.changeList(q);
            case "interface/WXDrawCash": return s.drawCash(q);
            case "interface/DrawList": return s.drawList(q);
            // notifications
            case "interface/notice/CheckDevice": return s.checkDevice(q);
            case "interface/notice/GetNotificationList": return s.notificationList(q);
            // ads
            case "interface/ad/GDT": return s.gdt(q);
            case "interface/count/gdt": return s.countGdt(q);
            case "ad/click": return s.adClick(param(query, "id"));
            case "ad/imp":
            case "ad/conv": return new JSONObject().put("ret", 0);
            // uploads
            case "UserUpload": return s.userUploadContent(q);
            case "HeadIconUpload": return s.uploadImage("head", body);
            case "UserBgUpload": return s.uploadImage("bg", body);
            // web pages the replies link to
            case "rp/take.html": return page("红包", "领取红包");
            default:
                if (path.startsWith("share/")) {
                    return page("铃感", "视频 " + path.substring("share/".length()));
                }
                return null;
        }
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                + text + "</p></body></html>";
    }

    /** files/...: uploads as stored, others generated by kind (.mp4, .jpg, .aac, .apk, .zip). */
    private static void serveFile(Exchange ex, String rel) throws Exception {
        BackendMedia media = state.media;
        File f = null;
        String name = rel.substring(rel.lastIndexOf('/') + 1);
        if (rel.startsWith("upload/")) {
            f = new File(media.uploadDir(), BackendState.safeFileName(name));
        } else if (rel.startsWith("db/") || rel.startsWith("apk/")) {
            f = media.cached(BackendState.safeFileName(name));
        } else if (rel.startsWith("music/") && name.endsWith(".aac")) {
            String id = name.substring(0, name.length() - 4);
            org.json.JSONArray ms = state.seed.getJSONArray("music");
            for (int i = 0; i < ms.length(); i++) {
                if (ms.getJSONObject(i).getString("id").equals(id)) {
                    f = media.music(id, ms.getJSONObject(i).optInt("freq", 440), ms.getJSONObject(i).optInt("seconds", 6));
                }
            }
        } else if (name.endsWith(".mp4")) {
            f = media.video(Math.abs(digits(name.substring(0, name.length() - 4))));
        } else if (name.endsWith(".jpg") || name.endsWith(".png")) {
            f = media.imageFor(rel);
        }
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".aac") ? "audio/aac" : "application/octet-stream";
        long length = f.length();
        long start = 0;
        String range = ex.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            String from = range.substring(6, range.indexOf('-') > 0 ? range.indexOf('-') : range.length());
            start = Math.min(parseLong(from), length);
        }
        ex.responseHeaders.put("Content-Type", type);
        ex.responseHeaders.put("Accept-Ranges", "bytes");
        int code = start > 0 ? 206 : 200;
        if (start > 0) {
            ex.responseHeaders.put("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        ex.sendHeaders(code, length - start);
        if ("HEAD".equals(ex.method)) {
            return;
        }
        OutputStream out = ex.out;
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            raf.seek(start);
            byte[] buf = new byte[8192];
            int n;
            while ((n = raf.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    private static int digits(String s) {
        String d = s.replaceAll("[^0-9]", "");
        try {
            return d.length() == 0 ? s.hashCode() : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
        } catch (NumberFormatException e) {
            return s.hashCode();
        }
    }

    static void send(Exchange ex, int code, String type, byte[] data) throws IOException {
        ex.responseHeaders.put("Content-Type", type);
        ex.sendHeaders(code, data.length);
        if (!"HEAD".equals(ex.method)) {
            ex.out.write(data);
        }
    }
}
