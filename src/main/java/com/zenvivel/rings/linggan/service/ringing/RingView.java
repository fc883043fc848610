/*
 * Base for call-screen views: subclasses build a view from a context and a video path, then pause
 * and resume it.
 */
package com.zenvivel.rings.linggan.service.ringing;

import android.content.Context;
import android.view.View;

public abstract class RingView {

	protected Context context;
	protected String phoneNumber;

	public abstract View getView();

	public abstract View createView(Context environment, String localVideo);

	public abstract void pause();

	public abstract void resume();

}
