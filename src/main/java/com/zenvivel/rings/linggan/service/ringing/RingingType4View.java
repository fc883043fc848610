package com.zenvivel.rings.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.linggan.ui.CheckVideoActivity;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.io.File;

/**
 * Drag-to-act call screen over a looping local video. The three buttons (hangup, refuse and
 * answer) each end the screen through finishCall once they are dragged more than 200 px upward.
 * When no drag is active, the buttons bob one after another.
 */
public class RingingType4View extends RingView {
	
	
	private View rootView;
	
	private RelativeLayout rootLayout;
	
	private VideoView videoView;
	
	private TextView contactName;
	
	private TextView phoneNumber3;
	
	private TextView cityText;
	
	private ImageView volumeButton;
	
	private AudioManager audioManager;
	
	private boolean initialized;
	
	protected CharSequence text;
	
	private View refuseSmsWindow;
	
	private View touchArea;
	
	private View refuseSmsCloseButton;
	
	private TextView refuseSmsContent1;
	
	private TextView refuseSmsContent2;
	
	private TextView refuseSmsContent3;
	
	private TextView refuseSmsContent4;
	
	private TextView customRefuseSmsContent;
	
	private View answerTouchArea;
	
	private View answerView;
	
	private View hangupTouchArea;
	
	private View hangupView;
	
	private View refuseTouchArea;
	
	private View refuseView;
	
	protected int hangupTouchDownX;
	
	protected int hangupTouchDownY;
	
	protected float hangupOriginX;
	
	protected float hangupOriginY;
	
	protected int refuseTouchDownX;
	
	protected int refuseTouchDownY;
	
	protected float refuseOriginX;
	
	protected float refuseOriginY;
	
	protected int answerTouchDownX;
	
	protected int answerTouchDownY;
	
	protected float answerOriginX;
	
	protected float answerOriginY;
	
	/**
	 * Only onAnimationStart sets these, and cancelAnimations leaves them alone, so after a drag
	 * they still name the set to resume.
	 */
	protected boolean hangupAnimating;
	
	protected boolean refuseAnimating;
	
	protected boolean answerAnimating;
	
	private AnimationSet hangupAnimSet;
	
	private AnimationSet refuseAnimSet;
	
	private AnimationSet answerAnimSet;
	
	private String logTag = "ThemeType4"; 
	
	boolean enabled = true;
	
	/**
	 * Resumes the answer, refuse, hangup cycle at the set that last started, as the flags record
	 * it. With no flag set, it begins at answer. The other two views are cleared so only one
	 * button moves.
	 */
	private void startRingAnimation(){
		if(answerAnimating){
			hangupView.clearAnimation();
			refuseView.clearAnimation();
			answerView.startAnimation(answerAnimSet);
		}else if(hangupAnimating){
			refuseView.clearAnimation();

			answerView.clearAnimation();

			hangupView.startAnimation(hangupAnimSet);
		}else if(refuseAnimating){
			hangupView.clearAnimation();

			answerView.clearAnimation();

			refuseView.startAnimation(refuseAnimSet);
		}else{
			hangupView.clearAnimation();

			refuseView.clearAnimation();
			
			answerView.startAnimation(answerAnimSet);
		}
	}

