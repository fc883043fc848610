/*
 * Builds a tap-only preview call screen: the volume area, SMS area, answer view and hangup view
 * each close the preview on a single click through close(). The pressed flags are never set to
 * true in this class, so their guards always let the tap through.
 */
package app.ringing.theme;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.shi.lingjue.R;

/**
 * 点击铃声
 */
public class ClickRingingTheme extends RingingTheme {
	private View rootView;

	private RelativeLayout rootLayout;

	private TextView contactText;

	private TextView locationText;

	private ImageView volumeImage;

	private boolean muted = false;

	private View placeholderView;

	private boolean answerPressed = false;

	private boolean hangupPressed = false;

	@Override
	public View createView(final PreviewActivity3 activity) {
		if (activity == null) {
			return null;
		}
		this.activity = activity;
		// Inflated without a parent; a null activity returns null before this point.
		rootView = LayoutInflater.from(activity).inflate(R.layout.include_view_ringing_type5, null);
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
		contactText = (TextView) rootView.findViewById(R.id.tv_phonecontact);
		locationText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
		contactText.setText("188-8888-8888");
		locationText.setText("北京");

		rootView.findViewById(R.id.touch_area);
		volumeImage = (ImageView) rootView.findViewById(R.id.vol);

		rootView.findViewById(R.id.vol_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		rootView.findViewById(R.id.sms_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		rootView.findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// answerPressed is only ever false here, so each tap reaches close().
				if (!answerPressed) {
					close();
				}
			}
		});
		rootView.findViewById(R.id.hangup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hangupPressed) {
					close();
				}
			}
		});
		return rootView;
	}

	/**
	 * Delegates to the activity's resetItemViews; all four click handlers call it.
	 */
	protected void close() {
		activity.resetItemViews();
	}
}
