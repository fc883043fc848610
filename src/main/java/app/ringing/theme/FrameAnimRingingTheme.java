/*
 * Builds a preview call screen with a looping frame animation and a horizontal slider handle.
 * Dragging the handle past 125 dp to the right enlarges the answer icon, and past 125 dp to the
 * left enlarges the hangup icon; either calls close() at most once per theme instance. The close
 * button on the refuse-SMS window hides that window and shows the touch area again, and the volume
 * and SMS areas close the preview on tap. Releasing the finger always puts the handle back and
 * resets both icons.
 */
package app.ringing.theme;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrario.app.linggan.util.RingUtil;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.shi.lingjue.R;

/**
 * 帧动画铃声
 */
public class FrameAnimRingingTheme extends RingingTheme {
	private View rootView;

	private RelativeLayout rootLayout;
	private TextView contactText;

	private TextView locationText;

	private ImageView volumeImage;

	private boolean unlocked = false;

	/**
	 * answered and hangupTriggered latch on the first trigger and are never cleared in this class,
	 * so later drags on the same instance scale the icons but do not call close again.
	 */
	private boolean answered = false;

	private boolean hangupTriggered = false;

	private AnimationDrawable frameAnimation;

	@Override
	public View createView(final PreviewActivity3 activity) {
		if (activity == null) {
			return null;
		}
		this.activity = activity;
		rootView = LayoutInflater.from(activity).inflate(R.layout.include_view_ringing_type6, null);

	ImageView imageView = (ImageView) rootView.findViewById(R.id.answer_frame_ani);
	imageView.setImageResource(R.drawable.lgaar_type06_ani);
	// The cast requires the drawable resource to be a frame animation, otherwise it throws
	// ClassCastException; setOneShot(false) makes it loop.
	frameAnimation = (AnimationDrawable) imageView.getDrawable();
	frameAnimation.setOneShot(false);
	frameAnimation.start();		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);

		contactText = (TextView) rootView.findViewById(R.id.tv_phonecontact);
		locationText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
		contactText.setText("188-8888-8888");
		locationText.setText("北京");

		final View touchArea = rootView.findViewById(R.id.touch_area);
		final View refuseSmsWindow = rootView.findViewById(R.id.refuse_sms_window);
		rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseSmsWindow.setVisibility(View.INVISIBLE);
				touchArea.setVisibility(View.VISIBLE);
			}
		});

		volumeImage = (ImageView) rootView.findViewById(R.id.vol);

		rootView.findViewById(R.id.vol_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		rootView.findViewById(R.id.sms_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});

		final View answerView = rootView.findViewById(R.id.answer);
		final View hangupView = rootView.findViewById(R.id.hangup);
		final View touchView = rootView.findViewById(R.id.touch);
		rootView.findViewById(R.id.touch_bg).setOnTouchListener(new View.OnTouchListener() {
			// Per-gesture state of this listener: the finger's x at press, and the handle's
			// position, which is restored on release.
			private float startX;
			private float originX;
			private float originY;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = motionEvent.getX();
					originX = touchView.getX();
					originY = touchView.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// currentX is truncated to whole pixels, while the handle position below uses
					// the raw x.
					final float currentX = (int) motionEvent.getX();
					// Within plus or minus 125 dp the handle tracks the finger, and exactly 125 dp
					// still counts as tracking. Example: if dpToPx gives 250, startX 300 and x 560
					// put the finger 260 past the start, so it lands in the answer branch.
					if (currentX - this.startX <= RingUtil.dpToPx(activity, 125.0f)
							&& currentX - this.startX >= -RingUtil.dpToPx(activity, 125.0f)) {
						float x = this.originX - (this.startX - motionEvent.getX());
						touchView.setX(x);
					} else {
						if ((int) currentX - this.startX >= RingUtil.dpToPx(activity, 125.0f)) {
							touchView.setVisibility(View.INVISIBLE);
							answerView.setScaleX(1.2f);
							answerView.setScaleY(1.2f);
							if (!answered) {
								answered = true;
								close();
							}
						}
						// The left edge mirrors the right one for the hangup icon.
						if ((int) currentX - this.startX <= -RingUtil.dpToPx(activity, 125.0f)) {
							touchView.setVisibility(View.INVISIBLE);
							hangupView.setScaleX(1.2f);
							hangupView.setScaleY(1.2f);
							if (!hangupTriggered) {
								hangupTriggered = true;
								Log.d("ringdev","hangup");
								close();
							}
						}
					}
					break;
				// Release restores the handle's visibility, its original x and y, and both icons'
				// scale.
				case MotionEvent.ACTION_UP:
					touchView.setVisibility(View.VISIBLE);
					answerView.setScaleX(1.0f);
					answerView.setScaleY(1.0f);
					hangupView.setScaleX(1.0f);
					hangupView.setScaleY(1.0f);

					touchView.setX(originX);
					touchView.setY(originY);
					break;
				}
				return true;
			}
		});
		return rootView;
	}

	protected void close() {
		activity.resetItemViews();
	}
}