	/**
	 * Must run after the button views are looked up, because the listeners and the final
	 * startAnimation use them. createView calls it last.
	 */
	private void createAnimations() {
		
        answerAnimSet = new AnimationSet(true);
        
        Animation riseAnimation =  AnimationUtils.loadAnimation(context,
                R.anim.lgaar_rise);
        riseAnimation.setStartOffset(0);
        
        Animation fallAnimation =  AnimationUtils.loadAnimation(context,
                R.anim.lgaar_fall);
        // Rise plays from the start of each set and fall begins 500 ms later. Passing true makes
        // the children share the set's interpolator.
        fallAnimation.setStartOffset(500);

        answerAnimSet.addAnimation(riseAnimation);
        answerAnimSet.addAnimation(fallAnimation);
        
        refuseAnimSet = new AnimationSet(true);
        refuseAnimSet.addAnimation(riseAnimation);
        refuseAnimSet.addAnimation(fallAnimation);
        
        hangupAnimSet = new AnimationSet(true);
        hangupAnimSet.addAnimation(riseAnimation);
        hangupAnimSet.addAnimation(fallAnimation);
        
        // the three sets play in turn: answer -> refuse -> hangup -> answer
        answerAnimSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
		        
				answerAnimating = true;
				hangupAnimating = false;
		        refuseAnimating = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				refuseView.startAnimation(refuseAnimSet);
				answerView.clearAnimation();
			}
		});
        
        refuseAnimSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
		        
		        refuseAnimating = true;
		        hangupAnimating = false;
		        answerAnimating = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				hangupView.startAnimation(hangupAnimSet);

				refuseView.clearAnimation();
			}
		});
        
        Log.d(logTag, hangupAnimSet.getStartTime()+"");
        hangupAnimSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
		        hangupAnimating = true;
		        answerAnimating = false;
		        refuseAnimating = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				hangupView.clearAnimation();
				answerView.startAnimation(answerAnimSet);
		        
			}
		});

        answerView.startAnimation(answerAnimSet);
	}
	
	/**
	 * Stops the cycle on all three buttons. The sets may be null before createAnimations has run,
	 * but the views must already be found.
	 */
	private void cancelAnimations(){
		if(answerAnimSet!=null){
			answerAnimSet.cancel();
		}
        answerView.clearAnimation();
        
        if(refuseAnimSet!=null){
        	refuseAnimSet.cancel();
        }
        refuseView.clearAnimation();
        
        if(hangupAnimSet!=null){
        	hangupAnimSet.cancel();
        }
        hangupView.clearAnimation();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View createView(Context context, String VideoPath) {
		// A null context yields null without inflating anything. VideoPath must be non-null,
		// because new File(null) throws.
		if(context == null){
			return null;
		}
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.view_ringing_type4, null);
		rootLayout = (RelativeLayout)rootView.findViewById(R.id.root);
		videoView = (VideoView)rootView.findViewById(R.id.videoView);
		contactName = (TextView)rootView.findViewById(R.id.tv_phonecontact);
		phoneNumber3 = (TextView)rootView.findViewById(R.id.tv_phonenumber);
		cityText = (TextView)rootView.findViewById(R.id.tv_phonecoming);
		contactName.setText("188-8888-8888");
		cityText.setText("北京");

		View noFileBg = rootView.findViewById(R.id.nofilebg);
		File file = new File(VideoPath);
		// Video callbacks are attached only when the file exists. Otherwise the fallback
		// background shows and a toast is raised.
		if (file.exists()) {
			videoView.setVideoURI(Uri.parse(VideoPath));
			videoView
					.setOnCompletionListener(new OnCompletionListener() {

						// Restarting on completion loops the video for as long as the screen is
						// up.
						@Override
						public void onCompletion(MediaPlayer mp) {
							videoView
									.start();
						}
					});

			videoView
					.setOnPreparedListener(new OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Sizes the view to the video's own dimensions before playback starts.
							int theme_width = mp.getVideoWidth();
							int theme_height = mp.getVideoHeight();
							
							MiscUtils.setViewLayout(theme_width,
									theme_height,videoView);
							
							videoView.requestFocus();
							videoView.start();
						}
					});
			
			videoView.setOnErrorListener(new OnErrorListener() {
				
				// Returning true marks the error as handled, so VideoView shows no error dialog
				// and the completion listener does not run.
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return true;
				}
			});
			noFileBg.setVisibility(View.GONE);
		} else {
			ToastUtil.show(context, "本地视频不存在");
			noFileBg.setVisibility(View.VISIBLE);
		}
		
		volumeButton = (ImageView)rootView.findViewById(R.id.vol);
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	
		volumeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				finishCall();
			}
		});
		
		refuseSmsWindow = rootView.findViewById(R.id.refuse_sms_window);
		
		touchArea = rootView.findViewById(R.id.ring4_touch_area);
		
		refuseSmsCloseButton = rootView.findViewById(R.id.ring_refuse_sms_close);
		// Closing the message window brings the touch area back.
		refuseSmsCloseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refuseSmsWindow.setVisibility(View.GONE);
				touchArea.setVisibility(View.VISIBLE);
			}
		});
		refuseSmsContent1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
		// Sends the tapped preset text together with the inherited phoneNumber.
		refuseSmsContent1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent1.getText().toString();
				rejectWithSms(sms, phoneNumber);
			}
		});
		refuseSmsContent2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
		refuseSmsContent2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent2.getText().toString();
				rejectWithSms(sms, phoneNumber);
			}
		});
		refuseSmsContent3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
		refuseSmsContent3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent3.getText().toString();
				rejectWithSms(sms, phoneNumber);
			}
		});
		refuseSmsContent4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
		refuseSmsContent4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent4.getText().toString();
				rejectWithSms(sms, phoneNumber);
			}
		});
		customRefuseSmsContent = (TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content);
		customRefuseSmsContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rejectWithSms(phoneNumber);
			}
		});
		
		hangupTouchArea = rootView.findViewById(R.id.ring4_touch_hangup);
		refuseTouchArea = rootView.findViewById(R.id.ring4_touch_refuse_sms);
		answerTouchArea = rootView.findViewById(R.id.ring4_touch_answer);
		hangupView = rootView.findViewById(R.id.ring4_hangup);
		refuseView = rootView.findViewById(R.id.ring4_refuse);
		answerView = rootView.findViewById(R.id.ring4_answer);
		final View hangupTips = rootView.findViewById(R.id.ring4_hangup_tips);
		final View refuseTips = rootView.findViewById(R.id.ring4_refuse_tips);
		final View answerTips = rootView.findViewById(R.id.ring4_answer_tips);
		hangupTouchArea.setOnTouchListener(new OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				// Records where the press began and where the button sat, enlarges the button to
				// 1.5x and shows its hint. Hides the other touch areas so only one button can be
				// dragged at a time.
				case MotionEvent.ACTION_DOWN: {
						hangupTouchDownX = (int)event.getX();
						hangupTouchDownY = (int)event.getY();
						hangupOriginX = hangupView.getX();
						hangupOriginY = hangupView.getY();
						hangupView.setScaleX(1.5f);
						hangupView.setScaleY(1.5f);
						hangupTips.setVisibility(View.VISIBLE);
						refuseTouchArea.setVisibility(View.INVISIBLE);
						answerTouchArea.setVisibility(View.INVISIBLE);
						cancelAnimations();
				}
					break;
				// Only Y is restored because ACTION_MOVE changes only Y. After that, the other
				// areas come back and the cycle resumes.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					hangupTips.setVisibility(View.INVISIBLE);
					hangupView.setY(hangupOriginY);
					hangupView.setScaleX(1.0f);
					hangupView.setScaleY(1.0f);
					refuseTouchArea.setVisibility(View.VISIBLE);
					answerTouchArea.setVisibility(View.VISIBLE);
					startRingAnimation();
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					// Zero doubles as "no press recorded", so a press landing exactly on the touch
					// area's left or top edge does not drag. Offsets are in the touch area's own
					// coordinates, which stay put because only the button view moves.
					if (hangupTouchDownX != 0 && hangupTouchDownY != 0) {
						cancelAnimations();
						// Only the vertical position follows the finger. A finger 50 px above the
						// press point lifts the button 50 px above where it sat at ACTION_DOWN.
						hangupView.setY(hangupOriginY
								- (hangupTouchDownY - event.getY()));
						// The hint hides once the finger has risen more than 20 px.
						if (hangupTouchDownY - event.getY() > 20) {
							hangupTips.setVisibility(View.INVISIBLE);
						}
						int moveY = (int)event.getY();
						// dragged far enough upward
						if (hangupTouchDownY - moveY > 200) {
							// Setting -1 keeps the drag from firing twice. The guard above still
							// passes, but -1 - moveY stays at or below 200 unless the finger goes
							// more than 201 px above the touch area. Example: a press at 300 and a
							// finger at 90 gives 210, which fires once.
							hangupTouchDownY = -1;
							finishCall();
							// Returning false reports this event as not consumed once the screen
							// has been ended.
							return false;
						}
					}

				}
					break;
				}
				return true;
			}
			});
		
		refuseTouchArea.setOnTouchListener(new OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN: {
						refuseTouchDownX = (int)event.getX();
						refuseTouchDownY = (int)event.getY();
						
						refuseOriginX = refuseView.getX();
						refuseOriginY = refuseView.getY();
						refuseView.setScaleX(1.5f);
						refuseView.setScaleY(1.5f);
						refuseTips.setVisibility(View.VISIBLE);
						hangupTouchArea.setVisibility(View.INVISIBLE);
						answerTouchArea.setVisibility(View.INVISIBLE);
						cancelAnimations();
				}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					refuseView.setY(refuseOriginY);
					refuseView.setScaleX(1.0f);
					refuseView.setScaleY(1.0f);
					refuseTips.setVisibility(View.INVISIBLE);
					hangupTouchArea.setVisibility(View.VISIBLE);
					answerTouchArea.setVisibility(View.VISIBLE);
					startRingAnimation();
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					if (refuseTouchDownX != 0 && refuseTouchDownY != 0) {
						cancelAnimations();
						refuseView.setY(refuseOriginY
								- (refuseTouchDownY - event.getY()));
						
						int moveY = (int)event.getY();
						if (refuseTouchDownY - event.getY() > 20) {
							refuseTips.setVisibility(View.INVISIBLE);
						}
						// Same 200 px threshold as hangup, and -1 blocks a repeat until the next
						// press.
						if (refuseTouchDownY - moveY > 200) {
							refuseTouchDownY = -1;
							finishCall();
						}
					}
				}
					break;
				}
				return true;
			}
			});
		
		answerTouchArea.setOnTouchListener(new OnTouchListener() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN: {
						answerTouchDownX = (int)event.getX();
						answerTouchDownY = (int)event.getY();
						answerOriginX = answerView.getX();
						answerOriginY = answerView.getY();
						answerView.setScaleX(1.5f);
						answerView.setScaleY(1.5f);
						answerTips.setVisibility(View.VISIBLE);
						hangupTouchArea.setVisibility(View.INVISIBLE);
						refuseTouchArea.setVisibility(View.INVISIBLE);
						cancelAnimations();
				}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					answerView.setY(answerOriginY);
					answerView.setScaleX(1.0f);
					answerView.setScaleY(1.0f);
					answerTips.setVisibility(View.INVISIBLE);
					hangupTouchArea.setVisibility(View.VISIBLE);
					refuseTouchArea.setVisibility(View.VISIBLE);
					startRingAnimation();
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					// Same zero guard as the other buttons.
					if (answerTouchDownX != 0 && answerTouchDownY != 0) {
						answerView.setY(answerOriginY
								- (answerTouchDownY - event.getY()));
						cancelAnimations();
						int moveY = (int)event.getY();
						if (answerTouchDownY - event.getY() > 20) {
							answerTips.setVisibility(View.INVISIBLE);
						}
						if (answerTouchDownY - moveY > 200) {
							answerTouchDownY = -1;
							finishCall();
							return false;
						}
					}
				}
					break;
				}
				return true;
			}

			});
		createAnimations();
		
		return rootView;
	}

	@Override
	public void pause() {

		// videoView is null after releaseVideo.
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	public void resume() {
		if (videoView != null) {
			videoView.resume();
		}
	}

	@Override
	public View getView() {
		return videoView;
	}
	
	/**
	 * Removing the listeners stops a late completion from restarting a stopped view. Nulling
	 * videoView turns pause, resume and later calls into no-ops and makes getView return null.
	 * Root children are removed only on the first call.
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
	 * Unmutes STREAM_MUSIC, hides the screen, frees the video, then finishes the host if it is a
	 * CheckVideoActivity. For any other context the cast throws and is ignored, so only the hide
	 * and release take effect.
	 */
	protected void finishCall() {

        ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
		rootView.setVisibility(View.GONE);
		releaseVideo();
		try{
			 ((CheckVideoActivity)context).finish();
		}catch (Exception e) {
		}
       
	}

	protected void rejectWithSms(String sms) {
		finishCall();
	}
	
	protected void rejectWithSms(String sms, String phoneNumber) {
		finishCall();
	}


	
}
