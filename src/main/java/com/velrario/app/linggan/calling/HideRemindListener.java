/*
 * Click handler that hides the owning type-5 view's reminder popup by setting it GONE, and does
 * nothing else.
 */
package com.velrario.app.linggan.calling;

import android.view.View;

class HideRemindListener implements View.OnClickListener {
    final RingingType5View owner;

    HideRemindListener(RingingType5View owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.remindView.setVisibility(View.GONE);
    }
}
