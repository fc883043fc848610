/*
 * Robolectric flows that rely on real ffmpeg and ffprobe binaries on the machine to make media
 * files and inspect them. One test follows a camera recording made with a background track into
 * MoviePreviewActivity, then UploadFromLocalActivity, then VideoEditorActivity2. The other checks
 * that the editor mixes a picked track into a clip that has no audio. ffmpeg builds inputs from
 * lavfi test sources, streams reports which kinds of stream a result holds, and started waits for
 * the next activity launch. setUp builds the app, grants the needed permissions and makes every
 * shadow MediaPlayer report a fixed duration.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.faceunity.fulivedemo.FUDualInputToTextureExampleActivity2;
import com.shi.lingjue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.config2.RingManager;

/**
 * The camera's recording through the movie preview to the editor; the editor mixing a
 * picked background track into the result.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeMoreTest {

    @Before
    public void setUp() {
        Ui2Support.app();
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // For any data source, the shadow player reports a 6000 ms duration and prepares with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** Runs the machine's ffmpeg with the given arguments (after "-y") and returns the output file. */
    private static File ffmpeg(File out, String... args) throws Exception {
        out.getParentFile().mkdirs();
        // The command has two fixed leading words, then the caller's arguments, then the output
        // path. For example, 6 arguments give 9 slots: the arguments fill slots 2 to 7 and the
        // path goes in slot 8.
        String[] cmd = new String[args.length + 3];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        System.arraycopy(args, 0, cmd, 2, args.length);
        cmd[cmd.length - 1] = out.getAbsolutePath();
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout and drained before waitFor, so a chatty ffmpeg cannot stall
        // on a full pipe. Any non-zero exit then fails the test.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return out;
    }

    /** The stream kinds of a file ("video", "audio"), one a line, from ffprobe. */
    private static String streams(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of",
                "default=nw=1:nk=1", file.getAbsolutePath()).start();
        // ffprobe lists streams in file order, one type per line. A movie with video then audio
        // therefore reads exactly "video\naudio" after trim.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    private static Intent started(final Activity activity) throws Exception {
        // Polls until some activity launch is recorded. getNextStartedActivity then removes it, so
        // a later call sees only the launch after it.
        Ui2Support.waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File track() throws Exception {
        // A 20 s, 440 Hz sine tone encoded as AAC in the music download directory. "-y" lets each
        // test overwrite the file left by the other.
        return ffmpeg(new File(RingManager.musicDownloadDir, "wave.aac"), "-f", "lavfi", "-i",
                "sine=frequency=440:duration=20", "-c:a", "aac");
    }

    @Test(timeout = 120000)
    public void cameraMovieGoesThroughThePreviewToTheEditor() throws Exception {
        // The camera activity gets the track's path under "BGM", the same extra the editor test
        // passes.
        Intent camera = new Intent().putExtra("BGM", track().getAbsolutePath());
        Activity recorder = Robolectric.buildActivity(FUDualInputToTextureExampleActivity2.class, camera).setup().get();
        Intent preview = started(recorder);
        assertEquals(MoviePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview must get from=1, while the editor test below starts the editor with from=0.
        assertEquals(1, preview.getIntExtra("from", 0));
        File movie = new File(preview.getStringExtra("movie_path"));
        // Checks that the recorded movie already holds both a video and an audio stream, in that
        // order, before it goes further.
        assertEquals("video\naudio", streams(movie));

        MoviePreviewActivity previewScreen = Robolectric.buildActivity(MoviePreviewActivity.class, preview).setup().get();
        previewScreen.findViewById(R.id.upload).performClick();
        // The upload click must start UploadFromLocalActivity at once, since the intent is read
        // without waiting.
        Intent upload = shadowOf(previewScreen).getNextStartedActivity();
        assertEquals(UploadFromLocalActivity.class.getName(), upload.getComponent().getClassName());

        UploadFromLocalActivity uploadScreen = Robolectric.buildActivity(UploadFromLocalActivity.class, upload).setup().get();
        // The upload screen hands off to the editor later, so started waits. The editor must
        // receive the same movie path the preview got.
        Intent editor = started(uploadScreen);
        assertEquals(VideoEditorActivity2.class.getName(), editor.getComponent().getClassName());
        assertEquals(movie.getAbsolutePath(), editor.getStringExtra("movie_path"));
    }

    @Test(timeout = 120000)
    public void editorMixesThePickedTrackIntoTheResult() throws Exception {
        // A 12 s test pattern at 5 frames a second with no audio track, as the "video"-only check
        // below confirms.
        File clip = ffmpeg(new File(RingManager.dataDir, "silent.mp4"), "-f", "lavfi", "-i",
                "testsrc=duration=12:size=320x240:rate=5", "-pix_fmt", "yuv420p");
        assertEquals("video", streams(clip));
        // The shadow retriever decodes nothing, so the clip's 12000 ms duration is registered for
        // its path by hand.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        Intent intent = new Intent().putExtra("movie_path", clip.getAbsolutePath())
                .putExtra("BGM", track().getAbsolutePath()).putExtra("from", 0);
        VideoEditorActivity2 editor = Robolectric.buildActivity(VideoEditorActivity2.class, intent).setup().get();
        // Cleared after setup, so the wait below succeeds only once the compose step writes its
        // result path here.
        RingManager.appDataDir = null;
        editor.findViewById(R.id.editor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and an idle of the main looper, the time label must show the 12000 ms
        // duration registered above.
        assertEquals("12秒", ((TextView) editor.findViewById(R.id.editor_time)).getText().toString());

        editor.findViewById(R.id.upload).performClick();
        Ui2Support.waitFor("ffmpeg compose", () -> RingManager.appDataDir != null);

        File mixed = new File(RingManager.appDataDir);
        assertTrue(mixed.getAbsolutePath().startsWith(RingManager.workDir));
        // The clip had no audio, so an audio stream in the result can only come from the mixed-in
        // track. The result must also keep its video and lie under workDir.
        assertTrue(streams(mixed).contains("audio") && streams(mixed).contains("video"));
    }
}
