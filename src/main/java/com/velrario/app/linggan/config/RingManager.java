/*
 * Holds the app's ringtone state in static fields and keeps it in step with SharedPreferences, the
 * config and friend-setting database tables, and the system ringtone. init builds the image
 * display options and configures the ImageLoader singleton. initStoragePaths moves the download
 * paths into app storage, which loadDefaultRing reads when it builds its default DIY video path.
 * loadRingItems fills ringItems from the database. Saving a default ring or adding a friend ring
 * updates stored and in-memory state, then either hands the change to LingGanSdkBridge when its
 * SDK is installed or writes the database and ringtone through RingUtil. Other components can
 * register a single listener in each of the static slots and receive callbacks through the notify
 * methods.
 */
package com.velrario.app.linggan.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.dao.FriendSettingDao;
import com.velrario.app.linggan.model.LgConfig;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.notification.NotificationTimerService;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.DbHelper;
import com.velrario.app.linggan.util.LingGanSdkBridge;
import com.velrario.app.linggan.util.RingUtil;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

/**
 * 默认铃声状态管理
 */
public class RingManager {
	public final static String DEFAULT_VIDEO_NAME = "铃感来电默认视频";
	public final static String NO_PLAY_VIDEO_NAME = "不播放视频了.mp4";
	private static final String KEY_RING_ID = "default_ring_id";
	private static final String KEY_RING_NAME = "default_ring_name";
	private static final String KEY_RING_AUTHOR = "default_ring_author";
	private static final String KEY_RING_TIME = "default_ring_time";
	private static final String KEY_RING_SIZE = "default_ring_size";
	private static final String KEY_RING_PIC = "default_ring_pic";
	private static final String KEY_RING_BIG_PIC = "default_ring_big_pic";
	private static final String KEY_RING_VIDEO_URL = "default_ring_video_url";
	private static final String KEY_RING_TYPE = "default_ring_type";
	private static final String KEY_DIY_VIDEO_PATH = "deault_ring_diy_video_path";
	private static final String KEY_DIY_PIC_PATH = "deault_ring_diy_pic_path";
	/**
	 * Current default ring; loadDefaultRing rebuilds it from preferences and both save methods
	 * replace it with the caller's object.
	 */
	public static VideoInfo defaultRing;

	public static String dataPath;
	public static String tempPath;
	public static String ringPath;

