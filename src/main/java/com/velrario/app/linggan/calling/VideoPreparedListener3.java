/*
 * When the type-5 view's video is ready, mutes both channels, fits the view to the video's width
 * and height, takes focus and starts playback. The volume is set to zero before start, so the
 * video plays without sound.
 */
package com.velrario.app.linggan.calling;

import android.media.MediaPlayer;

import com.velrario.app.linggan.util.AppUtils;

class VideoPreparedListener3 implements MediaPlayer.OnPreparedListener {
    final RingingType5View owner;
    final CallingActivity activity;

    VideoPreparedListener3(RingingType5View owner, CallingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0.0f, 0.0f);
        AppUtils.layoutByAspectRatio(activity, mp.getVideoWidth(), mp.getVideoHeight(), owner.videoView);
        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
