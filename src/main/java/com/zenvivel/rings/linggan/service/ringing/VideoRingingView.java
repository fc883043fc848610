/*
 * Builds an incoming-call style screen that loops a local video behind a draggable phone icon and
 * a panel of refuse-by-message choices. createView inflates the layout and wires up the video
 * player, the message choices and the touch handler. It must run before pause, resume or release
 * can do anything, because those act on the views it stores. Dragging the icon more than 110 dp
 * from the touch-down point in any direction, or tapping any message choice, ends the screen
 * through finishActivity. That method first releases the player and then finishes the hosting
 * activity.
 */
package com.zenvivel.rings.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrario.app.linggan.util.RingUtil;
import com.zenvivel.rings.linggan.ui.CheckVideoActivity;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.io.File;

@SuppressLint({"NewApi", "InflateParams"})
public class VideoRingingView extends RingView {

    private ImageView ringBg, touchBg;
    private ImageView phoneIcon;
    private RelativeLayout rootLayout;
    private VideoView videoView;
    private TextView contactName, phoneNumber2, comingLocation;
    // Finger position at ACTION_DOWN in the touch layout's coordinates. A zero on either axis,
    // which is also the value before any touch, makes ACTION_MOVE do nothing.
    protected int touchStartX, touchStartY;
    // Icon position captured at ACTION_DOWN, so the icon can follow the finger as an offset and
    // snap back on ACTION_UP.
    protected float iconStartX, iconStartY;
    private RelativeLayout touchLayout;
    private String path;
    private RelativeLayout refuseSmsLayout;
    private View refuseSmsClose;
    private TextView refuseContent1, refuseContent2, refuseContent3, refuseContent4, customRefuseContent;
    protected boolean sendAfterRefuse;
    private AudioManager audioManager;

    private View contentView, noFileView;
    private boolean enabled = true;

    @Override
    public View createView(final Context pContext, String path) {
        // With no context there is nothing to inflate, so the caller gets null and every field
        // stays unset.
        if (pContext == null) {
            return null;
        }
        this.context = pContext;
        contentView = LayoutInflater.from(pContext).inflate(R.layout.view_ringing_type1, null);
        touchBg = (ImageView) contentView.findViewById(R.id.service_touch_bg);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root);
        videoView = (VideoView) contentView.findViewById(R.id.videoView);
        touchLayout = (RelativeLayout) contentView.findViewById(R.id.touchDiv);
        phoneIcon = (ImageView) contentView
                .findViewById(R.id.service_touch_phone);
        contactName = (TextView) contentView.findViewById(R.id.tv_phonecontact);
        phoneNumber2 = (TextView) contentView
                .findViewById(R.id.tv_phonenumber);
        comingLocation = (TextView) contentView
                .findViewById(R.id.tv_phonecoming);

