/*
 * Lets the app return to the screen it was on before a restart. Before restarting, a mark method
 * writes one flag into the "linggan" SharedPreferences, and saveRestartVideo can store a video's
 * fields as lines in restart.txt under RingManager.downloadDir. After the restart,
 * resumeRestartedActivities reads the flags, clears each one it finds, and starts the matching
 * activity. For the preview screen it rebuilds the video from the file. Each mark method returns
 * early while any flag is still set, so only the first mark takes effect until the flags are
 * cleared. Every method reads the application context from UIApplication.instance, which must be
 * initialized first.
 */
package com.zenvivel.rings.linggan.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MyRingActivity;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.SettingActivity;
import com.velrario.app.linggan.model.VideoInfo;
import app.config2.RingManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 在重启点保存用户状态；
 * 重启后根据保存的状态跳转到对应页面
 *
 */

public class RestartManager {

    /**
     * The context argument is not used; the preferences come from the application context.
     */
    public static void markSettingRestart(Context context) {
        //防止重复保存信息
        if (hasPendingRestart()) {
            return;
        }
        Context mcontext = UIApplication.instance.getApplicationContext();
        SharedPreferences db = mcontext.getSharedPreferences("linggan", Context.MODE_APPEND);
        SharedPreferences.Editor editor = db.edit();
        editor.putString("restartSettingActivity", "1");
        editor.commit();
    }

    /**
     * pos is stored as text and later parsed with Integer.parseInt, so it must be integer text. An
     * empty pos looks the same as no pending restart.
     */
    public static void markMyRingRestart(Context context, String pos) {
        //防止重复保存信息
        if (hasPendingRestart()) {
            return;
        }
        Context mcontext = UIApplication.instance.getApplicationContext();
        SharedPreferences db = mcontext.getSharedPreferences("linggan", Context.MODE_APPEND);
        SharedPreferences.Editor editor = db.edit();
        editor.putString("restartMyRingActivity", pos);
        editor.commit();
    }

    /**
     * On resume this flag is only cleared; no activity is started for it.
     */
    public static void markPermissionRestart(Context context) {
        //防止重复保存信息
        if (hasPendingRestart()) {
            return;
        }
        Context mcontext = UIApplication.instance.getApplicationContext();
        SharedPreferences db = mcontext.getSharedPreferences("linggan", Context.MODE_APPEND);
        SharedPreferences.Editor editor = db.edit();
        editor.putString("restartPermissionSetting", "1");
        editor.commit();
    }

    /**
     * On resume the video is rebuilt from restart.txt, so saveRestartVideo is expected to have
     * written that file beforehand.
     */
    public static void markPreviewRestart(Context context) {
        //防止重复保存信息
        if (hasPendingRestart()) {
            return;
        }
        Context mcontext = UIApplication.instance.getApplicationContext();
        SharedPreferences db = mcontext.getSharedPreferences("linggan", Context.MODE_APPEND);
        SharedPreferences.Editor editor = db.edit();
        editor.putString("restartPreviewActivity2", "1");
        editor.commit();
    }



    /**
     * Returns true if any of the four keys holds a non-empty value; a missing key reads as "" and
     * so counts as unset.
     */
    public static boolean hasPendingRestart() {
        Context mcontext = UIApplication.instance.getApplicationContext();
        SharedPreferences db3 = mcontext.getSharedPreferences("linggan", Context.MODE_APPEND);
        String restartPermissionSetting = db3.getString("restartPermissionSetting", "");
        String restartSettingActivity = db3.getString("restartSettingActivity", "");
        String restartMyRingActivity = db3.getString("restartMyRingActivity", "");
        String restartPreviewActivity = db3.getString("restartPreviewActivity2", "");


        if ("".equals(restartPermissionSetting) && "".equals(restartSettingActivity) && "".equals(restartMyRingActivity)&& "".equals(restartPreviewActivity)) {
            Log.d("bobowa", " return false;");
            return false;
        }

        Log.d("bobowa", "return true;");
        return true;
    }

    /**
     * Reads restart.txt by fixed line positions 0 to 19, which must match the order
     * saveRestartVideo writes. On IOException it returns a VideoInfo with only the fields set
     * before the failure. A short file or a non-numeric numeric line throws an unchecked exception
     * instead.
     */
    public static VideoInfo loadRestartVideo() {

        FileHelper fileHelper = new FileHelper();

        VideoInfo videoInfo = new VideoInfo();

        String restartSDPath = RingManager.downloadDir;
        // The file name is appended directly, so the directory string needs a trailing separator.
        File filesd = new File(restartSDPath + "restart.txt");

        List<String> content = null;

        Log.d("bobowa", "开始读");
        try {
            content = FileHelper.readLines(filesd);
            videoInfo.setId(Integer.parseInt(content.get(0)));
            videoInfo.setVideoName(content.get(1));
            videoInfo.setVideoAuthor(content.get(2));
            videoInfo.setVideoSize(content.get(3));
            videoInfo.setVideoTime(content.get(4));
            videoInfo.setDiyVideoPath(content.get(5));
            videoInfo.setDiyThumbPath(content.get(6));
            videoInfo.setNetUrl(content.get(7));
            videoInfo.setPicUrl(content.get(8));
            videoInfo.setZanCount(Integer.parseInt(content.get(9)));
            videoInfo.setType(Integer.parseInt(content.get(10)));
            videoInfo.setShareNum(Integer.parseInt(content.get(11)));
            videoInfo.setFavoriteCount(Integer.parseInt(content.get(12)));
            videoInfo.setPicUrlBig(content.get(13));
            videoInfo.setContent(content.get(14));
            videoInfo.setCommentCount(Integer.parseInt(content.get(15)));
            videoInfo.setDownloadNum(Integer.parseInt(content.get(16)));
            // The value is parsed as an int, so a saved size above Integer.MAX_VALUE throws
            // NumberFormatException even though the field is long.
            videoInfo.setFileSize((long) Integer.parseInt(content.get(17)));
            videoInfo.setPraiseNum(Integer.parseInt(content.get(18)));
            videoInfo.setPreviewCount(Integer.parseInt(content.get(19)));
            Log.d("bobowa", "读完了完了");
        } catch (IOException e) {
            Log.d("bobowa", "e=" + e);
            e.printStackTrace();
        }
        return videoInfo;
    }

