/*
 * Three ViewPager pages, each a MessageFragment, are switched by the tab buttons or preselected by
 * "msg_type". Messages posted from worker threads are queued on a Handler and handled on the main
 * thread. Opening a video hands it to PreviewActivity3 through static RingManager fields, not
 * through the intent. Pending messages are dropped in onDestroy.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.ring.fragment.MessageFragment;

import java.util.LinkedList;

/**
 * Messages: likes, comments and system notices, one MessageFragment tab each. The list adapters
 * post a tapped row here (what 200, obj the video, arg1 1 for a comment), which opens the video in
 * PreviewActivity3, with the comment panel open for comments.
 */
public class MessageTwoActivity extends BaseActivity implements View.OnClickListener {
    private static final int MSG_OPEN_VIDEO = 200;
    private static final int MSG_NO_RESOURCE = 201;

    private ViewPager viewPager;

    /**
     * Created as a field while the activity is constructed on the main thread, so it is bound to
     * the main looper and postMessage lands its work on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_VIDEO:
                    // The video travels through the static RingManager.recentList and pageIndex.
                    // It is a one-item list at index 0, replacing whatever list was there before.
                    LinkedList<VideoInfo> list = new LinkedList<VideoInfo>();
                    list.add((VideoInfo) msg.obj);
                    RingManager.recentList = list;
                    RingManager.pageIndex = 0;
                    Intent intent = new Intent(MessageTwoActivity.this, PreviewActivity3.class);
                    // arg1 travels as the int extra "message", where 1 marks a comment.
                    intent.putExtra("message", msg.arg1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
                case MSG_NO_RESOURCE:
                    ToastUtil.show(MessageTwoActivity.this, "该作品已不存在");
                    break;
            }
            // Returning true keeps the Handler's own handleMessage from also running.
            return true;
        }
    });

    /**
     * Called by the adapters from a worker thread.
     */
    public void postMessage(Message message) {
        // The message must not already be queued or in use, or sendMessage rejects it.
        handler.sendMessage(message);
    }

    public void notifyNoResource() {
        handler.sendEmptyMessage(MSG_NO_RESOURCE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_message_two;
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the FragmentManager holds no fragment for this position,
                // so setTab reaches new fragments only.
                MessageFragment fragment = new MessageFragment();
                fragment.setTab(position, MessageTwoActivity.this);
                return fragment;
            }

            @Override
            public int getCount() {
                // Page 0 is likes, 1 is comments and 2 is system, matching the tab buttons in
                // onClick.
                return 3;
            }
        });
        // "msg_type" 1 (from the "my" tab) opens the comments tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("msg_type", 0), false);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tab_like).setOnClickListener(this);
        findViewById(R.id.tab_message).setOnClickListener(this);
        findViewById(R.id.tab_system).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.out1, R.anim.out2);
                break;
            case R.id.tab_like:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_message:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_system:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending message, so no queued video open or toast runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
