/*
 * Builds and runs a full-screen video ringing window. createView inflates the layout and shows the
 * caller's name or number digits. It also starts a looping video and either a file-based or a
 * packaged frame animation, and wires listeners for the slide gesture, SMS replies and reminders.
 * A background FetchContactThread looks up the number's location and passes it to CallHandler,
 * which updates the label on the handler's thread. hangup and both SMS paths start a worker thread
 * and post MSG_CLOSE_RINGING one second later. closeRinging then raises the ring volume, releases
 * the video and clears every queued message.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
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
import com.velrario.app.linggan.util.CallUtil;
import com.velrario.app.linggan.util.SmsSender;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 来电视频响铃窗口.
 */
@SuppressLint("InflateParams")
public class VideoRingingView extends CallViewBase {

    /**
     * Message codes handled by CallHandler: 0 shows the looked-up location and 1 closes the
     * window.
     */
    private static final int MSG_SHOW_LOCATION = 0;
    private static final int MSG_CLOSE_RINGING = 1;
    private View rootView;
    VideoView videoView;
    private TextView contactNameView;
    private TextView comingLabel;
    /**
     * FetchContactThread writes this off the UI thread, and CallHandler reads it when
     * MSG_SHOW_LOCATION arrives; it stays null until then.
     */
    public String contactLocation;
    private AnimationDrawable frameAnimation;
    private RelativeLayout videoRoot;
    private LinearLayout phoneNumberLayout;
    /**
     * The theme folder, themeCallPath + type + "/", is set in createView only when type is
     * non-zero. Frame file paths are built on it, so it has to be set before startFrameAnimation
     * runs.
     */
    private String mediaDir;

    private View remind30View;
    private View remind60View;
    private View remind120View;
    private View remindCancelView;
    View remindView;

    String phoneContact;
    private ImageView remindIcon;
    private ImageView answerFrameView;

    boolean hangupRequested = false;
    /**
     * Guards hangup, so only the first call starts the worker thread and schedules the close.
     */
    private boolean hungUp = false;

    /**
     * Created when the view is constructed, so Handler's no-argument constructor binds it to that
     * thread's Looper; that thread must have a Looper, and messages are handled there.
     */
    CallHandler callHandler = new CallHandler(this);

    /**
     * Builds a looping three-frame animation from the theme's f1 to f3 images at 200 ms each, so
     * one cycle lasts 600 ms, and shows it in answerFrameView.
     */
    private void startFrameAnimation() {
        frameAnimation = new AnimationDrawable();

        // i takes the values 1, 2 and 3; for example, i = 2 loads mediaDir +
        // "incoming_call_type6_f2.png".
        for (int i = 1; i < 4; i++) {
            Bitmap bitmap = loadFrameBitmap(i + ".png");
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            frameAnimation.addFrame(drawable, 200);
        }
        frameAnimation.setOneShot(false);
        answerFrameView.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    /**
     * Appends the name to a fixed prefix under mediaDir, and returns the decoded bitmap when that
     * file exists or null when it does not.
     */
    private Bitmap loadFrameBitmap(String name) {
        String file = mediaDir + "incoming_call_type6_f" + name;

        Log.d("bobowa", "filePath = " + file);
        if (new File(file).exists()) {
            return BitmapFactory.decodeFile(file);
        } else {
            return null;
        }
    }

    final void hangup() {

        // After the first call, later calls return here at once, so the worker thread and the
        // delayed close happen once per view.
        if (hungUp) {
            return;
        }
        hungUp = true;
        Log.d("bobowa", "hangup");
        // PhoneServiceStartTaskA runs on a new thread, and the window closes one second later
        // through MSG_CLOSE_RINGING.
        new Thread(new PhoneServiceStartTaskA(this)).start();
        callHandler.sendEmptyMessageDelayed(MSG_CLOSE_RINGING, 1000);
    }

    @Override
    public void pauseVideo() {
        // The null check is needed because releaseVideo clears videoView.
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Stops and detaches the player, drops its listeners, nulls videoView and empties videoRoot; a
     * second call finds videoView null and does nothing.
     */
    public void releaseVideo() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            // Setting videoView to null makes later pauseVideo, resumeVideo and releaseVideo calls
            // do nothing, and getVideoView then returns null.
            videoView = null;
            if (videoRoot != null) {
                videoRoot.removeAllViews();
            }
        }
    }

    /**
     * 关闭响铃窗口.
     */
    protected void closeRinging() {
        // Raises the ring stream volume, hides the root view, releases the video, drops every
        // pending message and runnable on callHandler, and then asks CallUtil to close the call.
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        AppUtils.raiseStreamVolume(am,
                AudioManager.STREAM_RING);

        rootView.setVisibility(View.GONE);

        releaseVideo();
        // Clearing the handler here stops a second queued MSG_CLOSE_RINGING, for example one from
        // an SMS path, from running this method again.
        callHandler.removeCallbacksAndMessages(null);
        CallUtil.getInstance().closeCall(context);
    }

