package com.zenvivel.rings.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Tap-driven call screen over a looping local video. The answer, hangup, vol and sms areas all end
 * the screen through finishCall.
 */
@SuppressLint("InflateParams")
public class RingingType5View extends RingView {
	
	private View rootView;
	
	private RelativeLayout rootLayout;
	
	private VideoView videoView;
	
	private TextView contactName;
	
	private TextView cityText;
	
	private ImageView volumeButton;
	
	private boolean initialized = false;

	/**
	 * Both locks start false. While one is set, taps on its button are ignored.
	 */
	private boolean hangupLocked;
	
	private boolean answerLocked;
	
	/**
	 * Removing the listeners stops a late completion from restarting a stopped view. Nulling
	 * videoView turns pause, resume and later calls into no-ops. Root children are removed only on
	 * the first call.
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
	 * Unmutes STREAM_MUSIC, hides and releases, then finishes the host only if it is a
	 * CheckVideoActivity. For any other context the cast failure is ignored.
	 */
	protected void finishCall() {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		rootView.setVisibility(View.GONE);
		releaseVideo();
		try{
			 ((CheckVideoActivity)context).finish();
		}catch (Exception e) {
		}

	}
	
	@Override
	public View createView(Context context, String VideoPath) {
		// A null context yields null. VideoPath must be non-null for new File.
		if(context == null){
			return null;
		}
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.view_ringing_type5, null);
		rootLayout = (RelativeLayout)rootView.findViewById(R.id.root);
		videoView = (VideoView)rootView.findViewById(R.id.videoView);
		contactName = (TextView)rootView.findViewById(R.id.tv_phonecontact);
		cityText = (TextView)rootView.findViewById(R.id.tv_phonecoming);
		contactName.setText("188-8888-8888");
		cityText.setText("北京");
		
		View noFileBg = rootView.findViewById(R.id.nofilebg);
		File file = new File(VideoPath);
		if (file.exists()) {
			videoView.setVideoURI(Uri.parse(VideoPath));

			// Restarting on completion keeps the video looping.
			videoView
					.setOnCompletionListener(new OnCompletionListener() {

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
							int theme_width = mp.getVideoWidth();
							int theme_height = mp.getVideoHeight();
							
							MiscUtils.setViewLayout(theme_width,
									theme_height,videoView);
							
							videoView.requestFocus();

							videoView.start();
						}
					});
			
			videoView.setOnErrorListener(new OnErrorListener() {
				
				// Handling the error here suppresses VideoView's dialog and keeps the completion
				// listener from restarting playback.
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

		final View touchArea = rootView.findViewById(R.id.touch_area);
		final View refuseSmsWindow = rootView.findViewById(R.id.refuse_sms_window);
		rootView.findViewById(R.id.ring_refuse_sms_close)
				.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the message window brings the touch area back.
				refuseSmsWindow.setVisibility(View.GONE);
				touchArea.setVisibility(View.VISIBLE);
			}
		});
		final TextView refuseSmsContent1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
		refuseSmsContent1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent1.getText().toString();
				// phoneNumber is the inherited field.
				rejectWithSms(sms, phoneNumber);
			}
		});
		final TextView refuseSmsContent2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
		refuseSmsContent2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent2.getText().toString();
				rejectWithSms(sms, phoneNumber);
			}
		});
		final TextView refuseSmsContent3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
		refuseSmsContent3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent3.getText().toString();
				rejectWithSms(sms, phoneNumber);
			}
		});
		final TextView refuseSmsContent4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
		refuseSmsContent4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sms = refuseSmsContent4.getText().toString();
				rejectWithSms(sms, phoneNumber);
			}
		});
		TextView customRefuseSmsContent = (TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content);
		customRefuseSmsContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rejectWithSms(phoneNumber);
			}
		});
		
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volumeButton = (ImageView)rootView.findViewById(R.id.vol);
		// Both vol_area and sms_area end the call screen directly.
		rootView.findViewById(R.id.vol_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finishCall();
			}
		});
		rootView.findViewById(R.id.sms_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishCall();
			}
		});
		
		// handle answer & hangup
		rootView.findViewById(R.id.answer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!answerLocked){
					finishCall();
				}
			}
		});
		rootView.findViewById(R.id.hangup).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hangupLocked){
					finishCall();
				}
			}
		});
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
	
	protected void rejectWithSms(String sms) {
		finishCall();
	}
	
	protected void rejectWithSms(String sms, String phoneNumber) {
		finishCall();
	}

}
