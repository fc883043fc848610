package com.velrario.app.linggan.calling;

import android.telecom.Call;
import android.view.View;

class SelectFirstCardClickListener implements View.OnClickListener {
  final PhoneCallService callService;
  final Call call;

  SelectFirstCardClickListener(PhoneCallService svc, Call call1) {
    this.callService = svc;
    this.call = call1;
  }

  @Override
  public void onClick(View v) {
    // The floating window is removed first. If removal fails, the error is ignored and floatView
    // stays set. This differs from SelectSecondCardClickListener only in passing 0 instead of 1.
    if (callService.floatView != null) {
      try {
        callService.windowManager.removeView(callService.floatView);
        callService.floatView = null;
      } catch (Exception e) {

      }
    }
    callService.selectAccount(0, call);
  }
}
