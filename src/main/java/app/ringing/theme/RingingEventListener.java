/*
 * Declares three callbacks: onStateChanged, onFlagChanged and onAction.
 */
package app.ringing.theme;

public interface RingingEventListener {
	void onStateChanged(boolean b, int i);

	void onFlagChanged(int flag, boolean b);

	void onAction();
}
