/*
 * Base for incoming-call view styles: subclasses build a view in createView and tear it down in
 * dismiss, and a cardIndex of -1 means no card was set.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

public abstract class CallViewStyle {
    protected CallingActivity callingActivity;
    protected String number;
    public int cardIndex = -1;

    public void setCardIndex(int index) {
        cardIndex = index;
    }

    public abstract View createView(CallingActivity activity, String number, String resUrl, CallingManager manager,
                                    int theme);

    public abstract void dismiss();
}
