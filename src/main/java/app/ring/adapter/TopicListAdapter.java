/*
 * Shows the videos of one ChannelInfo topic in a RecyclerView, each row with a cover image,
 * preview count, author, name and a price text built from the favorite count. bindData stores the
 * topic and copies its entries into playlist. A row click puts that copy and the row's position
 * into RingManager.recentList and pageIndex, then starts the preview screen with the clicked
 * video. Every position reports the one view type, so onCreateViewHolder always builds a
 * TopicItemViewHolder.
 */
package app.ring.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.data.channel.ChannelInfo;
import app.config2.RingManager;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.V4TopicListActivity;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import java.util.LinkedList;

public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private V4TopicListActivity activity;
    private ChannelInfo topic;

    private static final int TYPE_ITEM = 1;

    /**
     * A copy of the topic's videos, given to the preview as RingManager.recentList.
     */
    private LinkedList<VideoInfo> playlist = new LinkedList<VideoInfo>();

    @Override
    public int getItemCount() {
        // A null topic gives an empty list. getEntries must not return null.
        return topic == null ? 0 : topic.getEntries().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopicItemViewHolder) {
            TopicItemViewHolder topicItemViewHolder = (TopicItemViewHolder) holder;
            // Rows read topic.getEntries while clicks hand over playlist; positions line up
            // because playlist was filled in the same order.
            VideoInfo item = topic.getEntries().get(position);
            final VideoInfo video = item;

            ImageLoader.getInstance().displayImage(item.getPicUrl(), topicItemViewHolder.coverImage,
                    UIApplication.instance.imageOptions);

            topicItemViewHolder.previewNumText.setText(NumberFormatUtil.formatCount(item.getPreviewCount()));
            topicItemViewHolder.singerText.setText(item.getVideoAuthor());
            topicItemViewHolder.nameText.setText(item.getVideoName());
            topicItemViewHolder.priceText.setText(NumberFormatUtil.formatPrice(item.getFavoriteCount(), activity));
            topicItemViewHolder.nameText.setText(item.getVideoName());

            topicItemViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position indexes playlist, so the preview opens at the clicked video
                    // within the full topic.
                    RingManager.pageIndex = position;
                    RingManager.recentList = playlist;

                    Intent it = new Intent(activity, PreviewActivity3.class);
                    it.putExtra("VideoInfo", video);
                    it.putExtra("from", 4);
                    activity.startActivity(it);
                    activity.overridePendingTransition(R.anim.in1, R.anim.in2);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case TYPE_ITEM:
                // Inflated with a null parent, so the root's layout_* attributes from the XML are
                // ignored.
                itemView = inflater.inflate(R.layout.my_ring_item_no_btn, null);
                viewHolder = new TopicItemViewHolder(itemView);
                break;

        }
        // Stays null for any type other than TYPE_ITEM, and getItemViewType returns only
        // TYPE_ITEM.
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * playlist is appended to and never cleared, so each call adds the new topic's videos after
     * any already there. A null topic leaves the list unchanged and getItemCount reports zero.
     */
    public void bindData(V4TopicListActivity ac, ChannelInfo topic) {
        this.activity = ac;
        this.topic = topic;
        inflater = LayoutInflater.from(ac);
        if (topic != null) {
            for (VideoInfo item : topic.getEntries()) {
                playlist.add(item);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's child views once, when RecyclerView creates the holder.
     */
    class TopicItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView nameText;
        public ImageView setFlag;
        public ProgressBar progressBar;
        public TextView singerText;
        public TextView previewNumText;
        public TextView priceText;
        public View priceView;
        public View playNumberView;
        public View rowView;

        public TopicItemViewHolder(View v) {
            super(v);
            coverImage = (ImageView) v.findViewById(R.id.image);
            nameText = (TextView) v.findViewById(R.id.name);
            setFlag = (ImageView) v.findViewById(R.id.set_flag);
            progressBar = (ProgressBar) v.findViewById(R.id.player_progress);
            singerText = (TextView) v.findViewById(R.id.singer);
            previewNumText = (TextView) v.findViewById(R.id.preview_num);
            priceText = (TextView) v.findViewById(R.id.price_num);
            priceView = v.findViewById(R.id.price_view);
            playNumberView = v.findViewById(R.id.playNumber_view);
            rowView = v.findViewById(R.id.view);
        }
    }
}
