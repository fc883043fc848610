/*
 * Settings screen for cache clearing, login and logout, links to feedback, terms, privacy, about
 * and social pages, app updates and a caller-data database update. Worker threads and download
 * callbacks do not touch views. They set shared fields (statusMessage, versionName,
 * downloadedBytes, totalBytes) and then send a message, and messageCallback applies the change on
 * the main thread. The caller-data update fetches a server config and compares its code with the
 * one kept in preferences. When needed, downloadUpdate replaces phone_head.db from a zip. App
 * updates go through UpdatePopup, which calls back onNotWifi, onApkReady and onDownloadStart.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velrario.app.linggan.model.ResumableDownloader;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.base.UpdateListener;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.util.ZipUtils;
import com.zenvivel.rings.linggan.view.UpdatePopup;
import com.shi.lingjue.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.model3.LoginUser;
import app.config2.RingManager;
import app.config2.ShareHelper;
import app.model.ServerApi;

import java.io.File;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ResumableDownloader.DownloadListener, UpdateListener {
    private UpdatePopup downloadHelper;
    ShareHelper settingsHelper = null;
    /**
     * Set to this in onCreate and used as the Toast context after clearing the cache.
     */
    public SettingActivity instance;
    /**
     * Codes for messageCallback. Each is sent with sendEmptyMessage, so any data travels in fields
     * rather than in the Message.
     */
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_REFRESH_UPDATE = 2;
    private static final int MSG_UPDATE_PROGRESS = 3;
    private static final int MSG_NO_CONNECTION = 4;
    private static final int MSG_DOWNLOAD_FINISH = 7;
    private static final int MSG_SHOW_MESSAGE = 10;
    private static final int MSG_UPDATE_DONE = 11;

    private ProgressBar progressBar;
    private TextView versionText;
    /**
     * Written by the worker thread before MSG_SHOW_MESSAGE or MSG_UPDATE_DONE is sent, and read by
     * the callback when that message runs.
     */
    private String statusMessage = "";
    private String versionName = "";


    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case MSG_REFRESH_UPDATE:
                    if (downloadHelper != null) {
                        downloadHelper.show(UpdatePopup.MODE_IMMEDIATE);
                    }
                    break;

                case MSG_UPDATE_PROGRESS:
                    if (progressBar != null) {
                        // Skips the update when the total size is zero or unknown, avoiding
                        // division by zero. Example: 512000 of 2048000 bytes gives
                        // 512000*100/2048000 = 25. The multiply happens in long, so large files do
                        // not overflow before the division.
                        if (totalBytes > 0) {
                            long now = downloadedBytes;
                            int progress = (int) (now * 100 / totalBytes);
                            progressBar.setMax(100);
                            progressBar.setProgress(progress);
                        }
                    }
                    break;

                case MSG_NO_CONNECTION:
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DOWNLOAD_FINISH:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.download_finish), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SHOW_MESSAGE:
                    ToastUtil.show(SettingActivity.this, statusMessage);
                    break;

                case MSG_UPDATE_DONE:
                    ToastUtil.show(SettingActivity.this, statusMessage);
                    versionText.setText(versionName);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private Handler handler = new Handler(messageCallback);
    /**
     * totalBytes is set in downloadUpdate from the downloader before the transfer starts.
     * downloadedBytes is updated by onProgress.
     */
    long totalBytes = 0;
    long downloadedBytes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        settingsHelper = new ShareHelper();
        // Shows the caller-data version saved by downloadUpdate, which is empty until the first
        // successful update. versionText must already be bound by initViews at this point.
        versionText.setText(MiscUtils.getPreferences().getString("getUdCallerversion", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checked on every resume, so the button reflects a login finished in LoginActivity.
        // RingManager.loginUser must be non-null here, which initViews ensures by loading the
        // saved state when it is missing.
        if (RingManager.loginUser.isLogin()) {
            loginButton.setBackgroundResource(R.drawable.redpacket_tixian_b);
            loginText.setText(R.string.logout);
        } else {
            loginButton.setBackgroundResource(R.drawable.redpacket_tixian_a);
            loginText.setText(R.string.login);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its third-party authorization flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            // Returning true consumes back, so only closeActivity handles it.
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_returnbg:
                closeActivity();
                break;
            case R.id.about_us_line4:
                try {
                    // ACTION_SENDTO with a mailto URI limits the choice to mail apps. If none
                    // exists, startActivity throws and the catch shows a toast instead.
                    Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                    intent.setData(Uri.parse("mailto:feedback@mail.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.lingganemail), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.about_us_listense:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getResources().getString(R.string.about_us_agreement));
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.about_us_privacy:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("title", getResources().getString(R.string.about_us_privacy));
                startActivity(intent1);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.callback:
                FeedbackAPI.openFeedbackActivity();
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutUsActivity.class));
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.clear:
                long cachesize = AppUtils.clearAllCache(this);
                // Integer division truncates: 5,500,000 bytes shows as 5MB, and anything below 1
                // MB as 0MB. The label is then reset to 0MB.
                Toast.makeText(instance, getResources().getString(R.string.set_clear) + ((cachesize / 1024) / 1024) + "MB", Toast.LENGTH_LONG).show();
                cacheSizeText.setText("0MB");
                break;
            case R.id.setting_fanhuibg:
                closeActivity();
                break;
            case R.id.about_us_update:
                // Starts the update flow only when RingManager reports a newer version. Otherwise
                // a toast says no update is needed.
                if (RingManager.hasNewVersion()) {
                    checkForUpdate();
                } else {
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.noneed_update), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ud_caller:
                // Checked on the main thread, so the toast can show before any worker is started.
                NetworkChecker networkChecker2 = new NetworkChecker();
                if (!networkChecker2.isNetworkConnected(SettingActivity.this)) {
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                    break;
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject serverconfig = ServerApi.getInstance().getUdCaller();
                            // A null config or an "r" other than 1 ends the thread silently. Any
                            // JSON or network exception shows the no-connection toast through the
                            // handler.
                            if (serverconfig != null) {
                                int code = serverconfig.getInt("r");
                                if (code == 1) {
                                    JSONObject datas = serverconfig.getJSONObject("d");
                                    int serverCode = datas.getInt("a");
                                    String version = datas.getString("b");
                                    String downloadUrl = datas.getString("c");
                                    File file = new File(RingManager.dataDir + "phone_head.db");
                                    // When the local database is missing, the server copy is
                                    // downloaded whatever its code. Otherwise it is downloaded
                                    // only when the stored code (0 if never set) is lower.
                                    // Example: stored 3 and server 5 downloads; stored 5 and
                                    // server 5 shows the no-update message.
                                    if (file.exists()) {
                                        int code0 = MiscUtils.getPreferences().getInt("getUdCaller", 0);
                                        Log.d("bobowa", "nowcode=" + code0);
                                        if (code0 < serverCode) {
                                            downloadUpdate(serverCode, downloadUrl, version);
                                        } else {
                                            statusMessage = getResources().getString(R.string.noneed_update);
                                            handler.sendEmptyMessage(MSG_SHOW_MESSAGE);
                                        }
                                    } else {
                                        downloadUpdate(serverCode, downloadUrl, version);
                                    }
                                }
                            }
                        } catch (Exception e0) {
                            e0.printStackTrace();
                            handler.sendEmptyMessage(MSG_NO_CONNECTION);
                        }
                    }
                }).start();
                break;
            case R.id.login:
                // When logged in, this signs out and resets the button. Otherwise it opens
                // LoginActivity, and onResume refreshes the button on return.
                if (RingManager.loginUser.isLogin()) {
                    logout();
                    break;
                } else {
                    Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                    break;
                }
            case R.id.about_us_qq:
                // Passed straight to openQqChat, which appends it to a fixed deep-link URI.
                openQqChat("g-yC_casj2EMd7gYeVbyxe-Moc50JRom");
                break;
            case R.id.about_us_weixin:
                Intent intent2 = new Intent(this, V4WeiXinActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.about_us_line4).setOnClickListener(this);
        findViewById(R.id.about_us_qq).setOnClickListener(this);
        // clearButton, loginButton and updateIcon are bound in initViews and must be set before
        // this runs, or their setOnClickListener calls fail.
        licenseLayout = (RelativeLayout) findViewById(R.id.about_us_listense);
        licenseLayout.setOnClickListener(this);
        findViewById(R.id.about_us_privacy).setOnClickListener(this);
        findViewById(R.id.about_us_weixin).setOnClickListener(this);
        findViewById(R.id.callback).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.setting_fanhuibg).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.ud_caller).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        updateIcon.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting;
    }

    private void closeActivity() {
        // Drops pending messages, so no callback updates views after finish.
        handler.removeCallbacksAndMessages(null);
        finish();

        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private RelativeLayout licenseLayout;
    private TextView cacheSizeText;
    private View clearButton;
    private View loginButton;
    private TextView loginText;
    private ImageView updateIcon;

    @Override
    public void initViews() {
        progressBar = (ProgressBar) this.findViewById(R.id.progress);
        cacheSizeText = (TextView) this.findViewById(R.id.clearnum);
        versionText = (TextView) this.findViewById(R.id.ud_caller_number);
        String caculatedCacheSize = (AppUtils.getCacheSize() / 1024) / 1024 + "MB";
        cacheSizeText.setText(caculatedCacheSize);
        clearButton = this.findViewById(R.id.clear);

        loginButton = this.findViewById(R.id.login);
        loginText = (TextView) this.findViewById(R.id.login_text);
        // Loads the saved login state only when none is held. onResume and the login click use
        // loginUser without a null check.
        if (RingManager.loginUser == null) {
            RingManager.loadUserState(MiscUtils.getPreferences());
        }

        updateIcon = (ImageView) this.findViewById(R.id.about_us_update);
        // The icon uses the same hasNewVersion check as the update click.
        if (RingManager.hasNewVersion()) {
            updateIcon.setImageResource(R.drawable.v4_my_button_update);
        } else {
            updateIcon.setImageResource(R.drawable.v4_no_update);
        }
        TextView updateText = (TextView) this.findViewById(R.id.about_us_update_text);

        // Shows the app's own version name. A lookup failure leaves the text as laid out.
        try {
            String verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            updateText.setText(verName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(long progress) {
        // May be called off the main thread, so the value is stored and the UI is updated through
        // the handler.
        downloadedBytes = progress;
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onComplete() {
        handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
    }

    @Override
    public void onPause2() {
    }

    protected void showNoWifiTips() {
        final View noWifiTips = findViewById(R.id.no_wifi_tips);
        noWifiTips.setVisibility(View.VISIBLE);

        findViewById(R.id.no_wifi_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noWifiTips.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.no_wifi_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts the download over mobile data, while cancelling only hides the
                // tip. downloadHelper is the instance created in checkForUpdate.
                downloadHelper.startDownload();
                noWifiTips.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onNotWifi() {
        showNoWifiTips();
    }

    @Override
    public void onApkReady() {
        handler.sendEmptyMessage(MSG_REFRESH_UPDATE);
    }

    public void checkForUpdate() {
        // Two early exits: no version data loaded, or no newer version.
        if (RingManager.softVersionData == null) {
            return;
        }

        if (!RingManager.hasNewVersion()) {
            // no new version
            return;
        }

        downloadHelper = new UpdatePopup();
        downloadHelper.bind(this, this);
        // Holds the MainActivity1 class lock while choosing, which serializes this with any other
        // code locking that class. On Wi-Fi the download starts at once; otherwise the popup asks
        // first.
        synchronized (MainActivity1.class) {
            NetworkChecker networkUtil = new NetworkChecker();
            if (networkUtil.isWifi(UIApplication.instance)) {
                downloadHelper.startDownload();
            } else {
                downloadHelper.show(UpdatePopup.MODE_NORMAL);
            }
        }
    }

    private void logout() {
        LoginUser user = RingManager.loginUser;
        if (user != null) {
            // The login type picks which platforms' authorization to revoke: 1 is WeChat, 2 is QQ
            // and WeChat, 3 is Sina, and other values revoke none. The local reset below runs in
            // every case.
            switch (user.getLoginType()) {
                case 1:
                    UMShareAPI.get(getApplicationContext()).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                    break;
                case 2:
                    UMShareAPI.get(getApplicationContext()).deleteOauth(this, SHARE_MEDIA.QQ, null);
                    UMShareAPI.get(getApplicationContext()).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                    break;
                case 3:
                    UMShareAPI.get(getApplicationContext()).deleteOauth(this, SHARE_MEDIA.SINA, null);
                    break;
            }
        }

        // Replaces the user with a fresh LoginUser and persists it, then clears the carrier number
        // and user data and resets the button, so isLogin then reports false.
        RingManager.loginUser = new LoginUser();
        RingManager.saveLoginUser();
        com.velrario.app.linggan.config.RingManager.setCarrierNumber((String) null);
        this.loginButton.setBackgroundResource(R.drawable.redpacket_tixian_a);
        this.loginText.setText(R.string.login);
        RingManager.clearUserData();
    }

    private boolean openQqChat(String qq) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + qq));
        // Returns false instead of crashing when no app handles the URI.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on the ud_caller worker thread. The steps are ordered: remove old files, download the
     * zip, unzip into dataDir, delete the zip, rebuild the index, then save code and version. An
     * exception before the save leaves the stored code unchanged, so a later check downloads
     * again.
     */
    public void downloadUpdate(int code, final String downloadUlr, final String version) {
        Log.d("bobowa", "downloadZip");
        File dir = new File(RingManager.dataDir);
        File[] files = dir.listFiles();
        // Deletes every file whose name starts with phone_head.db, covering both the database and
        // any leftover zip. listFiles returns null when dataDir is missing or unreadable, hence
        // the check.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    final String name = file.getName();
                    if (name.startsWith("phone_head.db")) {
                        file.delete();
                    }
                }
            }
        }

        ResumableDownloader downloader = new ResumableDownloader(
                RingManager.dataDir + "phone_head.db.zip", downloadUlr);
        // Read before the download so MSG_UPDATE_PROGRESS can compute percentages.
        totalBytes = downloader.getTotalSize();
        downloader.setListener(this);
        try {
            downloader.startDownload();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ZipUtils.unzip(RingManager.dataDir + "phone_head.db.zip", RingManager.dataDir);
        File file = new File(RingManager.dataDir + "phone_head.db.zip");
        file.delete();
        MiscUtils.buildIndex();
        SharedPreferences.Editor editor = MiscUtils.getPreferences().edit();
        editor.putInt("getUdCaller", code);
        editor.putString("getUdCallerversion", version);
        // commit writes synchronously, which is acceptable because this runs off the main thread.
        editor.commit();
        // Both fields are set before the message is sent, so the callback shows the new text and
        // version.
        statusMessage = getResources().getString(R.string.update_finish);
        versionName = version;
        handler.sendEmptyMessage(MSG_UPDATE_DONE);
    }

    @Override
    public void onDownloadStart() {
        // Makes the progress bar visible; MSG_DOWNLOAD_FINISH hides it again.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }
}
