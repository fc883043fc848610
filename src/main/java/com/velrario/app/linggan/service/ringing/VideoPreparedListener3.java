/*
 * Once a RingingCallView video is prepared, mutes it, sizes the view to the video's aspect ratio
 * and starts playback.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.media.MediaPlayer;

import com.velrario.app.linggan.util.AppUtils;

class VideoPreparedListener3 implements MediaPlayer.OnPreparedListener {
    final Context context;
    final RingingCallView controller;

    VideoPreparedListener3(RingingCallView controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Both channels at 0 silence the video's own soundtrack.
        mp.setVolume(0, 0);
        // The video's width and height are known only after preparation, so the layout has to wait
        // for this callback.
        AppUtils.layoutByAspectRatio(context, mp.getVideoWidth(), mp.getVideoHeight(), controller.videoView);
        controller.videoView.requestFocus();
        controller.videoView.start();
    }
}
