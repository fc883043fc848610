/*
 * Holds PhoneCallService but does nothing on click, so taps on the view it is set on have no
 * effect.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final PhoneCallService callService;

  NoOpClickListener(PhoneCallService phoneCallService) {
    this.callService = phoneCallService;
  }

  @Override
  public void onClick(View v) {
  }
}
