/*
 * Receives WeChat payment results. The SDK handle stored on UIApplication dispatches each incoming
 * intent to onResp. onResp turns the result into download and ring notifications on RingManager
 * and then closes the activity. Only a pay-type response with errCode 0 reports success; every
 * other code or response type reports failure, and code -1 also shows a long toast.
 */
package com.zenvivel.rings.linggan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.shi.lingjue.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.config2.RingManager;

/**
 * 接受微信支付的回调。提供支付结果的通知
 *
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntry";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest launch when the existing activity is reused.
        setIntent(intent);
        // Results that arrive through a reused instance are dispatched the same way as in
        // onCreate.
        UIApplication.wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { // 判断是否支付成功，进行设置
            switch (resp.errCode) {
                case 0: // 购买成功
                    // Every path sends download state first and ring state second, with the same
                    // success value.
                    RingManager.notifyDownloadState(true); // 设置下载成功
                    RingManager.notifyRingState(true);
                    break;
                case -1: // 购买错误
                    Toast.makeText(this, getResources().getString(R.string.no_load_wx_pay), Toast.LENGTH_LONG).show();
                    RingManager.notifyDownloadState(false); // 设置下载失败
                    RingManager.notifyRingState(false);
                    break;
                case -2: // 取消购买
                    RingManager.notifyDownloadState(false); // 设置下载失败
                    RingManager.notifyRingState(false);
                    break;
                default:
                    RingManager.notifyDownloadState(false); // 设置下载失败
                    RingManager.notifyRingState(false);
            }
        } else {
            RingManager.notifyDownloadState(false);
            RingManager.notifyRingState(false);
        }
        // The activity closes once any response has been handled.
        finish();
    }
}
