/*
 * On click, sets firstView to GONE and secondView to VISIBLE. The switch only goes one way, so a
 * second click leaves both views as they are.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class ToggleViewListener2 implements View.OnClickListener {
    final RingingType5View owner;
    final View firstView;
    final View secondView;

    ToggleViewListener2(RingingType5View owner, View view, View view1) {
        this.owner = owner;
        this.firstView = view;
        this.secondView = view1;
    }

    @Override
    public void onClick(View view) {
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.VISIBLE);
    }
}
