/*
 * Static helpers for video items, contacts and device state. They work out where a video plays
 * from (a downloaded copy or its network URL) and which cover image to show. They also read
 * contacts and the call log into list models, look up a phone number's region in a local SQLite
 * table, detect headsets and accessibility services, and handle small file, preference, layout and
 * date tasks. The class keeps no mutable state; shared state lives in RingManager directories, the
 * UIApplication singleton and the "linggan" preferences. Several helper pairs must agree on paths
 * or keys: getLocalPath and getCachePath, readObject and writeObject, saveUploadPoint and
 * getUploadPoint, saveSendId and isSendIdRecorded, buildIndex and findPhoneHeader.
 */
package com.zenvivel.rings.linggan.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.config2.RingManager;
import com.velrario.app.linggan.model.PhoneHeader;
import com.velrario.app.linggan.model.VideoInfo;
import app.model3.PushParams;
import app.model3.ListItem;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils {

    /**
     * Column list for a MediaStore video query; its order fixes the index each column gets in a
     * cursor built from it.
     */
    public static final String[] MEDIA_PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA};

    /**
     * Target square size, in pixels, that getVideoThumbnail scales and crops every generated
     * thumbnail to.
     */
    private static final int THUMB_WIDTH = 560;
    private static final int THUMB_HEIGHT = 560;

    /**
     * Picks the cover source in a fixed order: the placeholder name gets the bundled default
     * cover, type 1 items get their local DIY thumbnail file, and all others get the big or small
     * remote picture. A null item leaves the view untouched.
     */
    public static void showCover(ImageView imageView, VideoInfo videoInfo, boolean big) {
        if (videoInfo == null) return;
        if ("未设置".equals(videoInfo.getVideoName())) {
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_ring_cover, imageView, UIApplication.instance.imageOptions);
        	return;
        }
        if (videoInfo.getType() == 1) {
            ImageLoader.getInstance().displayImage("file://" + videoInfo.getDiyThumbPath(), imageView,
            		UIApplication.instance.imageOptions);
            return;
        }
        if (big) {
        	ImageLoader.getInstance().displayImage(videoInfo.getPicUrlBig(), imageView, UIApplication.instance.imageOptions);
        } else {
        	ImageLoader.getInstance().displayImage(videoInfo.getPicUrl(), imageView, UIApplication.instance.imageOptions);
        }
    }

    /** 返回播放路径,优先检查是否有本地缓存 */
    public static String getPlayablePath(VideoInfo videoInfo) {
        // A null item yields an empty string, not null, so callers can pass the result straight to
        // a player.
        if (videoInfo == null) return "";
        String filePath = getLocalPath(videoInfo);
        Log.v("getPlayUrl", "getPlayUrl localPath:" + filePath);
        // getLocalPath returns null only for a null item, but the file it names may not exist yet;
        // the existence check decides between the local copy and the network URL.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                return filePath;
            }
        }
        return videoInfo.getNetUrl();
    }

    /**
     * Returns one item per distinct non-blank cached contact name. Content holds the name, title
     * the number, author the duration, tag the call-type label and date the formatted time, all
     * taken from the first row seen for that name. Position counts that name's rows. For example,
     * three log rows for one name give position 3. The list is sorted by that count, highest
     * first.
     */
    @SuppressLint("SimpleDateFormat")
    public static List<ListItem> getCallLogs(Context context) {
        List<ListItem> callLogList = new LinkedList<ListItem>();
        // Keyed by cached name, so calls from different numbers saved under one name are merged
        // into one entry.
        HashMap<String, ListItem> cMaps = new HashMap<String, ListItem>();

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));// 号码
                    // TYPE is read as a string and parsed; any type other than incoming, outgoing
                    // or missed falls into the default label.
                    int type = Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex(CallLog.Calls.TYPE)));
                    String typeName = "";
                    switch (type) {
                        case CallLog.Calls.INCOMING_TYPE:
                            typeName = "呼入";
                            break;

                        case CallLog.Calls.OUTGOING_TYPE:
                            typeName = "呼出";
                            break;

                        case CallLog.Calls.MISSED_TYPE:
                            typeName = "未接";
                            break;
                        default:
                            typeName = "挂断";
                            break;
                    }
                    SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // DATE holds epoch milliseconds as text; it is parsed to a long before
                    // formatting.
                    String timstr = sfd.format(new Date(Long.parseLong(cursor.getString(cursor
                            .getColumnIndexOrThrow(CallLog.Calls.DATE)))));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));// 名字

                    String dealtime = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                    ListItem exitst = cMaps.get(name);
                    // The lookup is made before the blank-name check, and its result is used only
                    // when a new entry is created.
                    Uri contactRingtoneUri = getContactRingtoneUri(context, name);
                    // Rows with no cached name are dropped entirely, so calls from numbers without
                    // a contact never appear.
                    if (name == null || "".equals(name.trim()))
                        continue;
                    if (exitst == null && !"".equals(name)) {
                        ListItem detailCall = new ListItem();// 生成一个Call_Detail
                        detailCall.setContent(name);// 填充名字
                        detailCall.setTitle(number);
                        detailCall.setAuthor(dealtime);
                        detailCall.setTag(typeName);// 填充通话类型
                        detailCall.setDate(timstr);// 填充通话时间
                        detailCall.setPosition(1);
                        detailCall.setImageUri(contactRingtoneUri);
                        cMaps.put(name, detailCall);
                    } else {
                        // A repeat row only raises the count; the stored number, time and type
                        // stay those of the first row.
                        exitst.setPosition(exitst.getPosition() + 1);
                    }

                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // HashMap iteration order is arbitrary, so the order before sorting carries no meaning;
        // ties keep whatever order this loop produces.
        for (String key : cMaps.keySet()) {
            ListItem detail = cMaps.get(key);
            callLogList.add(detail);
        }
        sortByCount(callLogList);
        return callLogList;
    }

    /**
     * Matches zero or more ASCII digits over the whole string, so an empty string returns true.
     */
    public static boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the number is null, fails NumberFormatUtil.isPhoneNumber, the database
     * file is missing or no row matches. Otherwise it fills a PhoneHeader from the first matching
     * row.
     */
    public static PhoneHeader findPhoneHeader(String phone) {
        PhoneHeader ph = null;
        if (phone == null)
            return ph;
        if (!NumberFormatUtil.isPhoneNumber(phone))
            return ph;
        // The lookup key is the first seven characters of the number; this relies on isPhoneNumber
        // having accepted a string at least that long.
        String key = phone.substring(0, 7);
        File mCacheLibFile = new File(RingManager.dataDir + "phone_head.db");
        if (mCacheLibFile.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(mCacheLibFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            // This filters on the header column, which is the column buildIndex indexes.
            Cursor cur = db.rawQuery("select * from phone_header where header = ?", new String[]{key});
            if (cur.moveToNext()) {
                String header = cur.getString(cur.getColumnIndex("header"));
                String local = cur.getString(cur.getColumnIndex("local"));
                String op = cur.getString(cur.getColumnIndex("op"));
                ph = new PhoneHeader();
                ph.setHeader(header);
                ph.setLocal(local);
                ph.setOperator(op);

            }
            cur.close();
            db.close();
        }
        return ph;
    }

    /**
     * Reads the offset that saveUploadPoint stored under the same key prefix plus path; a file
     * never saved reads as 0.
     */
    public static long getUploadPoint(Context mContext, String uploadFile) {
        SharedPreferences prefs = getPreferences();
        return prefs.getLong("UPLOAD_FILE_POINT_" + uploadFile, 0);
    }

    // 从网络下载图片资源
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        URL url_ = null;
        try {
            url_ = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return null;
        }
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) url_.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return bitmap;
    }

    /**
     * Reads one serialized object from categoryDir plus the given relative path, the same location
     * writeObject uses. A missing file, I/O error or unknown class all return null, so callers
     * cannot tell these apart from a stored null.
     */
    public static Object readObject(String localPath) {
        Object data = null;
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        try {
            fi = new FileInputStream(RingManager.categoryDir + localPath);
            oi = new ObjectInputStream(fi);
            data = oi.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null)
                    fi.close();
                if (oi != null)
                    oi.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Despite the parameter name, the value is matched against the contact display name. Rows come
     * in sort-key order and each one overwrites uri, so the last matching row's custom ringtone
     * wins. A null cursor or any exception during parsing is caught, and the method returns
     * whatever uri had been set so far.
     */
    public static Uri getContactRingtoneUri(Context context, String contactNumber) {
        Cursor cursor = null;
        Uri uri = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone._ID,
                            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID,
                            Phone.LOOKUP_KEY, Phone.CUSTOM_RINGTONE},
                    Phone.DISPLAY_NAME + "=?", new String[]{String.valueOf(contactNumber)},
                    Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
            if (cursor.moveToNext() && (cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                for (int j = 0; j < cursor.getCount(); j++) {
                    cursor.moveToPosition(j);
                    // Index 7 is CUSTOM_RINGTONE in the projection above; reordering the
                    // projection changes which column this reads.
                    uri = Uri.parse(cursor.getString(7));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 最后注意关闭cursor
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    // 根据ICCID前缀判断运营商
    public static String getCarrierName(Context context, String imsi) {
        String carrier = "";
        if(imsi==null||context==null){
        	return carrier;
        }
        // Prefixes are checked with startsWith in this order. A value matching none of the first
        // two groups reaches the last branch, whose empty prefix every string starts with.
        if (imsi.startsWith("898600") || imsi.startsWith("898602") || imsi.startsWith("898604")
                || imsi.startsWith("898607")) {
            carrier = context.getResources().getString(R.string.yidong);
        } else if (imsi.startsWith("898601") || imsi.startsWith("898606") || imsi.startsWith("898609")) {
            carrier = context.getResources().getString(R.string.liantong);
        } else if (imsi.startsWith("")) {
            carrier = context.getResources().getString(R.string.dianxin);
        }
        return carrier;
    }

    /** 获取指定pid的进程名 */
    public static String getProcessName(Context context, int pid) {
        // Linear search over running processes; returns null when the list is unavailable or no
        // process has the pid.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    // 获取图片URL地址
    public static String pickUrl(final VideoInfo videoItem, boolean big) {
        String urlString = null;
        if (videoItem == null)
            return null;
        if (big)
            urlString = videoItem.getPicUrlBig();
        else
            urlString = videoItem.getPicUrl();

        return urlString;
    }

    /**
     * Returns the display name of the first contact whose number matches, or "" for a null
     * context, empty number, no match or any query error. For numbers of 11 or more characters, a
     * wildcard is placed around every character. For example, 13812345678 becomes
     * %1%3%8%1%2%3%4%5%6%7%8%, so stored numbers with spaces, dashes or a longer prefix still
     * match. Shorter numbers are used as a LIKE pattern without wildcards.
     */
    public static String getContactName(Context mContext, String number) {
        String name = "";
        if (mContext == null)
            return "";
        if (number == null || "".equals(number))
            return "";
        String newNum = "";
        char[] charArr = number.toCharArray();
        if (number.length() >= 11) {
            for (int i = 0; i < charArr.length; i++) {
                newNum += "%" + charArr[i];
            }
            newNum += "%";
        } else {
            newNum = number;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Cursor query = null;
        try {
            query = resolver.query(Phone.CONTENT_URI, null, Phone.NUMBER + " like ?", new String[]{newNum}, null);
            if (query != null && query.moveToFirst()) {
                name = query.getString(query.getColumnIndex(Phone.DISPLAY_NAME));
            }
        } catch (Exception e) {

        } finally {
            if (query != null) {
                query.close();
            }
        }
        return name;
    }

    /**
     * Below Android M this uses the legacy wired, SCO and A2DP flags. From M on, only Bluetooth
     * A2DP or SCO output devices make it return true. Wired outputs are covered by
     * isWiredHeadsetConnected.
     */
    public static boolean isHeadsetConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()
                    || audioManager.isBluetoothA2dpOn();
        } else {
            AudioDeviceInfo[] devices = audioManager
                    .getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo device = devices[i];
                Log.d("bobowa", "device.getType()=" + device.getType());
                if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Joins region and operator with a single space, for example "local op". It returns "" when no
     * header is found.
     */
    public static String getPhoneLocation(String phoneNumer) {
        if (phoneNumer == null)
            return "";
        PhoneHeader findHeader = findPhoneHeader(phoneNumer);
        if (findHeader == null)
            return "";
        return findHeader.getLocal() + " " + findHeader.getOperator();
    }

    /**
     * Below Android M this relies on the legacy wired flag. From M on, it scans output devices for
     * wired headphones or a wired headset.
     */
    public static boolean isWiredHeadsetConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn();
        } else {
            AudioDeviceInfo[] devices = audioManager
                    .getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo device = devices[i];
                Log.d("bobowa", "device.getType()=" + device.getType());
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Goes through the application singleton, so it works without a caller context. The upload
     * offsets are stored here.
     */
    public static SharedPreferences getPreferences() {
        return UIApplication.instance.getApplicationContext().getSharedPreferences("linggan", 4);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //记录发送消息通知id
    public static void saveSendId(int sendid) {
        Log.d("bobowa", "recordSendId" + sendid);
        FileHelper hp = new FileHelper();
        String mSdCardPath = RingManager.downloadDir;
        File file = new File(mSdCardPath + "send_notification_id.txt");
        try {
            hp.writeText(file, sendid + "", true, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only services enabled with generic feedback are considered. The id matches when serviceId
     * appears anywhere inside it, not only on an exact match.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, String serviceId) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : runningServices) {
            if (info.getId().indexOf(serviceId) > -1) {

                return true;
            }
        }
        return false;
    }

    /**
     * Builds one PushParams per distinct display name, in sort-key order. Key holds the name, tags
     * the set of its numbers (duplicates collapse), timestamp the photo id, content the lookup
     * key, link the full pinyin and title the first pinyin character.
     */
    public static List<PushParams> getContactList(Context context) {
        List<PushParams> rstList = new LinkedList<PushParams>();
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(Phone.CONTENT_URI, new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
                Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.LOOKUP_KEY}, null, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
        // The body runs at most once: the inner loop reads every row and leaves the cursor on the
        // last one, so the next moveToNext returns false.
        while (cursor.moveToNext()) {
            if ((cursor != null) && (cursor.getCount() > 0)) {
                LinkedHashMap<String, PushParams> contactsMap = new LinkedHashMap<String, PushParams>();
                cursor.moveToFirst();
                for (int j = 0; j < cursor.getCount(); j++) {
                    cursor.moveToPosition(j);
                    String displayName = cursor.getString(1);
                    String phoneNumber = cursor.getString(2);
                    Long photoId = cursor.getLong(5);
                    String lookupKey = cursor.getString(6);
                    // A second row under the same name only adds its number to the existing set;
                    // its photo id and lookup key are ignored.
                    if (contactsMap.containsKey(displayName)) {
                        contactsMap.get(displayName).getTags().add(phoneNumber);
                    } else {// 不重复NAME
                        PushParams phone = new PushParams();
                        phone.setKey(displayName);
                        String pinyinName = PinyinHelper.toPinyin(displayName);
                        // An empty pinyin string leaves the title unset instead of throwing on
                        // substring.
                        if (!"".equals(pinyinName))
                            phone.setTitle(pinyinName.substring(0, 1));
                        Set<String> numberList = new LinkedHashSet<String>();
                        numberList.add(phoneNumber);
                        phone.setTags(numberList);
                        phone.setTimestamp(photoId);
                        phone.setContent(lookupKey);
                        String namePinyin = PinyinHelper.toPinyin(displayName);
                        phone.setLink(namePinyin);
                        contactsMap.put(displayName, phone);
                    }
                }
                if (contactsMap.size() > 0) {
                    for (PushParams phone : contactsMap.values()) {
                        rstList.add(phone);
                    }
                }
            }
        }
        cursor.close();
        return rstList;
    }

    /**
     * Caches thumbnails in categoryDir/thumb/ under the video's base name. For example,
     * /videos/clip.mp4 maps to thumb/clip.png, and an existing file is returned without decoding
     * again. Any exception returns "". This includes a URL whose last dot does not follow its last
     * slash, which makes substring throw.
     */
    public static String getVideoThumbnail(String url) {
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            String path = RingManager.categoryDir + "thumb/" + fileName + ".png";
            File file = new File(path);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            file.getParentFile().mkdirs();
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MICRO_KIND);
            // OPTIONS_RECYCLE_INPUT recycles the frame returned above, so only the scaled bitmap
            // stays live and is recycled after saving.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, THUMB_WIDTH, THUMB_HEIGHT,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            AppUtils.saveBitmapToPath(bitmap, path, 0);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return path;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resolves a number through the contacts phone filter and builds a contact URI from the first
     * row's contact_id. It returns null when nothing matches or the query fails.
     */
    public static Uri getContactUri(Context context, String phone) {
        Uri uri = null;
        Cursor cursor = null;
        try {
            Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/data/phones/filter/" + phone);
            cursor = context.getContentResolver().query(uriNumber2Contacts, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Long id = cursor.getLong(cursor.getColumnIndex("contact_id")); // 获取联系人id
                uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * Returns false when no user is logged in. Otherwise it compares characters 3 to 5 of the
     * openid with a fixed list of 21 three-character codes. The openid must be at least six
     * characters long, or substring throws.
     */
    public static boolean isMobileUser() {
        if (RingManager.loginUser == null || !RingManager.loginUser.isLogin())
            return false;
        String userid = RingManager.loginUser.getOpenid();
        Log.d("bobowa", "userid=" + userid);
        userid = userid.substring(3, 6);
        Log.d("bobowa", "userid=" + userid);
        List<String> mobileNumberList = new ArrayList<>();
        mobileNumberList.add("134");
        mobileNumberList.add("135");
        mobileNumberList.add("136");
        mobileNumberList.add("137");
        mobileNumberList.add("138");
        mobileNumberList.add("139");
        mobileNumberList.add("147");
        mobileNumberList.add("150");
        mobileNumberList.add("151");
        mobileNumberList.add("152");
        mobileNumberList.add("157");
        mobileNumberList.add("158");
        mobileNumberList.add("159");
        mobileNumberList.add("182");
        mobileNumberList.add("183");
        mobileNumberList.add("187");
        mobileNumberList.add("188");
        mobileNumberList.add("198");
        mobileNumberList.add("148");
        mobileNumberList.add("178");
        mobileNumberList.add("170");
        return mobileNumberList.contains(userid);
    }

    // 按通话次数降序冒泡排序
    public static void sortByCount(List<ListItem> list) {
        ListItem person1;
        ListItem person2;
        int arrSize = list.size() - 1;
        for (int i = 0; i < arrSize; i++) {
            boolean sorted = false;
            for (int j = 0; j < arrSize - i; j++) {
                person1 = list.get(j);
                person2 = list.get(j + 1);
                if (person2.getPosition() > person1.getPosition()) {
                    // Swaps in place: two removals at j take out person1 and then person2.
                    // Inserting person1 and then person2 at j leaves person2 first. For example,
                    // counts [1, 3] become [3, 1].
                    list.remove(j);
                    list.remove(j);
                    list.add(j, person1);
                    list.add(j, person2);
                    sorted = true;
                }
            }
            if (!sorted) {
                break;
            }

        }
    }

    /**
     * commit writes synchronously, so the offset is on disk before this returns; getUploadPoint
     * reads it back by the same key.
     */
    public static void saveUploadPoint(Context mContext, String filePath, long uploadPoint) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("UPLOAD_FILE_POINT_" + filePath, uploadPoint);
        ed.commit();
    }

    /**
     * Stops the animation, recycles every bitmap frame that is not already recycled and detaches
     * all callbacks. Any exception is swallowed. The drawable cannot be drawn again afterward.
     */
    public static void recycleAnimation(AnimationDrawable animationDrawable) {
        try {
            if (null != animationDrawable) {
                animationDrawable.stop();
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                    final Drawable d = animationDrawable.getFrame(i);
                    // recycle bitmap
                    if (d instanceof BitmapDrawable) {
                        BitmapDrawable bmpDrawable = (BitmapDrawable) d;
                        Bitmap bmp = bmpDrawable.getBitmap();
                        if (!bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                    d.setCallback(null);
                }
                animationDrawable.setCallback(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Serializes to categoryDir plus localPath, the location readObject reads; failures are only
     * logged. The object stream is closed before the file stream it wraps.
     */
    public static void writeObject(Object object, String localPath) {
        FileOutputStream fo = null;
        ObjectOutputStream oo = null;
        try {
            fo = new FileOutputStream(RingManager.categoryDir + localPath);
            oo = new ObjectOutputStream(fo);
            oo.writeObject(object);
            oo.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oo != null)
                    oo.close();
                if (fo != null)
                    fo.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Keeps everything after the last slash of the URL and appends it to videoDownloadDir. For
     * example, a URL ending in /ring/abc.mp4 gives videoDownloadDir + abc.mp4.
     */
    public static String getCachePath(String netUrl) {
        if (netUrl == null) {
            return null;
        }
        String filePath = netUrl.substring(netUrl.lastIndexOf("/") + 1, netUrl.length());
        return RingManager.videoDownloadDir + filePath;
    }

    /**
     * Type 1 items return their DIY video path as is. Others derive the name the same way
     * getCachePath does and need a non-null netUrl. getPlayablePath checks whether this path
     * exists.
     */
    public static String getLocalPath(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }

        if (videoInfo.getType() == 1) {
            return videoInfo.getDiyVideoPath();
        }

        String filePath = videoInfo.getNetUrl().substring(videoInfo.getNetUrl().lastIndexOf("/") + 1,
                videoInfo.getNetUrl().length());
        return RingManager.videoDownloadDir + filePath;
    }

    /**
     * Does nothing unless the path names an existing regular file. From API 24 a FileProvider
     * content URI with a read grant is used; its authority string must match a provider declared
     * by the app. Older versions use a file URI.
     */
    public static void installApk(String filePath, Context mContext) {
        File file = new File(filePath);
        if (file.isFile()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {//第二个参数为FileProvider的authorities
                uri = FileProvider.getUriForFile(mContext, "com.zenvivel.rings.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//将uri授予给intent
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * Creates, if absent, an index on phone_header.header, the column findPhoneHeader filters on.
     * A missing database file is skipped, and errors are only logged.
     */
    public static void buildIndex() {
        File mCacheLibFile = new File(RingManager.dataDir + "phone_head.db");
        if (mCacheLibFile.exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(mCacheLibFile.getAbsolutePath(), null,
                        SQLiteDatabase.OPEN_READWRITE);
                db.execSQL("create index if not exists idx_header on phone_header(header);");
                Log.d("bobowa", "buildIndex ko");
            } catch (Exception e) {
                Log.d("bobowa", "buildIndex e=" + e);
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * 根据视频宽高比设置view的布局
     *
     * @param videoWidth  视屏宽
     * @param videoHeight 视屏高
     * @param view        目标view
     */
    public static void setViewLayout(int videoWidth, int videoHeight, View view) {
        // Aspect ratios are compared by cross-multiplying in long so large pixel products cannot
        // overflow int. For example, 1080x1920 video on a 1080x1920 screen is equal and pinned to
        // all four edges. 720x1280 on 1080x2340 gives 1684800 versus 1382400, so the view is
        // centered. A zero video or screen height also falls through to centering.
        final DisplayMetrics dm = UIApplication.instance.getResources().getDisplayMetrics();
        if (videoHeight != 0 && dm.heightPixels != 0 && (long) videoWidth * dm.heightPixels == (long) dm.widthPixels * videoHeight) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp1);
        }
    }

    /**
     * 释放Bitmap资源
     *
     * @param mImageView
     */
    public static void recycleImageBitmap(ImageView mImageView) {
        if (mImageView == null) {
            return;
        }
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {//回收图片
                bitmap.recycle();
            }
        }
    }

    /**
     * Compares dot-separated parts numerically after stripping non-digits. A missing part, an
     * empty part or a value too long to parse counts as 0. For example, 1.2.10 against 1.2.9
     * returns 1, and 1.2 against 1.2.0 returns 0. Either argument being null returns 0.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null)
            return 0;
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int max = Math.max(versionArr1.length, versionArr2.length);
        for (int i = 0; i < max; i++) {
            String v1 = "0";
            try {
                v1 = versionArr1[i].replaceAll("\\D", "");
            } catch (Exception e) {
            }
            String v2 = "0";
            try {
                v2 = versionArr2[i].replaceAll("\\D", "");
            } catch (Exception e) {
            }

            int a = 0;
            try {
                a = Integer.parseInt(v1);
            } catch (Exception e) {
            }
            int b = 0;
            try {
                b = Integer.parseInt(v2);
            } catch (Exception e) {
            }
            if (a < b) {
                return -1;
            } else if (a > b) {
                return 1;
            }
        }
        return 0;
    }


    //判断此消息通知id是否已记录
    public static boolean isSendIdRecorded(int sendId) {
        boolean isRecordSendId = false;
        Log.d("bobowa", "isRecordSendId" + sendId);
        String mSdCardPath = RingManager.downloadDir;
        File file = new File(mSdCardPath + "send_notification_id.txt");
        List<String> idList = null;
        try {
            idList = FileHelper.readLines(file);
            if (idList != null) {
                for (String tmp : idList) {
                    if (sendId == Integer.parseInt(tmp)) {
                        isRecordSendId = true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("bobowa", "isRecordSendId" + sendId + isRecordSendId);
        return isRecordSendId;
    }
    //根据出生日期判断年龄
    public static int getAge(Date date) throws  Exception
    {
        int age = 0;
        java.util.Calendar now=java.util.Calendar.getInstance();
        if(now.getTime().before(date)){
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow=now.get(java.util.Calendar.YEAR);
        int monthNow=now.get(java.util.Calendar.MONTH)+1;
        int dayOfMonthNow=now.get(java.util.Calendar.DAY_OF_MONTH);
        now.setTime(date);
        int yearBirth=now.get(java.util.Calendar.YEAR);
        int monthBirth=now.get(java.util.Calendar.MONTH)+1;
        int dayOfMonthBirth=now.get(java.util.Calendar.DAY_OF_MONTH);

        age=yearNow-yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        if(age<0){
            return 0;
        }
        return age;
    }

    /**
     * Per month, the first day of the next sign. ZODIAC_NAMES has 13 entries so that late December
     * can index one past the twelfth month, and its last entry repeats its first.
     */
    private static final int[] ZODIAC_DAYS = {20,19,21,20,21,22,23,23,23,24,23,22};
    private static final String[] ZODIAC_NAMES = {"摩羯座","水瓶座","双鱼座","白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座"};

    /**
     * month must be 1 to 12, or the array index throws. A day below that month's threshold gives
     * names[month-1], and any later day gives names[month]. For example, month 3, day 20 against
     * threshold 21 gives names[2]. Month 12, day 25 gives names[12].
     */
    public static String getZodiacName(int month,int day){
        if(day<ZODIAC_DAYS[month-1]){
            return ZODIAC_NAMES[month-1];
        }else{
            return ZODIAC_NAMES[month];
        }
    }

    /**
     * At most one branch matches, since each name is distinct. A name matching none leaves the
     * view unchanged.
     */
    public static void showZodiacImage(ImageView imageView,int birthMonth,int birthDay){
        String zodiacName = getZodiacName(birthMonth, birthDay);
        if("摩羯座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_capricorn, imageView, UIApplication.getInstance().imageOptions);
        }
        if("水瓶座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_aquarius, imageView, UIApplication.getInstance().imageOptions);
        }
        if("双鱼座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_pisces, imageView, UIApplication.getInstance().imageOptions);
        }
        if("白羊座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_aries, imageView, UIApplication.getInstance().imageOptions);
        }
        if("金牛座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_taurus, imageView, UIApplication.getInstance().imageOptions);
        }
        if("双子座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_gemini, imageView, UIApplication.getInstance().imageOptions);
        }
        if("巨蟹座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_cancer, imageView, UIApplication.getInstance().imageOptions);
        }
        if("狮子座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_leo, imageView, UIApplication.getInstance().imageOptions);
        }
        if("处女座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_virgo, imageView, UIApplication.getInstance().imageOptions);
        }
        if("天秤座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_libra, imageView, UIApplication.getInstance().imageOptions);
        }
        if("天蝎座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_scorpio, imageView, UIApplication.getInstance().imageOptions);
        }
        if("射手座".equals(zodiacName)){
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_zodiac_sagittarius, imageView, UIApplication.getInstance().imageOptions);
        }
    }


    public static String getFileContent(File file) {
        return null;
    }




}
