/*
 * Shows three tabs of the user's video rings and lets the user set one as a call ring or as a
 * wallpaper. One main-thread Handler runs the UI steps: list refreshes, the setting panel, the
 * login and pay screens, and applying the ring once a ResumableDownloader, started on a worker
 * thread, reports back through onComplete. The fields downloading, pendingApply, defaultSelected,
 * videoSelected and currentRing, and the shared AppState.historyKeys set, are read and written by
 * those threads and handler cases, and they decide what the apply step does. Deletion goes through
 * a second handler that chooses the removal by tabIndex and refreshes the lists when it is done.
 */
package com.zenvivel.rings.linggan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.view.PermissionDialog;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import app.model.ServerApi;
import app.model3.LoginUser;
import app.config2.AppState;
import app.config2.RingManager;
import app.config2.ShareHelper;
import app.ring.adapter.MyRingAdapter;
import app.ring.adapter.MyRingAdapter3;
import app.ring.adapter.MyRingAdapter4;
import app.ring.fragment.MyRingFragment;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the downloader and RingManager listener interfaces so both can report back to this
 * activity, which turns each report into a message on handler.
 */
public class MyRingActivity extends BaseActivity implements OnClickListener, ResumableDownloader.DownloadListener, RingManager.ListCallback {

    /**
     * The handler applies the ring whose id is carried as an Integer in msg.obj, with
     * write-settings checks turned on.
     */
    public static final int MSG_APPLY_RING = 139;

    public static final int MSG_RELOAD_RING = 141;
    /**
     * Only logged when handled; onListChanged(false) sends it.
     */
    public static final int MSG_DOWNLOAD_DONE = 200;
    protected static final int MSG_SERVER_ERROR = 2;
    private static final int MSG_RESERVED_1 = 1;
    private static final int MSG_RESERVED_138 = 138;


    /**
     * Built in onCreate only to create shareAction.
     */
    private ShareHelper adapterFactory;

    private ShareAction shareAction;

    /**
     * Every setting, preview and download path acts on this ring. showSettingWindow and the video
     * option read it with no null check, so it must be set through setCurrentRing before the panel
     * opens.
     */
    public VideoInfo currentRing;
    /**
     * The delete handler and its worker thread read this later, so it holds whatever was last set
     * when the queued delete message runs.
     */
    private VideoInfo deleteRing;

    private ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;

    private View setView, settingBg, settingView, defaultView, friendView, videoView, sysView;

    private RelativeLayout buyGoldButton;

    private TextView deleteTitle;

    private ImageView defaultImg, friendImg, videoImg, sysImg;
    private TextView defaultLabel, friendLabel, videoLabel, sysLabel;
    private Animation openAnim, closeAnim;

    private MyRingAdapter3 listAdapter;
    private MyRingAdapter ringAdapter;
    private MyRingAdapter4 pagerAdapter;

    /**
     * True plays the ring for everyone through playRingVideo; false applies it per key in
     * AppState.historyKeys and sends the set step to the friend picker.
     */
    private boolean defaultSelected = true;

    /**
     * Passed to every RingManager play call; showSettingWindow sets it to false for rings whose
     * call count is 2.
     */
    private boolean videoSelected = true;

    public PermissionDialog setupDialog;

    private PermissionHelper permissionHelper;

    private FragmentStatePagerAdapter pagerAdapter2;
    private View deleteView, deleteBg, deleteCancel, deleteConfirm;

    public RelativeLayout noGoldView;
    /**
     * Tracks noGoldView's visibility so that Back closes that overlay before doing anything else.
     */
    public boolean noGoldShown = false;


    /**
     * Set through setDeleteTitleText and copied into the dialog title each time the delete dialog
     * opens.
     */
    private String deleteTitleText;

    /**
     * Comes from the intent's pos extra or from setTabIndex; the page-change listener leaves it
     * unchanged. The delete handler acts only when it is 1 or 2.
     */
    private int tabIndex = 0;