    /**
     * Removes every queued message, including a pending close or location update, without closing
     * the window.
     */
    public void cancelPendingMessages() {
        callHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View createView(Context context, String phoneNumber, String path,
            int type) {
        // Delegates to the five-argument overload, passing true for the boolean.
        return createView(context, phoneNumber, path, true, type);
    }

    @Override
    public View createView(Context context, String phoneNumber, String path,
            boolean is, int type) {
        // Without a context nothing is inflated and null is returned; the fields keep their
        // earlier values.
        if (context == null) {
            return null;
        }
        this.context = context;
        this.phoneNumber = phoneNumber;
        // The layout is inflated with a null parent, so the caller decides where to attach the
        // returned root.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.lgaar_view_ringing_type6, null);
        answerFrameView = (ImageView) rootView
                .findViewById(R.id.answer_frame_ani);
        videoRoot = (RelativeLayout) rootView.findViewById(R.id.root);

        videoView = (VideoView) rootView.findViewById(R.id.videoView);

        contactNameView = (TextView) rootView.findViewById(R.id.tv_phonecontact);
        comingLabel = (TextView) rootView.findViewById(R.id.tv_phonecoming);
        phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);
        // Any result other than the exact empty string goes to the name text; only an empty result
        // draws the number through addPhoneNumberViews.
        phoneContact = AppUtils.getContactName(context, phoneNumber);

        Log.d("bobowa", "phoneContact=" + phoneContact);
        if(!"".equals(phoneContact)) {
        	contactNameView.setText(phoneContact);
        }else{
        	AppUtils.addPhoneNumberViews(context,phoneNumber,phoneNumberLayout,type);
        }
        // The location lookup runs on its own thread and reports back through callHandler, so the
        // label changes later, or not at all if the lookup throws.
        new FetchContactThread(this).start();
        rootView.findViewById(R.id.nofilebg).setVisibility(View.GONE);

        // path is parsed as a URI. The completion listener restarts playback so the video loops,
        // and the listeners set next handle preparation and playback errors.
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnCompletionListener(new VideoLoopCompletionListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, context));
        // VideoView错误监听器.
        videoView.setOnErrorListener(new PlayerErrorListener(this));

        View touchArea = rootView.findViewById(R.id.touch_area);
        View refuseSmsWindow = rootView
                .findViewById(R.id.refuse_sms_window);
        // 关闭回复短信窗口
        rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(
                new ToggleViewClick(this, refuseSmsWindow, touchArea));

        TextView tv = (TextView) rootView
                .findViewById(R.id.ring_refuse_sms_content1);
        tv.setOnClickListener(new ReplyTextClick(this, tv,
                phoneNumber));
        tv = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
        tv.setOnClickListener(new ReplyTextClick2(this, tv,
                phoneNumber));
        tv = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
        tv.setOnClickListener(new ReplyTextClick3(this, tv,
                phoneNumber));
        tv = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
        // The fourth canned reply uses SmsReplyClickListener, which reads this TextView at click
        // time and calls sendSmsReply.
        tv.setOnClickListener(new SmsReplyClickListener(this, tv, phoneNumber));
        tv = (TextView) rootView
                .findViewById(R.id.ring_refuse_sms_custom_content);
        // The custom entry sends nothing by itself; it opens the SMS composer through
        // openSmsComposer, which also schedules the close.
        tv.setOnClickListener(new QuickReplyClickListener(this, phoneNumber));

        // Sms区域是否消费触摸事件
        rootView.findViewById(R.id.sms_area).setOnClickListener(
                new EmptyClickListener(this));

        // The empty listener set on sms_area makes that area clickable, so taps there are consumed
        // instead of reaching the views beneath it.
        ImageView answerImgView = (ImageView) rootView.findViewById(R.id.answer);
        ImageView hangupImgView = (ImageView) rootView.findViewById(R.id.hangup);
        ImageView touchImgView = (ImageView) rootView.findViewById(R.id.touch);

        View touchArea2 = rootView.findViewById(R.id.touch_bg);

        // The slide gesture on touch_bg receives the touch, answer and hang-up images together
        // with the context.
        touchArea2.setOnTouchListener(new SlideTouchListener(this, touchImgView,
                context, answerImgView, hangupImgView));

        remind30View = rootView.findViewById(R.id.remind_30);
        remind60View = rootView.findViewById(R.id.remind_60);
        remind120View = rootView.findViewById(R.id.remind_120);
        remindCancelView = rootView.findViewById(R.id.remind_cannel);
        remindView = rootView.findViewById(R.id.remind_view);

        // Three reminder choices and a cancel entry are wired to this view and the number; the
        // panel that holds them is remindView.
        remind30View.setOnClickListener(new ControllerRemind30MinListener(this, context,
                phoneNumber));
        remind60View.setOnClickListener(new ControllerRemind60MinListener(this, context,
                phoneNumber));
        remind120View.setOnClickListener(new ControllerRemind120MinListener(this, context,
                phoneNumber));
        remindCancelView.setOnClickListener(new CloseRefuseSmsListener(this));

