/*
 * Runs a timed popup inside MainActivity1, built from the JSON the host returns from
 * getActionData. The popup is either a looping local video or a local image, with a seconds
 * countdown, a close button, a sound toggle and a click action. All timed and navigating steps go
 * through one Handler whose callback switches on the MSG_ constants. Because of that,
 * removeCallbacksAndMessages(null) in onPause, finishAction and onDestroy stops the countdown and
 * any queued action together. The countdown survives pauses by adding each run's length to
 * elapsedTime and resuming on the next whole second. A click picks its target from act_id and the
 * data type.
 */
package app.ring.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.widget.FullScreenVideoView;
import app.config2.RingManager;
import app.model.data.channelext.TopicInfo;
import app.model3.LoginUser;
import com.zenvivel.rings.linggan.ui.ActionWebActivity;
import com.zenvivel.rings.linggan.ui.MainActivity1;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.V4TopicListActivity;
import com.zenvivel.rings.linggan.util.AppDownloader;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ResultCallback;
import com.shi.lingjue.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 弹窗
 *
 */

public class ActionFragment extends Fragment implements View.OnClickListener {

    /**
     * Topic passed to the topic list screen. MSG_TOPIC overwrites it with the last matching
     * channel, and it keeps its old value (null at first) when no channel matches.
     */
    private TopicInfo topicInfo;
    private VideoInfo videoInfo;
    private RelativeLayout adLayout;
    private RelativeLayout videoArea;
    private FullScreenVideoView videoView;
    private ImageView coverImage;
    private ImageView closeButton;
    private ImageView logoImage;
    private ImageView soundButton;
    private TextView timeText;
    private AudioManager audioManager;
    private MainActivity1 hostActivity;
    /**
     * Seconds still to show, read from show_time. MSG_TICK displays the value and then decrements
     * it, so show_time 3 shows 3, 2, 1 and then 0.
     */
    private int showSeconds;
    /**
     * act_id from the action JSON. With 0 no data object is read, and onActionClicked only acts on
     * 1 or 2.
     */
    private int actType;
    private int actionId;
    private String act;
    private String type;
    /**
     * String ext_data for every type except app. Depending on type it is used as a numeric topic
     * kind, a pay mode, a ring id for fetchRingAsync, or a URL.
     */
    private String extData;
    private String content;
    private String title;
    private List<TopicInfo> topics;
    private TextView wifiText;
    private boolean videoPrepared = false;
    /**
     * User's sound choice. While it is false the music stream is muted during playback and is
     * unmuted again by finishAction or onDestroy.
     */
    private boolean soundOn = false;
    private String packageName;
    private String activityName;
    private String installPath;
    /**
     * Local message ids 0 to 2. The action ids declared further down start at 11, so the two
     * groups never collide in the callback's switch.
     */
    private final int MSG_TICK = 0;
    private final int MSG_CLOSE = 1;
    private final int MSG_RETRY = 2;
    /**
     * Milliseconds the countdown has run across all pauses, summed by pauseTimer. Its remainder
     * modulo 1000 sets the delay of the first tick after a resume.
     */
    private long elapsedTime;
    //运行起始时间
    private long startTime;
    private boolean closedByAction = false;
    /**
     * Makes the first onResume skip restarting the countdown, because onCreateView has already
     * sent the first tick.
     */
    private boolean firstResume = true;


    @Override
    public void onAttach(Context context) {
        // This cast ties the fragment to MainActivity1; attaching it to any other activity throws
        // ClassCastException.
        hostActivity = (MainActivity1) context;
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the music stream when playback muted it and the user never turned sound on.
        if (!soundOn && videoPrepared) {
            unmuteSound();
        }
        // Clears the player listeners and drops the view reference, so this block runs at most
        // once.
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (adLayout != null) {
                adLayout.removeAllViews();
            }
        }
        MiscUtils.recycleImageBitmap(coverImage);
        // Drops every queued tick or action so none of them fires after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles every countdown and action message. Each navigating case ends in finishAction,
     * except MSG_PAY, which only opens the pay screen. Returning false also lets the Handler's own
     * handleMessage run, which does nothing for a plain Handler.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    // Shows the current value and schedules the next tick one second later. At
                    // zero it shrinks the layout, records the time and closes after 500 ms, the
                    // same length as the zoomOut animation.
                    if (showSeconds > 0) {
                        timeText.setText(showSeconds + "");
                        showSeconds--;
                        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    } else {
                        timeText.setText("0");
                        handler.sendEmptyMessage(MSG_HIDE);
                        pauseTimer();
                        handler.sendEmptyMessageDelayed(MSG_CLOSE, 500);
                    }
                    break;
                case MSG_CLOSE:
                    finishAction();
                    break;

