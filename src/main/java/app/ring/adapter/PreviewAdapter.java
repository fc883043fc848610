/*
 * Binds each video in the hosting PreviewActivity3's list to a full-page preview item showing the
 * video source, title, price, like count, author avatar and follow button, plus an overlay layout
 * that is dismissed by tapping its images. The adapter keeps no list of its own: the item count
 * and data come from activity.videoList. Most actions go to the activity, either as direct method
 * calls or as numbered messages on its handlers. Nearly every button first requires
 * RingManager.loginUser to be logged in and otherwise opens the login window. Author lookups are
 * cached per position in commentUsers during binding and read back later by the avatar and follow
 * click handlers.
 */
package app.ring.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.UserProfileActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.widget.TapListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.AccountProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Author profile found for each adapter position, or null when the author is not in
     * RingManager.hotUserList; it is filled in onBindViewHolder and read by click handlers, so it
     * depends on that position having been bound.
     */
    private Map<Integer, AccountProfile> commentUsers = new HashMap<>();
    private ImageView likeView;
    private PreviewActivity3 activity;
    /**
     * True until the first bind, which then schedules a one-time delayed message to the activity.
     */
    boolean firstBind = true;
    /**
     * Overwritten on every bind, so it holds whichever item was bound last.
     */
    private VideoInfo video;

    /**
     * Keeps only the activity; all data is read from it at bind time.
     */
    public PreviewAdapter(PreviewActivity3 activity) {
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        // Returns 0 while the activity's list is null, so no bind happens then.
        return activity.videoList!=null?activity.videoList.size():0;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Logs single taps but returns false, so the event is not consumed here; taps on the page are
     * handled by the TapListener set in onBindViewHolder.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Log.d("bobowa", "单机");
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.d("bobowa", "双击");
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent,  int i) {
        //将视频简介信息的自定义视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_preview_item, parent, false);

        return new PreviewViewHolder(view);
    }

    //显示数据
    @Override
    public void onBindViewHolder(final PreviewViewHolder holder, final int position) {
        //加载默认背景图
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_icon_image1, holder.image1View, UIApplication.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_icon_volume, holder.volIcon, UIApplication.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_icon_image2, holder.image2View, UIApplication.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_icon_sms, holder.smsIcon, UIApplication.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.price_icon, holder.priceIcon, UIApplication.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_icon_head, holder.headIcon, UIApplication.getInstance().imageOptions);

        VideoInfo item = activity.videoList.get(position);
        video = item;
        Log.d("bobowa", "info=" + item);
        // The video source is whatever path MiscUtils picks for the item, parsed to a Uri; this
        // method only sets it and starts no playback.
        String playPath = MiscUtils.getPlayablePath(item);
        holder.videoView.setVideoURI(Uri.parse(playPath));
        holder.titleView.setText(item.getVideoName());
        holder.singerView.setText(item.getVideoAuthor());
        holder.priceView.setText(NumberFormatUtil.formatPrice(item.getFavoriteCount(), activity));
        ImageLoader.getInstance().displayImage(item.getPicUrlBig(), holder.thumbImage, UIApplication.getInstance().imageOptions);
        // TapListener sorts touches on the overlay view: a plain tap sends message 671, while a
        // tap with coordinates first stores x and y on the activity and then sends 672, so the
        // values are in place when the handler runs.
        holder.clickView.setOnTouchListener(new TapListener(new TapListener.TapCallback() {
            @Override
            public void onSingleTap() {
                activity.mainHandler.sendEmptyMessage(671);
            }

            @Override
            public void onPositionTap(float x, float y) {
                activity.touchX = x;
                activity.touchY = y;
                activity.mainHandler.sendEmptyMessage(672);
            }
        }));
        //点赞
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the pressed like button in the adapter field before the login check and
                // the hand-off to the activity.
                likeView = holder.likeButton;
                if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
                    activity.toggleLike();
                } else {
                    activity.showLoginWindow();
                }
            }
        });
        //分享
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
                    activity.shareVideo();
                } else {
                   activity.showLoginWindow();
                }
            }
        });
        //底部·》应用设置
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
                    // The setting path stops with a toast while a download is running or when
                    // there is no network.
                    if (activity.isDownloading) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.comment_seting), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    NetworkUtil net = new NetworkUtil();
                    if (!net.isNetworkConnected(activity)) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // oppo 特别处理
                    String romName = RomDetector.detectRomName();
                    // On a ROM detected as oppo, app-ops permission plus write-settings access is
                    // enough; on any other ROM the broader isFullyAuthorized check must pass. If
                    // the check fails, the permission view is shown and the method returns.
                    if (romName != null && romName.equals("oppo")) {
                        PermissionUtil util = new PermissionUtil(activity.getApplicationContext());
                        if (!(util.isAppOpsAllowed() && util.canWriteSettings())) {
                            activity.adHelper.showNewPermissionView();
                            return;
                        }
                    } else if (!(new PermissionUtil(activity.getApplicationContext())).isFullyAuthorized()) {
                        activity.adHelper.showNewPermissionView();
                        return;
                    }
                    // Contact rings are cleaned only when both contacts-read and write-settings
                    // access are held; the setting window opens either way.
                    PermissionUtil util = new PermissionUtil(activity);
                    if (util.hasReadContactsPermission() && util.canWriteSettings()) {
                        AppUtils.clearNullContactRings(activity);
                    }
                    activity.showSettingWindow();
                } else {
                    activity.showLoginWindow();
                }
            }
        });
        holder.paperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
                    if (activity.isDownloading) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.comment_seting), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    NetworkUtil net = new NetworkUtil();
                    if (!net.isNetworkConnected(activity)) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Runs the same download and network checks as the setting button, then hands
                    // off to checkGoldThenSet with false.
                    activity.checkGoldThenSet(false);
                } else {
                   activity.showLoginWindow();
                }
            }
        });
        //评论
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
                    activity.showCommentView();
                    Log.d("bobowa", "activity.commentList.size()===" + activity.commentList.size());
                    // An empty comment list triggers message 630 on the comment handler; a list
                    // that is not empty is shown as it is, without reloading.
                    if (activity.commentList.size() == 0) {
                        activity.commentHandler.sendEmptyMessage(630);
                    }
                } else {
                    activity.showLoginWindow();
                }
            }
        });
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.closeActivity();
            }
        });
        //视频点赞量
        if (RingManager.isLiked(item)) {
            holder.likeButton.setImageResource(R.drawable.v4_icon_good_1_c);
            holder.likeCountView.setText("" + NumberFormatUtil.formatCount(item.getZanCount()+1));
        } else {
            holder.likeCountView.setText("" + NumberFormatUtil.formatCount(item.getZanCount()));
            holder.likeButton.setImageResource(R.drawable.btn_preview_zan);
        }
        holder.shareButton.setBackgroundResource(R.drawable.btn_preview_share_click);
        // Only the first bind for this adapter instance posts message 136 after 400 ms; later
        // binds at any position never send it again.
        if (firstBind) {
            firstBind = false;
            Log.d("bobowa", "哈哈哈哈 isFitst===" + position);
            activity.mainHandler.sendEmptyMessageDelayed(136, 400L);
        }
        // Hides the close button and both bottom bars before asking the activity to add its
        // ringing view; the four overlay taps below bring them back.
        holder.checkVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.closeButton.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.GONE);
                holder.buttonView.setVisibility(View.GONE);
                activity.addRingingView();
            }
        });
        // All four overlay targets do the same thing: hide phoneLayout and show the close button
        // and both bars again.
        holder.image1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.phoneLayout.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        holder.image2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.phoneLayout.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        holder.smsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.phoneLayout.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        holder.volArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.phoneLayout.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        //视频用户评论·关注
        String autherid = item.getShareUrl();
        if (autherid == null) {
            autherid = "";
        }
        Log.d("bobowa", "autherid=" + autherid);
        if (RingManager.hotUserList != null) {
            // Each entry that does not match writes null for this position, and the first match
            // overwrites it and stops the scan, so the map ends with the matching profile or null.
            // If hotUserList is null or empty, the map keeps whatever this position held before.
            for (AccountProfile t : RingManager.hotUserList) {
                if (t.getAccountId() != null && t.getAccountId().equals(autherid)) {
                    holder.headImage.setVisibility(View.VISIBLE);
                    commentUsers.put(position, t);
                    break;
                } else {
                    commentUsers.put(position, null);
                }
            }
        }
        AccountProfile profile = commentUsers.get(position);
        if (profile != null) {
            holder.headImage.setVisibility(View.VISIBLE);
            // For a cached author, the singer line is replaced by the profile's email field, and
            // the avatar is loaded from the profile's phone field used as an image URI.
            holder.singerView.setText(profile.getEmail());
            // These two fixed account ids get the bundled default head image instead of a
            // downloaded one.
            if ("LG_00000082".equals(profile.getAccountId()) || "LG_00000083".equals(profile.getAccountId())) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.headImage, UIApplication.instance.imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(profile.getPhone(), holder.headImage, UIApplication.getInstance().imageOptions);
            }
        } else {
            holder.headImage.setVisibility(View.GONE);
        }
        // Hides the follow button when there is no follow list or no author id; otherwise the scan
        // leaves it hidden only when the author appears in the follow list.
        if (RingManager.followList == null || autherid == null || autherid.length() <= 0) {
            holder.followButton.setVisibility(View.INVISIBLE);
        } else {
            for (AccountProfile t : RingManager.followList) {
                if (t.getAccountId() != null && t.getAccountId().equals(autherid)) {
                    holder.followButton.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    holder.followButton.setVisibility(View.VISIBLE);
                }
            }

        }
        Log.d("bobowa", "autherid=" + autherid);
        Log.d("bobowa", "LingGanData.loginUser.getOpenid()=" + (RingManager.loginUser != null ? RingManager.loginUser.getOpenid() : null));
        // A signed-in user's own videos never show a follow button, whatever the list scan
        // decided.
        if (RingManager.loginUser != null && autherid.equals(RingManager.loginUser.getOpenid())) {
            holder.followButton.setVisibility(View.INVISIBLE);
        }
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
                    // Positions with no cached author do nothing here apart from the login check.
                    if (commentUsers.get(position) != null) {
                        RingManager.notifyRefresh();
                        Intent intent = new Intent(activity, UserProfileActivity.class);
                        intent.putExtra("otherid", commentUsers.get(position).getAccountId());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in1, R.anim.in2);
                    }
                } else {
                    activity.showLoginWindow();
                }
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
                    // Following requires a cached author and a logged-in openid that differs from
                    // the author's id, so a user cannot follow themselves.
                    if (commentUsers.get(position) != null
                            && RingManager.loginUser.getOpenid() != null
                            && !RingManager.loginUser.getOpenid().equals(commentUsers.get(position).getAccountId())) {
                        // The follow request goes to the network, so it runs on a new thread. The
                        // author is read from commentUsers by position when the button is tapped.
                        final AccountProfile author = commentUsers.get(position);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    JSONObject json = ServerApi.getInstance().followOp(RingManager.loginUser.getOpenid(), author.getAccountId(), true);
                                    // Only a response whose r field is 1 counts as success; the
                                    // author is then added to RingManager's follow list and the
                                    // change is reported by message 680 on mainHandler, not by
                                    // touching views from this thread. Any other reply is ignored,
                                    // and exceptions, including a missing r field, are only
                                    // logged.
                                    if (json != null && json.getInt("r") == 1) {
                                        Log.d("bobowa", "follow_OK");
                                        RingManager.addFollow(author);
                                        activity.mainHandler.sendEmptyMessage(680);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("bobowa", "e=" + e);
                                }

                            }
                        }).start();
                    }
                } else {
                    activity.showLoginWindow();
                }

            }
        });
    }

    /**自定义ViewHolder*/
    public class PreviewViewHolder extends  RecyclerView.ViewHolder {

        View checkVideoView, closeButton,paperButton, smsArea, bottomView, buttonView, volArea;
        RelativeLayout phoneLayout;
        ImageView thumbImage;
        View clickView, setButton, shareButton, commentButton, followButton, followAnimView;
        ImageView likeButton;
        TextView titleView, singerView, priceView, likeCountView;
        ImageView headImage;
        VideoView videoView;
        //背景图
        ImageView image1View, volIcon, image2View, smsIcon, priceIcon,headIcon;

        /**
         * Each view is looked up once per inflated item and reused on every later bind of this
         * holder.
         */
        public PreviewViewHolder(View view) {
            super(view);
            Log.d("bobowa", "ViewHolder时间" + System.currentTimeMillis());
            paperButton = view.findViewById(R.id.btn_paper);
            checkVideoView = view.findViewById(R.id.checkvideo);
            thumbImage = (ImageView) view.findViewById(R.id.img_thumb);
            videoView = (VideoView) view.findViewById(R.id.preview_video);
            clickView = view.findViewById(R.id.clickview);
            commentButton = view.findViewById(R.id.comment_videocomment);
            shareButton = view.findViewById(R.id.buttom_share);
            setButton = view.findViewById(R.id.preview_set_buttom);

            likeButton = (ImageView) view.findViewById(R.id.comment_videogood);
            closeButton = view.findViewById(R.id.preview_close);
            titleView = (TextView) view.findViewById(R.id.preview_title);
            singerView = (TextView) view.findViewById(R.id.preview_singer);
            phoneLayout = (RelativeLayout) view.findViewById(R.id.newphone_view);
            smsArea = view.findViewById(R.id.sms_area);
            volArea = view.findViewById(R.id.vol_area);
            bottomView = view.findViewById(R.id.bottom_view);
            buttonView = view.findViewById(R.id.buttonview);
            priceView = (TextView) view.findViewById(R.id.price_num);
            likeCountView = (TextView) view.findViewById(R.id.zan_tv);
            headImage = (ImageView) view.findViewById(R.id.comment_head);
            image1View = (ImageView) view.findViewById(R.id.image1);
            volIcon = (ImageView) view.findViewById(R.id.vol);
            image2View = (ImageView) view.findViewById(R.id.image2);
            smsIcon = (ImageView) view.findViewById(R.id.sms);
            priceIcon = (ImageView) view.findViewById(R.id.price_image);
            headIcon = (ImageView) view.findViewById(R.id.head_image);
            followButton = view.findViewById(R.id.follow);
            followAnimView = view.findViewById(R.id.followanmi);
        }
    }
}
