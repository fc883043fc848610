package com.zenvivel.rings.linggan.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velrario.app.linggan.util.RingUtil;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionNewActivity;
import com.zenvivel.rings.linggan.permission.PermissionUtil;

import app.config2.RingManager;
import app.model.data.channelext.TopicInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Static helpers for the ring cache, media and contact ringtone cleanup, device queries, bitmap
 * and file I/O, and text formatting. Failures are mostly logged and swallowed.
 */
public class AppUtils {
    public static boolean enabled = true;


    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");


    /**
     * Sums the byte length of plain files directly inside the video download directory.
     * Subdirectories are not walked, and a missing directory gives 0.
     */
    public static long getCacheSize() {
        long ret = 0;
        File downFile = new File(RingManager.videoDownloadDir);

        if (downFile.exists() && downFile.isDirectory()) {
            File files[] = downFile.listFiles();
            Log.d("RingLog", "files" + files);
            for (File f : files) {
                if(f.isFile()){
                    String str = f.getName();
                    // the bundled placeholder video is not counted
                    if (str.indexOf("不播放视频了.mp4") == -1) ret += f.length();
                }

            }
        }
        return ret;
    }

    /**
     * Deletes the plain files in the download directory and returns their total bytes. Each length
     * is read before the delete, because a deleted file reports length 0.
     */
    private static long clearCacheFiles() {

        long ret = 0;
        File videoDir = new File(RingManager.videoDownloadDir);

        if (videoDir.exists() && videoDir.isDirectory()) {
            File[] tmpfiles = videoDir.listFiles();
            for (File f : tmpfiles) {
                if (f.isFile()) {
                    String str = f.getName();
                    // the bundled placeholder video is kept
                    if (str.indexOf("不播放视频了.mp4") > -1) {
                        continue;
                    }
                    ret += f.length();
                    f.delete();
                }
            }
        }

        return ret;
    }

