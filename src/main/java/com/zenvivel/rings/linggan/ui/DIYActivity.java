/*
 * Shows the user's own uploaded ring videos in a two-tab pager and applies a chosen video as a
 * ring or wallpaper. The flow starts in chooseVideo, which opens a settings panel where the user
 * picks the target (default ring or contacts) and the kind (video or system). The set button then
 * applies the video through RingManager, or opens FriendRingForSetActivity for contacts. When the
 * local file is missing, a ResumableDownloader runs on a worker thread and onComplete applies the
 * result. The fields currentVideo, downloading, selectDefault, selectVideo, wallpaperPending and
 * AppState.historyKeys carry state between these steps, and list refreshes go through
 * messageHandler.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.velrario.app.linggan.model.ResumableDownloader.DownloadListener;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.view.PermissionDialog;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.ring.adapter.DiyReviewedAdapter;
import app.ring.adapter.DiyRingAdapter;
import app.config2.RingManager;
import app.config2.RingManager.ListCallback;
import app.config2.AppState;
import app.ring.fragment.MyDiyListFragment;

import java.net.MalformedURLException;

/**
 * Acts as its own click handler, as the download listener for the ResumableDownloader it creates,
 * and as the list callback registered with RingManager in initListeners.
 */
public class DIYActivity extends BaseActivity implements OnClickListener, DownloadListener, ListCallback {
	/**
	 * Set through setPendingDelete and consumed by the delete_confirm click; if it is still null,
	 * deleteVideo does nothing.
	 */
	public VideoInfo pendingDelete;
	/**
	 * Worker threads set this true before startDownload, and so does onDownloadStart; it is
	 * cleared in onComplete and on the file-exists paths. It gates back handling, the delete
	 * dialog, chooseVideo, the progress loop and the onResume reapply.
	 */
	public boolean downloading;
	/**
	 * fileLength and progress are written here from getTotalSize and onProgress; nothing in this
	 * class reads them.
	 */
	public long fileLength;
	public long progress;
	private static final int MSG_OPEN_TIPS = 0;
	/**
	 * The handler only logs this code; onListChanged sends it when a list change is not an
	 * addition.
	 */
	public static final int MSG_LOAD_MORE=200;
	private TextView deleteTitle;
	private View deleteBg;
	private View deleteView;
	private View deleteCancel;
	private View deleteConfirm;
	private Animation openAnim;
	private Animation closeAnim;
	protected VideoInfo currentVideo;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private FragmentStatePagerAdapter pagerAdapter;
	/**
	 * Read by initTabs during onCreate to highlight the starting tab, and passed to
	 * PreviewActivity3 under "from".
	 */
	public int fromType;
	private Animation windowCloseAnim;
	private View exitBg;
	private DiyReviewedAdapter reviewedAdapter;
	private  View settingBg;
	private  View settingView;
	private  View selectDefaultView;
	private  ImageView selectDefaultImg;
	private  TextView selectDefaultText;
	private  View selectFriendView;
	private  ImageView selectFriendImg;
	private  TextView selectFriendText;
	private  View selectVideoView;
	private  ImageView selectVideoImg;
	private  TextView selectVideoText;
	private  View selectSysView;
	private  ImageView selectSysImg;
	private  TextView selectSysText;
	private  View selectSetView;
	private PermissionHelper permissionHelper;
	/**
	 * Set before the file check in applyWallpaper so that onComplete sets only the wallpaper for
	 * that download.
	 */
	public boolean wallpaperPending;

