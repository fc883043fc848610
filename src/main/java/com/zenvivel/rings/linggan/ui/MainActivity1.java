/*
 * Runs the app's main screen: a bottom menu switches between a recommend fragment and a personal
 * fragment, opens a DIY overlay with two animated options, and requires login for the personal and
 * DIY entries. Startup work runs on a background thread that loads app data, posts the update
 * check, upload notice and notification-intent handling to the UI thread, then fetches red-packet
 * settings. Callbacks from two RingManager classes and from the application's upload listener land
 * here; most are turned into handler messages, so tab markers, notifications and fragment
 * refreshes happen on the main thread. A message-polling timer is started in onResume and stopped
 * in onPause.
 */
package com.zenvivel.rings.linggan.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.config.RingManager.ChangeListener;
import com.zenvivel.rings.linggan.base.UpdateListener;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.ResourceSyncManager;
import com.zenvivel.rings.linggan.util.ResultCallback;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.util.UnreadCounter;
import com.zenvivel.rings.linggan.view.UpdatePopup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.ring.fragment.ActionFragment;
import app.ring.fragment.MainPagerFragment;
import app.ring.fragment.MyFragment;
import app.config2.RingManager;
import app.model3.ChunkedUploader;
import app.model3.LoginUser;
import app.model3.MediaInfo;
import app.model3.UserWrapper;
import app.analytics.events.UmengEvents;
import app.model.ServerApi;
import app.model.data.channelext.TopicInfo;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements listeners from both RingManager classes and from the application so that ring, like,
 * DIY and upload events reach this screen. initListeners registers the activity with all three
 * sources, and onDestroy removes only the upload listener.
 */
