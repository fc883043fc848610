/*
 * Holds the views of one RecyclerView row made of a title and two matching areas, each with an
 * image, a text and a preview count; all are looked up once by id when the holder is built.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shi.lingjue.R;

/**
 * 用来展示以图片+描述形式展示的栏目
 */
class FreeHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public View area1, area2;
    public ImageView image1, image2;
    public TextView freeText1, freeText2;
    public TextView previewNum1, previewNum2;

    /**
     * Fields ending in 1 belong to the first area and those ending in 2 to the second; binding
     * code writes them directly without further lookups.
     */
    public FreeHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.free_title);

        image1 = (ImageView) itemView.findViewById(R.id.free_img1);
        image2 = (ImageView) itemView.findViewById(R.id.free_img2);
        freeText1 = (TextView) itemView.findViewById(R.id.free_text1);
        freeText2 = (TextView) itemView.findViewById(R.id.free_text2);
        area1 = itemView.findViewById(R.id.free_area_1);
        area2 = itemView.findViewById(R.id.free_area_2);
        previewNum1 = (TextView) itemView.findViewById(R.id.free_preview_num_1);
        previewNum2 = (TextView) itemView.findViewById(R.id.free_preview_num_2);
    }//FreeHolder
}//class FreeHolder