	public PermissionDialog permissionDialog;
	private DiyRingAdapter ringAdapter;
	/**
	 * Clears the handler queue first, so a queued progressRunnable or refresh message does not run
	 * after finish.
	 */
	private void finishActivity() {
		messageHandler.removeCallbacksAndMessages(null);
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	/**
	 * Each call replaces the close animation's listener; the dialog views are hidden only when the
	 * animation ends, so they stay visible while it plays.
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

	private void hideSettingBg() {
		settingBg.setVisibility(View.GONE);
	}

	/**
	 * Two titles give two tabs. getItem builds a new fragment for each request, with list type 0
	 * or 1 equal to its position. The dialog animations are also loaded here, so showDeleteDialog
	 * and hideDeleteDialog depend on initTabs having run.
	 */
	private void initTabs() {
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			private String[] titles = new String[]{
					"已上传",
					"审核通过"
			};

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public Fragment getItem(int position) {
				MyDiyListFragment fragment = new MyDiyListFragment();
				fragment.setListType(position);
				return fragment;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		};
		viewPager.setAdapter(pagerAdapter);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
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
		// The tab at fromType is highlighted; with the default 0 this is the first tab.
		tabStrip.selectTab(fromType);
		// Every page switch re-highlights the tab and queues a list reload through the handler.
		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabStrip.selectTab(position);
				refreshList();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		openAnim = AnimationUtils.loadAnimation(this, R.anim.window_open);
		closeAnim = AnimationUtils.loadAnimation(this, R.anim.window_close);
		closeAnim.setRepeatCount(0);
		windowCloseAnim = AnimationUtils.loadAnimation(this, R.anim.window_close);
	}

	/**
	 * Binds the ring-setting panel. Tapping the dimmed background closes it, and each option row
	 * calls one of the four select methods.
	 */
	private void bindSettingViews() {
		settingBg= findViewById(R.id.window_setting_bg);
		settingView=findViewById(R.id.window_setting_view);
		selectDefaultView=findViewById(R.id.select_default_view);
		selectDefaultImg= (ImageView) findViewById(R.id.select_default_img);
		selectDefaultText= (TextView) findViewById(R.id.select_default_tv);
		
		selectFriendView=findViewById(R.id.select_friend_view);
		selectFriendImg= (ImageView) findViewById(R.id.select_friend_img);
		selectFriendText= (TextView) findViewById(R.id.select_friend_tv);
		
		selectVideoView=findViewById(R.id.select_video_view);
		selectVideoImg=(ImageView)findViewById(R.id.select_video_img);
		selectVideoText=(TextView)findViewById(R.id.select_video_tv);
		
		selectSysView=findViewById(R.id.select_sys_view);
		selectSysImg= (ImageView) findViewById(R.id.select_sys_img);
		selectSysText= (TextView) findViewById(R.id.select_sys_tv);
		
		selectSetView=findViewById(R.id.select_set);
		
		settingBg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				hideSettingBg();
			}
		});
		// Consumes taps inside the panel so they do not fall through to settingBg, which would
		// close it.
		settingView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//do nothing
			}});
		selectDefaultView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				selectDefault();
			}});
		selectFriendView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				selectFriend();
			}});
		selectVideoView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				selectVideo();
			}});
		selectSysView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				selectSys();
			}});
		// For the default target, applies the video directly. For contacts, it first requires the
		// contacts permission; without it, the guide is shown and the early return leaves the
		// panel open. Otherwise FriendRingForSetActivity opens, and the panel closes on both of
		// those paths.
		selectSetView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (selectDefault) {
					applyCurrentRing();
				} else {
					if (!permissionHelper.checkContactsPermissions()) {
						permissionHelper.showFriendPermissionGuide();
						return;
					}
					Intent intentVideo=new Intent(DIYActivity.this,FriendRingForSetActivity.class);
					intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentVideo);
					overridePendingTransition(R.anim.in1, R.anim.in2);
				}
				hideSettingBg();
			}});
	}
	
	/**
	 * selectDefault chooses the default ring over contacts. selectVideo is the flag passed as the
	 * last argument to every RingManager ring call. showSettingWindow resets both to true.
	 */
	private boolean selectDefault=true;
	private boolean selectVideo=true;
	/**
	 * Posting instead of reloading directly lets worker threads call this, because the reload then
	 * runs on the handler's thread.
	 */
	public void refreshList() {
		messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
	}
	/**
	 * selectDefault and selectFriend form a radio pair: each one paints one row with the selected
	 * circle and colour and the other row with the unselected ones.
	 */
	private void selectDefault(){
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, selectDefaultImg, UIApplication.getInstance().imageOptions);
		selectDefaultText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, selectFriendImg, UIApplication.getInstance().imageOptions);
		selectFriendText.setTextColor(getResources().getColor(R.color.view_background_color));
		selectDefault=true;
	}
	private void selectFriend(){
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, selectDefaultImg, UIApplication.getInstance().imageOptions);
		selectDefaultText.setTextColor(getResources().getColor(R.color.view_background_color));
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, selectFriendImg, UIApplication.getInstance().imageOptions);
		selectFriendText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
		selectDefault=false;
	}
	/**
	 * selectSys and selectVideo are the second radio pair and set only selectVideo.
	 */
	private void selectSys(){
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, selectVideoImg, UIApplication.getInstance().imageOptions);
		selectVideoText.setTextColor(getResources().getColor(R.color.view_background_color));
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, selectSysImg, UIApplication.getInstance().imageOptions);
		selectSysText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
		selectVideo=false;
	}
	private void selectVideo(){
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_xz, selectVideoImg, UIApplication.getInstance().imageOptions);
		selectVideoText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.circle_wxz, selectSysImg, UIApplication.getInstance().imageOptions);
		selectSysText.setTextColor(getResources().getColor(R.color.view_background_color));
		selectVideo=true;
	}
	
	/**
	 * Used by onResume after the contact flow. If the file exists, every key in historyKeys gets
	 * the ring and the set is then emptied. For example, two keys give two playRingWithPath calls,
	 * and the next resume loops over nothing. If the file is missing, a download starts, and
	 * onComplete takes its contact branch because selectDefault is false.
	 */
	private void prepareAndApply() {
		if (RingManager.isRingFileExists(currentVideo)) {
			for (String key : AppState.historyKeys) {
				RingManager.playRingWithPath(this, key, currentVideo, selectVideo);
			}
			AppState.historyKeys.clear();
			downloading = false;
			messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
			// openTips also queues a refresh, so this path posts two reload messages.
			openTips();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// downloader is assigned on the worker thread; onClick and onDestroy read it
					// to pause.
					downloader = new ResumableDownloader(MiscUtils.getLocalPath(currentVideo), currentVideo.getNetUrl());
					fileLength = downloader.getTotalSize();
					downloader.setListener(DIYActivity.this);
					// Set before startDownload, so a back press during the download start already
					// shows the exit confirmation.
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
	 * MSG_REFRESH_PROGRESS reloads whichever adapters have been registered; a null adapter is
	 * skipped.
	 */
	private Callback messageCallback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A new Intent is created for every message, but only case 33 uses it.
			Intent intent = new Intent();
			switch (msg.what) {
				case MSG_OPEN_TIPS:
					openTips();
					break;
				case MSG_REFRESH_PROGRESS:
					if (reviewedAdapter != null) {
						// The reviewed adapter gets RingManager.uploadedList as it stands, while
						// the ring adapter gets a fresh loadDiyList result on each refresh.
						reviewedAdapter.setItems(RingManager.uploadedList);
						reviewedAdapter.notifyDataSetChanged();
					}
					if (ringAdapter != null) {
						ringAdapter.setRingList(RingManager.loadDiyList());
						ringAdapter.notifyDataSetChanged();
					}
					break;
				case MSG_LOAD_MORE:
					Log.d("bobowa","gengduo5");
					break;
				// Opens PreviewActivity3 with currentVideo under "VideoInfo" and fromType, boxed
				// as a Serializable Integer, under "from".
				case 33:
					intent.setClass(DIYActivity.this, PreviewActivity3.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("VideoInfo", currentVideo);
					bundle.putSerializable("from", fromType);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.in1, R.anim.in2);
					break;
			}
			// Returning true for every code, unknown ones included, means Handler's own
			// handleMessage never runs.
			return true;
		}
	};
	/**
	 * messageCallback is declared above, so it is already initialised here. The Handler binds to
	 * the Looper of the thread constructing the activity.
	 */
	private Handler messageHandler = new Handler(messageCallback);

	@Override
	public int getLayoutId() {
		return R.layout.app_diy;
	}

	@Override
	public void initViews() {
		// initTabs calls setAdapter on this viewPager, so it must be bound before onCreate reaches
		// initTabs.
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		deleteView = findViewById(R.id.delete);
		deleteTitle = (TextView) findViewById(R.id.delete_title);
		deleteBg = findViewById(R.id.delete_bg);
		deleteCancel = findViewById(R.id.delete_cancel);
		deleteConfirm = findViewById(R.id.delete_confirm);
		exitBg = findViewById(R.id.set_on_exit_bg);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.back_header).setOnClickListener(this);
		findViewById(R.id.diy_button).setOnClickListener(this);
		findViewById(R.id.setting_on_exit_confirm).setOnClickListener(this);
		findViewById(R.id.setting_on_exit_cancel).setOnClickListener(this);
		exitBg.setOnClickListener(this);
		deleteBg.setOnClickListener(this);
		deleteCancel.setOnClickListener(this);
		deleteConfirm.setOnClickListener(this);
		// Registers this activity so RingManager list changes arrive in onListChanged.
		RingManager.setListCallback(this);
	}

	/**
	 * While downloading, the exit confirmation is shown instead of finishing; its confirm button
	 * pauses the download and finishes.
	 */
	public void handleBack() {
		if (downloading) {
			exitBg.setVisibility(View.VISIBLE);
		} else {
			finishActivity();
		}
	}

	public VideoInfo getCurrentVideo() {
		return currentVideo;
	}

	public Handler getHandler() {
		return messageHandler;
	}

	public void showDeleteDialog() {
		// Returns early if the dialog is already visible, so repeated requests do not restart the
		// open animation.
		if (deleteBg.getVisibility() == View.VISIBLE) {
			return;
		}
		if (downloading) {
			Toast.makeText(this, getResources().getText(R.string.common_has_set_tips), Toast.LENGTH_SHORT).show();
		} else {
			deleteBg.setVisibility(View.VISIBLE);
			deleteTitle.setText(getResources().getText(R.string.my_diy_delete_title));
			openAnim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					deleteView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			deleteView.startAnimation(openAnim);
		}
	}

	/**
	 * Each opening resets the panel to video plus default ring; this is the only place that
	 * returns selectDefault to true after selectFriend.
	 */
	public void showSettingWindow() {
		settingBg.setVisibility(View.VISIBLE);
		selectVideo();
		selectDefault();
	}
	/**
	 * Only logs and queues a list reload.
	 */
	public void openTips() {
		Log.d("bobowa","openTips");
		refreshList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_header:
				handleBack();
				break;
			case R.id.setting_on_exit_confirm:
				// downloader stays null until a worker thread assigns it, hence the check before
				// pausing.
				if (downloader != null) {
					downloader.pause();
				}
				finishActivity();
				break;
			case R.id.setting_on_exit_cancel:
				exitBg.setVisibility(View.GONE);
				break;
			case R.id.delete_bg:
			case R.id.delete_cancel:
				hideDeleteDialog();
				break;
			case R.id.delete_confirm:
				// Deletes, queues a reload, then closes the dialog; the reload runs later, on the
				// handler.
				deleteVideo(pendingDelete);
				refreshList();
				hideDeleteDialog();
				break;
			case R.id.diy_button:
				// notifyDiyUpdated runs even when handleBack only shows the exit confirmation.
				handleBack();
				RingManager.notifyDiyUpdated();
				break;
		}
	}
	/**
	 * Default-ring path. If the file exists, the ring is applied immediately. Otherwise the
	 * download's onComplete takes its selectDefault branch, provided no wallpaper request is
	 * pending.
	 */
	protected void applyCurrentRing() {
		if (RingManager.isRingFileExists(currentVideo)) {
			downloading=false;
			openTips();
			RingManager.playRingVideo(DIYActivity.this, currentVideo, selectVideo);
			messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloader = new ResumableDownloader(MiscUtils.getLocalPath(currentVideo), currentVideo.getNetUrl());
					fileLength = downloader.getTotalSize();
					downloader.setListener(DIYActivity.this);
					downloading =true;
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
	 * If getLocalPath returns null, no download starts and wallpaperPending stays true, so the
	 * next onComplete in this activity sets the wallpaper.
	 */
	public void applyWallpaper() {
		wallpaperPending = true;
		if (RingManager.isRingFileExists(currentVideo)) {
			RingManager.setWallpaperVideo(DIYActivity.this, currentVideo);
			messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
			wallpaperPending = false;
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String localPath = MiscUtils.getLocalPath(currentVideo);
					if (localPath != null) {
						downloader = new ResumableDownloader(localPath, currentVideo.getNetUrl());
						fileLength = downloader.getTotalSize();
						downloader.setListener(DIYActivity.this);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared so that contact keys left in the shared set are not applied by this instance's
		// onResume or onComplete.
		AppState.historyKeys.clear();
		initTabs();
		permissionHelper = new PermissionHelper(this);
		permissionDialog = new PermissionDialog(this);
		bindSettingViews();
	}

	@Override
	protected void onDestroy() {
		// Pausing the download and clearing the queue also stops the progressRunnable loop.
		if (downloader != null) {
			downloader.pause();
		}
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (permissionDialog != null) {
			permissionDialog.cancelPendingMessages();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to handleBack. Other keys return false without calling
		// super, so the default handling for them is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads both lists on every resume, for example after returning from
		// FriendRingForSetActivity.
		messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
		// selectDefault stays false after the contact option is used until the setting window
		// resets it. Until then every resume without a running download runs prepareAndApply with
		// the current contents of AppState.historyKeys.
		if (!selectDefault && !downloading) {
			prepareAndApply();
		}
		if (permissionDialog != null) {
			permissionDialog.refreshStatusIcons();
		}
	}

	private ResumableDownloader downloader;

	/**
	 * Applies the downloaded video the same way the file-exists paths do. selectDefault picks the
	 * default ring or every contact key in AppState.historyKeys. A pending wallpaper request sets
	 * only the wallpaper, once.
	 */
	@Override
	public void onComplete() {
		if (selectDefault && !wallpaperPending) {
			RingManager.playRingVideo(DIYActivity.this, currentVideo, selectVideo);
		} else if (!wallpaperPending) {
			for (String key : AppState.historyKeys) {
				RingManager.playRingWithPath(DIYActivity.this, key, currentVideo, selectVideo);
			}
			AppState.historyKeys.clear();
		}
		if (wallpaperPending) {
			wallpaperPending = false;
			RingManager.setWallpaperVideo(DIYActivity.this, currentVideo);
		}
		// Cleared before the messages are queued, so the next progressRunnable run sees false and
		// stops reposting.
		downloading = false;
		messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
		// Queues openTips after the refresh, which adds one more reload.
		messageHandler.sendEmptyMessage(MSG_OPEN_TIPS);
	}

	@Override
	public void onDownloadStart() {
		downloading = true;
		// Starts the refresh loop on the handler's thread.
		messageHandler.post(progressRunnable);
	}
	@Override
	public void onProgress(long size) {
		progress = size;
	}
	// refreshes the lists every 500 ms while a download is running
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run reposts itself while downloading is true. For example, a three-second
			// download gives about six reloads, plus the ones onComplete queues.
			if (downloading) {
				messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
				messageHandler.postDelayed(progressRunnable, 500);
			}
		}
	};
	/**
	 * Value 1, distinct from MSG_OPEN_TIPS (0), 33 and MSG_LOAD_MORE (200).
	 */
	private final int MSG_REFRESH_PROGRESS=1;
	/**
	 * A null argument is ignored; the list reload is left to the caller.
	 */
	public void deleteVideo(VideoInfo delete) {
		if (delete == null) {
			return;
		}
		RingManager.removeDiyName(delete);
	}

	public void setPendingDelete(VideoInfo videoInfo) {
		pendingDelete = videoInfo;
	}

	public void setCurrentVideo(VideoInfo video) {
		this.currentVideo = video;
	}

	/**
	 * The write-settings permission is checked before the busy check: without it, the settings
	 * screen opens and nothing else happens. Stale contact rings are cleared only when both the
	 * contacts and write permissions are granted, and then the panel opens for this video.
	 */
	public void chooseVideo(VideoInfo video) {
		if (!permissionHelper.canWriteSettings()) {
			permissionHelper.openWriteSettings();
			return;
		}
		if (downloading) {
			Toast.makeText(this, getResources().getText(R.string.common_has_set_tips), Toast.LENGTH_SHORT).show();
			return;
		}
		PermissionUtil permission = new PermissionUtil(this);
		if (permission.hasReadContactsPermission() && permission.canWriteSettings()) {
			AppUtils.clearNullContactRings(this);
		}
		setCurrentVideo(video);
		showSettingWindow();
	}

	@Override
	public void onListChanged(boolean isAdd) {
		// Additions reload the lists; other changes send MSG_LOAD_MORE, which only logs.
		if (isAdd) {
			messageHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
		} else {
			messageHandler.sendEmptyMessage(MSG_LOAD_MORE);
		}
	}

	@Override
	public void onPause2() {
	}

	/**
	 * Until an adapter is registered, refresh messages skip it.
	 */
	public void setReviewedAdapter(DiyReviewedAdapter adapter) {
		reviewedAdapter = adapter;
	}

	public void setFromType(int from) {
		this.fromType = from;
	}

	/**
	 * The adapter registered here is reloaded from RingManager.loadDiyList on each refresh.
	 */
	public void setRingAdapter(DiyRingAdapter adapter) {
		this.ringAdapter = adapter;
	}
}
