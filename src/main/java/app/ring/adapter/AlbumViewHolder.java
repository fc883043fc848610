/*
 * Holds the views of one recycler row: a title, a search view and three album slots. Each slot has
 * an area, an image, a text, a preview count and a price. Every view is looked up once, so binding
 * code can refill the row on each recycle without searching the layout again.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shi.lingjue.R;

class AlbumViewHolder extends RecyclerView.ViewHolder {

    public TextView albumTitle;
    public ImageView albumImg1;
    public ImageView albumImg2;
    public ImageView albumImg3;
    public TextView albumText1;
    public TextView albumText2;
    public TextView albumText3;
    /**
     * The areas are typed as plain View, so any layout container in the row can fill these slots.
     */
    public View area1;
    public View area2;
    public View area3;
    public TextView previewNum1;
    public TextView previewNum2;
    public TextView previewNum3;
    public TextView priceNum1;
    public TextView priceNum2;
    public TextView priceNum3;
    public View searchView;

    /**
     * Each lookup runs once, when the holder is built. An id that is absent from the inflated
     * layout leaves its field null. An id that resolves to a view of another type makes its cast
     * throw ClassCastException here.
     */
    public AlbumViewHolder(View itemView) {
        super(itemView);
        albumTitle = (TextView) itemView.findViewById(R.id.album_title);
        albumImg1 = (ImageView) itemView.findViewById(R.id.album_img1);
        albumImg2 = (ImageView) itemView.findViewById(R.id.album_img2);
        albumImg3 = (ImageView) itemView.findViewById(R.id.album_img3);
        albumText1 = (TextView) itemView.findViewById(R.id.album_text1);
        albumText2 = (TextView) itemView.findViewById(R.id.album_text2);
        albumText3 = (TextView) itemView.findViewById(R.id.album_text3);
        area1 = itemView.findViewById(R.id.album_area_1);
        area2 = itemView.findViewById(R.id.album_area_2);
        area3 = itemView.findViewById(R.id.album_area_3);
        previewNum1 = (TextView) itemView.findViewById(R.id.album_preview_num_1);
        previewNum2 = (TextView) itemView.findViewById(R.id.album_preview_num_2);
        previewNum3 = (TextView) itemView.findViewById(R.id.album_preview_num_3);
        priceNum1 = (TextView) itemView.findViewById(R.id.album_price_num_1);
        priceNum2 = (TextView) itemView.findViewById(R.id.album_price_num_2);
        priceNum3 = (TextView) itemView.findViewById(R.id.album_price_num_3);
        searchView = itemView.findViewById(R.id.search);
    }
}