        remindIcon = (ImageView) rootView
                .findViewById(R.id.remind);
        rootView.findViewById(R.id.remind_area).setOnClickListener(
                new ShowRefuseSmsListener(this, context));

        ImageView touchBgImgView = (ImageView) rootView
                .findViewById(R.id.touch_bg_img);
        ImageView smsImgView = (ImageView) rootView.findViewById(R.id.sms);

        if (type != 0) {
            // For example, type 3 gives themeCallPath + "3/".
            mediaDir = RingManager.themeCallPath + type + "/";
            ImageLoader.getInstance().displayImage(
                    "file://" + mediaDir + "incoming_call_type6_answer.png",
                    answerImgView, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage(
                    "file://" + mediaDir + "incoming_call_type6_hangup.png",
                    hangupImgView, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage(
                    "file://" + mediaDir + "incoming_call_type6_touch.png",
                    touchImgView, RingManager.thumbOptions);
            ImageLoader.getInstance()
                    .displayImage("file://" + mediaDir
                            + "incoming_call_type6_touch_bg.png",
                            touchBgImgView, RingManager.thumbOptions);
            ImageLoader.getInstance()
                    .displayImage("file://" + mediaDir
                            + "incoming_call_type6_remind.png",
                            remindIcon, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage(
                    "file://" + mediaDir + "incoming_call_type6_sms.png",
                    smsImgView, RingManager.thumbOptions);
            // This runs after mediaDir is assigned, which loadFrameBitmap needs in order to build
            // its paths.
            startFrameAnimation();
        } else {
            answerFrameView.setImageResource(R.drawable.lgaar_type06_ani);
            // The cast requires the packaged resource to inflate as an AnimationDrawable.
            frameAnimation = (AnimationDrawable) answerFrameView
                    .getDrawable();
            frameAnimation.setOneShot(false);
            frameAnimation.start();
        }
        return rootView;
    }

    @Override
    public void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Opens the composer, starts PhoneServiceStartTaskB on a new thread, and closes the window one
     * second later through MSG_CLOSE_RINGING.
     */
    protected void openSmsComposer(String number) {
        new SmsSender().openSmsComposer(context, number);
        new Thread(new PhoneServiceStartTaskB(this)).start();
        callHandler.sendEmptyMessageDelayed(MSG_CLOSE_RINGING, 1000);
    }

    /**
     * Sends body to number through SmsSender, then follows the same path as openSmsComposer: a
     * worker thread with PhoneServiceStartTaskC and a close one second later.
     */
    protected void sendSmsReply(String body, String number) {
        new SmsSender().sendSms(context, body, number);
        new Thread(new PhoneServiceStartTaskC(this)).start();
        callHandler.sendEmptyMessageDelayed(MSG_CLOSE_RINGING, 1000);
    }

    /**
     * Returns null once releaseVideo has run.
     */
    @Override
    public View getVideoView() {
        return videoView;
    }

    /** 显示号码属地或关闭响铃窗口. */
    static class CallHandler extends Handler {
        /**
         * The view is held weakly, so queued messages do not keep a discarded view alive; once it
         * has been collected, both message codes are ignored.
         */
        WeakReference<VideoRingingView> viewRef = null;

        public CallHandler(VideoRingingView ref) {
            viewRef = new WeakReference<VideoRingingView>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
        	VideoRingingView view = viewRef.get();

            // Any code other than the two constants falls through the switch and is ignored.
            switch (msg.what) {
                case MSG_SHOW_LOCATION:
                    if (view != null) {
                        view.comingLabel.setText(view.contactLocation);
                    }
                    break;
                case MSG_CLOSE_RINGING:
                    if (view != null) {
                        view.closeRinging();
                    }
                    break;
            }
        }
    }

    /**
     * 后台线程检测来电号码属地.
     */
    static class FetchContactThread extends Thread {
        /**
         * The weak reference lets the view be collected while the lookup is pending; run fetches
         * it once at the start and then holds it strongly until it finishes.
         */
        WeakReference<VideoRingingView> viewRef = null;

        public FetchContactThread(VideoRingingView ref) {
            super();
            viewRef = new WeakReference<VideoRingingView>(ref);
        }

        @Override
        public void run() {
            // The thread was built without a Runnable, so super.run() does nothing here.
            super.run();

            VideoRingingView ringView = viewRef.get();
            if (ringView == null) {
                return;
            }
            try {
                // The location is stored before the message is sent, so the handler reads the new
                // value; if the lookup throws, no message is sent and the label stays unchanged.
                ringView.contactLocation = AppUtils.getPhoneLocation(ringView.phoneNumber);
                ringView.callHandler.sendEmptyMessage(MSG_SHOW_LOCATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
