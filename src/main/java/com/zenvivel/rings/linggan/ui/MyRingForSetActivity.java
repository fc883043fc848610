/*
 * Hosts three tabbed pages of videos from which the user picks one to set as a ring, then applies
 * it either at once or after downloading it. Fragments in the pager register their adapters here
 * and call applyRing, which may run a server check on a worker thread before showing a window to
 * choose video or system ring. All UI changes go through one Handler keyed by message codes, so
 * worker threads and RingManager callbacks only post codes. While a download runs, a
 * self-reposting task refreshes the lists every 500 ms, and download completion closes the
 * activity.
 */
package com.zenvivel.rings.linggan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.model.ServerApi;
import app.ring.adapter.MyRingForSetAdapter;
import app.ring.adapter.PlainRingForSetAdapter;
import app.ring.adapter.MyRingForSetAdapter2;
import app.config2.RingManager;
import app.config2.AppState;
import app.model3.LoginUser;
import app.ring.fragment.MyRingForSetFragment;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class name: MyRingForSetActivity <br>
 * Description: <br>
 * 我的视频（设置视频铃声的视频列表）
 */
public class MyRingForSetActivity extends BaseActivity implements View.OnClickListener,
        ResumableDownloader.DownloadListener, RingManager.ListCallback {
    private ViewPager viewPager;
    private View returnBg;
    private PagerSlidingTabStrip tabStrip;
    /**
     * The video the user last picked; written by applyRing or setVideoInfo and read by setRing and
     * the handler's preview and friend-page branches.
     */
    protected VideoInfo videoInfo;
    private View buyGoldView; // 购买金币
    /**
     * Public so other code can show it; it is paired with the noGoldShown flag, which the back key
     * and the overlay's back button both clear.
     */
    public View noGoldView; // 金币不足提示

    /**
     * Views of the choose-ring window; windowSettingBg is the whole overlay, and windowSettingView
     * is its inner panel.
     */
    private View windowSettingBg, selectVideoView, selectSysView, windowSettingView;

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Tracks the selected tab; it is updated by onPageSelected and setPageIndex, and it is passed
     * on as "from" to the preview and as RingManager.sortOrder to the friend page.
     */
    private int pageIndex = 0;// 当前页标 默认推荐

    /**
     * The three adapters are handed in by the page fragments through the setters below, so each
     * may still be null when a refresh arrives.
     */
    private MyRingForSetAdapter2 listAdapter;
    private PlainRingForSetAdapter gridAdapter;
    private MyRingForSetAdapter videoAdapter;

    public static final int NO_MORE_DATA_WHAT = 200;

    /**
     * Message codes for the handler below; unsetCode and 0 both close the activity, and
     * refreshCode reloads the lists.
     */
    final int loginCode = 134;
    final int setRingCode = 135;
    private final int unsetCode = -1;
    public final int refreshCode = -2;

    /**
     * Set true before a download starts and false on completion; setRing refuses new work while it
     * is true, handleExit asks before leaving, and refreshTask stops once it turns false.
     */
    public boolean downloading = false;
    public long downloadLength = 0;
    public long downloadProgress = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (msg.what) {
                // Sent after a ring has been applied, from setRing or onComplete.
                case unsetCode:
                    exitActivity();
                    break;
                case 0:
                    exitActivity();
                    break;
                case refreshCode:
                    // Only the list adapter is just notified; the grid and video adapters are
                    // first given the current RingManager.downloadList and likeList.
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    if (gridAdapter != null) {
                        gridAdapter.setRingList(RingManager.downloadList);
                        gridAdapter.notifyDataSetInvalidated();
                    }
                    if (videoAdapter != null) {
                        videoAdapter.setRingList(RingManager.likeList);
                        videoAdapter.notifyDataSetChanged();
                    }
                    break;
                case NO_MORE_DATA_WHAT:
                    ToastUtil.show(MyRingForSetActivity.this, getResources().getString(R.string.toast_no_more_data));
                    break;
                case loginCode:
                    Intent loginIntent = new Intent(MyRingForSetActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    break;
                case setRingCode:
                    // arg1 carries the tab position passed to applyRing, so the tab is recorded
                    // before the choose-ring window appears.
                    int index = msg.arg1;
                    setPageIndex(index);
                    showSettingWindow();
                    break;
                case 33:
                    // Opens the preview for videoInfo, passing the current tab as "from".
                    intent.setClass(MyRingForSetActivity.this, PreviewActivity3.class);

                    bundle.putSerializable("VideoInfo", videoInfo);
                    bundle.putSerializable("from", pageIndex);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
                case serverErrorCode:
                    showToast(getResources().getString(R.string.server_error));
                    break;
                case 30:
                    Bundle b = new Bundle();
                    b.putSerializable("VideoInfo", videoInfo);
                    intent.putExtras(b);
                    intent.setClass(MyRingForSetActivity.this, FriendRingForSetActivity.class);

                    // The current tab is stored in RingManager.sortOrder before the friend page
                    // starts, so that page reads the value already set.
                    RingManager.sortOrder = pageIndex;
                    startActivity(intent);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
                default:
                    break;
            }
        }
    };

    protected final int serverErrorCode = 3;

    @Override
    public int getLayoutId() {
        return R.layout.app_my_ring_for_set;
    }

    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initListeners() {
        // Uses views assigned in initViews, so initViews must have run first.
        buyGoldView.setOnClickListener(this);
        noGoldView.setOnClickListener(this);
        RingManager.setListCallback(this);
        findViewById(R.id.no_gold_back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPager runs first so the pager already has its adapter when initTabStrip attaches the
        // strip to it; initSettingViews must run before any setRingCode message shows the window.
        super.onCreate(savedInstanceState);
        initPager();
        initTabStrip();
        initSettingViews();
    }

    // 退出（关闭）时的操作：刷新列表、取消下载、退出动画
    protected void exitActivity() {
        refreshLists();
        cancelDownload();
        closeActivity();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private void closeActivity() {
        // Passing null removes every pending message and runnable on this handler.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);// ViewPager
        returnBg = findViewById(R.id.my_ring_return_bg);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        buyGoldView = (RelativeLayout) findViewById(R.id.buy_gold);
        noGoldView = (RelativeLayout) findViewById(R.id.no_gold_xml);
        ImageView ivBg = (ImageView) findViewById(R.id.no_gold_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.no_gold, ivBg, UIApplication.getInstance().imageOptions);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Shown instead of exiting while a download is running; the overlay's empty click listener
     * takes taps so they don't reach the views beneath it.
     */
    private void showExitDialog() {
        final View showView = findViewById(R.id.set_on_exit_bg);
        showView.setVisibility(View.VISIBLE);
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RelativeLayout cancelView = (RelativeLayout) findViewById(R.id.setting_on_exit_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView.setVisibility(View.GONE);
            }
        });
        RelativeLayout confirmView = (RelativeLayout) findViewById(R.id.setting_on_exit_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming exits anyway, which pauses the download through cancelDownload.
                exitActivity();
                showView.setVisibility(View.GONE);
            }
        });
    }

    public void showSettingWindow() {
        windowSettingBg.setVisibility(View.VISIBLE);
    }

    private void hideSettingWindow() {
        windowSettingBg.setVisibility(View.GONE);
    }

    private void initSettingViews() {
        windowSettingBg = findViewById(R.id.window_setting_bg);
        windowSettingView = findViewById(R.id.window_setting_view);

        selectVideoView = findViewById(R.id.select_video_view);
        selectSysView = findViewById(R.id.select_sys_view);
        // Tapping outside the panel hides the window; the panel's own empty listener stops taps on
        // it from falling through to the background.
        windowSettingBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSettingWindow();
            }
        });
        windowSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        selectVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Videos of type 2 are refused for the video-ring option with a toast, while the
                // system option stays open to every video.
                if (videoInfo.getType() == 2) {
                    ToastUtil.show(MyRingForSetActivity.this, "该视频不支持此功能");
                } else {
                    selectVideoRing();
                }
            }
        });
        selectSysView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSysRing();
            }
        });
    }

    /**
     * Both choices only set selectVideoMode, which setRing and onComplete pass to
     * RingManager.playRingWithPath, then close the window.
     */
    private void selectVideoRing() {
        selectVideoMode = true;
        setRing();
        hideSettingWindow();
    }

    private void selectSysRing() {
        selectVideoMode = false;
        setRing();
        hideSettingWindow();
    }

    /**
     * The return button and the back key both route here.
     */
    private void handleExit() {
        if (downloading) {
            showExitDialog();
        } else {
            exitActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the highlight to the remembered tab, since the pager's listener is reattached
        // on each resume.
        tabStrip.selectTab(pageIndex);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                tabStrip.selectTab(arg0);
                pageIndex = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        returnBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handleExit();
            }
        });

        // Reloads the adapters on every resume so changes made in other screens show up.
        refreshLists();
    }

    /**
     * Runs on the UI thread and reposts itself every 500 ms while downloading is true; a 3-second
     * download gives about six refreshes. It stops on the first run after downloading turns false.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (downloading) {
                refreshLists();
                handler.postDelayed(refreshTask, 500);
            }
        }
    };

    @Override
    public void onDownloadStart() {
        downloading = true;
        // The post starts the refresh loop on the UI thread.
        handler.post(refreshTask);
    }

    @Override
    public void onProgress(long progress) {
        this.downloadProgress = progress;
    }

    /**
     * Applies the ring using the path in AppState.currentName, clears downloading so refreshTask
     * ends, and closes the activity through unsetCode.
     */
    @Override
    public void onComplete() {
        RingManager.playRingWithPath(this, AppState.currentName, videoInfo, selectVideoMode);
        downloading = false;
        handler.sendEmptyMessage(unsetCode);
    }

    /**
     * 设置铃音（视频）
     */
    public void setRing() {

        // Returns at once with no video chosen, or with a toast while a download is still running.
        if (videoInfo == null) {
            return;
        }

        if (downloading) {
            ToastUtil.show(this, getResources()
                    .getString(R.string.common_has_set_tips));
            return;
        }

        // A file already on disk is applied straight away, provided AppState.currentName holds a
        // path, and the activity closes whether or not it was applied.
        if (RingManager.isRingFileExists(videoInfo)) {
            // 文件已下载
            downloading = false;
            String path = AppState.currentName;
            if (path != null) {
                RingManager.playRingWithPath(this, path, videoInfo, selectVideoMode);
            }
            handler.sendEmptyMessage(unsetCode);
        } else {
            // 文件未下载
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The downloader field is assigned on this worker thread, and cancelDownload
                    // and onDestroy read it on the UI thread.
                    downloader = new ResumableDownloader(MiscUtils.getLocalPath(videoInfo), videoInfo.getNetUrl());
                    downloadLength = downloader.getTotalSize();
                    downloader.setListener(MyRingForSetActivity.this);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private ResumableDownloader downloader = null;

    /**
     * Pauses the download rather than discarding the downloader; it does nothing if no download
     * was created.
     */
    protected void cancelDownload() {
        if (downloader != null) {
            downloader.pause();
        }
    }

    @Override
    public void onPause2() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the no-gold overlay if it is showing, otherwise it exits as the return
        // button does; the event is consumed either way, and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (noGoldShown) {
                noGoldView.setVisibility(View.INVISIBLE);
                noGoldShown = false;
            } else {
                handleExit();
            }
            return true;
        } else
            return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_gold_back:
                noGoldView.setVisibility(View.INVISIBLE);
                noGoldShown = false;
                break;
            case R.id.buy_gold:
                // 进入充值界面
                final Intent payIntent = new Intent(this, PayActivity.class);
                // The pay screen receives RingManager.defaultPosition as "pos".
                payIntent.putExtra("pos", RingManager.defaultPosition);
                startActivity(payIntent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pauses the download and clears the handler so neither refreshTask nor queued messages
        // run after the activity is gone.
        if (downloader != null) {
            downloader.pause();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Nothing in this class sets it true; onKeyDown and onClick only read it and clear it when
     * hiding noGoldView.
     */
    public boolean noGoldShown = false;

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
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setSelectedTextBold(true);
    }

    private void initPager() {
        // Three pages titled Recommended, Like and My Videos; getItem builds a fresh fragment
        // whose mode is its position, so 0, 1 and 2 match the titles in order. The state adapter
        // may drop fragments and call getItem again.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            private String[] titles = {"推荐", "喜欢", "我的视频"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {

                MyRingForSetFragment fragment = new MyRingForSetFragment();
                fragment.setModeAndTag(position);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Does nothing unless a logged-in user exists. If RingManager.isAppStarted is false, the
     * choose-ring window opens directly; otherwise a worker thread asks the server through payOp
     * in "query" mode before opening it.
     */
    public void applyRing(final int position, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        LoginUser loginUser = RingManager.loginUser;
        if (loginUser != null && loginUser.isLogin()) {
            if (!RingManager.isAppStarted) {
                Message msg = new Message();
                msg.what = setRingCode;
                msg.arg1 = position;
                handler.sendMessage(msg);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String openId = RingManager.loginUser.getOpenid();
                        // replace removes every "DT_" in the id, so "DT_abc" gives "abc".
                        String username = openId.replace("DT_", "");
                        String mode = "query";
                        TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        String imsi = telephonyManager.getSubscriberId();
                        JSONObject query = ServerApi.getInstance().payOp(openId, username, imsi, mode);
                        try {
                            // An "r" of 1 opens the window and reloads the gold count, -1 sends
                            // the user to log in, and anything else, including a null reply, shows
                            // the server-error toast. A JSONException is only printed, and no
                            // message is sent.
                            if (query != null && query.getInt("r") == 1) {
                                Message msg = new Message();
                                msg.what = setRingCode;
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                                RingManager.loadGoldNum();
                            } else if (query != null && query.getInt("r") == -1) {
                                handler.sendEmptyMessage(loginCode);
                            } else {
                                handler.sendEmptyMessage(serverErrorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setVideoAdapter(MyRingForSetAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    public void setListAdapter(MyRingForSetAdapter2 listAdapter) {
        this.listAdapter = listAdapter;
    }

    public void setGridAdapter(PlainRingForSetAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    /**
     * Posts a message rather than touching adapters directly, so the refresh always runs on the UI
     * thread.
     */
    private void refreshLists() {
        handler.sendEmptyMessage(refreshCode);
    }

    @Override
    public void onListChanged(boolean success) {
        if (success) {
            handler.sendEmptyMessage(refreshCode);
        } else {
            handler.sendEmptyMessage(NO_MORE_DATA_WHAT);
        }
    }

    /**
     * Defaults to the video ring; each choice in the setting window overwrites it before setRing
     * runs.
     */
    private boolean selectVideoMode = true;
}