    /**
     * Set true when a download starts and cleared in MSG_RELOAD_RING. While it is true, setting,
     * deleting and leaving without confirmation are held back.
     */
    public boolean downloading = false;
    /**
     * Read once from the downloader's getTotalSize when the downloader is built.
     */
    public long downloadDuration = 0;
    /**
     * The last value the downloader passed to onProgress.
     */
    public long downloadProgress = 0;
    /**
     * The most recently built downloader; each new download replaces it, and exit and onDestroy
     * pause it.
     */
    private ResumableDownloader downloader = null;

    /**
     * Marks a wallpaper-only request. setRingNow raises it, and it is cleared either at once when
     * the file is already on disk or in MSG_RELOAD_RING after the download.
     */
    public boolean pendingApply = false;

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The poll reschedules itself only while downloading is true, so clearing that flag in
            // MSG_RELOAD_RING stops it on the next tick. Each tick posts MSG_REFRESH so the lists
            // redraw about twice a second.
            if (downloading) {
                handler.postDelayed(pollRunnable, 500);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }
    };
    /**
     * The internal codes are negative, which keeps them apart from the positive codes handled in
     * the same switch.
     */
    private final int MSG_REFRESH = -2;
    private final int MSG_REFRESH_TAB = -1;
    private final int MSG_LOGIN = -3;
    private final int MSG_NO_GOLD_SHOW = -4;
    public final int MSG_NO_GOLD_HIDE = -5;

    /**
     * Runs on the main thread because handler is created with the main looper while the activity
     * is built, so worker threads post here for any UI work. Returning false also passes the
     * message to Handler.handleMessage, which does nothing by default.
     */
    private Callback handlerCallback = new Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A new Intent and Bundle are built for each message, but only the cases that open a
            // screen fill them.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (msg.what) {
                // Reached from applyRingType when hasPermission is false: the panel is skipped and
                // the wallpaper is set directly.
                case MSG_NO_GOLD_HIDE:
                    setRingNow();
                    break;
                case MSG_LOGIN:
                    // 去打开登录页面
                    Intent intent1 = new Intent(MyRingActivity.this, LoginActivity.class);
                    startActivity(intent1);
                    break;
                case MSG_REFRESH:
                    refreshLists();
                    break;
                // Ends in the same list refresh as MSG_REFRESH, because refreshRing only sends
                // that message.
                case MSG_REFRESH_TAB:
                    refreshRing();
                    break;
                case MSG_SERVER_ERROR:
                    showToast(getString(R.string.server_error));
                    break;
                // msg.obj must hold an Integer ring id, or the cast throws.
                case MSG_APPLY_RING: {
                    applyRingType((Integer) msg.obj, true);

                    break;
                }
                // This runs when a download finishes. With the default target it plays the ring
                // for everyone; otherwise it applies the ring to every pending history key and
                // then empties the set, so the keys are not applied again later. A wallpaper-only
                // request (pendingApply) sets no ring.
                case MSG_RELOAD_RING:
                    if (defaultSelected && !pendingApply)
                        RingManager.playRingVideo(MyRingActivity.this, currentRing, videoSelected);
                    else if (!pendingApply) {
                        Iterator<String> keys = AppState.historyKeys.iterator();
                        while (keys.hasNext()) {
                            RingManager.playRingWithPath(MyRingActivity.this, keys.next(), currentRing, videoSelected);
                        }
                        AppState.historyKeys.clear();
                    }
                    // Example: setRingNow on a ring that is not yet on disk raises pendingApply,
                    // so both ring branches above are skipped, only the wallpaper is set here, and
                    // MSG_REFRESH_TAB is not sent.
                    if (pendingApply) {
                        pendingApply = false;
                        RingManager.setWallpaperVideo(MyRingActivity.this, currentRing);
                    } else {
                        handler.sendEmptyMessage(MSG_REFRESH_TAB);
                    }
                    downloading = false;
                    handler.sendEmptyMessage(MSG_REFRESH);
                    break;
                case MSG_DOWNLOAD_DONE:
                    Log.d("bobowa", "gengduo6");
                    break;
                // Opens the checker only when the ring file is already on disk; otherwise the
                // message is dropped without feedback.
                case 17:
                    if (RingManager.isRingFileExists(currentRing)) {
                        intent.setClass(MyRingActivity.this, CheckVideoActivity.class);
                        bundle.putSerializable("VideoInfo", currentRing);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                // Sends the ring together with tabIndex, under the key from, to the preview
                // screen.
                case 33:
                    intent.setClass(MyRingActivity.this, PreviewActivity3.class);
                    bundle.putSerializable("VideoInfo", currentRing);
                    bundle.putSerializable("from", tabIndex);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;

                // Sent once the user may set a ring. The default target applies at once, while the
                // friend target first needs contacts permission. The setting panel is closed in
                // both cases.
                case MSG_NO_GOLD_SHOW:
                    if (defaultSelected)
                        applyRing();
                    else {
                        requestPermissionOrSet();
                    }
                    hideSettingWindow();
                    break;
                case 34:
                    showDeleteDialog();
                    break;
                // Handled the same way as MSG_REFRESH.
                case 29:
                    refreshLists();
                    break;
                // Sent by requestPermissionOrSet once contacts permission is held.
                case 30:
                    intent.setClass(MyRingActivity.this, FriendRingForSetActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
            }
            return false;
        }
    };

    public Handler handler = new Handler(handlerCallback);

    /**
     * Clears queued messages and the poll on both handlers before finishing, so no refresh or
     * delete step runs against a finishing activity.
     */
    private void releaseAndFinish() {
        deleteHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Pauses the download instead of discarding it, then finishes. The exit transition is set
     * right after finish so that it applies to this close.
     */
    private void exitActivity() {
        if (downloader != null) {
            downloader.pause();
        }
        releaseAndFinish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    /**
     * Asks the user to confirm leaving while a download runs. The overlay's empty click listener
     * takes taps so the views behind it do not react; all three listeners are set again each time
     * the dialog opens.
     */
    private void showExitDialog() {
        final View bg = findViewById(R.id.set_on_exit_bg);
        bg.setVisibility(View.VISIBLE);
        bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        RelativeLayout cancelView = (RelativeLayout) findViewById(R.id.setting_on_exit_cancel);
        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bg.setVisibility(View.GONE);
            }
        });
        RelativeLayout okView = (RelativeLayout) findViewById(R.id.setting_on_exit_confirm);
        okView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving pauses the running download through exitActivity.
                exitActivity();
                bg.setVisibility(View.GONE);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (tabIndex == 2 && deleteRing != null) {
                if (RingManager.isDefaultRing(deleteRing)) {
                    String text = getResources().getString(R.string.my_diy_delete_is_default_ring_tips);
                    showToast(text);
                } else if (com.velrario.app.linggan.config.RingManager.containsRingItem(deleteRing)) {
                    String text = getResources().getString(R.string.my_diy_delete_is_friend_ring_tips);
                    showToast(text);
                } else {
                    // Removes the ring from the collection off the main thread, then asks the main
                    // thread to redraw the lists.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RingManager.removeCollect(deleteRing);
                            handler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }).start();

                }
            }
            if (tabIndex == 1 && deleteRing != null) {
                if (RingManager.isDefaultRing(deleteRing)) {
                    String text = getResources().getString(R.string.my_diy_delete_is_default_ring_tips);
                    showToast(text);
                } else if (com.velrario.app.linggan.config.RingManager.containsRingItem(deleteRing)) {
                    String text = getResources().getString(R.string.my_diy_delete_is_friend_ring_tips);
                    showToast(text);
                } else {
                    // For this tab the ring is removed from the download list and its cached file
                    // at the local path is deleted, all off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RingManager.removeDownload(deleteRing);
                            // 删除缓存文件
                            new File(MiscUtils.getLocalPath(deleteRing)).delete();
                            handler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }).start();
                }
            }
        }
    };

    /**
     * Leaving during a download needs confirmation; otherwise the activity closes at once.
     */
    private void handleBack() {
        if (downloading) {
            showExitDialog();
        } else {
            exitActivity();
        }
    }

    /**
     * The views are hidden only when the close animation ends, so the animation can play first.
     * closeAnim is shared with confirmDelete, so its listener is set again here each time.
     */
    private void hideDeleteDialog() {
        closeAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteView.setVisibility(View.INVISIBLE);
                deleteBg.setVisibility(View.INVISIBLE);
            }
        });
        deleteView.startAnimation(closeAnim);
    }

    private void hideSettingWindow() {
        settingBg.setVisibility(View.GONE);
    }

    /**
     * The delete message is queued, so the checks run after this method returns and use deleteRing
     * as it is at that moment. Setting the listener after startAnimation still works, because the
     * animation cannot end while this UI-thread call is running.
     */
    private void confirmDelete() {
        deleteHandler.sendEmptyMessage(0);
        deleteView.startAnimation(closeAnim);
        closeAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                deleteView.setVisibility(View.INVISIBLE);
                deleteBg.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Retries pending per-contact assignments. If the file is already on disk, the ring is applied
     * to every key in AppState.historyKeys and the set is emptied. Otherwise a download starts,
     * and MSG_RELOAD_RING applies the keys when it finishes.
     */
    private void downloadCurrentRing() {
        if (currentRing == null) {
            return;
        }
        if (RingManager.isRingFileExists(currentRing)) {
            Iterator<String> keys = AppState.historyKeys.iterator();
            while (keys.hasNext()) {
                RingManager.playRingWithPath(MyRingActivity.this, keys.next(), currentRing, videoSelected);
            }
            AppState.historyKeys.clear();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = MiscUtils.getLocalPath(currentRing);
                    downloader = new ResumableDownloader(path, currentRing.getNetUrl());
                    downloadDuration = downloader.getTotalSize();
                    downloader.setListener(MyRingActivity.this);
                    // Raised before startDownload so that a resume during the download sees the
                    // flag and does not start another one.
                    downloading = true;
                    try {
                        downloader.startDownload();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Looks up the setting panel views and wires its two radio pairs: default or friend target,
     * and video or system mode.
     */
    private void initSettingViews() {
        settingBg = findViewById(R.id.window_setting_bg);
        settingView = findViewById(R.id.window_setting_view);
        defaultView = findViewById(R.id.select_default_view);
        defaultImg = (ImageView) findViewById(R.id.select_default_img);
        defaultLabel = (TextView) findViewById(R.id.select_default_tv);
        friendView = findViewById(R.id.select_friend_view);
        friendImg = (ImageView) findViewById(R.id.select_friend_img);
        friendLabel = (TextView) findViewById(R.id.select_friend_tv);
        videoView = findViewById(R.id.select_video_view);
        videoImg = (ImageView) findViewById(R.id.select_video_img);
        videoLabel = (TextView) findViewById(R.id.select_video_tv);
        sysView = findViewById(R.id.select_sys_view);
        sysImg = (ImageView) findViewById(R.id.select_sys_img);
        sysLabel = (TextView) findViewById(R.id.select_sys_tv);
        setView = findViewById(R.id.select_set);
        settingBg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSettingWindow();
            }
        });
        // The empty listener takes taps inside the panel so they do not fall through to settingBg,
        // whose click closes the panel.
        settingView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        defaultView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDefault();
            }
        });
        friendView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFriend();
            }
        });
        videoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rings with a call count of 2 cannot use video mode; the toast is shown and the
                // current choice is kept.
                if (currentRing.getCallCount() == 2) {
                    ToastUtil.show(MyRingActivity.this, "该视频不支持此功能");
                    return;
                }
                selectVideo();
            }
        });
        sysView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectSys();
            }
        });
        setView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the login, write-settings and account check for the current ring, with
                // the settings permission required.
                applyRingType(currentRing.getId(), true);
            }
        });
    }

    /**
     * Styles the strip, binds it to viewPager and highlights the tab given by tabIndex. viewPager
     * and tabStrip must already be assigned by initViews.
     */
    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineHeight(4);
        tabStrip.setIndicatorHeight(12);
        tabStrip.setlineWidth(60);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setBackgroundColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setSoundEffectsEnabled(true);
        tabStrip.setTextColor(getResources().getColor(R.color.noselected_font_color));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextBold(true);
        tabStrip.selectTab(tabIndex);
        tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each page change moves the highlight and refreshes all lists, so the newly shown
                // page shows current data.
                tabStrip.selectTab(position);
                handler.sendEmptyMessage(MSG_REFRESH);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Three pages, one per title, and the count comes from the titles array. getItem builds a new
     * MyRingFragment each time it is called and passes the position as its mode, so page 0 gets
     * mode 0 and so on.
     */
    private void initPagerAdapter() {
        pagerAdapter2 = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            private String[] titles = {"推荐", "喜欢", "我的视频"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                MyRingFragment fragment = new MyRingFragment();
                fragment.setModeAndTag(position);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(pagerAdapter2);
    }

    /**
     * Only queues a list refresh; MSG_REFRESH_TAB ends here too.
     */
    private void refreshRing() {
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * Marks the default target as chosen and the friend target as not chosen; defaultSelected
     * records the choice.
     */
    private void selectDefault() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, defaultImg, UIApplication.getInstance().imageOptions);
        defaultLabel.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, friendImg, UIApplication.getInstance().imageOptions);
        friendLabel.setTextColor(getResources().getColor(R.color.view_background_color));
        defaultSelected = true;
    }

    private void selectFriend() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, defaultImg, UIApplication.getInstance().imageOptions);

        defaultLabel.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, friendImg, UIApplication.getInstance().imageOptions);

        friendLabel.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        defaultSelected = false;
    }

    /**
     * Marks system mode as chosen, which sets videoSelected to false for the later play calls.
     */
    private void selectSys() {

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, videoImg, UIApplication.getInstance().imageOptions);
        videoLabel.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, sysImg, UIApplication.getInstance().imageOptions);
        sysLabel.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        videoSelected = false;
    }

    /**
     * The counterpart of selectSys: video mode is chosen and videoSelected becomes true.
     */
    private void selectVideo() {

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, videoImg, UIApplication.getInstance().imageOptions);
        videoLabel.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, sysImg, UIApplication.getInstance().imageOptions);
        sysLabel.setTextColor(getResources().getColor(R.color.view_background_color));
        videoSelected = true;
    }

    private void loadAnimations() {
        openAnim = AnimationUtils.loadAnimation(this, R.anim.window_open);
        closeAnim = AnimationUtils.loadAnimation(this, R.anim.window_close);
        // A repeat count of 0 makes the close run once, so onAnimationEnd hides the dialog once
        // per close.
        closeAnim.setRepeatCount(0);
    }

    /**
     * Plays the ring for everyone at once when the file is on disk; otherwise it downloads the
     * file on a worker thread. On this path the downloading flag is left to onDownloadStart, and
     * MSG_RELOAD_RING plays the ring when the download completes.
     */
    private void applyRing() {
        if (RingManager.isRingFileExists(currentRing)) {
            RingManager.playRingVideo(MyRingActivity.this, currentRing, videoSelected);
            refreshRing();
            handler.sendEmptyMessage(MSG_REFRESH);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = MiscUtils.getLocalPath(currentRing);
                    // When there is no local path, nothing is downloaded and nothing is reported
                    // to the user.
                    if (path != null) {
                        downloader = new ResumableDownloader(path, currentRing.getNetUrl());
                        downloadDuration = downloader.getTotalSize();
                        downloader.setListener(MyRingActivity.this);
                        try {
                            downloader.startDownload();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Without contacts permission the user is shown the permission guide and the friend picker
     * does not open.
     */
    private void requestPermissionOrSet() {
        if (!permissionHelper.checkContactsPermissions()) {
            permissionHelper.showFriendPermissionGuide();
        } else {
            handler.sendEmptyMessage(30);
        }
    }

    /**
     * Opens the pay screen with RingManager.defaultPosition as its pos extra.
     */
    private void openPay() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("pos", RingManager.defaultPosition);
        startActivity(intent);
        overridePendingTransition(R.anim.in1, R.anim.in2);
    }

    /**
     * Each adapter is optional and skipped while unset. The pager adapter is given
     * RingManager.downloadList and the list adapter RingManager.likeList before each one is told
     * to redraw.
     */
    private void refreshLists() {
        // 刷新列表中的数据
        if (ringAdapter != null)
            ringAdapter.notifyDataSetChanged();
        if (pagerAdapter != null) {
            pagerAdapter.setRings(RingManager.downloadList);
            pagerAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.setRingList(RingManager.likeList);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends these clicks to onClick. The views come from initViews, so they must be assigned
     * before this runs.
     */
    @Override
    public void initListeners() {
        findViewById(R.id.my_ring_return_bg).setOnClickListener(this);
        deleteBg.setOnClickListener(this);
        deleteCancel.setOnClickListener(this);
        deleteConfirm.setOnClickListener(this);
        findViewById(R.id.no_gold_back).setOnClickListener(this);
        noGoldView.setOnClickListener(this);
        buyGoldButton.setOnClickListener(this);
    }

    /**
     * Opens the setting panel only when the network is up, no download is running and the needed
     * permissions are held. A missing permission opens the permission dialog instead. On a ROM
     * detected as oppo, app-ops and write-settings are checked separately; other ROMs use
     * isFullyAuthorized.
     */
    public void checkAndSetRing() {
        if (!new NetworkChecker().isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (downloading) {
            Toast.makeText(this, getString(R.string.setting_try_later), Toast.LENGTH_SHORT).show();
            return;
        }
        //需要判断权限
        if (RomDetector.detectRomName().equals("oppo")) {
            PermissionUtil permissionUtil = new PermissionUtil(getApplicationContext());
            if (!permissionUtil.isAppOpsAllowed() || !permissionUtil.canWriteSettings()) {
                setupDialog.showNewPermissionView();
                return;
            }
        } else { // 对其他的机子进行权限判断
            PermissionUtil permissionUtil = new PermissionUtil(getApplicationContext());
            if (!permissionUtil.isFullyAuthorized()) {
                setupDialog.showNewPermissionView();
                return;
            }
        }
        // Stale contact rings are cleared only when reading contacts and writing settings are both
        // allowed.
        PermissionUtil permissionUtil = new PermissionUtil(this);
        if (permissionUtil.hasReadContactsPermission() && permissionUtil.canWriteSettings()) {
            AppUtils.clearNullContactRings(this);
        }

        showSettingWindow();
    }

    public VideoInfo getCurrentRing() {
        return this.currentRing;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Does nothing while the dialog is already showing or a download runs. deleteView becomes
     * visible as the open animation starts, so it never shows before the animation.
     */
    protected void showDeleteDialog() {
        if (deleteBg.getVisibility() == View.VISIBLE) {
            return;
        }
        if (downloading) {
            showToast(getResources().getString(R.string.setting_try_later));
            return;
        }
        deleteBg.setVisibility(View.VISIBLE);
        deleteTitle.setText(deleteTitleText);
        openAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                deleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
        deleteView.startAnimation(openAnim);
    }

    /**
     * Resets the panel each time it opens: system mode for rings with a call count of 2, video
     * mode for the rest, and the default target.
     */
    public void showSettingWindow() {
        settingBg.setVisibility(View.VISIBLE);
        if (currentRing.getCallCount() == 2) {
            selectSys();
        } else {
            selectVideo();
        }
        selectDefault();
    }

    /**
     * Sets the current ring as the wallpaper. pendingApply is raised first so that MSG_RELOAD_RING
     * sets the wallpaper, not a ring, when the download ends.
     */
    public void setRingNow() {
        if (!new NetworkChecker().isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (downloading) {
            Toast.makeText(this, getString(R.string.setting_try_later), Toast.LENGTH_SHORT).show();
            return;
        }

        pendingApply = true;
        if (RingManager.isRingFileExists(currentRing)) {
            RingManager.setWallpaperVideo(MyRingActivity.this, currentRing);
            handler.sendEmptyMessage(MSG_REFRESH);
            // The wallpaper was set at once, so the flag is cleared here and no download will see
            // it.
            pendingApply = false;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = MiscUtils.getLocalPath(currentRing);
                    if (path != null) {
                        downloader = new ResumableDownloader(path, currentRing.getNetUrl());
                        downloadDuration = downloader.getTotalSize();
                        downloader.setListener(MyRingActivity.this);
                        // Raised on the worker thread before startDownload, so other entry points
                        // refuse to start while this download runs.
                        downloading = true;
                        try {
                            downloader.startDownload();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that share flows started from this screen can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_ring_return_bg:
                handleBack();
                break;
            case R.id.delete_bg:
                hideDeleteDialog();
                break;
            case R.id.delete_cancel:
                hideDeleteDialog();
                break;
            // Clears the flag together with the view so Back no longer tries to close the overlay.
            case R.id.no_gold_back:
                noGoldView.setVisibility(View.INVISIBLE);
                noGoldShown = false;

                break;
            case R.id.delete_confirm:
                confirmDelete();
                break;
            case R.id.buy_gold:
                openPay();
                break;
        }
    }

    /**
     * Clears AppState.historyKeys so keys left from before are not applied here. Opens on the tab
     * from the pos extra (0 when absent), builds the pager before binding the strip, and registers
     * with RingManager for list changes.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        AppState.historyKeys.clear();
        tabIndex = getIntent().getIntExtra("pos", 0);
        initPagerAdapter();
        initTabStrip();
        loadAnimations();
        adapterFactory = new ShareHelper();
        shareAction = adapterFactory.createShareAction(this);
        permissionHelper = new PermissionHelper(MyRingActivity.this);
        setupDialog = new PermissionDialog(MyRingActivity.this);
        // Registers this activity so RingManager reports list changes through onListChanged.
        RingManager.setListCallback(this);
        initSettingViews();
    }

    /**
     * Pauses any download and clears both handler queues before the activity is torn down, so
     * posted refreshes and the poll do not run on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (downloader != null) {
            downloader.pause();
        }
        handler.removeCallbacksAndMessages(null);
        deleteHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (setupDialog != null) {
            setupDialog.hideNewPermissionView();
        }
    }

    /**
     * Only Back is consumed; other keys get the default handling. Back closes the no-gold overlay
     * first, and only then goes to handleBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (noGoldShown) {
                noGoldView.setVisibility(View.INVISIBLE);
                noGoldShown = false;
            } else handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The first resume after app start only consumes the isAppStarted flag. Later resumes retry
     * the pending friend assignments when the friend target is chosen and no download is running.
     */
    @Override
    protected void onResume() {
        // Queued first so the lists show changes made while the activity was in the background.
        handler.sendEmptyMessage(MSG_REFRESH);
        if (RingManager.isAppStarted) {
            RingManager.isAppStarted = false;
        } else {
            if (!defaultSelected && !downloading)
                downloadCurrentRing();
        }
        super.onResume();
        if (setupDialog != null) {
            // Called after super.onResume so the dialog's icons show the permission state at the
            // time of this resume.
            setupDialog.refreshStatusIcons();
        }
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        deleteView = findViewById(R.id.delete);
        deleteBg = findViewById(R.id.delete_bg);
        deleteCancel = findViewById(R.id.delete_cancel);
        deleteConfirm = findViewById(R.id.delete_confirm);
        deleteTitle = (TextView) findViewById(R.id.delete_title);
        buyGoldButton = (RelativeLayout) findViewById(R.id.buy_gold);
        noGoldView = (RelativeLayout) findViewById(R.id.no_gold_xml);
        ImageView bg = (ImageView) findViewById(R.id.no_gold_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.no_gold, bg, UIApplication.getInstance().imageOptions);
    }

    /**
     * Can be called off the main thread, so the apply work is posted to handler and runs in
     * MSG_RELOAD_RING.
     */
    @Override
    public void onComplete() {
        handler.sendEmptyMessage(MSG_RELOAD_RING);
    }

    public void setDeleteTitleText(String content) {
        deleteTitleText = content;
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setDeleteRing(VideoInfo ring) {
        deleteRing = ring;
    }

    public void setCurrentRing(VideoInfo ring) {
        currentRing = ring;
    }

    public void setTabIndex(int index) {
        tabIndex = index;
    }

    /**
     * Starts the half-second poll that redraws progress; the poll keeps running while downloading
     * stays true.
     */
    @Override
    public void onDownloadStart() {
        downloading = true;
        handler.postDelayed(pollRunnable, 500);
    }

    public void setRingAdapter(MyRingAdapter adapter) {
        this.ringAdapter = adapter;
    }

    public void setPagerAdapter(MyRingAdapter4 adapter) {
        this.pagerAdapter = adapter;
    }

    public void setListAdapter(MyRingAdapter3 adapter) {
        this.listAdapter = adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_my_ring;
    }

    /**
     * Does nothing unless a user is logged in. With hasPermission true, missing write-settings
     * access opens the system setting and stops here. Before the app-start flag is set, the server
     * check is skipped and the next step is sent at once. Otherwise a worker thread queries the
     * server: r equal to 1 sends the next step and reloads the gold count, r equal to -1 opens
     * login, and any other result sends the server-error toast.
     */
    public void applyRingType(final int id, final boolean hasPermission) {
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            if (hasPermission) {
                if (!permissionHelper.canWriteSettings()) {
                    permissionHelper.openWriteSettings();
                    return;
                }
            }
            if (!RingManager.isAppStarted) {
                if (hasPermission) {
                    handler.sendEmptyMessage(MSG_NO_GOLD_SHOW);
                } else {
                    handler.sendEmptyMessage(MSG_NO_GOLD_HIDE);
                }
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String openid = RingManager.loginUser.getOpenid();
                    // Example: an openid of DT_123 gives a telid of 123; an openid without that
                    // prefix is used unchanged.
                    String telid = openid.replace("DT_", "");
                    String subid = "";
                    TelephonyManager telManager = (TelephonyManager) getApplicationContext().getSystemService(
                            Context.TELEPHONY_SERVICE);
                    // The subscriber id is sent with the query; an empty string is kept only if
                    // this line is never reached.
                    subid = telManager.getSubscriberId();
                    JSONObject result = ServerApi.getInstance().payOp(openid, telid, subid, "query");
                    try {
                        if (result != null && (result.getInt("r") == 1)) {//查询成功
                            if (hasPermission) {
                                handler.sendEmptyMessage(MSG_NO_GOLD_SHOW);
                            } else {
                                handler.sendEmptyMessage(MSG_NO_GOLD_HIDE);
                            }
                            RingManager.loadGoldNum();
                        } else if (result != null && (result.getInt("r") == -1)) {
                            handler.sendEmptyMessage(MSG_LOGIN);
                        } else {
                            // 服务器异常，提示用户
                            handler.sendEmptyMessage(MSG_SERVER_ERROR);
                        }
                    } catch (JSONException e) {
                        // A reply without an integer r field ends here with no message to the
                        // user.
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    @Override
    public void onProgress(long progress) {
        downloadProgress = progress;
    }

    /**
     * false only sends MSG_DOWNLOAD_DONE, which just logs. A change is refreshed ahead of any queued
     * layout, so the lists are told before they lay out the changed list.
     */
    @Override
    public void onListChanged(boolean isChange) {
        if (isChange)
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_REFRESH));
        else handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
    }

    @Override
    public void onPause2() {
    }
}
