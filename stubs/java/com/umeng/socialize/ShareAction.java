package com.umeng.socialize;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for Umeng social's share panel. No platform app is reachable on this host, so opening
 * the panel shows a notice instead of sharing; closing it does nothing.
 */
public class ShareAction {
    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        Toast.makeText(activity, "share not available", Toast.LENGTH_SHORT).show();
    }

    public void close() {
    }
}