    public static void clearWallpaper(Context context) {

        try {
            context.clearWallpaper();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes the MediaStore audio rows for the content URI of the download directory, then resets
     * the default ring in the "linggan" preferences. The clear runs before the load so the reload
     * starts from an empty state. Returns the deleted row count.
     */
    private static int clearMediaRecords(Context context) {

        Uri tempUri = MediaStore.Audio.Media.getContentUriForPath(RingManager.videoDownloadDir);
        ContentResolver cr = context.getContentResolver();

        int i = cr.delete(tempUri, null, null);
        SharedPreferences myPreference = UIApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);

        RingManager.clearDefaultRing(myPreference);
        RingManager.loadDefaultRing(myPreference);


        return i;
    }

    /**
     * Returns 1 for "46000" or "46002", 2 for "46001" and 3 for "46003". Any other code, a null
     * code or an exception gives 0.
     */
    public static int getSimOperatorType(Context context) {
        int operator = 0;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorCode = manager.getSimOperator();
            if (operatorCode != null) {
                if (operatorCode.equals("46000") || operatorCode.equals("46002")) {
                    operator = 1;
                } else if (operatorCode.equals("46001")) {
                    operator = 2;
                } else if (operatorCode.equals("46003")) {
                    operator = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operator;
    }


    /**
     * Returns "" only when the lookup throws. Otherwise it returns whatever getDeviceId gives,
     * which may be null.
     */
    public static String getDeviceId2(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Returns width then height, in pixels. The new DisplayMetrics is replaced by the instance the
     * resources hold.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        int[] size = {width, height};
        return size;
    }

    /**
     * Scans the full installed package list for an exact package name match.
     */
    public static boolean isQQInstalled(Context context) {
        List<PackageInfo> pinfoList = context.getPackageManager().getInstalledPackages(0);
        if (null != pinfoList) {
            for (int i = 0; i < pinfoList.size(); i++) {
                String pn = pinfoList.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    Log.d("RingLog", "qq true");
                    return true;
                }
            }
        }
        Log.d("RingLog", "qq false");
        return false;
    }

    public static boolean isWeiboInstalled(Context context) {
        List<PackageInfo> pinfoList = context.getPackageManager().getInstalledPackages(0);
        if (null != pinfoList) {
            for (int i = 0; i < pinfoList.size(); i++) {
                String pn = pinfoList.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    Log.d("RingLog", "sina true");
                    return true;
                }
            }
        }
        Log.d("RingLog", "sina false");
        return false;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * name is appended to categoryDir with no separator added, so it must be given in the form
     * that path expects.
     */
    public static boolean isRingFileExists(String name) {
        File file = new File(RingManager.categoryDir + name);
        if (file.exists() && file.isFile()) {
            return true;
        } else return false;
    }


    /**
     * Runs RingManager.reset, then the media records, then the wallpaper, then the files. The
     * return value counts only the bytes of deleted files.
     */
    public static long clearAllCache(Context context) {

        RingManager.reset();
        clearMediaRecords(context);
        clearWallpaper(context);
        return clearCacheFiles();

    }

    /**
     * Type 0 writes PNG, any other value writes JPEG at quality 80. Only categoryDir is created,
     * one level deep; filePath itself is used as given. Errors are printed and dropped.
     */
    public static void saveBitmapToPath(Bitmap bitmap, String filePath, int type) {
        if (bitmap == null) return;
        try {
            File dirFile = new File(RingManager.categoryDir);
            if(!dirFile.exists()) dirFile.mkdir();
            File file = new File(filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream output = new BufferedOutputStream(fileOutputStream);

            if (type == 0)
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            System.out.println(filePath);
            e.printStackTrace();
        }
    }



    /**
     * Reads a whole app-private file in 1 KB chunks and decodes it as UTF-8. Returns null when the
     * file is missing or reading fails.
     */
    public static String readInternalFile(Context context, String fileName) {
    	
            int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            
            String data = null;
            try {
                FileInputStream inStream = context.openFileInput(fileName);
                
                int length = -1;
                while ((length = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                }
                byte[] outData = outStream.toByteArray();
                data = new String(outData, "UTF-8");
                
                inStream.close();
                outStream.close();
                
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            return data;
    }
    
    
    /**
     * Copies in 1 KB chunks. newFile is created or overwritten. IOExceptions reach the caller.
     */
    public static void copyFile(File oldfile, File newFile) throws IOException {
		
    	try (FileInputStream inStream = new FileInputStream(oldfile);
    	     FileOutputStream outStream = new FileOutputStream(newFile)) {
    	
    	byte[] data = new byte[1024];
    	
    	int length = -1;
    	while ( (length = inStream.read(data)) != -1) {
    		
    		outStream.write(data, 0, length);
    	}
    	}
		
	}
    
	/**
	 * Looks up a resource by name and type in this package and copies it to filePath, creating
	 * parent directories first.
	 */
	public static void copyRawResource(Context context, String type, String name,String filePath) {
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		
		File destFile = new File(filePath);
		if(!destFile.getParentFile().exists()){
			destFile.getParentFile().mkdirs();
		}
		int len = 0;
		
		byte[] buffer = new byte[1024];
		
		try {
			int resourceId = context.getResources().getIdentifier(name, type, context.getPackageName());
			bufferedInputStream = new BufferedInputStream(
						context.getResources().openRawResource(resourceId));

			// available() is taken as the resource's full size for the same-size check below.
			int size = bufferedInputStream.available();
			// a target of the same size counts as already copied
			if(destFile.exists()){
				if(destFile.length()==size){
					return;
				}else{
					destFile.delete();
					bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
				}
			}else{
				bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
			}
			// Copying stops on the first read that returns 0 or less.
			while( (len = bufferedInputStream.read(buffer)) > 0 ){
				bufferedOutputStream.write(buffer,0,len);
				bufferedOutputStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(bufferedOutputStream!=null){
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
			if(bufferedInputStream!=null){
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The 0.5 rounds to the nearest pixel before the cast. Example: 3 dp at density 1.5 is 4.5,
	 * plus 0.5 gives 5.
	 */
	public static int dp2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	} 
	
	/**
	 * Example: 5 px at density 1.5 is 3.33, plus 0.5 is 3.83, which casts to 3.
	 */
	public static int px2dp(Context context, float pxValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (pxValue / scale + 0.5f);  
	}   
	

	
	/**
	 * timestamp is epoch milliseconds as decimal text. A non-numeric value throws
	 * NumberFormatException. Elapsed seconds up to 60 give "刚刚", then minutes, hours, days, and
	 * 30-day months. Example: 7200 s gives "2小时前". A future time also gives "刚刚".
	 */
	public static String getTimeAgo(String timestamp) {
		
		
		long génération = (System.currentTimeMillis() - Long.parseLong(timestamp))/1000 ;
		Log.d("TAG", ""+génération);
		
		
		if(génération <= SECONDS_PER_MINUTE) return "刚刚";
		else if(génération <= SECONDS_PER_HOUR) return  (génération/SECONDS_PER_MINUTE)+"分钟前";
		else if(génération <= SECONDS_PER_HOUR*24) return (génération/SECONDS_PER_HOUR)+"小时前";
		else if(génération <= SECONDS_PER_HOUR*24*30) return (génération/(SECONDS_PER_HOUR*24))+"天前";
		else if(génération > SECONDS_PER_HOUR*24*30) return (génération/(SECONDS_PER_HOUR*24*30))+"月前";
		else return "刚刚";
		
	}

	/**
	 * The argument is used as epoch milliseconds. A date on the same calendar day as now, year
	 * included, shows "HH:mm"; any other date shows month and day.
	 */
	@SuppressLint("SimpleDateFormat")
    public static String formatDate(long seconds){

		Date lastTimeDate = new Date(seconds);
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
		String nowTimeStr = sdf2.format(nowTime);
		String lastTimeStr = sdf2.format(lastTimeDate);
		if (nowTimeStr.equals(lastTimeStr)){
			return sdf3.format(lastTimeDate);
		}
		return sdf1.format(lastTimeDate);
	}


    /**
     * A null or empty name returns false. Only the first 300 running services are checked, matched
     * by full class name.
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        if (("").equals(ServiceName) || ServiceName == null)
            return false;
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(300);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Example: 3725 gives "01:02:05". Hours are not capped, so 360000 gives "100:00:00". Zero or
     * negative input gives "00:00:00".
     */
    public static String formatDuration(int durationInSeconds) {
        if (durationInSeconds <= 0) {
            return "00:00:00";
        }
        int hours = durationInSeconds / SECONDS_PER_HOUR;
        if (hours > 0) {
            durationInSeconds -= hours * SECONDS_PER_HOUR;
        }
        int minutes = durationInSeconds / SECONDS_PER_MINUTE;
        if (minutes > 0) {
            durationInSeconds -= minutes * SECONDS_PER_MINUTE;
        }
        String time = "";
        if (hours >= 10) {
            time = hours + ":";
        } else {
            time = "0" + hours + ":";
        }

        time = time + (minutes >= 10 ? (minutes + "") : ("0" + minutes)) + ":";
        time = time + (durationInSeconds >= 10 ? (durationInSeconds + "") : ("0" + durationInSeconds));
        return time;


    }

    /**
     * The flag is set before the thread starts, so later calls return at once even if the query
     * fails.
     */
    public static void clearNullContactRings(final Context context) {
        Log.d("RingLog", "clearFriendNullRing=" + RingManager.tipsShown);
        if (!RingManager.tipsShown) {
            RingManager.tipsShown = true;
            // the query handler needs a looper, so it runs on its own thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Looper.prepare();
                        ContactRingClearHandler cursorHandler = new ContactRingClearHandler(context);
                        cursorHandler.startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                new String[]{CommonDataKinds.Phone._ID, CommonDataKinds.Phone.DISPLAY_NAME,
                                        CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                                        CommonDataKinds.Phone.CONTACT_ID, CommonDataKinds.Phone.PHOTO_ID,
                                        CommonDataKinds.Phone.LOOKUP_KEY, CommonDataKinds.Phone.CUSTOM_RINGTONE},
                                null, null, CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
                        // The query result reaches onQueryComplete through this thread's looper.
                        Looper.loop();
                    } catch (Exception e) {
                        Log.d("RingLog", "e=" + e);
                    }
                }
            }).start();
        }
    }

    /**
     * Holds the context weakly so a pending query does not keep it alive. Results are dropped once
     * the context is gone.
     */
    private static class ContactRingClearHandler extends AsyncQueryHandler {

        WeakReference<Context> contextRef = null;

        public ContactRingClearHandler(Context mContext) {
            super(mContext.getContentResolver());
            contextRef = new WeakReference<Context>(mContext);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor ccursor) {
            Log.d("RingLog", "ccursor=" + ccursor);
            if (ccursor != null && ccursor.getCount() > 0) {
                Context context = contextRef.get();
                if (context != null) {
                    ccursor.moveToFirst();
                    Log.d("RingLog", "cursor.getCount()=" + ccursor.getCount());
                    for (int i = 0; i < ccursor.getCount(); i++) {
                        ccursor.moveToPosition(i);
                        // Indexes follow the projection order: 1 is DISPLAY_NAME and 7 is
                        // CUSTOM_RINGTONE.
                        String name = ccursor.getString(1);
                        String ringtoneUri = ccursor.getString(7);
                        if (ringtoneUri != null) {
                            deleteRingtoneFile(context, Uri.parse(ringtoneUri), name);
                        }
                    }
                }

            }
            if (ccursor != null) ccursor.close();
            super.onQueryComplete(token, cookie, ccursor);
            getLooper().quit();

        }
    }

    /**
     * Returns null when path is not a plain file or decoding fails.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        File ringFile = new File(path);

        if (ringFile.exists() && ringFile.isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    /**
     * Unlike saveBitmapToPath, filePath here is a name relative to categoryDir.
     */
    public static void saveBitmapToDir(Bitmap bitmap, String filePath, int type) {
        if (bitmap == null) return;
        try {
            File dirFile = new File(RingManager.categoryDir);
            if(!dirFile.exists()) dirFile.mkdir();
            File file = new File(RingManager.categoryDir+filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream output = new BufferedOutputStream(fileOutputStream);

            if (type == 0)
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier content with the UTF-8 bytes of writestr.
     */
    public static void writeFile(Context context, String fileName, String writestr) {
        try{
            FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte [] bytes = writestr.getBytes("UTF-8");
            fout.write(bytes);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



	// formats a number of seconds as HH:mm:ss in GMT
	public static String formatTimestamp(int secondsSinceEpoch) {
		// TIME_FORMAT is shared, so its zone and leniency are set again on each call. Example:
		// 3725 gives "01:02:05".
		TimeZone tz = TimeZone.getTimeZone("GMT");
		TIME_FORMAT.setTimeZone(tz);
		TIME_FORMAT.setLenient(true);
		return TIME_FORMAT.format(secondsSinceEpoch * 1000L);
	}
	
	/**
	 * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
	 */
	public static boolean isPackageInstalled(String packageName, Context context) 
	{ 
        if (packageName == null || "".equals(packageName)) return false;
        try 
        { 
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true; 
        } 
        catch (PackageManager.NameNotFoundException e) 
        { 
                return false; 
        } 
	}
	
	/**
	 * Returns null when the package is not found.
	 */
	public static Context getPackageContext(Context context,String p) {
		Context pkgContext = null;
		try {
			pkgContext = context.createPackageContext(p,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("RingLog","NameNotFoundException"+e);
			e.printStackTrace();
		}
		return pkgContext;
	}
	
	/**
	 * Steps are powers of 1024, and "#.00" always prints two decimals. Example: 1536 gives
	 * "1.50KB" and 512 gives "512.00B".
	 */
	public static String formatFileSize(long size)
	{
		DecimalFormat df = new DecimalFormat("#.00");

		String fileSizeString = "";
		if (size == 0)
		{
			fileSizeString = "0B";
		}
		else if (size < 1024)
		{
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576)
		{
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824)
		{
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	
	/**
	 * replaceAll reads each token as a regex; these tokens have no special characters. A null url
	 * is returned unchanged.
	 */
	public static String replaceSizePlaceholders(String url, int width, int height, int downX, int downY, int upX, int upY){
		if(url!=null){
			return url.replaceAll("__WIDTH__", ""+width)
					.replaceAll("__HEIGHT__", ""+height)
					.replaceAll("__DOWN_X__", ""+downX)
					.replaceAll("__DOWN_Y__", ""+downY)
					.replaceAll("__UP_X__", ""+upX)
					.replaceAll("__UP_Y__", ""+upY);
		}
		return url;
	}
	
	/**
	 * adId is a replaceAll replacement string, so any '$' or '\' in it is interpreted rather than
	 * copied. A null adId throws NullPointerException.
	 */
	public static String replaceActionPlaceholders(String toUrl, String adId,int actionId){
		if(toUrl!=null){
			return toUrl.replaceAll("__ACTION_ID__", ""+actionId)
					.replaceAll("__CLICK_ID__", adId);
		}
		return toUrl;
	}
	
	/**
	 * Returns the first match or null. contents must not be null.
	 */
	public static TopicInfo findById(List<TopicInfo> contents, int id) {

		for (TopicInfo content : contents) {
			if (content.getKind() == id)
				return content;
		}
		return null;

	}

    /**
     * A null uri returns true. If the resolved path names an existing file, returns false and the
     * contact is left alone. Otherwise the contact's ringtone is cleared when PermissionUtil
     * allows writing settings. A null path throws inside the try, which is caught, so true is
     * returned.
     */
    public static boolean deleteRingtoneFile(Context context, Uri uri, String contectName) {
        Log.d("RingLog", "isDefaultSystemRing");
        boolean deleteSuccess = true;
        if (uri == null) {
            deleteSuccess = true;
            Log.d("RingLog", "222222");
            return deleteSuccess;
        }
        try {
            String filePath = getFilePathFromUri(context, uri);
            Log.d("RingLog", "delete filePath=" + filePath);
            File file = new File(filePath);
            if (file.exists()) {
                return false;
            }
            PermissionUtil util = new PermissionUtil(context);
            if (util.canWriteSettings()) {
                RingUtil.clearContactRingtone(UIApplication.getInstance(), contectName, filePath);
            }
        } catch (Exception e) {
            Log.d("RingLog", "e=" + e);
        }
        Log.d("RingLog", "55555");
        return deleteSuccess;
    }

    /**
     * Returns the DATA column of the first row, or null when there is no row or the query throws.
     */
    public static String getFilePathFromUri(Context context, Uri uriOfFile) {
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uriOfFile, projection, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return filePath;
    }

    /**
     * Opens the permission page, which lists one guide per permission.
     */
    public static void showPermissionGuide(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionNewActivity.class));
    }
}
