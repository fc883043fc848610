/*
 * Calls ringtone and wallpaper SDK classes that live inside other installed packages, using
 * reflection. It loads each package's code through createPackageContext and its class loader, then
 * copies each field of the app's VideoInfo into the SDK's own VideoInfos object by calling the
 * SDK's setter names. Finally it invokes setDefaultRing, setFriendRing or setLGPaper as static
 * methods. Every failure is caught inside the method and reported with toasts and logs rather than
 * thrown.
 */
package com.zenvivel.rings.linggan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

// 通过反射调用系统设置等应用中内置的 LingGanSDK
public class RingSdkBridge {

    /**
     * The receiver passed to invoke is the Class object, which reflection ignores only when the
     * target method is static. Any mismatch in names or types ends in the catch block.
     */
    public static void applySettingsDefaultRing(Context context, VideoInfo videoInfo) {
        try {
            Context settingsContext = context.createPackageContext("com.android.settings", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> sdkClass = settingsContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            if (sdkClass != null) {
                Method initMethods = sdkClass.getDeclaredMethod("initRes", Context.class);
                initMethods.setAccessible(true);
                initMethods.invoke(sdkClass, context);


                Class<?> videoInfoclass = settingsContext.getClassLoader().loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
                // getConstructor requires a public no-argument constructor on the SDK's
                // VideoInfos.
                Constructor cinstan = videoInfoclass.getConstructor();
                Object videoInfo2 = cinstan.newInstance();


                //videoInfo id
                Method mid = videoInfoclass.getDeclaredMethod("setId", int.class);
                mid.invoke(videoInfo2, videoInfo.getId());
                //content
                Method m = videoInfoclass.getDeclaredMethod("setContent", String.class);
                m.invoke(videoInfo2, videoInfo.getContent());

                //sharenum
                m = videoInfoclass.getDeclaredMethod("setShareNum", int.class);
                m.invoke(videoInfo2, videoInfo.getShareNum());

                //setVideoTime
                m = videoInfoclass.getDeclaredMethod("setVideoTime", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoTime());


                //videosize
                m = videoInfoclass.getDeclaredMethod("setVideoSize", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoSize());

                //videoname
                m = videoInfoclass.getDeclaredMethod("setVideoName", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoName());

                //videoauthor
                m = videoInfoclass.getDeclaredMethod("setVideoAuthor", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoAuthor());


                //picurl
                m = videoInfoclass.getDeclaredMethod("setPicurl", String.class);
                m.invoke(videoInfo2, videoInfo.getPicUrl());
                //downloadnum
                m = videoInfoclass.getDeclaredMethod("setDownloadNum", int.class);
                m.invoke(videoInfo2, videoInfo.getDownloadNum());

                //praisenum
                m = videoInfoclass.getDeclaredMethod("setPraiseNum", int.class);
                m.invoke(videoInfo2, videoInfo.getPraiseNum());

                //neturl
                m = videoInfoclass.getDeclaredMethod("setNetUrl", String.class);
                m.invoke(videoInfo2, videoInfo.getNetUrl());

                //filesize
                m = videoInfoclass.getDeclaredMethod("setFilesize", long.class);
                m.invoke(videoInfo2, videoInfo.getFileSize());

                //price
                m = videoInfoclass.getDeclaredMethod("setPrice", int.class);
                m.invoke(videoInfo2, videoInfo.getFavoriteCount());

                //setDiyVideoPath
                m = videoInfoclass.getDeclaredMethod("setDiyVideoPath", String.class);
                m.invoke(videoInfo2, videoInfo.getDiyVideoPath());
                //setDiyPicPath
                m = videoInfoclass.getDeclaredMethod("setDiyPicPath", String.class);
                m.invoke(videoInfo2, videoInfo.getDiyThumbPath());

                //preview count
                m = videoInfoclass.getDeclaredMethod("setPreviewCount", int.class);
                m.invoke(videoInfo2, videoInfo.getPreviewCount());

                //zan
                m = videoInfoclass.getDeclaredMethod("setZanCount", int.class);
                m.invoke(videoInfo2, videoInfo.getZanCount());

                //comment
                m = videoInfoclass.getDeclaredMethod("setCommentCount", int.class);
                m.invoke(videoInfo2, videoInfo.getCommentCount());

                //type
                m = videoInfoclass.getDeclaredMethod("setType", int.class);
                m.invoke(videoInfo2, videoInfo.getType());

                //picurlbig
                m = videoInfoclass.getDeclaredMethod("setPicurlbig", String.class);
                m.invoke(videoInfo2, videoInfo.getPicUrlBig());


                // 旧版 SDK 可能没有以下方法
                try {
                    m = videoInfoclass.getDeclaredMethod("setTop", boolean.class);
                    m.invoke(videoInfo2, videoInfo.isTop());
                } catch (NoSuchMethodException e) {
                }


                try {
                    m = videoInfoclass.getDeclaredMethod("setPassed", boolean.class);
                    m.invoke(videoInfo2, videoInfo.isPassed());

                } catch (NoSuchMethodException e) {
                }


                // The lookup uses the SDK's own VideoInfos class, which was loaded by a different
                // class loader from the app's VideoInfo.
                Method setDefaultRingMethod = sdkClass.getDeclaredMethod("setDefaultRing", videoInfoclass);
                setDefaultRingMethod.setAccessible(true);
                setDefaultRingMethod.invoke(sdkClass, videoInfo2);


            }
        } catch (Exception e) {
            // The raw exception is shown to the user, followed by a generic "not supported yet"
            // toast.
            Toast.makeText(context, "e=" + e, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, "暂不支持设置默认视频", Toast.LENGTH_SHORT).show();

            Log.d("bobowa", "e=" + e);
        }
    }


    /**
     * Returns true only if the SDK class loads from the settings package; any failure, including
     * the package being absent, yields false.
     */
    public static boolean isSettingsSdkInstalled(Context context) {
        boolean installed = false;
        try {
            Context settingsContext = context.createPackageContext("com.android.settings", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> sdkClass = settingsContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            installed = true;
        } catch (Exception e) {
        }
        return installed;
    }

    /**
     * Sets a wallpaper from the video's local path. It first requires the SDK package to be
     * installed, and to be either a system app or signed with the same certificate as this app.
     */
    public static void applyWallpaper(Context context, VideoInfo videoInfo) {
        try {
            // This throws NameNotFoundException when the package is absent, which leads to the
            // catch block.
            ApplicationInfo sdkAppInfo = context.getPackageManager().getApplicationInfo("com.velrario.wallpaper.sdk.demo", 0);
            if ((sdkAppInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && context.getPackageManager().checkSignatures(context.getPackageName(), "com.velrario.wallpaper.sdk.demo") != PackageManager.SIGNATURE_MATCH) {
                // When the package is neither a system app nor same-signed, the thrown
                // SecurityException sends control to the same toast path as any other failure.
                throw new SecurityException();
            }
            Context sdkContext = context.createPackageContext("com.velrario.wallpaper.sdk.demo", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> sdkClass = sdkContext.getClassLoader().loadClass("com.velrario.linggan.wallpaper.sdk.LingGanSDK");
            if (sdkClass != null) {
                Method setLGPaperMethod = sdkClass.getDeclaredMethod("setLGPaper", Context.class, String.class);
                setLGPaperMethod.setAccessible(true);
                // The SDK receives its own package context, not the caller's, together with the
                // path computed by MiscUtils.getLocalPath.
                setLGPaperMethod.invoke(sdkClass, sdkContext, MiscUtils.getLocalPath(videoInfo));
            }
        } catch (Exception e) {
            Toast.makeText(context, "e=" + e, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, "暂不支持", Toast.LENGTH_SHORT).show();
            Log.d("bobowa", "e=" + e);
        }
    }

    /**
     * Always returns false, whether or not the SDK is present.
     */
    public static boolean isFriendRingSupported(Context context) {
        return false;
    }

    /**
     * Uses the same field copying as applyDefaultRing, then assigns the video to a single phone
     * number. Returns true when every reflective step completes, and shows a toast and returns
     * false on any exception.
     */
    public static boolean applyFriendRing(Context context, String phoneNumber, VideoInfo videoInfo) {
        try {
            Context settingsContext = context.createPackageContext("com.android.settings", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> sdkClass = settingsContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            boolean res = false;
            if (sdkClass != null) {
                Method initMethods = sdkClass.getDeclaredMethod("initRes", Context.class);
                initMethods.setAccessible(true);
                initMethods.invoke(sdkClass, context);


                Class<?> videoInfoclass = settingsContext.getClassLoader().loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
                Constructor cinstan = videoInfoclass.getConstructor();
                Object videoInfo2 = cinstan.newInstance();


                //videoInfo id
                Method mid = videoInfoclass.getDeclaredMethod("setId", int.class);
                mid.invoke(videoInfo2, videoInfo.getId());
                //content
                Method m = videoInfoclass.getDeclaredMethod("setContent", String.class);
                m.invoke(videoInfo2, videoInfo.getContent());

                //sharenum
                m = videoInfoclass.getDeclaredMethod("setShareNum", int.class);
                m.invoke(videoInfo2, videoInfo.getShareNum());

                //setVideoTime
                m = videoInfoclass.getDeclaredMethod("setVideoTime", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoTime());


                //videosize
                m = videoInfoclass.getDeclaredMethod("setVideoSize", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoSize());

                //videoname
                m = videoInfoclass.getDeclaredMethod("setVideoName", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoName());

                //videoauthor
                m = videoInfoclass.getDeclaredMethod("setVideoAuthor", String.class);
                m.invoke(videoInfo2, videoInfo.getVideoAuthor());


                //picurl
                m = videoInfoclass.getDeclaredMethod("setPicurl", String.class);
                m.invoke(videoInfo2, videoInfo.getPicUrl());
                //downloadnum
                m = videoInfoclass.getDeclaredMethod("setDownloadNum", int.class);
                m.invoke(videoInfo2, videoInfo.getDownloadNum());

                //praisenum
                m = videoInfoclass.getDeclaredMethod("setPraiseNum", int.class);
                m.invoke(videoInfo2, videoInfo.getPraiseNum());

                //neturl
                m = videoInfoclass.getDeclaredMethod("setNetUrl", String.class);
                m.invoke(videoInfo2, videoInfo.getNetUrl());

                //filesize
                m = videoInfoclass.getDeclaredMethod("setFilesize", long.class);
                m.invoke(videoInfo2, videoInfo.getFileSize());

                //price
                m = videoInfoclass.getDeclaredMethod("setPrice", int.class);
                m.invoke(videoInfo2, videoInfo.getFavoriteCount());

                //setDiyVideoPath
                m = videoInfoclass.getDeclaredMethod("setDiyVideoPath", String.class);
                m.invoke(videoInfo2, videoInfo.getDiyVideoPath());
                //setDiyPicPath
                m = videoInfoclass.getDeclaredMethod("setDiyPicPath", String.class);
                m.invoke(videoInfo2, videoInfo.getDiyThumbPath());

                //preview count
                m = videoInfoclass.getDeclaredMethod("setPreviewCount", int.class);
                m.invoke(videoInfo2, videoInfo.getPreviewCount());

                //zan
                m = videoInfoclass.getDeclaredMethod("setZanCount", int.class);
                m.invoke(videoInfo2, videoInfo.getZanCount());

                //comment
                m = videoInfoclass.getDeclaredMethod("setCommentCount", int.class);
                m.invoke(videoInfo2, videoInfo.getCommentCount());

                //type
                m = videoInfoclass.getDeclaredMethod("setType", int.class);
                m.invoke(videoInfo2, videoInfo.getType());

                //picurlbig
                m = videoInfoclass.getDeclaredMethod("setPicurlbig", String.class);
                m.invoke(videoInfo2, videoInfo.getPicUrlBig());


                // 旧版 SDK 可能没有以下方法
                try {
                    m = videoInfoclass.getDeclaredMethod("setTop", boolean.class);
                    m.invoke(videoInfo2, videoInfo.isTop());
                } catch (NoSuchMethodException e) {
                }


                try {
                    m = videoInfoclass.getDeclaredMethod("setPassed", boolean.class);
                    m.invoke(videoInfo2, videoInfo.isPassed());

                } catch (NoSuchMethodException e) {
                }


                // The target must be a static setFriendRing(String, VideoInfos); the phone number
                // is passed unchanged.
                Method applyFriendRing = sdkClass.getDeclaredMethod("setFriendRing", String.class, videoInfoclass);
                applyFriendRing.setAccessible(true);
                applyFriendRing.invoke(sdkClass, phoneNumber, videoInfo2);
            }
            res = true;
            return res;
        } catch (Exception e) {
            Toast.makeText(context, "暂不支持设置好友视频", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
