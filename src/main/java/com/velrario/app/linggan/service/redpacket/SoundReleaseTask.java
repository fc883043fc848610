package com.velrario.app.linggan.service.redpacket;

import android.media.SoundPool;

class SoundReleaseTask implements Runnable {
    final SoundLoadListener listener;
    final SoundPool pool;

    SoundReleaseTask(SoundLoadListener listener, SoundPool pool) {
        this.listener = listener;
        this.pool = pool;
    }

    @Override
    public void run() {
        // The clip plays on its own; the pool is released once it has had time to finish.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        pool.release();
    }
}
