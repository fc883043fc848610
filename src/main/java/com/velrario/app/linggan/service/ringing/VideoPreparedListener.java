/*
 * Runs once the player is prepared: it silences playback, sizes owner.videoView to the video's
 * aspect ratio through AppUtils, requests focus and starts playing.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.media.MediaPlayer;

import com.velrario.app.linggan.util.AppUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoRingingView owner;
    final Context context;

    VideoPreparedListener(VideoRingingView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0.0F, 0.0F); // Mute the video
        // getVideoWidth and getVideoHeight report 0 before preparation, so the sizing is done in
        // this callback.
        AppUtils.layoutByAspectRatio(context,
                mp.getVideoWidth(), mp.getVideoHeight(), owner.videoView);
        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
