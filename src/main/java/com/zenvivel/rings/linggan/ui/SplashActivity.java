/*
 * Five-page first-run guide shown in a ViewPager, with five dot indicators and a skip button. The
 * skip button and the back key both send message 1 to GuideHandler, which sets guideFinished,
 * opens MainActivity1 and finishes this screen. getHandler lets other code send the same message.
 * GuideHandler reaches the activity through a WeakReference and ignores messages once it is gone,
 * and onDestroy also clears its queue.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.shi.lingjue.R;

import app.ring.fragment.GuideFragment;

import java.lang.ref.WeakReference;

/**
 * 引导页
 */
public class SplashActivity extends FragmentActivity {

    /**
     * Static flag set to true when the guide ends. It lives only as long as the process, not in
     * saved storage.
     */
    public static boolean guideFinished = false;
    private GuideHandler guideHandler = new GuideHandler(this);
    private ImageView dot1, dot2, dot3, dot4, dot5;
    private View jumpButton;
    /**
     * Static nested class, so the handler holds no strong reference to the activity. A message
     * arriving after the activity is collected is dropped.
     */
    static class GuideHandler extends Handler {
        WeakReference<SplashActivity> activityRef = null;
        public GuideHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Only message 1 is handled; other codes have no effect.
            switch (msg.what) {
                case 1: {
                    guideFinished = true;

                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity1.class);
                    activity.startActivity(intent);
                    // Clears any duplicate message 1 queued by repeated taps, so MainActivity1 is
                    // started only once.
                    activity.guideHandler.removeCallbacksAndMessages(null);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_guide);
        dot1 = (ImageView) findViewById(R.id.one);
        dot2 = (ImageView) findViewById(R.id.two);
        dot3 = (ImageView) findViewById(R.id.three);
        dot4 = (ImageView) findViewById(R.id.four);
        dot5 = (ImageView) findViewById(R.id.five);
        jumpButton = findViewById(R.id.jump_guide);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        synchronized (SplashActivity.class) {
            // Each page gets a new GuideFragment set up with its zero-based index. The count of 5
            // must match the five dots handled in updateIndicator.
            viewPager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int index) {
                    GuideFragment fragment = new GuideFragment();
                    fragment.setup(SplashActivity.this, index);
                    return fragment;
                }

                @Override
                public int getCount() {
                    return 5;
                }
            });
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    // Pages are zero-based and dots one-based: selecting the last page (index 4)
                    // calls updateIndicator(5). Dots keep their layout state until the first page
                    // change.
                    updateIndicator(index+1);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending message 1, so it cannot start MainActivity1 after the screen is
        // gone.
        guideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private FragmentStatePagerAdapter pagerAdapter;

    public Handler getHandler() {
        return guideHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            guideHandler.sendEmptyMessage(1);
            // True consumes the key, so back ends the guide only through the handler.
            return true;
        }
        return false;
    }

    /**
     * Highlights only the dot for the given 1-based page. Pages 1 to 4 show the skip button and
     * page 5 hides it; other values change nothing.
     */
    protected void updateIndicator(int index) {
        switch (index) {
            case 1:
                dot1.setImageResource(R.drawable.pic_dianz);
                dot2.setImageResource(R.drawable.pic_dian);
                dot3.setImageResource(R.drawable.pic_dian);
                dot4.setImageResource(R.drawable.pic_dian);
                dot5.setImageResource(R.drawable.pic_dian);
                jumpButton.setVisibility(View.VISIBLE);
                break;

            case 2:
                dot1.setImageResource(R.drawable.pic_dian);
                dot2.setImageResource(R.drawable.pic_dianz);
                dot3.setImageResource(R.drawable.pic_dian);
                dot4.setImageResource(R.drawable.pic_dian);
                dot5.setImageResource(R.drawable.pic_dian);
                jumpButton.setVisibility(View.VISIBLE);
                break;

            case 3:
                dot1.setImageResource(R.drawable.pic_dian);
                dot2.setImageResource(R.drawable.pic_dian);
                dot3.setImageResource(R.drawable.pic_dianz);
                dot4.setImageResource(R.drawable.pic_dian);
                dot5.setImageResource(R.drawable.pic_dian);
                jumpButton.setVisibility(View.VISIBLE);
                break;

            case 4:
                dot1.setImageResource(R.drawable.pic_dian);
                dot2.setImageResource(R.drawable.pic_dian);
                dot3.setImageResource(R.drawable.pic_dian);
                dot4.setImageResource(R.drawable.pic_dianz);
                dot5.setImageResource(R.drawable.pic_dian);
                jumpButton.setVisibility(View.VISIBLE);
                break;

            case 5:
                dot1.setImageResource(R.drawable.pic_dian);
                dot2.setImageResource(R.drawable.pic_dian);
                dot3.setImageResource(R.drawable.pic_dian);
                dot4.setImageResource(R.drawable.pic_dian);
                dot5.setImageResource(R.drawable.pic_dianz);
                jumpButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
