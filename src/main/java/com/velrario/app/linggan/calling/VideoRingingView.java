/*
 * Builds the video incoming-call screen and handles its end. createView inflates the layout, shows
 * the contact name or the number as images, and starts InfoLoaderThread, which looks up the
 * number's location in the background and posts message 0 so UiHandler writes it on the handler's
 * thread. It then wires a looping video when the file exists, the SIM-card icon, the quick-SMS
 * panel, swipe-to-answer, the reminder panel and a frame animation. hangup, replyWithSms and
 * replyWithCustomSms end the call through CallingActivity and then call dismiss, which hides the
 * view, releases the video and drops pending messages.
 */
package com.velrario.app.linggan.calling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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

public class VideoRingingView extends CallViewStyle {

  /**
   * The cardIndex value that selects the first-card icon. A value of 1 selects the second icon and
   * any other value hides it.
   */
  private static final int NONE_FLAG = 0;
  private ImageView answerFrame;

  /**
   * Loops either over the theme frames built in startFrameAnimation or over the built-in
   * lgaar_type06_ani drawable.
   */
  private AnimationDrawable frameAnimation;
  /**
   * 视频文件通话界面
   */

  private CallingActivity activity;

  VideoView videoView;
  private ImageView cardIcon;
  private LinearLayout phoneNumberLayout;
  private View remind30View;
  private View remind60View;
  private View remind120View;
  private View remindCancelView;
  View remindView;
  private ImageView remindIcon;
  String phoneContact;
  private TextView contactNameView;
  private TextView contactInfoView;
  /**
   * Written by InfoLoaderThread off the UI thread and read by UiHandler after message 0 arrives.
   */
  public String contactLocation;
  private RelativeLayout rootLayout;

  /**
   * Created with the object, so the Handler binds to the Looper of the thread constructing this
   * view. InfoLoaderThread posts its result here.
   */
  private UiHandler uiHandler = new UiHandler(this);
  private View ringingRootView;
  private String resourceDir;
  boolean answering = false;

  /**
   * Needs resourceDir set first, as createView does. Frames 1 to 3 come from files such as
   * resourceDir + "incoming_call_type6_f1.png", each shown for 200 ms, so one loop takes 600 ms.
   */
  private void startFrameAnimation() {
    frameAnimation = new AnimationDrawable();
    for (int i = 1; i < 4; i++) {
      Bitmap bitmap = loadFrame(i + ".png");
      BitmapDrawable drawable = new BitmapDrawable(bitmap);
      frameAnimation.addFrame(drawable, 200);
    }
    frameAnimation.setOneShot(false);
    answerFrame.setImageDrawable(frameAnimation);
    frameAnimation.start();
  }

  /**
   * Guards hangup so that endCall and dismiss run at most once per instance. replyWithSms and
   * replyWithCustomSms do not set this flag.
   */
  private boolean hungUp = false;

  public void hangup() {
    if (!hungUp) {
      hungUp = true;

      Log.d("bobowa", "hangup");

      activity.endCall();
      dismiss();

    }

  }

