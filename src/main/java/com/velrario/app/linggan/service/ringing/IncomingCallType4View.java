package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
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
import com.velrario.app.linggan.util.CallUtil;
import com.velrario.app.linggan.util.PermissionHelper;
import com.velrario.app.linggan.util.SmsSender;

import java.lang.ref.WeakReference;

/**
 *
 * 视频滑动接听来电铃声视图
 *
 */
public class IncomingCallType4View extends CallViewBase {
	private String tag = "ThemeType4";
	private boolean enabled = true;
	private LinearLayout phoneNumberLayout;
	private TextView contactText;
	private TextView comingText;
	protected CharSequence contactName;
	String callerText;
	private boolean dismissed = false;
	CallHandler handler = new CallHandler(this);
	private ImageView avatarView;
	private boolean useVideo;

	private final static int MSG_SHOW_CONTACT = 0;
	private final static int MSG_DISMISS = 1;

	public IncomingCallType4View() {
	}

	public IncomingCallType4View(boolean useVideo) {
		this.useVideo = useVideo;
	}

	// slide to answer
    View smsPanel;//更多短信
    View touchArea;//滑动区域
	protected float slideScaleX;
	protected float slideScaleY;
	protected int slideStartX;
	protected int slideStartY;
	protected int slideWidth;
	protected int slideHeight;
	protected float slideCenterX;
	protected float slideCenterY;
	protected float slideDeltaX;
	protected float slideDeltaY;
	protected int slideOffsetX;
	protected int slideOffsetY;

	protected boolean hangupTurn;
	protected boolean smsTurn;
	protected boolean answerTurn;

	View hangupTouchView;
    View smsTouchView;
	View answerTouchView;

	ImageView hangupButton;
    ImageView smsButton;
    ImageView answerButton;

	TextView smsContent1;
	TextView smsContent2;
	TextView smsContent3;
	TextView smsContent4;

	AnimationSet ringAnimSet;
    AnimationSet smsAnimSet;
    AnimationSet hangupAnimSet;


	private RelativeLayout rootLayout;
	private View contentView;

	VideoView videoView;	
	private ImageView remindButton;
	private View smsCloseView;

	View remindView;
	//稍后提醒30分钟
	private View remind30View;
	//1小时候
	private View remind60View;
	//2小时后
	private View remind120View;
    private View remindCancelView;
    private TextView customSmsContent;


	final void cancelAnimations() {
        if (ringAnimSet != null) {
            ringAnimSet.cancel();
        }
        answerButton.clearAnimation();

        if (smsAnimSet != null) {
            smsAnimSet.cancel();
        }
        smsButton.clearAnimation();

        if (hangupAnimSet != null) {
            hangupAnimSet.cancel();
        }
        hangupButton.clearAnimation();
    }

    private void startRingAnimations() {
        ringAnimSet = new AnimationSet(true);
        Animation rise = AnimationUtils.loadAnimation(context, R.anim.lgaar_rise);
        rise.setStartOffset(0);
        Animation fall = AnimationUtils.loadAnimation(context, R.anim.lgaar_fall);
        fall.setStartOffset(500);
        ringAnimSet.addAnimation(rise);
        ringAnimSet.addAnimation(fall);

        smsAnimSet = new AnimationSet(true);
        smsAnimSet.addAnimation(rise);
        smsAnimSet.addAnimation(fall);

        hangupAnimSet = new AnimationSet(true);
        hangupAnimSet.addAnimation(rise);
        hangupAnimSet.addAnimation(fall);

        ringAnimSet.setAnimationListener(new SlideAnimationListener(this));
        smsAnimSet.setAnimationListener(new FadeAnimationListener(this));
        Log.d(tag, "" + hangupAnimSet.getStartTime());
        hangupAnimSet.setAnimationListener(new PanelAnimationListener(this));

        answerButton.startAnimation(ringAnimSet);
    }

    final void playNextAnimation() {
        if (answerTurn) {
        	hangupButton.clearAnimation();
            smsButton.clearAnimation();
            answerButton.startAnimation(ringAnimSet);
        } else if (hangupTurn) {
        	smsButton.clearAnimation();
        	answerButton.clearAnimation();
            hangupButton.startAnimation(hangupAnimSet);
        } else if (smsTurn) {
        	hangupButton.clearAnimation();
        	answerButton.clearAnimation();
            smsButton.startAnimation(smsAnimSet);
        } else {
        	hangupButton.clearAnimation();
        	smsButton.clearAnimation();
            answerButton.startAnimation(ringAnimSet);
        }
    }

