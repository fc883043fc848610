/*
 * Once the player is prepared, sets the volume to zero on both channels, sizes the owner's
 * videoView to the clip's aspect ratio, then focuses the view and starts playback.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.media.MediaPlayer;

import com.velrario.app.linggan.util.AppUtils;

/**
 * 视频准备完成后静音播放.
 */
class RingVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final Context context;
    final IncomingCallType4View owner;

    RingVideoPreparedListener(IncomingCallType4View ref, Context ctx) {
        owner = ref;
        context = ctx;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Muting is done here because volume can only be set on the MediaPlayer handed to this
        // callback.
        mediaPlayer.setVolume(0f, 0f);

        int w = mediaPlayer.getVideoWidth();
        int h = mediaPlayer.getVideoHeight();
        // The reported video width and height go to AppUtils.layoutByAspectRatio, which resizes
        // videoView before playback begins.
        AppUtils.layoutByAspectRatio(context, w, h, owner.videoView);

        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
