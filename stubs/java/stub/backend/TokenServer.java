package stub.backend;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ringback page's outside token service, https://rm.wmvideo.cn/secure/getToken.do
 * (ServerApi.getToken), which can't be had here. Started with the backend stand-in
 * (BackendServer.ensureStarted, same JVM and state), it listens with TLS on port 443 of the address
 * that stubs/hosts gives rm.wmvideo.cn. Its key and self-signed certificate (for rm.wmvideo.cn, made
 * once with keytool -genkeypair -keyalg EC -ext san=dns:rm.wmvideo.cn) are in token/keystore.p12,
 * which surefire's argLine also names as the JVM's trust store. A ticket that the backend's pay_key
 * issued gets {"status":0,"data":[token]}, the token an HMAC-SHA256 of that ticket under a key made
 * at start; any other gets {"status":1} and no token.
 */
class TokenServer {
    static final String HOST = "rm.wmvideo.cn";
    private static final char[] PASSWORD = "stubtoken".toCharArray();
    private static final byte[] SECRET = new byte[32];

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    static ServerSocket socket() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = TokenServer.class.getClassLoader().getResourceAsStream("token/keystore.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls.getServerSocketFactory().createServerSocket();
    }

    static void handle(BackendServer.Exchange ex, BackendState state) throws Exception {
        if (!ex.target.startsWith("/secure/getToken.do")) {
            BackendServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject ticket = state.issuedTicket(new JSONObject(new String(ex.body, StandardCharsets.UTF_8)));
        JSONObject reply = new JSONObject().put("status", 1).put("msg", "ticket not issued");
        if (ticket != null) {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder token = new StringBuilder();
            for (byte b : mac.doFinal(ticket.toString().getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02x", b));
            }
            reply = new JSONObject().put("status", 0).put("data", new JSONArray().put(token.toString()));
        }
        BackendServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
