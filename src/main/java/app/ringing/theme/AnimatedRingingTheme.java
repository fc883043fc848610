/*
 * Builds a preview incoming-call screen whose answer, refuse and hangup buttons pulse in turn, and
 * each button can be dragged upward to leave the preview. createView inflates the layout, wires
 * one touch listener per button and then calls initAnimations, which starts an endless answer,
 * refuse, hangup chain driven by the animation listeners. The three *Animating flags record which
 * set started last. Touching any button stops the chain through cancelAnimations, and lifting the
 * finger resumes it through playNextAnimation from the button that was running. The volume icon
 * and any drag past 200 px both exit through close().
 */
package app.ringing.theme;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.shi.lingjue.R;

/**
 * 步骤动画铃声
 */
public class AnimatedRingingTheme extends RingingTheme {
	/**
	 * Used only by the debug log in initAnimations.
	 */
	private String logTag = "ThemeType4";
	private View rootView;

	private RelativeLayout rootLayout;

	private TextView contactText;
	private TextView numberText;
	private TextView locationText;
	private ImageView volumeImage;

	private View touchArea;
	private View hangupTouch;
	private View refuseSmsTouch;
	private View answerTouch;
	private View hangupButton;
	private View refuseButton;
	private View answerButton;

	/**
	 * Press coordinates relative to the hangup touch area, truncated to int, and the button's
	 * position at that moment; each move offsets the button from these origins.
	 */
	protected int hangupStartX;
	protected int hangupStartY;
	protected float hangupOriginX;
	protected float hangupOriginY;

	/**
	 * Same press bookkeeping for the refuse button.
	 */
	protected int refuseStartX;
	protected int refuseStartY;
	protected float refuseOriginX;
	protected float refuseOriginY;

	/**
	 * Same press bookkeeping for the answer button.
	 */
	protected int answerStartX;
	protected int answerStartY;
	protected float answerOriginX;
	protected float answerOriginY;

	/**
	 * Each set's onAnimationStart sets its own flag and clears the other two, so once a set has
	 * started exactly one flag is true; all three are false before the first start.
	 */
	protected boolean answerAnimating;
	protected boolean refuseAnimating;
	protected boolean hangupAnimating;

	/**
	 * All three sets hold the same rise and fall Animation objects; only their listeners differ.
	 */
	private AnimationSet answerAnimationSet;
	private AnimationSet refuseAnimationSet;
	private AnimationSet hangupAnimationSet;
	boolean ready = true;

	@SuppressWarnings("deprecation")
	private void playNextAnimation() {
		if (answerAnimating) {
			hangupButton.clearAnimation();
			refuseButton.clearAnimation();
			answerButton.startAnimation(answerAnimationSet);
		} else if (hangupAnimating) {
			refuseButton.clearAnimation();
			answerButton.clearAnimation();
			hangupButton.startAnimation(hangupAnimationSet);
		} else if (refuseAnimating) {
			hangupButton.clearAnimation();
			answerButton.clearAnimation();
			refuseButton.startAnimation(refuseAnimationSet);
		} else {
			hangupButton.clearAnimation();
			refuseButton.clearAnimation();
			answerButton.startAnimation(answerAnimationSet);
		}
	}

