/*
 * Sends each info, debug or error message both to the orhanobut Logger and to android.util.Log,
 * using the fixed tag LingGan when no tag is given; initLogger and setupLogger configure the
 * Logger side.
 */
package com.zenvivel.rings.linggan.util;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class LogUtils {
    
    public static void initLogger(){
        // LogLevel.NONE turns off Logger's own printing, so the paired android.util.Log calls
        // below are what reach logcat.
        Logger.init("LingGan")
                .methodCount(3)
                .hideThreadInfo()
                .logLevel(LogLevel.NONE)
                .methodOffset(2)
                .logAdapter(new AndroidLogAdapter());
    }
    
    public static void logJson(String strJson) {

        Logger.json(strJson);
    }
    
    public static void logInfo(String tag,String msg){
        // Logger.t applies the tag to this single call only.
        Logger.t(tag).i(msg);
        Log.i(tag, msg);
    }
    public static void logInfo(String msg){
        Logger.i(msg);
        Log.i("LingGan", msg);
    }
    
    public static void logError(String msg){
        Logger.e(msg);
        Log.e("LingGan", msg);
    }
    
    public static synchronized void setupLogger(boolean bIsRelease, String tag) {
        Logger.init(tag).hideThreadInfo().methodCount(0);
    }
    
    public static void logDebug(String tag,String msg){
        Logger.t(tag).d(msg);
        Log.d(tag, msg);
    }
    
    public static void logDebug(String msg){
        Logger.d(msg);
        Log.d("LingGan", msg);
    }
}
