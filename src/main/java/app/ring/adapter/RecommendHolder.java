/*
 * Caches the views of a recommendation block made of a title and six numbered slots. Each slot has
 * an image, a name text, a container, a preview count, a price and a premium badge. The
 * constructor looks every view up once by id, so binding code fills slot k through the fields
 * numbered k. The slot ids follow the same rec_img, rec_text, rec_area, preview_num, price_num and
 * premium names as the two-slot profile row.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shi.lingjue.R;

class RecommendHolder extends RecyclerView.ViewHolder {
    public TextView title;

    /**
     * Thumbnail images for slots 1 to 6.
     */
    public ImageView img1;
    public ImageView img2;
    public ImageView img3;
    public ImageView img4;
    public ImageView img5;
    public ImageView img6;

    /**
     * Name labels, one per slot.
     */
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;
    public TextView text5;
    public TextView text6;

    /**
     * Container views found through the rec_area ids.
     */
    public View area1;
    public View area2;
    public View area3;
    public View area4;
    public View area5;
    public View area6;

    /**
     * Preview-count labels for slots 1 to 6.
     */
    public TextView previewNum1;
    public TextView previewNum2;
    public TextView previewNum3;
    public TextView previewNum4;
    public TextView previewNum5;
    public TextView previewNum6;

    /**
     * Price labels for slots 1 to 6.
     */
    public TextView priceNum1;
    public TextView priceNum2;
    public TextView priceNum3;
    public TextView priceNum4;
    public TextView priceNum5;
    public TextView priceNum6;

    /**
     * Premium badge images for slots 1 to 6.
     */
    public ImageView premium1;
    public ImageView premium2;
    public ImageView premium3;
    public ImageView premium4;
    public ImageView premium5;
    public ImageView premium6;

    /**
     * Looks up all 37 views (the title plus six per slot); an id absent from the inflated layout
     * leaves its field null.
     */
    public RecommendHolder(View view) {
        super(view);

        title = (TextView) view.findViewById(R.id.recommand_title);
        img1 = (ImageView) view.findViewById(R.id.rec_img1);
        img2 = (ImageView) view.findViewById(R.id.rec_img2);
        img3 = (ImageView) view.findViewById(R.id.rec_img3);
        img4 = (ImageView) view.findViewById(R.id.rec_img4);
        img5 = (ImageView) view.findViewById(R.id.rec_img5);
        img6 = (ImageView) view.findViewById(R.id.rec_img6);
        text1 = (TextView) view.findViewById(R.id.rec_text1);
        text2 = (TextView) view.findViewById(R.id.rec_text2);
        text3 = (TextView) view.findViewById(R.id.rec_text3);
        text4 = (TextView) view.findViewById(R.id.rec_text4);
        text5 = (TextView) view.findViewById(R.id.rec_text5);
        text6 = (TextView) view.findViewById(R.id.rec_text6);
        area1 = view.findViewById(R.id.rec_area_1);
        area2 = view.findViewById(R.id.rec_area_2);
        area3 = view.findViewById(R.id.rec_area_3);
        area4 = view.findViewById(R.id.rec_area_4);
        area5 = view.findViewById(R.id.rec_area_5);
        area6 = view.findViewById(R.id.rec_area_6);
        previewNum1 = (TextView) view.findViewById(R.id.preview_num_1);
        previewNum2 = (TextView) view.findViewById(R.id.preview_num_2);
        previewNum3 = (TextView) view.findViewById(R.id.preview_num_3);
        previewNum4 = (TextView) view.findViewById(R.id.preview_num_4);
        previewNum5 = (TextView) view.findViewById(R.id.preview_num_5);
        previewNum6 = (TextView) view.findViewById(R.id.preview_num_6);
        priceNum1 = (TextView) view.findViewById(R.id.price_num_1);
        priceNum2 = (TextView) view.findViewById(R.id.price_num_2);
        priceNum3 = (TextView) view.findViewById(R.id.price_num_3);
        priceNum4 = (TextView) view.findViewById(R.id.price_num_4);
        priceNum5 = (TextView) view.findViewById(R.id.price_num_5);
        priceNum6 = (TextView) view.findViewById(R.id.price_num_6);
        premium1 = (ImageView) view.findViewById(R.id.premium_1);
        premium2 = (ImageView) view.findViewById(R.id.premium_2);
        premium3 = (ImageView) view.findViewById(R.id.premium_3);
        premium4 = (ImageView) view.findViewById(R.id.premium_4);
        premium5 = (ImageView) view.findViewById(R.id.premium_5);
        premium6 = (ImageView) view.findViewById(R.id.premium_6);
    }
}
