/*
 * Holds the views of one focus item in a RecyclerView row, looked up once by id in the
 * constructor. These are a still image and a VideoView, title and description texts, preview and
 * gold counts, and a click area and container. Any id missing from the inflated layout leaves its
 * field null.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shi.lingjue.R;

class FocusHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public VideoView video;

    public TextView title;
    public TextView previewNum;
    public TextView goldNum;

    public View clickArea;
    public View area;

    public TextView videoName;
    public TextView desc;

    public FocusHolder(View view) {
        super(view);

        desc = (TextView) view.findViewById(R.id.focus_desc);
        image = (ImageView) view.findViewById(R.id.focus_img);
        video = (VideoView) view.findViewById(R.id.focus_video);
        clickArea = view.findViewById(R.id.focus_click);
        title = (TextView) view.findViewById(R.id.focus_title);
        previewNum = (TextView) view.findViewById(R.id.focus_preview_num);
        goldNum = (TextView) view.findViewById(R.id.focus_gold_num);

        videoName = (TextView) view.findViewById(R.id.focus_video_name);
        area = view.findViewById(R.id.focus_area);
    }
}
