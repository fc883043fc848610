/*
 * Builds the first incoming-call screen style. createView inflates the layout and shows the
 * contact name, or the number as digit views when no contact matches. It plays the resource video
 * if the file exists and shows a fallback image if not, and it marks the SIM card from cardIndex.
 * It also wires up the SMS-reply options, the swipe area, the remind-later buttons and the
 * optional theme images. A background thread looks up the number's location, and RemindHandler
 * writes the result into the coming-call text. hangUp, the SMS refusals and dismiss end in the
 * same teardown, which hides the view, stops the video and drops pending messages.
 */
package com.velrario.app.linggan.calling;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.PermissionHelper;
import com.velrario.app.linggan.util.SmsSender;

import java.io.File;
import java.lang.ref.WeakReference;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RingingViewType1 extends CallViewStyle {

    // 归属地文字更新消息
    private static final int UPDATE_LOCATION = 0;

    private View ringingView;
    ImageView touchBg;
    VideoView videoView;
    private RelativeLayout touchDiv;
    ImageView phoneIcon;
    private TextView contactName, comingText;
    String displayName;
    private RelativeLayout rootLayout;

    private ImageView cardIcon;

    protected float dragX, dragY;
    protected int dragStartX, dragStartY;

    /**** 短信回复 ****/
    RelativeLayout refuseSmsLayout;
    private View refuseSmsClose;
    TextView refuseSmsContent1;
    TextView refuseSmsContent2;
    TextView refuseSmsContent3;
    TextView refuseSmsContent4;
    private TextView refuseSmsCustomContent;

    private LinearLayout phoneNumberLayout;
    private boolean isRinging = true;
    /**
     * Set by the first hangUp so that repeated taps end the call only once.
     */
    private boolean isHangUp = false;

    /***
     * 稍后提醒
     **/
    private RemindHandler messageHandler = new RemindHandler(this);
    /**
     * Written on the lookup thread and read by RemindHandler when message 0 arrives.
     */
    private String remindText;
    View remindView;
    private View remind30View;
    private View remind60View;
    private View remind120View;
    private View remindCancelView;
    private boolean unusedFlag;

    public void hangUp() {
        if (isHangUp) return;
        isHangUp = true;
        Log.d("kelvan", "hangup");
        callingActivity.endCall();
        dismiss();
    }

    /**
     * Clears the listeners and the reference so no video callback fires after the stop; the root
     * children are removed only when a video existed, and a second call does nothing.
     */
    public void stopVideo() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;

            if (rootLayout != null) rootLayout.removeAllViews();
        }
    }

    /**
     * Without SMS permission, only a toast appears and the reply panel stays hidden.
     */
    protected void checkSmsAndShowRefuse() {
        PermissionHelper helper = new PermissionHelper(callingActivity);
        if (!helper.hasSmsPermission()) {
            Toast.makeText(callingActivity, callingActivity.getResources().getString(R.string.lgaar_open_sms),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        phoneIcon.setVisibility(View.INVISIBLE);
        refuseSmsLayout.setVisibility(View.VISIBLE);
    }


    public View getVideoView() {
        return videoView;
    }

    @Override
    public View createView(CallingActivity callingActivity, String number, String resUrl, CallingManager manger,
                           int theme) {
        // Returns null without an activity, and no fields are set.
        if (callingActivity == null) return null;
        this.callingActivity = callingActivity;
        this.number = number;

        ringingView = LayoutInflater.from(callingActivity).inflate(R.layout.lgaar_view_ringing_type1, null);
        touchBg = ringingView.findViewById(R.id.service_touch_bg);
        touchBg.setVisibility(View.INVISIBLE);
        rootLayout = ringingView.findViewById(R.id.root);
        videoView = ringingView.findViewById(R.id.videoView);
        touchDiv = ringingView.findViewById(R.id.touchDiv);
        phoneIcon = ringingView.findViewById(R.id.service_touch_phone);
        contactName = ringingView.findViewById(R.id.tv_phonecontact);
        comingText = ringingView.findViewById(R.id.tv_phonecoming);
        phoneNumberLayout = ringingView.findViewById(R.id.phoneNumberImageView);

        displayName = AppUtils.getContactName(callingActivity, number);

        // An empty name means no contact matched, so the number is drawn as digit views instead.
        if (!"".equals(displayName)) {
            contactName.setText(displayName);
        } else {
            AppUtils.addPhoneNumberViews(callingActivity, number, phoneNumberLayout, theme);
        }
        // The location lookup runs alongside the rest of setup; its result arrives later through
        // messageHandler.
        new RemindTextThread(this).start();
        Log.d("kelvan", "file resUrl=" + resUrl);
        ImageView nofile = ringingView.findViewById(R.id.nofilebg);

        // When the file at resUrl is missing, the fallback image is shown and the video view is
        // left unconfigured.
        if (!new File(resUrl).exists()) {
            Log.d("kelvan", "file nono exists");
            nofile.setVisibility(View.VISIBLE);
        } else {
            Log.d("kelvan", "file  exists");
            nofile.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(resUrl));
            videoView.setOnCompletionListener(new CompletionRestartListener(this));
            videoView.setOnErrorListener(new VideoErrorIgnoreListenerB(this));
            videoView.setOnPreparedListener(new VideoPreparedListenerB(this, callingActivity));

        }

        cardIcon = ringingView.findViewById(R.id.card);
        // cardIndex must be set before createView: 0 shows the first-card badge, 1 the second, and
        // the default -1 hides it.
        if (cardIndex == 0) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
        } else if (cardIndex == 1) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
        } else {
            cardIcon.setVisibility(View.GONE);
        }

        refuseSmsLayout = ringingView.findViewById(R.id.ring1_refuse_sms);
        refuseSmsClose = ringingView.findViewById(R.id.ring1_refuse_sms_close);
        refuseSmsClose.setOnClickListener(new ToggleViewListenerB(this));
        refuseSmsContent1 = ringingView.findViewById(R.id.ring_refuse_sms_content1);
        refuseSmsContent1.setOnClickListener(new ReplyOptionClickListenerB(this, number));
        refuseSmsContent2 = ringingView.findViewById(R.id.ring_refuse_sms_content2);
        refuseSmsContent2.setOnClickListener(new SmsFieldSendListener(this, number));
        refuseSmsContent3 = ringingView.findViewById(R.id.ring_refuse_sms_content3);
        refuseSmsContent3.setOnClickListener(new SmsFieldSendAltListener(this, number));
        refuseSmsContent4 = ringingView.findViewById(R.id.ring_refuse_sms_content4);
        refuseSmsContent4.setOnClickListener(new SmsFieldSendBaseListener(this, number));
        refuseSmsCustomContent = ringingView.findViewById(R.id.ring_refuse_sms_custom_content);
        refuseSmsCustomContent.setOnClickListener(new SmsPresetFieldListener(this, number));

        touchDiv.setOnTouchListener(new SwipeDragListener(this, callingActivity));

        remind30View = ringingView.findViewById(R.id.remind_30);
        remind60View = ringingView.findViewById(R.id.remind_60);
        remind120View = ringingView.findViewById(R.id.remind_120);
        remindCancelView = ringingView.findViewById(R.id.remind_cannel);
        remindView = ringingView.findViewById(R.id.remind_view);

        remind30View.setOnClickListener(new SwipeRemindIn30Listener(this, callingActivity, number));
        remind60View.setOnClickListener(new SwipeRemindIn60Listener(this, callingActivity, number));
        remind120View.setOnClickListener(new SwipeRemindIn120Listener(this, callingActivity, number));
        remindCancelView.setOnClickListener(new CloseRemindPanelListenerB(this));

        // Theme 0 keeps the layout's own images; for example, theme 3 loads
        // incoming_call_type1_bg.png from themeCallPath + "3/".
        if (theme != 0) {
            String path = RingManager.themeCallPath + theme + "/";

            ImageLoader.getInstance().displayImage("file://" + path + "incoming_call_type1_bg.png", touchBg, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + path + "incoming_call_type1_answer.png", phoneIcon, RingManager.thumbOptions);
        }
        return ringingView;
    }

    @Override
    public void dismiss() {
        // Hides the view first, then stops the video and removes any pending location message so
        // it cannot update a dismissed view.
        ringingView.setVisibility(View.GONE);
        stopVideo();
        this.messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the SMS composer with the text rather than sending it, then ends the call and
     * dismisses the view.
     */
    protected void refuseWithSms(String content) {
        SmsSender sender = new SmsSender();
        sender.openSmsComposer(callingActivity, content);
        callingActivity.endCall();
        dismiss();
    }

    /**
     * Sends the text straight to the number, then ends the call and dismisses the view.
     */
    protected void refuseWithCustomSms(String content, String number) {
        SmsSender sender = new SmsSender();
        sender.sendSms(callingActivity, content, number);
        callingActivity.endCall();
        dismiss();
    }

    /**
     * Holds the view weakly so a queued message does not keep it alive; only message 0 is handled,
     * and it copies remindText into the coming-call text.
     */
    static class RemindHandler extends Handler {

        WeakReference<RingingViewType1> ownerRef = null;

        public RemindHandler(RingingViewType1 owner) {
            this.ownerRef = new WeakReference<RingingViewType1>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            RingingViewType1 owner = ownerRef.get();
            if (msg.what != 0) return;
            if (owner == null) return;

            owner.comingText.setText(owner.remindText);

        }
    }

    /**
     * Takes one strong reference to the view for the run; a lookup exception is printed and leaves
     * the coming-call text unchanged.
     */
    static class RemindTextThread extends Thread {
        WeakReference<RingingViewType1> ownerRef = null;

        public RemindTextThread(RingingViewType1 owner) {
            this.ownerRef = new WeakReference<RingingViewType1>(owner);
        }

        @Override
        public void run() {
            super.run();
            RingingViewType1 owner = ownerRef.get();
            if (owner == null) return;
            try {
                owner.remindText = AppUtils.getPhoneLocation(owner.number);
                // Message 0 is posted only after remindText is assigned, so the handler reads the
                // new value.
                owner.messageHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
