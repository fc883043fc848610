package com.velrario.app.linggan.service.redpacket;

import android.view.animation.Animation;

import com.velrario.app.linggan.R;

class RedPacketAnimListener implements Animation.AnimationListener {
    final RedPacketWindow owner;

    RedPacketAnimListener(RedPacketWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.playSound(R.raw.gold, 1.f);
        owner.loadDeviceIds();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
