package com.faceunity.fulivedemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenvivel.rings.linggan.ui.VideoEditorActivity2;

import app.config2.RecordManager;
import ffmpeg.FfmpegCallback;
import Jni.FFmpegCmd;

/**
 * Stand-in for FaceUnity's camera recorder screen. There is no camera on this host, so the
 * "camera" is ffmpeg's test picture source: it records a 15 s clip to the app's record path
 * (RecordManager.createOutputPath) and hands it to the video editor as a camera recording
 * ("movie_path", the "BGM" it was given, "from" = 1), then closes. A failed recording just closes.
 */
public class FUDualInputToTextureExampleActivity2 extends Activity {
    private static final int RECORD_SECONDS = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String bgm = getIntent().getStringExtra("BGM");
        RecordManager.createOutputPath();
        final String moviePath = RecordManager.getOutputPath();
        final Handler handler = new Handler(Looper.getMainLooper());
        String[] cmd = {"ffmpeg", "-f", "lavfi", "-i", "testsrc=duration=" + RECORD_SECONDS + ":size=320x240:rate=15",
                "-pix_fmt", "yuv420p", moviePath};
        FFmpegCmd.exec(cmd, RECORD_SECONDS * 1000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FUDualInputToTextureExampleActivity2.this, VideoEditorActivity2.class);
                        intent.putExtra("movie_path", moviePath);
                        intent.putExtra("BGM", bgm);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }
}
