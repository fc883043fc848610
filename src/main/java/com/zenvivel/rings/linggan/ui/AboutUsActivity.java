/*
 * Presents the about screen: a back control, contact entries, agreement and privacy pages, and the
 * installed version name. onClick routes each tapped view id to one of several actions: an email
 * intent, a WebActivity with a title extra, a chat link, V4WeiXinActivity, or closing the screen
 * with the out1/out2 transition. initViews binds every clickable row to this activity and fills in
 * the version text. When a page loader field is set, onKeyDown re-inflates the layout and calls
 * initViews again.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.widget.WebPageLoader;
import com.shi.lingjue.R;

import app.config2.RingManager;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements OnClickListener {

    public long lastClickTime = 0;
    public WebPageLoader pageDialog;
    protected WebPageLoader subDialog;
    private RelativeLayout listenLayout;

    /**
     * Pairs finish with the exit animation so every close path in this class looks the same.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    /**
     * Wraps the key into a URI for an external app's custom scheme; it returns true only if
     * startActivity did not throw, so a missing handler app yields false instead of a crash.
     */
    private boolean openQqChat(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_returnbg:
                exitActivity();
                break;
            case R.id.about_us_line4:
                // ACTION_SENDTO with a mailto URI limits the targets to email apps; if none exists
                // startActivity throws and the toast shows the lingganemail string instead.
                try {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:help@mail.example"));
                    data.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(data);
                } catch (Exception e) {
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(R.string.lingganemail),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.about_us_listense:
                // The agreement and privacy rows open the same WebActivity and differ only in the
                // "title" extra they pass.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getResources()
                        .getString(R.string.about_us_agreement));
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.about_us_privacy:
                Intent privacy = new Intent(this, WebActivity.class);
                privacy.putExtra("title", getResources()
                        .getString(R.string.about_us_privacy));
                startActivity(privacy);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.about_us_qq:
                openQqChat("g-yC_casj2EMd7gYeVbyxe-Moc50JRom");
                break;
            case R.id.about_us_weixin:
                startActivity(new Intent(this, V4WeiXinActivity.class));
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RingManager.loginUser must already be set when this screen opens, since getOpenid is
        // called on it directly.
        Log.d("aboutus", " LingGanData.loginUser.getOpenid()=" + RingManager.loginUser.getOpenid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first drops whichever loader field is set, checking pageDialog before
            // subDialog, and rebuilds the about layout with fresh listeners; only when both are
            // null does it leave the screen. The method returns false in every case.
            if (pageDialog != null) {
                pageDialog = null;
                setContentView(R.layout.app_about_us);
                initViews();
            } else if (subDialog != null) {
                subDialog = null;
                setContentView(R.layout.app_about_us);
                initViews();
            } else {
                exitActivity();
            }
        }
        return false;
    }

    @Override
    public void initViews() {
        findViewById(R.id.about_us_returnbg).setOnClickListener(this);

        findViewById(R.id.about_us_line4).setOnClickListener(this);
        findViewById(R.id.about_us_qq).setOnClickListener(this);
        listenLayout = (RelativeLayout) findViewById(R.id.about_us_listense);
        listenLayout.setOnClickListener(this);
        findViewById(R.id.about_us_privacy).setOnClickListener(this);

        findViewById(R.id.about_us_weixin).setOnClickListener(this);

        TextView appVersion = (TextView) findViewById(R.id.about_us_update_text);
        // getPackageInfo can throw NameNotFoundException; then the stack trace is printed and the
        // text keeps whatever the layout gave it.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion.setText(pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.app_about_us;
    }
}
