/*
 * Runs a full-screen, vertically paged video preview in which the item in view plays in a loop and
 * can be liked, shared, commented on, or downloaded and set as a call ring. Two handlers built on
 * the main looper carry the work: mainHandler drives playback, like animations, sharing and the
 * download-and-set flow, and commentHandler drives the comment panel, replies, comment likes and
 * deletions. Each network call runs on a new worker thread, which sends a message code or posts a
 * Runnable back to one of these handlers, so list and view changes happen on the main thread. Many
 * fields are shared across these paths, chiefly currentVideo, the per-item views that playVideo
 * rebinds, commentList with its ad bookkeeping, and the download counters. The base activity must
 * call initViews and initListeners during super.onCreate, because onCreate and every handler that
 * follows read the fields those two methods assign.
 */
package com.zenvivel.rings.linggan.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.base.BaseVideoActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.view.MyLayoutManager;
import com.zenvivel.rings.linggan.view.NoGoldPopup;
import com.zenvivel.rings.linggan.view.PermissionDialog;
import com.zenvivel.rings.linggan.widget.RoundProgressBar2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UmengTool;

import app.ad.AdManager;
import app.analytics.events.UmengEvents;
import app.config2.AppState;
import app.config2.RingManager;
import app.config2.ShareHelper;
import app.model.ServerApi;
import app.model3.AccountProfile;
import app.model3.ClipInfo;
import app.model3.LoginUser;
import app.model3.MediaResource;
import app.model3.VideoDetail;
import app.ring.adapter.CommentListAdapter;
import app.ring.adapter.PreviewAdapter;
import app.ringing.theme.AnimatedRingingTheme;
import app.ringing.theme.ClickRingingTheme;
import app.ringing.theme.FrameAnimRingingTheme;
import app.ringing.theme.RingingEventListener;
import app.ringing.theme.RingingTheme;
import app.ringing.theme.SlideAnswerTheme;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as its own download listener for the startSetRing and
 * applyPendingContactRings downloads, and as the scroll listener that pages the comment list. It
 * also receives RingManager's page and tips callbacks, which are registered in onCreate and
 * initListeners. The set-ring overlays send their clicks to onClick.
 */
