/*
 * Robolectric tests of the local video list, the editor's trim and copy, the music picker and the
 * upload form. They run against the stub backend with a logged-in user. The movie helper makes
 * real MP4s with the machine's ffmpeg, and seconds reads a file's duration back with ffprobe.
 * Because the shadow retriever cannot decode, each editor test registers its clip's duration by
 * hand. The editor reports its output path through RingManager.appDataDir, which each editor test
 * clears before clicking upload and then polls for.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.shi.lingjue.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import app.config2.RingManager;
import app.model.ServerApi;
import stub.backend.BackendServer;

/**
 * The local video list, the editor's ffmpeg trim, the music picker handing a downloaded
 * track back, and the upload form (licence and title checks, then the chunked upload).
 */
@RunWith(RobolectricTestRunner.class)
public class MakeUploadScreensTest {

    @Before
    public void setUp() {
        // The backend is started before the app and the login, and the permissions are granted
        // before any activity is built. As in the other media tests, every shadow MediaPlayer
        // reports 6000 ms.
        BackendServer.ensureStarted();
        Ui2Support.app();
        Ui2Support.login("DT_13800000001", "阿杰");
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** A real MP4 made by the machine's ffmpeg (a test picture), as a phone camera would leave it. */
    private static File movie(File dir, String name, int seconds, boolean noisy) throws Exception {
        dir.mkdirs();
        File out = new File(dir, name);
        // With noisy set, the clip runs at 10 instead of 5 frames a second and every frame gets
        // fresh random noise of strength 60. That makes it compress poorly and grow large. Without
        // it, the "null" filter passes the test pattern through unchanged.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=320x240:rate=" + (noisy ? 10 : 5), "-vf",
                noisy ? "noise=alls=60:allf=t" : "null", "-pix_fmt", "yuv420p",
                out.getAbsolutePath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return out;
    }

    private static double seconds(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                "default=nw=1:nk=1", file.getAbsolutePath()).start();
        // ffprobe prints only the container duration on a single line, which is parsed as seconds.
        // If it prints nothing, readLine returns null and the trim throws.
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return Double.parseDouble(line.trim());
    }

