/*
 * Shows one slide of an image banner, picking a MediaResource or ChannelInfo from
 * RingManager.searchData by the index set through setPosition, and wires a click action for each
 * kind. For a MediaResource, a touch listener records where the press and release happened and the
 * view size, and the click listener passes these to AdManager.handleAdClick. For a ChannelInfo,
 * the click opens a topic list or a video preview depending on the channel status. The inflated
 * view is cached per position, so repeated onCreateView calls return the same view without binding
 * again.
 */
package app.ring.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ad.AdManager;
import app.config2.AppState;
import app.config2.RingManager;
import app.model.data.channel.ChannelInfo;
import app.model3.MediaResource;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.V4TopicListActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.shi.lingjue.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class BannerFragment extends Fragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Marks the fragment as visible to the user before the rest of activity setup runs.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and bound only on the first call for this position; later calls return
        // the cached instance.
        if (views.get(position) == null) {
            final View view = inflater.inflate(R.layout.banner_item, container, false);
            Object object = null;
            if (RingManager.searchData != null) {
                if (RingManager.searchData.getObjects() != null) {
                    // Positions run one past each end of the object list: with 3 objects, position
                    // 0 shows index 2, positions 1 to 3 show indexes 0 to 2, and position 4 shows
                    // index 0. If searchData or its list is null, object stays null and the view
                    // is returned unbound.
                    if (position == RingManager.searchData.getObjects().size() + 1) {
                        object = RingManager.searchData.getObjects().get(0);
                    } else if (position == 0) {
                        object = RingManager.searchData.getObjects().get(RingManager.searchData.getObjects().size() - 1);
                    } else {
                        object = RingManager.searchData.getObjects().get(position - 1);
                    }
                }
            }
            if (object != null) {
                if (object instanceof MediaResource) {
                    final ImageView imageView = (ImageView) view.findViewById(R.id.banner_img);
                    View tv = view.findViewById(R.id.tv);
                    tv.setVisibility(View.VISIBLE);
                    final MediaResource res = (MediaResource) object;
                    ImageLoader.getInstance().displayImage(res.getSource(), imageView, UIApplication.getInstance().imageOptions);
                    // Stores the press point and view size on ACTION_DOWN and the release point on
                    // ACTION_UP in this fragment's fields, which the click listener and the URL
                    // handler read later.
                    imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    downX = (int) event.getX();
                                    downY = (int) event.getY();
                                    viewWidth = v.getWidth();
                                    viewHeight = v.getHeight();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    upX = (int) event.getX();
                                    upY = (int) event.getY();
                                    break;
                            }
                            // Returning false leaves the event unconsumed, so the click listener
                            // below still fires after the touch is recorded.
                            return false;
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdManager adManager = new AdManager();
                            // Uses the coordinates captured by the touch listener for this same
                            // tap, because ACTION_UP is seen before the click is delivered.
                            adManager.handleAdClick(getContext(), res, viewWidth, viewHeight, downX, downY,
                                    upX, upY, "banner", "gdt_api");
                        }
                    });

                } else if (object instanceof ChannelInfo) {
                    final ImageView imageView = (ImageView) view.findViewById(R.id.banner_img);
                    final ChannelInfo channelInfo = (ChannelInfo) object;

                    ImageLoader.getInstance().displayImage(
                            ((ChannelInfo) object).getImageUrl(), imageView, UIApplication
                                    .getInstance().imageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status 2 stores the channel's entries in AppState.selectedRings and
                            // opens the topic list with the whole channel as the extra; any status
                            // other than 1 or 2 does nothing.
                            if (channelInfo.getStatus() == 2) {
                                AppState.selectedRings = channelInfo.getEntries();
                                Intent intent = new Intent(getActivity(), V4TopicListActivity.class);
                                intent.putExtra("topic_data", channelInfo);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                            } else if (channelInfo.getStatus() == 1) {
                                // Status 1 previews only the first entry: it becomes a one-item
                                // RingManager.recentList at pageIndex 0, so the preview screen
                                // sees a single video. An empty entry list does nothing.
                                if (!channelInfo.getEntries().isEmpty()) {
                                    VideoInfo video0 = channelInfo.getEntries().get(0);
                                    LinkedList<VideoInfo> videos = new LinkedList<VideoInfo>();
                                    videos.add(video0);
                                    RingManager.pageIndex = 0;
                                    RingManager.recentList = videos;
                                    Intent intent = new Intent(getActivity(), PreviewActivity3.class);
                                    intent.putExtra("VideoInfo", video0);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                                }
                            }


                        }
                    });
                }
            }
            // The view is cached even when no object was found, so an unbound view is reused for
            // that position.
            views.put(position, view);
        }

        return views.get(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drops the saved child-fragment state key if present; super is not called, so nothing
        // else is written for this fragment here.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Set through setPosition before the view is created; it selects both the list index and the
     * cache key.
     */
    private int position;
    private SparseArray<View> views = new SparseArray<View>();

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Filled in by the touch listener and shared by the ad click handler and the URL handler.
     */
    private int viewWidth;
    private int viewHeight;

    //点击位置的坐标
    private int downX;
    private int downY;

    //松开坐标
    private int upX;
    private int upY;

    /**
     * Message code handled by callback below; the message opens url in a browsing activity.
     */
    private final int msgOpenUrl = 15;

    private String url = "";

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgOpenUrl: {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Substitutes the recorded view size and touch coordinates into
                        // placeholders in url before parsing it; any failure while building or
                        // starting the intent is swallowed.
                        String newUrl = AppUtils.replaceSizePlaceholders(url, viewWidth, viewHeight, downX, downY, upX, upY);
                        Uri content_url = Uri.parse(newUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(content_url);
                        getActivity().startActivity(intent);
                    } catch (Exception ex) {
                    }
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Created at construction time, so it runs callback on the looper of the thread that creates
     * the fragment.
     */
    public Handler handler = new Handler(callback);

}
