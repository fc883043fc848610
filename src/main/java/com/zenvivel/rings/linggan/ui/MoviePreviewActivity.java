/*
 * Previews a local video in a VideoView and then sends the user on to the upload screen, the video
 * editor or the camera screen, depending on the "from" extra. The extras fill moviePath, from and
 * videoInfo. initViews starts playback, and onPrepared sets the progress bar's maximum to the
 * duration and starts a progress updater that reposts itself every 500 ms on the handler. Each
 * exit path (leaveActivity, openEditor, openUpload) removes all handler callbacks before calling
 * finish, which ends that updater loop. A null or missing file path shows a toast and leaves
 * through leaveActivity.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.faceunity.fulivedemo.FUDualInputToTextureExampleActivity2;
import com.shi.lingjue.R;

import java.io.File;

public class MoviePreviewActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {

    private String moviePath;
    /**
     * Read from the "from" extra, defaulting to 0. A value of 0 routes back to the upload screen
     * and shows the edit button. A value of 1 routes to the camera screen and hides the edit
     * button. Any other value also hides the edit button, and leaveActivity then starts no screen
     * and only finishes.
     */
    private int from;
    private VideoView videoView;
    private ProgressBar progressBar;
    private VideoInfo videoInfo;
    /**
     * Handles no messages and returns false; the handler is used only to post progressUpdater.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    private Handler handler = new Handler(messageCallback);

    /**
     * Copies the current position in milliseconds straight into the bar, because onPrepared set
     * the bar's max to the duration in milliseconds. It reposts itself every 500 ms until
     * removeCallbacksAndMessages(null) clears it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(videoView.getCurrentPosition());
            handler.postDelayed(progressUpdater, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before the base setup runs, so moviePath, from and videoInfo already
        // hold their values for initViews and initListeners.
        readIntentExtras();
        super.onCreate(savedInstanceState);

        // Check the 'movie_path' argument and leave if it is missing or the file does not exist
        validateMoviePath();
    }

    private void leaveActivity() {
        // For from 1, the VideoInfo extra is attached only when its playable path exists on disk;
        // otherwise the camera screen opens without it.
        if (from == 0) {
            Intent upload = new Intent(MoviePreviewActivity.this, UploadFromLocalActivity.class);
            startActivity(upload);
        }
        if (from == 1) {
            Intent intent = new Intent(MoviePreviewActivity.this, FUDualInputToTextureExampleActivity2.class);
            //传递视频信息
            if (videoInfo != null) {
                String path = MiscUtils.getPlayablePath(videoInfo);
                File file = new File(path);
                if (file.exists()) {
                    intent.putExtra("VideoInfo", videoInfo);
                }
            }
            startActivity(intent);
        }
        // Removing all callbacks stops the 500 ms progress loop so it does not keep reposting
        // after finish.
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }


    private void openEditor() {
        Intent intent = new Intent(this, VideoEditorActivity2.class);
        intent.putExtra("movie_path", moviePath);
        startActivity(intent);
        handler.removeCallbacksAndMessages(null);
        finish();
    }


    private void showPathErrorAndExit() {
        Toast.makeText(this,getResources().getString(R.string.error_movie_path), Toast.LENGTH_SHORT).show();
        leaveActivity();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through leaveActivity so it follows the same "from" routing as the close
        // button; every other key returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            leaveActivity();
            return true;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        // Stops the VideoView and drops any pending updater before the base teardown.
        videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.videoView != null) {
            this.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.videoView != null) {
            this.videoView.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_movie_preview;
    }

    @Override
    public void initListeners() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        videoView.setOnPreparedListener(this);

        // The edit button is wired only for from 0; for any other value it is removed from the
        // layout.
        if (from == 0) {
            findViewById(R.id.edit).setOnClickListener(this);
        } else {
            findViewById(R.id.edit).setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        videoView = (VideoView) findViewById(R.id.vv);
        // A null path leaves the VideoView without a source; validateMoviePath still sends the
        // user away.
        if (moviePath != null) {
            videoView.setVideoURI(Uri.parse(moviePath));
        }
        videoView.requestFocus();
        videoView.start();
    }

    private void openUpload() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        Intent uploadActivityIntent = new Intent(this, UploadFromLocalActivity.class);
        // The upload screen receives the movie path under the "check_upload_name" key.
        uploadActivityIntent.putExtra("check_upload_name", moviePath);
        startActivity(uploadActivityIntent);
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    private void readIntentExtras() {
        moviePath = getIntent().getStringExtra("movie_path");
        from = getIntent().getIntExtra("from", 0);
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("VideoInfo");
    }

    private void validateMoviePath() {
        // A null path and a path to a file that does not exist both end in the same toast and
        // exit.
        if (moviePath == null) {
            showPathErrorAndExit();
            return;
        }
        File file = new File(moviePath);
        if (!file.exists()) {
            showPathErrorAndExit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                leaveActivity();
                break;
            case R.id.edit:
                openEditor();
                break;
            case R.id.upload:
                openUpload();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Both the maximum and the secondary progress are set to the duration, so the secondary
        // bar is always full. For example, a 30 s clip gives max 30000, and at its midpoint the
        // updater sets progress to 15000.
        handler.post(progressUpdater);
        progressBar.setMax(mediaPlayer.getDuration());
        progressBar.setSecondaryProgress(mediaPlayer.getDuration());
    }
}
