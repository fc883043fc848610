/*
 * Picks and builds the incoming-call ring view for one caller and tracks whether that call is
 * ringing or answered, through a single shared instance. buildRingWindow must run first: it loads
 * the app config and the caller's friend setting, then fixes ringPath, ringVideoId, callMode and
 * ringStyle and creates callWindow. createCallView then asks that window for a view, calling
 * buildRingWindow itself with the stored friendName if no window exists yet. setCalling and
 * closeCall move the calling and answered flags together, and closeCall also posts
 * "CLOSE_ACTIVITY" on the default EventBus and turns the speakerphone off.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.dao.FriendSettingDao;
import com.velrario.app.linggan.model.LgConfig;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.velrario.app.linggan.service.ringing.CallViewBase;
import com.velrario.app.linggan.service.ringing.IncomingCallType4View;
import com.velrario.app.linggan.service.ringing.RingingCallView;
import com.velrario.app.linggan.service.ringing.ThemeType5RingingView;
import com.velrario.app.linggan.service.ringing.VideoRingingView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class CallUtil {

    /**
     * Ring view picked by buildRingWindow from callMode; it keeps its previous value, or null,
     * when buildRingWindow returns early or callMode is 2 or 3.
     */
    private CallViewBase callWindow;
    /**
     * ringStyle is filled from config.getCallVolume() and passed as the last argument of
     * createView; ringVideoId comes from the friend setting or else config.getVibrateMode().
     */
    private int ringStyle, ringVideoId;
    private int callMode;
    private int callId;
    private boolean calling = false;
    public boolean active = true;
    private boolean answered = false;
    /**
     * Starts as "", so a createCallView call before any buildRingWindow looks up the contact with
     * an empty name.
     */
    private String friendName = "";
    private String ringPath = "";
    private LgFriendSetting friendSetting = null;
    LgConfig config;
    static CallUtil instance;

    /**
     * Reads linggan.db of package com.velrario.app.linggan through a package context. Only the first
     * row is read. Returns null if the table is empty or anything fails. Columns map as written,
     * for example default_call_id goes to setRingVolume and default_ring_id goes to
     * setVibrateMode.
     */
    private LgConfig loadConfig(Context ctx) {
        LgConfig config = null;
        SQLiteDatabase xdb = null;
        Cursor cursor = null;
        try {
            Context remotePkgContext = ctx.createPackageContext("com.velrario.app.linggan", Context.CONTEXT_IGNORE_SECURITY);
            String dbPath1 = remotePkgContext.getDatabasePath("linggan.db").getAbsolutePath();
            xdb = SQLiteDatabase.openDatabase(dbPath1, null, 0);
            cursor = xdb.rawQuery("select * from lg_config limit 1", null);
            // The query has limit 1, so this loop runs at most once.
            if (cursor.moveToFirst()) {
                do {
                    config = new LgConfig();
                    config.setCallStyle(cursor.getInt(cursor.getColumnIndex("call_style")));
                    config.setDefaultCallName(cursor.getString(cursor.getColumnIndex("default_call_name")));
                    config.setDefaultCallPath(cursor.getString(cursor.getColumnIndex("default_call_path")));
                    config.setRingVolume(cursor.getInt(cursor.getColumnIndex("default_call_id")));
                    config.setDefaultRingName(cursor.getString(cursor.getColumnIndex("default_ring_name")));
                    config.setDefaultRingPath(cursor.getString(cursor.getColumnIndex("default_ring_path")));
                    config.setVibrateMode(cursor.getInt(cursor.getColumnIndex("default_ring_id")));
                    config.setAutoUpdate(cursor.getInt(cursor.getColumnIndex("is_auto_update")));
                    config.setLingganMode(cursor.getInt(cursor.getColumnIndex("is_linggan_mode")));
                    config.setOnlyWifi(cursor.getInt(cursor.getColumnIndex("is_only_wifi")));
                    config.setRingStyle(cursor.getInt(cursor.getColumnIndex("ring_style")));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (xdb != null)
                xdb.close();
        }
        return config;
    }


    /**
     * Created lazily on the first call, and the same object is returned after that, so all call
     * state lives in this one instance.
     */
    public static CallUtil getInstance() {
        if (instance == null)
            instance = new CallUtil();
        return instance;
    }


    public int getRingVideoId() {
        return ringVideoId;
    }

    public int getCallId() {
        return callId;
    }

    public CallViewBase getCallWindow() {
        return callWindow;
    }


    public View getCallView() {
        // Null until a ring window has been built.
        return (callWindow != null ? callWindow.getVideoView() : null);
    }


    public boolean isCalling() {
        return calling;
    }

    private LgFriendSetting loadFriendSetting(Context ctx, String name) {
        LgFriendSetting friendSetting = null;
        SQLiteDatabase xdb = null;
        Cursor cursor = null;
        try {
            Context remotePkgContext = ctx.createPackageContext("com.velrario.app.linggan", Context.CONTEXT_IGNORE_SECURITY);
            String dbPath1 = remotePkgContext.getDatabasePath("linggan.db").getAbsolutePath();
            xdb = SQLiteDatabase.openDatabase(dbPath1, null, 0);
            // The name is used as a LIKE pattern, so a name holding % or _ can match other
            // friends; the loop makes a new object for each row, so the last matching row is what
            // is returned.
            cursor = xdb.rawQuery("select * from lg_friend_setting where friend_name like ?", new String[]{name});
            if (cursor.moveToFirst()) {
                do {
                    friendSetting = new LgFriendSetting();
                    friendSetting.setCallVideoId(cursor.getInt(cursor.getColumnIndex("call_video_id")));
                    friendSetting.setCallVideoName(cursor.getString(cursor.getColumnIndex("call_video_name")));
                    friendSetting.setCallVideoPath(cursor.getString(cursor.getColumnIndex("call_video_path")));
                    friendSetting.setFriendName(cursor.getString(cursor.getColumnIndex("friend_name")));
                    friendSetting.setRingVideoId(cursor.getInt(cursor.getColumnIndex("ring_video_id")));
                    friendSetting.setRingVideoName(cursor.getString(cursor.getColumnIndex("ring_video_name")));
                    friendSetting.setRingVideoPath(cursor.getString(cursor.getColumnIndex("ring_video_path")));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (xdb != null)
                xdb.close();
        }
        return friendSetting;
    }

    public void setRingVideoId(int ringVideoId) {
        this.ringVideoId = ringVideoId;
    }

    public void closeCall(Context ctx) {
        android.util.Log.d("CallUtil", "closeCall");
        // Speakerphone is switched off only when it is on, before the close event goes out.
        if (getAudioManager(ctx).isSpeakerphoneOn())
            getAudioManager(ctx).setSpeakerphoneOn(false);
        // Any EventBus subscriber taking this String event is expected to close its screen; the
        // flags are reset right after, but callWindow is kept.
        EventBus.getDefault().post("CLOSE_ACTIVITY");
        this.calling = false;
        this.answered = false;
    }

    public AudioManager getAudioManager(Context ctx) {
        return (AudioManager) ctx.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean buildRingWindow(Context context, String friendName) {
        // Stored before any check so that a later createCallView can rebuild with the same name.
        this.friendName = friendName;
        android.util.Log.d("CallUtil", "buildRingWindow");
        config = new ConfigDao(new DbHelper(context)).getConfig();
        // The raw name is resolved to a contact name first, and the friend setting is looked up by
        // that resolved name.
        String friendName2 = AppUtils.getContactName(context, friendName);

        FriendSettingDao dao = new FriendSettingDao(new DbHelper(context));

        LgFriendSetting friendSetting = dao.findByFriendName(friendName2); //查询铃声配置

        // The DAO is closed before any early return, so the returns below leave nothing open.
        dao.close();
        if (config.getLingganMode() == 0) {
            return false;//软件未开启炫铃模式
        }

        // No per-friend setting falls back to the config's default ring path and to
        // getVibrateMode() as the ring video id.
        if (friendSetting == null) {
            ringPath = config.getDefaultRingPath();
            ringVideoId = config.getVibrateMode();
            Log.d("bobowa", "friendSetting == null");
            android.util.Log.d("CallUtil", "config.getDefaultRingId()=" + config.getVibrateMode());
        } else {
            ringPath = friendSetting.getRingVideoPath();
            ringVideoId = friendSetting.getRingVideoId();
            Log.d("bobowa", "friendSetting !!!== null");
            android.util.Log.d("CallUtil", "friendSetting.getRingVideoId()=" + friendSetting.getRingVideoId());
        }

        Log.d("bobowa", "singId=" + ringVideoId);
        // ringPath and ringVideoId are already updated at this point, even if this returns false.
        if (!new File(ringPath).exists()) {
            return false;//铃声文件不存在
        }

        this.callMode = config.getRingStyle();
        this.ringStyle = config.getCallVolume();

        android.util.Log.d("CallUtil", "call_mode:" + callMode);

        // Anything outside 1..6 becomes 5; for example 0 or 7 both end up as
        // ThemeType5RingingView.
        if (callMode <= 0 || callMode > 6)
            callMode = 5;
        if (callMode == 6) {
            callWindow = new VideoRingingView();
        }
        if (callMode == 5) {
            callWindow = new ThemeType5RingingView();
        }
        if (callMode == 4) {
            callWindow = new IncomingCallType4View();
        }
        if (callMode == 1) {
            callWindow = new RingingCallView();
        }
        // Returns true even for modes 2 and 3, which create no new window.
        return true;
    }

    public View createCallView(Context ctx) {
        // Builds on demand with the last stored friendName; if building fails or gives no window,
        // null is returned.
        if (callWindow == null) buildRingWindow(ctx, friendName);
        if (callWindow == null) return null;
        return callWindow.createView(ctx, friendName, ringPath, false, ringStyle);
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
        // answered always mirrors calling, so a call marked as calling counts as answered.
        this.answered = this.calling;
    }

    public int getCallMode() {
        return this.callMode;
    }
}
