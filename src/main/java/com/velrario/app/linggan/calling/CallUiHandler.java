/*
 * Dispatches messages posted to the calling screen's handler to the owning controller by message
 * code: 0 advances the call timer each second, 1 shows a caller number, 2 selects audio route 1,
 * and 3 toggles the speaker when no headset is connected.
 */
package com.velrario.app.linggan.calling;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;

class CallUiHandler implements Handler.Callback {
    final CallingViewController owner;

    CallUiHandler(CallingViewController owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int tmp = msg.what;
        if (tmp != 2) {
            if (tmp != 3) {
                if (tmp != 0) {
                    if (tmp == 1) {
                        String callnumber = (String) msg.obj;
                        this.owner.callerFromText.setText(callnumber);
                    }
                } else {
                    if (this.owner.callTimeText != null) {
                        ++this.owner.elapsedSeconds;
                        String time = this.owner.formatDuration(this.owner.elapsedSeconds);
                        this.owner.callTimeText.setText(time);
                        RingManager.notifyPathChanged(time);
                    }

                    // Reposts itself one second later even when there is no timer text, so one
                    // code-0 message starts a tick that repeats every second; after 65 ticks,
                    // formatDuration receives 65.
                    this.owner.handler.sendEmptyMessageDelayed(0, 1000L);
                }
            } else if (!AppUtils.isHeadsetConnected(this.owner.activity)) {
                Log.d("kelvan", "UPDATE_UI_RECEIVER");
                // The flag is forced to true before toggleSpeaker runs, so the toggle starts from
                // one fixed state rather than from the current one.
                this.owner.isSpeakerOn = true;
                this.owner.toggleSpeaker();
            }
        } else {
            this.owner.selectAudioRoute(1);
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
