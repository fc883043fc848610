/*
 * Hosts a one-page pager of FriendRingFragment2 lists, plus a slide-in panel that asks whether to
 * delete a friend's ring. Most actions go through one Handler, whose codes refresh the adapters,
 * remove the ring for friendId, open MyRingForSetActivity, show the delete panel or finish with
 * the exit animation. Adapters are handed in from outside through setRingAdapter and
 * setFriendAdapter and are redrawn by notifyAdapters. Three things lead to notifyAdapters:
 * onResume, RingManager ring-added callbacks (after 300 ms) and a confirmed delete (after 500 ms).
 * Whether the delete panel is open is read from deleteBackground's visibility.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.VideoInfo;
import app.ring.adapter.FriendRingAdapter;
import app.ring.adapter.FriendRingAdapter2;
import app.ring.fragment.FriendRingFragment2;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.view.PermissionDialog;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.shi.lingjue.R;

public class FriendRingActivity extends BaseActivity implements
        View.OnClickListener, RingManager.ChangeListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private Animation openAnimation;
    private Animation closeAnimation;
    private View deleteBackground;
    private View deleteView;
    private View cancelView;
    private View confirmView;
    /**
     * Friend whose ring is removed when a delete is confirmed; nothing in this class assigns it,
     * so it must be set before the delete message is handled.
     */
    public int friendId;
    private FriendRingAdapter2 ringAdapter;
    private FriendRingAdapter friendAdapter;
    /**
     * Created in onCreate, has its status icons refreshed in onResume, and has its pending
     * messages cancelled in onDestroy.
     */
    public PermissionDialog ringPanel;
    
    /**
     * Replaced each time the pager builds page 0; secondFragment is only built for page 1, which a
     * one-title adapter never asks for, so it stays null.
     */
    FriendRingFragment2 firstFragment;
    FriendRingFragment2 secondFragment;
    
    /**铃声面板刷新消息**/
    protected final int refreshMessage = -1;
    /**
     * Posted on delete confirm: the handler removes the ring for friendId, then queues
     * refreshMessage 500 ms later; the negative codes cannot collide with 0, 32 and 35.
     */
    private final int syncMessage = -2;
    @Override
    public int getLayoutId() {
        return R.layout.app_friend_ring;
    }
    /**
     * 实现刷新界面
     */
    private void notifyAdapters() {
        // Either adapter stays null until its setter runs, so each is checked separately.
        if (ringAdapter != null) {
            ringAdapter.notifyDataSetChanged();
        }
        if (friendAdapter != null) {
            friendAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initListeners() {
        deleteBackground.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        findViewById(R.id.friend_ring_return_bg).setOnClickListener(this);
    }

    protected void finishWithAnimation() {
        // overridePendingTransition has to follow finish() directly so the out1/out2 pair replaces
        // the default exit transition.
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    protected void showDeleteDialog() {
        // Guard against a second open while the panel is already up, which would restart the open
        // animation.
        if (deleteBackground.getVisibility() == View.VISIBLE) {
            return;
        }
        deleteBackground.setVisibility(View.VISIBLE);
        // The listener is attached before startAnimation so that deleteView only becomes visible
        // when the animation actually begins; clearing on end leaves the view at its laid-out
        // position.
        openAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                deleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteView.clearAnimation();
            }
        });
        deleteView.startAnimation(openAnimation);
    }

    /**
     * Lets other classes post the codes that messageCallback understands: -1 refresh, -2 delete,
     * 32 open the ring-setting screen, 35 show the delete panel, 0 finish.
     */
    public Handler getHandler() {
        return messageHandler;
    };

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessage:
                    notifyAdapters();
                    break;
                case syncMessage:
                    // Removal uses the application context; the refresh is queued rather than run
                    // inline, so the adapters redraw 500 ms after the ring is gone.
                    RingManager
                            .removeRingItem(getApplicationContext(), friendId);
                    messageHandler.sendEmptyMessageDelayed(refreshMessage, 500);
                    break;
                case 32:
                    Intent intent = new Intent();
                    intent.setClass(FriendRingActivity.this,
                            MyRingForSetActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
                case 35:
                    showDeleteDialog();
                    break;
                case 0:
                    finishWithAnimation();
                    break;
            }
            // Returning false also passes the message to Handler.handleMessage, which does nothing
            // on a plain Handler.
            return false;
        }
    };

    /**
     * Built during construction, so it binds to the looper of the thread that creates the
     * activity.
     */
    private Handler messageHandler = new Handler(messageCallback);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dimmed background closes the panel the same way the cancel button does.
            case R.id.delete_bg:
                deleteView.clearAnimation();
                deleteView.startAnimation(closeAnimation);
                // The listener is attached after startAnimation; end still fires because the
                // animation only runs on later frames.
                closeAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteView.clearAnimation();
                        deleteView.setVisibility(View.INVISIBLE);
                        // Hiding the background is what lets showDeleteDialog open the panel
                        // again.
                        deleteBackground.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case R.id.delete_cancel:
                deleteView.clearAnimation();
                deleteView.startAnimation(closeAnimation);
                closeAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteView.clearAnimation();
                        deleteView.setVisibility(View.INVISIBLE);
                        deleteBackground.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case R.id.delete_confirm:
                // The delete is posted before the close animation starts, so removal does not wait
                // for the panel to finish closing.
                messageHandler.sendEmptyMessage(syncMessage);
                deleteView.clearAnimation();
                deleteView.startAnimation(closeAnimation);
                closeAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteView.clearAnimation();
                        deleteView.setVisibility(View.INVISIBLE);
                        deleteBackground.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case R.id.friend_ring_return_bg:
                // The return button goes through the handler's code 0 rather than finishing
                // inline, so it shares the same animated exit.
                messageHandler.sendEmptyMessage(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set on app.config2.RingManager before super.onCreate; FriendRingForSetActivity sets the
        // same flag back to true.
        app.config2.RingManager.setAllowFriendTips(false);
        super.onCreate(savedInstanceState);
        ringPanel = new PermissionDialog(this);
    }

    @Override
    protected void onDestroy() {
        // Drops queued refresh, delete and finish messages so none of them run against a destroyed
        // activity.
        messageHandler.removeCallbacksAndMessages(null);
        if (ringPanel != null) {
            ringPanel.cancelPendingMessages();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys step the music stream one notch with the system volume UI and consume
        // the event. Back uses the animated finish. Every other key falls through to super.
        AudioManager audio = (AudioManager) UIApplication.instance
                .getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                finishWithAnimation();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Adapters and panel icons are refreshed on every return to the foreground, for example
        // after coming back from MyRingForSetActivity.
        notifyAdapters();
        if (ringPanel != null) {
            ringPanel.refreshStatusIcons();
        }
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabstrip);
        deleteBackground = findViewById(R.id.delete_bg);
        deleteView = findViewById(R.id.delete);
        cancelView = findViewById(R.id.delete_cancel);
        confirmView = findViewById(R.id.delete_confirm);
        ((TextView) findViewById(R.id.delete_title)).setText(getResources()
                .getString(R.string.delete_friend));
        // With one title, getCount is 1, so only position 0 is built; getItem returns null for any
        // other position.
        viewPager.setAdapter(new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {

            private String[] titles = { "联系人"
            };

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    firstFragment = new FriendRingFragment2();
                    firstFragment.setTypeAndTag(position);
                    return firstFragment;
                } else if (position == 1) {
                    secondFragment = new FriendRingFragment2();
                    secondFragment.setTypeAndTag(position);
                    return secondFragment;
                }
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The strip is fully styled and wired to the pager but then hidden, since a single tab
        // needs no switcher.
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(getResources().getColor(
                R.color.view_header_color));
        tabStrip.setUnderlineHeight(4);
        tabStrip.setIndicatorHeight(12);
        tabStrip.setlineWidth(60);
        tabStrip.setIndicatorColor(getResources().getColor(
                R.color.selected_font_color));
        tabStrip.setBackgroundColor(getResources().getColor(
                R.color.view_header_color));
        tabStrip.setUnderlineColor(getResources()
                .getColor(R.color.view_header_color));
        tabStrip.setSoundEffectsEnabled(true);
        tabStrip.setTextColor(getResources()
                .getColor(R.color.noselected_font_color));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(
                R.color.selected_font_color));
        tabStrip.setSelectedTextBold(true);
        tabStrip.selectTab(0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0) {
                // Re-applies the selected-tab styling to whichever page the pager lands on.
                tabStrip.selectTab(arg0);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        tabStrip.setVisibility(View.GONE);
        openAnimation = AnimationUtils.loadAnimation(FriendRingActivity.this,
                R.anim.window_open);
        // A repeat count of 0 makes each animation play once, so onAnimationEnd runs once per open
        // or close.
        openAnimation.setRepeatCount(0);
        closeAnimation = AnimationUtils.loadAnimation(FriendRingActivity.this,
                R.anim.window_close);
        closeAnimation.setRepeatCount(0);
        
    }

    /**
     * Replaces any earlier adapter; notifyAdapters only redraws the one stored last.
     */
    public void setRingAdapter(FriendRingAdapter2 adapter) {
        ringAdapter = adapter;
    }

    @Override
    public void onDefaultRing(VideoInfo info) {
    }

    @Override
    public void onRingAdded(String tag, VideoInfo info) {
        Log.d("testuser", "onRingFriendChange==" + tag + info.getVideoName());
        // The refresh is posted instead of called directly, so it runs on the handler's thread 300
        // ms later whatever thread made the callback.
        messageHandler.sendEmptyMessageDelayed(refreshMessage, 300);
    }

    public void setFriendAdapter(FriendRingAdapter adapter) {
        friendAdapter = adapter;
    }

}
