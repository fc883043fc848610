package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

/**
 * Stand-in for Alibaba's feedback SDK. Its feedback service can't be reached from this host, so
 * opening the feedback page only logs that it is unavailable.
 */
public class FeedbackAPI {
    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "feedback page not available: no Alibaba feedback service on this host");
    }
}