  /**
   * A second call does nothing because videoView is set to null, and getVideoView returns null
   * afterwards. Listeners are cleared first so that a late completion, such as VideoLoopListener
   * calling videoView.start(), cannot run against the nulled field.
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

  public View getVideoView() {
    return videoView;
  }

  @Override
  public View createView(CallingActivity callingActivity, String number, String resUrl,
                         CallingManager receiver, int theme) {


    // Without an activity nothing is built and null is returned, leaving every view field unset,
    // so dismiss must not be called in that case.
    if (callingActivity == null) {
      return null;
    }
    this.activity = callingActivity;

    this.number = number;
    LayoutInflater inflater = LayoutInflater.from(callingActivity);
    ringingRootView = inflater.inflate(R.layout.lgaar_view_ringing_type6, null);
    answerFrame = (ImageView) ringingRootView.findViewById(R.id.answer_frame_ani);
    rootLayout = (RelativeLayout) ringingRootView.findViewById(R.id.root);
    videoView = (VideoView) ringingRootView.findViewById(R.id.videoView);

    contactNameView = (TextView) ringingRootView.findViewById(R.id.tv_phonecontact);
    contactInfoView = (TextView) ringingRootView.findViewById(R.id.tv_phonecoming);
    phoneNumberLayout = (LinearLayout) ringingRootView.findViewById(R.id.phoneNumberImageView);
    phoneContact = AppUtils.getContactName(callingActivity, number);
    Log.d("bobowa", "phoneContact=" + phoneContact);
    // An empty contact name means no match, so the number is drawn as images through AppUtils
    // using the theme.
    if (!"".equals(phoneContact)) {
      contactNameView.setText(phoneContact);
    } else {
      AppUtils.addPhoneNumberViews(callingActivity, number, phoneNumberLayout, theme);
    }

    // Started before the rest of the layout is wired. Its result reaches contactInfoView only
    // through uiHandler message 0.
    new InfoLoaderThread(this).start();

    Log.d("bobowa", "file resUrl=" + resUrl);
    ImageView iv = (ImageView) ringingRootView.findViewById(R.id.nofilebg);
    // resUrl is used as a local file path. When nothing exists there, the placeholder image is
    // shown and no video source or listeners are set.
    File f = new File(resUrl);
    boolean exists = f.exists();
    if (!exists) {
      Log.d("bobowa", "file nono exists");
      iv.setVisibility(View.VISIBLE);
    } else {
      Log.d("bobowa", "file  exists");
      iv.setVisibility(View.GONE);

      videoView.setVideoURI(Uri.parse(resUrl));
      videoView.setOnCompletionListener(new VideoLoopListener(this));
      videoView.setOnErrorListener(new VideoErrorIgnoreListener(this));
      videoView.setOnPreparedListener(new VideoPreparedListener2(this, callingActivity));
    }

    cardIcon = (ImageView) ringingRootView.findViewById(R.id.card);
    if (cardIndex == NONE_FLAG) {
      cardIcon.setVisibility(View.VISIBLE);
      cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
    } else if (cardIndex == 1) {
      cardIcon.setVisibility(View.VISIBLE);
      cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
    } else {
      cardIcon.setVisibility(View.GONE);
    }


    // 短信提示
    final View touchPanelView = ringingRootView.findViewById(R.id.touch_area);
    final View smsPanelView = ringingRootView.findViewById(R.id.refuse_sms_window);

    final View smsCloseView = ringingRootView.findViewById(
            R.id.ring_refuse_sms_close);

    // The same listener type is used on sms_area below, with the two panels in the opposite order.
    smsCloseView.setOnClickListener(new ToggleViewListener(this,
            smsPanelView, touchPanelView));

    // Each preset reply view gets its own listener holding that view and the number. The
    // custom-content view's listener gets only the number.
    TextView smsOption1 = (TextView) ringingRootView.findViewById(R.id.ring_refuse_sms_content1);
    smsOption1.setOnClickListener(new ReplyOptionClickListener(
            this, smsOption1, number));

    TextView content2 = (TextView) ringingRootView
            .findViewById(R.id.ring_refuse_sms_content2);
    content2.setOnClickListener(
            new SmsTextSendListener(this, content2, number));

    TextView content3 = (TextView) ringingRootView
            .findViewById(R.id.ring_refuse_sms_content3);
    content3.setOnClickListener(
            new SmsTextSendAltListener(this, content3, number));

    TextView content4 = (TextView) ringingRootView
            .findViewById(R.id.ring_refuse_sms_content4);
    content4.setOnClickListener(new SmsTextSendBaseListener(this,
            content4, number));
    TextView content5 = (TextView) ringingRootView
            .findViewById(R.id.ring_refuse_sms_custom_content);
    content5.setOnClickListener(new SmsPresetListener(this, number));

    ringingRootView.findViewById(R.id.sms_area).setOnClickListener(new ToggleViewListener(this, touchPanelView, smsPanelView));


    // 通话
    ImageView answerIcon = (ImageView) ringingRootView
            .findViewById(R.id.answer);
    ImageView hangupIcon = (ImageView) ringingRootView
            .findViewById(R.id.hangup);
    final ImageView touchIcon = (ImageView) ringingRootView
            .findViewById(R.id.touch);
    // The drag is read on touch_bg. The touch, answer and hang-up icons are handed to the listener
    // together with the activity.
    ringingRootView.findViewById(R.id.touch_bg).setOnTouchListener(new SwipeAnswerListener(this, touchIcon, callingActivity, answerIcon, hangupIcon));

    // 提醒view
    remind30View = ringingRootView.findViewById(R.id.remind_30);
    remind60View = ringingRootView.findViewById(R.id.remind_60);
    remind120View = ringingRootView.findViewById(R.id.remind_120);
    remindCancelView = ringingRootView.findViewById(R.id.remind_cannel);
    remindView = ringingRootView.findViewById(R.id.remind_view);

    // Each option's listener receives this view, the activity and the number. remind_cannel's
    // listener gets only this view.
    remind30View.setOnClickListener(new RemindIn30Listener(this, callingActivity, number));
    remind60View.setOnClickListener(new RemindIn60Listener(this, callingActivity, number));
    remind120View.setOnClickListener(new RemindIn120Listener(this, callingActivity, number));
    remindCancelView.setOnClickListener(new CloseRemindPanelListener(this));

    remindIcon = (ImageView) ringingRootView.findViewById(R.id.remind);

    ringingRootView.findViewById(R.id.remind_area).setOnClickListener(new ReminderPermissionListener(this, callingActivity));


    final ImageView touchBgImage = (ImageView) ringingRootView
            .findViewById(R.id.touch_bg_img);
    ImageView smsIcon = (ImageView) ringingRootView.findViewById(R.id.sms);


    if (theme != 0) {

      resourceDir = RingManager.themeCallPath + theme + "/";

      ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_answer.png", answerIcon, RingManager.thumbOptions);
      ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_hangup.png", hangupIcon, RingManager.thumbOptions);
      ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_touch.png", touchIcon, RingManager.thumbOptions);
      ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_touch_bg.png", touchBgImage, RingManager.thumbOptions);
      ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_remind.png", remindIcon, RingManager.thumbOptions);
      ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_sms.png", smsIcon, RingManager.thumbOptions);

      startFrameAnimation();


    } else {

      answerFrame.setImageResource(R.drawable.lgaar_type06_ani);
      // The cast holds only if lgaar_type06_ani is an animation-list drawable.
      frameAnimation = (AnimationDrawable) answerFrame.getDrawable();
      frameAnimation.setOneShot(false);
      frameAnimation.start();
    }


    return ringingRootView;
  }

  /**
   * The argument is a file-name suffix: "2.png" gives resourceDir + "incoming_call_type6_f2.png".
   * A missing file yields null.
   */
  private Bitmap loadFrame(String resId) {

    String filePath = resourceDir + "incoming_call_type6_f" + resId;

    Log.d("bobowa", "filePath = " + filePath);
    boolean exists = new File(filePath).exists();
    if (exists) {
      return BitmapFactory.decodeFile(filePath);
    }
    return null;
  }

