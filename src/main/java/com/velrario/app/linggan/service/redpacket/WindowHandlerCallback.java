/*
 * Turns Handler messages into calls on the owning RedPacketWindow, chosen by the message's what
 * code. Unknown codes do nothing.
 */
package com.velrario.app.linggan.service.redpacket;

import android.os.Handler;
import android.os.Message;

class WindowHandlerCallback implements Handler.Callback {
    final RedPacketWindow owner;

    WindowHandlerCallback(RedPacketWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // hide after the display time
                owner.removeWindow();
                break;
            case 1: // shown: counts toward the daily limit
                owner.recordDailyCount();
                break;
            case 2: // request failed
                owner.showResultWindow();
                break;
            case 3: // red packet ready
                owner.openRedPacketPage();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
