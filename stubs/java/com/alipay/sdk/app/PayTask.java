package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask. No Alipay service exists on this host, so every payment is
 * answered as unpaid (result status "6001", cancelled). Only a test may set another answer with
 * answerWith; the app itself never does.
 */
public class PayTask {
    private static String answerStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the result status the next payments answer with.
     */
    public static void answerWith(String resultStatus) {
        answerStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", answerStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(answerStatus) ? "unpaid: no Alipay service on this host" : "");
        return result;
    }
}
