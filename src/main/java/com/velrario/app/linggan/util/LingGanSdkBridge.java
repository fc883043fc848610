/*
 * Drives an external video-ringtone SDK and a wallpaper SDK by reflection, loading their classes
 * through a package context created with CONTEXT_INCLUDE_CODE. The two ringtone setters share one
 * sequence: call initRes with the caller's context, copy a VideoInfo field by field into a newly
 * built VideoInfos object, then pass it to setDefaultRing or setFriendRing. Each method catches
 * its own failures and reports them by toast instead of throwing.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LingGanSdkBridge {
	public static boolean isSdkInstalled(Context context) {
		try {
			// Any failure, whether the package or the class is missing, ends in the catch and
			// yields false. The loaded class itself is not used.
			Context ct = context.createPackageContext("com.android.settings", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
			ClassLoader classLoader = ct.getClassLoader();
			Class localClass = classLoader.loadClass("com.velrario.linggan.sdk.LingGanSDK");
			return true;
		} catch (Exception e){
			return false;
		}
	}

	public static void setDefaultVideoRing(Context context, VideoInfo videoInfo) {
		try {
			Context ct = context.createPackageContext("com.android.settings", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
			ClassLoader classLoader = ct.getClassLoader();
			Class localClass = classLoader.loadClass("com.velrario.linggan.sdk.LingGanSDK");
			if (localClass != null) {
				// The Class object is passed as the receiver, and Method.invoke ignores the
				// receiver only for static methods, so initRes and setDefaultRing are called as
				// statics. initRes gets the caller's context, not the settings package context.
				Method initMethod = localClass.getDeclaredMethod("initRes", Context.class);
				initMethod.setAccessible(true);
				initMethod.invoke(localClass, context);
				ClassLoader classLoader2 = ct.getClassLoader();
				Class localClass2 = classLoader2.loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
				Constructor constructor = localClass2.getConstructor();
				Object videoInfos = constructor.newInstance();
				// Each setter is resolved by exact name and primitive type. A missing setter
				// throws NoSuchMethodException to the outer catch, and nothing is set as default.
				localClass2.getDeclaredMethod("setId", int.class).invoke(videoInfos, videoInfo.getId());
				localClass2.getDeclaredMethod("setContent", String.class).invoke(videoInfos, videoInfo.getContent());
				localClass2.getDeclaredMethod("setShareNum", int.class).invoke(videoInfos, videoInfo.getShareNum());
				localClass2.getDeclaredMethod("setVideoTime", String.class).invoke(videoInfos, videoInfo.getVideoTime());
				localClass2.getDeclaredMethod("setVideoSize", String.class).invoke(videoInfos, videoInfo.getVideoSize());
				localClass2.getDeclaredMethod("setVideoName", String.class).invoke(videoInfos, videoInfo.getVideoName());
				localClass2.getDeclaredMethod("setVideoAuthor", String.class).invoke(videoInfos, videoInfo.getVideoAuthor());
				localClass2.getDeclaredMethod("setPicurl", String.class).invoke(videoInfos, videoInfo.getPicUrl());
				localClass2.getDeclaredMethod("setDownloadNum", int.class).invoke(videoInfos, videoInfo.getDownloadNum());
				localClass2.getDeclaredMethod("setPraiseNum", int.class).invoke(videoInfos, videoInfo.getPraiseNum());
				localClass2.getDeclaredMethod("setNetUrl", String.class).invoke(videoInfos, videoInfo.getNetUrl());
				localClass2.getDeclaredMethod("setFilesize", long.class).invoke(videoInfos, videoInfo.getFileSize());
				// The SDK's price slot receives the favorite count, and setDiyPicPath receives the
				// DIY thumbnail path.
				localClass2.getDeclaredMethod("setPrice", int.class).invoke(videoInfos, videoInfo.getFavoriteCount());
				localClass2.getDeclaredMethod("setDiyVideoPath", String.class).invoke(videoInfos, videoInfo.getDiyVideoPath());
				localClass2.getDeclaredMethod("setDiyPicPath", String.class).invoke(videoInfos, videoInfo.getDiyThumbPath());
				localClass2.getDeclaredMethod("setPreviewCount", int.class).invoke(videoInfos, videoInfo.getPreviewCount());
				localClass2.getDeclaredMethod("setZanCount", int.class).invoke(videoInfos, videoInfo.getZanCount());
				localClass2.getDeclaredMethod("setCommentCount", int.class).invoke(videoInfos, videoInfo.getCommentCount());
				localClass2.getDeclaredMethod("setType", int.class).invoke(videoInfos, videoInfo.getType());
				localClass2.getDeclaredMethod("setPicurlbig", String.class).invoke(videoInfos, videoInfo.getPicUrlBig());
				// These two setters are optional because only NoSuchMethodException is swallowed.
				// An exception thrown by the setter itself arrives as InvocationTargetException
				// and still aborts the whole call.
				try {
					localClass2.getDeclaredMethod("setTop", boolean.class).invoke(videoInfos, videoInfo.isTop());// 版本问题导致
				} catch (NoSuchMethodException e) {
				}
				try {
					localClass2.getDeclaredMethod("setPassed", boolean.class).invoke(videoInfos, videoInfo.isPassed());// 版本问题导致
				} catch (NoSuchMethodException e) {
				}
				// The lookup uses localClass2 as the parameter type, which matches because both
				// loaders come from the same package context.
				Method setDefaultMethod = localClass.getDeclaredMethod("setDefaultRing", localClass2);
				setDefaultMethod.setAccessible(true);
				setDefaultMethod.invoke(localClass, videoInfos);
			}
		} catch (Exception e) {
			// Two short toasts are shown, first the raw exception and then a fixed notice, and the
			// exception is also logged under the bobowa tag.
			Toast.makeText(context, "e=" + e, Toast.LENGTH_SHORT).show();
			Toast.makeText(context, "暂不支持设置默认视频", Toast.LENGTH_SHORT).show();
			Log.d("bobowa", "e=" + e);
		}
	}

	public static boolean isDiyVideoSupported(Context context){
		// Always returns false; the context is not consulted.
		return false;
	}

	public static void setWallpaperVideo(Context context, VideoInfo videoInfo) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo("com.velrario.wallpaper.sdk.demo", 0);
			// The wallpaper package must be a system app or share this app's signature. Otherwise
			// the SecurityException lands in the catch below like any other failure, and a missing
			// package throws NameNotFoundException there too.
			if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& pm.checkSignatures(context.getPackageName(), "com.velrario.wallpaper.sdk.demo") != PackageManager.SIGNATURE_MATCH) {
				throw new SecurityException("untrusted package");
			}
			Context ct = context.createPackageContext("com.velrario.wallpaper.sdk.demo", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
			ClassLoader classLoader = ct.getClassLoader();
			Class localClass = classLoader.loadClass("com.velrario.linggan.wallpaper.sdk.LingGanSDK");
			if (localClass != null) {
				Method setDefaultMethod = localClass.getDeclaredMethod("setLGPaper", Context.class, String.class);
				setDefaultMethod.setAccessible(true);
				// Unlike the ringtone methods, setLGPaper receives the wallpaper package's own
				// context ct, together with the path that AppUtils.getItemPath computes for the
				// video.
				setDefaultMethod.invoke(localClass, ct, AppUtils.getItemPath(videoInfo));
			}
		} catch (Exception e) {
			Toast.makeText(context, "e=" + e, Toast.LENGTH_SHORT).show();
			Toast.makeText(context, "暂不支持", Toast.LENGTH_SHORT).show();
			Log.d("bobowa", "e=" + e);
		}
	}

	/**
	 * Follows the same reflective sequence as setDefaultVideoRing but ends in setFriendRing, with
	 * the phone number as the first argument. Any exception only shows a toast and is not logged.
	 */
	public static boolean setFriendVideoRing(Context context, String phone, VideoInfo videoInfo) {
		try {
			Context ct = context.createPackageContext("com.android.settings", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
			ClassLoader classLoader = ct.getClassLoader();
			Class localClass = classLoader.loadClass("com.velrario.linggan.sdk.LingGanSDK");
			if (localClass != null) {
				Method initMethod = localClass.getDeclaredMethod("initRes", Context.class);
				initMethod.setAccessible(true);
				initMethod.invoke(localClass, context);
				ClassLoader classLoader2 = ct.getClassLoader();
				Class localClass2 = classLoader2.loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
				Constructor constructor = localClass2.getConstructor();
				Object obj = constructor.newInstance();
				localClass2.getDeclaredMethod("setId", int.class).invoke(obj, videoInfo.getId());
				localClass2.getDeclaredMethod("setContent", String.class).invoke(obj, videoInfo.getContent());
				localClass2.getDeclaredMethod("setShareNum", int.class).invoke(obj, videoInfo.getShareNum());
				localClass2.getDeclaredMethod("setVideoTime", String.class).invoke(obj, videoInfo.getVideoTime());
				localClass2.getDeclaredMethod("setVideoSize", String.class).invoke(obj, videoInfo.getVideoSize());
				localClass2.getDeclaredMethod("setVideoName", String.class).invoke(obj, videoInfo.getVideoName());
				localClass2.getDeclaredMethod("setVideoAuthor", String.class).invoke(obj, videoInfo.getVideoAuthor());
				localClass2.getDeclaredMethod("setPicurl", String.class).invoke(obj, videoInfo.getPicUrl());
				localClass2.getDeclaredMethod("setDownloadNum", int.class).invoke(obj, videoInfo.getDownloadNum());
				localClass2.getDeclaredMethod("setPraiseNum", int.class).invoke(obj, videoInfo.getPraiseNum());
				localClass2.getDeclaredMethod("setNetUrl", String.class).invoke(obj, videoInfo.getNetUrl());
				localClass2.getDeclaredMethod("setFilesize", long.class).invoke(obj, videoInfo.getFileSize());
				localClass2.getDeclaredMethod("setPrice", int.class).invoke(obj, videoInfo.getFavoriteCount());
				localClass2.getDeclaredMethod("setDiyVideoPath", String.class).invoke(obj, videoInfo.getDiyVideoPath());
				localClass2.getDeclaredMethod("setDiyPicPath", String.class).invoke(obj, videoInfo.getDiyThumbPath());
				localClass2.getDeclaredMethod("setPreviewCount", int.class).invoke(obj, videoInfo.getPreviewCount());
				localClass2.getDeclaredMethod("setZanCount", int.class).invoke(obj, videoInfo.getZanCount());
				localClass2.getDeclaredMethod("setCommentCount", int.class).invoke(obj, videoInfo.getCommentCount());
				localClass2.getDeclaredMethod("setType", int.class).invoke(obj, videoInfo.getType());
				localClass2.getDeclaredMethod("setPicurlbig", String.class).invoke(obj, videoInfo.getPicUrlBig());
				try {
					localClass2.getDeclaredMethod("setTop", boolean.class).invoke(obj, videoInfo.isTop());// 版本问题导致
				} catch (NoSuchMethodException e) {

				}
				try {
					localClass2.getDeclaredMethod("setPassed", boolean.class).invoke(obj, videoInfo.isPassed());// 版本问题导致
				} catch (NoSuchMethodException e) {

				}
				Method setDefaultMethod = localClass.getDeclaredMethod("setFriendRing", String.class, localClass2);
				setDefaultMethod.setAccessible(true);
				setDefaultMethod.invoke(localClass, phone, obj);
			}

			// loadClass throws instead of returning null, so reaching this line means
			// setFriendRing was invoked.
			return true;
		} catch (Exception e) {
			Toast.makeText(context, "暂不支持设置好友视频", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
