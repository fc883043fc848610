/*
 * Shows the call UI over the lock screen and links itself to shared call classes through static
 * listeners: an answered call is signalled back through the handler, a hangup closes the screen,
 * and a second caller's number goes to the in-call controls. onCreate reads the number, call type
 * and SIM card index from the intent, loads the ringing video only for incoming calls, and posts a
 * message, so the views are built on the handler once onCreate has returned. onDestroy removes the
 * listeners and pending messages, so callbacks from a call that has ended cannot reach a finished
 * screen.
 */
package com.velrario.app.linggan.calling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.dao.FriendSettingDao;
import com.velrario.app.linggan.model.LgConfig;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.DbHelper;

/**
 * The call screen. PhoneCallService starts it for the first call; CallingHandler builds the ringing
 * view (message 2, incoming) or the in-call view (message 3, outgoing), and message 1 switches an
 * answered call to the in-call view.
 */
public class CallingActivity extends Activity {
    LgConfig config;
    int themeStyle;
    String phoneNumber;
    /**
     * Stays empty for outgoing calls, and when the video-ring mode is off, because only
     * loadRingVideo assigns it; ringId likewise stays 0.
     */
    String resUrl = "";
    int ringId;
    /**
     * -1 means no SIM card was chosen; the shorter start overload passes it, and onCreate falls
     * back to it when the extra is missing.
     */
    int cardIndex = -1;
    ViewGroup container;
    CallViewStyle ringingView;
    View ringingLayout;
    CallingManager callingManager;
    CallingViewController callingViewController;
    Handler handler;

    public static void start(Context context, String number, PhoneCallService.CallType type) {
        start(context, number, type, -1);
    }

    public static void start(Context context, String number, PhoneCallService.CallType type, int cardIndex) {
        Intent intent = new Intent(context, CallingActivity.class);
        // Started from the service, so the screen needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("number", number);
        intent.putExtra("type", type);
        intent.putExtra("cardIndex", cardIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.lgaar_activity_call);
        container = (ViewGroup) findViewById(R.id.root_view);
        findViewById(R.id.no_click_view).setOnClickListener(new NoopClickListener2(this));

        PhoneCallService.CallType type = (PhoneCallService.CallType) getIntent().getSerializableExtra("type");
        // The call notification opens this screen without extras: with no call screen running
        // there is nothing to show.
        if (type == null) {
            finish();
            return;
        }
        phoneNumber = getIntent().getStringExtra("number");
        cardIndex = getIntent().getIntExtra("cardIndex", -1);
        callingManager = CallingManager.getInstance(this);
        // Built on the main thread in onCreate, so every message, including those sent from
        // listener callbacks, is handled on the UI thread.
        handler = new Handler(new CallingHandler(this));

        // These are static hooks on shared classes: each assignment replaces the listener of any
        // earlier call screen, and onDestroy sets them back to null.
        RingManager.setSimpleListener(new RingManager.SimpleListener() {
            @Override
            public void onCallback() {
                handler.sendEmptyMessage(1);
            }
        });
        PhoneCallService.setHangupListener(new PhoneCallService.HangupListener() {
            @Override
            public void onHangup() {
                finish();
            }
        });
        PhoneCallService.setNumberListener(new PhoneCallService.NumberListener() {
            @Override
            public void onNumber(String number) {
                // The controller exists only once the in-call view has been built, so a number
                // that arrives while the screen is still ringing is dropped.
                if (callingViewController != null) {
                    callingViewController.showOtherCall(number);
                }
            }
        });

        if (type == PhoneCallService.CallType.CALL_IN) {
            // Runs before message 2 is sent, so resUrl and ringId are set by the time the handler
            // builds the ringing view.
            loadRingVideo();
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * The caller's own video (lg_friend_setting, keyed by contact name), else the default one from
     * lg_config. With the video-ring mode off no video plays.
     */
    private void loadRingVideo() {
        ConfigDao configDao = new ConfigDao(new DbHelper(this));
        LgConfig lgConfig = configDao.getConfig();
        configDao.close();
        if (lgConfig.getLingganMode() == 0) {
            return;
        }
        String name = AppUtils.getContactName(this, phoneNumber);
        LgFriendSetting friendSetting = null;
        // With an empty contact name, the per-friend lookup is skipped and the default video from
        // lg_config is used.
        if (!"".equals(name)) {
            FriendSettingDao dao = new FriendSettingDao(new DbHelper(this));
            friendSetting = dao.findByFriendName(name);
            dao.close();
        }
        if (friendSetting != null) {
            resUrl = friendSetting.getRingVideoPath();
            ringId = friendSetting.getRingVideoId();
        } else {
            resUrl = lgConfig.getDefaultRingPath();
            // default_ring_id is read through getVibrateMode.
            ringId = lgConfig.getVibrateMode();
        }
    }

    public CallingManager getCallController() {
        return callingManager;
    }

    public void answer() {
        callingManager.answer2();
    }

    public void endCall() {
        // Releases the shared call manager before finishing; onDestroy then clears the listeners.
        callingManager.release();
        finish();
    }

    /**
     * An answered incoming call gets the in-call controls; an outgoing call already has them.
     */
    void onCallConnected() {
        // The null check stops a repeated connect signal from adding a second set of controls to
        // the container.
        if (callingViewController == null) {
            callingViewController = new CallingViewController();
            container.addView(callingViewController.createView(this, false, phoneNumber, themeStyle));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null handler means onCreate returned early because the intent had no call type, so no
        // listeners were set and there is nothing to clear.
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        RingManager.setSimpleListener(null);
        RingManager.setCallStateListener(null);
        PhoneCallService.setHangupListener(null);
        PhoneCallService.setNumberListener(null);
        if (ringingView != null) {
            ringingView.dismiss();
        }
        if (callingViewController != null) {
            // The controller's own handler can still hold queued messages; removing them stops
            // updates to the views of a destroyed screen.
            callingViewController.handler.removeCallbacksAndMessages(null);
        }
    }
}
