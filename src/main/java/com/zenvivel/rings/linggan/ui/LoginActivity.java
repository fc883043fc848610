/*
 * Login screen offering phone-plus-SMS-code login, third-party login through the Umeng SDK for
 * WeChat, QQ and Sina Weibo, and a link to the VIP login screen. onClick validates input, then
 * network work runs on new background threads that call ServerApi and post message codes to a
 * Handler whose callback shows toasts, runs the SMS countdown or closes the screen. Both login
 * paths follow one sequence: loginRegister, then loginWithPassword when the reply's d is 1, then
 * getUserInfo, whose record is reshaped and passed to UserInfoParser. Worker threads write
 * errorMessage, countdownSeconds and isRequesting, and the main thread reads them.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.LogUtils;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.util.UserInfoParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config2.RingManager;
import app.config2.ShareHelper;
import app.model.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bgImage;
    private View loginButton;
    private View backButton;

    private EditText phoneEdit;
    private EditText smsEdit;
    private Button smsButton;

    private View qqButton;
    private View weixinButton;
    private View sinaButton;
    /**
     * Seconds left before another SMS code may be requested. 0 means idle; a successful send sets
     * it to 60, and the handler lowers it once per second.
     */
    private int countdownSeconds;
    /**
     * Text for the msgShowError case. The worker thread sets it just before posting that message.
     */
    String errorMessage;
    /**
     * True while an SMS-code request is in flight, so repeated taps don't start a second request.
     * The request's finally block clears it.
     */
    boolean isRequesting;
    /**
     * Message codes for the handler below. Worker threads post these codes instead of touching
     * views themselves.
     */
    private final int msgShowError = 0;
    private final int msgCountdown = 1;
    private final int msgLoginOk = 2;
    private final int msgLoginFail = 3;

    /**
     * Handles the codes posted by the worker threads, so views and toasts are only touched from
     * the Handler's thread.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgShowError:
                    ToastUtil.show(LoginActivity.this, errorMessage);
                    break;
                case msgCountdown:
                    // Shows the current value, then decrements it and reposts itself every second.
                    // Starting at 60, the button reads 60, 59 … 1. The tick after 1 lowers the
                    // count to 0 and restores the get-code label, which ends the loop.
                    smsButton.setText(countdownSeconds + "");
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        smsButton.setText(getResources().getString(R.string.lgapp_code_get));
                    } else {
                        // The literal 1 here is msgCountdown.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case msgLoginOk:
                    ToastUtil.show(LoginActivity.this, getResources().getString(R.string.lgapp_login_ok));
                    // Only phone login posts msgLoginOk. Third-party success calls onLoginSuccess
                    // directly instead.
                    closeActivity();
                    break;
                case msgLoginFail:
                    ToastUtil.show(LoginActivity.this, getResources().getString(R.string.lgapp_login_error));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; for a plain
            // Handler that method does nothing.
            return false;
        }
    };
    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, which
     * is the main thread.
     */
    Handler handler = new Handler(handlerCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.login_page_bg, bgImage, UIApplication.instance.imageOptions);

        new ShareHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending countdown tick so that no message reaches the handler after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initViews() {
        bgImage = (ImageView) findViewById(R.id.bg);
        backButton = findViewById(R.id.back);
        loginButton = findViewById(R.id.login);
        smsEdit = (EditText) findViewById(R.id.sms_edittext);
        smsButton = (Button) findViewById(R.id.getSmsKey);
        phoneEdit = (EditText) findViewById(R.id.phone_edittext);
        qqButton = findViewById(R.id.qq);
        weixinButton = findViewById(R.id.weixin);
        sinaButton = findViewById(R.id.sina);
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The VIP link has no field. It is looked up here only to register the click listener.
        findViewById(R.id.viplogin).setOnClickListener(this);
    }

    public void closeActivity() {
        finish();
        // Clears queued messages, such as a running countdown, right after finishing.
        handler.removeCallbacksAndMessages(null);
    }

    private void startWeixinLogin() {
        LogUtils.logInfo(LoginActivity.class.getName(), "启动微信授权登录");
        // getPlatformInfo starts Umeng authorization. The outcome arrives in authListener, and a
        // completed authorization continues in handleThirdPartyLogin.
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
    }

    public void startQqLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    public void startSinaLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
        // Logs Umeng's self-check report for the Sina Weibo setup.
        Log.i("umeng", UmengTool.checkSinaBySelf(this));


    }

    public void sendSmsCode() {
        // A non-zero count means a code was sent less than 60 seconds ago, so the request is
        // refused with a toast.
        if (countdownSeconds != 0) {
            ToastUtil.show(this, "操作过于频繁");
            return;
        }

        if (isRequesting) {
            return;
        }
        // Set on the main thread before the worker starts, so a second tap while a request is
        // pending returns at the check above.
        isRequesting = true;

        // Read on the main thread. The worker only uses this copy of the text.
        final String phone = phoneEdit.getText().toString();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = ServerApi.getInstance().sendLoginSmsCode(phone);
                    if (result != null) {
                        // r == 1 means success: arm the 60-second countdown and post the first
                        // tick, which shows 60.
                        if (result.getInt("r") == 1) {
                            countdownSeconds = 60;
                            handler.sendEmptyMessage(msgCountdown);
                        } else {
                            // On any other r, the server's message in e is shown.
                            errorMessage = result.getString("e");
                            handler.sendEmptyMessage(msgShowError);
                        }
                    } else {
                        // A null reply is reported as having no network.
                        errorMessage = getResources().getString(R.string.toast_no_net);
                        handler.sendEmptyMessage(msgShowError);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a reply without an r or e key, shows the same
                    // no-network text.
                    errorMessage = getResources().getString(R.string.toast_no_net);
                    handler.sendEmptyMessage(msgShowError);
                } finally {
                    // Cleared on every outcome, so the button works again after success or
                    // failure.
                    isRequesting = false;
                }
            }
        }).start();
    }

    /**
     * Registers or logs in the account tied to the typed phone number, with the SMS code as proof,
     * then loads its profile. Before calling this, onClick has checked that the number is 11
     * characters and the code is non-empty.
     */
    public void loginWithPhone() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager tm = (TelephonyManager) UIApplication.instance.getApplicationContext().getSystemService(TELEPHONY_SERVICE);

                    // The account name is DT_ followed by the typed number, so 12345678901 becomes
                    // DT_12345678901. The same name is passed to loginWithPassword and
                    // getUserInfo.
                    String accountName = "DT_" + phoneEdit.getText().toString();
                    String accountPhone = phoneEdit.getText().toString();
                    String smsCode = smsEdit.getText().toString();
                    // The current RingManager.userId is sent as decimal text.
                    String manageLoginId = RingManager.userId + "";
                    String phoneNumber = "";
                    // The SIM subscriber ID from TelephonyManager is sent as the phoneNumber
                    // argument.
                    phoneNumber = tm.getSubscriberId();
                    JSONObject result = ServerApi.getInstance().loginRegister(accountName, accountPhone, "", smsCode, manageLoginId, phoneNumber, "");
                    if (result != null && result.getInt("r") == 1) {

                        // Only d == 1 goes on to the password login. Any other d, like a failed r,
                        // posts msgLoginFail.
                        if (result.getInt("d") == 1) {  //需要登陆

                            result = ServerApi.getInstance().loginWithPassword(accountName, manageLoginId);

                            if (result == null || result.getInt("r") != 1) {
                                Log.d("devnote", "222222");
                                handler.sendEmptyMessage(msgLoginFail);
                            } else {
                                Log.d("devnote", "1111");

                                JSONObject userInfoJson = new JSONObject();

                                // Looks up the profile by the same account name. Its d object is
                                // the raw user record.
                                JSONObject originUserInfo = ServerApi.getInstance().getUserInfo(accountName);
                                if (originUserInfo != null && originUserInfo.getInt("r") == 1) {

                                    JSONObject serverUserInfo = originUserInfo.getJSONObject("d");

                                    try {
                                        // Reshapes the record for UserInfoParser. The value of i
                                        // moves to ivip and i is cleared, and the nested j
                                        // object's a and b are copied up as ja and jb. For
                                        // example, i 1 with j {a 3, b 5} becomes i "", ja 3, jb 5,
                                        // ivip 1.
                                        int vip = serverUserInfo.getInt("i");
                                        // Read only so that a missing a throws and sends the flow
                                        // to the fallback profile below.
                                        serverUserInfo.getString("a");
                                        serverUserInfo.put("i", "");
                                        serverUserInfo.put("ja", serverUserInfo.getJSONObject("j").getInt("a"));
                                        serverUserInfo.put("jb", serverUserInfo.getJSONObject("j").getInt("b"));
                                        serverUserInfo.put("ivip", vip);
                                        // Phone logins pass profile type 4. Third-party logins
                                        // pass 1 to 3.
                                        UserInfoParser.parseUserInfo(4, serverUserInfo);
                                        handler.sendEmptyMessage(msgLoginOk);
                                        Log.d("devnote", "777");
                                    } catch (Exception e) {
                                        // A reshaping failure still counts as a successful login.
                                        // A default profile is built from the account name and
                                        // phone number, with empty strings and zero counters.
                                        userInfoJson.put("a", accountName);
                                        userInfoJson.put("b", "");
                                        userInfoJson.put("c", accountPhone);
                                        userInfoJson.put("d", 0);
                                        userInfoJson.put("e", "");
                                        userInfoJson.put("f", "");
                                        userInfoJson.put("g", "");
                                        userInfoJson.put("h", "");
                                        userInfoJson.put("i", "");
                                        userInfoJson.put("ja", 0);
                                        userInfoJson.put("jb", 0);
                                        userInfoJson.put("ivip", 0);
                                        UserInfoParser.parseUserInfo(4, userInfoJson);

                                        handler.sendEmptyMessage(msgLoginOk);
                                        Log.d("devnote", "666" + e);
                                    }
                                } else {
                                    Log.d("devnote", "8888");
                                    // The login itself succeeded, but a failed profile lookup
                                    // still ends as msgLoginFail.
                                    handler.sendEmptyMessage(msgLoginFail);
                                }

                            }
                        } else {
                            Log.d("devnote", "33333");
                            handler.sendEmptyMessage(msgLoginFail);
                        }


                    } else {
                        Log.d("devnote", "4444");
                        handler.sendEmptyMessage(msgLoginFail);
                    }

                } catch (Exception e) {
                    // Any exception, including a reply without an r or d key, posts msgLoginFail.
                    Log.d("devnote", "5555" + e);
                    e.printStackTrace();
                    handler.sendEmptyMessage(msgLoginFail);
                }

            }
        }).start();

    }

    //友盟分享接口
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("devnote", "onStart");
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("devnote", "onComplete");
            // Builds a newline-separated list of the returned key names for the log, then passes
            // the whole map to handleThirdPartyLogin, which leaves the callback thread at once.
            String temp = "";
            // only the key names are logged, the values hold access tokens
            for (String key : data.keySet()) {
                temp = temp + key + "\n";
            }
            Log.i("MainActivity", temp);
            Log.d("devnote", "temp=" + temp);

            handleThirdPartyLogin(platform, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellations are only logged, so the user sees no toast.
            Log.d("devnote", "onError");
            LogUtils.logDebug("MainActivity", "login error");
            LogUtils.logInfo("MainActivity", t.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.d("devnote", "onCancel");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI, which needs it to finish the authorization started by
        // getPlatformInfo and to call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void onLoginSuccess() {
        Log.d("devnote", "loginOk()");
        // Unlike the msgLoginOk path, no success toast is shown.
        closeActivity();
    }

    /**
     * Turns the platform's authorization data into a server account and profile on a background
     * thread. It uses the same sequence as loginWithPhone, but the account name comes from the
     * platform user ID and the fallback profile comes from the platform's nickname, avatar and
     * gender.
     */
    public void handleThirdPartyLogin(final SHARE_MEDIA media, final Map<String, String> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Prefix for the account name: wx unless the platform is QQ or Sina.
                    String type_str = "wx";
                    if (media == SHARE_MEDIA.QQ) {
                        type_str = "qq";
                    } else if (media == SHARE_MEDIA.SINA) {
                        type_str = "sina";
                    }
                    String openid = "";
                    try {
                        Log.d("devnote", "data=" + data.keySet());
                        // Sina reports its user ID under uid; the other platforms use openid.
                        if (media == SHARE_MEDIA.SINA) {
                            openid = data.get("uid");
                        } else {
                            openid = data.get("openid");
                        }
                        Log.d("devnote", "openid=" + openid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A map without the ID key gives null here, which ends the attempt as a
                    // failure.
                    if (openid == null) {
                        handler.sendEmptyMessage(msgLoginFail);
                        return;
                    }

                    TelephonyManager tm = (TelephonyManager) UIApplication.instance.getApplicationContext().getSystemService(TELEPHONY_SERVICE);
                    String phoneNumber = "";
                    // For example, QQ with openid ABC gives DT_qq_ABC.
                    String accountName = "DT_" + type_str + "_" + openid;
                    String manageLoginId = RingManager.userId + "";
                    phoneNumber = tm.getSubscriberId();

                    // No phone, password or SMS code is sent for third-party accounts.
                    JSONObject result = ServerApi.getInstance().loginRegister(accountName, "", "", "", manageLoginId, phoneNumber, "");
                    if (result != null && result.getInt("r") == 1) {
                        if (result.getInt("d") == 1) { //需要登陆
                            result = ServerApi.getInstance().loginWithPassword(accountName, manageLoginId);

                            if (result == null || result.getInt("r") != 1) {
                                Log.d("devnote", "222222");
                                handler.sendEmptyMessage(msgLoginFail);
                            } else {
                                Log.d("devnote", "1111");

                                try {
                                    // Profile type passed to UserInfoParser: 2 for QQ, 3 for Sina,
                                    // and 1 for WeChat.
                                    int user_type = 0;
                                    if (media == SHARE_MEDIA.QQ) {
                                        user_type = 2;
                                    } else if (media == SHARE_MEDIA.SINA) {
                                        user_type = 3;
                                    } else {
                                        user_type = 1;
                                    }

                                    JSONObject userInfoJson = new JSONObject();

                                    JSONObject originUserInfo = ServerApi.getInstance().getUserInfo(accountName);
                                    if (originUserInfo != null && originUserInfo.getInt("r") == 1) {
                                        JSONObject serverUserInfo = originUserInfo.getJSONObject("d");

                                        try {
                                            int vip = serverUserInfo.getInt("i");
                                            serverUserInfo.getString("a");
                                            // Same reshaping as the phone path, except that i
                                            // takes the platform's iconurl instead of an empty
                                            // string.
                                            serverUserInfo.put("i", data.get("iconurl"));
                                            serverUserInfo.put("ja", serverUserInfo.getJSONObject("j").getInt("a"));
                                            serverUserInfo.put("jb", serverUserInfo.getJSONObject("j").getInt("b"));
                                            serverUserInfo.put("ivip", vip);

                                            UserInfoParser.parseUserInfo(user_type, serverUserInfo);

                                            onLoginSuccess();
                                            Log.d("devnote", "777");
                                        } catch (Exception e) {
                                            // Fallback profile built from the platform data. b is
                                            // profile_image_url, c is screen_name, and d is 2 when
                                            // gender is 女 and 1 otherwise. If gender is absent,
                                            // equals throws a NullPointerException, which is not a
                                            // JSONException and so reaches the outer catch as a
                                            // failure.
                                            userInfoJson.put("a", accountName);
                                            userInfoJson.put("b", data.get("profile_image_url"));
                                            userInfoJson.put("c", data.get("screen_name"));
                                            userInfoJson.put("d", data.get("gender").equals("女") ? 2 : 1);
                                            userInfoJson.put("e", "");
                                            userInfoJson.put("f", "");
                                            userInfoJson.put("g", "");
                                            userInfoJson.put("h", "");
                                            userInfoJson.put("i", data.get("iconurl"));
                                            userInfoJson.put("ja", 0);
                                            userInfoJson.put("jb", 0);
                                            userInfoJson.put("ivip", 0);

                                            UserInfoParser.parseUserInfo(user_type, userInfoJson);

                                            onLoginSuccess();
                                            Log.d("devnote", "666 e=" + e);
                                        }
                                        // For WeChat, the union ID and open ID are saved on
                                        // another thread after either profile branch completes. It
                                        // uses RingManager.userId as read at that moment.
                                        if (media == SHARE_MEDIA.WEIXIN) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ServerApi.getInstance().saveWxUnion(RingManager.userId + "", data.get("unionid"), data.get("openid"));
                                                }
                                            }).start();
                                        }

                                    } else {
                                        handler.sendEmptyMessage(msgLoginFail);
                                    }


                                } catch (JSONException e) {
                                    // Only JSON errors are caught here. Other exceptions reach the
                                    // outer catch; both routes post msgLoginFail.
                                    e.printStackTrace();
                                    Log.d("devnote", "JSONException=" + e);
                                    handler.sendEmptyMessage(msgLoginFail);
                                }


                            }
                        } else {
                            Log.d("devnote", "33333");
                            handler.sendEmptyMessage(msgLoginFail);
                        }
                    } else {
                        Log.d("devnote", "4444");
                        handler.sendEmptyMessage(msgLoginFail);
                    }
                } catch (Exception e) {
                    Log.d("devnote", "5555" + e);
                    e.printStackTrace();
                    handler.sendEmptyMessage(msgLoginFail);
                }


            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin:
                // Each platform button first checks that the matching app is installed, and shows
                // a toast instead of starting authorization when it is not.
                if (!UIApplication.wxApi.isWXAppInstalled()) {
                    Toast.makeText(this, getResources().getString(R.string.no_weixin_install), Toast.LENGTH_SHORT).show();
                    return;
                }
                startWeixinLogin();

                break;
            case R.id.back:
                closeActivity();
                break;
            case R.id.qq:
                if (!AppUtils.isQQInstalled(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_qq_install), Toast.LENGTH_SHORT).show();
                    return;
                }
                //友盟登陆
                startQqLogin();
                break;
            case R.id.sina:
                if (!AppUtils.isWeiboInstalled(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_sina_install), Toast.LENGTH_SHORT).show();
                    return;
                }
                //友盟登陆
                startSinaLogin();
                break;
            case R.id.getSmsKey:
                // Only the length is checked: exactly 11 characters are required.
                if (phoneEdit.getText().toString().length() != 11) {
                    ToastUtil.show(this, getResources().getString(R.string.lgapp_phone_error));
                    return;
                }

                // Connectivity is checked before an SMS request but not before the phone login.
                NetworkChecker netChecker = new NetworkChecker();
                boolean isNetworkConnected = netChecker.isNetworkConnected(this);
                if (!isNetworkConnected) {
                    Toast.makeText(this, getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
                    return;
                }

                sendSmsCode();
                break;
            case R.id.login:
                if (phoneEdit.getText().toString().length() != 11) {
                    ToastUtil.show(this, getResources().getString(R.string.lgapp_phone_error));
                    return;
                }
                // Login needs an 11-character number and a non-empty code. The code's length is
                // otherwise not checked.
                if (smsEdit.getText().toString().length() == 0) {
                    ToastUtil.show(this, getResources().getString(R.string.lgapp_code_error));
                    return;
                }

                loginWithPhone();
                break;
            case R.id.viplogin:
                Intent intent = new Intent(this, LoginVipActivity.class);
                startActivity(intent);
                // This screen is finished, so it does not stay beneath the VIP screen.
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