    @SuppressLint("InflateParams")
	@Override
	public View createView(Context aContext, String number, String video, boolean adView, int themeId) {
		if (aContext == null) {
			return null;
		}
		context = aContext;
		phoneNumber = number;
		callerText = AppUtils.getContactName(aContext, number);
		contentView = LayoutInflater.from(aContext).inflate(R.layout.lgaar_view_ringing_type4, null);
		rootLayout = (RelativeLayout) contentView.findViewById(R.id.root);
		videoView = (VideoView) contentView.findViewById(R.id.videoView);
		contactText = (TextView) contentView.findViewById(R.id.tv_phonecontact);
		comingText = (TextView) contentView.findViewById(R.id.tv_phonecoming);

		phoneNumberLayout = (LinearLayout) contentView.findViewById(R.id.phoneNumberImageView);

		callerText = AppUtils.getContactName(aContext, number);

		if (!"".equals(callerText)) {
			contactText.setText(callerText);
		} else {
			AppUtils.addPhoneNumberViews(aContext, number, phoneNumberLayout, themeId);
		}

		CallTextLoader callTextLoader = new CallTextLoader(this);
		callTextLoader.start();

		contentView.findViewById(R.id.nofilebg).setVisibility(View.GONE);

		videoView.setVideoURI(Uri.parse(video));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnCompletionListener(new ReplayCompletionListener(this));
		videoView.setOnPreparedListener(new RingVideoPreparedListener(this,
				aContext));

		//更多短信
        smsPanel = contentView.findViewById(R.id.refuse_sms_window);
		//滑动区域
        touchArea = contentView.findViewById(R.id.ring4_touch_area);

        smsCloseView = contentView.findViewById(R.id.ring_refuse_sms_close);
        smsCloseView.setOnClickListener(new RejectClickListener(this));

        smsContent1 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content1);
        smsContent1.setOnClickListener(new PhoneSmsClickListener(this, number));
        smsContent2 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content2);
        smsContent2.setOnClickListener(new CustomSmsClickListener(
                this, number));
        smsContent3 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content3);
        smsContent3.setOnClickListener(new MessageClickListener(this,
                number));
        smsContent4 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content4);
        smsContent4.setOnClickListener(new SmsSettingClickListener(
                this, number));
        customSmsContent = (TextView) contentView.findViewById(R.id.ring_refuse_sms_custom_content);
        customSmsContent.setOnClickListener(new QuickReplyClickListener2(
                this, number));

        hangupTouchView = contentView.findViewById(R.id.ring4_touch_hangup);
        smsTouchView = contentView.findViewById(R.id.ring4_touch_sms);
        answerTouchView = contentView.findViewById(R.id.ring4_touch_answer);
        hangupButton = (ImageView) contentView.findViewById(R.id.ring4_hangup);
        smsButton = (ImageView) contentView.findViewById(R.id.ring4_sms);
        answerButton = (ImageView) contentView.findViewById(R.id.ring4_answer);
        View hangupTips = contentView.findViewById(R.id.ring4_hangup_tips);
        View smsTips = contentView.findViewById(R.id.ring4_sms_tips);
        View answerTips = contentView.findViewById(R.id.ring4_answer_tips);

        hangupTouchView.setOnTouchListener(new SlideAnswerTouchListener(this, hangupTips));
        smsTouchView.setOnTouchListener(new SlideRejectTouchListener(this, smsTips));
        answerTouchView.setOnTouchListener(new SlideTypeFourTouchListener(this, answerTips, aContext));

		remindButton = (ImageView) contentView.findViewById(R.id.remind);
		remindButton.setOnClickListener(new PanelShowClick(this, aContext));

		remind30View = contentView.findViewById(R.id.remind_30);
		remind60View = contentView.findViewById(R.id.remind_60);
		remind120View = contentView.findViewById(R.id.remind_120);
        remindCancelView = contentView.findViewById(R.id.remind_cannel);
        remindView = contentView.findViewById(R.id.remind_view);

		remind30View.setOnClickListener(new SnoozeThirtyMinClick(this, aContext, number));
		remind60View.setOnClickListener(new SnoozeOneHourClick(this, aContext, number));
		remind120View.setOnClickListener(new SnoozeTwoHoursAltClick(this, aContext, number));
		remindCancelView.setOnClickListener(new HideViewClick(this));

		startRingAnimations();

		if(themeId!=0){
			String themePath = RingManager.themeCallPath + themeId + "/";
			d.g.a.c.d_2.m().a("file://" + themePath + "incoming_call_type4_answer.png", answerButton, RingManager.thumbOptions);
			d.g.a.c.d_2.m().a("file://" + themePath + "incoming_call_type4_remind.png", remindButton, RingManager.thumbOptions);
			d.g.a.c.d_2.m().a("file://" + themePath + "incoming_call_type4_hangup.png", hangupButton, RingManager.thumbOptions);
			d.g.a.c.d_2.m().a("file://" + themePath + "incoming_call_type4_sms.png", smsButton, RingManager.thumbOptions);
		}

		return contentView;
	}

	@Override
	public View createView(Context context, String number, String video, int themeId) {
		return createView(context, number, video, true, themeId);
	}

	final void startLoading() {
		Thread nretrived = new Thread(new PhoneServiceTaskC(this));
		nretrived.start();

		dismiss();
	}

	protected void onRefuseSms() {
        PermissionHelper helper = new PermissionHelper(context);
        if (!helper.hasSmsPermission()) {
            Toast.makeText(context, context.getResources().getString(R.string.lgaar_open_sms), Toast.LENGTH_SHORT).show();
            return;
        }
        touchArea.setVisibility(View.GONE);
        smsPanel.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
    }

	protected void delayHandle(String phoneNumber) {
		SmsSender sender = new SmsSender();
		Thread nretrived = new Thread(new PhoneServiceTaskD(this));
		nretrived.start();
		handler.sendEmptyMessageDelayed(MSG_DISMISS, 1000);
	}

	protected void sendSmsReply(String phoneNumber, String compose) {
		new SmsSender().sendSms(context, phoneNumber, compose);
		Thread nretrived = new Thread(new PhoneServiceTaskF(this));
		nretrived.start();
		handler.sendEmptyMessageDelayed(MSG_DISMISS, 1000);

	}

	@Override
	public void resumeVideo() {
		if (videoView != null) {
			videoView.resume();
		}
		
	}

	protected void dismiss() {
		AppUtils.raiseStreamVolume(
				(AudioManager) context.getSystemService(Context.AUDIO_SERVICE),
				AudioManager.STREAM_RING);
        contentView.setVisibility(View.GONE);
        releaseVideo();
        CallUtil.getInstance().closeCall(context);
	}
	
	@Override
	public View getVideoView() {
		return videoView;
	}

	@Override
	public void pauseVideo() {
		if (videoView != null) {
			videoView.pause();
		}
		
	}

	
	public void releaseVideo(){
		 if(videoView!=null){
			 videoView.suspend();
			 videoView.stopPlayback(); 
			 videoView.setOnPreparedListener(null);
	         videoView.setOnErrorListener(null);
	         videoView.setOnCompletionListener(null);
	         videoView = null;	
	         if(rootLayout!=null){
	        	 rootLayout.removeAllViews();
	         }
		 }		
	} 

	static class CallTextLoader extends Thread {
		WeakReference<IncomingCallType4View> owner = null;

		public CallTextLoader(IncomingCallType4View owner) {
			this.owner = new WeakReference<IncomingCallType4View>(owner);
		}

		@Override
		public void run() {
			super.run();
			IncomingCallType4View callView = owner.get();
			if (callView == null) {
				return;
			}
			try {
				callView.contactName = AppUtils
						.getPhoneLocation(callView.phoneNumber);
				callView.handler.sendEmptyMessage(MSG_SHOW_CONTACT);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	static class CallHandler extends Handler {
		WeakReference<IncomingCallType4View> owner = null;

		public CallHandler(IncomingCallType4View owner) {
			this.owner = new WeakReference<IncomingCallType4View>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			IncomingCallType4View callView = owner.get();
			switch (msg.what) {
			case MSG_SHOW_CONTACT:
				if (callView != null) {
					callView.comingText.setText(callView.contactName);
				}
				break;
			case MSG_DISMISS:
				if (callView != null) {
					callView.dismiss();
				}
				break;
			}
		}
	}
}
