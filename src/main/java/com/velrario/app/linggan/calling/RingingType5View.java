/*
 * Builds and runs the incoming-call screen that plays a local video behind answer, hang-up, SMS
 * and reminder controls. createView must run first: it inflates the layout, sets up the listener
 * classes, shows either the contact name or number views, and starts a background lookup of the
 * number's location. That lookup thread writes callerName and posts MSG_UPDATE_CALLER to
 * UpdateHandler, which copies the value into comingText on the handler's thread; both hold this
 * view only weakly. hangUp and both SMS reply methods end in dismiss, which hides the root,
 * releases the video and drops pending handler messages.
 */
package com.velrario.app.linggan.calling;

import android.graphics.Bitmap;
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
import android.widget.VideoView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.SmsSender;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 有来电视频的视频窗口
 *
 */
public class RingingType5View extends CallViewStyle {

    /**
     * The inflated layout that createView returns; dismiss hides it, so dismiss needs createView
     * to have run first.
     */
    private View rootView;

    private TextView contactText, comingText;

    private ImageView avatarView;

    private ImageView answerButton, hangupButton, smsButton, remindButton;

    Bitmap bitmap;

    /**
     * The what code that LoadCallerNameThread sends and UpdateHandler matches to copy callerName
     * into comingText.
     */
    private static final int MSG_UPDATE_CALLER = 0;

    /**
     * Contact name found for the number. An empty string picks the number-views branch in
     * createView, and the reminder option listeners pass this value to the calendar event.
     */
    String phoneContact;

    private LinearLayout phoneNumberLayout;

    /**
     * Package-private so LoopVideoListener can restart it; it is null after release.
     */
    VideoView videoView;

    CallingManager callInfo;

    /**
     * Written by LoadCallerNameThread off the handler's thread, and read by UpdateHandler after
     * the update message arrives.
     */
    public String callerName;

    /**
     * Checked by AnswerClickListener before it answers and dismisses.
     */
    boolean answered = false;

    private ImageView cardIcon;

    /**
     * Latch that lets hangUp run endCall and dismiss at most once per instance.
     */
    private boolean hungUp = false;

    private View remind30Button;

    private View remind60Button;

    private View remind120Button;

    private View remindCancelButton;

    /**
     * Reminder-time panel: RemindViewListener shows it once calendar permission is held, and the
     * reminder option listeners hide it.
     */
    View remindView;

    private RelativeLayout rootLayout;

    /**
     * Created with the object using the no-argument Handler constructor, so it binds to the looper
     * of the thread that constructs this view.
     */
    private UpdateHandler handler = new UpdateHandler(this);

    /**
     * Builds the screen for number num with the video file at path url and returns the inflated
     * root, or null when no activity is given. sIndex selects a theme folder for button images,
     * and 0 keeps the layout's own drawables.
     */
    @Override
    public View createView(CallingActivity callingActivity, String num, String url,
            CallingManager mCallInfo, int sIndex) {

        if (callingActivity == null) {
            return null;
        }
        this.callingActivity = callingActivity;
        this.number = num;
        this.callInfo = mCallInfo;
        // Inflated with no parent; the caller decides where the returned view is attached.
        rootView = LayoutInflater.from(callingActivity)
                .inflate(R.layout.lgaar_view_ringing_type5, null);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        //加载视频
        videoView = (VideoView) rootView.findViewById(R.id.videoView);

        contactText = (TextView) rootView.findViewById(R.id.tv_phonecontact);

        comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);

        answerButton = (ImageView) rootView.findViewById(R.id.answer);
        hangupButton = (ImageView) rootView.findViewById(R.id.hangup);
        smsButton = (ImageView) rootView.findViewById(R.id.sms);
        remindButton = (ImageView) rootView.findViewById(R.id.remind);

        phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);

        cardIcon = (ImageView) rootView.findViewById(R.id.card);
        // cardIndex is inherited: 0 shows the first card badge, 1 the second, and any other value
        // hides the badge.
        if (cardIndex == 0) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
        } else if (cardIndex == 1) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
        } else {
            cardIcon.setVisibility(View.GONE);
        }

        phoneContact = AppUtils.getContactName(callingActivity, num);

        Log.d("bobowa", "phoneContact=" + phoneContact);

        // An empty name means no contact match, so AppUtils.addPhoneNumberViews draws the number
        // instead; a null name would take the setText branch, because "".equals(null) is false.
        if (!"".equals(phoneContact)) {
            contactText.setText(phoneContact);
        } else {
            AppUtils.addPhoneNumberViews(callingActivity, num, phoneNumberLayout, sIndex);
        }

        // The location lookup runs on its own thread; its result comes back through handler as
        // MSG_UPDATE_CALLER.
        new LoadCallerNameThread(this).start();

        Log.d("bobowa", "file resUrl=" + url);
        ImageView nofilebgView = (ImageView) rootView.findViewById(R.id.nofilebg);
        // url is treated as a local file path. When the file is missing, a fallback background is
        // shown and no video URI or listeners are set.
        File file = new File(url);
        if (!file.exists()) {
            Log.d("bobowa", "file nono exists");
            nofilebgView.setVisibility(View.VISIBLE);
        } else {
            Log.d("bobowa", "file  exists");
            nofilebgView.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(url));
            videoView.setOnCompletionListener(new LoopVideoListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
            // The three listeners cover looping, errors and preparation; no start call is made
            // here.
            videoView.setOnPreparedListener(new VideoPreparedListener3(this, callingActivity));
        }

        View topRl = rootView.findViewById(R.id.touch_area);
        // touch_area holds the main controls and refuse_sms_window the quick-reply list; the SMS
        // button and the list's close button are each given these two views in opposite order.
        final View replyRl = rootView.findViewById(R.id.refuse_sms_window);

        rootView.findViewById(R.id.ring_refuse_sms_close)
                .setOnClickListener(new ToggleViewListener2(this, replyRl, topRl));

        // Each preset reply row gets its own listener along with its TextView and the number.
        final TextView smsContent1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
        smsContent1.setOnClickListener(new TextClickListener2(this, smsContent1, num));
        final TextView smsContent2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
        smsContent2.setOnClickListener(new TextClickListener(this, smsContent2, num));

        final TextView smsContent3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
        smsContent3.setOnClickListener(new SmsTextClickListener(this, smsContent3, num));

        final TextView smsContent4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
        smsContent4.setOnClickListener(new SmsCustomTextClickListener(this, smsContent4, num));

        rootView.findViewById(R.id.ring_refuse_sms_custom_content).setOnClickListener(new SmsReplyClickListener(this, num));
        // This listener is built before remindView is assigned below, which works because it reads
        // owner.remindView on every click.
        remindButton.setOnClickListener(new RemindViewListener(this, callingActivity));

        smsButton.setOnClickListener(new ToggleViewListener2(this, topRl, replyRl));

        answerButton.setOnClickListener(new AnswerClickListener(this, callingActivity));

        hangupButton.setOnClickListener(new HangUpClickListener(this));


        remind30Button = rootView.findViewById(R.id.remind_30);
        remind60Button = rootView.findViewById(R.id.remind_60);
        remind120Button = rootView.findViewById(R.id.remind_120);
        remindCancelButton = rootView.findViewById(R.id.remind_cannel);
        remindView = rootView.findViewById(R.id.remind_view);

        remind30Button.setOnClickListener(new MainRemindIn30Listener(this, callingActivity, num));

        remind60Button.setOnClickListener(new RemindOneHourListener(this, callingActivity, num));

        remind120Button.setOnClickListener(new RemindTwoHoursListener(this, callingActivity, num));

        remindCancelButton.setOnClickListener(new HideRemindListener(this));

        if (sIndex != 0) {
            String themePath = RingManager.themeCallPath + sIndex + "/";
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type5_answer.png", answerButton,
                    RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type5_hangup.png", hangupButton,
                    RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type5_sms.png", smsButton,
                    RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type5_remind.png", remindButton,
                    RingManager.thumbOptions);
        }

        return rootView;
    }

    /**
     * 窗口消失
     */
    public void hangUp() {
        // The latch keeps endCall from running twice, for example when the hang-up button and a
        // reminder option both lead here.
        if (!hungUp) {
            hungUp = true;
            Log.d("bobowa", "hangup");
            callingActivity.endCall();
            dismiss();
        }

    }

    /**
     * Stops the video, detaches its listeners so the loop cannot restart it, and empties
     * rootLayout. The videoView null check makes a second call skip that part.
     */
    public void release() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (null != rootLayout) {
                rootLayout.removeAllViews();
            }
        }
        if (null != bitmap) {
            bitmap = null;
        }
    }

    /**
     * Returns null once release has run.
     */
    public View getVideoView() {
        return videoView;
    }

    /**
     * Hides the root, releases the video, then removes all pending handler messages, so a location
     * result queued earlier cannot update comingText after dismissal.
     */
    @Override
    public void dismiss() {
        rootView.setVisibility(View.GONE);
        release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the SMS composer addressed to the number rather than sending a message, then closes
     * the calling screen.
     */
    protected void replyWithSms(String phoneNumber) {
        new SmsSender().openSmsComposer(callingActivity, phoneNumber);
        callingActivity.endCall();
        dismiss();
    }

    /**
     * The message comes before the number here; after SmsSender sends it, the call is ended and
     * the screen dismissed, as in replyWithSms.
     */
    protected void replyWithSmsTo(String message, String number) {
        new SmsSender().sendSms(callingActivity, message, number);

        callingActivity.endCall();
        dismiss();
    }

    /**
     * Static and holding the view weakly, so queued messages do not keep the view alive; a message
     * that arrives after the view is collected is dropped.
     */
    static class UpdateHandler extends Handler {

        WeakReference<RingingType5View> owner = null;

        public UpdateHandler(RingingType5View owner) {
            this.owner = new WeakReference<RingingType5View>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            RingingType5View owner = this.owner.get();
            if (null == owner) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_CALLER:
                    owner.comingText.setText(owner.callerName);
                    break;
            }
        }
    }

    /**
     * Runs AppUtils.getPhoneLocation on a separate thread. The weak reference is resolved once at
     * the start, so the view stays strongly reachable for the length of the lookup.
     */
    static class LoadCallerNameThread extends Thread {

        WeakReference<RingingType5View> owner = null;

        public LoadCallerNameThread(RingingType5View owner) {
            this.owner = new WeakReference<RingingType5View>(owner);
        }

        @Override
        public void run() {
            super.run();

            RingingType5View owner = this.owner.get();
            if (null == owner) {
                return;
            }

            try {
                // callerName is set before the message is sent, so the handler reads the new
                // value. If the lookup throws, the trace is printed and comingText keeps its old
                // text.
                owner.callerName = AppUtils.getPhoneLocation(owner.number);
                owner.handler.sendEmptyMessage(MSG_UPDATE_CALLER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
