/*
 * Builds the type-4 incoming-call screen and handles its actions. createView inflates the layout
 * and shows either the contact name or the number as digit views. It loops a video from resUrl and
 * gives the touch areas, reply-SMS options and reminder buttons listener objects that hold this
 * view. A background LoadCallerNameThread fetches the number's location and passes it to
 * UpdateTextHandler, which writes it into comingText. Hanging up, replying by SMS and dismiss all
 * end by hiding the root view and releasing the video, and isHungUp limits hangup to one run.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Every widget found in createView is kept in a field, so stopAnimations, showSmsWindow and
 * dismiss must only be called after createView has returned a view.
 */
public class RingingTheme4View extends CallViewStyle {
    /**
     * The cardIndex value that selects the first SIM icon. A value of 1 selects the second icon,
     * and any other value hides it.
     */
    private static final int CARD_SLOT_FIRST = 0;
    private String TAG = "ThemeType4";

    private RelativeLayout rootLayout;
    private LinearLayout phoneNumberLayout;
    private View rootView;
    VideoView videoView;
    private TextView contactNameView;
    private TextView comingText;
    View refuseSmsWindow;
    View touchArea;
    private View refuseSmsCloseButton;
    TextView smsOption1;
    TextView smsOption2;
    TextView smsOption3;
    TextView smsOption4;
    private TextView customSmsText;
    private boolean isDismissed;
    View hangupTouchArea;
    View smsTouchArea;
    View answerTouchArea;
    ImageView hangupIcon;
    ImageView smsIcon;
    ImageView answerIcon;
    AnimationSet answerAnimation;
    AnimationSet smsAnimation;
    AnimationSet hangupAnimation;
    String callerName;
    protected CharSequence contactName;
    protected int fromXType;
    protected int fromYType;
    protected int toXType;
    protected int toYType;
    protected int pivotXType;
    protected int pivotYType;
    protected float fromXDelta;
    protected float toXDelta;
    protected float pivotXValue;
    protected float fromYDelta;
    protected float toYDelta;
    protected float pivotYValue;

    /**
     * Checked by playSwipeAnimation in the order answer, hangup, sms. With none of them set, the
     * answer icon animates.
     */
    protected boolean answerSwipe;
    protected boolean smsSwipe;
    protected boolean hangupSwipe;

    private ImageView cardIcon;
    private ImageView remindIcon;
    private View remind30Button;
    private View remind60Button;
    private View remind120Button;
    private View remindCancelButton;
    View remindView;

    /**
     * Created along with the view, so it runs on the looper of the thread that constructs this
     * object. It holds the view only weakly.
     */
    private UpdateTextHandler uiHandler = new UpdateTextHandler(this);
    /**
     * Guards hangup so that endCall and dismiss run at most once, even on repeated taps.
     */
    private boolean isHungUp = false;

    /**
     * 停止动画
     */
    final void stopAnimations() {
        // The sets are null-checked because only startAnimations creates them. The icons are not
        // checked, so createView must have run first.
        if (answerAnimation != null) {
            answerAnimation.cancel();
        }
        answerIcon.clearAnimation();

        if (smsAnimation != null) {
            smsAnimation.cancel();
        }
        smsIcon.clearAnimation();

        if (hangupAnimation != null) {
            hangupAnimation.cancel();
        }
        hangupIcon.clearAnimation();
    }

    /**
     * The rise animation starts at once and the fall starts after 500 ms, so each set moves an
     * icon up and then back down.
     */
    private void startAnimations() {
        answerAnimation = new AnimationSet(true);
        Animation downOut = AnimationUtils.loadAnimation(callingActivity, R.anim.lgaar_rise);
        downOut.setStartOffset(0);
        Animation inUpOut = AnimationUtils.loadAnimation(callingActivity, R.anim.lgaar_fall);
        inUpOut.setStartOffset(500);
        answerAnimation.addAnimation(downOut);
        answerAnimation.addAnimation(inUpOut);

        smsAnimation = new AnimationSet(true);
        // The same two Animation objects are added to all three sets, so the sets share these
        // objects rather than holding copies.
        smsAnimation.addAnimation(downOut);
        smsAnimation.addAnimation(inUpOut);

        hangupAnimation = new AnimationSet(true);
        hangupAnimation.addAnimation(downOut);
        hangupAnimation.addAnimation(inUpOut);

        answerAnimation.setAnimationListener(new PrimaryAnimationListener(this));
        smsAnimation.setAnimationListener(new SecondaryAnimationListener(this));
        Log.d(TAG, "" + hangupAnimation.getStartTime());
        hangupAnimation.setAnimationListener(new TertiaryAnimationListener(this));
        // Only the answer icon starts animating here. The sms and hangup sets are started through
        // playSwipeAnimation.
        answerIcon.startAnimation(answerAnimation);
    }

