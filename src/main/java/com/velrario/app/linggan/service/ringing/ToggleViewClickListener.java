/*
 * On click, hides v1 with GONE and then shows v2, so two views built at construction time can
 * trade places.
 */
package com.velrario.app.linggan.service.ringing;

import android.view.View;

/**
 * 切换显示内容的事件监听.
 */
class ToggleViewClickListener implements View.OnClickListener {
    final View v1;
    final View v2;
    final ThemeType5RingingView owner;

    ToggleViewClickListener(ThemeType5RingingView ref, View view1, View view2) {
        owner = ref;
        v1 = view1;
        v2 = view2;
    }

    @Override
    public void onClick(View view) {
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.VISIBLE);
    }
}
