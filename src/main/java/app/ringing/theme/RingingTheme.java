/*
 * Base for themes; subclasses build the view and keep the activity.
 */
package app.ringing.theme;

import android.view.View;

import com.zenvivel.rings.linggan.ui.PreviewActivity3;

public abstract class RingingTheme {
	protected PreviewActivity3 activity;
	
	public abstract View createView(PreviewActivity3 activity3);
}
