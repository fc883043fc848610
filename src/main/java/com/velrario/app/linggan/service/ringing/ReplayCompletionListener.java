package com.velrario.app.linggan.service.ringing;

import android.media.MediaPlayer;

// Restarts the video when it ends so it keeps looping
class ReplayCompletionListener implements MediaPlayer.OnCompletionListener {
    final IncomingCallType4View owner;

    ReplayCompletionListener(IncomingCallType4View owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reads owner.videoView when the clip ends, so the field must still be set then.
        owner.videoView.start();
    }
}
