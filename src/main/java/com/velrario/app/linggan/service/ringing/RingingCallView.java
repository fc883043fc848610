/*
 * Builds the first incoming-call screen and drives its teardown. createView inflates the layout,
 * shows the contact name or the number as digit views, starts RingingThread to look up the
 * number's location off the main thread, and wires looping video, SMS replies, reminder choices
 * and dragging. RingingHandler brings results back: MSG_SHOW_PHONE writes the location, and
 * MSG_END_CALL runs hangUp. The reply paths each start a worker and post MSG_END_CALL one second
 * later; after hangUp, videoView is null and the video calls become no-ops.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.velrario.app.linggan.util.CallUtil;
import com.velrario.app.linggan.util.SmsSender;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * 1.接听电话
 */
@SuppressLint({"NewApi", "InflateParams"})
public class RingingCallView extends CallViewBase {
    // Message codes for RingingHandler: RingingThread sends MSG_SHOW_PHONE, and startCountdown,
    // saveRecord and saveRecordWithText send MSG_END_CALL delayed by 1000 ms.
    private static final int MSG_SHOW_PHONE = 0;
    private static final int MSG_END_CALL = 1;
    View remindView;
    String contactText;
    RelativeLayout smsPanel;
    TextView smsContent1;
    TextView smsContent2;
    TextView smsContent3;
    TextView smsContent4;
    ImageView answerImage, bgImage;
    VideoView videoView;
    // Built with no Looper argument, so its messages run on the thread that constructs this view;
    // it holds the view only weakly.
    RingingHandler handler = new RingingHandler(this);
    protected int startX;
    protected int startY;
    protected float startScale;
    protected float startTop;
    // Set only by the one-argument constructor; the autoRing parameter of createView is a separate
    // value and does not write this field.
    private boolean autoRing = false;
    private TextView contactNameView;
    private TextView comingText;
    private View smsCloseView;
    private TextView customSmsContent;
    private LinearLayout phoneNumberLayout;

    private View remind30View;
    private View remind60View;
    private View remind120View;
    private View remindCancelView;
    private RelativeLayout touchLayout;
    private RelativeLayout rootLayout;
    private View rootView;
    // Location text written by RingingThread and read by RingingHandler; the message is sent after
    // the write, so the reader sees the stored value.
    private String cachedContact;
    private boolean hasPlayed;
    protected boolean dragging;

    public RingingCallView() {

    }

    public RingingCallView(boolean autoRing) {
        this.autoRing = autoRing;
    }

    @Override
    public View createView(Context context, String phoneNumber, String videoPath, boolean autoRing, final int themeId) {

        // With no context, nothing is built, no field changes, and callers get null instead of a
        // view.
        if (context == null) {
            return null;
        }
        this.context = context;
        this.phoneNumber = phoneNumber;
        contactText = AppUtils.getContactName(context, phoneNumber);
        rootView = LayoutInflater.from(context).inflate(R.layout.lgaar_view_ringing_type1, null);
        bgImage = (ImageView) rootView.findViewById(R.id.service_touch_bg);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        touchLayout = (RelativeLayout) rootView.findViewById(R.id.touchDiv);
        answerImage = (ImageView) rootView.findViewById(R.id.service_touch_phone);
        contactNameView = (TextView) rootView.findViewById(R.id.tv_phonecontact);
        comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
        phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);

        contactText = AppUtils.getContactName(context, phoneNumber);
        // An empty name shows the number as digit views in phoneNumberLayout, using themeId; any
        // other value, null included, goes to setText.
        if (!"".equals(contactText)) {
            contactNameView.setText(contactText);
        } else {
            AppUtils.addPhoneNumberViews(context, phoneNumber, phoneNumberLayout, themeId);
        }
        rootView.findViewById(R.id.nofilebg).setVisibility(View.GONE);
        //获得地址
        RingingThread phoneAreaThread = new RingingThread(this);
        phoneAreaThread.start();
        videoView.setVideoURI(Uri.parse(videoPath));
        // Completion restarts the same video, so it loops until releaseVideo detaches the
        // listener.
        videoView.setOnCompletionListener(new LoopCompletionListener(this));

        videoView.setOnErrorListener(new MediaErrorListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener3(this, context));

        smsPanel = (RelativeLayout) rootView.findViewById(R.id.ring1_refuse_sms);
        smsCloseView = rootView.findViewById(R.id.ring1_refuse_sms_close);
        smsCloseView.setOnClickListener(new CloseRemindPanelListener(this));
        smsContent1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
        smsContent1.setOnClickListener(new ReplySmsFirstListener(this, phoneNumber));

        smsContent2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
        smsContent2.setOnClickListener(new ReplySmsSecondListener(this, phoneNumber));

        smsContent3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
        smsContent3.setOnClickListener(new ReplySmsThirdListener(this, phoneNumber));

        smsContent4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
        smsContent4.setOnClickListener(new ReplySmsFourthListener(this, phoneNumber));

