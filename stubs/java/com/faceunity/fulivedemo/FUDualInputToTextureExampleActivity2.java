package com.faceunity.fulivedemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenvivel.rings.linggan.ui.MoviePreviewActivity;

import app.config2.RecordManager;
import ffmpeg.FfmpegCallback;
import Jni.FFmpegCmd;

/**
 * Stand-in for FaceUnity's camera recorder screen. There is no camera on this host, so the
 * "camera" is ffmpeg's test picture source: it records a 15 s clip to the app's record path
 * (RecordManager.createOutputPath), with the "BGM" it was given as its sound, and hands it to the
 * movie preview as a camera recording ("movie_path", "from" = 1, the "VideoInfo" it was given),
 * then closes. A failed recording just closes.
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
        String picture = "testsrc=duration=" + RECORD_SECONDS + ":size=320x240:rate=15";
        String[] cmd = bgm == null ? new String[]{"ffmpeg", "-f", "lavfi", "-i", picture, "-pix_fmt", "yuv420p", moviePath}
                : new String[]{"ffmpeg", "-f", "lavfi", "-i", picture, "-i", bgm, "-t", "" + RECORD_SECONDS, "-pix_fmt", "yuv420p", moviePath};
        FFmpegCmd.exec(cmd, RECORD_SECONDS * 1000000L, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FUDualInputToTextureExampleActivity2.this, MoviePreviewActivity.class);
                        intent.putExtra("movie_path", moviePath);
                        intent.putExtra("from", 1);
                        intent.putExtra("VideoInfo", getIntent().getSerializableExtra("VideoInfo"));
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