        contactName.setText("188-8888-8888");
        comingLocation.setText("北京");
        noFileView = contentView.findViewById(R.id.nofilebg);
        // path must be non-null, since File rejects null. A missing file skips all player setup
        // and shows the no-file view instead.
        File file = new File(path);
        if (file.exists()) {
            videoView.setVideoURI(Uri.parse(path));
            videoView
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoView.start();
                        }
                    });

            videoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Resizes the view to the clip's own width and height before the first
                            // start, so playback begins only once the size is known.
                            MiscUtils.setViewLayout(mp.getVideoWidth(), mp.getVideoHeight(), videoView);
                            videoView.requestFocus();
                            videoView.start();
                        }
                    });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
            noFileView.setVisibility(View.GONE);
        } else {
            ToastUtil.show(pContext, "本地视频不存在");
            noFileView.setVisibility(View.VISIBLE);
        }

        refuseSmsLayout = (RelativeLayout) contentView.findViewById(R.id.ring1_refuse_sms);
        refuseSmsClose = contentView.findViewById(R.id.ring1_refuse_sms_close);
        refuseSmsClose.setOnClickListener(new View.OnClickListener() {
            // Closing the panel hides it but keeps its space (INVISIBLE) and shows the icon again.
            @Override
            public void onClick(View v) {
                refuseSmsLayout.setVisibility(View.INVISIBLE);
                phoneIcon.setVisibility(View.VISIBLE);
            }
        });
        refuseContent1 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content1);
        refuseContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each preset choice sends its own current text, so changing a label in the layout
                // changes the message passed on.
                String content = refuseContent1.getText().toString();
                onRefuseSms(content, phoneNumber);
            }
        });
        refuseContent2 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content2);
        refuseContent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refuseContent2.getText().toString();
                onRefuseSms(content, phoneNumber);
            }
        });
        refuseContent3 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content3);
        refuseContent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refuseContent3.getText().toString();
                onRefuseSms(content, phoneNumber);
            }
        });
        refuseContent4 = (TextView) contentView.findViewById(R.id.ring_refuse_sms_content4);
        refuseContent4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refuseContent4.getText().toString();
                onRefuseSms(content, phoneNumber);
            }
        });
        customRefuseContent = (TextView) contentView.findViewById(R.id.ring_refuse_sms_custom_content);
        customRefuseContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomRefuse(phoneNumber);
            }
        });
        // Returning true for every handled event keeps the layout receiving the rest of the
        // gesture. Returning false happens only once the screen is finishing.
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchBg.setVisibility(View.VISIBLE);
                        touchStartX = (int) event.getX();
                        touchStartY = (int) event.getY();
                        iconStartX = phoneIcon.getX();
                        iconStartY = phoneIcon.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger before any threshold is crossed puts the icon back
                        // where it started.
                        touchBg.setVisibility(View.INVISIBLE);
                        phoneIcon.setX(iconStartX);
                        phoneIcon.setY(iconStartY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchStartX == 0 || touchStartY == 0) {
                            break;
                        }
                        // The icon moves by the finger's offset. For example, with the icon at
                        // 200, touch-down at 150 and the finger now at 180, the result is 200 -
                        // (150 - 180) = 230.
                        phoneIcon.setX(iconStartX
                                - (touchStartX - event.getX()));
                        phoneIcon.setY(iconStartY
                                - (touchStartY - event.getY()));
                        int touchX = (int) event.getX();
                        int touchY = (int) event.getY();

                        //右滑
                        if ((touchX - touchStartX) > RingUtil.dpToPx(pContext, 110.0F)) {
                            touchStartX = touchX;
                            finishActivity();
                            return false;
                        }
                        //左滑
                        if ((touchX - touchStartX) < -RingUtil.dpToPx(pContext, 110.0F)) {
                            touchStartX = touchX;
                            finishActivity();
                            return false;
                        }
                        //上滑
                        if ((touchY - touchStartY) < -RingUtil.dpToPx(pContext, 110.0F)) {
                            touchStartY = touchY;
                            finishActivity();
                            return false;
                        }
                        //下滑
                        if ((touchY - touchStartY) > RingUtil.dpToPx(pContext, 110.0F)) {
                            touchStartY = touchY;
                            finishActivity();
                            return false;
                        }
                        break;
                }
                return true;
            }
        });
        audioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        return contentView;
    }

    @Override
    public View getView() {
        // Returns the player view rather than the whole inflated layout. After release this is
        // null.
        return videoView;
    }

    @Override
    public void pause() {
        // Null checks let pause and resume be called before createView or after release without
        // effect.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    // Clears the listeners so a pending completion or prepare callback cannot restart playback.
    // Nulling videoView makes a second call a no-op. The root's children are removed only on the
    // first call.
    public void release() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
        }
    }

    protected void finishActivity() {
        // Release runs before finish, so playback stops even if the finish below fails.
        release();
        try {
            ((CheckVideoActivity) context).finish();
        } catch (Exception e) {
        }
    }

    // Here both refuse paths ignore the number and message and just close. Being protected, they
    // can be overridden to act on them.
    protected void onCustomRefuse(String number) {
        finishActivity();
    }

    protected void onRefuseSms(String content, String number) {
        finishActivity();
    }

}
