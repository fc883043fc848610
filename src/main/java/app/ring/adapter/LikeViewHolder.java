/*
 * A RecyclerView holder that looks up a title and three slots (area, image, text) in a row view
 * once at construction, so a binder can fill up to three items per row without repeating lookups.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shi.lingjue.R;

class LikeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public View area1;
    public View area2;
    public View area3;
    public ImageView image1;
    public TextView text1;
    public ImageView image2;
    public TextView text2;
    public ImageView image3;
    public TextView text3;

    /**
     * A field stays null if its id is missing from the inflated layout, because findViewById
     * returns null when nothing matches.
     */
    public LikeViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.like_title);

        image1 = itemView.findViewById(R.id.like_img1);
        image2 = itemView.findViewById(R.id.like_img2);
        image3 = itemView.findViewById(R.id.like_img3);

        text1 = itemView.findViewById(R.id.like_text1);
        text2 = itemView.findViewById(R.id.like_text2);
        text3 = itemView.findViewById(R.id.like_text3);

        area1 = itemView.findViewById(R.id.like_area_1);
        area2 = itemView.findViewById(R.id.like_area_2);
        area3 = itemView.findViewById(R.id.like_area_3);
    }
}