    /**
     * Starts one icon's set and clears the other two, so after the call at most one icon animates.
     * For example, with answerSwipe false and hangupSwipe true, only the hangup icon moves.
     */
    final void playSwipeAnimation() {
        if (answerSwipe) {
            hangupIcon.clearAnimation();
            smsIcon.clearAnimation();
            answerIcon.startAnimation(answerAnimation);
        } else if (hangupSwipe) {
            smsIcon.clearAnimation();
            answerIcon.clearAnimation();
            hangupIcon.startAnimation(hangupAnimation);
        } else if (smsSwipe) {
            hangupIcon.clearAnimation();
            answerIcon.clearAnimation();
            smsIcon.startAnimation(smsAnimation);
        } else {
            hangupIcon.clearAnimation();
            smsIcon.clearAnimation();
            answerIcon.startAnimation(answerAnimation);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(CallingActivity activity, String number, String resUrl, CallingManager listener, int themeStyle) {
        // Without an activity nothing is inflated, the fields stay unset, and null is returned.
        if (activity == null) {
            return null;
        }

        this.callingActivity = activity;
        this.number = number;

        LayoutInflater mInflater = LayoutInflater.from(activity);
        rootView = mInflater.inflate(R.layout.lgaar_view_ringing_type4, null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        contactNameView = (TextView) rootView.findViewById(R.id.tv_phonecontact);
        comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
        phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);

        // A non-empty contact name goes into the name view. An empty result instead lays out the
        // number's digits as views in phoneNumberLayout, styled with the theme.
        callerName = AppUtils.getContactName(activity, number);
        if (!"".equals(callerName)) {
            contactNameView.setText(callerName);
        } else {
            AppUtils.addPhoneNumberViews(activity, number, phoneNumberLayout, themeStyle);
        }
        // Started after the name is set. Its result arrives later in comingText through uiHandler,
        // not in the name view.
        new LoadCallerNameThread(this).start();

        ImageView nofilebg_imageview = (ImageView) rootView.findViewById(R.id.nofilebg);

        Log.d("bobowa", "file resUrl=" + resUrl);
        // resUrl is used as a local file path. If no file exists there, a fallback background is
        // shown and the video view gets no source and no listeners.
        File f = new File(resUrl);
        if (!f.exists()) {
            Log.d("bobowa", "file nono exists");
            nofilebg_imageview.setVisibility(View.VISIBLE);
        } else {
            Log.d("bobowa", "file  exists");
            nofilebg_imageview.setVisibility(View.GONE);
            Uri uri = Uri.parse(resUrl);
            videoView.setVideoURI(uri);
            // 视频完成监听器
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            // 视频错误监听器
            videoView.setOnErrorListener(new ErrorSuppressListener(this));
            videoView.setOnPreparedListener(new VideoPreparedListener(this, activity));
        }
        cardIcon = (ImageView) rootView.findViewById(R.id.card);
        // For example, cardIndex 0 shows the first-card icon, 1 shows the second, and -1 or 2 hide
        // the icon. The value must be set before this method runs.
        if (cardIndex == CARD_SLOT_FIRST) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
        } else if (cardIndex == 1) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
        } else {
            cardIcon.setVisibility(View.GONE);
        }

        //弹窗提醒区域按钮
        remindIcon = (ImageView) rootView.findViewById(R.id.remind);
        remindIcon.setOnClickListener(new PermissionCheckClickListener(this, activity));

        //短信弹窗区域
        refuseSmsWindow = rootView.findViewById(R.id.refuse_sms_window);
        touchArea = rootView.findViewById(R.id.ring4_touch_area);
        refuseSmsCloseButton = rootView.findViewById(R.id.ring_refuse_sms_close);
        refuseSmsCloseButton.setOnClickListener(new EmptyClickListener(this));

        smsOption1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
        smsOption1.setOnClickListener(new SmsSendClickListener(this, number));

        smsOption2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
        smsOption2.setOnClickListener(new SendTemplateOneListener(this, number));

        smsOption3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
        smsOption3.setOnClickListener(new SendTemplateTwoListener(this, number));

        smsOption4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
        smsOption4.setOnClickListener(new SendTemplateThreeListener(this, number));

        customSmsText = (TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content);
        customSmsText.setOnClickListener(new TagClickListener(this, number));

        //挂断,短信,接听区域
        hangupTouchArea = rootView.findViewById(R.id.ring4_touch_hangup);
        smsTouchArea = rootView.findViewById(R.id.ring4_touch_sms);
        answerTouchArea = rootView.findViewById(R.id.ring4_touch_answer);
        hangupIcon = (ImageView) rootView.findViewById(R.id.ring4_hangup);
        smsIcon = (ImageView) rootView.findViewById(R.id.ring4_sms);
        answerIcon = (ImageView) rootView.findViewById(R.id.ring4_answer);
        View hangupTips = rootView.findViewById(R.id.ring4_hangup_tips);
        View smsTips = rootView.findViewById(R.id.ring4_sms_tips);
        View answerTips = rootView.findViewById(R.id.ring4_answer_tips);
        // Each touch area's listener receives its matching tip view, and only the answer listener
        // also receives the activity.
        hangupTouchArea.setOnTouchListener(new SlideTouchListener(this, hangupTips));
        smsTouchArea.setOnTouchListener(new SwipeTouchListener(this, smsTips));
        answerTouchArea.setOnTouchListener(new AnswerSlideTouchListener(this, answerTips, activity));

        remind30Button = rootView.findViewById(R.id.remind_30);
        remind60Button = rootView.findViewById(R.id.remind_60);
        remind120Button = rootView.findViewById(R.id.remind_120);
        remindCancelButton = rootView.findViewById(R.id.remind_cannel);
        remindView = rootView.findViewById(R.id.remind_view);
        remind30Button.setOnClickListener(new Remind30ClickListener(this, activity, number));
        remind60Button.setOnClickListener(new Remind60ClickListener(this, activity, number));
        remind120Button.setOnClickListener(new Remind120ClickListener(this, activity, number));

        remindCancelButton.setOnClickListener(new DismissClickListener(this));

        startAnimations();

        if (themeStyle != 0) {
            String prefix = RingManager.themeCallPath + themeStyle + "/";
            ImageLoader mLoader = ImageLoader.getInstance();
            mLoader.displayImage("file://" + prefix + "incoming_call_type4_answer.png", answerIcon, RingManager.thumbOptions);
            mLoader.displayImage("file://" + prefix + "incoming_call_type4_remind.png", remindIcon, RingManager.thumbOptions);
            mLoader.displayImage("file://" + prefix + "incoming_call_type4_hangup.png", hangupIcon, RingManager.thumbOptions);
            mLoader.displayImage("file://" + prefix + "incoming_call_type4_sms.png", smsIcon, RingManager.thumbOptions);
        }

        return rootView;
    }

