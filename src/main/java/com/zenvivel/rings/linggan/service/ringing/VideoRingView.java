/*
 * Builds an incoming-call screen that loops a local video behind a slide-to-answer handle and
 * several reply buttons. createView inflates the layout, starts a looping frame animation, wires
 * the video player and every click and touch listener, and returns the root view. It must run
 * before pause, resume or getView do anything. Every listener ends in dismiss, which unmutes the
 * music stream, hides the screen, tears the player down via release and finishes the hosting
 * activity.
 */
package com.zenvivel.rings.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrario.app.linggan.util.RingUtil;
import com.zenvivel.rings.linggan.ui.CheckVideoActivity;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.io.File;

@SuppressLint("InflateParams")
public class VideoRingView extends RingView {

	private boolean started = false;

	private ImageView volumeIcon;
	private VideoView videoView;

	private View rootView;

	/**
	 * Set on the first drag past the answer or hang-up threshold and never reset, so later MOVE
	 * events cannot call dismiss again for that direction.
	 */
	private boolean answered = false;
	private boolean hungUp = false;
	/**
	 * Shown instead of the video when the path given to createView names no existing file.
	 */
	private View noFileView;
	private TextView contactText;
	private TextView comingText;
	private AnimationDrawable frameAnimation;
	private RelativeLayout rootLayout;

	/**
	 * videoView is nulled here, so a second call does nothing, and pause, resume and getView see
	 * null afterwards.
	 */
	public void release() {
		if (videoView != null) {
			videoView.suspend();
			videoView.stopPlayback();
			// Clearing the listeners drops the player's references to the anonymous listeners,
			// which hold this object.
			videoView.setOnPreparedListener(null);
			videoView.setOnErrorListener(null);
			videoView.setOnCompletionListener(null);
			videoView = null;
			if (rootLayout != null) {
				rootLayout.removeAllViews();
			}
		}
	}

	protected void dismiss() {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Requires createView to have run first, since context and rootView are assigned there.
		am.setStreamMute(AudioManager.STREAM_MUSIC, false);
		rootView.setVisibility(View.GONE);
		release();
		// The cast throws ClassCastException when the context is not a CheckVideoActivity; the
		// empty catch lets dismiss return normally.
		try {
			((CheckVideoActivity) context).finish();
		} catch (Exception e) {
		}

	}

	/**
	 * Does nothing before createView or after release, because videoView is null then.
	 */
	@Override
	public void resume() {
		if (videoView != null) {
			videoView.resume();
		}

	}

	/**
	 * Returns null without touching any state when context is null; otherwise it returns the
	 * inflated root, even when the video file is missing.
	 */
	@Override
	public View createView(Context context, String localVideo) {
		if (context == null) {
			return null;
		}
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_ringing_type6, null);

