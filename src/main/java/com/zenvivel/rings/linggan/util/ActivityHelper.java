/*
 * Exposes a static hook that takes an activity; its body is empty, so calling it changes nothing.
 */
package com.zenvivel.rings.linggan.util;

import android.app.Activity;

public class ActivityHelper {
    public static void prepareActivity(Activity activity) {
    }
}
