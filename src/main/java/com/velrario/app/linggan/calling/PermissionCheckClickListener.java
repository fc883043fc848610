/*
 * A click opens the reminder panel only when calendar permissions are already granted. Otherwise
 * it asks for the pending permissions and returns, so the user must tap again after granting.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

import com.velrario.app.linggan.util.PermissionHelper;

/**
 * 权限检查
 */
class PermissionCheckClickListener implements View.OnClickListener {
  final RingingTheme4View screen;
  final CallingActivity activity;

  PermissionCheckClickListener(RingingTheme4View cb, CallingActivity activity) {
    this.screen = cb;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    PermissionHelper helper = new PermissionHelper(activity);
    if (!helper.hasCalendarPermissions()) {
      helper.requestPendingPermissions(activity);
      return;
    }
    screen.remindView.setVisibility(View.VISIBLE);

  }
}
