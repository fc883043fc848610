/*
 * Once the player is prepared, mutes both channels, sizes the owner's videoView to the clip's
 * aspect ratio through AppUtils.layoutByAspectRatio, then focuses the view and starts it.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.media.MediaPlayer;

import com.velrario.app.linggan.util.AppUtils;

/**
 * 播放器设置监听.
 */
class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final Context context;
    final ThemeType5RingingView owner;
    VideoPreparedListener2(ThemeType5RingingView ref, Context ctx) {
        owner = ref;
        context = ctx;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Volume is set on the prepared MediaPlayer, so the clip plays silently from the very
        // start.
        mediaPlayer.setVolume(0f, 0f);

        int w = mediaPlayer.getVideoWidth();
        int h = mediaPlayer.getVideoHeight();
        // The reported width and height decide the layout before start() is called.
        AppUtils.layoutByAspectRatio(context, w, h, owner.videoView);

        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
