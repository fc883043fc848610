/*
 * Builds a preview call screen on which a phone icon can be dragged freely; moving it more than
 * 110 dp from the press point in any direction calls close(). The background image is visible only
 * while a finger is down, and releasing the finger returns the icon to where it started.
 */
package app.ringing.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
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
 * 滑动铃声
 */
@SuppressLint({"NewApi","InflateParams"})
public class SlideAnswerTheme extends RingingTheme {
  private boolean enabled = true;
  private AudioManager audioManager;

  private View rootView;
  private RelativeLayout rootLayout;

  private ImageView bgImage;
  private TextView numberText;
  private TextView locationText;

  private ImageView phoneImage;
  private RelativeLayout touchLayout;

  // Finger position at press, truncated to int, and the icon position at that moment; moves offset
  // the icon from these.
  protected int startX;
  protected int startY;
  protected float originX;
  protected float originY;


  @Override
  public View createView(final PreviewActivity3 activity) {
    if (activity == null) {
      return null;
    }
    this.activity = activity;
    // Inflated without a parent; a null activity returns null before this point.
    rootView = LayoutInflater.from(activity).inflate(R.layout.include_view_ringing_type1, null);
    bgImage = (ImageView) rootView.findViewById(R.id.service_touch_bg);
    rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
    touchLayout = (RelativeLayout) rootView.findViewById(R.id.touchDiv);
    phoneImage = (ImageView) rootView.findViewById(R.id.service_touch_phone);
    numberText = (TextView) rootView.findViewById(R.id.tv_phonenumber);
    locationText = (TextView) rootView.findViewById(R.id.tv_phonecoming);

    numberText.setText("188-8888-8888");
    locationText.setText("北京");

    touchLayout.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            bgImage.setVisibility(View.VISIBLE);
            startX = (int) motionEvent.getX();
            startY = (int) motionEvent.getY();
            originX = phoneImage.getX();
            originY = phoneImage.getY();
            break;
          case MotionEvent.ACTION_MOVE:
            // A zero start coordinate, which is also the field default before any press, skips the
            // move.
            if (startX == 0 || startY == 0) {
              break;
            }
            // The icon follows the finger on both axes.
            phoneImage.setX(originX - (startX - motionEvent.getX()));
            phoneImage.setY(originY - (startY - motionEvent.getY()));
            final float currentX = motionEvent.getX();
            final float currentY = motionEvent.getY();
            // The horizontal offset is checked first, and the vertical one only when the
            // horizontal offset stays within 110 dp. Example: if dpToPx gives 220, startX 200 and
            // x 430 are 230 apart, so this branch closes. Each crossing resets the start to the
            // current finger position and reports the event as not consumed.
            if ((int) currentX - startX > RingUtil.dpToPx(activity, 110.0f)) {
              startX = (int) currentX;
              close();
              return false;
            } else if ((int) currentX - startX < -RingUtil.dpToPx(activity, 110.0f)) {
              startX = (int) currentX;
              close();
              return false;
            } else {
              if ((int) currentY - startY < -RingUtil.dpToPx(activity, 110.0f)) {
                startY = (int) currentY;
                close();
                return false;
              } else if ((int) currentY - startY > RingUtil.dpToPx(activity, 110.0f)) {
                startY = (int) currentY;
                close();
                return false;
              }
            }
            break;
          case MotionEvent.ACTION_UP:
            // Release hides the background and puts the icon back at its press-time position.
            bgImage.setVisibility(View.INVISIBLE);
            phoneImage.setX(originX);
            phoneImage.setY(originY);
            break;
        }
        return true;
      }
    });

    audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

    return rootView;
  }

  // Delegates to the activity's resetItemViews whenever a drag crosses a threshold.
  protected void close() {
    activity.resetItemViews();
  }
}
