/*
 * Caches the views of one video item for a RecyclerView: the new-item flag, the name, the play and
 * cost counts and the cover image. The fields are package-private, so adapters in this package
 * read them directly.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shi.lingjue.R;

class VideoItemHolder extends RecyclerView.ViewHolder {
    View flagNew;
    TextView name;
    TextView playCount;
    TextView costCount;
    ImageView image;

    public VideoItemHolder(View itemView) {
        super(itemView);

        flagNew = itemView.findViewById(R.id.flag_new);
        name = (TextView) itemView.findViewById(R.id.name);
        playCount = (TextView) itemView.findViewById(R.id.number_play);
        costCount = (TextView) itemView.findViewById(R.id.number_cost);
        image = (ImageView) itemView.findViewById(R.id.image);
    }
}