        customSmsContent = (TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content);
        customSmsContent.setOnClickListener(new ControllerQuickReplyListener(this, phoneNumber));
        touchLayout.setOnTouchListener(new DragTouchListener(this, context));
        bgImage.setVisibility(View.INVISIBLE);

        remind30View = rootView.findViewById(R.id.remind_30);
        remind60View = rootView.findViewById(R.id.remind_60);
        remind120View = rootView.findViewById(R.id.remind_120);
        remindCancelView = rootView.findViewById(R.id.remind_cannel);
        remindView = rootView.findViewById(R.id.remind_view);

        // The reminder choices and the cancel view act through their own listeners; all of them
        // receive this view, and the choices also get the context and the number.
        remind30View.setOnClickListener(new Remind1HourClickListener(this, context, phoneNumber));
        remind60View.setOnClickListener(new Remind2HourClickListener(this, context, phoneNumber));
        remind120View.setOnClickListener(new Remind4HourClickListener(this, context, phoneNumber));
        remindCancelView.setOnClickListener(new DismissRemindClickListener(this));
        if (themeId != 0) {
            String themePath = RingManager.themeCallPath + themeId + "/";
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type1_bg.png", bgImage, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type1_answer.png", answerImage, RingManager.thumbOptions);
        }
        return rootView;
    }

    // Runs on the looper the handler was built on; the owner is fetched for each message, so once
    // the view is collected every message is ignored.
    static class RingingHandler extends Handler {
        WeakReference<RingingCallView> ownerRef = null;

        public RingingHandler(RingingCallView context) {
            ownerRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            RingingCallView mContext = ownerRef.get();
            switch (msg.what) {
                case MSG_SHOW_PHONE:
                    if (mContext != null)
                        mContext.comingText.setText(mContext.cachedContact);
                    break;
                case MSG_END_CALL:
                    if (mContext != null)
                        mContext.hangUp();
                    break;
            }
        }
    }

    // Starts a HangupRunnable thread and, separately, posts MSG_END_CALL for one second later; the
    // delayed hangUp does not wait for that thread to finish.
    final void startCountdown() {
        Thread t1 = new Thread(new HangupRunnable(this));
        t1.start();
        handler.sendEmptyMessageDelayed(MSG_END_CALL, 1000);
    }

    @Override
    public View createView(Context context, String phoneNumber, String videoPath, int themeId) {
        return createView(context, phoneNumber, videoPath, false, themeId);
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    // Empty hook for subclasses; nothing in this class calls it.
    protected void onCallEnd() {

    }

    // Opens the SMS composer addressed to phoneNumber, then tears down the same way: a worker
    // thread plus hangUp after 1000 ms.
    protected void saveRecord(String phoneNumber) {
        SmsSender sender = new SmsSender();
        sender.openSmsComposer(context, phoneNumber);
        Thread t2 = new Thread(new HangupRunnable2(this));
        t2.start();
        handler.sendEmptyMessageDelayed(MSG_END_CALL, 1000);
    }

    // Sends text to phoneNumber through SmsSender at once, then starts HangupRunnable3 and posts
    // the same one-second MSG_END_CALL.
    protected void saveRecordWithText(String text, String phoneNumber) {
        SmsSender sender = new SmsSender();
        sender.sendSms(context, text, phoneNumber);
        Thread t2 = new Thread(new HangupRunnable3(this));
        t2.start();
        handler.sendEmptyMessageDelayed(MSG_END_CALL, 1000);
    }

    // Needs createView to have run, since it reads context and rootView. It raises the ring stream
    // volume through AppUtils, hides the screen and releases the video. It then removes every
    // pending message and callback, so another queued MSG_END_CALL cannot run hangUp again, and
    // finally closes the call through CallUtil.
    protected void hangUp() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AppUtils.raiseStreamVolume(audioManager, AudioManager.STREAM_RING);
        rootView.setVisibility(View.GONE);
        releaseVideo();
        handler.removeCallbacksAndMessages(null);
        CallUtil.getInstance().closeCall(context);
    }

    // A second call does nothing, because videoView is null after the first. Listeners are
    // detached before the reference is dropped, so a late completion cannot reach
    // LoopCompletionListener and read a null field; every child of rootLayout is then removed.
    public void releaseVideo() {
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
    }

    @Override
    public void resumeVideo() {
        // Both video controls do nothing once releaseVideo has cleared videoView.
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    // Holds the view weakly and gives up if it has already been collected. If the lookup throws,
    // the trace is printed and MSG_SHOW_PHONE is not sent, so comingText keeps its previous text.
    static class RingingThread extends Thread {
        WeakReference<RingingCallView> ownerRef = null;

        public RingingThread(RingingCallView owner) {
            ownerRef = new WeakReference<RingingCallView>(owner);
        }

        @Override
        public void run() {
            super.run();
            RingingCallView owner = ownerRef.get();
            if (owner == null) return;
            try {
                owner.cachedContact = AppUtils.getPhoneLocation(owner.phoneNumber);
                owner.handler.sendEmptyMessage(MSG_SHOW_PHONE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
