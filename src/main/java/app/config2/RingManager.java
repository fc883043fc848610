/*
 * Holds the app's process-wide state in static fields and static methods: storage paths, the
 * stored login user, the default ring, DIY entries kept as numbered SharedPreferences slots, and
 * server-backed lists (downloads, collects, uploads, follows, liked ids, hot users, home data).
 * initApp restores state from preferences, starts an anonymous-login thread and a background check
 * of the phone-head database. loadServerData and initUserData2 then fill the lists through
 * ServerApi calls whose JSON responses count as good only when "r" is 1, with the payload under
 * "d". UI parts register one callback of each kind through setters, and the notify methods forward
 * to whichever is set, doing nothing when none is. initStoragePaths must run before anything
 * builds paths from dataDir or videoDownloadDir, or those paths start with "null".
 */
package app.config2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.RingUtil;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.paper.SetPaperService;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ResultCallback;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.util.ZipUtils;

import app.analytics.events.UmengEvents;
import app.model.ServerApi;
import app.model.data.channel.BannerData;
import app.model.data.channelext.SpecialTopicResponse;
import app.model.data.download.SoftVersionData;
import app.model.data.indexed.UserRingListData;
import app.model.data.playlist.RingListData;
import app.model3.AccountProfile;
import app.model3.LoginUser;
import app.parser.EntryParser;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingManager {

    public static boolean ready = false;

    public static int versionNum = 0;

    public static boolean isSyncing = false;
    public static boolean isInCall = false;

    public static int sortOrder = 0;
    /**
     * Filled by loadSoftVersion; while null, or when it has no record, hasNewVersion reports no
     * update.
     */
    public static SoftVersionData softVersionData;
    public static String cachePath;
    private static String currentRingId;

    public static boolean hasDiy = false;

    public static String categoryDir;
    public static String downloadDir;
    public static String adDir;


    private static String currentVideoPath;
    /**
     * Single listener fired by notifyRefresh; setRefreshCallback replaces any earlier one.
     */
    public interface RefreshCallback {
        void refresh();
    }
    public interface RingCallback {
        void onSelect(VideoInfo ringItem);
    }
    /**
     * Run by runActionCallback once registered through setActionCallback.
     */
    public interface ActionCallback {
        void perform();
    }
    /**
     * onDiyAdded comes from addDownload with the new item, onLikeAdded from addToLikeList,
     * onCollectCleared from removeCollect, onDownloadRemoved from removeDownload, onDiyRefresh
     * from notifyDiyUpdated, onPrepare from saveDiyList, and onStatsRefresh from setGoldNum.
     * initUserData2 and clearUserData pass null to onDiyAdded and onLikeAdded as a reload signal
     * rather than a single item, so implementations must accept null.
     */
    public interface DiyListener {
        void onDiyAdded(VideoInfo item);
        void onDiyUpdated(String name, VideoInfo item);
        void onDiyRemoved(String name);

        void onLikeAdded(VideoInfo item);
        void onLikeRemoved(VideoInfo item);

        void onDiyRefresh();

        void onPrepare();

        void onCollectCleared();

        void onDownloadRemoved();

        void onStatsRefresh();
    }

    /**
     * notEmpty is false when a fetched page held no items, and true after items were merged into a
     * list or downloadList was changed.
     */
    public interface ListCallback {
        void onListChanged(boolean notEmpty);
    }



    /**
     * Set by initStoragePaths; every directory string there ends in "/" so file names can be
     * appended directly.
     */
    public static String videoDownloadDir;
    public static String musicDownloadDir;



    /**
     * Rebuilt by loadDefaultRing; isDefaultRing reads it without a null check, so loadDefaultRing
     * must have run first.
     */
    public static VideoInfo defaultRing;
    public static RingCallback ringCallback;
    public static String dataDir;

    public static int pageIndex = 0;
    public static int listOffset;
    public static int tabIndex;


    /**
     * Preference keys for the fields of defaultRing: loadDefaultRing reads them and
     * clearDefaultRing removes them.
     */
    private static final String DEFAULT_RING_NAME = "default_ring_name";
    private static final String DEFAULT_RING_AUTHOR = "default_ring_author";
    private static final String DEFAULT_RING_TIME = "default_ring_time";
    private static final String DEFAULT_RING_SIZE = "default_ring_size";
    private static final String DEFAULT_RING_PIC = "default_ring_pic";
    private static final String DEFAULT_RING_BIG_PIC = "default_ring_big_pic";
    private static final String DEFAULT_RING_VIDEO_URL = "default_ring_video_url";
    private static final String DEFAULT_RING_TYPE = "default_ring_type";
    private static final String DEFAULT_RING_ID = "default_ring_id";

    /**
     * Read only when the stored default ring has type 1, a DIY entry.
     */
    private static final String DEFAULT_DIY_VIDEO_PATH = "deault_ring_diy_video_path";
    private static final String DEFAULT_DIY_PIC_PATH = "deault_ring_diy_pic_path";

    /**
     * DIY entries are stored as numbered slots: a key prefix plus a 1-based index, e.g.
     * "DiyVideoName-3" for the third slot, with the slot count under DIY_COUNT_KEY. loadDiyList
     * and removeDiyName spell the count key as the literal "DiyCount-", which is the same string.
     */
    private static final String DIY_COUNT_KEY = "DiyCount-";
    private static final String DIY_VIDEO_NAME_KEY = "DiyVideoName-";
    private static final String DIY_VIDEO_PATH_KEY = "DiyVideoPath-";
    /**
     * Prefix for a slot's thumbnail path. saveDiy and saveDiyList write under it and loadDiyList
     * reads it back, so changing it orphans thumbnails that are already stored.
     */
    private static final String DIY_PIC_KEY = " -";

    private static final String DIY_VIDEO_AUTHOR_KEY = "DiyVideoAuthor-";
    private static final String DIY_VIDEO_TIME_KEY = "DiyVideoTime-";
    private static final String DIY_FILE_SIZE_KEY = "DiyFileSize-";
    private static final String DIY_PASSED_KEY = "DiyPassed-";


    /**
     * One listener of each kind is held: a setter replaces the previous one, and setting null
     * silences that kind of event.
     */
    private static DiyListener diyListener;
    private static RefreshCallback refreshCallback;
    private static ListCallback listCallback;
    /**
     * Loaded as true when the "First" preference is absent; saveUserInfo writes it back.
     */
    public static boolean isFirstLaunch;


    /**
     * Created by loadUserState from stored values. Its isLogin flag decides whether the per-user
     * server loaders do anything.
     */
    public static LoginUser loginUser;

    /**
     * Server-side id taken from field "a" of anonymousLogin's response and 0 until then; persisted
     * under "userId" by saveUserInfo.
     */
    public static int userId;
    public static String appVersionName;
    public static String channelId;

    static {
        // Runs when the class is first loaded, so UIApplication.instance must already be set. It
        // reads the package versionName and the UMENG_CHANNEL meta-data value, which
        // anonymousLogin and addDownload send to the server.
        try {
            ApplicationInfo appInfo = UIApplication.instance.getPackageManager()
                    .getApplicationInfo(UIApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
            appVersionName = UIApplication.instance.getPackageManager().getPackageInfo(UIApplication.instance.getPackageName(), 0).versionName;
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Style id obtained from getUserStyle of the config-package RingManager in loadUserState, and
     * handed back to it by saveUserInfo.
     */
    public static int appId;
    public static boolean isNewVersion;



    private static SearchCallback searchCallback;

    /**
     * Updated from the server by loadGoldNum or locally by setGoldNum; both then tell
     * goldCallback.
     */
    public static int goldNum = 0;

    /**
     * Collected items. loadLikeList2 fills it page by page (50 per page, likePage counting fetched
     * pages), and addToLikeList and removeCollect change it; contains and remove rely on
     * VideoInfo.equals.
     */
    public static LinkedList<VideoInfo> likeList = new LinkedList<VideoInfo>();
    public static int likePage = 0;

    public static int downloadPage = 0;
    /**
     * Backs the my-rings pages. Changes go through changeDownloadList so that they land on the
     * main thread; downloadPage counts the fetched pages of 50.
     */
    public static LinkedList<VideoInfo> downloadList = new LinkedList<VideoInfo>();

    /**
     * Ids the user has liked. isLiked queries it by boxed Integer equality, and loadLikedIds
     * appends ids that aren't held yet.
     */
    public static LinkedList<Integer> likedIds = new LinkedList<Integer>();

    /**
     * Uploads shown for the user, filled by loadMyUploadList with uploadPage as its page counter.
     */
    public static LinkedList<VideoInfo> uploadedList = new LinkedList<VideoInfo>();
    public static int uploadPage = 0;
    /**
     * Top list for the home page: loadTopList clears and refills it, and resetSearch clears it.
     */
    public static LinkedList<VideoInfo> homeList = new LinkedList<VideoInfo>();
    /**
     * The user's uploads, fetched at most once per clock hour by loadUserUploadList.
     * isDiyNameExists matches DIY names against it, which lets loadDiyList mark those entries as
     * passed.
     */
    private static List<VideoInfo> userUploadList = new LinkedList<VideoInfo>();

    private static GoldCallback goldCallback;
    private static RingListCallback ringListCallback;
    private static DownloadCallback downloadCallback;
    private static UploadCallback uploadCallback;
    private static NameCallback nameCallback;
    public static int counter = 0;

    public static boolean isOnline = false;


    private static RingStateCallback ringStateCallback;

    private static PageCallback pageCallback;
    private static DownloadStateCallback downloadStateCallback;

    private static TipsCallback tipsCallback;

    public static LinkedList<VideoInfo> recentList = new LinkedList<VideoInfo>();

    /**
     * Name loadDefaultRing uses when no default ring name is stored.
     */
    public static final String DEFAULT_NAME_FALLBACK = "未设置";
    /**
     * File name under videoDownloadDir used as the default ring's video path when a type-1 default
     * has no stored path.
     */
    public static final String FALLBACK_VIDEO_FILE = "不播放视频了.mp4";

    public static void reset(){

    }
    public static void setRingCallback(RingCallback callback) {
    }
    /**
     * Loaded as "" when absent and saved by saveUserInfo.
     */
    public static String phoneNumber;
    public static void setGoldCallback(GoldCallback callback) {
        goldCallback = callback;
    }
    /**
     * Rebuilds DIY entries from slots, walking from the highest slot down to 1, so the most
     * recently appended slot comes first. Example: a count of 3 with slot 2's name blanked returns
     * the entries from slots 3 and 1, in that order. Any exception is printed, and the entries
     * gathered so far are returned.
     */
    public static List<VideoInfo> loadDiyList() {
        List<VideoInfo> diyList = new LinkedList<VideoInfo>();
        try {
            SharedPreferences pref = MiscUtils.getPreferences();
            SharedPreferences.Editor editor = pref.edit();
            int diyNum = pref.getInt("DiyCount-", 0);
            Log.d("bobowa", "diyNum==" + diyNum);
            for (int i = diyNum; i > 0 ; i--) {
                String classify = pref.getString(DIY_VIDEO_NAME_KEY + i, "");
                String auth = pref.getString(DIY_VIDEO_AUTHOR_KEY + i, "");
                String time = pref.getString(DIY_VIDEO_TIME_KEY + i, "");
                String disThumPath = pref.getString(DIY_VIDEO_PATH_KEY + i, "");
                String disVideoPath = pref.getString(DIY_PIC_KEY + i, "");
                long size = pref.getLong(DIY_FILE_SIZE_KEY + i, 0);
                boolean isPass = pref.getBoolean(DIY_PASSED_KEY + i, false);
                VideoInfo item = new VideoInfo();
                item.setVideoAuthor(auth);
                item.setFileSize(size);
                item.setVideoName(classify);
                item.setPassed(isPass);
                item.setVideoTime(time);
                // Type 1 marks a DIY entry; isDefaultRing compares such entries by video path
                // instead of by id.
                item.setType(1);
                item.setDiyVideoPath(disThumPath);
                item.setDiyThumbPath(disVideoPath);
                Log.v("getPlayUrl", "loadDiyData");
                // The passed flag is only raised here: a stored true is kept even when no upload
                // matches the name any more.
                if(isDiyNameExists(classify)) {
                    editor.putBoolean(DIY_PASSED_KEY + i, true);
                    item.setPassed(true);
                }
                // Duplicates are detected by VideoInfo.equals, and the first one read, from the
                // higher slot, wins. The empty-name test drops slots blanked by removeDiyName and
                // slots that were never written.
                if(!diyList.contains(item) && !"".equals(item.getVideoName())) {
                    Log.d("bobowa","i="+i);
                    Log.d("bobowa","adddiy="+item.getVideoName());
                    diyList.add(item);
                }
            }
            // A single commit covers every passed flag raised in the loop; it runs even when
            // nothing changed.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diyList;
    }
    public static SpecialTopicResponse homeData;
    public static BannerData searchData = null;
    /**
     * Fetches the next page of 50 downloads for the logged-in user, and does nothing when nobody
     * is logged in or "r" is not 1. A null or empty page tells listCallback false and leaves
     * downloadPage alone, so the next call asks for the same page again.
     */
    public static void loadMyDownloadList() {
        if(loginUser == null || !loginUser.isLogin()) return;
        JSONObject jsonObject = ServerApi.getInstance().getUserContent(loginUser.getOpenid(),"TYPE_DOWNLOAD",downloadPage,50);
        if(jsonObject != null) {
            try {
                if(jsonObject.getInt("r") != 1) {
                    return;
                }
                // Final so that the posted Runnable can read the items after this method has
                // returned.
                final LinkedList<VideoInfo> items = EntryParser.parseEntryList(jsonObject.getJSONArray("d"));
                if(items == null || items.size() == 0) {
                    notifyListChanged(false);
                    return;
                }
                changeDownloadList(new Runnable() {
                    @Override
                    public void run() {
                        for(VideoInfo item : items) {
                            if(!downloadList.contains(item))
                                downloadList.add(item);
                        }
                        Log.d("bobowa", "myDownloadList.size===" + downloadList.size());
                    }
                });
                // Advances as soon as the merge is posted, so downloadList may not hold the new
                // items yet when this method returns.
                downloadPage++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same paging as loadMyDownloadList, but for collected items in likeList. The merge happens on
     * the calling thread, and listCallback is told true afterwards.
     */
    public static void loadLikeList2() {
        Log.d("bobowa", "loadLikeList()");
        if (loginUser == null || !loginUser.isLogin()) {
            Log.d("bobowa", "loadLikeList()   return");
            return;
        }
        JSONObject jsonObject = ServerApi.getInstance().getUserContent(loginUser.getOpenid(),"TYPE_COLLECT",likePage,50);
        Log.d("bobowa", "loadLikeList   jsonObject===" + jsonObject);
        if (jsonObject != null) {
            try {
                if (jsonObject.getInt("r") != 1) {
                    return;
                }
                LinkedList<VideoInfo> items = EntryParser.parseEntryList(jsonObject.getJSONArray("d"));
                if(items == null || items.size() == 0) {
                    notifyListChanged(false);
                    return;
                }

                for(VideoInfo item : items) {
                    if(!likeList.contains(item))
                        likeList.add(item);
                }
                Log.d("bobowa", "myLikeList.size===" + likeList.size());
                likePage++;
                notifyListChanged(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isAppStarted = true;
    /** Set once AppUtils.clearNullContactRings has started its pass in this process. */
    public static boolean tipsShown = false;
    public static boolean ignoreNextResume = false;

    public static void runActionCallback() {
        if(actionCallback != null)
            actionCallback.perform();
    }

    /**
     * Appends to followList without clearing it first, skipping accounts already followed. Only
     * clearUserData empties the list.
     */
    public static void loadFollowList() {
        if(loginUser == null || !loginUser.isLogin()) return;
        JSONObject jsonObject = ServerApi.getInstance().getUserFollows(loginUser.getOpenid());
        if(jsonObject != null) {
            try {
                if(jsonObject.getInt("r") != 1) {
                    return;
                }

                JSONArray array = jsonObject.getJSONArray("d");
                for(int i = 0;i < array.length();i++) {
                    // Fields "a" to "i" are required. A missing one throws JSONException, which
                    // ends the whole loop and keeps the accounts added before it.
                    JSONObject object = array.getJSONObject(i);
                    AccountProfile item = new AccountProfile();
                    item.setAccountId(object.getString("a"));
                    item.setPhone(object.getString("b"));
                    item.setEmail(object.getString("c"));
                    item.setAvatar(object.getString("d"));
                    item.setNickname(object.getString("e"));
                    item.setCity(object.getString("f"));
                    item.setProvince(object.getString("g"));
                    item.setCountry(object.getString("h"));
                    item.setScore(object.getInt("i"));

                    // The nested "j" object is optional: if it is absent or incomplete, whatever
                    // was read before the failure is kept and the account is still added.
                    try {
                        JSONObject infoObject = object.getJSONObject("j");
                        item.setLevel(infoObject.getInt("a"));
                        item.setAge(infoObject.getInt("b"));
                    } catch (Exception e) {
                    }
                    // isFollowedUser matches by account id, so calling this loader again does not
                    // duplicate accounts.
                    if(!isFollowedUser(item.getAccountId()))
                        followList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same paging as loadLikeList2, merging into uploadedList on the calling thread and advancing
     * uploadPage.
     */
    public static void loadMyUploadList() {
        if(loginUser == null || !loginUser.isLogin()) return;
        JSONObject jsonObject = ServerApi.getInstance().getUserContent(loginUser.getOpenid(),"TYPE_UPLOAD",uploadPage,50);
        if(jsonObject != null) {
            try {
                if(jsonObject.getInt("r") != 1) {
                    return;
                }
                LinkedList<VideoInfo> items = EntryParser.parseEntryList(jsonObject.getJSONArray("d"));
                if(items == null || items.size() == 0) {
                    notifyListChanged(false);
                    return;
                }

                for(VideoInfo item : items) {
                    if(!uploadedList.contains(item))
                        uploadedList.add(item);
                }
                Log.d("bobowa", "myReviewedList.size===" + uploadedList.size());
                uploadPage++;

                notifyListChanged(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * On a new thread, asks the server for the phone-head database descriptor: "a" is a numeric
     * code, "b" a version string and "c" the download URL. It downloads when phone_head.db is
     * missing under dataDir, or when the code stored under "getUdCaller" by the last download is
     * lower than the server's. Example: stored 3 and server 5 triggers a download, while stored 5
     * and server 5 does not. Exceptions are printed and dropped.
     */
    private static void syncPhoneHeadDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = ServerApi.getInstance().getUdCaller();
                    if(result != null) {
                        if(result.getInt("r") == 1) {
                            JSONObject object = result.getJSONObject("d");
                            int code = object.getInt("a");
                            String version = object.getString("b");
                            String url = object.getString("c");
                            File db=new File(dataDir + "phone_head.db");
                            if (!db.exists()) {
                                downloadHeadDb(code, url, version);
                            }else{
                                SharedPreferences pref = MiscUtils.getPreferences();
                                int nowcode = pref.getInt("getUdCaller", 0);
                                Log.d("bobowa","nowcode="+nowcode);
                                if (nowcode < code) {
                                    RingManager.downloadHeadDb(code, url, version);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * homeList is cleared before the request, so a result whose position is not 1 leaves it empty.
     * Items are copied only when getPosition() returns 1.
     */
    public static void loadTopList() {
        homeList.clear();
        RingListData result = ServerApi.getInstance().getTopSing();
        if(result.getPosition() == 1) {
            List<VideoInfo> items = result.getItems();
            for(VideoInfo item : items) {
                homeList.add(item);
            }
        }
    }

    /**
     * Runs the home loaders in a fixed order, then the per-user loaders when logged in. All the
     * steps share one try block, so an exception in one skips the rest; the elapsed time is logged
     * either way.
     */
    public static void loadServerData() {
        Log.d("bobowa","loadSeverBit start");
        long time = System.currentTimeMillis();
        try {
            loadUserUploadList();
            loadTopList();
            loadHomeData();

            loadHotUsers();

            if(loginUser.isLogin()) {
                initUserData2();
            }
        } catch (Exception e) {
            Log.d("bobowa", "888888888888888eeeeeeeeeeeeee" + e);
            e.printStackTrace();
        }
        Log.d("bobowa","loadSeverBit end" + (System.currentTimeMillis() - time));
    }


    /**
     * When "r" is 1, "d" holds the gold count, which replaces goldNum and is passed to
     * goldCallback. Unlike setGoldNum, this raises no gold tips flag and does not tell
     * diyListener.
     */
    public static void loadGoldNum() {
        if(loginUser == null || !loginUser.isLogin()) return;

        JSONObject jsonObject = ServerApi.getInstance().getUserGold(loginUser.getOpenid());

        if(jsonObject != null) {
            try {
                if(jsonObject.getInt("r") != 1) {
                    return;
                } else {
                    goldNum = jsonObject.getInt("d");
                    Log.d("bobowa", "goldNum=" + goldNum);
                    if(goldCallback != null)
                        goldCallback.onGoldChanged(goldNum);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * hotUserList is replaced on each successful loadHotUsers. followList grows through
     * loadFollowList and addFollow, and shrinks through removeFollow and clearUserData.
     */
    public static List<AccountProfile> hotUserList = new LinkedList<AccountProfile>();
    public static List<AccountProfile> followList = new LinkedList<AccountProfile>();
    /**
     * Needs no login. The list is cleared only after "r" is checked, so a failed response keeps
     * the old list. A JSONException partway through leaves only the accounts parsed before it, and
     * a missing "j" object is tolerated as in loadFollowList.
     */
    public static void loadHotUsers() {
        JSONObject jsonObject = ServerApi.getInstance().getVUserList();
        if(jsonObject != null) {
            try {
                if(jsonObject.getInt("r") != 1) {
                    return;
                }
                hotUserList.clear();
                JSONArray array = jsonObject.getJSONArray("d");
                for(int i = 0;i < array.length();i++) {
                    JSONObject object = array.getJSONObject(i);
                    AccountProfile item = new AccountProfile();
                    item.setAccountId(object.getString("a"));
                    item.setPhone(object.getString("b"));
                    item.setEmail(object.getString("c"));
                    item.setAvatar(object.getString("d"));
                    item.setNickname(object.getString("e"));
                    item.setCity(object.getString("f"));
                    item.setProvince(object.getString("g"));
                    item.setCountry(object.getString("h"));
                    item.setScore(object.getInt("i"));
                    try {
                        JSONObject infoObject = object.getJSONObject("j");
                        item.setLevel(infoObject.getInt("a"));
                        item.setAge(infoObject.getInt("b"));
                    } catch (Exception e) {

                    }

                    hotUserList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throttled by a "dayOfYear_hour" stamp in preferences, e.g. "45_13" for 13:00 on day 45; the
     * request runs only when the current stamp differs from the stored one. The new stamp is
     * committed before the request, so a failed request is not retried until the stamp changes.
     */
    private static void loadUserUploadList() {
        if(loginUser == null || !loginUser.isLogin()) return;
        SharedPreferences pref = MiscUtils.getPreferences();
        String lastCheck = pref.getString("check_day_hour", "");
        String currentHour = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + "_" +  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Log.d("bobowa","lastCheck="+lastCheck + " nowCheck=" + currentHour + " ");
        if(!lastCheck.equals(currentHour)) {
            // at most once per hour
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("check_day_hour", currentHour);
            editor.commit();

            UserRingListData userRingListData = ServerApi.getInstance().getUserUpload(loginUser.getOpenid());
            // userUploadList is replaced only when getPosition() returns 1; otherwise it keeps its
            // previous contents.
            if(userRingListData.getPosition() == 1) {
                userUploadList.clear();
                List<VideoInfo> uploadList = userRingListData.getItems();
                for(VideoInfo item : uploadList) {
                    userUploadList.add(item);
                }
            }
        }

    }

    /**
     * Ids are appended without clearing; an id already held is not added again.
     */
    public static void loadLikedIds() {
        if(loginUser == null || !loginUser.isLogin()) return;
        JSONObject jsonObject = ServerApi.getInstance().getZanList(loginUser.getOpenid(), "res");
        if(jsonObject != null) {
            try {
                if(jsonObject.getInt("r") != 1) {
                    return;
                }
                JSONArray array = jsonObject.getJSONArray("d");
                for(int i = 0;i < array.length(); i++) {
                    // contains boxes the int, so ids are compared by Integer value.
                    if(!likedIds.contains(array.getInt(i)))
                        likedIds.add(array.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * pageCallback.onLoad is triggered after removeCollect drops an item.
     */
    public static void notifyPageRefresh() {
        if(pageCallback != null)
            pageCallback.onLoad();
    }

    /**
     * pageCallback.onSync is triggered after addToLikeList adds an item.
     */
    public static void notifyPageUpdated() {
        if(pageCallback != null)
            pageCallback.onSync();
    }


    /**
     * Reads back the object that saveTopicData wrote under "TopicData"; the cast expects that
     * type.
     */
    public static SpecialTopicResponse getTopicData(){
        return (SpecialTopicResponse) MiscUtils.readObject("TopicData");
    }
    
    /**
     * Writes loginUser's fields under the keys loadUserState reads; intro is stored under
     * "login_user_like", and both sides must keep that pairing. The login flag is not stored,
     * because loadUserState recomputes it from login type and openid. With a null loginUser
     * nothing is put, but commit still runs.
     */
    public static void saveLoginUser() {
        Log.d("bobowa", "saveUser() loginUser=" + loginUser);
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        if(loginUser != null) {
            editor.putString("login_user_nickname", loginUser.getUserName());
            editor.putString("login_user_img", loginUser.getUserImg());
            editor.putInt("login_user_login_type", loginUser.getLoginType());
            editor.putInt("login_user_sex", loginUser.getSex());
            editor.putString("login_user_open_id", loginUser.getOpenid());

            editor.putString("login_user_icon_url", loginUser.getIconUrl());
            editor.putString("login_user_info", loginUser.getInfo());
            editor.putString("login_user_like", loginUser.getIntro());
            editor.putString("login_user_bg_url", loginUser.getBgUrl());
            editor.putString("login_user_birthday", loginUser.getBirthday());
        }

        editor.commit();
    }

    /**
     * On an exception softVersionData keeps its previous value; a successful call replaces it with
     * whatever ServerApi returns.
     */
    public static void loadSoftVersion() {

        try {
            softVersionData = ServerApi.getInstance().getSoftVersion("DT001");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setNameCallback(NameCallback callback) {
        nameCallback = callback;
    }


    public static void setRefreshCallback(RefreshCallback callback) {
        refreshCallback = callback;
    }

    /**
     * true calls onEnable and false calls onDisable; nothing happens when no callback is set.
     */
    public static void notifyRingState(boolean isOk) {
        if(isOk) {
            if(ringStateCallback != null)
                ringStateCallback.onEnable();
        } else {
            if(ringStateCallback != null)
                ringStateCallback.onDisable();
        }
    }

    public static void notifyListChanged(boolean notEmpty) {
        if(listCallback != null)
            listCallback.onListChanged(notEmpty);
    }

    /**
     * The my-rings pages show downloadList itself, so it changes only on the UI thread, and
     * listCallback is told in the same step, before the pages lay out again.
     */
    private static void changeDownloadList(final Runnable change) {
        // A new main-looper Handler is made per call, and changes run in the order they were
        // posted. Callers return before their change runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                change.run();
                notifyListChanged(true);
            }
        });
    }

    /**
     * Persists userId, the first-launch flag and the phone number. With loadConfig true, it then
     * calls init and saveRingStyle on the config-package RingManager with appId; anonymousLogin
     * passes false. Failures are printed, not rethrown.
     */
    public static void saveUserInfo(boolean loadConfig) {
        try {
            SharedPreferences preferences = MiscUtils.getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("userId", userId);
            editor.putBoolean("First", isFirstLaunch);
            editor.putString("PhoneNumber", phoneNumber);
            editor.commit();
            if(loadConfig) {
                com.velrario.app.linggan.config.RingManager.init(UIApplication.instance, appId);
                com.velrario.app.linggan.config.RingManager.saveRingStyle(UIApplication.instance, appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyNameChanged(String name) {
        if(nameCallback != null)
            nameCallback.onName(name);
    }

    /**
     * This and the other set...Tips methods store the flags that hasAnyTips checks.
     */
    public static void setCollectTips(boolean isNew) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("collect_tips", isNew);
        editor.commit();
    }

   /**
    * True only when MiscUtils.getLocalPath returns a path and a file exists there.
    */
   public static boolean isRingFileExists(VideoInfo ringItem) {
        if(ringItem == null) {
            return false;
        }
        String filePath = MiscUtils.getLocalPath(ringItem);
        return (filePath != null && new File(filePath).exists());
    }

    public static boolean loadFlag = false;


    /**
     * On a new thread, sends the subscriber id ("" when null), device id, channel and version name
     * to the server; when "r" is 1, userId is taken from "d"."a". saveUserInfo(false) runs whether
     * or not the login succeeded, so the previous userId is written again on failure. The
     * TelephonyManager getters can throw SecurityException without phone-state permission; the
     * exception is then printed and the save is skipped.
     */
    public static void anonymousLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = UIApplication.instance.getApplicationContext();
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String imsi = telephonyManager.getSubscriberId();
                    if(imsi == null)
                        imsi = "";
                    String imei = telephonyManager.getDeviceId();
                    Log.d("bobowa", "anonyLogin imei=" + imei);
                    JSONObject result = ServerApi.getInstance().anonyLogin(imei, imsi, channelId, appVersionName);
                    if(result != null) {
                        if(result.getInt("r") == 1) {
                            JSONObject object = result.getJSONObject("d");
                            userId = object.getInt("a");
                            Log.d("bobowa", "anonyLogin userId=" + userId);
                        }
                    }
                    saveUserInfo(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    public static int defaultPosition = 1;


    public static boolean isAllowFriendTips() {
        return MiscUtils.getPreferences().getBoolean("allow_friend_tips", false);
    }

    /**
     * Defaults to 1, the value resetSearch restores.
     */
    public static int getBannerPos() {
        return MiscUtils.getPreferences().getInt("banner_pos", 1);
    }

    /**
     * Stores the flag read by getNewVersion and counted in hasAnyTips. It is separate from
     * hasNewVersion, which compares version strings.
     */
    public static void setNewVersion(boolean isNew) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("new_version", isNew);
        editor.commit();
    }

    /**
     * Shows or hides the badge on up to three registered callbacks; unset ones are skipped.
     */
    public static void notifyTipsChanged(boolean hasNew) {
        if(hasNew) {
            if(ringListCallback != null)
                ringListCallback.onShow();

            if(downloadCallback != null)
                downloadCallback.onShow();

            if(uploadCallback != null)
                uploadCallback.onShow();

        } else {
            if(ringListCallback != null)
                ringListCallback.onHide();

            if(downloadCallback != null)
                downloadCallback.onHide();

            if(uploadCallback != null)
                uploadCallback.onHide();
        }
    }

    /**
     * Replaces homeData with the server result. saveTopicData and getTopicData keep a separate
     * persisted copy.
     */
    private static void loadHomeData() {
        homeData = ServerApi.getInstance().getSpecialTopic();
    }
    
    public static void notifyDiyUpdated() {
        if(diyListener != null)
            diyListener.onDiyRefresh();
    }

    public static boolean isHomeRefreshing = false;

    /**
     * Compares the installed versionName with the record title in softVersionData through
     * MiscUtils.compareVersion; a negative result means the server's version is newer and gives
     * true. The local isNewVersion hides the static field of the same name, which this method
     * leaves unchanged.
     */
    public static boolean hasNewVersion() {
        Log.d("bobowa","softVersionResult=="+softVersionData);
        boolean isNewVersion = false;
        if(softVersionData == null || softVersionData.getRecord() == null)
            return isNewVersion;
        String newVersion = softVersionData.getRecord().getTitle();
        Log.d("bobowa", "localVersion==" + appVersionName);
        Log.d("bobowa", "netVersion==" + newVersion);
        int result = MiscUtils.compareVersion(appVersionName, newVersion);
        if(result < 0) {
            isNewVersion = true;
        }

        Log.d("bobowa","hasNewVersion=="+isNewVersion);
        return isNewVersion;
    }

    /**
     * Pushes loginUser to the server and gives its openid to the config-package RingManager, then
     * runs the per-user loaders one after another on the calling thread; each loader checks login
     * itself. Finally, diyListener is told to reload with null items, then onPrepare and
     * onStatsRefresh run.
     */
    public static void initUserData2() {
        Log.d("bobowa","initUserData()");
        if(loginUser != null) {
            ServerApi.getInstance().saveUserInfo(loginUser);
            com.velrario.app.linggan.config.RingManager.setCarrierNumber(loginUser.getOpenid());
        }
        loadMyDownloadList();
        loadLikeList2();
        loadMyUploadList();
        loadGoldNum();
        loadFollowList();
        loadLikedIds();
        if(diyListener != null) {
            diyListener.onDiyAdded(null);
            diyListener.onLikeAdded(null);
            diyListener.onPrepare();
            diyListener.onStatsRefresh();
        }
    }

    /**
     * True when the detected ROM name equals one of three exact lowercase names.
     */
    public static boolean isSpecialBrand() {
        String romName = RomDetector.detectRomName();
        return romName.equals("oppo") || romName.equals("xiaomi") || romName.equals("huawei");
    }

    public static boolean getCollectTips() {
        return MiscUtils.getPreferences().getBoolean("collect_tips", false);
    }

    public static boolean getDiyTips() {
        return MiscUtils.getPreferences().getBoolean("diy_tips", false);
    }
    public static boolean getFriendTips() {
        return MiscUtils.getPreferences().getBoolean("friend_tips", false);
    }

    public static boolean getGoldTips() {
        return MiscUtils.getPreferences().getBoolean("gold_tips", false);
    }
    public static boolean getLocalTips() {
        return MiscUtils.getPreferences().getBoolean("local_tips", false);
    }



    /**
     * True if any of six stored flags is set: collect, diy, friend, local, new-version or gold.
     * Each flag is read from preferences on every call.
     */
    public static boolean hasAnyTips() {
        if (getCollectTips()) {
            return true;
        }
        if (getDiyTips()) {
            return true;
        }
        if (getFriendTips()) {
            return true;
        }
        if (getLocalTips()) {
            return true;
        }
        if (getNewVersion()) {
            return true;
        }
        if (getGoldTips()) {
            return true;
        }
        return false;
    }


    public static boolean getNewVersion() {
        return MiscUtils.getPreferences().getBoolean("new_version", false);
    }

    /**
     * Looks for a hot-list account whose id equals the logged-in user's openid.
     */
    public static boolean isLoginUserInHotList() {
        if(loginUser == null || !loginUser.isLogin()) return false;
        for(AccountProfile item : hotUserList) {
            if(item.getAccountId().equals(loginUser.getOpenid()))
                return true;
        }
        return false;
    }

    /**
     * Startup sequence: restore user state, start the anonymous-login thread, rebuild defaultRing,
     * apply it as the system ringtone, load ring items in the config-package RingManager, then
     * start the database sync thread. loadUserState must come before anonymousLogin, because that
     * thread's saveUserInfo writes back isFirstLaunch and phoneNumber. An exception in one step
     * skips the remaining ones.
     */
    public static void initApp() {
        try {
            SharedPreferences pref = MiscUtils.getPreferences();
            loadUserState(pref);
            anonymousLogin();
            loadDefaultRing(pref);
            RingUtil.setSystemRingtone(UIApplication.instance.getApplicationContext(), defaultRing);

            com.velrario.app.linggan.config.RingManager.loadRingItems(UIApplication.instance);
            syncPhoneHeadDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDownloadStateCallback(DownloadStateCallback callback) {
        downloadStateCallback = callback;
    }

    public static void notifyDownloadState(boolean isOk) {
        if(downloadStateCallback != null) {
            if(isOk)
                downloadStateCallback.onEnable();
            else
                downloadStateCallback.onDisable();
        }
    }


    /**
     * putString with null removes a key, so after this the next loadDefaultRing falls back to its
     * defaults: type 1, id 0 and the fallback name.
     */
    public static void clearDefaultRing(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEFAULT_RING_NAME, null);
        editor.putString(DEFAULT_RING_AUTHOR, null);
        editor.putString(DEFAULT_RING_TIME, null);
        editor.putString(DEFAULT_RING_SIZE, null);
        editor.putString(DEFAULT_RING_BIG_PIC, null);
        editor.putString(DEFAULT_RING_PIC, null);
        editor.putString(DEFAULT_RING_VIDEO_URL, null);
        editor.putString(DEFAULT_RING_TYPE, null);
        editor.putString(DEFAULT_RING_ID, null);
        editor.putString(DEFAULT_DIY_VIDEO_PATH, null);
        editor.putString(DEFAULT_DIY_PIC_PATH, null);
        editor.commit();
    }

    /**
     * Reads appId, userId, the first-launch flag, the phone number and the stored login user; a
     * new LoginUser replaces any current one.
     */
    public static void loadUserState(SharedPreferences pref) {
        appId = com.velrario.app.linggan.config.RingManager.getUserStyle(UIApplication.instance);
        try {
            Log.d("debug", "loaduser");
            userId = pref.getInt("userId", 0);
            isFirstLaunch = pref.getBoolean("First", true);
            phoneNumber = pref.getString("PhoneNumber", "");
            loginUser = new LoginUser();
            loginUser.setLoginType(pref.getInt("login_user_login_type", 0));
            loginUser.setUserName(pref.getString("login_user_nickname", ""));
            loginUser.setUserImg(pref.getString("login_user_img", ""));
            loginUser.setSex(pref.getInt("login_user_sex", 0));
            String openid = pref.getString("login_user_open_id", "");
            loginUser.setOpenid(openid);

            loginUser.setIconUrl(pref.getString("login_user_icon_url", ""));
            loginUser.setInfo(pref.getString("login_user_info", ""));
            loginUser.setIntro(pref.getString("login_user_like", ""));
            loginUser.setBgUrl(pref.getString("login_user_bg_url", ""));
            loginUser.setBirthday(pref.getString("login_user_birthday", ""));


            // A stored user counts as logged in only when login type 1, 2, 3 or 4 comes with the
            // "DT_" openid that login creates. Any other pairing, including the
            // defaults of 0 and "", leaves isLogin false.
            if(2 == loginUser.getLoginType()  && openid.startsWith("DT_")) {
                loginUser.setLogin(true);
            }
            if(1 == loginUser.getLoginType()  && openid.startsWith("DT_")) {
                loginUser.setLogin(true);
            }
            
            if(3 == loginUser.getLoginType()  && openid.startsWith("DT_")) {
                loginUser.setLogin(true);
            }
            
            if(4 == loginUser.getLoginType()  && openid.startsWith("DT_")) {
                loginUser.setLogin(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a DELETE for the item's collect entry. When "r" is 1 and the item is in likeList, it
     * is removed on the calling thread, then diyListener.onCollectCleared and pageCallback.onLoad
     * run; diyListener must be set when that branch runs.
     */
    public static void removeCollect(VideoInfo ringItem) {
        if(loginUser == null || !loginUser.isLogin()) return;
        Log.d("bobowa","DELETE info =" + ringItem.getVideoName());
        JSONObject object = ServerApi.getInstance().opUserContent(loginUser.getOpenid(), ringItem.getId(),"TYPE_COLLECT","DELETE");
        try {

            Log.d("bobowa","object="+object);

            if(object != null) {
                if(object.getInt("r") == 1) {
                    Log.d("bobowa", "myLikeList.contains(info)=" + likeList.contains(ringItem));
                    if(likeList.contains(ringItem)) {
                        likeList.remove(ringItem);
                        Log.d("bobowa", "remove=" + ringItem.getVideoName());
                        diyListener.onCollectCleared();
                        notifyPageRefresh();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets five tip flags (the new-version flag stays), empties the per-user lists, and sets the
     * page counters back to 0 so that the loaders start from the first page again, then tells
     * diyListener to reload. hotUserList, userUploadList, goldNum and loginUser are left as they
     * are.
     */
    public static void clearUserData() {
        setGoldTips(false);
        setFriendTips(false);
        setDiyTips(false);
        setLocalTips(false);
        setCollectTips(false);
            downloadList.clear();
            likeList.clear();
            uploadedList.clear();
            followList.clear();
            likedIds.clear();

            likePage = 0;
            downloadPage = 0;
            uploadPage = 0;

            if(diyListener != null) {
                diyListener.onDiyAdded(null);
                diyListener.onLikeAdded(null);
                diyListener.onPrepare();
                diyListener.onStatsRefresh();
            }
    }

    public static void setRingStateCallback(RingStateCallback stateCallback) {
        ringStateCallback = stateCallback;
    }

    public static void notifySearchResult(String keyword) {
        if(searchCallback != null)
            searchCallback.onResult(keyword);
    }

    public static void setDiyTips(boolean isNew) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("diy_tips", isNew);
        editor.commit();
    }

    /**
     * DIY entries (type 1) match by video path, unless defaultRing's path is ""; ordinary entries
     * (type 0) match by id. Any other type returns false.
     */
    public static boolean isDefaultRing(VideoInfo item) {
        if(item == null) return false;
        if(item.getType() == 1 && item.getDiyVideoPath().equals(defaultRing.getDiyVideoPath()) && !defaultRing.getDiyVideoPath().equals("")) {
            // 自定义
            return true;
        }
        if(item.getType() == 0 && item.getId() == defaultRing.getId()) {
            // 非自定义 根据id判断
            return true;
        }
        return false;
    }

      public static void setGoldTips(boolean isNew) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("gold_tips", isNew);
        editor.commit();
    }

    /**
     * Looks up the item's id in likedIds, so a null item throws.
     */
    public static boolean isLiked(VideoInfo ringItem) {
        if(likedIds.contains(ringItem.getId())) {
            Log.d("bobowa", "isLike true");
            return true;
        } else {
            return false;
        }
    }

    public static void setDiyListener(DiyListener listener) {
        diyListener = listener;
    }

    public static void setRingListCallback(RingListCallback callback) {
        ringListCallback = callback;
    }

    /**
     * Exact, case-sensitive match against the names in userUploadList; a null name gives false.
     */
    public static boolean isDiyNameExists(String name){
        if(name==null){
            return false;
        }
        for (VideoInfo item :userUploadList){
            if (name.equals(item.getVideoName()))
                return true;
        }
        return false;
    }
    
    
    public static void notifyTipsUpdated() {
        if(tipsCallback != null)
            tipsCallback.update();
    }

    public static void setDownloadCallback(DownloadCallback callback) {
        downloadCallback = callback;
    }

    public static void setLocalTips(boolean isNew) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("local_tips", isNew);
        editor.commit();
    }

    public static void setFriendTips(boolean isNew) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("friend_tips", isNew);
        editor.commit();
    }

    public static void setUploadCallback(UploadCallback callback) {
        uploadCallback = callback;
    }

    /**
     * Blanks the name of every slot whose name equals the item's, leaving the slot count and the
     * other fields in place; loadDiyList then skips those slots. Example: with slots named A, B,
     * A, removing A blanks slots 1 and 3. Each match commits on its own.
     */
    public static void removeDiyName(VideoInfo ringItem) {
        Log.d("bobowa", "v=" + ringItem.getVideoName());
        SharedPreferences pref = MiscUtils.getPreferences();
        int diyNum = pref.getInt("DiyCount-", 0);
        Log.d("bobowa", "diyNum=" + diyNum);
        for (int i = 1; i < diyNum + 1; i++) {
            String classify = pref.getString(DIY_VIDEO_NAME_KEY + i, "");
            Log.d("bobowa","i="+i);
            Log.d("bobowa","name="+classify);
            if (classify.equals(ringItem.getVideoName())) {
                SharedPreferences.Editor editor = pref.edit();
                    editor.putString(DIY_VIDEO_NAME_KEY + i, "");
                editor.commit();
            }
        }
    }

    /**
     * getExternalFilesDir can return null when shared storage is unavailable, and this call then
     * throws.
     */
    public static String getPicturesPath(Context context) {
        return context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * Every directory sits in a "vic" tree under the app's external Pictures directory.
     * getExternalFilesDir is called once per path, and a failure on any call moves all seven paths
     * to the fallback tree, overwriting those already set. No directory is created here.
     */
    public static void initStoragePaths(Context context) {
        try {
            videoDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/video/";
            musicDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/music/";
            dataDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/data/";
            categoryDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/vic/download/category/";
            downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/";
            adDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/ad/";
            workDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/work/";
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the shared external storage root
            videoDownloadDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/video/";
            musicDownloadDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/music/";
            dataDir = Environment.getExternalStorageDirectory().getPath() + "/vic/data/";
            categoryDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/category/";
            downloadDir = Environment.getExternalStorageDirectory().getPath() + "/vic/download/";
            adDir = Environment.getExternalStorageDirectory().getPath() + "/vic/ad/";
            workDir = Environment.getExternalStorageDirectory().getPath() + "/vic/work/";
        }
        Log.d("bobowa", "videoSavePath=" + videoDownloadDir);
    }

    public static void setCurrentRingId(String ringId) {
        currentRingId = ringId;
    }

    public static String getCurrentRingId() {
        return currentRingId;
    }

    /**
     * Runs on the caller's thread. It deletes files in dataDir whose names start with
     * "phone_head.db", downloads the zip, unpacks it into dataDir only if zipEntriesStayInDir
     * accepts it, deletes the zip, rebuilds the index, and stores count and version under
     * "getUdCaller" and "getUdCallerversion". The count is stored even when unpacking was skipped;
     * syncPhoneHeadDb then retries only because phone_head.db is missing.
     */
    public static void downloadHeadDb(final int count, final String url, final String version) {
        Log.d("bobowa", "downloadZip");
        // listFiles returns null when dataDir is missing or isn't a directory, and the cleanup
        // loop is then skipped.
        File file = new File(dataDir);
        File[] subFile = file.listFiles();
        if (subFile != null&&subFile.length>0) {
            for (int iFileLengthq = 0; iFileLengthq < subFile.length; iFileLengthq++) {
                File oneFile = subFile[iFileLengthq];
                if (oneFile.isFile() && oneFile.getName().startsWith("phone_head.db")) {
                    oneFile.delete();
                }
            }
        }
        ResumableDownloader downloader = new ResumableDownloader(dataDir+"phone_head.db.zip", url);
        try {
            downloader.startDownload();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        
        if (zipEntriesStayInDir(dataDir+"phone_head.db.zip", dataDir)) {
            ZipUtils.unzip(dataDir+"phone_head.db.zip",dataDir);
        }
        File zip=new File(dataDir+"phone_head.db.zip");
        zip.delete();
        MiscUtils.buildIndex();
        
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("getUdCaller",count);
        editor.putString("getUdCallerversion",version);
        editor.commit();
        
    }

    /**
     * Resolves each entry name against baseDir to a canonical path and returns false as soon as
     * one lands outside it; e.g. an entry "../x" under "/d/data/" resolves to "/d/x". The
     * separator appended to base keeps a sibling such as "/d/data2/x" from passing the prefix
     * test. An unreadable archive also gives false, and the ZipFile is closed in finally.
     */
    private static boolean zipEntriesStayInDir(String zipPath, String baseDir) {
        ZipFile zipFile = null;
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.startsWith(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getCurrentVideoPath() {
        return currentVideoPath;
    }


    public static void setCurrentVideoPath(String path) {
        currentVideoPath = path;
        
    }

    /**
     * Resets the banner position to 1, replaces searchData with an empty BannerData and clears
     * homeList.
     */
    public static void resetSearch() {
        setBannerPos(1);
        searchData = new BannerData();
        homeList.clear();
    }


    /**
     * Returns false without a server call when the item is already in likeList or nobody is logged
     * in. When "r" is 1, the item goes to the front on the calling thread, then
     * diyListener.onLikeAdded (diyListener must be set) and pageCallback.onSync run.
     */
    public static boolean addToLikeList(VideoInfo videoInfo) {
        Log.d("bobowa", "addLikeList()");
        if(likeList != null && likeList.contains(videoInfo)) {
            Log.d("bobowa", "addLikeList()111");
            return false;
        }
        if(loginUser == null || !loginUser.isLogin()) {
            Log.d("bobowa","addLikeList()222");
            return false;
        }
        JSONObject object = ServerApi.getInstance().opUserContent(loginUser.getOpenid(), videoInfo.getId(),"TYPE_COLLECT","ADD");
        if(object != null) {
            try {
                if(object.getInt("r") == 1) {
                    likeList.addFirst(videoInfo);
                    diyListener.onLikeAdded(videoInfo);
                    notifyPageUpdated();
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    public static void setAllowFriendTips(boolean isNew) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("allow_friend_tips", isNew);
        editor.commit();
    }


    public static void notifyRefresh() {
        if(refreshCallback != null)
            refreshCallback.refresh();
    }

    /**
     * isInCall reads "haveincall.txt" through AppUtils.readInternalFile and treats exactly "1" as
     * true.
     */
    public static void markInCall(Context appContext) {
        AppUtils.writeFile(appContext, "haveincall.txt", "1");
    }

    /**
     * The local list changes only on r == 1, on the UI thread. diyListener must be set.
     */
    public static void removeDownload(final VideoInfo item) {
        if(loginUser == null || !loginUser.isLogin()) return;
        JSONObject object = ServerApi.getInstance().opUserContent(loginUser.getOpenid(), item.getId(),"TYPE_DOWNLOAD","DELETE");
        if(object != null) {
            try {
                if(object.getInt("r") == 1) {
                    // The removal is posted, so it runs after this method returns; diyListener is
                    // read on the main thread at that time.
                    changeDownloadList(new Runnable() {
                        @Override
                        public void run() {
                            downloadList.remove(item);
                            diyListener.onDownloadRemoved();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Driven by notifyRingState.
     */
    public interface RingStateCallback {
        void onEnable();
        void onDisable();
    }

    /**
     * Driven by notifyDownloadState.
     */
    public interface DownloadStateCallback {
        void onEnable();
        void onDisable();
    }
    /**
     * onLoad comes from notifyPageRefresh and onSync from notifyPageUpdated.
     */
    public interface PageCallback {
        void onLoad();
        void onSync();
    }

    public interface DownloadCallback{
        void onShow();
        void onHide();
    }

    public interface UploadCallback{
        void onShow();
        void onHide();
    }

    /**
     * This class calls onShow and onHide from notifyTipsChanged.
     */
    public interface RingListCallback {
        void onShow();
        void onHide();
        void onRefreshStart();
        void onRefreshEnd();
    }

    public interface NameCallback {
        void onName(String newName);
    }

    /**
     * Told the new count by loadGoldNum and setGoldNum.
     */
    public interface GoldCallback {
        void onGoldChanged(int goldNum);
    }
    
    /**
     * Called by notifyTipsUpdated.
     */
    public interface TipsCallback {
        void update();
    }

    public static void setListCallback(ListCallback callback) {
        listCallback = callback;
    }
    public static String appDataDir;
    /** 剪辑或合成后待上传视频的存放目录 */
    public static String workDir;
    public static boolean videoComposed = false;
    /**
     * Builds defaultRing from stored fields, with defaults such as type 1 and id 0. For type 1,
     * the video path defaults to videoDownloadDir plus FALLBACK_VIDEO_FILE. An exception before
     * the new VideoInfo is created keeps the old defaultRing, while a later one leaves the new
     * object partly filled.
     */
    public static void loadDefaultRing(SharedPreferences pref) {
        try {
            String name = pref.getString(DEFAULT_RING_NAME, DEFAULT_NAME_FALLBACK);
            String author = pref.getString(DEFAULT_RING_AUTHOR, "默认");
            String time = pref.getString(DEFAULT_RING_TIME, "23s");
            String size = pref.getString(DEFAULT_RING_SIZE, "3.38M");
            String bigPic = pref.getString(DEFAULT_RING_BIG_PIC, "");
            String pic = pref.getString(DEFAULT_RING_PIC, "");
            String videoUrl = pref.getString(DEFAULT_RING_VIDEO_URL, "");
            int type = pref.getInt(DEFAULT_RING_TYPE, 1);
            int id = pref.getInt(DEFAULT_RING_ID, 0);
            defaultRing = new VideoInfo();
            defaultRing.setId(id);
            defaultRing.setVideoTime(time);
            defaultRing.setVideoName(name);
            defaultRing.setVideoAuthor(author);
            defaultRing.setVideoSize(size);
            defaultRing.setPicUrl(pic);
            defaultRing.setPicUrlBig(bigPic);
            defaultRing.setNetUrl(videoUrl);
            defaultRing.setType(type);
            if(type == 1) {
                // Java evaluates the default argument before getString runs, so the thumbnail on
                // the next line is computed from videoPath even when a stored thumbnail path
                // exists.
                String videoPath = pref.getString(DEFAULT_DIY_VIDEO_PATH, videoDownloadDir + FALLBACK_VIDEO_FILE);
                String picPath = pref.getString(DEFAULT_DIY_PIC_PATH, MiscUtils.getVideoThumbnail(videoPath));
                defaultRing.setDiyThumbPath(picPath);
                defaultRing.setDiyVideoPath(videoPath);
                Log.v("getPlayUrl", "loadDefaultRing:" + videoPath);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Below Android M the answer is false; otherwise it is true only when the file holds exactly
     * "1". The answer is also stored in the static isInCall field.
     */
    public static boolean isInCall(Context appContext) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isInCall = false;
        } else {
            String result = AppUtils.readInternalFile(appContext,"haveincall.txt");
            Log.d("bobowa","haveincall=="+result);
            if(result == null || !result.equals("1")) {
                isInCall = false;
            } else {
                isInCall = true;
            }
        }
        return isInCall;
    }

    /**
     * Gives false whenever nobody is logged in, even while followList still holds accounts.
     */
    public static boolean isFollowedUser(String accountId) {
        Log.d("bobowa", "isFollowByUser=" + accountId);
        if(loginUser == null || !loginUser.isLogin()) return false;
        for(AccountProfile item : followList) {
            if(item.getAccountId().equals(accountId))
                return true;
        }
        return false;
    }

    public static VideoInfo getRingById(String id) {
        return ServerApi.getInstance().getVideoInfo(id);
    }

    public static void setBannerPos(int pos) {
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("banner_pos", pos);
        editor.commit();
    }

    /**
     * Stored under "TopicData", the name getTopicData reads.
     */
    public static void saveTopicData(SpecialTopicResponse response){
        MiscUtils.writeObject(response,"TopicData");
    }

    /**
     * Calls checkUserContent on a new thread and ignores its result; loginUser is read again
     * inside the thread.
     */
    public static void refreshUserData() {
        if(loginUser == null || !loginUser.isLogin()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().checkUserContent(loginUser.getOpenid());
            }
        }).start();
    }
    /**
     * Appends one slot: it reads the count, then writes slot count+1 and the new count in one
     * commit. Example: a count of 2 writes slot 3 and sets the count to 3, and loadDiyList lists
     * it first. Saving an equal item again uses a new slot, and loadDiyList keeps only the one
     * read first.
     */
    public static void saveDiy(VideoInfo item) {
        SharedPreferences pref = MiscUtils.getPreferences();

        int diyNum = pref.getInt("DiyCount-", 0);
        int i = ++diyNum;

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(DIY_COUNT_KEY, diyNum);
        editor.putString(DIY_VIDEO_NAME_KEY + i, item.getVideoName());
        editor.putString(DIY_VIDEO_AUTHOR_KEY + i, item.getVideoAuthor());
        editor.putString(DIY_VIDEO_TIME_KEY + i, item.getVideoTime());
        editor.putBoolean(DIY_PASSED_KEY + i, item.isPassed());
        editor.putLong(DIY_FILE_SIZE_KEY + i, item.getFileSize());
        editor.putString(DIY_VIDEO_PATH_KEY + i, item.getDiyVideoPath());
        editor.putString(DIY_PIC_KEY + i, item.getDiyThumbPath());
        editor.commit();
    }


    /**
     * The download count is reported before the ADD call, and a failure there is ignored. Returns
     * true on r == 1; the list changes after, on the UI thread, and if the item was already in
     * downloadList, the list and diyListener are left untouched.
     */
    public static boolean addDownload(final VideoInfo item) {
        if(loginUser == null || !loginUser.isLogin()) return false;
        try {
            ServerApi.getInstance().countSingDownload(item.getId(),"1",userId,channelId,appVersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject object = ServerApi.getInstance().opUserContent(loginUser.getOpenid(), item.getId(),"TYPE_DOWNLOAD","ADD");
        Log.d("bobowa","addDownloadList="+object);
        if(object != null) {
            try {
                if(object.getInt("r") == 1) {
                    changeDownloadList(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs inside the posted Runnable, so the test and the
                            // insert happen together on the main thread along with other
                            // changeDownloadList updates.
                            if(!downloadList.contains(item)) {
                                downloadList.addFirst(item);
                                diyListener.onDiyAdded(item);
                            }
                        }
                    });
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Writes slots 1 to size, the first item in the highest slot (loadDiyList reads them back in
     * list order), and stores the size under "DiyCount-". Slots above size keep whatever was stored
     * there before. onPrepare is fired before anything is written.
     */
    public static void saveDiyList(List<VideoInfo> diyList) {
        if(diyListener != null)
            diyListener.onPrepare();
        SharedPreferences pref = MiscUtils.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(DIY_COUNT_KEY, diyList.size());
        for (int i = 1; i <= diyList.size(); i++) {
            // Reversed index: i = 1 takes the last item and i = size the first. Example: [A, B, C]
            // writes C to slot 1, B to slot 2 and A to slot 3.
            VideoInfo record = diyList.get(diyList.size() - i);
            editor.putString(DIY_VIDEO_AUTHOR_KEY + i, record.getVideoAuthor());
            editor.putString(DIY_VIDEO_NAME_KEY + i, record.getVideoName());
            editor.putString(DIY_VIDEO_PATH_KEY + i, record.getDiyVideoPath());
            editor.putString(DIY_PIC_KEY + i, record.getDiyThumbPath());
            editor.putLong(DIY_FILE_SIZE_KEY + i, record.getFileSize());
            editor.putString(DIY_VIDEO_TIME_KEY + i, record.getVideoTime());
            editor.putBoolean(DIY_PASSED_KEY + i, record.isPassed());
        }
        editor.commit();
    }


    /**
     * Changes only the local list; no server call is made. It removes the first account with a
     * matching id and breaks at once, so the for-each iterator isn't used after the removal.
     */
    public static void removeFollow(AccountProfile profile) {
        if(loginUser == null || !loginUser.isLogin() || profile == null) {
            Log.d("bobowa", "deleteMyFollowList 返回");
            return;
        }

        for(AccountProfile item : followList) {
            if(item.getAccountId().equals(profile.getAccountId())) {
                followList.remove(item);
                break;
            }
        }
    }

    public static boolean hasUserUploads() {
        Log.d("bobowa","userUploadContentList isEmpty=="+ userUploadList.isEmpty());
        return !userUploadList.isEmpty();

    }

    public static boolean fromUpload = false;

    /**
     * The hourly stamp is kept, so loadUserUploadList doesn't refill the list until the stamp
     * changes.
     */
    public static void clearPassedUpload() {
        userUploadList.clear();
    }

    /**
     * Besides updating goldNum and telling goldCallback and diyListener, this raises the gold tips
     * flag.
     */
    public static void setGoldNum(int i) {
        goldNum = i;
        if(goldCallback != null)
            goldCallback.onGoldChanged(i);
        if(diyListener != null)
            diyListener.onStatsRefresh();
        setGoldTips(true);
    }

    public static void setPageCallback(PageCallback callback) {
        pageCallback = callback;
    }

    /**
     * Does nothing when callback is null. Otherwise it fetches on a new thread and calls back on
     * that thread rather than the main thread: onSuccess with the item, or onError("server error")
     * when the result is null.
     */
    public static void fetchRingAsync(final String ringId, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoInfo item = ServerApi.getInstance().getVideoInfo(ringId);
                if (item != null) {
                    callback.onSuccess(item);
                } else {
                    callback.onError("server error");
                }
            }
        }).start();
    }

    /**
     * Returns the last "/"-separated part, e.g. "a/b/c.mp4" gives "c.mp4". Because split drops
     * trailing empty strings, "a/b/" gives "b" and "/" leaves an empty array, so indexing it
     * throws.
     */
    public static String getFileName(String path) {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    public static void setSearchCallback(SearchCallback callback) {
        searchCallback = callback;
    }
    /**
     * Starts SetPaperService with the local file path under "paper", userId under "userid" and the
     * item id under "videoid". The success event is logged as soon as the service is requested,
     * before it has run.
     */
    public static void setWallpaperVideo(Context context,VideoInfo ringItem) {
        //跳转至SetPaperService,设置壁纸
        Intent intent = new Intent(context,
                SetPaperService.class);
        Bundle bundle = new Bundle();
        Log.d("bobowa","videoid"+ringItem.getId());
        Log.d("bobowa","paper"+MiscUtils.getLocalPath(ringItem));
        bundle.putSerializable("paper", MiscUtils.getLocalPath(ringItem));
        bundle.putSerializable("userid", userId);
        bundle.putSerializable("videoid", ringItem.getId());
        UmengEvents.liveWallpaperSuccess("" + ringItem.getId());
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Delegates saving to the config-package RingManager with the flag, then logs a success
     * analytics event with the item id.
     */
    public static void playRingVideo(Context context, VideoInfo item, boolean setAsRingtone) {
        com.velrario.app.linggan.config.RingManager.saveDefaultRingWithFlag(context, item,setAsRingtone);
        UmengEvents.setVideoSuccess("" + item.getId());
    }

    /**
     * Same as playRingVideo, but hands the config-package RingManager an explicit file path.
     */
    public static void playRingWithPath(Context context, String absolutePath, VideoInfo item, boolean setAsRingtone) {
        com.velrario.app.linggan.config.RingManager.addRingItemWithFlag(context, absolutePath,item, setAsRingtone);
        UmengEvents.setVideoSuccess("" + item.getId());
    }
    public static void setActionCallback(ActionCallback callback) {
        actionCallback = callback;
    }


    public interface SearchCallback {
        void onResult(String keyword);
    }

    private static ActionCallback actionCallback;
    /**
     * Changes only the local list: the profile is added when no account with the same id is
     * present.
     */
    public static void addFollow(AccountProfile profile) {
        if(loginUser == null || !loginUser.isLogin() || profile == null) {
            return;
        }

        boolean isAlreadyInFollowList = false;
        for(AccountProfile item : followList) {
            if(item.getAccountId().equals(profile.getAccountId())) {
                isAlreadyInFollowList = true;
                break;
            }
        }

        if(!isAlreadyInFollowList) {
            followList.add(profile);
        }
    }

    public static void setTipsCallback(TipsCallback callback) {
        tipsCallback = callback;
    }
}
