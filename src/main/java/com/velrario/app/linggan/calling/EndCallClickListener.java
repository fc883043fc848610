/*
 * On click, removes the service's floating window if one is set, then releases CallingManager. A
 * failed removal is swallowed and leaves floatView set, but release still runs.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class EndCallClickListener implements View.OnClickListener {
  final PhoneCallService callService;

  EndCallClickListener(PhoneCallService svc) {
    this.callService = svc;
  }

  @Override
  public void onClick(View v) {
    if (callService.floatView != null) {
      try {
        callService.windowManager.removeView(callService.floatView);
        callService.floatView = null;
      } catch (Exception e) {

      }
    }
    CallingManager.getInstance(callService).release();
  }
}
