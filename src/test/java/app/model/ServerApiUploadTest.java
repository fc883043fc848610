/*
 * Tests the two chunked uploaders against BackendServer. A video sent through
 * app.model3.ChunkedUploader is registered with uploadUserContent, and its listed URL must then
 * serve exactly the bytes that were written. An avatar sent through the util ChunkedUploader gets
 * a JSON reply whose "d" is the stored image URL. tempFile builds both payloads. Both tests read
 * the listener's result right after start() returns, so they rely on start() finishing the whole
 * upload and calling the listener before it returns.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velrario.app.linggan.model.VideoInfo;

import app.model3.ChunkedUploader;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiUploadTest {
    private static final String ME = "DT_13800000001";

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
    }

    /**
     * Fills size bytes with i*31 truncated to a byte, a repeating pattern that makes a dropped or
     * reordered chunk fail the byte comparison. For example, i = 9 gives 279, which is stored as
     * 23.
     */
    private static File tempFile(int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31);
        }
        File f = File.createTempFile("upload", ".mp4");
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void chunkedVideoUploadIsListedAsTheUsersUpload() throws Exception {
        File video = tempFile(700 * 1024);
        String name = "10001_" + video.getName();
        final AtomicBoolean finished = new AtomicBoolean();
        ChunkedUploader uploader = new ChunkedUploader("http://upload.example:8080/UserUpload", video, name);
        uploader.setListener(new ChunkedUploader.UploadListener() {
            public void onStart() { }
            public void onProgress(long pg) { }
            public void onCancel(String desc) { }
            public void onError() { }
            public void onFinish() { finished.set(true); }
        });
        uploader.start();
        // finished is read right after start(), so this holds only if onFinish ran before start()
        // returned.
        assertTrue(finished.get());

        // The name passed here must be the same one the file was uploaded under, so that the
        // server's record points at the stored bytes; a getPosition of 1 means it was accepted.
        assertEquals(1, ServerApi.getInstance().uploadUserContent(ME, name, "我的上传", "阿杰", video.length() + "", "ch").getPosition());
        VideoInfo uploaded = ServerApi.getInstance().getUserUpload(ME).getItems().get(0);
        assertEquals("我的上传", uploaded.getVideoName());
        try (InputStream in = new URL(uploaded.getNetUrl()).openStream()) {
            // The whole file read back from the listed URL must equal the local file byte for
            // byte.
            assertTrue(Arrays.equals(Files.readAllBytes(video.toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void avatarUploadRepliesWithTheStoredImageUrl() throws Exception {
        File image = tempFile(3000);
        // A one-slot array lets the anonymous listener hand back the final reply. It stays null if
        // onComplete never runs, and the JSON parse below then fails.
        final String[] reply = new String[1];
        com.zenvivel.rings.linggan.util.ChunkedUploader uploader =
                new com.zenvivel.rings.linggan.util.ChunkedUploader("http://upload.example:8080/HeadIconUpload", image, "head.jpg");
        uploader.setListener(new com.zenvivel.rings.linggan.util.ChunkedUploader.UploadListener() {
            public void onComplete(String finalResponse) { reply[0] = finalResponse; }
            public void onAbort() { }
            public void onStart() { }
            public void onProgress(long offset) { }
            public void onError(String message) { }
        });
        uploader.start();

        JSONObject json = new JSONObject(reply[0]);
        assertEquals(1, json.getInt("r"));
        try (InputStream in = new URL(json.getString("d")).openStream()) {
            // The stored image is served back at its full 3000 bytes.
            assertEquals(3000, in.readAllBytes().length);
        }
    }
}
