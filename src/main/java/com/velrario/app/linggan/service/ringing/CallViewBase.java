/*
 * Contract for incoming-call screens: createView builds a view from a caller number, video path
 * and theme id, and the other methods expose, pause or resume its video.
 */
package com.velrario.app.linggan.service.ringing;

import android.content.Context;
import android.view.View;

public abstract class CallViewBase {
    protected Context context;
    protected String phoneNumber;


    public abstract View getVideoView();

    public abstract View createView(Context context, String phoneNumber, String videoPath, int themeId);


    public abstract View createView(Context context, String phoneNumber, String videoPath, boolean autoAnswer, int themeId);

    public abstract void resumeVideo();

    public abstract void pauseVideo();
}
