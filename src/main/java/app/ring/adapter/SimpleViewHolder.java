/*
 * Holds one RecyclerView row and keeps its child view with id view for binding code.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shi.lingjue.R;

class SimpleViewHolder extends RecyclerView.ViewHolder {
    public View bodyView;

    public SimpleViewHolder(View v) {
        super(v);
        bodyView = v.findViewById(R.id.view);
    }
}
