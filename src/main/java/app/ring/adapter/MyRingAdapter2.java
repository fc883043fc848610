/*
 * Shows one row per video ring with its large picture, name, author, formatted preview count and
 * formatted favorite count. setData must run before the list draws, since getView uses the
 * inflater and activity it stores. Each row reads its item from ringSource by position, and a tap
 * publishes the copied list and the tapped position as RingManager globals for the preview screen.
 */
package app.ring.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.data.search.RingList;
import app.config2.RingManager;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.shi.lingjue.R;

import java.util.LinkedList;

/**
 * Rows come from a RingList, and a tap opens PreviewActivity3 with that item. Row count follows
 * ringSource, while ringList holds copies of its items that are handed to RingManager on click.
 */
public class MyRingAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private RingList ringSource;
    private Activity activity;
    private LinkedList<VideoInfo> ringList = new LinkedList<>();

    @Override
    public int getCount() {
        // Zero rows until setData supplies a list with items, so the widget can ask before data
        // arrives.
        return ringSource != null && ringSource.getItems() != null ? ringSource.getItems().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads items straight from ringSource.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final MyRingHolder holder;
        // Builds the row and caches its views only when nothing is recycled.
        if (view == null) {
            view = this.inflater.inflate(R.layout.my_ring_item_no_btn, null);
            holder = new MyRingHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.setFlag = (ImageView) view.findViewById(R.id.set_flag);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.player_progress);
            holder.singerText = (TextView) view.findViewById(R.id.singer);
            holder.previewNumText = (TextView) view.findViewById(R.id.preview_num);
            holder.priceText = (TextView) view.findViewById(R.id.price_num);
            holder.priceView = view.findViewById(R.id.price_view);
            holder.playNumberView = view.findViewById(R.id.playNumber_view);
            holder.clickView = view.findViewById(R.id.view);
            view.setTag(holder);
        } else {
            holder = (MyRingHolder) view.getTag();
        }
        final VideoInfo ring = this.ringSource.getItems().get(position);

        // Loads the large picture with the app's rounded image options.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ring.getPicUrlBig(), holder.imageView, UIApplication.instance.roundedImageOptions);

        holder.nameText.setText(ring.getVideoName());
        holder.singerText.setText(ring.getVideoAuthor());
        holder.previewNumText.setText(NumberFormatUtil.formatCount(ring.getPreviewCount()));
        // The price field is filled from the favorite count, formatted with the activity passed to
        // formatPrice.
        holder.priceText.setText(NumberFormatUtil.formatPrice(ring.getFavoriteCount(), activity));

        // Set on each bind so the listener captures this row's position and ring, even on a
        // recycled view.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both globals are set before the activity starts. The position indexes into
                // ringList, which matches ringSource after each setData call.
                RingManager.pageIndex = position;
                RingManager.recentList = ringList;

                Intent intent = new Intent(activity, PreviewActivity3.class);
                intent.putExtra("VideoInfo", ring);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in1, R.anim.in2);

            }
        });
        return view;
    }//getView()

    /**
     * ringSource is replaced on each call, and ringList is replaced by a fresh copy of its items. A
     * null list or null items leaves ringList empty.
     */
    public void setData(Activity activity, RingList ringList) {
        ringSource = ringList;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // A new list rather than clearing the old one, so a list already published as
        // RingManager.recentList is left as it was.
        this.ringList = new LinkedList<>();
        if (ringList != null && ringList.getItems() != null) {
            for (VideoInfo videoInfo : ringList.getItems()) {
                this.ringList.add(videoInfo);
            }
        }
    }


    /**
     * Static holder for one row's views, kept in the view's tag.
     */
    static class MyRingHolder {
        public ProgressBar progressBar;
        public ImageView imageView;
        public TextView nameText;
        public TextView singerText;
        public TextView previewNumText;
        public TextView priceText;
        public ImageView setFlag;
        public View priceView, playNumberView;
        public View clickView;
    }
}