public class MainActivity1 extends BaseActivity implements View.OnClickListener,
        UpdateListener,
        ChangeListener,
        RingManager.DiyListener,
        UIApplication.UploadListener {

    /**
     * Non-null only between startMessageTimer and stopMessageTimer; startMessageTimer checks it so
     * repeated resumes never schedule a second timer.
     */
    private Timer timer;

    /**
     * Time of the last back press that did not exit the app. onKeyDown compares it against a
     * two-second window.
     */
    private long lastBackPressTime;

    private MainPagerFragment recommendFragment;

    private MyFragment myFragment;

    private View myTips;

    private View uploadTip;

    /**
     * Set by showAction, which either finds the fragment already in the action container or
     * creates a new one. onPause, openPay and removeActionFragment read it.
     */
    public ActionFragment actionFragment;

    private SharedPreferences prefs;

    /**
     * When this equals "0", openPay opens the pay screen at position 0. Any other value, including
     * null, uses RingManager.defaultPosition.
     */
    public String payMode;

    /**
     * These codes are case labels in handlerCallback's switch, as is MSG_SHOW_UPDATE declared
     * further down. Duplicate values would not compile.
     */
    private final static int MSG_NEW_MESSAGES = 0x05;

    private final static int MSG_FRIEND_TIP = 0x08;

    private final static int MSG_LOCAL_ADDED = 0x0C;

    private final static int MSG_LOCAL_REMOVED = 0x21;

    private final static int MSG_COLLECT_ADDED = 0x0B;

    private final static int MSG_COLLECT_REMOVED = 0x22;

    private final static int MSG_COLLECT_CHANGED = 0x0E;

    private final static int MSG_LOCAL_CHANGED = 0x10;

    private final static int MSG_DIY_CHANGED = 0x0D;

    private final static int MSG_UPLOAD_CHANGED = 0x11;
    private final static int MSG_HIDE_DIY = 0x07;
    /**
     * Every message posted to handler runs here on the looper handler was built with. This lets
     * the timer thread and listener callbacks change views only on the activity's thread.
     * Returning false also lets the Handler's own handleMessage run, which does nothing for a
     * plain Handler.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by onApkReady. updateChecker stays null unless checkUpdate found a newer
                // version, hence the check.
                case MSG_SHOW_UPDATE:
                    if (null != updateChecker) {
                        updateChecker.show(UpdatePopup.MODE_IMMEDIATE);
                    }
                    break;
                // Shows the tab marker, refreshes the personal fragment if it is attached, then
                // posts one system notification per item queued in UnreadCounter.pendingItems.
                case MSG_NEW_MESSAGES:
                    myTips.setVisibility(View.VISIBLE);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshUserInfo();
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {

                        // Channel groups and channels exist only from API 26. The group "gid" is
                        // created first so the channel below can be assigned to it.
                        NotificationChannelGroup channelGroup = new NotificationChannelGroup("gid", "gname");
                        manager.createNotificationChannelGroup(channelGroup);
                    }
                    // Each pending item gets id 8888 plus its index; for example, three items post
                    // ids 8888, 8889 and 8890. The next batch starts again at 8888, so its
                    // notifications replace earlier ones that have the same id.
                    for (int i = 0; i < UnreadCounter.pendingItems.size(); i++) {
                        int id = 8888 + i;
                        MediaInfo info = UnreadCounter.pendingItems.get(i);
                        // The title depends on viewCount and sourceUrl. A value of 2 with
                        // "comment" or "res" gives a like phrase after the author, and 1 with
                        // either gives a reply phrase. A value of 3 uses the item's summary, and
                        // any other combination leaves the title empty.
                        String title = "";
                        if (info.getViewCount() == 2 && "comment".equals(info.getSourceUrl())) {
                            title = info.getAuthor() + " 赞了你的评论";
                        }
                        if (info.getViewCount() == 2 && "res".equals(info.getSourceUrl())) {
                            title = info.getAuthor() + " 赞了你的作品";
                        }
                        if (info.getViewCount() == 1 && "comment".equals(info.getSourceUrl())) {
                            title = info.getAuthor() + " 回复你的评论";
                        }
                        if (info.getViewCount() == 1 && "res".equals(info.getSourceUrl())) {
                            title = info.getAuthor() + " 回复了你的视频";
                        }
                        if (info.getViewCount() == 3) {
                            title = info.getSummary();
                        }
                        String channelId = "lg_message_id";
                        String channelName = "lg_message_name";
                        // On API 26 and later a notification must name an existing channel, so the
                        // channel is created before the builder uses channelId.
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                            channel.setGroup("gid");
                            channel.setShowBadge(true);
                            channel.setLightColor(Color.RED);
                            channel.enableLights(true);

                            manager.createNotificationChannel(channel);
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(MainActivity1.this, channelId)
                                .setSmallIcon(R.drawable.icon)
                                .setContentTitle(title)
                                .setAutoCancel(true);
                        Intent intent1 = new Intent(MainActivity1.this, MessageTwoActivity.class);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification in the
                        // batch share one PendingIntent, so each tap opens MessageTwoActivity
                        // without extras. FLAG_IMMUTABLE is required by newer Android versions.
                        PendingIntent pendingIntent1 = PendingIntent.getActivity(MainActivity1.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pendingIntent1);
                        builder.setAutoCancel(true);
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                        manager.notify(id, builder.build());
                    }
                    // The queue is cleared after the loop so a later MSG_NEW_MESSAGES posts only
                    // items queued after this batch.
                    UnreadCounter.pendingItems.clear();
                    break;
                // Sent 300 ms after the collapse animations start in onClick, the same as their
                // duration, so the overlay disappears only after they end.
                case MSG_HIDE_DIY:
                    diyLayout.setVisibility(View.GONE);
                    break;
                // The tab marker stays INVISIBLE while the personal fragment is on screen and
                // becomes VISIBLE otherwise; most cases below repeat this. Here the persisted
                // local flag is set before the fragment refresh runs.
                case MSG_LOCAL_ADDED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    RingManager.setLocalTips(true);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshLocalTip();
                    }
                    break;
                // Unlike the other cases, the marker is shown even when the personal fragment is
                // visible. The persisted friend flag is set only when
                // RingManager.isAllowFriendTips() permits it.
                case MSG_FRIEND_TIP:
                    UserWrapper wrapper = (UserWrapper) msg.obj;
                    myTips.setVisibility(View.VISIBLE);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshFriendTip();
                    }
                    if (RingManager.isAllowFriendTips()) {
                        RingManager.setFriendTips(true);
                    }
                    break;
                // Mirrors MSG_LOCAL_ADDED but clears the persisted local flag.
                case MSG_LOCAL_REMOVED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    RingManager.setLocalTips(false);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshLocalTip();
                    }
                    break;
                // Posted by onDownloadRemoved. Refreshes the marker and fragment without touching
                // any persisted flag.
                case MSG_LOCAL_CHANGED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshLocalTip();
                    }
                    break;
                // The persisted DIY flag is written only when it is not already set.
                case MSG_DIY_CHANGED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    if (!RingManager.getDiyTips()) {
                        RingManager.setDiyTips(true);
                    }
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshDiyTip();
                    }
                    break;
                // Posted by onCollectCleared. Updates the marker and collect tip but leaves the
                // persisted collect flag alone.
                case MSG_COLLECT_CHANGED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshCollectTip();
                    }
                    break;
                // MSG_COLLECT_ADDED and MSG_COLLECT_REMOVED come from onLikeAdded and set or clear
                // the persisted collect flag respectively.
                case MSG_COLLECT_ADDED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    RingManager.setCollectTips(true);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshCollectTip();
                    }
                    break;
                case MSG_COLLECT_REMOVED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    RingManager.setCollectTips(false);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshCollectTip();
                    }
                    break;
                // Upload changes refresh the DIY tip in the personal fragment. There is no
                // separate upload tip.
                case MSG_UPLOAD_CHANGED:
                    if (myFragment != null && myFragment.isVisible()) {
                        myTips.setVisibility(View.INVISIBLE);
                    } else {
                        myTips.setVisibility(View.VISIBLE);
                    }
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.refreshDiyTip();
                    }
                    break;
            }
            return false;
        }
    };
    /**
     * Built during construction on the activity's thread, so this Handler uses that thread's
     * looper.
     */
    Handler handler = new Handler(handlerCallback);
    /**
     * Starts at 0, so the first onResume with permissions missing always passes the one-minute gap
     * check.
     */
    long lastPermissionCheck = 0;
    private FragmentManager fragmentManager;
    private FrameLayout contentLayout;
    private ImageView recommandIcon;
    private ImageView myIcon;
    private UpdatePopup updateChecker;
    private JSONObject actionData;
    private View loginButton;
    private ImageView loginBg;
    private View loginView;
    private ImageView menuDiyIcon;
    private RelativeLayout diyLayout;
    private ImageView computerIcon;
    private ImageView videoIcon;
    private RelativeLayout videoView;
    private RelativeLayout computerView;
    private TextView recommandText;
    private TextView showText;
    private TextView myText;

    /**
     * Pixel coordinates computed once in initDiyViews. They serve as the start, overshoot and
     * target points of the DIY overlay animations.
     */
    private int screenWidth;
    private int screenHeight;
    private int diyStartX;
    private int diyStartY;
    private int diyTargetX;
    private int diyTargetY;
    private int computerStartX;
    private int computerStartY;
    /**
     * Created only if the network was connected during onCreate; otherwise it stays null, which is
     * why onPause checks it.
     */
    private ResourceSyncManager netStateHelper;

    /**
     * Positions come from the display size in pixels plus dp offsets. On a 1080x1920 screen the
     * shared collapse target is x = 540 − 40dp, y = 1920 − 80dp. The video option starts 50dp from
     * the left and 230dp above the bottom. The computer option starts 130dp (50dp + 80dp) in from
     * the right edge at the same height.
     */
    private void initDiyViews() {
        computerIcon = findViewById(R.id.diy_computer);
        videoIcon = findViewById(R.id.diy_video);
        videoView = findViewById(R.id.diy_video_view);
        computerView = findViewById(R.id.diy_computer_view);
        diyLayout = findViewById(R.id.main_diy);
        // The overlay itself is clickable too; tapping its background reaches onClick as
        // R.id.main_diy and collapses the options.
        videoIcon.setOnClickListener(this);
        computerIcon.setOnClickListener(this);
        diyLayout.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        diyTargetX = screenWidth / 2 - AppUtils.dp2px(MainActivity1.this, 40);
        diyTargetY = screenHeight - AppUtils.dp2px(MainActivity1.this, 80);
        diyStartX = AppUtils.dp2px(MainActivity1.this, 50);
        diyStartY = screenHeight - AppUtils.dp2px(MainActivity1.this, 230);
        computerStartX = screenWidth - AppUtils.dp2px(MainActivity1.this, 50) - AppUtils.dp2px(MainActivity1.this, 80);
        computerStartY = screenHeight - AppUtils.dp2px(MainActivity1.this, 230);
    }

    /**
     * Collapses the video option from where bounceVideoView leaves it (start + 10dp on both axes)
     * to the shared target, fading to 0.3 alpha over 300 ms.
     */
    private void showVideoViewAnimation() {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("X",
                diyStartX + AppUtils.dp2px(MainActivity1.this, 10), diyTargetX);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("Y",
                diyStartY + AppUtils.dp2px(MainActivity1.this, 10), diyTargetY);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(videoView, holder1, holder2, holder4);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Expands the video option from the collapse target to its start point, overshoots by 20dp,
     * and settles 10dp past the start, fading from 0.5 to full alpha over 450 ms. That resting
     * point is where showVideoViewAnimation begins.
     */
    private void bounceVideoView() {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("X", diyTargetX, diyStartX,
                diyStartX + AppUtils.dp2px(MainActivity1.this, 20),
                diyStartX + AppUtils.dp2px(MainActivity1.this, 10));
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("Y", diyTargetY, diyStartY,
                diyStartY + AppUtils.dp2px(MainActivity1.this, 20),
                diyStartY + AppUtils.dp2px(MainActivity1.this, 10));
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(videoView, holder1, holder2, holder4);
        objectAnimator.setDuration(450);
        objectAnimator.start();
    }

    /**
     * Pending handler messages are dropped before finishing, so no queued tip update or delayed
     * MSG_HIDE_DIY runs on a finishing activity.
     */
    private void exitApp() {
        RingManager.reset();
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * The computer option sits on the right, so its X offset is subtracted: it collapses from
     * computerStartX − 10dp, where bounceComputerView leaves it.
     */
    private void showComputerViewAnimation() {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("X",
                computerStartX - AppUtils.dp2px(MainActivity1.this, 10), diyTargetX);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("Y",
                computerStartY + AppUtils.dp2px(MainActivity1.this, 10), diyTargetY);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(computerView, holder1, holder2, holder4);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Same shape as bounceVideoView, but the X overshoot goes leftward (−20dp, then −10dp) while Y
     * still overshoots downward.
     */
    private void bounceComputerView() {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("X", diyTargetX,
                computerStartX,
                computerStartX - AppUtils.dp2px(MainActivity1.this, 20),
                computerStartX - AppUtils.dp2px(MainActivity1.this, 10));
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("Y", diyTargetY,
                computerStartY,
                computerStartY + AppUtils.dp2px(MainActivity1.this, 20),
                computerStartY + AppUtils.dp2px(MainActivity1.this, 10));
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(computerView, holder1, holder2, holder4);
        objectAnimator.setDuration(450);
        objectAnimator.start();
    }

    /**
     * loadClientRp returns its result synchronously, and this method runs on the startup
     * background thread through loadRedPacket. When "r" is 1, the rate string in "a" is scaled to
     * a whole number; for example "0.5" becomes 50. The values are stored in the "linggan"
     * preferences only when either one differs from what is saved.
     */
    private void parseRedPacket() {
        JSONObject jsonObject = ServerApi.getInstance().loadClientRp(RingManager.channelId);
        try {
            if (jsonObject != null && jsonObject.getInt("r") == 1) {
                // A missing "d", "a", "b" or "c" throws JSONException before anything is written,
                // because all four are read before the preferences and files.
                JSONObject main = jsonObject.getJSONObject("d");
                float rate = Float.parseFloat(main.getString("a"));
                int rate1 = (int) (rate * 100);
                int maxDec = Integer.parseInt(main.getString("b"));
                String urlDec = main.getString("c");
                SharedPreferences prefs = UIApplication.instance.getApplicationContext()
                        .getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
                int currentRate = prefs.getInt("RedpacketNmber", 0);
                int currentMaxDec = prefs.getInt("MaxRedpacketNmber", 0);
                if (rate1 != currentRate || maxDec != currentMaxDec) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("RedpacketNmber", rate1);
                    editor.putInt("MaxRedpacketNmber", maxDec);
                    editor.commit();
                }
                // Both files are rewritten on every successful response, even when the preferences
                // were unchanged.
                AppUtils.writeFile(MainActivity1.this, "redurl.txt", urlDec);
                AppUtils.writeFile(MainActivity1.this, "redchannel.txt", "1");
            }
            // An "r" of 0 turns the channel file off. A null response or any other "r" leaves both
            // files as they were.
            if (jsonObject != null && jsonObject.getInt("r") == 0) AppUtils.writeFile(MainActivity1.this, "redchannel.txt", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by onApkReady and handled first in handlerCallback.
     */
    public final static int MSG_SHOW_UPDATE = 0x02;

    /**
     * Reads the extras from getIntent(), so onNewIntent must call setIntent first. At startup it
     * is posted to the UI thread only after initAppData has finished on the background thread.
     */
    private void handleNotificationIntent() {
        String notificationType = getIntent().getStringExtra("notificationType");
        String nDataString = getIntent().getStringExtra("notificationData");
        Log.d("ringlog", "notificationType=" + notificationType);
        Log.d("ringlog", "nData=" + nDataString);
        int nData = 0;
        // For "setb" the data is not parsed. If the extra is missing, nData stays 0, and both
        // branches treat 0 as nothing to open.
        if (!"setb".equals(notificationType) && nDataString != null) nData = Integer.parseInt(nDataString);

        Log.d("ringlog", "notificationData=" + nData);
        if (notificationType != null) {
            if (notificationType.equals("topic")) {
                if (nData != 0) {
                    Log.d("ringlog", "goNotification()topic");
                    // Looks the topic up by id among the channels in RingManager.homeData loaded
                    // by initAppData.
                    TopicInfo topicInfo = AppUtils.findById(RingManager.homeData.getChannels(), nData);
                    Intent intent = new Intent(this, V4TopicListActivity.class);
                    intent.putExtra("topic_data", topicInfo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                }
            }
            if (notificationType.equals("preview")) {
                if (nData != 0) {
                    // The ring is fetched asynchronously. On success the shared recentList becomes
                    // a one-item list with pageIndex 0, so the preview screen shows exactly this
                    // item.
                    RingManager.fetchRingAsync("" + nData, new ResultCallback() {
                        @Override
                        public void onSuccess(VideoInfo videoInfo) {
                            Intent intent = new Intent(MainActivity1.this, PreviewActivity3.class);
                            LinkedList<VideoInfo> list = new LinkedList<>();
                            list.add(videoInfo);
                            RingManager.pageIndex = 0;
                            RingManager.recentList = list;
                            intent.putExtra("VideoInfo", videoInfo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in1, R.anim.in2);
                        }

                        @Override
                        public void onError(String result) {

                        }
                    });
                    Log.d("ringlog", "goNotification()preview");

                }
            }
        }
    }

    /**
     * Builds the login overlay that showLoginView reveals when a login-only menu entry is tapped
     * while logged out. The close button and a successful hand-off to LoginActivity both hide it.
     */
    private void initLoginView() {
        loginBg = findViewById(R.id.login_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.login_overlay_bg, loginBg, UIApplication.getInstance().imageOptions);
        loginView = findViewById(R.id.login_view);
        loginButton = findViewById(R.id.btn_login);
        findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginView.setVisibility(View.GONE);
            }
        });
        // Swallow clicks so they don't reach the views underneath
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity1.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                loginView.setVisibility(View.GONE);
                UmengEvents.clickLoginNow();
            }
        });
    }

    /**
     * Puts all three menu entries into their unselected look. Callers then highlight the chosen
     * entry.
     */
    private void resetMenuState() {
        recommandIcon.setImageResource(R.drawable.v4_icon_recommand_q);
        myIcon.setImageResource(R.drawable.v4_icon_my_q);
        menuDiyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
        recommandText.setTextColor(getResources().getColor(R.color.menu_font));
        showText.setTextColor(getResources().getColor(R.color.menu_font));
        myText.setTextColor(getResources().getColor(R.color.menu_font));
    }

    /**
     * Runs on the UI thread from onAppDataReady. Without version data, or without a newer version,
     * updateChecker stays null and no popup is created.
     */
    private void checkUpdate() {
        if (RingManager.softVersionData == null) {
            return;
        }
        if (!RingManager.hasNewVersion()) {
            return;
        }
        Log.d("ringlog", "updateVersion");
        updateChecker = new UpdatePopup();
        updateChecker.bind(this, this);
        synchronized (MainActivity1.class) {
            // Update right away on wifi, otherwise ask first
            if (new NetworkChecker().isWifi(UIApplication.instance)) {
                updateChecker.startDownload();
            } else {
                updateChecker.show(UpdatePopup.MODE_NORMAL);
            }
        }
    }

    /**
     * Registers the menu click targets and this activity with both RingManager classes and with
     * the application's upload listeners.
     */
    @Override
    public void initListeners() {
        findViewById(R.id.recommand).setOnClickListener(this);
        findViewById(R.id.my).setOnClickListener(this);
        findViewById(R.id.show).setOnClickListener(this);
        RingManager.setDiyListener(this);
        com.velrario.app.linggan.config.RingManager.setChangeListener(this);
        UIApplication.instance.addUploadListener(this);
    }

    /**
     * Returns the data passed to the most recent showAction call, or null before any call.
     */
    public JSONObject getActionData() {
        return actionData;
    }

    /**
     * Runs on the startup background thread and loads data in this order, then initializes the
     * second RingManager class with the first one's appId. onAppDataReady is posted to the UI
     * thread only after all loads return.
     */
    public void initAppData() {
        RingManager.initApp();
        RingManager.loadServerData();
        RingManager.loadMyDownloadList();
        RingManager.loadSoftVersion();
        com.velrario.app.linggan.config.RingManager.init(getApplicationContext(), RingManager.appId);
        Log.d("ringlog", "loadClientRP initAppData");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAppDataReady();
            }
        });
    }

    public void loadRedPacket() {
        parseRedPacket();
    }

    /**
     * Checks for an update, then shows the upload notice when the user has uploads and the
     * activity was not reached from an upload (onResume resets fromUpload). The notice's empty
     * click listener consumes taps so they do not reach the views underneath.
     */
    public void onAppDataReady() {
        checkUpdate();
        if (!RingManager.fromUpload && RingManager.hasUserUploads()) {
            uploadTip = findViewById(R.id.upload_passed_tip);
            uploadTip.setVisibility(View.VISIBLE);
            uploadTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            uploadTip.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadTip.setVisibility(View.GONE);
                }
            });
            uploadTip.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check button opens the DIY overlay, hides the notice and clears the
                    // passed upload so it is not announced again.
                    showDiyMenu();
                    uploadTip.setVisibility(View.GONE);
                    RingManager.clearPassedUpload();
                }
            });
        }
    }

    /**
     * Opens the pay screen at a position chosen by payMode, then ends the current action fragment
     * if one exists.
     */
    public void openPay() {
        Intent intent = new Intent(this, PayActivity.class);
        if ("0".equals(payMode)) {
            intent.putExtra("pos", 0);
        } else {
            intent.putExtra("pos", RingManager.defaultPosition);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in1, R.anim.in2);
        if (actionFragment != null) {
            actionFragment.finishAction();
        }
    }

    public void showLoginView() {
        loginView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects showAction to have set actionFragment. commitAllowingStateLoss lets this run even
     * after the activity's state has been saved.
     */
    public void removeActionFragment() {
        fragmentManager.beginTransaction().remove(actionFragment).commitAllowingStateLoss();
    }

    /**
     * Called through onNotWifi. Confirming shows a toast and starts the update download anyway;
     * cancelling just hides the prompt. The listeners are re-registered on each call.
     */
    public void showNoWifiTips() {
        final View tips = findViewById(R.id.no_wifi_tips);
        tips.setVisibility(View.VISIBLE);
        findViewById(R.id.no_wifi_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tips.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.no_wifi_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(UIApplication.instance,
                        getResources().getString(R.string.update_new_version), Toast.LENGTH_SHORT).show();
                if (updateChecker != null) {
                    updateChecker.startDownload();
                }
                tips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The first check runs immediately (delay 0) on the Timer's own thread. Only a
     * sendEmptyMessage crosses to the main thread, where the notifications are built.
     */
    public void startMessageTimer() {
        if (timer == null) {
            timer = new Timer();
            // Poll for new messages once a minute
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (UnreadCounter.getInstance().hasNewMessages()) {
                        handler.sendEmptyMessage(MSG_NEW_MESSAGES);
                    }
                }
            }, 0L, 60000L);
        }
    }

    /**
     * A cancelled Timer cannot schedule new tasks, so the field is cleared to let
     * startMessageTimer create a fresh one.
     */
    public void stopMessageTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Does the same work as MSG_DIY_CHANGED, but runs directly on the calling thread instead of
     * going through handler, and always sets the persisted DIY flag.
     */
    @Override
    public void onPrepare() {
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        RingManager.setDiyTips(true);
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshDiyTip();
        }
    }

    @Override
    public void onCollectCleared() {
        handler.sendEmptyMessage(MSG_COLLECT_CHANGED);
    }

    /**
     * Same overlay-opening steps as the R.id.show branch of onClick, but without the login check.
     * The upload notice's check button uses it.
     */
    public void showDiyMenu() {
        showText.setTextColor(getResources().getColor(R.color.menu_selected_font));
        menuDiyIcon.setImageResource(R.drawable.v4_icon_menu_diy_h);
        diyLayout.setVisibility(View.VISIBLE);
        bounceComputerView();
        bounceVideoView();
    }

    /**
     * Hands the popup to the main thread via handler, where MSG_SHOW_UPDATE shows it in immediate
     * mode.
     */
    @Override
    public void onApkReady() {
        handler.sendEmptyMessage(MSG_SHOW_UPDATE);
    }

    @Override
    public void onClick(View v) {
        // Clicks before initViews has bound contentLayout are ignored.
        if (contentLayout == null) {
            return;
        }
        // The tab marker is first reset from the persisted flags; the branches below may then
        // change the menu further.
        if (RingManager.hasAnyTips()) {
            myTips.setVisibility(View.VISIBLE);
        } else {
            myTips.setVisibility(View.INVISIBLE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.diy_computer:
                showText.setTextColor(getResources().getColor(R.color.menu_font));
                menuDiyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
                diyLayout.setVisibility(View.GONE);
                startActivity(new Intent(this, UploadFromLocalActivity.class));
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            // tabIndex is reset to 0 before MusicSelectActivity starts.
            case R.id.diy_video: {
                showText.setTextColor(getResources().getColor(R.color.menu_font));
                menuDiyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
                diyLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, MusicSelectActivity.class);
                RingManager.tabIndex = 0;
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            }
            // Tapping the overlay background while logged in collapses both options and queues
            // MSG_HIDE_DIY after 300 ms. While logged out it shows the login overlay and returns
            // without committing the transaction.
            case R.id.main_diy: {
                LoginUser user = RingManager.loginUser;
                if (user != null && user.isLogin()) {
                    showComputerViewAnimation();
                    showVideoViewAnimation();
                    showText.setTextColor(getResources().getColor(R.color.main_select));
                    menuDiyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_DIY, 300L);
                    break;
                }
                showLoginView();
                return;
            }
            // The personal fragment needs a logged-in user. Otherwise the login overlay appears
            // and the current tab stays selected.
            case R.id.my: {
                LoginUser user = RingManager.loginUser;
                if (user != null && user.isLogin()) {
                    resetMenuState();
                    myIcon.setImageResource(R.drawable.v4_icon_my_h);
                    myText.setTextColor(getResources().getColor(R.color.main_select));
                    showFragment(myFragment);
                    break;
                }
                showLoginView();
                return;
            }
            case R.id.recommand:
                resetMenuState();
                recommandIcon.setImageResource(R.drawable.v4_icon_recommand_h);
                recommandText.setTextColor(getResources().getColor(R.color.main_select));
                showFragment(recommendFragment);
                break;
            // Opens the DIY overlay and plays the expand bounce for both options, only for a
            // logged-in user.
            case R.id.show: {
                LoginUser user = RingManager.loginUser;
                if (user != null && user.isLogin()) {
                    showText.setTextColor(getResources().getColor(R.color.main_select));
                    menuDiyIcon.setImageResource(R.drawable.v4_icon_menu_diy_h);
                    diyLayout.setVisibility(View.VISIBLE);
                    bounceComputerView();
                    bounceVideoView();
                    break;
                }
                showLoginView();
                return;
            }
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ringlog", "main oncreat");
        // initAppData runs before loadRedPacket on the same thread; onAppDataReady and then the
        // notification intent are posted to the UI thread, so the intent is handled once the
        // data it opens has loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initAppData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleNotificationIntent();
                    }
                });
                loadRedPacket();
            }
        }).start();
        // Fragment setup runs on the main thread while the background thread loads data. The
        // recommend fragment is shown first, matching the highlight set in initViews.
        fragmentManager = getSupportFragmentManager();
        recommendFragment = new MainPagerFragment();
        myFragment = new MyFragment();
        showFragment(recommendFragment);
        initDiyViews();
        if (new NetworkChecker().isNetworkConnected(this)) {
            netStateHelper = new ResourceSyncManager(this);
        }
        // The tab marker starts from the persisted tip flags.
        if (RingManager.hasAnyTips()) {
            myTips.setVisibility(View.VISIBLE);
        } else {
            myTips.setVisibility(View.INVISIBLE);
        }
        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.hasRequiredPermissions()) {
            permissionHelper.requestMissingPermissions();
        }
        initLoginView();
        // The permission guide appears only when a first-time prompt is due and PermissionUtil
        // reports the app is not fully authorized.
        PermissionUtil permissionUtil = new PermissionUtil(this);
        if (PermissionUtil.shouldShowPrompt(this, PermissionUtil.TYPE_FIRST) && !permissionUtil.isFullyAuthorized()) {
            AppUtils.showPermissionGuide(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ringlog", "MainAcitvity  onDestroy");
        // Drops queued messages, including a pending MSG_HIDE_DIY, so none runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        UIApplication.instance.removeUploadListener(this);
    }

    /**
     * Back press at t=0 shows a toast; a press at t=1500 ms exits because 1500 < 2000. A press at
     * t=2500 ms instead shows the toast again and restarts the window. Other keys return false, so
     * they are not consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within two seconds exits
            if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                exitApp();
                return true;
            }
            UIApplication app = UIApplication.instance;
            // During an upload the first press pauses the upload with a message and records the
            // time, so a second press within two seconds exits.
            if (app.uploading) {
                Toast.makeText(app, getResources().getText(R.string.exit_on_file_upload_tips), Toast.LENGTH_SHORT).show();
                ChunkedUploader uploader = UIApplication.instance.uploader;
                if (uploader != null) {
                    uploader.cancel(getResources().getText(R.string.upload_pause_on_exit).toString());
                }
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            Toast.makeText(this, getResources().getText(R.string.common_onexit_tips), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleNotificationIntent reads getIntent(), so the new intent must replace the old one
        // before it runs.
        setIntent(intent);
        Log.d("ringlog", "goNotification()  onnewintent");
        handleNotificationIntent();
    }

    /**
     * Stops background work while the screen is not in front: the resource download, the action
     * fragment's messages and the message timer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (netStateHelper != null) {
            netStateHelper.cancelDownload();
        }
        if (actionFragment != null) {
            actionFragment.cancelMessages();
        }
        stopMessageTimer();
    }

    /**
     * Clears fromUpload so it affects only the first resume after it was set, restarts the message
     * timer and refreshes user info in the personal fragment if it is attached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (RingManager.fromUpload) {
            RingManager.fromUpload = false;
        }
        startMessageTimer();
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshUserInfo();
        }
        // Ask for the permission again at most once a minute
        if (!new PermissionHelper(this).hasRequiredPermissions() && System.currentTimeMillis() - lastPermissionCheck > 60000L) {
            lastPermissionCheck = System.currentTimeMillis();
            // On a ROM reported as "xiaomi", the dialog appears only if PermissionUtil also
            // reports missing authorization. Elsewhere it appears whenever the required
            // permissions are missing.
            if (RomDetector.detectRomName().equals("xiaomi")) {
                Log.d("ringlog", "main onResume  xiaomi");
                PermissionUtil permissionUtil = new PermissionUtil(getApplicationContext());
                if (!permissionUtil.isFullyAuthorized()) {
                    new PermissionHelper(this).showPermissionDialog();
                }
            } else {
                new PermissionHelper(this).showPermissionDialog();
            }
            UmengEvents.clickDefaultDialerPermission(true);
        }
    }

    @Override
    public void onNotWifi() {
        showNoWifiTips();
    }

    @Override
    public void onDownloadRemoved() {
        handler.sendEmptyMessage(MSG_LOCAL_CHANGED);
    }

    @Override
    public void onUploadChanged() {
        handler.sendEmptyMessage(MSG_UPLOAD_CHANGED);
    }

    /**
     * Binds the menu views and highlights the recommend entry to match the fragment onCreate shows
     * first.
     */
    @Override
    public void initViews() {
        contentLayout = findViewById(R.id.content);
        menuDiyIcon = findViewById(R.id.menu_diy);
        recommandIcon = findViewById(R.id.icon_recommand_img);
        myIcon = findViewById(R.id.icon_my_img);
        recommandText = findViewById(R.id.icon_recommand_text);
        showText = findViewById(R.id.icon_show_text);
        myText = findViewById(R.id.icon_my_text);
        myTips = findViewById(R.id.my_tips);
        recommandIcon.setImageResource(R.drawable.v4_icon_recommand_h);
        recommandText.setTextColor(getResources().getColor(R.color.main_select));
    }

    /**
     * Hides both tab fragments, adds the target on first use, then shows it in a single
     * transaction. Playback resumes only when the target is the recommend fragment; any other target
     * pauses it.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (recommendFragment.isAdded()) {
            transaction.hide(recommendFragment);
        }
        if (myFragment.isAdded()) {
            transaction.hide(myFragment);
        }
        // Each fragment is added to the container only once. Later calls only hide and show, so
        // fragment state is kept between tab switches.
        if (!fragment.isAdded()) {
            transaction.add(R.id.content, fragment);
        }
        if (fragment == recommendFragment) {
            if (recommendFragment != null) {
                recommendFragment.startRecommendBanner();
            }
        } else {
            if (recommendFragment != null) {
                recommendFragment.stopRecommendBanner();
            }
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The download is added on a separate thread. The default ring from the com.velrario
     * RingManager is copied into app.config2's RingManager so both classes agree, and the marker
     * and personal fragment are updated directly, without handler.
     */
    @Override
    public void onDefaultRing(final VideoInfo videoInfo) {
        Log.d("ringlog", "onRingDefaulrChange()" + videoInfo.getVideoName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RingManager.addDownload(videoInfo);
            }
        }).start();
        RingManager.defaultRing = com.velrario.app.linggan.config.RingManager.defaultRing;
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshRingAndLocal();
        }
    }

    /**
     * A null videoInfo means a like was removed, so the collect flag is cleared; otherwise it is
     * set.
     */
    @Override
    public void onLikeAdded(VideoInfo videoInfo) {
        if (videoInfo == null) {
            handler.sendEmptyMessage(MSG_COLLECT_REMOVED);
        } else {
            handler.sendEmptyMessage(MSG_COLLECT_ADDED);
        }
    }

    /**
     * Refreshes the marker and the personal fragment's ring and local sections directly, without
     * changing any persisted flag.
     */
    @Override
    public void onStatsRefresh() {
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshRingAndLocal();
        }
    }

    /**
     * Only items not already in downloadList are handled, so a duplicate is ignored. A new item
     * goes to the front of the list before MSG_LOCAL_ADDED is posted; a null item posts
     * MSG_LOCAL_REMOVED.
     */
    @Override
    public void onDiyAdded(VideoInfo videoInfo) {
        Log.d("ringlog", "onaddDownload==" + RingManager.downloadList.contains(videoInfo));
        if (!RingManager.downloadList.contains(videoInfo)) {
            Log.d("ringlog", "aaaaaaaaaaa");
            if (videoInfo == null) {
                handler.sendEmptyMessage(MSG_LOCAL_REMOVED);
            } else {
                RingManager.downloadList.addFirst(videoInfo);
                handler.sendEmptyMessage(MSG_LOCAL_ADDED);
            }
        }
    }

    @Override
    public void onDiyRefresh() {
        handler.sendEmptyMessage(MSG_DIY_CHANGED);
    }

    /**
     * Packs the text and video into a UserWrapper for MSG_FRIEND_TIP, then adds the video to
     * downloads on a separate thread.
     */
    @Override
    public void onRingAdded(String text, final VideoInfo videoInfo) {
        Message message = new Message();
        message.what = MSG_FRIEND_TIP;
        UserWrapper wrapper = new UserWrapper();
        wrapper.setToken(text);
        wrapper.setUser(videoInfo);
        message.obj = wrapper;
        handler.sendMessage(message);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RingManager.addDownload(videoInfo);
            }
        }).start();
    }

    /**
     * Stores the data for getActionData and makes the action container visible. A fragment already
     * in the container is reused; only when none is there is a new ActionFragment created with the
     * current intent's "action" extra.
     */
    public void showAction(JSONObject data) {
        this.actionData = data;
        findViewById(R.id.action_view).setVisibility(View.VISIBLE);
        actionFragment = (ActionFragment) fragmentManager.findFragmentById(R.id.action_view);
        Bundle bundle = new Bundle();
        bundle.putString("action", getIntent().getStringExtra("action"));
        if (actionFragment == null) {
            actionFragment = (ActionFragment) Fragment.instantiate(this, ActionFragment.class.getName(), bundle);
            fragmentManager.beginTransaction().add(R.id.action_view, actionFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Updates the marker and friend tip directly, without changing the persisted friend flag.
     */
    @Override
    public void onDiyRemoved(String text) {
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshFriendTip();
        }
    }

    /**
     * Posts the same MSG_FRIEND_TIP message as onRingAdded, without adding a download.
     */
    @Override
    public void onDiyUpdated(String text, VideoInfo videoInfo) {
        Message message = new Message();
        message.what = MSG_FRIEND_TIP;
        UserWrapper wrapper = new UserWrapper();
        wrapper.setToken(text);
        wrapper.setUser(videoInfo);
        message.obj = wrapper;
        handler.sendMessage(message);
    }

    /**
     * Refreshes only the local tip in an attached personal fragment; the tab marker is left
     * unchanged.
     */
    @Override
    public void onLikeRemoved(VideoInfo videoInfo) {
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshLocalTip();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_page;
    }
}
