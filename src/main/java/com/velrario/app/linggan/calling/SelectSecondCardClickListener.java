package com.velrario.app.linggan.calling;

import android.telecom.Call;
import android.view.View;

class SelectSecondCardClickListener implements View.OnClickListener {
  final PhoneCallService callService;
  final Call call;

  SelectSecondCardClickListener(PhoneCallService svc, Call call1) {
    this.callService = svc;
    this.call = call1;
  }

  @Override
  public void onClick(View arg0) {

    // The floating window is removed first. If removal fails, the error is ignored and floatView
    // stays set. This differs from SelectFirstCardClickListener only in passing 1 instead of 0.
    if (callService.floatView != null) {
      try {
        callService.windowManager.removeView(callService.floatView);
        callService.floatView = null;
      } catch (Exception e) {

      }
    }

    callService.selectAccount(1, call);

  }
}