public class PreviewActivity3 extends BaseVideoActivity implements ResumableDownloader.DownloadListener,
        View.OnClickListener, AbsListView.OnScrollListener, RingManager.PageCallback, RingManager.TipsCallback {

    /**
     * Message codes for the two handlers. mainHandler handles playback, like, share, download and
     * ring-setting codes, and commentHandler handles comment-panel codes. Each switch also uses
     * raw literals (30 in mainHandler, 8887 and 8888 in commentHandler), so any new code must
     * differ from every value already in the switch it joins.
     */
    public static final int MSG_TOGGLE_PLAY = 671;
    public static final int MSG_DOUBLE_CLICK_LIKE = 672;
    protected static final int MSG_START_PLAYBACK = 2;
    protected static final int MSG_SHOW_LOADING = 777;
    protected static final int MSG_UPDATE_PROGRESS = 1;
    protected static final int MSG_SERVER_ERROR = 3;
    private static final int MSG_RESET_SET_BUTTON = 141;
    private static final int MSG_DOWNLOAD_PROGRESS = 300;
    private static final int MSG_DOWNLOAD_DONE = 301;
    private static final int MSG_DOWNLOAD_START = 302;
    private static final int MSG_NO_MORE_COMMENTS = 640;
    private static final int MSG_COMMENT_LOAD_END = 650;
    private static final int MSG_LOAD_COMMENTS = 612;
    private static final int MSG_LOAD_MORE_COMMENTS = 611;
    private static final int MSG_UPDATE_LIKE = 670;
    protected static final int MSG_SHOW_SET_BUTTON = 303;
    public static final int MSG_SHOW_LIKE_ANIM = 680;
    private static final int MSG_ADD_COMMENT = 1000;
    private static final int MSG_ADD_REPLY = 1001;
    private static final int MSG_COMMENT_FAILED = 1002;
    private static final int MSG_DELETE_COMMENT = 1003;
    private static final int MSG_MARK_COMMENT_DELETED = 1004;
    private static final int MSG_UPDATE_DATA = 1005;
    private static final int MSG_HIDE_COMMENTS = 1006;
    private static final int MSG_SHOW_COMMENTS = 1007;
    public static final int MSG_LOAD_COMMENT_PAGE = 630;
    private static final int MSG_SEND_COMMENT_DONE = 620;
    private static final int MSG_NO_MORE_DATA = 660;

    /**
     * Instance constants that mainHandler's switch still accepts as case labels, because each is
     * final with a constant initializer. MSG_CLOSE_COMMENTS (0) belongs to commentHandler and is
     * sent by hideCommentView after its slide-out animation.
     */
    public final int MSG_PLAY_NEXT = 136;
    final int MSG_PLAY_URL = 135;
    public final int MSG_CHECK_GOLD_SET = 133;
    public final int MSG_SET_NO_GOLD = 152;
    final int MSG_LOGIN_REQUIRED = 134;
    private final int MSG_CLOSE_COMMENTS = 0;

    private ShareHelper shareHelper;
    private View selectVideoView;
    private View sendCommentView;
    private ImageView selectVideoImg;
    /**
     * Read from the "ismainflow" extra. When the user swipes past the end of the list, a true
     * value asks RingManager for more pages through runActionCallback, while a false value only
     * shows a "no more data" toast.
     */
    private boolean isMainFlow;
    private TextView selectVideoText;
    private RelativeLayout phoneLayout;
    private View selectSysView;
    private TextView zanCountText;
    private ImageView selectSysImg;
    /**
     * Read from the "message" intent extra in onCreate. The value 1 opens the comment panel at
     * once and loads the first page if the list is still empty.
     */
    private int messageFlag;
    private TextView selectSysText;
    /**
     * touchX and touchY give the tap point at which MSG_DOUBLE_CLICK_LIKE places the heart icon,
     * shifted 60 dp left and 70 dp up from it.
     */
    public float touchX;
    private View selectSetView;
    public float touchY;
    private ImageView likeIcon;
    public PermissionDialog adHelper;
    private AudioManager audioManager;
    private View commentView;
    private View commentBottomView;
    private View setView;
    private View commentBackView;
    private RoundProgressBar2 setProgressBar;
    private View btnEditView;
    long playStartTime;
    private View commentEditBg;
    private View exitDialogBg;
    private ListView commentListView;
    public Button setButton;
    private EditText commentEdit;
    public RelativeLayout rootLayout;
    public ImageView goodIcon;
    private View closeView;
    private View footerView;
    private View bottomView;
    private CommentListAdapter commentAdapter;
    private View buttonView;
    /**
     * True when the editor was opened from the bottom bar. submitComment then posts a top-level
     * comment on the video; otherwise it sends a reply built from the reply* fields.
     */
    public boolean replyingToVideo;
    public View cloneView;
    public View deleteView;
    private View pauseView;
    public View longClickView;
    public View commentCloseView;
    private PreviewAdapter previewAdapter;
    /**
     * Share code returned in "d" by genShareCode. MSG_PLAY_URL passes it to shareHelper along with
     * currentVideo.
     */
    private String playUrl;
    public View bottomSendView;
    private TextView bottomTextView;
    /**
     * copyText and targetCommentId are filled by showLongClickMenu. The copy button reads
     * copyText. deleteComment and MSG_MARK_COMMENT_DELETED both match rows against
     * targetCommentId.
     */
    private String copyText;
    private String targetCommentId;
    public VideoInfo currentVideo;
    public RecyclerView recyclerView;
    /**
     * The reply fields map one-to-one onto the local ClipInfo that MSG_ADD_REPLY builds: replyName
     * is the other user id, otherName the other user name, replyTotal the other user type,
     * displayName the other user avatar, replySummary the root comment id, replyLabel the root
     * user id, replyInfo the root user name, and replyExtra the extra. submitComment sends the
     * same values to commentReply.
     */
    public String replyExtra;
    private MyLayoutManager layoutManager;
    public String replySummary;
    public VideoView videoView;
    /**
     * Byte count written only by the listener that downloadAndSetRing installs, and read by the
     * MSG_DOWNLOAD_PROGRESS poll. It is separate from downloadProgress, which the activity's own
     * onProgress updates.
     */
    private long downloadedBytes;
    public String replyLabel;
    public ProgressBar playerProgress;
    public String replyInfo;
    private ShareAction shareAction;
    public String replyName;
    public PermissionHelper permissionHelper;
    public int lastPosition;
    public String otherName;
    private NoGoldPopup settingDialog;
    private View loginView;
    public int replyTotal;
    private View followView;
    private View loginButton;
    public String displayName;
    private View followAnimView;
    private ImageView loginBg;
    /**
     * Comment id returned in "d" by commentPublish or commentReply. MSG_ADD_COMMENT and
     * MSG_ADD_REPLY stamp it on the local row, so later likes or deletes of that row reach the
     * server with the right id.
     */
    public String newCommentId;
    private RingingTheme ringingTheme;
    /**
     * targetPosition and commentAction are set by sendLikeRequest and read back by
     * MSG_DELETE_COMMENT when the server confirms. Only one comment-like request is tracked at a
     * time.
     */
    int targetPosition;
    private View ringingView;
    String commentAction;
    private View settingBgView;
    private View settingWindowView;
    private View selectDefaultView;
    private ImageView selectDefaultImg;
    private TextView selectDefaultText;
    private View selectFriendView;
    private View setCallClickView;
    private ImageView selectFriendImg;
    private TextView setNumberText;
    private TextView selectFriendText;
    /**
     * Replaced by RingManager.recentList in initListeners, so it aliases that list rather than owning a
     * copy.
     */
    public List<VideoInfo> videoList = new LinkedList<VideoInfo>();
    /**
     * Parallel to videoList by index: initListeners adds one entry per video, or null when the author
     * is not in the hot-user list.
     */
    public List<AccountProfile> profileList = new LinkedList<AccountProfile>();
    /**
     * Index into videoList of the video on screen. initListeners sets it from
     * RingManager.pageIndex, onFlagChanged updates it, and onCreate scrolls the pager to it.
     */
    private int currentPosition = 0;

    /**
     * Runs on the main thread for mainHandler. It returns false for every code, so the Handler's
     * own handleMessage is also called after it. The early returns inside some cases return false
     * as well.
     */
    Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A fresh Intent is built for every message, although only the contact-picker case
            // uses it.
            Intent i = new Intent();

            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // Converts the raw counts from the activity-listener downloads into a percent
                    // label; for example, 250000 of 1000000 bytes shows "25%". The guard avoids
                    // dividing by zero before the total size is known.
                    if (downloadMax > 0) {
                        setNumberText.setText((int) (downloadProgress * 100 / downloadMax) + "%");
                    }
                    break;
                case MSG_START_PLAYBACK:
                    setCallClickView.setVisibility(View.GONE);
                    onSetFinished();
                    break;
                case MSG_SERVER_ERROR:
                    showServerError(getString(R.string.server_error));
                    break;
                // Sent by MSG_CHECK_GOLD_SET when the friend tab is selected. Once the picker
                // returns, onResume sees isDefaultRing false and a non-empty AppState.historyKeys,
                // and applies the ring per contact through applyPendingContactRings.
                case 30:
                    // choose the contacts that get this ring
                    i.setClass(PreviewActivity3.this, FriendRingForSetActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
                case MSG_RESET_SET_BUTTON:
                    setButton.setText("");
                    setButton.setBackgroundResource(R.drawable.v4_comment_videoset_clik);
                    break;
                case MSG_SET_NO_GOLD:
                    downloadAndSetRing();
                    break;
                // Follow feedback: the static follow button is hidden, and the animated copy
                // scales 0.2 to 1.2 to 0 while fading out over 450 ms, so it ends invisible
                // without needing a separate hide step.
                case MSG_SHOW_LIKE_ANIM:
                    if (followView != null) {
                        followView.setVisibility(View.INVISIBLE);
                        followAnimView.setVisibility(View.VISIBLE);
                        PropertyValuesHolder a7 = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.2f, 0.0f);
                        PropertyValuesHolder b6 = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.2f, 0.0f);
                        PropertyValuesHolder c6 = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f, 0.0f);
                        PropertyValuesHolder d6 = PropertyValuesHolder.ofFloat("rotation", -90f, 0.0f);

                        ObjectAnimator a6 = ObjectAnimator.ofPropertyValuesHolder(followAnimView, a7, b6, c6, d6);
                        a6.setDuration(450);
                        a6.start();
                    }
                    break;
                // Shown before a startSetRing or applyPendingContactRings download begins. The
                // overlay stays visible until MSG_START_PLAYBACK hides it after onComplete.
                case MSG_SHOW_LOADING:
                    setNumberText.setText("0%");
                    setCallClickView.setVisibility(View.VISIBLE);
                    break;
                case MSG_LOAD_MORE_COMMENTS:
                    commentAdapter.notifyDataSetChanged();
                    break;
                // Places ads into the comment list. loadAdList sends this code after fetching, and
                // so does the commentHandler refresh for pages after the first.
                case MSG_LOAD_COMMENTS:
                    addAdView();
                    break;
                // Runs after the gold check passes from the setting window. With the default tab
                // selected the ring is set for all calls at once; otherwise the contact picker
                // opens. The setting window is closed in both cases.
                case MSG_CHECK_GOLD_SET:
                    if (isDefaultRing) {
                        startSetRing();
                    } else {
                        mainHandler.sendEmptyMessage(30);
                    }
                    hideSettingWindow();
                    break;
                case MSG_LOGIN_REQUIRED: {
                    Intent loginIntent = new Intent(PreviewActivity3.this, LoginActivity.class);
                    startActivity(loginIntent);
                    break;
                }
                // Share step that runs after shareVideo has obtained a share code. Playback is
                // paused first, with the pause overlay shown, so the video does not keep playing
                // behind the share panel.
                case MSG_PLAY_URL:
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        showPauseView();
                    }
                    shareHelper.setShareContent(currentVideo, playUrl);
                    Log.i("PreviewActivity3", "checkWxBySelf = " + UmengTool.checkWxBySelf(PreviewActivity3.this));
                    shareAction.open();
                    break;
                // Plays RecyclerView child 0, the item currently laid out in view, rather than an
                // index into videoList.
                case MSG_PLAY_NEXT:
                    playVideo(0);
                    break;
                // Self-rescheduling poll for downloadAndSetRing, running every 400 ms; for
                // example, 512 of 2048 bytes sets the ring to 25. It stops only when the percent
                // equals exactly 100, or at once when the size is unknown. onDestroy's
                // removeCallbacksAndMessages clears any poll still queued.
                case MSG_DOWNLOAD_PROGRESS: {
                    if (downloadMax <= 0) {
                        return false;
                    }
                    Log.d("bobowa", "paperDownloadCurrent=" + downloadedBytes);
                    Log.d("bobowa", "downloadMAX=" + downloadMax);
                    int percent = (int) (downloadedBytes * 100 / downloadMax);
                    Log.d("bobowa", "a=" + percent);
                    setProgressBar.setProgress(percent);
                    if (percent != 100) {
                        mainHandler.sendEmptyMessageDelayed(MSG_DOWNLOAD_PROGRESS, 400);
                    }
                    break;
                }
                // After the download, calling downloadAndSetRing again now finds the file on disk
                // and goes straight to setWallpaperVideo.
                case MSG_DOWNLOAD_DONE:
                    isDownloading = false;
                    hideSetView();
                    downloadAndSetRing();
                    break;
                // Resets the round progress ring before the first poll tick, so a ring left from
                // an earlier download does not show.
                case MSG_DOWNLOAD_START:
                    showSetView();
                    setProgressBar.setProgress(0);
                    break;
                case MSG_SHOW_SET_BUTTON:
                    showSetButton();
                    break;
                case MSG_UPDATE_LIKE:
                    Log.d("bobowa", "FLAG_UPDATE_LIKE");
                    if (previewAdapter != null) {
                        previewAdapter.notifyDataSetChanged();
                    }
                    break;
                // Tap-to-pause toggle. When isVideoAtStart is set, the next resume rewinds to 0
                // once and clears the flag. playVideo removes any queued toggles so a stale tap
                // cannot pause the next video.
                case MSG_TOGGLE_PLAY:
                    if (videoView == null) {
                        return false;
                    }
                    if (videoView.isPlaying()) {
                        showPauseView();
                        videoView.pause();
                    } else {
                        hidePauseView();
                        if (isVideoAtStart) {
                            isVideoAtStart = false;
                            videoView.seekTo(0);
                        }
                        videoView.start();
                    }
                    break;
                // Double-tap can only add a like, never remove one. It does nothing when no user
                // is logged in or the video is already liked. The count label is bumped at once
                // without waiting for the server, which requires zanCountText to hold a plain
                // integer for parseInt.
                case MSG_DOUBLE_CLICK_LIKE:
                    Log.d("bobowa", "TWO_CLICK");
                    if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) {
                        Log.d("bobowa", "TWO_CLICK 111");
                    } else {
                        if (!new NetworkChecker().isNetworkConnected(PreviewActivity3.this)) {
                            Toast.makeText(PreviewActivity3.this, getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
                            Log.d("bobowa", "TWO_CLICK 2222");
                            return false;
                        }
                        if (goodIcon == null) {
                            Log.d("bobowa", "TWO_CLICK 3333");
                            return false;
                        }
                        if (!RingManager.isLiked(currentVideo)) {
                            goodIcon.setImageResource(R.drawable.v4_icon_good_1_c);
                            zanCountText.setText((Integer.parseInt(zanCountText.getText().toString()) + 1) + "");
                            Log.d("bobowa", "动画开始");
                            likeIcon.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParamsTarget = (RelativeLayout.LayoutParams) likeIcon.getLayoutParams();
                            // The heart is centred near the tap by offsetting its margins by 60 dp
                            // and 70 dp; touchX and touchY must hold the latest tap point.
                            layoutParamsTarget.leftMargin = (int) touchX - AppUtils.dp2px(PreviewActivity3.this, 60);
                            int tempY = (int) touchY - AppUtils.dp2px(PreviewActivity3.this, 70);
                            layoutParamsTarget.topMargin = tempY;
                            likeIcon.setLayoutParams(layoutParamsTarget);
                            PropertyValuesHolder a7 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.5f, 0.8f, 2.0f);
                            PropertyValuesHolder b6 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.5f, 0.8f, 2.0f);
                            PropertyValuesHolder c6 = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f, 1.0f, 0f);
                            // Y holds at the starting offset for the first three keyframes, then
                            // rises 700 px in the last segment while alpha drops to 0, so the
                            // heart floats up as it fades.
                            PropertyValuesHolder d6 = PropertyValuesHolder.ofFloat("Y", tempY, tempY, tempY, tempY - 700);
                            ObjectAnimator likeIconAnimator = ObjectAnimator.ofPropertyValuesHolder(likeIcon, a7, b6, c6, d6);
                            likeIconAnimator.setDuration(1000);
                            likeIconAnimator.start();
                            // The like request and the local bookkeeping run on a worker thread.
                            // The response is not checked, so likedIds and the like list are
                            // updated even when the request fails.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ServerApi.getInstance().likeComment(RingManager.loginUser.getOpenid(), RingManager.loginUser.getUserName(), RingManager.loginUser.getLoginType(), RingManager.loginUser.getUserImg(), currentVideo.getVideoAuthor(), currentVideo.getId(), "", "res", "zan");

                                    RingManager.addToLikeList(currentVideo);
                                    RingManager.likedIds.add(currentVideo.getId());
                                    UmengEvents.likeSuccess("" + currentVideo.getId());
                                }
                            }).start();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Created on the thread that constructs the activity, the main thread, so messageCallback may
     * touch views. Worker threads send codes here instead of updating the UI themselves.
     */
    public Handler mainHandler = new Handler(messageCallback);
    public boolean isVideoAtStart = false;
    /**
     * Playback position saved in onPause and restored in onResume. closeActivity resets it to -1
     * before finishing.
     */
    private int savedPosition = -1;

    /**
     * Updates the playback bar every 500 ms using pos * 100 / total; for example, 15000 of 30000
     * ms gives 50. It stops rescheduling once progress reaches 99, or at once while the duration
     * is still 0 or -1.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                return;
            }
            int pos = videoView.getCurrentPosition();
            int total = videoView.getDuration();

            if (total == 0 || total == -1) {
                return;
            }

            int progress = pos * 100 / total;

            playerProgress.setProgress(progress);

            if (progress < 99) {
                mainHandler.postDelayed(progressRunnable, 500);
            }
        }
    };

    public File previewFile = new File(RingManager.dataDir + "preview.data");
    public boolean isDownloading = false;
    public long lastClickTime = 0;
    /**
     * downloadMax holds the total size from ResumableDownloader.getTotalSize, and all three
     * download paths overwrite it. Every percent calculation guards on it being positive.
     */
    public long downloadMax = 0;
    public long downloadProgress = 0;
    private ResumableDownloader downloader = null;

    /**
     * While isDownloading is true, this asks for a percent-label refresh every 500 ms. Clearing
     * the flag (in onComplete, cancelDownload or MSG_DOWNLOAD_DONE) ends the loop on its next
     * tick.
     */
    private Runnable downloadPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDownloading) {
                mainHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                mainHandler.postDelayed(downloadPollRunnable, 500);
            }
        }
    };

    public boolean isSettingRing = false;
    public int selectedTab = 0;
    public int callMode = 1;
    /**
     * Radio state of the setting window. isDefaultRing is true for "all calls" and false for
     * per-contact setting. isVideoRing chooses video versus system ring and is passed to every
     * RingManager play call.
     */
    private boolean isDefaultRing = true;
    private boolean isVideoRing = true;

    /**
     * Main-thread handler logic for the comment panel. Worker threads send comment, reply, like
     * and delete results here so commentList and its adapter are only changed on the main thread.
     */
    Handler.Callback commentCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLOSE_COMMENTS:
                    commentView.setVisibility(View.INVISIBLE);
                    break;
                // Shared refresh after a page load, a reply load or a comment like. The "more"
                // footer is removed when fewer than 4 rows exist. Ads are fetched only when
                // commentPage is 0; for other pages the already-fetched ads are placed again
                // through MSG_LOAD_COMMENTS.
                case MSG_SEND_COMMENT_DONE:
                    if (commentList.size() < 4 && footerView != null) {
                        commentListView.removeFooterView(footerView);
                    }
                    if (commentPage == 0) {
                        commentAdapter.setData(PreviewActivity3.this, commentList);
                        commentAdapter.notifyDataSetChanged();
                        // Fetches adCount ads in the background. The fetch finishes by sending
                        // MSG_LOAD_COMMENTS to mainHandler, which calls addAdView to place them
                        // against the rows now present.
                        loadAdList(adCount);
                    } else {
                        commentAdapter.setData(PreviewActivity3.this, commentList);
                        commentAdapter.notifyDataSetChanged();
                        mainHandler.sendEmptyMessage(MSG_LOAD_COMMENTS);
                    }
                    break;
                // Loads the page numbered commentPage, ten rows per page, on a worker thread, and
                // parseComments posts the rows back. RingManager.loginUser must be non-null here,
                // because getOpenid is called on it.
                case MSG_LOAD_COMMENT_PAGE:
                    Log.d("bobowa", "FLAG_UPDATE_DATA");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject resp = ServerApi.getInstance().getCommentRoot(currentVideo.getId(), commentPage, 10, 1, RingManager.loginUser.getOpenid());
                            Log.d("bobowa", "info===" + currentVideo.getId());
                            parseComments(resp);
                        }
                    }).start();
                    break;
                case MSG_NO_MORE_COMMENTS:
                    Toast.makeText(PreviewActivity3.this, getResources().getString(R.string.no_more_comment), Toast.LENGTH_SHORT).show();
                    if (footerView != null) {
                        commentListView.removeFooterView(footerView);
                    }
                    commentAdapter.notifyDataSetChanged();
                    break;
                case MSG_COMMENT_LOAD_END:
                    commentEdit.setText("");
                    break;
                case MSG_COMMENT_FAILED:
                    showServerError(getString(R.string.server_error));
                    break;
                // Sent by parseComments when a page after the first comes back empty. An empty
                // first page stays silent.
                case MSG_NO_MORE_DATA:
                    ToastUtil.show(PreviewActivity3.this, getResources().getString(R.string.no_more_comment));
                    break;
                // Second half of the unlike animation. MSG_UPDATE_DATA first scales the icon up
                // over 250 ms, then this swaps in the unliked image and shrinks it from 1.3 back
                // to 1.0. Case 8888 does the same for a like.
                case 8887: {
                    goodIcon.setImageResource(R.drawable.btn_preview_zan);
                    PropertyValuesHolder a7 = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1.0f);
                    PropertyValuesHolder b7 = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1.0f);
                    ObjectAnimator c7 = ObjectAnimator.ofPropertyValuesHolder(goodIcon, a7, b7);
                    c7.setDuration(250);
                    c7.start();
                    break;
                }
                case 8888: {
                    goodIcon.setImageResource(R.drawable.v4_icon_good_1_c);
                    PropertyValuesHolder a8 = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1.0f);
                    PropertyValuesHolder b8 = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1.0f);
                    ObjectAnimator c8 = ObjectAnimator.ofPropertyValuesHolder(goodIcon, a8, b8);
                    c8.setDuration(250);
                    c8.start();
                    break;
                }
                // Shows the posted comment without refetching. The new row goes at index 0 with
                // floor 0, no likes, and the current time in milliseconds. The editor text must be
                // read before it is cleared a few lines below.
                case MSG_ADD_COMMENT: {
                    VideoDetail video = new VideoDetail();
                    video.setCommentId(newCommentId);
                    video.setContent(commentEdit.getText().toString());
                    video.setFloor(0);
                    video.setLikeCount(0);
                    video.setTime("" + System.currentTimeMillis());
                    video.setUserId(RingManager.loginUser.getOpenid());
                    video.setUserName(RingManager.loginUser.getUserName());
                    video.setUserType(RingManager.loginUser.getLoginType());
                    video.setUserAvatar(RingManager.loginUser.getUserImg());
                    commentList.add(0, video);
                    commentAdapter.setData(PreviewActivity3.this, commentList);
                    commentListView.setSelection(0);
                    commentListView.smoothScrollToPosition(0);
                    commentAdapter.notifyDataSetChanged();
                    commentEdit.setText("");
                    hideCommentEdit();
                    break;
                }
                // Builds the local reply row from the login user and the reply* fields, then
                // inserts it under its root comment so it appears without a reload.
                case MSG_ADD_REPLY: {
                    ClipInfo commentSmallEntity = new ClipInfo();
                    commentSmallEntity.setCommentId(newCommentId);
                    commentSmallEntity.setContent(commentEdit.getText().toString());
                    commentSmallEntity.setLikeCount(0);
                    commentSmallEntity.setTime("" + System.currentTimeMillis());
                    commentSmallEntity.setUserId(RingManager.loginUser.getOpenid());
                    commentSmallEntity.setUserName(RingManager.loginUser.getUserName());
                    Log.d("bobowa", "LingGanData.loginUser.getUserName()=" + RingManager.loginUser.getUserName());
                    commentSmallEntity.setUserType(RingManager.loginUser.getLoginType());
                    commentSmallEntity.setUserAvatar(RingManager.loginUser.getUserImg());

                    commentSmallEntity.setOtherUserId(replyName);
                    commentSmallEntity.setOtherUserName(otherName);
                    Log.d("bobowa", "othername=" + otherName);
                    commentSmallEntity.setOtherUserType(replyTotal);
                    commentSmallEntity.setOtherUserAvatar(displayName);
                    commentSmallEntity.setRootCommentId(replySummary);

                    commentSmallEntity.setRootUserId(replyLabel);
                    commentSmallEntity.setRootUserName(replyInfo);
                    commentSmallEntity.setExtra(replyExtra);
                    // find the root comment, the reply goes before the next root comment
                    int pos = 0;
                    boolean isFindRoot = false;
                    // Worked example: for [R1, c1, R2] with root R1, index 0 matches, index 2 is
                    // the next root, and the reply is inserted at 2, after c1. If the root is the
                    // last root, the scan runs off the end with isFindRoot still true and the
                    // reply is appended. If the root is not found, pos ends at 0 and nothing is
                    // inserted.
                    while (true) {
                        if (pos >= commentList.size()) {
                            pos = 0;
                            break;
                        }
                        if (commentList.get(pos) instanceof VideoDetail) {
                            if (isFindRoot) {
                                isFindRoot = false;
                                break;
                            }
                            VideoDetail entity1 = (VideoDetail) commentList.get(pos);
                            Log.d("bobowa", "entity1.getComment_id()=" + entity1.getCommentId());
                            Log.d("bobowa", "commentSmallEntity.getComment_id_root()=" + commentSmallEntity.getRootCommentId());
                            if (entity1.getCommentId().equals(commentSmallEntity.getRootCommentId())) {
                                isFindRoot = true;
                            }
                        }
                        pos++;
                    }
                    Log.d("bobowa", "pos=" + pos);
                    Log.d("bobowa", "isFindRoot=" + isFindRoot);
                    // Case where the root is the last root. When the final reply carries a
                    // non-zero "more" type, that type and its hot page move to the new reply,
                    // which is appended last, so the load-more marker stays on the bottom row of
                    // the thread.
                    if (isFindRoot) {
                        if (commentList.get(commentList.size() - 1) instanceof ClipInfo) {
                            ClipInfo commentSmallEntity2 = (ClipInfo) commentList.get(commentList.size() - 1);
                            int hotcomment = commentSmallEntity2.getHotPage();
                            int type = commentSmallEntity2.getType();
                            Log.d("bobowa", "type=" + type);
                            if (type != 0) {
                                commentSmallEntity2.setType(0);
                                int lastIndex = commentList.size() - 1;
                                commentList.remove(lastIndex);
                                commentList.add(lastIndex, commentSmallEntity2);
                                commentSmallEntity.setType(type);
                                commentSmallEntity.setHotPage(hotcomment);
                            }
                        }
                        commentList.add(commentList.size(), commentSmallEntity);
                    } else if (pos > 0) {
                        if (commentList.get(pos - 1) instanceof ClipInfo) {
                            ClipInfo commentSmallEntity2 = (ClipInfo) commentList.get(pos - 1);
                            int hotcomment = commentSmallEntity2.getHotPage();
                            int type = commentSmallEntity2.getType();
                            if (type != 0) {
                                commentSmallEntity2.setType(0);
                                commentList.remove(pos - 1);
                                commentList.add(pos - 1, commentSmallEntity2);
                                commentSmallEntity.setType(type);
                                commentSmallEntity.setHotPage(hotcomment);
                            }
                        }

                        commentList.add(pos, commentSmallEntity);
                    }

                    commentAdapter.setData(PreviewActivity3.this, commentList);
                    commentAdapter.notifyDataSetChanged();
                    commentEdit.setText("");
                    hideCommentEdit();
                    break;
                }
                // Applies a confirmed comment like from sendLikeRequest. The action "zan" sets
                // liked to 1 and adds one to the count; any other action sets liked to 0 and
                // subtracts one. The remove-then-add at the same index puts back the same object,
                // so the row keeps its place.
                case MSG_DELETE_COMMENT: {
                    Object entity = commentList.get(targetPosition);
                    if ("zan".equals(commentAction)) {
                        if (entity instanceof ClipInfo) {
                            ClipInfo temp = (ClipInfo) entity;
                            temp.setLiked(1);
                            int count = temp.getLikeCount();
                            temp.setLikeCount(count + 1);
                            commentList.remove(targetPosition);
                            commentList.add(targetPosition, temp);
                        }
                        if (entity instanceof VideoDetail) {
                            VideoDetail temp = (VideoDetail) entity;
                            temp.setLiked(1);
                            int count = temp.getLikeCount();
                            temp.setLikeCount(count + 1);
                            commentList.remove(targetPosition);
                            commentList.add(targetPosition, temp);
                        }
                    } else {
                        if (entity instanceof ClipInfo) {
                            ClipInfo temp = (ClipInfo) entity;
                            temp.setLiked(0);
                            int count = temp.getLikeCount();
                            temp.setLikeCount(count - 1);
                            commentList.remove(targetPosition);
                            commentList.add(targetPosition, temp);
                        }
                        if (entity instanceof VideoDetail) {
                            VideoDetail temp = (VideoDetail) entity;
                            temp.setLiked(0);
                            int count = temp.getLikeCount();
                            temp.setLikeCount(count - 1);
                            commentList.remove(targetPosition);
                            commentList.add(targetPosition, temp);
                        }
                    }
                    // Reuses the shared refresh. On the first page that refresh also refetches ads
                    // through loadAdList.
                    commentHandler.sendEmptyMessage(MSG_SEND_COMMENT_DONE);
                    break;
                }
                // Keeps the row and replaces only its text with the "deleted" string, so the reply
                // threads under it keep their places. Only the first row whose id matches
                // targetCommentId is changed.
                case MSG_MARK_COMMENT_DELETED:
                    for (int i = 0; i < commentList.size(); i++) {
                        Object object = commentList.get(i);
                        if (object instanceof VideoDetail) {
                            VideoDetail entity2 = (VideoDetail) object;
                            if (targetCommentId.equals(entity2.getCommentId())) {
                                entity2.setContent(getResources()
                                        .getString(R.string.lg_delete_comment_text));
                                commentList.remove(i);
                                commentList.add(i, entity2);
                                break;
                            }
                        }
                        if (object instanceof ClipInfo) {
                            ClipInfo entity2 = (ClipInfo) object;
                            if (targetCommentId.equals(entity2.getCommentId())) {
                                entity2.setContent(getResources()
                                        .getString(R.string.lg_delete_comment_text));
                                commentList.remove(i);
                                commentList.add(i, entity2);
                                break;
                            }
                        }
                    }
                    commentAdapter.setData(PreviewActivity3.this, commentList);
                    commentAdapter.notifyDataSetChanged();
                    break;
                // Sent by toggleLike only after the server confirms, so the icon, count and local
                // lists flip only on success. On unlike the count is clamped at 0; on like it is
                // bumped by one, which requires the label to hold an integer.
                case MSG_UPDATE_DATA:
                    Log.d("bobowa", "FLAG_UPDATE_DATA");
                    if (RingManager.isLiked(currentVideo)) {
                        PropertyValuesHolder a7 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f);
                        PropertyValuesHolder b6 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
                        ObjectAnimator a6 = ObjectAnimator.ofPropertyValuesHolder(goodIcon, a7, b6);
                        a6.setDuration(250);
                        a6.start();
                        commentHandler.sendEmptyMessageDelayed(8887, 250);
                        int count = Integer.parseInt(zanCountText.getText().toString()) - 1;
                        if (count < 0)
                            count = 0;
                        zanCountText.setText("" + count);
                        // Removes the current video's id from likedIds before the collection entry
                        // is removed on a worker thread.
                        for (int i = 0; i < RingManager.likedIds.size(); i++) {
                            if (RingManager.likedIds.get(i) == currentVideo.getId())
                                RingManager.likedIds.remove(i);
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RingManager.removeCollect(currentVideo);
                            }
                        }).start();
                    } else {
                        PropertyValuesHolder a7 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f);
                        PropertyValuesHolder b6 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
                        ObjectAnimator a6 = ObjectAnimator.ofPropertyValuesHolder(goodIcon, a7, b6);
                        a6.setDuration(250);
                        a6.start();
                        commentHandler.sendEmptyMessageDelayed(8888, 250);
                        zanCountText.setText("" + (Integer.parseInt(zanCountText.getText().toString()) + 1));
                        RingManager.likedIds.add(currentVideo.getId());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RingManager.addToLikeList(currentVideo);
                            }
                        }).start();
                    }
                    break;
                // parseComments sends MSG_HIDE_COMMENTS when the server reports comments closed (r
                // == -1) and MSG_SHOW_COMMENTS otherwise.
                case MSG_HIDE_COMMENTS:
                    showCommentClosed();
                    break;
                case MSG_SHOW_COMMENTS:
                    showCommentEnabled();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Also bound to the main looper. The delayed codes posted here (8887, 8888,
     * MSG_CLOSE_COMMENTS) are dropped in onDestroy.
     */
    public Handler commentHandler = new Handler(commentCallback);
    /**
     * Zero-based page number for the comment list. onScrollStateChanged increments it at the
     * bottom of the list, and resetComments sets it back to 0 when the video changes.
     */
    private int commentPage = 0;
    /**
     * Mixed rows: each VideoDetail is a root comment, followed by the ClipInfo replies shown under
     * it. MSG_ADD_REPLY, loadMoreReplies and the adapter all depend on this root-then-replies
     * order.
     */
    public List<Object> commentList = new LinkedList<Object>();
    private boolean isSendingComment = false;
    /**
     * Set by parseComments from the server's "r" value. It is false when comments are closed,
     * which blocks both opening the editor and submitComment.
     */
    boolean canComment = true;
    /**
     * Records the comment row index at which each placed ad was inserted.
     */
    private HashMap<Object, Integer> adViewPositions = new HashMap<>();
    private List<MediaResource> adViewList = new LinkedList<>();
    /**
     * adCount, firstAdPosition and itemsPerAd come from loadAdConfig. Until that answers, adCount
     * is 0 and firstAdPosition is -1, so no ads are requested or placed.
     */
    public int adCount = 0;
    public int firstAdPosition = -1;
    public int itemsPerAd = 0;
    /**
     * Number of ads already inserted, so that addAdView resumes with the next ad as more comment
     * pages arrive. resetComments clears it together with the ad list.
     */
    public int adShownCount = 0;
    public int closedAdCount = 0;
    public int adLoadIndex = 0;
    /**
     * Blocks a second toggleLike while a request is in flight. The worker clears it after the
     * request, whether it succeeded or threw.
     */
    boolean isSettingInProgress = false;

    /**
     * Ad i goes at row firstAdPosition + itemsPerAd * i. For example, with first 2, step 5 and six
     * comment rows, ad 0 goes to row 2 and ad 1 waits because row 7 does not exist yet. When the
     * list is empty and firstAdPosition is 0, the ad is placed at row 0 without advancing
     * adShownCount.
     */
    private void addAdView() {
        Log.d("bobowa", "addAdView" + adShownCount);
        Log.d("bobowa", "mAdViewList.size()" + adViewList.size());
        for (int adIndex = adShownCount; adIndex < adViewList.size(); adIndex++) {
            int position = firstAdPosition + itemsPerAd * adIndex;
            Log.d("bobowa", "position" + position);
            Log.d("bobowa", "commentList.size()" + commentList.size());
            if (position < commentList.size()) {
                Log.d("bobowa", "11111");

                MediaResource adView = adViewList.get(adIndex);
                adViewPositions.put(adView, position);

                commentAdapter.addAdToPosition(position, adView);
                adShownCount++;
            } else if (commentList.size() == 0 && firstAdPosition == 0) {
                Log.d("bobowa", "22222");
                MediaResource adView = adViewList.get(adIndex);
                adViewPositions.put(adView, 0);

                commentAdapter.addAdToPosition(0, adView);
            }
        }
    }

    /**
     * Finishes the set-ring flow by removing the pause overlay if present and confirming with a
     * toast.
     */
    private void onSetFinished() {
        if (pauseView.getVisibility() == View.VISIBLE) {
            hidePauseView();
        }
        showSetFinishToast();
    }

    private void hideSettingWindow() {
        settingBgView.setVisibility(View.GONE);
    }

    /**
     * Applies the ring to each contact key the picker left in AppState.historyKeys, then clears
     * the keys so a later resume does not apply them again. When the file is missing it is
     * downloaded first, and the activity's onComplete does the same per-key work.
     */
    private void applyPendingContactRings() {
        if (currentVideo == null) {
            return;
        }
        if (RingManager.isRingFileExists(currentVideo)) {
            for (String s : AppState.historyKeys) {
                RingManager.playRingWithPath(this, s, currentVideo, isVideoRing);
            }
            AppState.historyKeys.clear();
        } else {
            // The download must run off the main thread. Progress reaches the UI through
            // onProgress, onDownloadStart and the poll runnables.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    String localPath = MiscUtils.getLocalPath(currentVideo);
                    downloader = new ResumableDownloader(localPath, currentVideo.getNetUrl());
                    downloadMax = downloader.getTotalSize();
                    downloader.setListener(PreviewActivity3.this);
                    isDownloading = true;
                    try {
                        downloader.startDownload();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void hideKeyboard() {
        Log.d("bobowa", "hintKeyboard()");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds the comment panel and long-press menu, and wires the adapter and scroll paging to
     * commentList. It must run before any comment message arrives, because the handlers use these
     * views directly.
     */
    private void initCommentView() {
        commentView = findViewById(R.id.comment_view);
        commentBottomView = findViewById(R.id.comment_bottom_view);
        commentBackView = findViewById(R.id.comment_back);
        commentListView = (ListView) findViewById(R.id.listview);
        commentEdit = (EditText) findViewById(R.id.edittext);
        sendCommentView = findViewById(R.id.send_comment);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_more, null);
        commentEditBg = findViewById(R.id.comment_edittext_bg);
        btnEditView = findViewById(R.id.btn_editview_view);
        commentCloseView = findViewById(R.id.comment_close_tv);
        bottomTextView = (TextView) findViewById(R.id.bottom_tv);
        bottomSendView = findViewById(R.id.bottom_send);
        commentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCommentView();
            }
        });
        commentBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCommentView();
            }
        });

        sendCommentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

        // The empty listener consumes taps on the bottom bar, so they do not reach commentView's
        // listener, which would close the panel.
        commentBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Opening the editor from the bar always targets the video itself, not a reply.
        btnEditView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canComment) {
                    replyingToVideo = true;
                    showCommentEdit("写评论");
                }
            }
        });
        commentEditBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCommentEdit();
            }
        });
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning false lets the IME's default action handling go on after the send.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitComment();
                }
                return false;
            }
        });

        commentAdapter = new CommentListAdapter();
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(this);

        cloneView = findViewById(R.id.btn_clone);
        deleteView = findViewById(R.id.btn_delete);
        longClickView = findViewById(R.id.longclick_view);
        longClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLongClickView();
            }
        });
        // Copies the long-pressed comment text. Any clipboard failure is ignored, and the menu
        // closes either way.
        cloneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(copyText);
                    ToastUtil.show(PreviewActivity3.this, "复制成功");
                } catch (Exception e) {
                }
                hideLongClickView();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteComment();
                hideLongClickView();
            }
        });
    }

    /**
     * Sets up the login overlay that submitComment shows when no user is logged in.
     */
    private void initLoginView() {
        loginBg = (ImageView) findViewById(R.id.login_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.login_overlay_bg,
                loginBg, UIApplication.getInstance().imageOptions);
        loginView = findViewById(R.id.login_view);
        loginButton = findViewById(R.id.btn_login);
        findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginView.setVisibility(View.GONE);
            }
        });
        // Consumes taps on the overlay background so they do not reach the screen behind it.
        loginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(PreviewActivity3.this, LoginActivity.class);
                // Starts LoginActivity with FLAG_ACTIVITY_NEW_TASK, then hides the overlay and
                // logs the click.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                loginView.setVisibility(View.GONE);
                UmengEvents.clickLoginNow();
            }
        });
    }

    /**
     * Sets up the two-choice setting window: default versus friend sets isDefaultRing, and video
     * versus system sets isVideoRing. The set button runs checkGoldThenSet(true), which checks the
     * write-settings permission first.
     */
    private void initSettingWindow() {
        settingBgView = findViewById(R.id.window_setting_bg);
        settingWindowView = findViewById(R.id.window_setting_view);
        selectDefaultView = findViewById(R.id.select_default_view);
        selectDefaultImg = (ImageView) findViewById(R.id.select_default_img);
        selectDefaultText = (TextView) findViewById(R.id.select_default_tv);
        selectFriendView = findViewById(R.id.select_friend_view);
        selectFriendImg = (ImageView) findViewById(R.id.select_friend_img);
        selectFriendText = (TextView) findViewById(R.id.select_friend_tv);
        selectVideoView = findViewById(R.id.select_video_view);
        selectVideoImg = (ImageView) findViewById(R.id.select_video_img);
        selectVideoText = (TextView) findViewById(R.id.select_video_tv);
        selectSysView = findViewById(R.id.select_sys_view);
        selectSysImg = (ImageView) findViewById(R.id.select_sys_img);
        selectSysText = (TextView) findViewById(R.id.select_sys_tv);
        selectSetView = findViewById(R.id.select_set);
        settingBgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSettingWindow();
            }
        });
        // Consumes taps inside the window so only taps on the dimmed background close it.
        settingWindowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        selectDefaultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDefaultTab();
            }
        });
        selectFriendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFriendTab();
            }
        });
        // Videos of type 2 cannot take the video-ring option. showSettingWindow also preselects
        // the system tab for them.
        selectVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentVideo.getType() == 2) {
                    ToastUtil.show(PreviewActivity3.this, "该视频不支持此功能");
                    return;
                }
                selectVideoTab();
            }
        });
        selectSysView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectSysTab();
            }
        });
        selectSetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkGoldThenSet(true);
            }
        });
    }

    /**
     * Call-mode values other than 1, 4, 5 and 6 fall back to 5. Modes 1, 4, 5 and 6 each map to one theme.
     */
    private void initRingingTheme() {
        int mode = com.velrario.app.linggan.config.RingManager.getUserStyle(this);
        Log.v("check-avt", "call_mode:" + mode);
        if (mode <= 0 || mode > 6 || mode == 2 || mode == 3) {
            mode = 5;
        }

        if (mode == 1) {
            ringingTheme = new SlideAnswerTheme();
        }
        if (mode == 4) {
            ringingTheme = new AnimatedRingingTheme();
        }
        if (mode == 5) {
            ringingTheme = new ClickRingingTheme();
        }
        if (mode == 6) {
            ringingTheme = new FrameAnimRingingTheme();
        }
        // ringingTheme is always assigned here, because any mode outside 1, 4, 5 and 6 has already
        // been replaced by 5.
        ringingView = ringingTheme.createView(PreviewActivity3.this);
    }

    /**
     * Each select*Tab method marks its own option with the selected image and colour and clears
     * its partner. Only the flag it sets changes what gets applied.
     */
    private void selectDefaultTab() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz,
                selectDefaultImg, UIApplication.getInstance().imageOptions);
        selectDefaultText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz,
                selectFriendImg, UIApplication.getInstance().imageOptions);
        selectFriendText.setTextColor(getResources().getColor(R.color.view_background_color));
        isDefaultRing = true;
    }

    private void selectFriendTab() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz,
                selectDefaultImg, UIApplication.getInstance().imageOptions);
        selectDefaultText.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz,
                selectFriendImg, UIApplication.getInstance().imageOptions);
        selectFriendText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        isDefaultRing = false;
    }

    private void selectSysTab() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz,
                selectVideoImg, UIApplication.getInstance().imageOptions);
        selectVideoText.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz,
                selectSysImg, UIApplication.getInstance().imageOptions);
        selectSysText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        isVideoRing = false;
    }

    private void selectVideoTab() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz,
                selectVideoImg, UIApplication.getInstance().imageOptions);
        selectVideoText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz,
                selectSysImg, UIApplication.getInstance().imageOptions);
        selectSysText.setTextColor(getResources().getColor(R.color.view_background_color));
        isVideoRing = true;
    }

    /**
     * Shows the set button and starts the percent poll, which stops on its own once isDownloading
     * is false.
     */
    private void showSetButton() {
        setButton.setVisibility(View.VISIBLE);
        mainHandler.post(downloadPollRunnable);
    }

    /**
     * Reports one preview of the current video on a worker thread. playVideo calls this for every
     * item shown, and the response is ignored.
     */
    public void reportPreview() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().countSingPreview(currentVideo.getId(), "1", RingManager.userId, RingManager.channelId, RingManager.appVersionName);
            }
        }).start();
    }

    /**
     * Asks the server to delete targetCommentId. Only a response with r == 1 and a non-empty "d"
     * marks the row as deleted locally; any failure is only printed.
     */
    public void deleteComment() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rawResp = ServerApi.getInstance().deleteComment(currentVideo.getId(), RingManager.loginUser.getOpenid(), targetCommentId);
                    if (rawResp != null && rawResp.getInt("r") == 1 && !"".equals(rawResp.getString("d"))) {
                        commentHandler.sendEmptyMessage(MSG_MARK_COMMENT_DELETED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public VideoInfo getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Runs once from onCreate. It fills the ad layout fields, which must be set before the first
     * page's refresh calls loadAdList(adCount) if ads are to be fetched.
     */
    public void loadAdConfig() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject adConfig = ServerApi.getInstance()
                            .getCommentAdConfig(RingManager.channelId);
                    if (adConfig != null && adConfig.getInt("r") == 1) {
                        JSONObject d = adConfig.getJSONObject("d");
                        adCount = d.getInt("AD_COUNT");
                        firstAdPosition = d.getInt("FIRST_AD_POSITION");
                        itemsPerAd = d.getInt("ITEMS_PER_AD");
                    }
                } catch (Exception e) {
                    Log.d("bobowa", "jsonadconfig" + e);
                }
            }
        }).start();
    }

    /**
     * Shown when the server reports comments closed. It hides the list and send bar and shows the
     * closed notice in their place.
     */
    public void showCommentClosed() {
        commentListView.setVisibility(View.INVISIBLE);
        bottomSendView.setVisibility(View.INVISIBLE);
        commentCloseView.setVisibility(View.VISIBLE);
        bottomTextView.setText("该视频已关闭评论");
    }

    /**
     * Makes the panel visible first, then fades it in while sliding it up from translationY 3000
     * over 400 ms.
     */
    public void showCommentView() {
        commentView.setVisibility(View.VISIBLE);

        PropertyValuesHolder a7 = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
        PropertyValuesHolder c6 = PropertyValuesHolder.ofFloat("translationY",
                3000, commentView.getX());

        ObjectAnimator a5 = ObjectAnimator.ofPropertyValuesHolder(commentView, a7, c6);
        a5.setDuration(400);
        a5.start();
    }

    public void showLoginWindow() {
        loginView.setVisibility(View.VISIBLE);
    }

    public void showPauseView() {
        pauseView.setVisibility(View.VISIBLE);
    }

    public void showSetFinishToast() {
        ToastUtil.show(PreviewActivity3.this, getResources().getString(R.string.lgapp_setfinish));
    }

    public void showSetView() {
        setView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the window each time it opens: type-2 videos get the system tab and others the video
     * tab, and the default (all calls) tab is always preselected.
     */
    public void showSettingWindow() {
        settingBgView.setVisibility(View.VISIBLE);
        if (currentVideo.getType() == 2) {
            selectSysTab();
        } else {
            selectVideoTab();
        }
        selectDefaultTab();
    }

    /**
     * Likes or unlikes the current video, depending on RingManager.isLiked. The checks run first:
     * network, a request already in flight, then the views from playVideo. Local state changes
     * only through MSG_UPDATE_DATA, which is sent only when the response has r == 1 and d == 1,
     * and exceptions are dropped.
     */
    public void toggleLike() {
        if (!new NetworkChecker().isNetworkConnected(PreviewActivity3.this)) {
            Toast.makeText(PreviewActivity3.this,
                    getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        if (isSettingInProgress) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        if (zanCountText == null) {
            return;
        }
        if (goodIcon == null) {
            return;
        }
        isSettingInProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (RingManager.isLiked(currentVideo)) {
                        JSONObject rawResp = ServerApi.getInstance().likeComment(RingManager.loginUser.getOpenid(), RingManager.loginUser.getUserName(), RingManager.loginUser.getLoginType(), RingManager.loginUser.getUserImg(), currentVideo.getVideoAuthor(), currentVideo.getId(), "", "res", "cancel");
                        if (rawResp != null && rawResp.getInt("r") == 1 && rawResp.getInt("d") == 1) {
                            commentHandler.sendEmptyMessage(MSG_UPDATE_DATA);
                        }
                    } else {
                        // The like analytics event is sent before the request, so it is recorded
                        // even when the server refuses.
                        UmengEvents.likeSuccess("" + currentVideo.getId());
                        JSONObject rawResp = ServerApi.getInstance().likeComment(RingManager.loginUser.getOpenid(), RingManager.loginUser.getUserName(), RingManager.loginUser.getLoginType(), RingManager.loginUser.getUserImg(), currentVideo.getVideoAuthor(), currentVideo.getId(), "", "res", "zan");
                        if (rawResp != null && rawResp.getInt("r") == 1 && rawResp.getInt("d") == 1) {
                            commentHandler.sendEmptyMessage(MSG_UPDATE_DATA);
                        }
                    }
                } catch (Exception e) {
                }
                isSettingInProgress = false;
            }
        }).start();
    }

    /**
     * Checks run in order: comments open, network, login (which shows the login overlay),
     * non-empty text, and no send in flight. The worker sends MSG_ADD_COMMENT or MSG_ADD_REPLY on
     * success and MSG_COMMENT_FAILED otherwise, then clears isSendingComment.
     */
    public void submitComment() {
        if (!canComment) return;

        if (!new NetworkChecker().isNetworkConnected(PreviewActivity3.this)) {
            Toast.makeText(PreviewActivity3.this,
                    getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
            return;
        }
        if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) {
            Log.d("bobowa", "openLoginWindow");
            showLoginWindow();
            return;
        }
        if (commentEdit.getText().toString() == null || commentEdit.getText().toString().length() <= 0) {
            Toast.makeText(PreviewActivity3.this,
                    getResources().getString(R.string.comment_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isSendingComment) {
            Toast.makeText(PreviewActivity3.this, "发送中",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        isSendingComment = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 回复视频
                if (replyingToVideo) {
                    JSONObject rawResp = ServerApi.getInstance().commentPublish(RingManager.loginUser.getOpenid(), commentEdit.getText().toString(), RingManager.loginUser.getUserName(), currentVideo.getId(), RingManager.loginUser.getLoginType(), 1, RingManager.loginUser.getUserImg());
                    try {
                        if (rawResp != null && rawResp.getInt("r") == 1) {
                            newCommentId = rawResp.getString("d");
                            commentHandler.sendEmptyMessage(MSG_ADD_COMMENT);
                        } else {
                            commentHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        commentHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
                    }
                } else {
                    JSONObject rawResp = ServerApi.getInstance().commentReply(RingManager.loginUser.getOpenid(), RingManager.loginUser.getUserName(), RingManager.loginUser.getLoginType(), RingManager.loginUser.getUserImg(), replyName, otherName, replyTotal, displayName, currentVideo.getId(), 1, replyExtra, commentEdit.getText().toString(), replySummary);

                    try {
                        if (rawResp != null && rawResp.getInt("r") == 1) {
                            newCommentId = rawResp.getString("d");
                            commentHandler.sendEmptyMessage(MSG_ADD_REPLY);
                        } else {
                            commentHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
                        }
                    } catch (JSONException e) {
                        commentHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
                        e.printStackTrace();
                    }
                }
                isSendingComment = false;
            }

        }).start();
    }

    /**
     * Default-tab path. When the file exists, the ring is set for all calls and confirmed at once;
     * otherwise the file is downloaded with this activity as listener, and onComplete does the
     * setting.
     */
    public void startSetRing() {
        if (RingManager.isRingFileExists(currentVideo)) {
            RingManager.playRingVideo(this, currentVideo, isVideoRing);
            mainHandler.sendEmptyMessage(MSG_START_PLAYBACK);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                downloader = new ResumableDownloader(MiscUtils.getLocalPath(currentVideo), currentVideo.getNetUrl());
                downloadMax = downloader.getTotalSize();
                downloader.setListener(PreviewActivity3.this);
                isDownloading = true;
                try {
                    downloader.startDownload();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * isSettingRing stops a second download while one runs; it is set before the worker starts
     * and cleared on completion or pause. Progress is polled through MSG_DOWNLOAD_PROGRESS from
     * downloadedBytes.
     */
    public void downloadAndSetRing() {
        if (isSettingRing) {
            ToastUtil.show(PreviewActivity3.this, getResources().getString(R.string.common_has_set_tips));
            return;
        }
        // Reached twice in a full run: first to start the download, then again from
        // MSG_DOWNLOAD_DONE, when this branch applies the downloaded file.
        if (RingManager.isRingFileExists(currentVideo)) {
            RingManager.setWallpaperVideo(PreviewActivity3.this, currentVideo);
            return;
        }
        isSettingRing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloader = new ResumableDownloader(MiscUtils.getLocalPath(currentVideo), currentVideo.getNetUrl());
                downloadMax = downloader.getTotalSize();
                // Cleared before MSG_DOWNLOAD_PROGRESS starts polling, so the poll does not read
                // the byte count left from an earlier download.
                downloadedBytes = 0;
                mainHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
                mainHandler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
                // An anonymous listener is used here instead of the activity. Completion therefore
                // goes through MSG_DOWNLOAD_DONE rather than the activity's onComplete, which
                // would apply the ring directly.
                downloader.setListener(new ResumableDownloader.DownloadListener() {
                    @Override
                    public void onProgress(long current) {
                        downloadedBytes = current;
                    }

                    @Override
                    public void onComplete() {
                        isSettingRing = false;
                        mainHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                    }

                    @Override
                    public void onPause2() {
                        isSettingRing = false;
                    }

                    @Override
                    public void onDownloadStart() {

                    }
                });
                try {
                    downloader.startDownload();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Subject to the 3-second tap guard in isClickAllowed. It fetches a share code, and only a
     * response with r == 1 opens the share panel through MSG_PLAY_URL.
     */
    public void shareVideo() {
        if (!isClickAllowed()) {
            return;
        }

        if (!new NetworkChecker().isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = ServerApi.getInstance().genShareCode(RingManager.userId, currentVideo.getId(), null);
                if (jo != null) {
                    try {
                        if (jo.getInt("r") == 1) {
                            playUrl = jo.getString("d");
                            mainHandler.sendEmptyMessage(MSG_PLAY_URL);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the ringing-screen preview for the user's call style and adds it to phoneLayout.
     * resetItemViews clears that layout each time a video starts.
     */
    public void addRingingView() {
        initRingingTheme();
        if (ringingView != null) {
            phoneLayout.addView(ringingView);
        }
    }

    /**
     * Clearing isDownloading stops the poll runnables on their next tick. pause stops whichever
     * downloader was created last.
     */
    public void cancelDownload() {
        isDownloading = false;
        if (downloader != null) {
            downloader.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish share or login callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View arg0) {
        // Taps on the loading overlay during a download only show a "setting in progress" toast;
        // they do not cancel anything.
        if (arg0.getId() == R.id.set_call_click_view) {
            if (isDownloading) {
                Toast.makeText(PreviewActivity3.this, getResources().getString(R.string.comment_seting), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share panel on configuration changes.
        shareAction.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMainFlow = getIntent().getBooleanExtra("ismainflow", false);
        messageFlag = getIntent().getIntExtra("message", 0);
        // Registers for RingManager page callbacks before the ad config and views are set up.
        // update() finishes the activity when RingManager asks.
        RingManager.setPageCallback(this);
        loadAdConfig();
        if (!new NetworkChecker().isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }
        initLoginView();
        initSettingWindow();
        initCommentView();
        adHelper = new PermissionDialog(this);
        // recyclerView and currentPosition are assigned in initViews and initListeners, so those must
        // have run inside super.onCreate before this line.
        recyclerView.scrollToPosition(currentPosition);
        // opened from a message: show the comment panel right away
        if (messageFlag == 1) {
            showCommentView();
            if (commentList.size() == 0) {
                commentHandler.sendEmptyMessage(MSG_LOAD_COMMENT_PAGE);
            }
        }
    }

    /**
     * Releases the player and detaches its listeners, pauses any download, and drops every queued
     * message and runnable on both handlers. Without that, pollers and delayed animations could
     * run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("bobowa", "onDestroy");
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (rootLayout != null) {
                rootLayout.removeAllViews();
                rootLayout = null;
            }
        }
        if (downloader != null) {
            downloader.pause();
        }
        mainHandler.removeCallbacksAndMessages(null);
        commentHandler.removeCallbacksAndMessages(null);
        if (adHelper != null)
            adHelper.cancelPendingMessages();
    }

    /**
     * Back first closes the no-gold popup if it is showing, and otherwise goes through
     * closeActivity, which may ask to confirm when a download is running. Volume keys adjust the
     * music stream that VideoView plays on; audioManager is assigned in onResume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (settingDialog.isShowing) {
                settingDialog.noGoldLayout.setVisibility(View.INVISIBLE);
                settingDialog.isShowing = false;
            } else {
                closeActivity();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return false;
    }

    /**
     * Saves the position so onResume can continue from the same frame.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            Log.d("bobowa", "onPause==" + videoView.isPlaying());
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("bobowa", "PreviewActivity2   onRestoreInstanceState");
    }

    /**
     * The follow button is hidden when the author is in RingManager.followList and shown when the
     * author is absent. With an empty list the loop never runs and the visibility is left
     * unchanged. A missing author or list hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (followView != null) {
            if (RingManager.followList != null && currentVideo.getVideoAuthor() != null && currentVideo.getVideoAuthor().length() > 0) {
                Log.d("bobowa", "size==" + RingManager.followList.size());
                for (AccountProfile profile : RingManager.followList) {
                    Log.d("bobowa", "playinfo.getVideoAuthor())==" + currentVideo.getVideoAuthor());
                    Log.d("bobowa", "if==" + profile.getAccountId().equals(currentVideo.getVideoAuthor()));
                    if (profile.getAccountId().equals(currentVideo.getVideoAuthor())) {
                        followView.setVisibility(View.INVISIBLE);
                        Log.d("bobowa", "3333");
                        break;
                    }
                    followView.setVisibility(View.VISIBLE);
                    Log.d("bobowa", "2222");
                }
            } else {
                Log.d("bobowa", "111");
                followView.setVisibility(View.INVISIBLE);
            }
        }
        if (videoView != null) {
            hidePauseView();
            videoView.seekTo(savedPosition);
            videoView.start();
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // ignoreNextResume skips the pending-contact step for exactly one resume and is then
        // cleared.
        if (RingManager.ignoreNextResume) {
            RingManager.ignoreNextResume = false;
        } else if (!isDefaultRing && !AppState.historyKeys.isEmpty()) {
            applyPendingContactRings();
        }
        if (adHelper != null) {
            adHelper.refreshStatusIcons();
        }
    }

    /**
     * Loads the next page once scrolling stops with the last row in view; for example, with 12
     * rows and row 11 visible, commentPage goes from 0 to 1. The footer and ad rows count toward
     * getCount.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && commentListView.getLastVisiblePosition() == (commentListView.getCount() - 1)) {
            commentPage++;
            // 到底部
            commentHandler.sendEmptyMessage(MSG_LOAD_COMMENT_PAGE);
        }
    }

    /**
     * position is a RecyclerView child index. It stops that child's video, brings its thumbnail
     * back, and clears the comment state so the next video starts fresh.
     */
    private void releaseVideo(int position) {
        Log.d("bobowa", "releaseVideo");
        View itemView = recyclerView.getChildAt(position);
        if (itemView == null) {
            return;
        }
        resetComments();
        Log.d("bobowa", "itemView" + itemView);
        VideoView itemVideoView = (VideoView) itemView.findViewById(R.id.preview_video);
        RelativeLayout itemRootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
        ImageView imgThumb = (ImageView) itemView.findViewById(R.id.img_thumb);
        //要完全释放一个VideoView的话，要对它调用stopPlayback()。
        long start = System.currentTimeMillis();
        if (itemVideoView != null) {
            itemVideoView.stopPlayback();
        }
        imgThumb.animate().alpha(1).start();
        Log.d("bobowa", "释放时间" + (System.currentTimeMillis() - start));
    }

    @Override
    public void initListeners() {
        setView.setOnClickListener(this);
        setCallClickView.setOnClickListener(this);
        exitDialogBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.setting_on_exit_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialogBg.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.setting_on_exit_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialogBg.setVisibility(View.GONE);

                cancelDownload();
                closeActivity();
            }
        });
        layoutManager.setListener(new RingingEventListener() {
            @Override
            public void onStateChanged(boolean isNext, int position) {
                // Moving forward releases child 0 and moving back releases child 1, which is the
                // child that leaves view under this layout manager.
                releaseVideo(!isNext ? 1 : 0);
            }

            @Override
            public void onFlagChanged(int flag, boolean up) {
                // up is true when the user pulls past the last item. The current item is still
                // replayed afterwards.
                if (up) {
                    if (isMainFlow) {
                        RingManager.runActionCallback();
                    } else {
                        Log.d("bobowa", "gengduo3");
                        ToastUtil.show(PreviewActivity3.this, getResources().getString(R.string.toast_no_more_data));
                    }
                }
                // flag is the new adapter position. currentVideo must be updated before playVideo,
                // which reads it for the popup, analytics and reporting.
                currentPosition = flag;
                currentVideo = videoList.get(currentPosition);
                playVideo(0);
            }

            @Override
            public void onAction() {
            }
        });
        videoList = RingManager.recentList;
        Log.d("bobowa", " LingGanData.playVideoPos-------" + RingManager.pageIndex);
        if (RingManager.hotUserList != null)
            for (VideoInfo temp : videoList) {
                String author = temp.getVideoAuthor();
                boolean isContain = false;
                for (AccountProfile profile : RingManager.hotUserList) {
                    if (profile.getAccountId().equals(author)) {
                        profileList.add(profile);
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    profileList.add(null);
                }
            }
        // Starts at RingManager.pageIndex. An out-of-range index leaves currentVideo null, and the
        // exception is only printed.
        currentPosition = RingManager.pageIndex;
        try {
            currentVideo = videoList.get(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RingManager.setTipsCallback(this);
    }

    /**
     * While a download runs, it shows the confirm dialog instead; that dialog's confirm button
     * cancels the download and calls this again with isDownloading false.
     */
    public void closeActivity() {
        savedPosition = -1;
        if (isDownloading) {
            exitDialogBg.setVisibility(View.VISIBLE);
        } else {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            mainHandler.removeCallbacksAndMessages(null);
            finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);
        }
    }

    /**
     * Allows one action per 3 seconds. For example, a click 2500 ms after the last accepted one is
     * refused and does not restart the window.
     */
    public boolean isClickAllowed() {
        if (System.currentTimeMillis() - lastClickTime > 3000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void showCommentEnabled() {
        commentListView.setVisibility(View.VISIBLE);
        bottomSendView.setVisibility(View.VISIBLE);
        commentCloseView.setVisibility(View.INVISIBLE);
        bottomTextView.setText(getResources().getString(R.string.edit_hint));
    }

    /**
     * Clears comment rows, page number and placed-ad state for a new video. The ad layout from
     * loadAdConfig is kept because it does not depend on the video.
     */
    public void resetComments() {
        commentPage = 0;
        commentList.clear();
        adViewList.clear();
        adViewPositions.clear();
        adShownCount = 0;
        adLoadIndex = 0;
        commentList.clear();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }

        if (pauseView.getVisibility() == View.VISIBLE) {
            hidePauseView();
        }
        showCommentEnabled();
    }

    /**
     * Slides the panel down and fades it for 400 ms. The MSG_CLOSE_COMMENTS delay matches that
     * duration, so the view turns invisible only after the animation ends.
     */
    public void hideCommentView() {
        PropertyValuesHolder a7 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);
        PropertyValuesHolder c6 = PropertyValuesHolder.ofFloat("translationY", commentView.getX(), 3000);

        ObjectAnimator a5 = ObjectAnimator.ofPropertyValuesHolder(commentView, a7, c6);
        a5.setDuration(400);
        a5.start();
        commentHandler.sendEmptyMessageDelayed(MSG_CLOSE_COMMENTS, 400);
        hideKeyboard();
    }

    /**
     * toggleSoftInput flips the keyboard state rather than hiding it, so this pairs with the
     * toggle in showCommentEdit that opened it.
     */
    public void hideCommentEdit() {
        commentEditBg.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideLongClickView() {
        longClickView.setVisibility(View.GONE);
    }

    public void hidePauseView() {
        pauseView.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the ringing-theme preview and shows the item's close, bottom and button views again.
     * playVideo calls it after binding those views for the new item.
     */
    public void resetItemViews() {
        phoneLayout.removeAllViews();
        closeView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
    }

    public void hideSetView() {
        setView.setVisibility(View.INVISIBLE);
    }

    /**
     * Activity-listener path only, used by startSetRing and applyPendingContactRings. It begins
     * the percent poll half a second after the download starts.
     */
    @Override
    public void onDownloadStart() {
        isDownloading = true;
        mainHandler.postDelayed(downloadPollRunnable, 500);
    }

    @Override
    public void update() {
        finish();
    }

    /**
     * Called by the base activity during super.onCreate. recyclerView, setView, setCallClickView
     * and the other views bound here must exist before initListeners and onCreate use them.
     */
    @Override
    public void initViews() {
        likeIcon = (ImageView) findViewById(R.id.like);
        setNumberText = (TextView) findViewById(R.id.set_number);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        playerProgress = (ProgressBar) findViewById(R.id.player_progress);
        pauseView = findViewById(R.id.preview_pause);
        setView = findViewById(R.id.setview);
        setProgressBar = (RoundProgressBar2) findViewById(R.id.set_progress);
        exitDialogBg = findViewById(R.id.set_on_exit_bg);
        layoutManager = new MyLayoutManager(this, 1, false);
        previewAdapter = new PreviewAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(previewAdapter);
        shareHelper = new ShareHelper();
        shareAction = shareHelper.createShareAction(this);
        permissionHelper = new PermissionHelper(this);
        settingDialog = new NoGoldPopup(this, currentVideo);
        setCallClickView = findViewById(R.id.set_call_click_view);
        phoneLayout = (RelativeLayout) findViewById(R.id.phoneview);
    }

    /**
     * Download finished for the activity-listener paths: the ring is set for all calls, or for
     * each key from the contact picker, which are then cleared. Clearing isDownloading lets the
     * poll stop and lets closeActivity finish without confirming.
     */
    @Override
    public void onComplete() {
        Log.d("bobowa", "playinfo" + currentVideo);
        if (isDefaultRing) {
            RingManager.playRingVideo(this, currentVideo, isVideoRing);
        } else {
            for (String s : AppState.historyKeys) {
                RingManager.playRingWithPath(this, s, currentVideo, isVideoRing);
            }
            AppState.historyKeys.clear();
        }

        isDownloading = false;
        mainHandler.postDelayed(downloadPollRunnable, 500);
        mainHandler.sendEmptyMessage(MSG_START_PLAYBACK);
    }

    /**
     * 播放视频，每次界面滑切换时候都要播放
     *
     * @param position
     */
    public void playVideo(int position) {
        // Removes pending play/pause toggles so a tap aimed at the previous video cannot pause
        // this one.
        mainHandler.removeMessages(MSG_TOGGLE_PLAY);
        playStartTime = System.currentTimeMillis();
        Log.d("bobowa", "滑到下一个view的时间=" + playStartTime);
        Log.d("bobowa", "playVideo==" + currentVideo.getVideoName());
        // position is a child index, and callers pass 0 for the item in view. When the child or
        // its VideoView is missing, nothing is rebound and the fields keep pointing at the
        // previous item.
        View itemView = recyclerView.getChildAt(position);
        if (itemView == null) {
            Log.d("bobowa", "itemView null");
            return;
        }
        Log.d("bobowa", "itemView=" + itemView);
        // Rebinds the per-item fields so the like, follow, set and pause handlers act on the
        // visible item. The popup is rebuilt with the new currentVideo.
        videoView = (VideoView) itemView.findViewById(R.id.preview_video);
        if (videoView == null) {
            Log.d("bobowa", "itemView null");
            return;
        }
        followView = itemView.findViewById(R.id.follow);
        followAnimView = itemView.findViewById(R.id.followanmi);
        goodIcon = (ImageView) itemView.findViewById(R.id.comment_videogood);
        zanCountText = (TextView) itemView.findViewById(R.id.zan_tv);
        setButton = (Button) itemView.findViewById(R.id.preview_set_buttom);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
        final ImageView thumb = (ImageView) itemView.findViewById(R.id.img_thumb);

        settingDialog = new NoGoldPopup(this, currentVideo);
        videoView.start();

        // The first info event hides the thumbnail and sizes the view to the video's width and
        // height.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
                thumb.setVisibility(View.GONE);
                MiscUtils.setViewLayout(mp.getVideoWidth(), mp.getVideoHeight(), videoView);
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the preview loop.
                mp.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show(PreviewActivity3.this, getResources().getString(R.string.play_error_tips));
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own, only this toast.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("bobowa", "onPrepared");
                // A fully downloaded file shows a full secondary bar; a streaming video tracks the
                // buffer percent instead.
                if (RingManager.isRingFileExists(currentVideo)) {
                    playerProgress.setSecondaryProgress(100);
                    mainHandler.post(progressRunnable);
                } else {
                    mainHandler.post(progressRunnable);
                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            if (videoView != null)
                                playerProgress.setSecondaryProgress(percent);
                        }
                    });
                }

                // Time from playVideo to prepared, sent as an analytics value together with the
                // video id and URL.
                long downSecond = System.currentTimeMillis() - playStartTime;

                UmengEvents.clickVersionUpdateDetail(currentVideo.getId(),
                        currentVideo.getNetUrl(), "" + downSecond);
            }
        });

        closeView = itemView.findViewById(R.id.preview_close);
        bottomView = itemView.findViewById(R.id.bottom_view);
        buttonView = itemView.findViewById(R.id.buttonview);
        resetItemViews();
        reportPreview();
    }

    /**
     * Activity-listener progress, read by MSG_UPDATE_PROGRESS through downloadPollRunnable.
     */
    @Override
    public void onProgress(long cart) {
        downloadProgress = cart;
    }

    /**
     * The delete button appears only when isLouzhu is true. Copy is always offered.
     */
    public void showLongClickMenu(boolean isLouzhu, String copyText, String targetCommentId) {
        this.copyText = copyText;
        this.targetCommentId = targetCommentId;
        if (isLouzhu) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        longClickView.setVisibility(View.VISIBLE);
    }

    /**
     * prisotion must index a ClipInfo row that carries the load-more marker, and its hot page is
     * the page requested, ten replies at a time. The result is applied only if that same object is
     * still at that index, since the list can change while the request runs.
     */
    public void loadMoreReplies(final int prisotion) {
        final ClipInfo commentSmallEntity = (ClipInfo) commentList.get(prisotion);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject resp = ServerApi.getInstance().getCommentSmall(currentVideo.getId(), commentSmallEntity.getRootCommentId(), commentSmallEntity.getHotPage(), 10, RingManager.loginUser.getOpenid());
                commentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalhotcomment = commentSmallEntity.getHotPage();
                        try {
                            // The tapped row's marker is cleared first, so only the last newly
                            // added reply can carry it forward.
                            if (resp != null && resp.getInt("r") == 1 && prisotion < commentList.size() && commentList.get(prisotion) == commentSmallEntity) {
                                commentList.remove(prisotion);
                                commentSmallEntity.setType(0);
                                commentList.add(prisotion, commentSmallEntity);
                                Log.d("bobowa", "替换完评论" + commentList.size());
                                JSONArray jsonArray = resp.getJSONArray("d");
                                int addsize = 1;
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    Log.d("bobowa", "循环评论" + x);
                                    JSONObject message = jsonArray.getJSONObject(x);
                                    boolean hascomment = false;
                                    // Replies already in the list, matched by id, are skipped, so
                                    // a page overlapping earlier rows does not duplicate them.
                                    for (int t = 0; t < commentList.size(); t++) {
                                        if (commentList.get(t) instanceof ClipInfo && ((ClipInfo) commentList.get(t)).getCommentId().equals(message.getString("a"))) {
                                            Log.d("bobowa", "含有相同评论" + x);
                                            hascomment = true;
                                            break;
                                        }
                                    }
                                    if (!hascomment) {
                                        ClipInfo entity = new ClipInfo();
                                        entity.setCommentId(message.getString("a"));
                                        entity.setContent(message.getString("c"));
                                        entity.setLikeCount(message.getInt("f"));
                                        entity.setTime(message.getString("g"));
                                        Log.d("bobowa", "i=" + message.getInt("i"));
                                        entity.setLiked(message.getInt("i"));
                                        entity.setExtra(message.getString("h"));

                                        JSONObject tempUser = message.getJSONObject("b");
                                        entity.setUserId(tempUser.getString("a"));
                                        entity.setUserName(tempUser.getString("b"));
                                        entity.setUserType(tempUser.getInt("c"));
                                        entity.setUserAvatar(tempUser.getString("d"));

                                        JSONObject temp = message.getJSONObject("d");
                                        entity.setOtherUserId(temp.getString("a"));
                                        entity.setOtherUserName(temp.getString("b"));
                                        entity.setOtherUserType(temp.getInt("c"));
                                        entity.setOtherUserAvatar(temp.getString("d"));
                                        entity.setRootCommentId(commentSmallEntity.getRootCommentId());
                                        entity.setRootUserId(commentSmallEntity.getRootUserId());
                                        entity.setRootUserName(commentSmallEntity.getRootUserName());
                                        // a full page means more replies can be loaded from the last one
                                        if (x == jsonArray.length() - 1 && jsonArray.length() == 10) {
                                            entity.setType(1);
                                            totalhotcomment++;
                                            entity.setHotPage(totalhotcomment);
                                        } else {
                                            entity.setType(0);
                                        }

                                        Log.d("bobowa", "添加一个子评论" + x);
                                        // Each reply goes directly after the previous one
                                        // inserted, keeping server order under the tapped row.
                                        commentList.add(prisotion + addsize, entity);
                                        addsize++;
                                    }
                                }
                                Log.d("bobowa", "加载完新的自品论" + commentList.size());
                                commentHandler.sendEmptyMessage(MSG_SEND_COMMENT_DONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread. r == 0 does nothing, r == -1 closes comments, and a missing or
     * non-integer r is caught and ignored. Rows are built here, and only the final addAll is
     * posted to commentHandler, so commentList is changed on the main thread.
     */
    @SuppressLint("NewApi")
    public void parseComments(JSONObject root) {
        try {
            Object res = root.get("r");
            int result = (Integer) res;
            if (result == 0) {
                return;
            }
            if (result == -1) {
                Log.d("bobowa", "getMessageList1111");
                canComment = false;
                commentHandler.sendEmptyMessage(MSG_HIDE_COMMENTS);
                return;
            }
        } catch (Exception e) {
            return;
        }
        Log.d("bobowa", "getMessageList222");

        canComment = true;
        commentHandler.sendEmptyMessage(MSG_SHOW_COMMENTS);
        try {
            JSONObject d = root.getJSONObject("d");
            int total = d.getInt("a");

            JSONArray d_d = (JSONArray) d.get("b");
            // An empty first page shows nothing, while an empty later page tells the user there
            // are no more comments.
            if (d_d.length() == 0) {
                if (commentPage != 0) {
                    commentHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
                }
                return;
            }
            final List<Object> rows = new LinkedList<Object>();
            for (int i = 0; i < d_d.length(); i++) {
                VideoDetail entity = new VideoDetail();
                JSONObject temp = (JSONObject) d_d.get(i);
                entity.setCommentId(temp.getString("a"));
                entity.setContent(temp.getString("c"));
                entity.setFloor(temp.getInt("d"));
                entity.setLikeCount(temp.getInt("f"));
                entity.setTime(temp.getString("g"));
                entity.setLiked(temp.getInt("i"));
                entity.setReplyCount(temp.getInt("j"));
                JSONObject tempUser = temp.getJSONObject("b");
                entity.setUserId(tempUser.getString("a"));
                entity.setUserName(tempUser.getString("b"));
                entity.setUserType(tempUser.getInt("c"));
                entity.setUserAvatar(tempUser.getString("d"));
                // the first hot reply is shown under its root comment
                ClipInfo commentSmallEntity = null;
                try {
                    // When "h" is missing or empty the inner catch leaves commentSmallEntity null,
                    // so the root is added without a reply row.
                    JSONObject t = temp.getJSONArray("h").getJSONObject(0);
                    commentSmallEntity = new ClipInfo();
                    commentSmallEntity.setCommentId(t.getString("a"));
                    commentSmallEntity.setContent(t.getString("c"));
                    commentSmallEntity.setLikeCount(t.getInt("f"));
                    commentSmallEntity.setTime(t.getString("g"));
                    commentSmallEntity.setLiked(t.getInt("i"));
                    commentSmallEntity.setExtra(t.getString("h"));
                    JSONObject tempUser2 = t.getJSONObject("b");
                    commentSmallEntity.setUserId(tempUser2.getString("a"));
                    commentSmallEntity.setUserName(tempUser2.getString("b"));
                    commentSmallEntity.setUserType(tempUser2.getInt("c"));
                    commentSmallEntity.setUserAvatar(tempUser2.getString("d"));
                    JSONObject temp2 = t.getJSONObject("d");
                    commentSmallEntity.setOtherUserId(temp2.getString("a"));
                    commentSmallEntity.setOtherUserName(temp2.getString("b"));
                    commentSmallEntity.setOtherUserType(temp2.getInt("c"));
                    commentSmallEntity.setOtherUserAvatar(temp2.getString("d"));
                    commentSmallEntity.setRootCommentId(temp.getString("a"));
                    commentSmallEntity.setRootUserId(tempUser.getString("a"));
                    commentSmallEntity.setRootUserName(tempUser.getString("b"));
                    Log.d("bobowa", "User_id_root=" + tempUser.getString("a"));
                    // More than one reply means the first one shown gets the load-more marker that
                    // loadMoreReplies continues from.
                    if (temp.getInt("j") > 1) {
                        commentSmallEntity.setType(1);
                    } else {
                        commentSmallEntity.setType(0);
                    }
                    entity.setHotReply(commentSmallEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("bobowa", "e=" + e);
                }

                rows.add(entity);
                Log.d("bobowa", "commentSmallEntity=" + commentSmallEntity);
                if (commentSmallEntity != null)
                    rows.add(commentSmallEntity);
            }
            commentHandler.post(new Runnable() {
                @Override
                public void run() {
                    commentList.addAll(rows);
                    Log.d("bobowa", "size=" + commentList.size());
                    commentHandler.sendEmptyMessage(MSG_SEND_COMMENT_DONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showServerError(String msg) {
        Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * frompreview is true from the setting window and requires the write-settings permission
     * first. With no logged-in user nothing happens. Before the app has started, the server query
     * is skipped; otherwise payOp decides: r == 1 continues and refreshes user data, r == -1 opens
     * login, and anything else shows a server error.
     */
    public void checkGoldThenSet(final boolean frompreview) {
        if (frompreview && !permissionHelper.canWriteSettings()) {
            permissionHelper.openWriteSettings();
            return;
        }
        if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
            Log.d("bobowa", "isHaveGold=");
            if (!RingManager.isAppStarted) {
                if (frompreview) {
                    mainHandler.sendEmptyMessage(MSG_CHECK_GOLD_SET);
                } else {
                    mainHandler.sendEmptyMessage(MSG_SET_NO_GOLD);
                }
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userId = RingManager.loginUser.getOpenid();
                    // The phone value is the open id with the "DT_" prefix removed.
                    String phone = userId.replace("DT_", "");

                    String sub = ((TelephonyManager) getApplicationContext().getSystemService(
                            Context.TELEPHONY_SERVICE)).getSubscriberId();

                    JSONObject resp = ServerApi.getInstance().payOp(userId, phone, sub, "query");
                    try {
                        if (resp != null && resp.getInt("r") == 1) {
                            if (frompreview) {
                                mainHandler.sendEmptyMessage(MSG_CHECK_GOLD_SET);
                            } else {
                                mainHandler.sendEmptyMessage(MSG_SET_NO_GOLD);
                            }
                            RingManager.refreshUserData();
                        } else if (resp != null && resp.getInt("r") == -1) {
                            mainHandler.sendEmptyMessage(MSG_LOGIN_REQUIRED);
                        } else {
                            mainHandler.sendEmptyMessage(MSG_SERVER_ERROR);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Shows the editor with the given hint and an empty field. It must be paired with
     * hideCommentEdit, since both toggle the keyboard.
     */
    public void showCommentEdit(String txt) {
        commentEditBg.setVisibility(View.VISIBLE);
        commentEdit.setHint(txt);
        commentEdit.setText("");
        commentEdit.requestFocus();

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stores the action and row index for MSG_DELETE_COMMENT, which runs only when the server
     * returns r == 1 and d == 1. The row at position must still be the same comment when that
     * message arrives.
     */
    public void sendLikeRequest(final LoginUser loginUser, final String newCommentId, final int floatLouzhu, final String newCommentContent, final String targetCommentId, final String action, int position) {
        commentAction = action;
        targetPosition = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rawResp = ServerApi.getInstance().likeComment(loginUser.getOpenid(), loginUser.getUserName(), loginUser.getLoginType(), loginUser.getUserImg(), newCommentId, floatLouzhu, newCommentContent, targetCommentId, action);
                    if (rawResp != null && rawResp.getInt("r") == 1 && rawResp.getInt("d") == 1) {
                        commentHandler.sendEmptyMessage(MSG_DELETE_COMMENT);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * fetchAds adds the fetched ads to adViewList, and addAdView then places the ones that fit the
     * current rows.
     */
    public void loadAdList(final int count) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new AdManager().fetchAds(PreviewActivity3.this, count, adViewList, "native");
                    if (adViewList != null) {
                        mainHandler.sendEmptyMessage(MSG_LOAD_COMMENTS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * These empty overrides exist only to satisfy the download, page and scroll listener
     * interfaces.
     */
    @Override
    public void onPause2() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSync() {

    }

    /**
     * Layout that the base activity inflates before it calls initViews.
     */
    @Override
    public int getLayoutId() {
        return R.layout.app_preview3;
    }
}