	/**
	 * These initial paths sit under public external storage; initStoragePaths replaces the video
	 * and category paths and, when it succeeds, the theme-call path.
	 */
	public static String videoPath = Environment.getExternalStorageDirectory()
			.getPath() + "/vic/download/video/";
	public static String themeCallPath = Environment
			.getExternalStorageDirectory().getPath()
			+ "/vic/download/themecall/";
	public static String recordPath = Environment.getExternalStorageDirectory()
			.getPath() + "/电话录音/";
	public static String categoryPath = Environment
			.getExternalStorageDirectory().getPath()
			+ "/vic/download/category/";
	public static String pluginPackage = "com.velrario.plugin.linggan";
	public static DisplayImageOptions thumbOptions;
	public static DisplayImageOptions imageOptions;
	/**
	 * In-memory copy of the per-friend ring settings; loadRingItems swaps in a new list, and the
	 * add and remove methods edit it before touching the database.
	 */
	public static LinkedList<LgFriendSetting> ringItems = new LinkedList<LgFriendSetting>();
	public static String carrierNumber;
	public static int mode;
	public static boolean inCallSupported = false;
	public static int ringVolume = 50;
	public static int callVolume = 50;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param mode
	 */
	public static void init(Context context, int mode) {
		// Stores the mode before the image setup so that it is kept even if building the options
		// throws.
		RingManager.mode = mode;

		// Thumbnail options: grey placeholder, RGB_565 bitmaps (2 bytes per pixel instead of 4),
		// memory and disk caching, and a reset view before each load.
		thumbOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.lgaar_load_gray)
				.showImageForEmptyUri(R.drawable.lgaar_load_gray)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true)
				.build();

		// Full-image options keep images out of the memory cache and fall back to a transparent
		// drawable on loading, empty URI and failure.
		imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnFail(R.drawable.lgaar_transparent)
				.showImageOnLoading(R.drawable.lgaar_transparent)
				.showImageForEmptyUri(R.drawable.lgaar_transparent)
				.cacheOnDisk(true)
				.build();

		// Has to run after imageOptions is built, because initImageLoader installs imageOptions as
		// the loader's default options.
		initImageLoader(context);
	}

	public static void setCarrierNumber(String number) {
		carrierNumber = number;
	}

	/**
	 * Configures the global ImageLoader once: MD5-named disk cache files, 10 loader threads, a
	 * memory cache capped at 10485760 bytes (10 × 1024 × 1024 = 10 MiB) and up to 10000 disk
	 * files.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.threadPoolSize(10);
		builder.memoryCache(new WeakMemoryCache());
		builder.memoryCache(new UsingFreqLimitedMemoryCache(10485760));
		builder.diskCacheFileCount(10000);
		builder.defaultDisplayImageOptions(imageOptions);

		ImageLoader.getInstance().init(builder.build());
	}

	/**
	 * Points the data and download paths at <app external files>/Pictures/vic/... so that later
	 * path readers, such as loadDefaultRing, use app-specific storage.
	 */
	public static void initStoragePaths(Context context) {
		try {
			dataPath = context.getExternalFilesDir(
					Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/vic/data/";
			videoPath = context.getExternalFilesDir(
					Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/vic/download/video/";
			categoryPath = context.getExternalFilesDir(
					Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/vic/download/category/";
			themeCallPath = context.getExternalFilesDir(
					Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/vic/download/themecall/";

		} catch (Exception e) {
			// getExternalFilesDir can return null when external storage is unavailable, and the
			// resulting exception lands here. The code then falls back to public storage paths,
			// and themeCallPath keeps its previous value.
			e.printStackTrace();
			dataPath = Environment.getExternalStorageDirectory().getPath()
					+ "/vic/data/";
			videoPath = Environment.getExternalStorageDirectory().getPath()
					+ "/vic/download/video/";
			categoryPath = Environment.getExternalStorageDirectory().getPath()
					+ "/vic/download/category/";
		}

		Log.d("bobowa", "videoSavePath=" + videoPath);

	}

	/**
	 * Support needs API 23 or higher and a marker file whose content is exactly "1". A missing
	 * file (null) or any other content gives false. The result is also cached in inCallSupported.
	 */
	public static boolean checkInCallSupported(Context context) {
		if (Build.VERSION.SDK_INT < 23) {
			inCallSupported = false;
		} else {
			String info = RingUtil.readFile(context, "haveincall.txt");
			Log.d("bobowa", "haveincall==" + info);
			if (info == null || !info.equals("1")) {
				inCallSupported = false;
			} else {
				inCallSupported = true;
			}
		}
		return inCallSupported;
	}

	/**
	 * Writes the marker that checkInCallSupported looks for, so later checks on API 23+ return
	 * true.
	 */
	public static void markInCallSupported(Context context) {
		RingUtil.writeFile(context, "haveincall.txt", "1");
	}

	/**
	 * 从数据库加载好友铃声设置
	 * 
	 * @param context
	 */
	public static void loadRingItems(Context context) {
		// On any failure the previous ringItems list is kept, so a database error leaves old or
		// empty data in memory without any signal.
		try {
			FriendSettingDao fsd = new FriendSettingDao(new DbHelper(context));
			ringItems = fsd.findAll();
			fsd.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 加载默认铃声视频数据
	 * 
	 * @param prefers
	 */
	public static void loadDefaultRing(SharedPreferences prefers) {
		// Each preference falls back to built-in defaults. On a fresh install the ring is type 1
		// (DIY) with id 0 and empty picture and video URLs.
		try {
			String name = prefers.getString(KEY_RING_NAME, DEFAULT_VIDEO_NAME);
			String author = prefers.getString(KEY_RING_AUTHOR, "默认");
			String time = prefers.getString(KEY_RING_TIME, "23s");
			String size = prefers.getString(KEY_RING_SIZE, "3.38M");
			String cover = prefers.getString(KEY_RING_BIG_PIC, "");
			String cover_small = prefers.getString(KEY_RING_PIC, "");
			String video = prefers.getString(KEY_RING_VIDEO_URL, "");
			int type = prefers.getInt(KEY_RING_TYPE, 1);
			int id = prefers.getInt(KEY_RING_ID, 0);
			defaultRing = new VideoInfo();
			defaultRing.setId(id);
			defaultRing.setVideoTime(time);
			defaultRing.setVideoName(name);
			defaultRing.setVideoAuthor(author);
			defaultRing.setVideoSize(size);
			defaultRing.setPicUrl(cover_small);
			defaultRing.setPicUrlBig(cover);
			defaultRing.setNetUrl(video);
			defaultRing.setType(type);
			// Only DIY rings (type 1) carry local paths. The default video path is videoPath plus
			// NO_PLAY_VIDEO_NAME, and the thumbnail default is derived from that video path
			// through AppUtils.buildLocalPath.
			if (type == 1) {
				String diyVideoPath = prefers.getString(KEY_DIY_VIDEO_PATH,
						RingManager.videoPath + NO_PLAY_VIDEO_NAME);
				String diyThumbPath = prefers.getString(KEY_DIY_PIC_PATH,
						AppUtils.buildLocalPath(diyVideoPath));
				defaultRing.setDiyThumbPath(diyThumbPath);
				defaultRing.setDiyVideoPath(diyVideoPath);
				Log.v("getPlayUrl", "loadDefaultRing:" + diyVideoPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置默认铃声，同步设置到数据库
	 * 
	 * @param context
	 * @param video
	 */
	public static void saveDefaultRing(Context context, VideoInfo video) {
		try {
			// MODE_MULTI_PROCESS lets other processes that open the "linggan" preferences pick up
			// these keys, which loadDefaultRing reads back.
			SharedPreferences prefers = context.getSharedPreferences("linggan",
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefers.edit();
			editor.putString(KEY_RING_NAME, video.getVideoName());
			editor.putString(KEY_RING_AUTHOR, video.getVideoAuthor());
			editor.putString(KEY_RING_TIME, video.getVideoTime());
			editor.putString(KEY_RING_SIZE, video.getVideoSize());
			editor.putString(KEY_RING_BIG_PIC, video.getPicUrlBig());
			editor.putString(KEY_RING_PIC, video.getPicUrl());
			editor.putInt(KEY_RING_ID, video.getId());
			editor.putString(KEY_RING_VIDEO_URL, video.getNetUrl());
			editor.putInt(KEY_RING_TYPE, video.getType());
			// DIY paths are written only for type 1, so switching to a non-DIY ring leaves the
			// previous DIY path keys in place.
			if (video.getType() == 1) {
				editor.putString(KEY_DIY_PIC_PATH, video.getDiyThumbPath());
				editor.putString(KEY_DIY_VIDEO_PATH, video.getDiyVideoPath());
				Log.v("getPlayUrl", "setDefaultRing:" + video.getDiyVideoPath());
			}
			// commit writes synchronously before defaultRing is replaced and the ring is pushed to
			// the SDK or the system.
			editor.commit();
			defaultRing = video;
			// With the SDK installed, the bridge takes over and the local config table and system
			// ringtone are not touched here.
			if (LingGanSdkBridge.isSdkInstalled(context)) {
				LingGanSdkBridge.setDefaultVideoRing(context, video);
			} else {
				try {
					// The config row stores the video id through setVibrateMode, plus the local
					// item path and name. Failures here are swallowed so that the system ringtone
					// is still set.
					ConfigDao cDao = new ConfigDao(new DbHelper(context));
					LgConfig config = cDao.getConfig();
					config.setVibrateMode(video.getId());
					config.setDefaultRingPath(AppUtils.getItemPath(video));
					config.setDefaultRingName(video.getVideoName());
					cDao.updateConfig(config);
					cDao.close();
				} catch (Exception e2) {
				}				
				RingUtil.setSystemRingtone(context, video);
			}
			// The listener fires on both the SDK and the local path, after all storage writes, and
			// receives the new defaultRing.
			if (changeListener != null)
				changeListener.onDefaultRing(defaultRing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置默认铃声，同步设置到数据库
	 * 
	 * @param context
	 * @param video
	 */
	public static void saveDefaultRingWithFlag(Context context,
			VideoInfo video, boolean setSysRing) {
		try {
			SharedPreferences prefers = context.getSharedPreferences("linggan",
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefers.edit();
			editor.putString(KEY_RING_NAME, video.getVideoName());
			editor.putString(KEY_RING_AUTHOR, video.getVideoAuthor());
			editor.putString(KEY_RING_TIME, video.getVideoTime());
			editor.putString(KEY_RING_SIZE, video.getVideoSize());
			editor.putString(KEY_RING_BIG_PIC, video.getPicUrlBig());
			editor.putString(KEY_RING_PIC, video.getPicUrl());
			editor.putInt(KEY_RING_ID, video.getId());
			editor.putString(KEY_RING_VIDEO_URL, video.getNetUrl());
			editor.putInt(KEY_RING_TYPE, video.getType());
			if (video.getType() == 1) {
				editor.putString(KEY_DIY_PIC_PATH, video.getDiyThumbPath());
				editor.putString(KEY_DIY_VIDEO_PATH, video.getDiyVideoPath());
				Log.v("getPlayUrl", "setDefaultRing:" + video.getDiyVideoPath());
			}
			editor.commit();
			defaultRing = video;
			if (LingGanSdkBridge.isSdkInstalled(context)) {
				LingGanSdkBridge.setDefaultVideoRing(context, video);
			} else {
				try {
					ConfigDao cDao = new ConfigDao(new DbHelper(context));
					LgConfig config = cDao.getConfig();
					config.setVibrateMode(video.getId());
					config.setDefaultRingPath(AppUtils.getItemPath(video));
					config.setDefaultRingName(video.getVideoName());
					cDao.updateConfig(config);
					cDao.close();
				} catch (Exception e2) {
				}				
				
				// When false, only preferences, memory and the config table change, and the device
				// ringtone stays as it was.
				if (setSysRing)
					RingUtil.setSystemRingtone(context, video);
			}
			if (changeListener != null)
				changeListener.onDefaultRing(defaultRing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear search returning the first entry whose friend name equals the given name, or null.
	 * Each element's friend name is dereferenced, so a null name inside the list throws.
	 */
	public static LgFriendSetting findRingItem(String name) {
		for (int i = 0; i < ringItems.size(); i++) {
			if (ringItems.get(i).getFriendName().equals(name))
				return ringItems.get(i);
		}
		return null;
	}
	/**
	 * Positions at or past the list size are ignored. A negative position makes get throw, and the
	 * outer catch absorbs it.
	 */
	public  static void removeRingItem(Context context, int position){
		try {
			if( position < ringItems.size() ){
				LgFriendSetting item = ringItems.get(position);
				// The memory entry is removed before the database delete, so a database failure
				// leaves memory and storage out of step.
				ringItems.remove(position);
				try{
					FriendSettingDao fsd = new FriendSettingDao(new DbHelper(context));
					fsd.delete(item.getFriendName());
					fsd.close();
					// Uses the application context and the removed item's stored path to clear
					// that contact's ringtone.
					RingUtil.clearContactRingtone(context.getApplicationContext(), item.getFriendName(), item.getRingVideoPath());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前是否已设置过铃声
	 * 
	 * @param v
	 * @return
	 */
	public static boolean containsRingItem(VideoInfo v) {
		// DIY rings (type 1) match on local video path against each entry's ring path, and other
		// rings match on video id. For example, a type-0 video with id 7 matches any entry whose
		// ring video id is 7.
		if (v == null)
			return false;
		for (int i = 0; i < ringItems.size(); i++) {
			LgFriendSetting item = ringItems.get(i);
			if (v.getType() == 1) {
				if (v.getDiyVideoPath().equals(item.getRingVideoPath())) {
					return true;
				}
			} else {
				if (item.getRingVideoId() == v.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 添加好友铃声设置，同步至数据库
	 * 
	 * @param context
	 * @param friendName
	 * @param v
	 * @return
	 */
	public static boolean addRingItem(Context context, String friendName,
			VideoInfo v) {
		// Replaces any existing entry for the friend. If none exists, old is null, and removing
		// null from the list changes nothing unless the list holds a null element.
		LgFriendSetting old = findRingItem(friendName);
		ringItems.remove(old);
		LgFriendSetting item = new LgFriendSetting();
		item.setFriendName(friendName);
		item.setRingVideoId(v.getId());
		item.setRingVideoName(v.getVideoName());
		item.setRingVideoPath(AppUtils.getItemPath(v));
		ringItems.add(item);
		// With the SDK installed, the bridge's result is returned directly, and no database write,
		// contact ringtone or listener callback happens here.
		if (LingGanSdkBridge.isSdkInstalled(context)) {
			return LingGanSdkBridge.setFriendVideoRing(context, friendName, v);
		}
		try {
			FriendSettingDao sdao = new FriendSettingDao(new DbHelper(context));
			LgFriendSetting f = sdao.findByFriendName(friendName);
			// Updates only the ring fields of an existing row. A new row also receives the fixed
			// call-video values 1, "name" and "path" before it is inserted.
			if (f != null) {
				f.setRingVideoId(v.getId());
				f.setRingVideoPath(AppUtils.getItemPath(v));
				f.setRingVideoName(v.getVideoName());
				sdao.update(f);
			} else {
				f = new LgFriendSetting();
				f.setRingVideoId(v.getId());
				f.setRingVideoPath(AppUtils.getItemPath(v));
				f.setRingVideoName(v.getVideoName());
				f.setCallVideoId(1);
				f.setCallVideoName("name");
				f.setCallVideoPath("path");

				f.setFriendName(friendName);
				sdao.insert(f);
			}
			sdao.close();
		} catch (Exception e) {
		}
		// Runs even when the database step threw, because that exception is swallowed, and the
		// method then returns true regardless.
		RingUtil.setContactRingtone(context, friendName, v);
		if (changeListener != null)
			changeListener.onRingAdded(friendName, v);
		return true;
	}

	/**
	 * 添加好友铃声设置，同步至数据库
	 * 
	 * @param context
	 * @param friendName
	 * @param v
	 * @return
	 */
	public static boolean addRingItemWithFlag(Context context,
			String friendName, VideoInfo v, boolean setSysRing) {
		LgFriendSetting old = findRingItem(friendName);
		ringItems.remove(old);
		LgFriendSetting item = new LgFriendSetting();
		item.setFriendName(friendName);
		item.setRingVideoId(v.getId());
		item.setRingVideoName(v.getVideoName());
		item.setRingVideoPath(AppUtils.getItemPath(v));
		ringItems.add(item);
		if (LingGanSdkBridge.isSdkInstalled(context)) {
			return LingGanSdkBridge.setFriendVideoRing(context, friendName, v);
		}
		try {
			FriendSettingDao sdao = new FriendSettingDao(new DbHelper(context));
			LgFriendSetting f = sdao.findByFriendName(friendName);
			if (f != null) {
				f.setRingVideoId(v.getId());
				f.setRingVideoPath(AppUtils.getItemPath(v));
				f.setRingVideoName(v.getVideoName());
				sdao.update(f);
			} else {
				f = new LgFriendSetting();
				f.setRingVideoId(v.getId());
				f.setRingVideoPath(AppUtils.getItemPath(v));
				f.setRingVideoName(v.getVideoName());
				f.setCallVideoId(1);
				f.setCallVideoName("name");
				f.setCallVideoPath("path");

				f.setFriendName(friendName);
				sdao.insert(f);
			}
			sdao.close();
		} catch (Exception e) {
		}
		if (setSysRing)
			RingUtil.setContactRingtone(context, friendName, v);
		if (changeListener != null)
			changeListener.onRingAdded(friendName, v);
		return true;
	}

	/**
	 * Each listener slot holds one listener, so a later setter call replaces the earlier one, and
	 * passing null disables its callbacks.
	 */
	public static void setChangeListener(ChangeListener listener) {
		changeListener = listener;
	}

	public static void setCallStateListener(CallStateListener callStateListener) {
		RingManager.callStateListener = callStateListener;
	}

	public static void setAarListener(AarListener aarListener) {
		RingManager.aarListener = aarListener;
	}

	public static void setSimpleListener(SimpleListener simpleListener) {
		RingManager.simpleListener = simpleListener;
	}

	public static void setPathListener(PathListener listener) {
		RingManager.pathListener = listener;
	}

	public static ChangeListener changeListener;
	private static CallStateListener callStateListener;
	private static AarListener aarListener;
	private static SimpleListener simpleListener;
	private static PathListener pathListener;

	/**
	 * Starts NotificationTimerService with an explicit intent for the given context.
	 */
	public static void startNotificationService(Context context) {
		context.startService(new Intent(context,
				NotificationTimerService.class));
	}

	/**
	 * 保存主题模式
	 * 
	 * @param context
	 * @param inactive
	 */
	public static void saveThemeMode(Context context, int inactive, String tag) {
		Log.d("bobowa", "setThemeMode =" + inactive);
		try {
			ConfigDao cDao = new ConfigDao(new DbHelper(context));
			LgConfig config = cDao.getConfig();
			config.setCallVolume(inactive);
			config.setLgTag(tag);
			cDao.updateConfig(config);
			cDao.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户等级
	 * 
	 * @param context
	 * @return
	 */
	public static int getUserLevel(Context context) {
		// Returns 0 when the config cannot be read. Otherwise it returns the call-volume column
		// last written by saveThemeMode.
		int level = 0;
		try {
			ConfigDao cDao = new ConfigDao(new DbHelper(context));
			LgConfig conf = cDao.getConfig();
			cDao.close();
			level = conf.getCallVolume();
		} catch (Exception e) {
			Log.d("bobowa", "loadUser    e" + e);
		}
		return level;
	}
	/**
	 * 获取铃声模式
	 * 
	 * @param context
	 * @return
	 */
	public static int getUserStyle(Context context) {
		// Falls back to 5 if the database access or getRingStyle throws, and otherwise returns the
		// style stored by saveRingStyle.
		int level = 5;
		try {
			ConfigDao cDao = new ConfigDao(new DbHelper(context));
			LgConfig conf = cDao.getConfig();
			cDao.close();
			  level = conf.getRingStyle();
		} catch (Exception e) {
			Log.d("bobowa", "loadUser    e" + e);
		}
		return level;
	}

	/**
	 * 保存铃声模式
	 * 
	 * @param context
	 * @param inactive
	 */
	public static void saveRingStyle(Context context, int inactive) {
		try {
			ConfigDao cDao = new ConfigDao(new DbHelper(context));
			LgConfig config = cDao.getConfig();
			config.setRingStyle(inactive);
			cDao.updateConfig(config);
			cDao.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The notify and fire methods do nothing when their listener is unset, so callers need no null
	 * check.
	 */
	public static void fireSimpleListener() {
		if (simpleListener != null)
			simpleListener.onCallback();
	}

	public static void notifyCallStart() {
		if (callStateListener != null) {
			callStateListener.onStart();
		}
	}

	public static void notifyPathChanged(String path) {
		if (pathListener != null) {
			pathListener.onPathChanged(path);
		}
	}
	
	/**
	 * 获取号码（本机号码）
	 * 
	 * @param context
	 */
	@SuppressLint("MissingPermission")
	public static String getCarrierNumber(Context context) {

		String number = "";
		
		TelecomManager tm = (TelecomManager) context
				.getSystemService(Context.TELECOM_SERVICE);
		if (tm == null) {
			return "";
		}
		List<PhoneAccountHandle> callCapablePhoneAccounts = tm
				.getCallCapablePhoneAccounts();
		if (callCapablePhoneAccounts == null) {
			return "";
		}
		for (int i = 0; i < callCapablePhoneAccounts.size(); i++) {
			PhoneAccountHandle handle = callCapablePhoneAccounts.get(i);
			PhoneAccount pa = tm.getPhoneAccount(handle);
			if (pa == null || pa.getAddress() == null)
				continue;
			Log.d("bobowa",
					"pa.getAddress().toString()=="
							+ pa.getAddress().toString());
			String address = pa.getAddress().toString();
			if (address != null && address.length() > 4) {
				// The prefix tests are disjoint: "%2B852", "%2B853" and "%2B886" do not start with
				// "%2B86", so the check order does not change the result.
				if (address.startsWith("tel:%2B86")) {
					return address.replace("tel:%2B86", "");
				} else if (address.startsWith("tel:%2B852")) {
					return address.replace("tel:%2B852", "");
				} else if (address.startsWith("tel:%2B853")) {
					return address.replace("tel:%2B853", "");
				} else if (address.startsWith("tel:%2B886")) {
					return address.replace("tel:%2B886", "");
				}
			}
		}
		return number;
	}

	public static void notifyCallStop() {
		if (callStateListener != null) {
			callStateListener.onStop();
		}
	}

	/**
	 * Logs every argument and then forwards them unchanged to the registered AarListener, if there
	 * is one.
	 */
	public static void notifyAarEvent(String actionString,
			String DataString, String mimetype,
			String uriString, int extraInt) {
		Log.d("bobowa", "aar中="+actionString);
		Log.d("bobowa", "aar中="+DataString);
		Log.d("bobowa", "aar中="+mimetype);
		Log.d("bobowa", "aar中="+uriString);
		Log.d("bobowa", "aar中wannwanawn="+extraInt);
		if (aarListener != null) {
			aarListener.onAarEvent(actionString, DataString, mimetype,
					uriString, extraInt);
		}
	}

	/**
	 * Receives completed changes from the save and add methods. onRingAdded fires only on the path
	 * without the SDK.
	 */
	public interface ChangeListener {
		void onDefaultRing(VideoInfo video);

		void onRingAdded(String friendName, VideoInfo video);
	}

	public interface AarListener {
		void onAarEvent(String actionString, String dataString
				, String mimetype, String uriString, int extraInt);
	}

	public interface PathListener {
		void onPathChanged(String path);
	}

	public interface CallStateListener {
		void onStart();

		void onStop();
	}

	public interface SimpleListener {
		void onCallback();
	}

}
