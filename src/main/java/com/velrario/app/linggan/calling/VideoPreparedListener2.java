/*
 * Once the video is prepared, it mutes the player with setVolume(0, 0), sizes VideoRingingView's
 * videoView from the clip's width and height using AppUtils.layoutByAspectRatio, and then requests
 * focus and starts playback.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

import com.velrario.app.linggan.util.AppUtils;

class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final VideoRingingView owner;
    final CallingActivity activity;

     VideoPreparedListener2(VideoRingingView owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0, 0);

        AppUtils.layoutByAspectRatio(activity, mp.getVideoWidth(), mp.getVideoHeight(),
                owner.videoView);
        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
