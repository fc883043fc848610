/*
 * Holds the child views of a RecyclerView row made of a title and four topic slots, each slot
 * having an area view, an image and a text. They are looked up once when the holder is created, so
 * binding code can fill them without findViewById.
 */
package app.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shi.lingjue.R;

class TopicTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView topicImage1;
    public ImageView topicImage2;
    public ImageView topicImage3;
    public ImageView topicImage4;
    public TextView topicText1;
    public TextView topicText2;
    public TextView topicText3;
    public TextView topicText4;
    public View topicArea1;
    public View topicArea2;
    public View topicArea3;
    public View topicArea4;


    /**
     * The numbered fields match the ids one to one, so slot n uses topic_img n, topic_text n and
     * topic_area_n; a missing id leaves its field null.
     */
    public TopicTypeViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.topic_title);
        topicImage1 = (ImageView) itemView.findViewById(R.id.topic_img1);
        topicImage2 = (ImageView) itemView.findViewById(R.id.topic_img2);
        topicImage3 = (ImageView) itemView.findViewById(R.id.topic_img3);
        topicImage4 = (ImageView) itemView.findViewById(R.id.topic_img4);
        topicText1 = (TextView) itemView.findViewById(R.id.topic_text1);
        topicText2 = (TextView) itemView.findViewById(R.id.topic_text2);
        topicText3 = (TextView) itemView.findViewById(R.id.topic_text3);
        topicText4 = (TextView) itemView.findViewById(R.id.topic_text4);
        topicArea1 = itemView.findViewById(R.id.topic_area_1);
        topicArea2 = itemView.findViewById(R.id.topic_area_2);
        topicArea3 = itemView.findViewById(R.id.topic_area_3);
        topicArea4 = itemView.findViewById(R.id.topic_area_4);
    }
}