                case MSG_PAY:
                    dismissHost();
                    break;
                case MSG_TOPIC:
                    // With no channel list nothing is opened, and the popup is left to its
                    // countdown.
                    if (topics != null) {
                        for (int i = 0; i < topics.size(); i++) {
                            TopicInfo topicInfo = topics.get(i);
                            // Keeps the last channel whose kind equals extData parsed as an int,
                            // so extData must hold a number for topic actions.
                            if (topicInfo.getKind() == Integer.parseInt(extData)) {
                                ActionFragment.this.topicInfo = topicInfo;
                            }
                        }
                        Intent intent = new Intent(hostActivity, V4TopicListActivity.class);
                        intent.putExtra("topic_data", topicInfo);
                        hostActivity.startActivity(intent);
                        hostActivity.overridePendingTransition(R.anim.in1, R.anim.in2);
                        finishAction();
                    }
                    break;
                case MSG_VIDEO:
                    // Stores a one-item list as RingManager.recentList with pageIndex 0 before
                    // opening the preview with the same VideoInfo.
                    LinkedList<VideoInfo> list = new LinkedList<VideoInfo>();
                    list.add(videoInfo);
                    RingManager.pageIndex = 0;
                    RingManager.recentList = list;
                    Intent intent = new Intent(hostActivity, PreviewActivity3.class);
                    intent.putExtra("VideoInfo", videoInfo);
                    hostActivity.startActivity(intent);
                    hostActivity.overridePendingTransition(R.anim.in1, R.anim.in2);
                    finishAction();
                    break;
                case MSG_WEB: {
                    Intent webIntent = new Intent(hostActivity, ActionWebActivity.class);
                    webIntent.putExtra("link", extData);
                    hostActivity.startActivity(webIntent);
                    hostActivity.overridePendingTransition(R.anim.in1, R.anim.in2);
                    finishAction();
                }
                break;
                case MSG_BROWSER:
                    // If starting the activity throws, for example when nothing can handle the
                    // URL, the exception is swallowed. finishAction is then skipped and the popup
                    // stays open.
                    try {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(extData));
                        hostActivity.startActivity(browserIntent);
                        finishAction();
                    } catch (Exception ignored) {

                    }
                    break;
                case MSG_APP:
                    // Hands the package, activity and install path parsed from the app ext_data
                    // object to AppDownloader.
                    AppDownloader.openOrDownloadApp(hostActivity, packageName, activityName, installPath);
                    finishAction();
                    break;

                case MSG_HIDE:
                    zoomOut(adLayout);
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler(callback);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.d("bobowa", "LingGanData.topicResult=" + RingManager.homeData);
            // Channel list that MSG_TOPIC searches. If homeData or its channels cannot be read,
            // the exception is logged and topics stays null.
            this.topics = RingManager.homeData.getChannels();
        } catch (Exception e) {
            Log.d("bobowa", "e=" + e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video, adds the time run since startTime to elapsedTime, then drops pending
        // messages, so the countdown freezes until onResume.
        if (videoView != null) {
            videoView.pause();
        }
        pauseTimer();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }

        // Only image popups restart the tick here. For a video the tick is sent from onPrepared,
        // which uses the same partial delay.
        if (!videoPrepared && !firstResume) {
            startTime = System.currentTimeMillis();
            // Example: elapsedTime 2300 gives 1000 - 300 = 700 ms, so the next tick falls on the
            // next whole second of run time.
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000 - (elapsedTime % 1000));
        } else {
            firstResume = false;
        }
    }

    /**
     * 暂停计时
     */
    private void pauseTimer() {
        // Adds the time since startTime to elapsedTime but removes no queued messages. Callers
        // that need the countdown stopped must also clear the handler.
        long endTime = System.currentTimeMillis();
        long runDuration = endTime - startTime;
        elapsedTime += runDuration;
    }

    private void dismissHost() {
        // Asks the host to open its pay screen; the popup itself is not finished here.
        hostActivity.openPay();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_view, container, false);
        adLayout = (RelativeLayout) view.findViewById(R.id.adView);
        coverImage = (ImageView) view.findViewById(R.id.iv);
        videoView = (FullScreenVideoView) view.findViewById(R.id.vv);
        videoArea = (RelativeLayout) view.findViewById(R.id.vv_click);
        timeText = (TextView) view.findViewById(R.id.time);
        wifiText = (TextView) view.findViewById(R.id.wifi);
        closeButton = (ImageView) view.findViewById(R.id.esc);
        soundButton = (ImageView) view.findViewById(R.id.sound);
        logoImage = (ImageView) view.findViewById(R.id.logo);

        // The ad layout, image, video area, close button and sound button all report to onClick.
        adLayout.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        videoArea.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        JSONObject jsonObject = hostActivity.getActionData();
        // Without action data no view is returned, so nothing is shown and no countdown starts.
        if (jsonObject == null) {
            return null;
        }
        try {
            actType = jsonObject.getInt("act_id");
            showSeconds = jsonObject.getInt("show_time");
            content = jsonObject.getString("content");
            title = jsonObject.getString("title");
            actionId = jsonObject.getInt("id");
            // Only a nonzero act_id carries a data object. For the app type, ext_data is an object
            // with package, activity and install_path; for every other type it is a plain string.
            if (actType != 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                act = dataObject.getString("act");
                type = dataObject.getString("type");

                if ("app".equals(type)) {
                    JSONObject extDataObj = dataObject.getJSONObject("ext_data");
                    packageName = extDataObj.getString("package");
                    activityName = extDataObj.getString("activity");
                    installPath = extDataObj.getString("install_path");
                } else {
                    extData = dataObject.getString("ext_data");
                }
            }
        } catch (JSONException e) {
            // A missing key stops parsing at that field, leaving it and every later field at its
            // previous value.
            e.printStackTrace();
        }
        // The content name picks the mode: containing mp4 plays a video, containing jpg shows an
        // image. The two tests are independent of each other.
        if (content.indexOf("mp4") != -1) {
            videoView.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.INVISIBLE);
            videoArea.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            wifiText.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
            // The path is RingManager.adDir plus the file name derived from content, so playback
            // reads a local file rather than the content URL.
            String itemDir = RingManager.adDir + RingManager.getFileName(content);
            videoView.setVideoURI(Uri.parse(itemDir));
            try {
                audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
                // videoPrepared is set only once an AudioManager is in hand. finishAction and
                // onDestroy unmute only when it is set.
                videoPrepared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                    // Video starts with the device's music stream muted unless the user turned
                    // sound on. finishAction restores it.
                    if (!soundOn) {
                        muteSound();
                    }
                    startTime = System.currentTimeMillis();
                    // The first start ticks at once. A later prepare waits out the rest of the
                    // current second; for example, elapsedTime 4150 gives 850 ms.
                    if (elapsedTime == 0) {
                        handler.sendEmptyMessage(MSG_TICK);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_TICK, 1000 - (elapsedTime % 1000));
                    }
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Restarting on completion loops the video until the countdown, an error or a
                    // click ends the popup.
                    videoView.start();
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Any playback error closes the popup at once. Returning true marks the error
                    // as handled, so no completion callback follows.
                    handler.sendEmptyMessage(MSG_CLOSE);
                    return true;
                }
            });
        }
        if (content.indexOf("jpg") != -1) {
            coverImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            videoArea.setVisibility(View.GONE);
            // The image mode has no prepare step to wait for, so timing and the first tick start
            // immediately.
            startTime = System.currentTimeMillis();
            String itemDir = RingManager.adDir + RingManager.getFileName(content);
            coverImage.setImageURI(android.net.Uri.fromFile(new File(itemDir)));
            handler.sendEmptyMessage(MSG_TICK);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv:
                onActionClicked();
                break;
            case R.id.vv_click:
                onActionClicked();
                break;
            case R.id.esc:
                // Records elapsed time, shrinks the popup, and closes after 500 ms to match the
                // animation length.
                pauseTimer();
                zoomOut(adLayout);
                handler.sendEmptyMessageDelayed(MSG_CLOSE, 500);
                break;
            case R.id.sound:
                // Turning sound off mutes the stream and shows v4_sound_no; turning it on shows
                // v4_sound_ok and unmutes.
                if (soundOn) {
                    soundOn = !soundOn;
                    muteSound();
                    soundButton.setImageResource(R.drawable.v4_sound_no);
                } else {
                    soundOn = !soundOn;
                    soundButton.setImageResource(R.drawable.v4_sound_ok);
                    unmuteSound();
                }
                break;
        }
    }

    /**
     * 动作点击
     */
    private void onActionClicked() {

        // Each supported pair of act_id and type posts one message: 1 with topic, pay, video or
        // web, and 2 with app or web. For 2 with web, the link opens in an external browser
        // instead of ActionWebActivity. Any other pair does nothing.
        if (actType == 1 && "topic".equals(type)) {
            closedByAction = true;
            pauseTimer();
            handler.sendEmptyMessage(MSG_TOPIC);
        }
        if (actType == 1 && "pay".equals(type)) {
            // The pay mode is written to the host before the login check, so it is set whichever
            // screen opens next.
            hostActivity.payMode = extData;
            closedByAction = true;
            pauseTimer();
            LoginUser loginUser = RingManager.loginUser;
            if (loginUser != null && loginUser.isLogin()) {
                handler.sendEmptyMessage(MSG_PAY);
            } else {
                hostActivity.showLoginView();
                // Without a login the host shows its login view and every queued message is
                // cleared, so the countdown stops and the popup stays open.
                cancelMessages();
            }
        }
        if (actType == 2 && "app".equals(type)) {
            closedByAction = true;
            pauseTimer();
            handler.sendEmptyMessage(MSG_APP);
        }
        if (actType == 1 && "video".equals(type)) {
            closedByAction = true;
            pauseTimer();
            // Navigation waits for the ring to be fetched. Success stores it and posts MSG_VIDEO
            // through the handler; an error is ignored, and the popup is left to its countdown.
            RingManager.fetchRingAsync(extData, new ResultCallback() {
                @Override
                public void onSuccess(VideoInfo info) {
                    videoInfo = info;
                    handler.sendEmptyMessage(MSG_VIDEO);
                }

                @Override
                public void onError(String message) {
                }
            });
        }
        if (actType == 1 && "web".equals(type)) {
            closedByAction = true;
            pauseTimer();
            handler.sendEmptyMessage(MSG_WEB);
        }
        if (actType == 2 && "web".equals(type)) {
            closedByAction = true;
            pauseTimer();
            handler.sendEmptyMessage(MSG_BROWSER);
        }
    }


    private void muteSound() {
        // Below API 23 the deprecated setStreamMute is used; from 23 on, adjustStreamVolume with
        // ADJUST_MUTE is used, which that level added. It depends on audioManager, which only the
        // video branch sets.
        if (Build.VERSION.SDK_INT < 23) {
            this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } else {
            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    private void unmuteSound() {
        // Mirrors muteSound for the same stream with the same API split.
        if (Build.VERSION.SDK_INT < 23) {
            //noinspection deprecation
            this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } else {
            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }


    /**
     * 结束
     */
    public void finishAction() {
        // Unmutes only when the video branch obtained audioManager and sound was left off, which
        // is the condition under which onPrepared muted.
        if (!soundOn && videoPrepared) {
            unmuteSound();
        }
        videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        hostActivity.removeActionFragment();
    }

    public void cancelMessages() {
        // Drops every pending tick and action without closing the popup, so the countdown freezes.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 倒计时
     */
    public void startCountdown() {
        // Posts a tick at once, continuing the countdown from the current showSeconds.
        handler.sendEmptyMessage(MSG_TICK);
    }

    private final int MSG_TOPIC = 11;
    private final int MSG_PAY = 12;
    private final int MSG_VIDEO = 13;
    private final int MSG_WEB = 14;
    private final int MSG_BROWSER = 15;
    private final int MSG_APP = 16;
    private final int MSG_HIDE = 17;

    /**
     * 隐藏
     *
     * @param view
     */
    public void zoomOut(View view) {
        // Scales the view from full size to zero on both axes over 500 ms. The view is only
        // shrunk; it stays in the layout.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2);
        object.setDuration(500);
        object.start();
    }
}
