package com.zenvivel.rings.linggan.util;

import com.velrario.app.linggan.model.VideoInfo;

/**
 * Result of an asynchronous ring fetch (RingManager.fetchRingAsync).
 */
public interface ResultCallback {

    void onSuccess(VideoInfo videoInfo);

    void onError(String message);
}