    /**
     * Every flag is checked independently, so if several were set, several activities are started
     * in this order. Each flag is cleared with commit before its activity starts, so a crash
     * during launch does not replay it.
     */
    public static void resumeRestartedActivities(Context context) {
        Log.d("bobowa", " goActivity");
        Context mcontext = UIApplication.instance.getApplicationContext();
        SharedPreferences db3 = mcontext.getSharedPreferences("linggan", Context.MODE_APPEND);
        String restartPermissionSetting = db3.getString("restartPermissionSetting", "");
        String restartSettingActivity = db3.getString("restartSettingActivity", "");
        String restartMyRingActivity = db3.getString("restartMyRingActivity", "");
        String restartPreviewActivity = db3.getString("restartPreviewActivity2", "");


        if (!"".equals(restartPermissionSetting)) {
            SharedPreferences.Editor editor = db3.edit();
            editor.putString("restartPermissionSetting", "");
            editor.commit();
            Log.d("bobowa", " 1111");
        }
        if (!"".equals(restartSettingActivity)) {
            SharedPreferences.Editor editor = db3.edit();
            editor.putString("restartSettingActivity", "");
            editor.commit();
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
            Log.d("bobowa", " 2222");
        }
        if (!"".equals(restartMyRingActivity)) {
            SharedPreferences.Editor editor = db3.edit();
            editor.putString("restartMyRingActivity", "");


            editor.commit();
            Intent intent = new Intent(context, MyRingActivity.class);
            // A non-numeric stored pos throws NumberFormatException here, after the flag has
            // already been cleared.
            intent.putExtra("pos", Integer.parseInt(restartMyRingActivity));
            intent.putExtra("restartapp",1);
            context.startActivity(intent);
            Log.d("bobowa", " 3333");
        }
        if (!"".equals(restartPreviewActivity)) {
            SharedPreferences.Editor editor = db3.edit();
            editor.putString("restartPreviewActivity2", "");


            editor.commit();
            Intent intent = new Intent(context, PreviewActivity3.class);
            VideoInfo vi = loadRestartVideo();
            LinkedList<VideoInfo> lv = new LinkedList<>();
            lv.add(vi);
            // Replaces the shared RingManager list with a single item holding the restored video
            // and resets the index to 0.
            RingManager.pageIndex = 0;
            RingManager.recentList = lv;
            intent.putExtra("VideoInfo", vi);
            intent.putExtra("restartapp",1);
            context.startActivity(intent);
            Log.d("bobowa", " 4444");
        }


    }

    /**
     * Deletes any earlier file, then writes one field per call in the exact order loadRestartVideo
     * reads them. A null string field is written as the text "null", because "" + null produces
     * it.
     */
    public static void saveRestartVideo(VideoInfo videoInfo) {

        FileHelper fileHelper = new FileHelper();

        String restartSDPath = RingManager.downloadDir;
        File filesd = new File(restartSDPath + "restart.txt");


        Log.d("bobowa", "开始写");
        filesd.delete();
        try {
            FileHelper.writeText(filesd, "" + videoInfo.getId(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getVideoName(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getVideoAuthor(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getVideoSize(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getVideoTime(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getDiyVideoPath(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getDiyThumbPath(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getNetUrl(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getPicUrl(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getZanCount(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getType(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getShareNum(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getFavoriteCount(), true, true);
            FileHelper.writeText(filesd, "" + videoInfo.getPicUrlBig(), true, true);
            // content 存为空行
            FileHelper.writeText(filesd, "" +"", true, true);
            FileHelper.writeText(filesd, "" +videoInfo.getCommentCount(), true, true);
            FileHelper.writeText(filesd, "" +videoInfo.getDownloadNum(), true, true);
            FileHelper.writeText(filesd, "" +videoInfo.getFileSize(), true, true);
            FileHelper.writeText(filesd, "" +videoInfo.getPraiseNum(), true, true);
            FileHelper.writeText(filesd, "" +videoInfo.getPreviewCount(), true, true);
            Log.d("bobowa", "写完了");
        } catch (IOException e) {
            Log.d("bobowa", "e==" + e);
            e.printStackTrace();
            // Removes a partially written file so that a later load does not read misaligned
            // lines.
            filesd.delete();
        }
    }
}
