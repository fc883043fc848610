/*
 * Stand-in for the live-wallpaper SDK that a phone's system image carries in the package
 * com.velrario.wallpaper.sdk.demo; it is not part of this project and no registry serves it. The app
 * reaches it by reflection (RingSdkBridge.applyWallpaper, LingGanSdkBridge.setWallpaperVideo). It takes
 * the file it is given as the device's live wallpaper: it keeps the path in currentPaper and logs it.
 * Nothing is drawn.
 */
package com.velrario.linggan.wallpaper.sdk;

import android.content.Context;
import android.util.Log;

public class LingGanSDK {
    /** The video file that is the live wallpaper now; null until one is set. */
    public static volatile String currentPaper;

    public static void setLGPaper(Context context, String path) {
        currentPaper = path;
        Log.d("LingGanSDK", "live wallpaper set to " + path);
    }
}
