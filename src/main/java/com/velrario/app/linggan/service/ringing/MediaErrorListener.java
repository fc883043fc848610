/*
 * Swallows every MediaPlayer error; returning true marks it handled, so MediaPlayer does not go on
 * to call its completion listener.
 */
package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final RingingCallView controller;

    MediaErrorListener(RingingCallView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
