/*
 * Shows one topic image as a page of a looping pager, and opens V4TopicListActivity for that topic
 * when it is tapped. A pager position p from 1 to the channel count maps to channel p - 1, while
 * positions 0 and count + 1 duplicate the last and first channels. On a tap, the topic's entries
 * go into the static AppState.selectedRings and the topic itself travels in the intent under
 * topic_data.
 */
package app.ring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppState;
import app.model.data.channelext.SpecialTopicResponse;
import app.model.data.channelext.TopicInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.V4TopicListActivity;
import com.shi.lingjue.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a looping topic pager. Position and topics must be set before the view is created,
 * and topics must hold at least one channel, or the lookups below fail. Both are kept as arguments,
 * so a page that the system recreates gets them back.
 */
public class SearchTopicFragment extends Fragment {
    private int position;
    private SpecialTopicResponse topics;
    private View itemView;

    public SearchTopicFragment() {
    }

    /**
     * Stores the values both in fields and in the arguments Bundle, which onCreate reads back.
     */
    public void setPositionAndTopics(int position, SpecialTopicResponse topics) {
        this.position = position;
        this.topics = topics;
        Bundle args = new Bundle();
        args.putInt("position", position);
        // putSerializable requires SpecialTopicResponse to be Serializable.
        args.putSerializable("topics", topics);
        setArguments(args);
    }

    /**
     * Changes only the field; if arguments exist, onCreate replaces it with the stored position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep whatever the setters gave them.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            topics = (SpecialTopicResponse) getArguments().getSerializable("topics");
        }
        Log.d("debugtag", "onCreate--" + position);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.search_topic_item, container, false);
        TextView tv = (TextView) itemView.findViewById(R.id.tv);
        ImageView image = (ImageView) itemView.findViewById(R.id.image);
        // With 3 channels, position 2 gives index 1, position 4 gives index 0 and position 0 gives
        // index 2.
        TopicInfo topic;
        // Positions 0 and size + 1 wrap around to the last and first topic.
        if (position == topics.getChannels().size() + 1) {
            topic = topics.getChannels().get(0);
        } else if (position == 0) {
            topic = topics.getChannels().get(topics.getChannels().size() - 1);
        } else {
            topic = topics.getChannels().get(position - 1);
        }
        // The image is loaded with the application's rounded image options.
        ImageLoader.getInstance().displayImage(topic.getImageUrl(), image, UIApplication.getInstance().roundedImageOptions);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedRings is set before the activity starts, so it is already in place when
                // the topic list opens.
                AppState.selectedRings = topic.getEntries();
                Intent intent = new Intent(getActivity(), V4TopicListActivity.class);
                intent.putExtra("topic_data", topic);
                getActivity().startActivity(intent);
                // overridePendingTransition has to follow startActivity directly to apply to that
                // transition.
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });
        Log.d("debugtag", "onCreateView--" + position);
        return itemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs the position as the page is destroyed, matching the logs in onCreate and
        // onCreateView.
        Log.d("debugtag", "onDestroy--" + position);
    }
}