    /**
     * Handles message 0 only, copying contactName into comingText. Other codes, or a view that has
     * already been collected, are ignored.
     */
    static class UpdateTextHandler extends Handler {
        WeakReference<RingingTheme4View> viewRef = null;

        public UpdateTextHandler(RingingTheme4View r) {
            viewRef = new WeakReference<RingingTheme4View>(r);
        }

        @Override
        public void handleMessage(Message msg) {
            final RingingTheme4View r = viewRef.get();
            if (msg.what == 0 && r != null) {
                r.comingText.setText(r.contactName);
            }
        }
    }

    /**
     * Looks up the number's location off the main thread. The view is held weakly until run
     * starts, and the thread returns at once if the view is already gone.
     */
    static class LoadCallerNameThread extends Thread {
        WeakReference<RingingTheme4View> viewRef = null;

        public LoadCallerNameThread(RingingTheme4View r) {
            viewRef = new WeakReference<RingingTheme4View>(r);
        }

        @Override
        public void run() {
            super.run();

            final RingingTheme4View r = viewRef.get();
            if (r == null) {
                return;
            }

            try {
                // contactName is written on this thread and read later on the handler's looper
                // after message 0. If the lookup throws, the stack trace is printed and no message
                // is sent.
                r.contactName = AppUtils.getPhoneLocation(r.number);
                r.uiHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first call ends the call and dismisses. Later calls do nothing because isHungUp
     * stays true.
     */
    public void hangup() {
        if (!isHungUp) {
            isHungUp = true;
            Log.d("bobowa", "hangup");
            callingActivity.endCall();
            dismiss();
        }
    }

    /**
     * Detaches all three listeners before dropping the view, so no callback reaches a released
     * player. Setting videoView to null makes a second call do nothing, so the root layout is
     * emptied only once.
     */
    public void releaseVideo() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
        }
    }

    /**
     * 显示短信弹窗
     */
    protected void showSmsWindow() {
        // Without SMS permission, only a toast appears and the window stays hidden.
        PermissionHelper mPermissionHelper = new PermissionHelper(callingActivity);
        if (!mPermissionHelper.hasSmsPermission()) {
            Toast.makeText(callingActivity, callingActivity.getResources().getString(R.string.lgaar_open_sms), Toast.LENGTH_SHORT).show();
        } else {
            touchArea.setVisibility(View.GONE);
            refuseSmsWindow.setVisibility(View.VISIBLE);
            // Clears all pending uiHandler messages, so a location update that has not yet been
            // delivered never reaches comingText once the SMS window is open.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    public View getVideoView() {
        return videoView;
    }

    @Override
    public void dismiss() {
        // Needs rootView from createView. The view is hidden first, then releaseVideo also empties
        // the root layout.
        rootView.setVisibility(View.GONE);
        releaseVideo();
    }

    /**
     * Ends the call and dismisses the screen without sending any SMS.
     */
    protected void hangupAndDismiss(String number) {
        final SmsSender smsSender = new SmsSender();
        callingActivity.endCall();
        dismiss();
    }

    /**
     * The SMS is sent first, and only then is the call ended and the screen dismissed.
     */
    protected void replyWithSms(String number, String content) {
        final SmsSender smsSender = new SmsSender();
        smsSender.sendSms(callingActivity, number, content);
        callingActivity.endCall();
        dismiss();
    }

}