	@SuppressWarnings("deprecation")
	private void initAnimations() {
		answerAnimationSet = new AnimationSet(true);
		final Animation first = AnimationUtils.loadAnimation(activity, R.anim.lgaar_rise);
		first.setStartOffset(0);
		final Animation second = AnimationUtils.loadAnimation(activity, R.anim.lgaar_fall);
		// The fall is offset by 500 ms, so one pass of a set plays the rise and then the fall.
		second.setStartOffset(500);

		answerAnimationSet.addAnimation(first);
		answerAnimationSet.addAnimation(second);

		// The first and second objects loaded above are reused here rather than loaded again.
		refuseAnimationSet = new AnimationSet(true);
		refuseAnimationSet.addAnimation(first);
		refuseAnimationSet.addAnimation(second);

		hangupAnimationSet = new AnimationSet(true);
		hangupAnimationSet.addAnimation(first);
		hangupAnimationSet.addAnimation(second);

		// The listeners form a loop: answer ends and starts refuse, refuse ends and starts hangup,
		// hangup ends and starts answer, so the pulse does not stop on its own.
		answerAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				answerAnimating = true;
				hangupAnimating = false;
				refuseAnimating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Starting refuse before clearing answer hands the pulse straight to the next
				// button.
				refuseButton.startAnimation(refuseAnimationSet);
				answerButton.clearAnimation();
			}
		});
		refuseAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				refuseAnimating = true;
				hangupAnimating = false;
				answerAnimating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				hangupButton.startAnimation(hangupAnimationSet);
				refuseButton.clearAnimation();
			}
		});
		// Debug output only; the hangup set has not been started at this point.
		Log.d(logTag, "" + hangupAnimationSet.getStartTime());
		hangupAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				hangupAnimating = true;
				answerAnimating = false;
				refuseAnimating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				hangupButton.clearAnimation();
				answerButton.startAnimation(answerAnimationSet);
			}
		});

		// Kicks off the loop, which sets answerAnimating once this set starts.
		answerButton.startAnimation(answerAnimationSet);
	}

	/**
	 * Cancels each set and clears it from its button; the null checks let this run before
	 * initAnimations has built the sets, but the buttons must already be found, and this method
	 * itself leaves the flags as they are.
	 */
	private void cancelAnimations() {
		if (answerAnimationSet != null) {
			answerAnimationSet.cancel();
		}
		answerButton.clearAnimation();

		if (refuseAnimationSet != null) {
			refuseAnimationSet.cancel();
		}
		refuseButton.clearAnimation();

		if (hangupAnimationSet != null) {
			hangupAnimationSet.cancel();
		}
		hangupButton.clearAnimation();

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View createView(final PreviewActivity3 activity) {
		// A null activity yields null and nothing is inflated.
		if (activity == null) {
			return null;
		}
		this.activity = activity;
		// Inflated without a parent, so the returned view is not attached to anything yet.
		rootView = LayoutInflater.from(activity).inflate(R.layout.include_view_ringing_type4, null);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);

		contactText = (TextView) rootView.findViewById(R.id.tv_phonecontact);
		numberText = (TextView) rootView.findViewById(R.id.tv_phonenumber);
		locationText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
		// numberText is looked up but not written here.
		contactText.setText("188-8888-8888");
		locationText.setText("北京");

		volumeImage = (ImageView) rootView.findViewById(R.id.vol);
		volumeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				close();
			}
		});

		// The *Touch views receive the gestures, while the *Button views are what move and scale.
		touchArea = rootView.findViewById(R.id.ring4_touch_area);
		hangupTouch = rootView.findViewById(R.id.ring4_touch_hangup);
		refuseSmsTouch = rootView.findViewById(R.id.ring4_touch_refuse_sms);
		answerTouch = rootView.findViewById(R.id.ring4_touch_answer);
		hangupButton = rootView.findViewById(R.id.ring4_hangup);
		refuseButton = rootView.findViewById(R.id.ring4_refuse);
		answerButton = rootView.findViewById(R.id.ring4_answer);

		// Hints appear on press and hide once the drag passes 20 px upward or the finger lifts.
		final View hangupTips = rootView.findViewById(R.id.ring4_hangup_tips);
		final View refuseTips = rootView.findViewById(R.id.ring4_refuse_tips);
		final View answerTips = rootView.findViewById(R.id.ring4_answer_tips);

		hangupTouch.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				// Press: remember finger and button positions, enlarge the button 1.5 times, show
				// its hint, hide the other two touch areas so they take no gestures during this
				// drag, and stop the pulse.
				case MotionEvent.ACTION_DOWN:
					hangupStartX = (int) motionEvent.getX();
					hangupStartY = (int) motionEvent.getY();
					hangupOriginX = hangupButton.getX();
					hangupOriginY = hangupButton.getY();
					hangupButton.setScaleX(1.5f);
					hangupButton.setScaleY(1.5f);
					hangupTips.setVisibility(View.VISIBLE);
					refuseSmsTouch.setVisibility(View.INVISIBLE);
					answerTouch.setVisibility(View.INVISIBLE);
					cancelAnimations();
					break;
				case MotionEvent.ACTION_MOVE:
					// A zero start coordinate, which is also the field default before any press,
					// skips the move.
					if (hangupStartX == 0 || hangupStartY == 0) {
						break;
					}
					cancelAnimations();
					// The button follows the finger only vertically: startY 400 and a current y of
					// 350 lift it 50 px above its origin.
					hangupButton.setY(hangupOriginY - (hangupStartY - motionEvent.getY()));
					if (hangupStartY - motionEvent.getY() > 20) {
						hangupTips.setVisibility(View.INVISIBLE);
					}

					final int currentY = (int) motionEvent.getY();
					// Past 200 px upward the preview closes; startY becomes -1, so startY minus y
					// is negative for any later move at a non-negative y, and the event is
					// reported as not consumed.
					if (hangupStartY - currentY > 200) {
						hangupStartY = -1;
						close();
						return false;
					}

					break;
				case MotionEvent.ACTION_UP:
					// Release: put the button back at its origin and normal scale, show the other
					// touch areas again and resume the pulse where it stopped.
					hangupTips.setVisibility(View.INVISIBLE);
					hangupButton.setY(hangupOriginY);
					hangupButton.setScaleX(1.0f);
					hangupButton.setScaleY(1.0f);
					refuseSmsTouch.setVisibility(View.VISIBLE);
					answerTouch.setVisibility(View.VISIBLE);
					playNextAnimation();
					break;
				}
				return true;
			}
		});
		// Same press, drag and release handling as hangup, applied to the refuse button and its
		// hint.
		refuseSmsTouch.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					refuseStartX = (int) motionEvent.getX();
					refuseStartY = (int) motionEvent.getY();
					refuseOriginX = refuseButton.getX();
					refuseOriginY = refuseButton.getY();
					refuseButton.setScaleX(1.5f);
					refuseButton.setScaleY(1.5f);
					refuseTips.setVisibility(View.VISIBLE);
					hangupTouch.setVisibility(View.INVISIBLE);
					answerTouch.setVisibility(View.INVISIBLE);
					cancelAnimations();
					break;
				case MotionEvent.ACTION_MOVE:
					if (refuseStartX == 0 || refuseStartY == 0) {
						break;
					}
					cancelAnimations();
					refuseButton.setY(refuseOriginY - (refuseStartY - motionEvent.getY()));

					final int currentY = (int) motionEvent.getY();
					if (refuseStartY - motionEvent.getY() > 20) {
						refuseTips.setVisibility(View.INVISIBLE);
					}

					// Crossing 200 px closes and sets startY to -1; this branch then falls through
					// to return true.
					if (refuseStartY - currentY > 200) {
						refuseStartY = -1;
						close();
					}
					break;
				case MotionEvent.ACTION_UP:
					refuseButton.setY(refuseOriginY);
					refuseButton.setScaleX(1.0f);
					refuseButton.setScaleY(1.0f);
					refuseTips.setVisibility(View.INVISIBLE);
					hangupTouch.setVisibility(View.VISIBLE);
					answerTouch.setVisibility(View.VISIBLE);
					playNextAnimation();
					break;
				}
				return true;
			}
		});
		// Mirrors the hangup drag, except that the button is moved before the pulse is cancelled.
		answerTouch.setOnTouchListener(new View.OnTouchListener() {
			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answerStartX = (int) motionEvent.getX();
					answerStartY = (int) motionEvent.getY();
					answerOriginX = answerButton.getX();
					answerOriginY = answerButton.getY();
					answerButton.setScaleX(1.5f);
					answerButton.setScaleY(1.5f);
					answerTips.setVisibility(View.VISIBLE);
					hangupTouch.setVisibility(View.INVISIBLE);
					refuseSmsTouch.setVisibility(View.INVISIBLE);
					cancelAnimations();
					break;
				case MotionEvent.ACTION_MOVE:
					if (answerStartX == 0 || answerStartY == 0) {
						break;
					}
					answerButton.setY(answerOriginY - (answerStartY - motionEvent.getY()));
					cancelAnimations();

					final int currentY = (int) motionEvent.getY();
					if (answerStartY - motionEvent.getY() > 20) {
						answerTips.setVisibility(View.INVISIBLE);
					}

					if (answerStartY - currentY > 200) {
						answerStartY = -1;
						close();
						return false;
					}
					break;
				case MotionEvent.ACTION_UP:
					answerButton.setY(answerOriginY);
					answerButton.setScaleX(1.0f);
					answerButton.setScaleY(1.0f);
					answerTips.setVisibility(View.INVISIBLE);
					hangupTouch.setVisibility(View.VISIBLE);
					refuseSmsTouch.setVisibility(View.VISIBLE);
					playNextAnimation();
					break;
				}
				return true;
			}
		});

		// Called last because it starts an animation on answerButton and needs all three buttons
		// found.
		initAnimations();
		return rootView;
	}

	/**
	 * Every exit in this theme ends here and delegates to the activity's resetItemViews.
	 */
	protected void close() {
		activity.resetItemViews();
	}
}
