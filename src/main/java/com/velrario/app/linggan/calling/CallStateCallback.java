/*
 * Reacts to telecom state changes for PhoneCallService and writes that service's isCallConnect and
 * isAppearLgView flags. Only STATE_ACTIVE and STATE_DISCONNECTED change anything; every other
 * listed state is only logged, and unlisted states are ignored. On disconnect the service is told
 * of the hang-up, the ring stream volume is raised, both flags are cleared and the notification is
 * cancelled.
 */
package com.velrario.app.linggan.calling;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.Call;
import android.util.Log;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;

class CallStateCallback extends Call.Callback {
  final PhoneCallService callService;

  CallStateCallback(PhoneCallService svc) {
    this.callService = svc;
  }

  @Override
  public void onStateChanged(Call call, int state) {
    super.onStateChanged(call, state);

    switch (state) {
      case Call.STATE_NEW:
        Log.d("bobowa", "电话状态------Call.STATE_NEW");
        break;
      case Call.STATE_DIALING:
        Log.d("bobowa", "电话状态------Call.STATE_DIALING");
        break;
      case Call.STATE_CONNECTING:
        Log.d("bobowa", "电话状态------Call.STATE_CONNECTING");
        break;
      case Call.STATE_DISCONNECTING:
        Log.d("bobowa", "电话状态------Call.STATE_DISCONNECTING");
        break;
      case Call.STATE_SELECT_PHONE_ACCOUNT:
        Log.d("bobowa", "电话状态------Call.STATE_SELECT_PHONE_ACCOUNT");
        break;
      case Call.STATE_HOLDING:
        Log.d("bobowa", "电话状态------Call.STATE_HOLDING");
        break;
      case Call.STATE_ACTIVE:
        Log.d("bobowa", "电话状态------Call.STATE_ACTIVE");
        // On connect, RingManager's listener fires, the service marks the call as connected and
        // the red-packet popup may show.
        RingManager.fireSimpleListener();

        // isCallConnect is already true when shouldShowRedpacket and initRedpacket run.
        callService.isCallConnect = true;
        if (callService.shouldShowRedpacket()) {
          callService.initRedpacket();
        }
        break;
      case Call.STATE_DISCONNECTED:
        //挂断电话
        callService.notifyHangup();

        AudioManager audioManager = (AudioManager) callService.getSystemService(Context.AUDIO_SERVICE);
        AppUtils.raiseStreamVolume(audioManager, AudioManager.STREAM_RING);

        // Both flags are reset here so the next call on this service starts as not connected.
        callService.isAppearLgView = false;
        callService.isCallConnect = false;
        callService.cancelNotification();
        break;
      case Call.STATE_RINGING:
        Log.d("bobowa", "电话状态------Call.STATE_RINGING");
        break;
      case Call.STATE_PULLING_CALL:
        Log.d("bobowa", "电话状态------Call.STATE_PULLING_CALL");
        break;
      default:
        break;
    }
  }
}
