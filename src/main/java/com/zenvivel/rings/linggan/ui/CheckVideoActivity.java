/*
 * Previews a video passed as the "VideoInfo" extra using the ringing style stored for the user.
 * onCreate reads the extra, then createPlayerView picks a RingView implementation from the stored
 * style. That RingView builds a view for the playable path from getPlayUrl, and the view is added
 * to the root layout. The chosen RingView is paused and resumed with the activity, and onDestroy
 * unmutes the music stream through AudioManager.
 */
package com.zenvivel.rings.linggan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrario.app.linggan.model.LgConfig;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.base.BaseVideoActivity;
import com.zenvivel.rings.linggan.service.ringing.RingingType4View;
import com.zenvivel.rings.linggan.service.ringing.RingingType5View;
import com.zenvivel.rings.linggan.service.ringing.RingView;
import com.zenvivel.rings.linggan.service.ringing.VideoRingView;
import com.zenvivel.rings.linggan.service.ringing.VideoRingingView;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.shi.lingjue.R;

public class CheckVideoActivity extends BaseVideoActivity {
    private View playerView;
    /**
     * Assigned in createPlayerView; onPause and onResume call it without a null check, so onCreate
     * must have built the view first.
     */
    private RingView modeStrategy;
    private AudioManager audioManager;
    private VideoInfo videoInfo;
    private int callMode;
    private LgConfig videoPlayer;

    private void exitActivity() {
        finish();
    }

    /**
     * 创建ＵＩ
     */
    private View createPlayerView() {
        callMode = com.velrario.app.linggan.config.RingManager.getUserStyle(this);
        Log.v("check-avt", "call_mode:" + callMode);
        // modes other than 1, 4, 5 and 6 fall back to mode 5
        if (callMode <= 0 || callMode > 6 || callMode == 2 || callMode == 3) {
            callMode = 5;
        }
        // After the fallback callMode is one of 1, 4, 5 or 6, so exactly one branch sets
        // modeStrategy; e.g. a stored style of 3 becomes 5 and gets RingingType5View.
        if (callMode == 1) {
            modeStrategy = new VideoRingingView();
        }
        if (callMode == 4) {
            modeStrategy = new RingingType4View();
        }
        if (callMode == 5) {
            modeStrategy = new RingingType5View();
        }
        if (callMode == 6) {
            modeStrategy = new VideoRingView();
        }
        return modeStrategy.createView(this, getPlayUrl());
    }

    /**
     * MiscUtils.getPlayablePath turns the VideoInfo into the path handed to the RingView; both are
     * logged, with "null" printed when no info arrived.
     */
    public String getPlayUrl() {
        if (videoInfo == null) {
            exitActivity();
        }
        String url = MiscUtils.getPlayablePath(videoInfo);
        Log.v("CheckVideoActivity", "getPlayUrl info:" + (videoInfo != null ? videoInfo.toString() : "null"));
        Log.v("CheckVideoActivity", "getPlayUrl url:" + url);
        return url;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Must be read before createPlayerView runs, since getPlayUrl uses this field.
        videoInfo = (VideoInfo) intent.getSerializableExtra("VideoInfo");

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playerView = createPlayerView();
        ((RelativeLayout) findViewById(R.id.root)).addView(playerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        modeStrategy.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        modeStrategy.resume();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.app_check_video;
    }
}