    @Test
    public void localListShowsPlacedMp4() throws Exception {
        // A 2 s clip in DCIM/Camera under the emulated external storage, where the list's scan is
        // expected to find it.
        File clip = movie(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "beach.mp4", 2, false);
        final UploadFromLocalActivity activity = Robolectric.buildActivity(UploadFromLocalActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.list_view);
        // Position 0 of the adapter is not the clip, so the scan counts as done only when a second
        // item exists. That item must equal the placed File.
        Ui2Support.waitFor("scan", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(clip, list.getAdapter().getItem(1));
    }

    @Test
    public void editorCutsLongVideoToSixtySecondsAndOpensUploadForm() throws Exception {
        // The clip is 70 s long, with its duration registered as 70000 ms. That is past the 60 s
        // the editor keeps, so uploading must trim it.
        File clip = movie(new File(Environment.getExternalStorageDirectory(), "DCIM"), "long.mp4", 70, false);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "70000");
        Intent intent = new Intent().putExtra("movie_path", clip.getAbsolutePath()).putExtra("from", 0);
        VideoEditorActivity2 editor = Robolectric.buildActivity(VideoEditorActivity2.class, intent).setup().get();
        // Cleared after setup, so the wait below only sees the path written by the cut.
        RingManager.appDataDir = null;

        editor.findViewById(R.id.upload).performClick();
        Ui2Support.waitFor("ffmpeg cut", () -> RingManager.appDataDir != null);

        File cut = new File(RingManager.appDataDir);
        assertTrue(cut.getAbsolutePath().startsWith(RingManager.workDir));
        // The trimmed file must last 60 s, give or take 1 s of encoder rounding, down from 70 s.
        assertEquals(60.0, seconds(cut), 1.0);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(UploadFromLocalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recordedShortVideoIsCopiedForUploadBeforeItsSourceIsDeleted() throws Exception {
        File clip = movie(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "rec.mp4", 12, false);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // A 12 s clip passed with from=1. It is under the 60 s limit, so the editor copies it
        // rather than cutting it.
        Intent intent = new Intent().putExtra("movie_path", clip.getAbsolutePath()).putExtra("from", 1);
        VideoEditorActivity2 editor = Robolectric.buildActivity(VideoEditorActivity2.class, intent).setup().get();
        RingManager.appDataDir = null;

        editor.findViewById(R.id.upload).performClick();
        Ui2Support.waitFor("copy", () -> RingManager.appDataDir != null);

        assertTrue(new File(RingManager.appDataDir).exists());
        // The copy must exist while the recording it came from is gone, so the copy has to be made
        // before the source is deleted.
        assertFalse(clip.exists());
    }

    @Test
    public void musicPickerDownloadsTrackAndHandsItToTheEditor() throws Exception {
        // A one-slot array lets the callback lambda store the path the picker hands back.
        final String[] picked = new String[1];
        RingManager.setSearchCallback(path -> picked[0] = path);
        // Set before the activity is built, along with the callback it reports to.
        RingManager.tabIndex = 1;
        MusicSelectActivity activity = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        Ui2Support.waitFor("music list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // getView builds row 0 fresh, outside any layout. Clicking its img1 starts the download
        // the next wait watches for.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img1).performClick();
        final View panel = activity.findViewById(R.id.sound_close);
        Ui2Support.waitFor("download", () -> panel.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.use).performClick();
        // Clicking "use" must pass the downloaded file's path to the callback and close the
        // picker.
        Ui2Support.waitFor("picked track", () -> picked[0] != null);

        File track = new File(picked[0]);
        assertTrue(track.getAbsolutePath().startsWith(RingManager.musicDownloadDir));
        assertTrue(track.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadFormRefusesUntickedLicenceAndEmptyTitleThenUploadsInChunks() throws Exception {
        File clip = movie(new File(RingManager.dataDir), "upload.mp4", 4, true);
        // Checks that the noise made the 4 s clip bigger than 512 * 1024 bytes before the form
        // uploads it.
        assertTrue(clip.length() > 512 * 1024);
        // Set before the form is built, so the form takes this clip as the file to upload.
        RingManager.appDataDir = clip.getAbsolutePath();
        UploadFromLocalActivity activity = Robolectric.buildActivity(UploadFromLocalActivity.class).setup().get();
        Ui2Support.waitFor("form", () -> activity.findViewById(R.id.form).getVisibility() == View.VISIBLE);

        // One click leaves the licence box unticked, as the toast shows. The second click ticks it
        // again, so the next refusal must be the empty title.
        activity.findViewById(R.id.license_check).performClick();
        submit(activity);
        assertEquals(activity.getString(R.string.no_check_license), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.license_check).performClick();
        submit(activity);
        assertEquals(activity.getString(R.string.no_title_tips), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.form_title)).setText("海边的风");
        submit(activity);
        // Success is seen twice. The local DIY list gets an entry with the typed title, and the
        // backend's first 50 uploads of this user hold an item whose "b" field equals that title.
        Ui2Support.waitFor("upload", () -> RingManager.loadDiyList().size() > 0);
        assertEquals("海边的风", RingManager.loadDiyList().get(0).getVideoName());
        JSONObject listed = ServerApi.getInstance().getUserContent("DT_13800000001", "TYPE_UPLOAD", 0, 50);
        assertNotNull(listed);
        JSONArray items = listed.getJSONArray("d");
        boolean found = false;
        for (int i = 0; i < items.length(); i++) {
            // "|=" keeps found true once any item has matched.
            found |= "海边的风".equals(items.getJSONObject(i).optString("b"));
        }
        assertTrue(found);
    }

    /** The submit button; on mobile data the no-Wi-Fi prompt comes first and is confirmed. */
    private static void submit(UploadFromLocalActivity activity) {
        activity.findViewById(R.id.form_upload).performClick();
        // The prompt is checked right after the click. It is confirmed only when shown, so the
        // helper works on both network states.
        if (activity.findViewById(R.id.no_wifi_tips).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.no_wifi_confirm).performClick();
        }
    }
}
