package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for Umeng social's self-check tool: reports that the platform setup can't be checked
 * here, as no Umeng service is present.
 */
public class UmengTool {
    public static String checkSinaBySelf(Context context) {
        return "sina: not checked, no Umeng service on this host";
    }

    public static String checkWxBySelf(Context context) {
        return "weixin: not checked, no Umeng service on this host";
    }
}