  /**
   * Needs createView to have returned a view, since ringingRootView is dereferenced. Removing
   * queued messages keeps a late location result from reaching the hidden screen.
   */
  @Override
  public void dismiss() {
    ringingRootView.setVisibility(View.GONE);
    releaseVideo();
    uiHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Opens the SMS composer with the text instead of sending it, then ends the call and dismisses.
   */
  protected void replyWithSms(String smsText) {
    SmsSender sender = new SmsSender();
    sender.openSmsComposer(activity, smsText);
    activity.endCall();
    dismiss();
  }

  /**
   * Sends the text straight to address through SmsSender, then ends the call and dismisses, as
   * replyWithSms does.
   */
  protected void replyWithCustomSms(String address, String smsText) {
    SmsSender sender = new SmsSender();
    sender.sendSms(activity, address, smsText);
    activity.endCall();
    dismiss();
  }

  public void clearCallbacks() {
    uiHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Holds the view weakly, so queued messages do not keep it alive. Only what == 0 is handled, and
   * a collected view is skipped.
   */
  static class UiHandler extends Handler {

    WeakReference<VideoRingingView> activityRef = null;

    public UiHandler(VideoRingingView activity) {
      this.activityRef = new WeakReference(activity);
    }


    @Override
    public void handleMessage(Message message) {

      VideoRingingView activity = this.activityRef.get();


      if (message.what == 0) {
        if (activity != null) {
          activity.contactInfoView.setText(activity.contactLocation);
        }

      }

    }

  }

  /**
   * Looks up the location off the UI thread through a weak reference. If the view was collected
   * before run, nothing happens. On an exception the stack trace is printed and no message is
   * sent, so contactInfoView keeps its text.
   */
  static class InfoLoaderThread extends Thread {

    WeakReference<VideoRingingView> activityRef = null;

    public InfoLoaderThread(VideoRingingView activity) {
      this.activityRef = new WeakReference(activity);
    }

    public void run() {
      super.run();
      VideoRingingView activity = this.activityRef.get();
      if (activity == null) {
        return;

      }

      try {
        activity.contactLocation = AppUtils
                .getPhoneLocation(activity.number);
        activity.uiHandler.sendEmptyMessage(0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