		ImageView frameAnimationImView = (ImageView) rootView
				.findViewById(R.id.answer_frame_ani);
		frameAnimationImView.setImageResource(R.drawable.lgaar_type06_ani);
		frameAnimation = (AnimationDrawable) frameAnimationImView.getDrawable();
		// Non-one-shot makes the frame animation loop; it starts at once, independent of the
		// video.
		frameAnimation.setOneShot(false);
		frameAnimation.start();

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);

		videoView = (VideoView) rootView.findViewById(R.id.videoView);

		contactText = (TextView) rootView.findViewById(R.id.tv_phonecontact);
		comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
		contactText.setText("188-8888-8888");
		comingText.setText("北京");
		noFileView = rootView.findViewById(R.id.nofilebg);

		// Only existence is checked; the same string is then parsed as a URI. Without the file no
		// player listeners are set and nothing plays.
		File videoFile = new File(localVideo);
		if (!videoFile.exists()) {

			ToastUtil.show(context, "本地视频不存在");
			noFileView.setVisibility(View.VISIBLE);
		} else {

			videoView.setVideoURI(Uri.parse(localVideo));

			// Restarting on completion makes the video loop for as long as the screen stays up.
			videoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							videoView.start();

						}
					});

			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {

							// Playback starts only here, after preparation, once the video's width
							// and height are known and passed to MiscUtils.setViewLayout with the
							// view.
							MiscUtils.setViewLayout(mp.getVideoWidth(),
									mp.getVideoHeight(), videoView);

							videoView.requestFocus();
							videoView.start();
						}
					});

			// Returning true marks the error as handled, so VideoView shows no error dialog and
			// skips the completion listener, which would otherwise restart playback.
			videoView
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							return true;
						}
					});
			noFileView.setVisibility(View.GONE);
		}

		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		View touch_area = rootView.findViewById(R.id.touch_area);
		View sms_window = rootView.findViewById(R.id.refuse_sms_window);

		rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// Each canned reply passes its own text, read at click time, and the inherited phoneNumber
		// field as it stands then.
		final TextView contentView1 = (TextView) rootView
				.findViewById(R.id.ring_refuse_sms_content1);
		contentView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = contentView1.getText().toString();
				sendSms(body, phoneNumber);
			}
		});

		final TextView contentView2 = (TextView) rootView
				.findViewById(R.id.ring_refuse_sms_content2);
		contentView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = contentView2.getText().toString();
				sendSms(body, phoneNumber);
			}
		});

		final TextView contentView3 = (TextView) rootView
				.findViewById(R.id.ring_refuse_sms_content3);
		contentView3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = contentView3.getText().toString();
				sendSms(body, phoneNumber);
			}
		});
		final TextView contentView4 = (TextView) rootView
				.findViewById(R.id.ring_refuse_sms_content4);
		contentView4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = contentView4.getText().toString();
				sendSms(body, phoneNumber);
			}
		});

		final TextView customContentView = (TextView) rootView
				.findViewById(R.id.ring_refuse_sms_custom_content);
		customContentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				replySms(phoneNumber);
			}
		});

		volumeIcon = (ImageView) rootView.findViewById(R.id.vol);
		rootView.findViewById(R.id.vol_area).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}

				});
		rootView.findViewById(R.id.sms_area).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}

				});

		// touch is the draggable handle and touch_bg receives the gesture; answer and hangup grow
		// to 1.2x when their threshold is crossed.
		final View answerView = rootView.findViewById(R.id.answer);
		final View hangupView = rootView.findViewById(R.id.hangup);
		final View touchView = rootView.findViewById(R.id.touch);
		final View touchBgView = rootView.findViewById(R.id.touch_bg);

		// Dragging the handle 125dp to the right answers, to the left hangs up.
		touchBgView.setOnTouchListener(new OnTouchListener() {

			// downX is in touch_bg coordinates; originX and originY record the handle's position
			// at touch-down so it can be put back on release.
			private float downX;
			private float originX;
			private float originY;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true at the end keeps this listener receiving the MOVE and UP events
				// of the same gesture.
				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					originX = touchView.getX();
					originY = touchView.getY();
					break;
				// Lifting the finger undoes any drag: the handle reappears at its starting spot
				// and both targets return to normal size.
				case MotionEvent.ACTION_UP:
					touchView.setVisibility(View.VISIBLE);
					answerView.setScaleX(1);
					answerView.setScaleY(1);
					hangupView.setScaleX(1);
					hangupView.setScaleY(1);
					touchView.setX(originX);
					touchView.setY(originY);
					break;
				case MotionEvent.ACTION_MOVE:
					// With the threshold at, say, 250 px and downX = 100, a finger at 300 gives
					// offset 200, inside the range, so the handle follows; at 360 the offset is
					// 260 and answer is chosen; at -160 the offset is -260 and hang-up is chosen.
					// An offset of exactly the threshold still only moves the handle.
					int tmpX = (int) event.getX();
					if (tmpX - downX <= RingUtil.dpToPx(context, 125)
							&& tmpX - downX >= -RingUtil.dpToPx(context, 125)) {
						// Uses the unrounded event.getX(), so the handle moves by the exact finger
						// displacement from originX.
						float newX = originX - (downX - event.getX());
						touchView.setX(newX);
					} else {
						if (tmpX - downX >= RingUtil.dpToPx(context, 125)) {
							touchView.setVisibility(View.INVISIBLE);
							answerView.setScaleX(1.2f);
							answerView.setScaleY(1.2f);
							// The flag stops repeated MOVE events past the threshold from calling
							// dismiss again.
							if (!answered) {
								answered = true;
								dismiss();
							}
						}
						if (tmpX - downX <= -RingUtil.dpToPx(context, 125)) {
							touchView.setVisibility(View.INVISIBLE);
							hangupView.setScaleX(1.2f);
							hangupView.setScaleY(1.2f);
							if (!hungUp) {
								hungUp = true;
								Log.d("bobowa", "hangup");
								dismiss();
							}
						}
					}
					break;
				}
				return true;
			}
		});

		return rootView;
	}

	/**
	 * Same null guard as resume.
	 */
	@Override
	public void pause() {
		if (videoView != null) {
			videoView.pause();
		}

	}

	protected void replySms(String phoneNumber) {
		dismiss();
	}

	/**
	 * Reached from each canned-reply item and, like every other action here, ends in dismiss.
	 */
	protected void sendSms(String body, String phoneNumber) {
		dismiss();
	}

	/**
	 * Returns the VideoView, not rootView; null before createView or after release.
	 */
	@Override
	public View getView() {

		return videoView;
	}

}
