/*
 * Drives the home feed's RecyclerView: a looping banner at position 0, a run of full-width header
 * cards described by the JSON array "d" in host.mainData, and then a two-column flow of VideoInfo
 * items whose heights are picked at random. getItemViewType reads each header entry's "a" code to
 * choose a layout, onCreateViewHolder inflates it, and onBindViewHolder parses the entry's "b"
 * object into a model and fills the slots. Taps leave the feed through openPreview or openSearch,
 * which pass their data through static fields on RingManager and AppState rather than through the
 * Intent. The focus card plays one muted, looping VideoView whose position is polled into
 * playPosition, so a later bind can resume where it stopped. releasePlayer resets that player.
 */
package app.ring.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.analytics.events.UmengEvents;
import app.config2.AppState;
import app.config2.RingManager;
import app.model.data.channelext.TopicInfo;
import app.model3.CommentItem;
import app.model3.ItemGroup;
import app.model3.Section;
import app.model3.SectionGroup;
import app.model3.ShareCard;
import app.model3.ShareList;
import app.model3.VideoGroup;
import app.model3.VideoListResponse;
import app.ring.fragment.FeedFragment;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.SerachResultActivity;
import com.zenvivel.rings.linggan.ui.V4TopicListActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.shi.lingjue.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter also listens to the banner ViewPager's page changes, so the banner position, the
 * indicator dots and the host's timers stay in step with swipes.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener {

    /**
     * Supplies the Activity used for inflating views and starting screens, the mainData JSON
     * behind the header cards, and the setViewPager and restartTimers hooks.
     */
    private FeedFragment host;

    /**
     * The one VideoView that plays a focus card. It is set by the first focus bind on Wi-Fi and
     * cleared by releasePlayer, and while it is non-null, later focus binds do not set up a new
     * player.
     */
    private VideoView videoView;

    /**
     * Receives clicks and long clicks on flow items only. Header cards handle their own taps.
     */
    private OnItemEventListener listener;

    /**
     * Flow items shown after the headers. Entry n is bound at adapter position headerCount + n.
     */
    private List<VideoInfo> items;

    /**
     * Dot strip of the banner, kept from the last banner bind so onPageSelected can redraw it.
     */
    private LinearLayout indicatorLayout;

    /**
     * Each header type's value equals the "a" code in the feed JSON that selects it, so
     * getItemViewType maps codes 2 to 7 onto these unchanged.
     */
    public final int TYPE_RECOMMEND = 2;
    public final int TYPE_FOCUS = 3;
    public final int TYPE_ALBUM = 4;
    public final int TYPE_LIKE = 5;
    public final int TYPE_TOPIC = 6;
    public final int TYPE_FREE = 7;

    /**
     * Returned for a header entry whose code is not handled. onCreateViewHolder gives it a flow
     * layout, and onBindViewHolder's last branch leaves that view blank with no listeners.
     */
    private static final int TYPE_UNKNOWN = -1;

    /**
     * Position 0 always gets this type, whatever the JSON holds.
     */
    private static final int TYPE_BANNER = 0;

    /**
     * Used for every position at or past the length of the header array, and for entries with code
     * 9.
     */
    public final int TYPE_FLOW = 9;

    /**
     * Number of adapter positions before the first flow item. It is the length of "d" including
     * the banner slot, and it becomes 1 when parsing fails.
     */
    public int headerCount = 0;

    /**
     * Stored at banner bind so onPageSelected can jump it between the loop's edge pages.
     */
    private ViewPager bannerPager;

    /**
     * Pager adapter supplied by the caller and attached to the banner's ViewPager on each banner
     * bind.
     */
    private final FragmentStatePagerAdapter bannerAdapter;

    /**
     * The "d" array from host.mainData. Entry i holds an "a" type code and a "b" payload for the
     * header card at position i + 1.
     */
    private JSONArray itemsJson;

    /**
     * Last positive playback position of the focus video, in milliseconds. preparedListener seeks
     * to it, so a re-prepared player resumes instead of restarting.
     */
    private int playPosition;
    /**
     * Polls the focus video every 400 ms and records any positive position. The check runs on each
     * tick, so the loop ends once releasePlayer clears videoView.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                int position = videoView.getCurrentPosition();
                if (position > 0) {
                    playPosition = position;
                }

                // Reschedules itself on the view's own message queue. releasePlayer removes
                // exactly this Runnable, which stops the chain.
                videoView.postDelayed(progressRunnable, 400);
            }
        }
    };

    /**
     * Width of one flow column: the screen width minus 20 dp of gutter, halved for two columns.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Random height chosen per flow item. It is kept index-aligned with items by regenerating it
     * whenever items are replaced.
     */
    private List<Integer> itemHeights;

    /**
     * Fills the focus card's RelativeLayout by pinning all four edges, which is applied to the
     * VideoView before it gets its path.
     */
    private RelativeLayout.LayoutParams videoLayoutParams;

    /**
     * Needs host attached to an Activity to measure the screen. Without one it returns right after
     * storing the arguments, leaving headerCount at 0 and itemHeights and videoLayoutParams unset.
     */
    public FeedAdapter(FeedFragment host, List<VideoInfo> items, FragmentStatePagerAdapter bannerAdapter) {
        this.host = host;
        this.items = items;

        this.bannerAdapter = bannerAdapter;

        // The screen size and dp conversions below all need the Activity, so nothing beyond the
        // fields above can be set without it.
        if (host.getActivity() == null) {
            return;
        }

        WindowManager wm = (WindowManager) host.getActivity().getSystemService(Context.WINDOW_SERVICE);
        int widthPixels = wm.getDefaultDisplay().getWidth();

        int space = AppUtils.dp2px(host.getActivity(), 20);
        // For example, on a 1080 px wide screen where dp2px(20) yields 60, each column is (1080 -
        // 60) / 2 = 510 px.
        viewWidth = (widthPixels - space) / 2;

        // A 9:16 portrait box under integer division: 510 * 16 / 9 = 8160 / 9, which truncates to
        // 906.
        viewHeight = (viewWidth * 16) / 9;
        Log.d("FeedAdapter", "viewHeight1=" + viewWidth);
        Log.d("FeedAdapter", "viewHeight2=" + viewHeight);

        itemHeights = new ArrayList<>();
        // One height per initial item, so the flow bind can index itemHeights with the same index
        // it uses for items.
        addItemHeights(items.size());

        try {
            // Counting the whole array as headers gives, for example, headerCount 4 for a 4-entry
            // "d": positions 1 to 3 are cards and flow items begin at position 4.
            itemsJson = host.mainData.getJSONArray("d");
            if (itemsJson != null) {
                headerCount = itemsJson.length();
            } else {
                headerCount = 1;
            }

            for (int i = 0; i < itemsJson.length(); i++) {
                JSONObject obj = itemsJson.getJSONObject(i);
                Log.d("FeedAdapter", "hahahahahaha=" + obj.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // With a missing or malformed "d", only the banner stays as a header and flow items
            // start at position 1.
            headerCount = 1;
        }

        // Built once here and reused on every focus bind, so each bind does not allocate new
        // params.
        videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Override
    public int getItemCount() {
        // Banner and header cards plus flow items. For example, 20 items and headerCount 4 give 24
        // rows.
        return items.size() + headerCount;
    }

    /**
     * Picks the layout for a position: banner at 0, flow at or past the header array's length,
     * otherwise the card named by entry pos - 1's "a" code. A JSON error or an unhandled code
     * yields TYPE_UNKNOWN.
     */
    @Override
    public int getItemViewType(int pos) {
        int type = TYPE_UNKNOWN;

        // Checked before itemsJson, so the banner exists even when the header data failed to load.
        if (pos == 0) {
            return TYPE_BANNER;
        }

        // This bound matches headerCount, so each position whose type comes from this line is also
        // where the flow index pos - headerCount starts at 0 or above.
        if( itemsJson == null || pos >= itemsJson.length()) {
            return TYPE_FLOW;
        }

        try {
            // Entry pos - 1 is read because the banner holds position 0. Position 1 reads entry 0,
            // and so on.
            JSONObject obj = itemsJson.getJSONObject(pos - 1);
            if (obj == null) {
                return type;
            }

            // Throws if "a" is missing or not a number, which the catch below turns into
            // TYPE_UNKNOWN.
            int code = obj.getInt("a");

            switch (code) {
                case 2:
                    type = TYPE_RECOMMEND;
                    break;
                case 3:
                    type = TYPE_FOCUS;
                    break;
                case 4:
                    type = TYPE_ALBUM;
                    break;
                case 5:
                    type = TYPE_LIKE;
                    break;
                case 6:
                    type = TYPE_TOPIC;
                    break;
                case 7:
                    type = TYPE_FREE;
                    break;
                case 9:
                    // Records that the feed has a code-9 entry. This sets it while the type is
                    // computed, and nothing here sets it back to false.
                    hasVideo = true;
                    type = TYPE_FLOW;
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Branches on the same getItemViewType result that onCreateViewHolder used, so each cast
        // below matches the holder built for that type. Each branch calls getItemViewType again,
        // which re-reads the JSON for that position.
        if (getItemViewType(pos) == TYPE_BANNER) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            // Reattached on every bind because the holder may be a new one after recycling, and
            // the host and the page listener must point at the current pager.
            bannerHolder.bannerPager.setAdapter(bannerAdapter);

            bannerPager = bannerHolder.bannerPager;
            host.setViewPager(bannerHolder.bannerPager);
            bannerHolder.bannerPager.setOnPageChangeListener(this);

            // Restores the page saved in onPageSelected, so scrolling the banner away and back
            // keeps its place.
            bannerHolder.bannerPager.setCurrentItem(RingManager.getBannerPos());

            indicatorLayout = bannerHolder.pointLayout;
            if (RingManager.searchData != null && RingManager.searchData.getObjects() != null) {
                // The dot index is currentItem - 1 because pager pages 1 to n are the real
                // banners, while 0 and n + 1 are loop pages.
                updateIndicator(bannerHolder.pointLayout, RingManager.searchData.getObjects().size(),
                        bannerHolder.bannerPager.getCurrentItem() - 1);
            }

        } else if (getItemViewType(pos) == TYPE_RECOMMEND) {
            RecommendHolder recHolder = (RecommendHolder) holder;
            // Parsed from entry pos - 1's "b" object. A JSON error is only logged, so the card
            // then binds whatever the empty ItemGroup returns.
            final ItemGroup itemGroup = new ItemGroup();
            try {
                itemGroup.parseJson(getItemJson(pos - 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            recHolder.title.setText(itemGroup.getTitle());
            // Up to six videos fill six fixed slots, and getFeedItem returns null past the list's
            // end or for a null list.
            final List<VideoInfo> videos = itemGroup.getItems();

            final VideoInfo item1 = getFeedItem(videos, 0);
            final VideoInfo item2 = getFeedItem(videos, 1);
            final VideoInfo item3 = getFeedItem(videos, 2);
            final VideoInfo item4 = getFeedItem(videos, 3);
            final VideoInfo item5 = getFeedItem(videos, 4);
            final VideoInfo item6 = getFeedItem(videos, 5);

            // A missing video hides its slot with INVISIBLE rather than GONE, so the grid keeps
            // its shape. For example, four videos leave slots 5 and 6 blank but still laid out.
            if (item1 != null) {
                recHolder.area1.setVisibility(View.VISIBLE);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item1.getPicUrl(), recHolder.img1, UIApplication.instance.roundedImageOptions);
                recHolder.text1.setText(item1.getVideoName());
                recHolder.previewNum1.setText(NumberFormatUtil.formatCount(item1.getPreviewCount()));
                recHolder.priceNum1.setText(NumberFormatUtil.formatPrice(item1.getFavoriteCount(), host.getActivity()));
                // A negative favorite count marks the video as premium and shows its badge.
                if (item1.getFavoriteCount() < 0) {
                    recHolder.premium1.setVisibility(View.VISIBLE);
                } else {
                    recHolder.premium1.setVisibility(View.INVISIBLE);
                }

                // Opens the preview on the whole group starting at this slot, and reports the tap
                // with a 1-based slot number to the analytics event.
                recHolder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(videos, 0);
                        UmengEvents.clickRecommendedVideo(1, item1);
                    }
                });
            } else {
                recHolder.area1.setVisibility(View.INVISIBLE);
            }

            if (item2 != null) {
                recHolder.area2.setVisibility(View.VISIBLE);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item2.getPicUrl(), recHolder.img2, UIApplication.instance.roundedImageOptions);
                recHolder.text2.setText(item2.getVideoName());
                recHolder.previewNum2.setText(NumberFormatUtil.formatCount(item2.getPreviewCount()));
                recHolder.priceNum2.setText(NumberFormatUtil.formatPrice(item2.getFavoriteCount(), host.getActivity()));
                if (item2.getFavoriteCount() < 0) {
                    recHolder.premium2.setVisibility(View.VISIBLE);
                } else {
                    recHolder.premium2.setVisibility(View.INVISIBLE);
                }

                recHolder.img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(videos, 1);
                        UmengEvents.clickRecommendedVideo(2, item2);
                    }
                });
            } else {
                recHolder.area2.setVisibility(View.INVISIBLE);
            }

            if (item3 != null) {
                recHolder.area3.setVisibility(View.VISIBLE);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item3.getPicUrl(), recHolder.img3, UIApplication.instance.roundedImageOptions);
                recHolder.text3.setText(item3.getVideoName());
                recHolder.previewNum3.setText(NumberFormatUtil.formatCount(item3.getPreviewCount()));
                recHolder.priceNum3.setText(NumberFormatUtil.formatPrice(item3.getFavoriteCount(), host.getActivity()));
                if (item3.getFavoriteCount() < 0) {
                    recHolder.premium3.setVisibility(View.VISIBLE);
                } else {
                    recHolder.premium3.setVisibility(View.INVISIBLE);
                }

                recHolder.img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(videos, 2);
                        UmengEvents.clickRecommendedVideo(3, item3);
                    }
                });
            } else {
                recHolder.area3.setVisibility(View.INVISIBLE);
            }

            if (item4 != null) {
                recHolder.area4.setVisibility(View.VISIBLE);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item4.getPicUrl(), recHolder.img4, UIApplication.instance.roundedImageOptions);
                recHolder.text4.setText(item4.getVideoName());
                recHolder.previewNum4.setText(NumberFormatUtil.formatCount(item4.getPreviewCount()));
                recHolder.priceNum4.setText(NumberFormatUtil.formatPrice(item4.getFavoriteCount(), host.getActivity()));
                if (item4.getFavoriteCount() < 0) {
                    recHolder.premium4.setVisibility(View.VISIBLE);
                } else {
                    recHolder.premium4.setVisibility(View.INVISIBLE);
                }

                recHolder.img4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(videos, 3);
                        UmengEvents.clickRecommendedVideo(4, item4);
                    }
                });
            } else {
                recHolder.area4.setVisibility(View.INVISIBLE);
            }

            if (item5 != null) {
                recHolder.area5.setVisibility(View.VISIBLE);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item5.getPicUrl(), recHolder.img5, UIApplication.instance.roundedImageOptions);
                recHolder.text5.setText(item5.getVideoName());
                recHolder.previewNum5.setText(NumberFormatUtil.formatCount(item5.getPreviewCount()));
                recHolder.priceNum5.setText(NumberFormatUtil.formatPrice(item5.getFavoriteCount(), host.getActivity()));
                if (item5.getFavoriteCount() < 0) {
                    recHolder.premium5.setVisibility(View.VISIBLE);
                } else {
                    recHolder.premium5.setVisibility(View.INVISIBLE);
                }

                recHolder.img5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(videos, 4);
                        UmengEvents.clickRecommendedVideo(5, item5);
                    }
                });
            } else {
                recHolder.area5.setVisibility(View.INVISIBLE);
            }

            if (item6 != null) {
                recHolder.area6.setVisibility(View.VISIBLE);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item6.getPicUrl(), recHolder.img6, UIApplication.instance.roundedImageOptions);
                recHolder.text6.setText(item6.getVideoName());
                recHolder.previewNum6.setText(NumberFormatUtil.formatCount(item6.getPreviewCount()));
                recHolder.priceNum6.setText(NumberFormatUtil.formatPrice(item6.getFavoriteCount(), host.getActivity()));
                if (item6.getFavoriteCount() < 0) {
                    recHolder.premium6.setVisibility(View.VISIBLE);
                } else {
                    recHolder.premium6.setVisibility(View.INVISIBLE);
                }

                recHolder.img6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPreview(videos, 5);
                        UmengEvents.clickRecommendedVideo(6, item6);
                    }
                });
            } else {
                recHolder.area6.setVisibility(View.INVISIBLE);
            }
        } else if (getItemViewType(pos) == TYPE_FOCUS) {
            FocusHolder focusHolder = (FocusHolder) holder;
            // The card and its single video are parsed from the "b" object, and on a JSONException
            // the rest of this branch is skipped.
            final ShareCard shareCard = new ShareCard();

            try {
                shareCard.fromJson(getItemJson(pos - 1));

                focusHolder.title.setText(shareCard.getText());

                final VideoInfo video = shareCard.getVideo();
                if (video != null) {
                    focusHolder.area.setVisibility(View.VISIBLE);

                    // Video plays inline only on Wi-Fi. Otherwise the card shows the large picture
                    // from getPicUrlBig.
                    NetworkChecker checker = new NetworkChecker();
                    if (checker.isWifi(host.getActivity())) {
                        // Only the first focus bind sets up playback. Later binds, including
                        // rebinds of this same row, keep the running player until releasePlayer
                        // clears videoView.
                        if (videoView == null) {
                            videoView = focusHolder.video;

                            // Layout params go on before the path is set, and the listeners are
                            // attached before the player can report prepared.
                            focusHolder.video.setLayoutParams(videoLayoutParams);
                            focusHolder.video.setVideoPath(MiscUtils.getPlayablePath(video));
                            focusHolder.video.setOnPreparedListener(preparedListener);
                            focusHolder.video.setOnCompletionListener(completionListener);
                            // Starts the 400 ms position polling that feeds playPosition.
                            focusHolder.video.postDelayed(progressRunnable, 400);
                        }

                        focusHolder.image.setVisibility(View.GONE);
                        focusHolder.video.setVisibility(View.VISIBLE);
                    } else {
                        // Off Wi-Fi the video view is GONE and takes no space, and the picture
                        // shows in its place.
                        focusHolder.image.setVisibility(View.VISIBLE);
                        focusHolder.video.setVisibility(View.GONE);

                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(shareCard.getVideo().getPicUrlBig(),
                                focusHolder.image, UIApplication.instance.imageOptions);
                    }

                    focusHolder.videoName.setText(video.getVideoName());
                    focusHolder.desc.setText(video.getContent());
                    focusHolder.previewNum.setText(NumberFormatUtil.formatCount(video.getPreviewCount()));
                    focusHolder.goldNum.setText(NumberFormatUtil.formatPrice(video.getFavoriteCount(), host.getActivity()));

                    // The preview gets a new LinkedList holding just this video, because
                    // openPreview casts its list to LinkedList.
                    focusHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            List<VideoInfo> videos = new LinkedList<VideoInfo>();
                            videos.add(video);
                            openPreview(videos, 0);
                        }
                    });
                } else {
                    focusHolder.area.setVisibility(View.INVISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(pos) == TYPE_ALBUM) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            // Album card: getMessage holds the search keyword for the header tap and getStatus
            // holds the title. Up to three videos fill the slots.
            final VideoListResponse response = new VideoListResponse();

            try {
                response.fromJson(getItemJson(pos - 1));

                // Any message other than the empty string gets a search tap. An empty one clears
                // the listener, so a recycled holder does not keep a previous card's keyword.
                if (!"".equals(response.getMessage())) {
                    albumHolder.searchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSearch(response.getMessage());
                        }
                    });
                } else {
                    albumHolder.searchView.setOnClickListener(null);
                }
                albumHolder.albumTitle.setText(response.getStatus());
                final List<VideoInfo> videos = response.getVideos();

                final VideoInfo item1 = getFeedItem(videos, 0);
                final VideoInfo item2 = getFeedItem(videos, 1);
                final VideoInfo item3 = getFeedItem(videos, 2);

                if (item1 != null) {
                    albumHolder.area1.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item1.getPicUrl(), albumHolder.albumImg1, UIApplication.instance.roundedImageOptions);
                    albumHolder.albumText1.setText(item1.getVideoName());
                    albumHolder.previewNum1.setText(NumberFormatUtil.formatCount(item1.getPreviewCount()));
                    albumHolder.priceNum1.setText(NumberFormatUtil.formatPrice(item1.getFavoriteCount(), host.getActivity()));
                    albumHolder.albumImg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPreview(videos, 0);
                        }
                    });
                } else {
                    albumHolder.area1.setVisibility(View.INVISIBLE);
                }

                if (item2 != null) {
                    albumHolder.area2.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item2.getPicUrl(), albumHolder.albumImg2, UIApplication.instance.roundedImageOptions);
                    albumHolder.albumText2.setText(item2.getVideoName());
                    albumHolder.previewNum2.setText(NumberFormatUtil.formatCount(item2.getPreviewCount()));
                    albumHolder.priceNum2.setText(NumberFormatUtil.formatPrice(item2.getFavoriteCount(), host.getActivity()));
                    albumHolder.albumImg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPreview(videos, 1);
                        }
                    });
                } else {
                    albumHolder.area2.setVisibility(View.INVISIBLE);
                }

                if (item3 != null) {
                    albumHolder.area3.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item3.getPicUrl(), albumHolder.albumImg3, UIApplication.instance.roundedImageOptions);
                    albumHolder.albumText3.setText(item3.getVideoName());
                    albumHolder.previewNum3.setText(NumberFormatUtil.formatCount(item3.getPreviewCount()));
                    albumHolder.priceNum3.setText(NumberFormatUtil.formatPrice(item3.getFavoriteCount(), host.getActivity()));
                    albumHolder.albumImg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPreview(videos, 2);
                        }
                    });
                } else {
                    albumHolder.area3.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(pos) == TYPE_LIKE) {
            LikeViewHolder likeHolder = (LikeViewHolder) holder;
            // "Like" card: each of up to three CommentItems shows a picture and text, and tapping
            // it searches for that text.
            final VideoGroup videoGroup = new VideoGroup();

            try {
                videoGroup.fromJson(getItemJson(pos - 1));

                likeHolder.titleView.setText(videoGroup.getTitle());

                // A tap on a whole slot searches for its text.
                final List<CommentItem> commentItems = videoGroup.getItems();

                final CommentItem item1 = getAlbumItem(commentItems, 0);
                final CommentItem item2 = getAlbumItem(commentItems, 1);
                final CommentItem item3 = getAlbumItem(commentItems, 2);

                if (item1 != null) {
                    likeHolder.area1.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item1.getImageUrl(), likeHolder.image1,
                            UIApplication.instance.imageOptions);
                    likeHolder.text1.setText(item1.getText());
                    likeHolder.area1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSearch(item1.getText());
                        }
                    });
                } else {
                    likeHolder.area1.setVisibility(View.INVISIBLE);
                }

                if (item2 != null) {
                    likeHolder.area2.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item2.getImageUrl(), likeHolder.image2,
                            UIApplication.instance.imageOptions);
                    likeHolder.text2.setText(item2.getText());
                    likeHolder.area2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSearch(item2.getText());
                        }
                    });
                } else {
                    likeHolder.area2.setVisibility(View.INVISIBLE);
                }

                if (item3 != null) {
                    likeHolder.area3.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item3.getImageUrl(), likeHolder.image3,
                            UIApplication.instance.imageOptions);
                    likeHolder.text3.setText(item3.getText());
                    likeHolder.area3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSearch(item3.getText());
                        }
                    });
                } else {
                    likeHolder.area3.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(pos) == TYPE_TOPIC) {
            // Topic card: up to four sections, each linked by its topic id to a channel in
            // RingManager.homeData.
            final SectionGroup sectionGroup = new SectionGroup();

            TopicTypeViewHolder topicHolder = (TopicTypeViewHolder) holder;

            try {
                sectionGroup.parseJson(getItemJson(pos - 1));

                topicHolder.titleText.setText(sectionGroup.getTitle());

                final List<Section> sections = sectionGroup.getSections();

                final Section section1 = getTopicEntry(sections, 0);
                final Section section2 = getTopicEntry(sections, 1);
                final Section section3 = getTopicEntry(sections, 2);
                final Section section4 = getTopicEntry(sections, 3);

                // Channels are looked up once per bind, so each tap handler below acts on the
                // TopicInfo found at bind time, not at click time.
                final List<TopicInfo> topics = RingManager.homeData.getChannels();

                if (section1 != null) {
                    topicHolder.topicArea1.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(section1.getImageUrl(), topicHolder.topicImage1,
                            UIApplication.instance.roundedImageOptions);
                    // findTopicById matches the section's topic id against each channel's getKind,
                    // and it yields null when none matches.
                    final TopicInfo topic1 = findTopicById(topics, section1.getTopicId());
                    topicHolder.topicText1.setText(section1.getTitle());
                    topicHolder.topicImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A section without a matching channel still shows its image and
                            // title, but tapping it does nothing.
                            if (topic1 == null) {
                                return;
                            }
                            // Status 2 opens the topic list screen, with the entries shared
                            // through AppState.selectedRings and the TopicInfo sent as the
                            // "topic_data" extra. Status 1 previews the first entry. Any other
                            // status ignores the tap.
                            if (topic1.getStatus() == 2) {
                                // zhuanti
                                AppState.selectedRings = topic1.getEntries();
                                Intent intent = new Intent(host.getActivity(), V4TopicListActivity.class);
                                intent.putExtra("topic_data", topic1);
                                host.getActivity().startActivity(intent);
                                host.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                            } else if (topic1.getStatus() == 1) {
                                // bofang
                                if (!topic1.getEntries().isEmpty()) {
                                    // Only the first entry is previewed, wrapped in a one-item
                                    // LinkedList as openPreview needs.
                                    VideoInfo video = topic1.getEntries().get(0);
                                    List<VideoInfo> videos = new LinkedList<VideoInfo>();
                                    videos.add(video);
                                    openPreview(videos, 0);
                                }
                            }

                        }
                    });

                } else {
                    topicHolder.topicArea1.setVisibility(View.INVISIBLE);
                }

                if (section2 != null) {
                    topicHolder.topicArea2.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(section2.getImageUrl(), topicHolder.topicImage2,
                            UIApplication.instance.roundedImageOptions);
                    final TopicInfo topic2 = findTopicById(topics, section2.getTopicId());
                    topicHolder.topicText2.setText(section2.getTitle());
                    topicHolder.topicImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (topic2 == null) {
                                return;
                            }
                            if (topic2.getStatus() == 2) {
                                // zhuanti
                                AppState.selectedRings = topic2.getEntries();
                                Intent intent = new Intent(host.getActivity(), V4TopicListActivity.class);
                                intent.putExtra("topic_data", topic2);
                                host.getActivity().startActivity(intent);
                                host.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                            } else if (topic2.getStatus() == 1) {
                                // bofang
                                if (!topic2.getEntries().isEmpty()) {
                                    VideoInfo video = topic2.getEntries().get(0);
                                    List<VideoInfo> videos = new LinkedList<VideoInfo>();
                                    videos.add(video);
                                    openPreview(videos, 0);
                                }
                            }

                        }
                    });
                } else {
                    topicHolder.topicArea2.setVisibility(View.INVISIBLE);
                }

                if (section3 != null) {
                    topicHolder.topicArea3.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(section3.getImageUrl(), topicHolder.topicImage3,
                            UIApplication.instance.roundedImageOptions);
                    final TopicInfo topic3 = findTopicById(topics, section3.getTopicId());
                    topicHolder.topicText3.setText(section3.getTitle());
                    topicHolder.topicImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (topic3 == null) {
                                return;
                            }
                            if (topic3.getStatus() == 2) {
                                // zhuanti
                                AppState.selectedRings = topic3.getEntries();
                                Intent intent = new Intent(host.getActivity(), V4TopicListActivity.class);
                                intent.putExtra("topic_data", topic3);
                                host.getActivity().startActivity(intent);
                                host.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                            } else if (topic3.getStatus() == 1) {
                                // bofang
                                if (!topic3.getEntries().isEmpty()) {
                                    VideoInfo video = topic3.getEntries().get(0);
                                    List<VideoInfo> videos = new LinkedList<VideoInfo>();
                                    videos.add(video);
                                    openPreview(videos, 0);
                                }
                            }

                        }
                    });
                } else {
                    topicHolder.topicArea3.setVisibility(View.INVISIBLE);
                }

                if (section4 != null) {
                    topicHolder.topicArea4.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(section4.getImageUrl(), topicHolder.topicImage4,
                            UIApplication.instance.roundedImageOptions);
                    final TopicInfo topic4 = findTopicById(topics, section4.getTopicId());
                    topicHolder.topicText4.setText(section4.getTitle());
                    topicHolder.topicImage4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (topic4 == null) {
                                return;
                            }
                            if (topic4.getStatus() == 2) {
                                // zhuanti
                                AppState.selectedRings = topic4.getEntries();
                                Intent intent = new Intent(host.getActivity(), V4TopicListActivity.class);
                                intent.putExtra("topic_data", topic4);
                                host.getActivity().startActivity(intent);
                                host.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                            } else if (topic4.getStatus() == 1) {
                                // bofang
                                if (!topic4.getEntries().isEmpty()) {
                                    VideoInfo video = topic4.getEntries().get(0);
                                    List<VideoInfo> videos = new LinkedList<VideoInfo>();
                                    videos.add(video);
                                    openPreview(videos, 0);
                                }
                            }

                        }
                    });
                } else {
                    topicHolder.topicArea4.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("FeedTopic", "e=" + e);
            }
        } else if (getItemViewType(pos) == TYPE_FREE) {
            FreeHolder freeHolder = (FreeHolder) holder;
            // Free card: up to two videos show a name and a preview count, with no price or
            // premium badge, unlike the other cards.
            final ShareList shareList = new ShareList();

            try {
                shareList.fromJson(getItemJson(pos - 1));

                // getText supplies the card title and getVideos supplies the slots.
                freeHolder.titleText.setText(shareList.getText());

                final List<VideoInfo> videos = shareList.getVideos();

                final VideoInfo item1 = getFeedItem(videos, 0);
                final VideoInfo item2 = getFeedItem(videos, 1);

                if (item1 != null) {
                    freeHolder.area1.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item1.getPicUrl(), freeHolder.image1,
                            UIApplication.instance.roundedImageOptions);
                    freeHolder.freeText1.setText(item1.getVideoName());
                    freeHolder.previewNum1.setText(NumberFormatUtil.formatCount(item1.getPreviewCount()));
                    freeHolder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPreview(videos, 0);
                        }
                    });
                } else {
                    freeHolder.area1.setVisibility(View.INVISIBLE);
                }

                if (item2 != null) {
                    freeHolder.area2.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item2.getPicUrl(), freeHolder.image2,
                            UIApplication.instance.roundedImageOptions);
                    freeHolder.previewNum2.setText(NumberFormatUtil.formatCount(item2.getPreviewCount()));
                    freeHolder.freeText2.setText(item2.getVideoName());
                    freeHolder.image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPreview(videos, 1);
                        }
                    });
                } else {
                    freeHolder.area2.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Reached for TYPE_FLOW and for TYPE_UNKNOWN. Both were inflated as VideoItemHolder by
            // onCreateViewHolder.
            final VideoItemHolder videoHolder = (VideoItemHolder) holder;

            // Converts the adapter position to an item index. For example, with headerCount 4,
            // position 4 is item 0. An unknown-type header yields a negative index and stays blank
            // with its listeners cleared.
            int index = pos - headerCount;
            if (index < 0) {
                videoHolder.itemView.setOnClickListener(null);
                videoHolder.itemView.setOnLongClickListener(null);
                return;
            }
            final VideoInfo video = items.get(index);

            // The first three flow items (indexes 0, 1 and 2) show the "new" flag.
            if (index < 3) {
                videoHolder.flagNew.setVisibility(View.VISIBLE);
            } else {
                videoHolder.flagNew.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams params = videoHolder.itemView.getLayoutParams();

            // Items beyond the generated heights reuse the first item's height. With the example
            // widths, an item gets 510 + 40 dp or 906 + 40 dp.
            if (index < itemHeights.size()) {
                params.height = itemHeights.get(index);
            } else {
                params.height = itemHeights.get(0);
            }

            videoHolder.itemView.setLayoutParams(params);

            videoHolder.name.setText(video.getVideoName());
            videoHolder.playCount.setText(NumberFormatUtil.formatCount(video.getPreviewCount()));
            videoHolder.costCount.setText(NumberFormatUtil.formatPrice(video.getFavoriteCount(), host.getActivity()));

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(video.getPicUrlBig(), videoHolder.image, UIApplication.instance.imageOptions);

            // Listeners are attached only once a listener is registered through setItemListener.
            if (listener != null) {
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("FeedAdapter", "w=" + videoHolder.image.getWidth());
                        Log.d("FeedAdapter", "h=" + videoHolder.image.getHeight());
                        // Reads the position at click time, so the listener gets the adapter
                        // position including headers, not the index into items.
                        int pos = videoHolder.getLayoutPosition();
                        listener.onItemClick(videoHolder.itemView, pos);
                    }
                });

                // performing long click
                videoHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = videoHolder.getLayoutPosition();
                        listener.onItemLongClick(videoHolder.itemView, pos);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Header types span both grid columns and wrap their content. The cast requires the
     * RecyclerView to use a StaggeredGridLayoutManager.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;

        // Header branches differ only in layout and holder class. Each one forces a full span so
        // the card is not squeezed into one column.
        if (viewType == TYPE_BANNER) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_banner_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            params.setFullSpan(true);
            params.height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);

            return new BannerViewHolder(view);
        } else if (viewType == TYPE_RECOMMEND) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_recommand_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            params.setFullSpan(true);
            params.height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);

            return new RecommendHolder(view);
        } else if (viewType == TYPE_FOCUS) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_focus_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            params.setFullSpan(true);
            params.height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);

            return new FocusHolder(view);
        } else if (viewType == TYPE_ALBUM) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_album_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            params.setFullSpan(true);
            params.height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);

            return new AlbumViewHolder(view);
        } else if (viewType == TYPE_LIKE) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_like_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            params.setFullSpan(true);
            params.height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);

            return new LikeViewHolder(view);
        } else if (viewType == TYPE_TOPIC) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_topic_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            params.setFullSpan(true);
            params.height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);

            return new TopicTypeViewHolder(view);
        } else if (viewType == TYPE_FREE) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_free_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            params.setFullSpan(true);
            params.height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);

            return new FreeHolder(view);
        }

        // Flow items and unknown types keep the default single-column span, and their height is
        // set later in onBindViewHolder.
        view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_flow_item, viewGroup, false);

        return new VideoItemHolder(view);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * For example, with 5 banners the pager has pages 0 to 6. Page 0 jumps to 5, page 6 jumps to
     * 1, and page 3 lights dot 2, saves position 3 and restarts the host's timers.
     */
    @Override
    public void onPageSelected(int i) {
        if (RingManager.searchData != null && RingManager.searchData.getObjects() != null) {
            // The banner loops: the first and last pages jump to the opposite real page
            if (i == 0) {
                // The jump is made without animation, so the user sees no change. The ViewPager
                // then reports the real page, which reaches the else branch below and updates the
                // indicator.
                bannerPager.setCurrentItem(RingManager.searchData.getObjects().size(), false);
            } else if (i == RingManager.searchData.getObjects().size() + 1) {
                bannerPager.setCurrentItem(1, false);
            } else {
                // Only real pages are saved, so a restore never lands on a loop page.
                updateIndicator(indicatorLayout, RingManager.searchData.getObjects().size(), i - 1);
                RingManager.setBannerPos(i);
                host.restartTimers();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Callbacks for flow-item taps. pos is the holder's layout position at the time of the tap.
     */
    public static interface OnItemEventListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    /**
     * Becomes true the first time getItemViewType sees a header entry with code 9, and stays true.
     */
    boolean hasVideo = false;

    /**
     * Returns the "b" payload of header entry pos. It throws JSONException when the entry or its
     * "b" is missing or not an object, and callers catch that.
     */
    private JSONObject getItemJson(int pos) throws JSONException {
        if (itemsJson == null) {
            return null;
        }

        return itemsJson.getJSONObject(pos).getJSONObject("b");
    }

    /**
     * Bounds-checked lookup. It returns null for a null list or an index past the end, which the
     * binders turn into an invisible slot.
     */
    private CommentItem getAlbumItem(List<CommentItem> items, int index) {
        if (items != null && items.size() > index) {
            return items.get(index);
        }

        return null;
    }

    /**
     * Same bounds-checked lookup for topic sections.
     */
    private Section getTopicEntry(List<Section> sections, int index) {
        if (sections != null && sections.size() > index) {
            return sections.get(index);
        }

        return null;
    }

    /**
     * Same bounds-checked lookup for video slots. Callers ask for indexes 0 up to 5, whatever the
     * list's size.
     */
    private VideoInfo getFeedItem(List<VideoInfo> items, int index) {
        if (items != null && items.size() > index) {
            return items.get(index);
        }

        return null;
    }

    // Each flow item randomly gets either the square or the 16:9 tall height
    public void addItemHeights(int size) {
        // Appends exactly one height per item, so itemHeights grows by size and stays
        // index-aligned with items.
        for (int i = 0; i < size; i++) {
            // Math.random() lies in [0, 1), so the truncated product is 0 or 1 with roughly equal
            // chance.
            int value = (int) (Math.random() * 2);

            if (value == 0) {
                int height = viewWidth + AppUtils.dp2px(host.getActivity(), 40);
                itemHeights.add(height);
            }
            
            if (value == 1) {
                int height = viewHeight + AppUtils.dp2px(host.getActivity(), 40);
                itemHeights.add(height);
            }
        }
    }

    /**
     * Linear search that returns the first channel whose kind equals id, or null. It expects a
     * non-null topics list.
     */
    private TopicInfo findTopicById(List<TopicInfo> topics, int id) {
        for (TopicInfo topic : topics) {
            if (topic.getKind() == id) {
                return topic;
            }
        }

        return null;
    }

    /**
     * Replaces the flow items and rerolls every height, so existing items may change height. It
     * does nothing while host is detached, and it does not notify the RecyclerView itself.
     */
    public void setItems(List<VideoInfo> items) {
        if (host.getActivity() == null) {
            return;
        }
        // Cleared first so the heights rebuilt below start at index 0 and line up with the new
        // list.
        itemHeights.clear();

        this.items = items;
        addItemHeights(items.size());
    }

    /**
     * Registered before binding so flow items get click handlers. Holders bound earlier receive
     * them only when they are bound again.
     */
    public void setItemListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the dot strip from scratch: count images, the one at index highlighted. An index of
     * -1 or count or above highlights none.
     */
    private void updateIndicator(LinearLayout indicatorLayout, int count, int index) {
        if (indicatorLayout == null) {
            return;
        }

        if (host.getActivity() == null) {
            return;
        }

        indicatorLayout.removeAllViews();
        // Each dot is a fixed 30 by 15 px, not dp, so its size on screen changes with density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 15);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(host.getActivity());

            // Compares against the 0-based real banner index that callers compute as the pager
            // page minus one.
            if (i == index) {
                imageView.setImageResource(R.drawable.v4_banner_p1);
            } else {
                imageView.setImageResource(R.drawable.v4_banner_p0);
            }
            indicatorLayout.addView(imageView, i, params);
        }
    }

    /**
     * Shares the keyword through the static AppState.currentTag rather than an Intent extra, so
     * the search screen reads whatever was set last.
     */
    protected void openSearch(String keyword) {
        AppState.currentTag = keyword;

        Intent intent = new Intent();
        intent.setClass(host.getActivity(), SerachResultActivity.class);
        host.getActivity().startActivity(intent);
        host.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
    }

    /**
     * Hands the list and the starting index to the preview screen through RingManager statics.
     * data must be a LinkedList, or the cast throws ClassCastException.
     */
    public void openPreview(List<VideoInfo> data, int index) {
        RingManager.pageIndex = index;
        // Stores the caller's list itself, not a copy.
        RingManager.recentList = (LinkedList<VideoInfo>) data;

        Intent intent = new Intent(host.getActivity(), PreviewActivity3.class);
        host.getActivity().startActivity(intent);
        host.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
    }

    /**
     * Always muted. A fresh playback (playPosition 0) starts right away, while a resumed one seeks
     * first and starts from the seek-complete callback.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            mp.setVolume(0, 0);
            // A playPosition of 0 means no progress has been recorded yet. The runnable only
            // stores positive positions.
            if (playPosition == 0) {
                mp.start();
            } else {
                mp.seekTo(playPosition);
            }

            // Starting only after the seek completes avoids a moment of playback from the
            // beginning before the jump to the saved position.
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    };

    /**
     * Restarting on completion makes the focus video loop without end.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.start();
        }
    };

    /**
     * Stops playback and polling and forgets the view, so the next focus bind on Wi-Fi sets up a
     * fresh player. playPosition is kept, so that player resumes near where this one stopped.
     */
    public void releasePlayer() {
        Log.d("FeedAdapter", "callBack");

        if (videoView != null) {
            videoView.stopPlayback();
            // Removing the polling here, before videoView is cleared, stops the 400 ms chain that
            // would otherwise be reposted on this view.
            videoView.removeCallbacks(progressRunnable);
            videoView = null;
        }
    }
}
