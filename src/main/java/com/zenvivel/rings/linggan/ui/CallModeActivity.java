/*
 * Lets the user choose one of four ringing modes, numbered 1, 4, 5 and 6, each shown as an image
 * button with its own check mark. initViews looks up the views, loads each mode picture from
 * drawables through the image loader, and shows the check mark matching RingManager.appId.
 * initListeners then wires the buttons, so it needs initViews to have run first. A tap stores the
 * chosen number in RingManager.appId, moves the check mark to that button and calls
 * RingManager.saveUserInfo(true).
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.config2.RingManager;

public class CallModeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Check-mark views, one per mode; hideCheckMarks followed by a single VISIBLE call keeps
     * exactly one shown after a tap.
     */
    private View mode1Check;
    private View mode4Check;
    private View mode5Check;
    private View mode6Check;

    /**
     * Cast to ImageView in initViews to receive the mode pictures; their ids are what onClick
     * switches on to select the mode.
     */
    private View mode1Button;
    private View mode4Button;
    private View mode5Button;
    private View mode6Button;

    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private void hideCheckMarks() {
        mode1Check.setVisibility(View.GONE);
        mode4Check.setVisibility(View.GONE);
        mode5Check.setVisibility(View.GONE);
        mode6Check.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.setting_fanhuibg).setOnClickListener(this);

        // These fields are null until initViews assigns them, so running this earlier would throw
        // NullPointerException.
        mode1Button.setOnClickListener(this);
        mode4Button.setOnClickListener(this);
        this.mode5Button.setOnClickListener(this);
        mode6Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()) {
            case R.id.setting_fanhuibg: {
                exitActivity();
                break;
            }

            // Each mode case follows the same order: write appId, hide all marks, show this mode's
            // mark, then save; e.g. tapping call_mode_4 sets appId to 4 and leaves only mode4Check
            // visible.
            case R.id.call_mode_1: {
                RingManager.appId = 1;
                hideCheckMarks();
                mode1Check.setVisibility(View.VISIBLE);
                RingManager.saveUserInfo(true);
                break;
            }

            case R.id.call_mode_4: {
                RingManager.appId = 4;
                hideCheckMarks();
                mode4Check.setVisibility(View.VISIBLE);
                RingManager.saveUserInfo(true);
                break;
            }

            case R.id.call_mode_5: {
                RingManager.appId = 5;
                hideCheckMarks();
                this.mode5Check.setVisibility(View.VISIBLE);
                RingManager.saveUserInfo(true);
                break;
            }

            case R.id.call_mode_6: {
                RingManager.appId = 6;
                hideCheckMarks();
                mode6Check.setVisibility(View.VISIBLE);
                RingManager.saveUserInfo(true);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes with the exit animation and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        mode1Check = findViewById(R.id.check_mode_1);
        mode4Check = findViewById(R.id.check_mode_4);
        this.mode5Check = findViewById(R.id.check_mode_5);
        mode6Check = findViewById(R.id.check_mode_6);

        mode1Button = findViewById(R.id.call_mode_1);
        mode4Button = findViewById(R.id.call_mode_4);
        this.mode5Button = findViewById(R.id.call_mode_5);
        mode6Button = findViewById(R.id.call_mode_6);

        // If an image call throws, the catch skips the check-mark updates that follow and the
        // marks keep their layout visibility.
        try {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.call_mode_image1, (ImageView) mode1Button, UIApplication.instance.imageOptions);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.call_mode_image4, (ImageView) mode4Button, UIApplication.instance.imageOptions);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.call_mode_image5, (ImageView) this.mode5Button, UIApplication.instance.imageOptions);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.call_mode_image6, (ImageView) mode6Button, UIApplication.instance.imageOptions);

            // An appId outside 1, 4, 5 and 6 leaves all four marks hidden.
            if (RingManager.appId == 1) {
                mode1Check.setVisibility(View.VISIBLE);
            } else {
                mode1Check.setVisibility(View.GONE);
            }

            if (RingManager.appId == 4) {
                mode4Check.setVisibility(View.VISIBLE);
            } else {
                mode4Check.setVisibility(View.GONE);
            }

            if (RingManager.appId == 5) {
                this.mode5Check.setVisibility(View.VISIBLE);
            } else {
                this.mode5Check.setVisibility(View.GONE);
            }

            if (RingManager.appId == 6) {
                mode6Check.setVisibility(View.VISIBLE);
            } else {
                mode6Check.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_callmode;
    }
}
