package com.velrario.app.linggan.service.redpacket;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final RedPacketWindow owner;
    final float volume;

    SoundLoadListener(RedPacketWindow owner, float volume) {
        this.owner = owner;
        this.volume = volume;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int i1, int i2) {
        pool.play(i1, volume, volume, 1, 0, 1.f);
        new Thread(new SoundReleaseTask(this, pool)).start();
    }
}
