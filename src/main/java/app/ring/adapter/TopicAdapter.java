/*
 * Binds TopicInfo records to topic cards: each card loads its image through the shared ImageLoader
 * and shows a title chosen by the topic's rank. A touch listener on the card's mask view gives
 * pressed feedback and, on release, opens either a topic list screen or a single-video preview,
 * depending on the topic's status. Before starting either screen it puts data into static fields,
 * AppState.selectedRings or RingManager.pageIndex and recentList. bindData stores anything only
 * while the fragment is added, so until then the adapter reports zero rows.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.data.channelext.TopicInfo;
import app.config2.AppState;
import app.config2.RingManager;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.V4TopicListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {
    private Fragment fragment;
    private List<TopicInfo> topics;
    private LayoutInflater inflater;

    /**
     * getRank values that pick the title; any other rank leaves the title a recycled card already
     * had.
     */
    private final static int STATE_OPEN = 1;
    private final static int STATE_CLOSED = 2;
    private final static int STATE_LOCKED = 3;

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws when no list is bound, although getCount reports zero in that case.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder = null;
        if (convertView == null) {
            holder = new TopicViewHolder();
            // A null parent means the root's layout_* attributes from the XML are ignored.
            convertView = inflater.inflate(R.layout.topic_item, null);
            holder.maskView = convertView.findViewById(R.id.topic_mask);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.topic_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.topic_title);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        final TopicInfo topic = topics.get(position);

        ImageLoader.getInstance().displayImage(topic.getImageUrl(), holder.coverImage,
                UIApplication.instance.imageOptions);
        int i = topic.getRank();
        switch (i) {
            case STATE_OPEN:
                holder.titleText.setText(topic.getName());
                break;
            case STATE_CLOSED:
                holder.titleText.setText(fragment.getResources().getString(R.string.topic_closed));
                break;
            case STATE_LOCKED:
                holder.titleText.setText(fragment.getResources().getString(R.string.topic_unopen));
                break;
        }

        // A touch listener rather than a click listener, so the mask can change on press and be
        // restored on release or cancel. Returning true for every event, ACTION_DOWN included, is
        // what lets ACTION_UP and ACTION_CANCEL reach it.
        holder.maskView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(fragment.getResources().getColor(R.color.topic_mask_gone));
                        break;
                    case MotionEvent.ACTION_UP:
                        // ACTION_UP fires wherever the finger lifts, so a gesture that starts on
                        // the card opens it even if the finger moved off.
                        view.setBackground(fragment.getResources().getDrawable(R.drawable.v4_topic_mask_bg));
                        // 2 opens the topic list, 1 previews the topic's first video
                        if (topic.getStatus() == 2) {
                            // The entries go to the static AppState.selectedRings and the whole
                            // topic goes in as the topic_data extra, which compiles only because
                            // TopicInfo is Serializable or Parcelable.
                            AppState.selectedRings = topic.getEntries();
                            Intent it = new Intent(fragment.getActivity(), V4TopicListActivity.class);
                            it.putExtra("topic_data", topic);
                            fragment.getActivity().startActivity(it);
                            fragment.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                        } else if (topic.getStatus() == 1) {
                            // An empty entry list does nothing; otherwise a one-item playlist of
                            // the first video is built, and page index 0 points at that video.
                            if (!topic.getEntries().isEmpty()) {
                                VideoInfo curRing = topic.getEntries().get(0);
                                LinkedList<VideoInfo> list = new LinkedList<>();
                                list.add(curRing);

                                RingManager.pageIndex = 0;
                                RingManager.recentList = list;
                                Intent it = new Intent(fragment.getActivity(), PreviewActivity3.class);
                                it.putExtra("VideoInfo", curRing);
                                fragment.getActivity().startActivity(it);
                                fragment.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                            }

                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture only restores the mask and opens nothing.
                        view.setBackground(fragment.getResources().getDrawable(R.drawable.v4_topic_mask_bg));

                        break;
                }
                return true;
            }
        });

        return convertView;
    }

    /**
     * When the fragment is null or not added nothing is stored, so the earlier binding, if any,
     * stays in use.
     */
    public void bindData(Fragment ac, List<TopicInfo> topics) {
        if (ac != null && ac.isAdded()) {
            fragment = ac;
            inflater = LayoutInflater.from(ac.getActivity());
            this.topics = topics;

        }
    }

    static class TopicViewHolder {
        ImageView coverImage;
        TextView titleText;
        View maskView;
    }
}
