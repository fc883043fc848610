/*
 * Lets the user trim a local video, pick a slice of a background track, and then hand the result
 * to the upload screen. onCreate reads the movie and music paths from the intent, and initVideo
 * measures the clip, fills a thumbnail strip on a worker thread and starts looping playback. Touch
 * handlers move the two timeline points and the music window. getSelectedRange turns point pixels
 * into the seconds in movieRange, and the music handle writes musicRange. One Handler drives
 * looping, labels, progress and the final hand-off through numbered messages, while the state
 * field picks which panel shows and what back and save do. Upload forwards the file as is or runs
 * an FFmpeg cut or compose whose success posts message 10 to copy the output and open
 * UploadFromLocalActivity.
 */
package com.zenvivel.rings.linggan.ui;

import Jni.FFmpegCmd;

import ffmpeg.FfmpegCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.widget.FullScreenVideoView;
import com.zenvivel.rings.linggan.base.BaseVideoActivity;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.view.EditMusicProView;

import app.analytics.events.UmengEvents;
import app.config2.RecordManager;
import app.config2.RingManager;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * Implements the click and touch listeners for its own views, and RingManager.SearchCallback so
 * that a track picked on the music screen arrives through onResult.
 */
public class VideoEditorActivity2 extends BaseVideoActivity implements View.OnClickListener, View.OnTouchListener,
        RingManager.SearchCallback {
    protected static final int MSG_THUMBNAIL = 0;
    /**
     * Read from the "from" intent extra. A value of 1 mutes the video on prepare and deletes the
     * movie file on back or after a successful hand-off. A value of 0 returns to
     * UploadFromLocalActivity on back.
     */
    private int fromType;
    protected Bitmap thumbnail;
    private TextView editorTimeText;
    /**
     * Seconds between the two timeline points, recomputed by updateEditorTime and message 3. It
     * stays zero until one of them runs, and in that case showMusicView and the music handle fall
     * back to movieDuration.
     */
    private float distanceTime;
    private HorizontalScrollView horizontalScrollView;
    private ImageView playButton;
    private String musicPath;
    private EditMusicProView musicProgressView;
    private ImageView moveHandle;
    private TextView progressText;
    /**
     * True while an FFmpeg job runs. cutVideo, composeVideo and addWatermark set it, both callback
     * outcomes clear it, and onKeyDown checks it to block back.
     */
    private boolean composing;
    private RelativeLayout playLayout;
    private ImageView uploadButton;
    private String moviePath;
    private ImageView saveButton;
    /**
     * Path of the latest result. cutVideo or composeVideo set it to the FFmpeg output file, or
     * upload sets it to moviePath for an uncut short clip. Message 10 then rewrites it to the copy
     * in RingManager.workDir.
     */
    private String outputPath;
    private RelativeLayout musicLayout;
    private FullScreenVideoView videoView;
    private RelativeLayout speedLayout;
    private View leftShadow;
    private RelativeLayout editorLayout;
    private View rightShadow;
    private RelativeLayout editViewLayout;
    /**
     * Down and move coordinates of the drag handlers. The offset is down minus current, so
     * dragging right gives a negative offset and view.getX() - offset moves the view right.
     */
    private float rightDownX;
    private RelativeLayout uploadViewLayout;
    private float rightMoveX;
    private RelativeLayout musicViewLayout;
    private float leftDownX;
    private View musicMoveView;
    private float musicMoveX;
    private View musicProView;
    private float musicDownX;
    /**
     * Pixel width of the music window. It is the video span's share of the track applied to the
     * progress bar width.
     */
    private int musicMoveWidth;
    private float leftMoveX;
    /**
     * Track length in milliseconds from MediaPlayer.getDuration. Dividing it by 1000 in int
     * arithmetic gives whole seconds.
     */
    private int musicDuration;
    private int screenWidth;
    private View maskView;
    /**
     * Screen width minus 20 dp on each side. A span of this many pixels stands for 60 s, or for
     * the whole clip when that is shorter.
     */
    private int timelineWidth;
    private TextView overMusicTimeText;
    /**
     * Screen width minus 11 dp on each side. The right point's largest x is this minus 18 dp.
     */
    private int pointRange;
    private TextView startMusicTimeText;
    private View rightPoint;
    private MediaPlayer videoPlayer;
    private View leftPoint;
    private MediaMetadataRetriever metadataRetriever;
    /**
     * Clip length in whole seconds, because initVideo uses integer division, kept as a float for
     * the range math.
     */
    private float movieDuration;
    private float moveX;
    private int cutCount;
    private float moveDownX;
    private LinearLayout imageContainer;
    protected ImageView cutImageView;
    private MediaPlayer musicPlayer;
    /**
     * Last FFmpeg progress as a whole percentage, shown by message 12.
     */
    private int composeProgress;
    /**
     * Message and state codes. messageCallback switches on the literal numbers, so each constant
     * must match its case value.
     */
    private final int MSG_VIDEO_START;
    private final int MSG_VIDEO_STOP;
    private final int MSG_UPDATE_TIME;
    private int scrollX;
    /**
     * Current panel. It starts at 4 (upload); 5 means music and 6 means cut. goBack and save
     * branch on it.
     */
    private int state;
    private final int STATE_UPLOAD;
    private final int STATE_MUSIC;
    private final int STATE_CUT;
    private final int STATE_SPEED;
    private final int MSG_LOOP_VIDEO;
    private final int MSG_LOOP_MUSIC;
    private final int MSG_COMPOSE_DONE;
    private final int MSG_PLAY_MUSIC;
    private final int MSG_PROGRESS;
    private final int MSG_MUTE_VIDEO;
    private Handler.Callback messageCallback;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the activity, so every
     * message and post runs on the UI thread.
     */
    private Handler handler;
    /**
     * Set by save() once a cut of at least 10 s is confirmed. It makes upload run cutVideo instead
     * of passing the file through.
     */
    private boolean needCut;
    /**
     * Start and end second of the kept video segment. initVideo and resetCut reset it to
     * 0..movieDuration.
     */
    private float[] movieRange;
    /**
     * Start and end second of the music slice. It is all zeros until onResult, showMusicView or a
     * handle drag fills it.
     */
    private float[] musicRange;
    /**
     * Minimum pixel gap between the points, worth 10 s. For clips of 60 s or more it is a sixth of
     * the timeline (10 of 60 s). Otherwise it is 10/movieDuration of the timeline, e.g. a 30 s
     * clip on a 1000 px timeline gives 333 px.
     */
    private float minSelectWidth;
    FfmpegCallback ffmpegCallback;
    /**
     * Set when onResult swaps the track, so that message 13 mutes the video player.
     */
    private boolean musicChanged;

    /**
     * Assigns the code constants, then builds messageCallback, handler and ffmpegCallback. Any
     * listener or callback that posts relies on the handler already existing.
     */
    public VideoEditorActivity2() {
        MSG_VIDEO_START = 1;
        MSG_VIDEO_STOP = 2;
        MSG_UPDATE_TIME = 3;
        scrollX = 0;
        state = 4;
        STATE_UPLOAD = 4;
        STATE_MUSIC = 5;
        STATE_CUT = 6;
        STATE_SPEED = 7;
        MSG_LOOP_VIDEO = 8;
        MSG_LOOP_MUSIC = 9;
        MSG_COMPOSE_DONE = 10;
        MSG_PLAY_MUSIC = 11;
        MSG_PROGRESS = 12;
        MSG_MUTE_VIDEO = 13;
        messageCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Returns false, so the Handler also runs its own handleMessage, which does
                // nothing by default.
                switch (message.what) {
                    // Shows thumbnail in cutImageView. The loader thread posts each frame with its
                    // own item view instead, then waits 100 ms before the next frame.
                    case 0:
                        cutImageView.setImageBitmap(thumbnail);
                        break;
                    // Seeks to the range start and hides the play button. The int cast applies to
                    // range[0] before the multiply, so 12.7 s seeks to 12000 ms.
                    case 1: {
                        Log.d("VideoEditor", "1111e");
                        float[] range = getSelectedRange();
                        videoView.seekTo((int) range[0] * 1000);
                        playButton.setVisibility(View.GONE);
                        break;
                    }
                    // Seeks back to the range start without changing the play button.
                    case 2: {
                        Log.d("VideoEditor", "VIDEO_STOP");
                        float[] range = getSelectedRange();
                        videoView.seekTo((int) range[0] * 1000);
                        break;
                    }
                    // Same span formula as updateEditorTime, followed by message 1 to seek. For
                    // example, points 500 px apart on a 1000 px timeline of a 40 s clip give 0.5 ×
                    // 40 = 20 s.
                    case 3: {
                        distanceTime = (rightPoint.getX() - leftPoint.getX()) / timelineWidth
                                * (movieDuration < 60.0F ? movieDuration : 60.0F);
                        NumberFormat instance = NumberFormat.getInstance();
                        instance.setMaximumFractionDigits(1);
                        handler.sendEmptyMessage(1);
                        editorTimeText.setText(instance.format(distanceTime)
                                + getResources().getString(com.shi.lingjue.R.string.sec));
                        break;
                    }
                    case 8:
                        // loop the video inside the selected range
                        if (videoView.getCurrentPosition() >= movieRange[1] * 1000.0F) {
                            videoView.seekTo((int) movieRange[0] * 1000);
                        }
                        // Re-posts itself every 200 ms until removeCallbacksAndMessages(null)
                        // clears the queue, so the end of the range is checked at most 200 ms
                        // late.
                        handler.sendEmptyMessageDelayed(8, 200L);
                        break;
                    case 9:
                        // loop the music inside the selected range
                        if (musicPlayer != null) {
                            if (musicPlayer.getCurrentPosition() >= musicRange[1] * 1000.0F) {
                                musicPlayer.seekTo((int) musicRange[0] * 1000);
                            }
                            // Re-arms only while musicPlayer exists, so the poll ends once
                            // onDestroy sets it to null.
                            handler.sendEmptyMessageDelayed(9, 200L);
                        }
                        break;
                    // This runs after a cut or compose succeeds, or directly for an uncut short
                    // video. The result is copied into RingManager.workDir under the same file
                    // name. A failed copy is logged, the overlay is hidden and the screen stays
                    // open.
                    case 10: {
                        String oldPath = outputPath;
                        String name = new File(oldPath).getName();
                        outputPath = RingManager.workDir + name;
                        Log.d("VideoEditor", "uploadPath=" + outputPath);
                        Log.d("VideoEditor", "oldpath=" + oldPath);
                        try {
                            File file = new File(outputPath);
                            // Creates the directory chain first so that the copy can open its
                            // target file.
                            file.getParentFile().mkdirs();
                            AppUtils.copyFile(new File(oldPath), file);
                        } catch (IOException e) {
                            Log.d("VideoEditor", "e=" + e);
                            e.printStackTrace();
                            maskView.setVisibility(View.GONE);
                            break;
                        }
                        // For fromType 1, the source movie is removed only after the copy has
                        // succeeded.
                        if (fromType == 1) {
                            new File(moviePath).delete();
                        }
                        Log.d("VideoEditor", "uploadPath=" + outputPath);
                        // The result path goes to the next screen through RingManager.appDataDir,
                        // not as an intent extra.
                        RingManager.appDataDir = outputPath;
                        Intent intent = new Intent(VideoEditorActivity2.this, UploadFromLocalActivity.class);
                        startActivity(intent);
                        // Clears the self-posting 8 and 9 loops before finishing so they stop
                        // seeking the players.
                        handler.removeCallbacksAndMessages(null);
                        finish();
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        break;
                    }
                    // Sent by onResult to reload and restart playback with the newly chosen track.
                    case 11:
                        playMusic();
                        break;
                    case 12:
                        // Shows the compose label followed by the latest whole percentage.
                        progressText.setText(getResources().getString(com.shi.lingjue.R.string.compose_videoing)
                                + composeProgress + "%");
                        break;
                    // Sent after each prepare. It mutes the video only when a track was picked
                    // through onResult, so the video's own audio does not play under the music.
                    case 13:
                        if (musicChanged) {
                            videoPlayer.setVolume(0.0F, 0.0F);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
        handler = new Handler(messageCallback);
        needCut = false;
        movieRange = new float[2];
        musicRange = new float[2];
        minSelectWidth = 0.0F;
        // FFmpegCmd.exec reports here. Failure posts a Runnable and success sends message 10, so
        // the view changes run on the UI thread whichever thread calls back.
        ffmpegCallback = new FfmpegCallback() {
            @Override
            public void onFailure() {
                // Clears composing and hides the overlay, which leaves the editor usable so that
                // upload can be tapped again.
                composing = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess() {
                // Records in RingManager that a job finished, before message 10 copies the file.
                RingManager.videoComposed = true;
                composing = false;
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onProgress(float progress) {
                // progress is a fraction, so 0.42 becomes 42. Values above 100 are shown as 0.
                float percent = progress * 100.0F;
                composeProgress = (int) percent;
                if (composeProgress > 100) {
                    composeProgress = 0;
                }
                handler.sendEmptyMessage(12);
                Log.d("VideoEditor", "progress=" + percent);
            }
        };
        musicChanged = false;
    }

    /**
     * Back from the upload panel leaves the screen. Back from cut or music returns to the upload
     * panel and discards that panel's unsaved changes.
     */
    private void goBack() {
        if (state == 4) {
            // fromType 1 deletes the movie and reopens MusicSelectActivity, fromType 0 reopens
            // UploadFromLocalActivity, and any other value just finishes.
            if (fromType == 1) {
                new File(moviePath).delete();
                startActivity(new Intent(this, MusicSelectActivity.class));
                overridePendingTransition(com.shi.lingjue.R.anim.in1, com.shi.lingjue.R.anim.in2);
            }
            Log.d("VideoEditor", "LingGanData.tabIndex" + RingManager.tabIndex);
            if (fromType == 0) {
                startActivity(new Intent(this, UploadFromLocalActivity.class));
                overridePendingTransition(com.shi.lingjue.R.anim.in1, com.shi.lingjue.R.anim.in2);
            }
            finish();
            overridePendingTransition(com.shi.lingjue.R.anim.out1, com.shi.lingjue.R.anim.out2);
            handler.removeCallbacksAndMessages(null);
        } else if (state == 6) {
            state = 4;
            showUploadView();
            resetCut();
        } else if (state == 5) {
            state = 4;
            showUploadView();
            musicMoveView.setX(0.0F);
            moveHandle.setX(AppUtils.dp2px(this, 15.0F));
            musicRange[0] = 0.0F;
            musicRange[1] = movieDuration;
        }
    }

    /**
     * Runs FFmpeg to overlay b.mov at 0:0 on a.mp4 in RingManager.workDir and write c.mp4, reusing
     * ffmpegCallback for overlay, progress and completion.
     */
    private void addWatermark() {
        composing = true;
        String[] cmd = {"ffmpeg", "-i", RingManager.workDir + "a.mp4", "-vf",
                "\"movie=" + RingManager.workDir + "b.mov [watermark]; [in][watermark] overlay=0:0\"", "-strict", "-2",
                RingManager.workDir + "c.mp4"};
        // The joined string is only logged; exec receives the array itself.
        StringBuffer buffer = new StringBuffer();
        for (String part : cmd) {
            buffer.append(part);
            buffer.append(" ");
        }
        Log.d("VideoEditor", "sb=" + buffer.toString());
        maskView.setVisibility(View.VISIBLE);
        progressText.setText(getResources().getString(com.shi.lingjue.R.string.compose_videoing));
        // Uses the scale that cutVideo and composeVideo pass, seconds × 1000000, which here means
        // one second.
        FFmpegCmd.exec(cmd, 1000000L, ffmpegCallback);
    }

    /**
     * Restores the upload panel and its three entry buttons, and hides save, the time label and
     * both edit panels.
     */
    private void showUploadView() {
        saveButton.setVisibility(View.GONE);
        editorTimeText.setVisibility(View.GONE);
        editViewLayout.setVisibility(View.GONE);
        musicViewLayout.setVisibility(View.GONE);
        uploadViewLayout.setVisibility(View.VISIBLE);
        editorLayout.setVisibility(View.VISIBLE);
        musicLayout.setVisibility(View.VISIBLE);
        speedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the upload panel and its entry buttons, so callers show their own panel
     * afterwards.
     */
    private void hideUploadView() {
        uploadViewLayout.setVisibility(View.GONE);
        editorLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
    }

    /**
     * Needs timelineWidth from onCreate, because minSelectWidth and the thumbnail width derive
     * from it.
     */
    private void initVideo() {
        metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(moviePath);
        // The retriever's duration is a millisecond string. Integer division drops the fraction,
        // so a 59999 ms clip counts as 59 s. parseInt throws if the value is absent.
        movieDuration = Integer.parseInt(metadataRetriever.extractMetadata(9)) / 1000;
        Log.d("VideoEditor", "movieTime=" + movieDuration);
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clips of 60 s or more get one thumbnail per 10 s, e.g. 125 s gives 12. Shorter clips get
        // six evenly spaced frames, e.g. 30 s gives one every 5 s.
        if (movieDuration >= 60.0F) {
            cutCount = (int) movieDuration / 10;
            loadThumbnails(cutCount, 10.0F);
            minSelectWidth = timelineWidth / 6;
        } else {
            cutCount = 6;
            loadThumbnails(cutCount, movieDuration / cutCount);
            minSelectWidth = 10.0F / movieDuration * timelineWidth;
        }
        movieRange[0] = 0.0F;
        movieRange[1] = movieDuration;
        // When the file ends, playback restarts from the range start rather than from zero.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                videoView.seekTo((int) (movieRange[0] * 1000.0F));
                videoView.start();
            }
        });
        // Keeps the prepared MediaPlayer for later volume changes, starts the video, and mutes it
        // for fromType 1.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                videoPlayer = player;
                videoView.requestFocus();
                videoView.start();
                Log.d("VideoEditor", "setOnPreparedListener");
                if (fromType == 1) {
                    player.setVolume(0.0F, 0.0F);
                }
                // Creates the music player only once, so a repeated prepare does not start a
                // second copy of the track.
                if (musicPlayer == null && musicPath != null) {
                    musicPlayer = new MediaPlayer();
                    try {
                        musicPlayer.reset();
                        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        musicPlayer.setDataSource(musicPath);
                        // prepare() is synchronous, so the track is loaded before start() is
                        // called.
                        musicPlayer.prepare();
                        musicPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(13);
            }
        });
        videoView.setVideoURI(Uri.parse(moviePath));
        // Starts the 200 ms range poll at once, even before the video is prepared.
        handler.sendEmptyMessage(8);
    }

    /**
     * Creates the music player on first use, sizes the window from the span, fills a default
     * musicRange and pushes the window position to musicProgressView.
     */
    private void showMusicView() {
        saveButton.setVisibility(View.VISIBLE);
        musicViewLayout.setVisibility(View.VISIBLE);
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            try {
                musicPlayer.reset();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
                musicPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Relies on onPrepared having already stored videoPlayer.
            videoPlayer.setVolume(0.0F, 0.0F);
        }
        musicDuration = musicPlayer.getDuration();
        Log.d("VideoEditor", "musicTime=" + musicDuration);
        Log.d("VideoEditor", "ditanceTime=" + distanceTime);
        // width of the music window in proportion to the selected video length
        if (distanceTime != 0.0F) {
            // For example, a 20 s span on a 900 px bar with a 180000 ms track gives 900 × 20000 /
            // 180000 = 100 px.
            musicMoveWidth = (int) (musicProgressView.getWidth() * (distanceTime * 1000.0F) / musicDuration);
        } else {
            musicMoveWidth = (int) (musicProgressView.getWidth() * (movieDuration * 1000.0F) / musicDuration);
        }
        Log.d("VideoEditor", "music_movieTimepro.getWidth()=" + musicProView.getWidth());
        Log.d("VideoEditor", "*1000=" + movieDuration * 1000.0F);
        Log.d("VideoEditor", "musicTime=" + musicDuration);
        Log.d("VideoEditor", "l=" + musicMoveWidth);
        // addRule(15, 1) is RelativeLayout.CENTER_VERTICAL. The height is taken from the current
        // layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(musicMoveWidth, musicMoveView.getHeight());
        params.addRule(15, 1);
        musicMoveView.setLayoutParams(params);
        musicMoveView.setOnTouchListener(this);
        // An end of zero means no range has been set yet, so the slice starts at the track start
        // and spans the clip length.
        if (musicRange[1] == 0.0F) {
            musicRange[0] = 0.0F;
            musicRange[1] = movieDuration;
        }
        Log.d("VideoEditor", "musicdata[0]=" + musicRange[0]);
        Log.d("VideoEditor", "musicTime=" + musicDuration);
        Log.d("VideoEditor", "emp.getWidth()=" + musicProgressView.getWidth());
        Log.d("VideoEditor", "music_move_weight=" + musicMoveWidth);
        startMusicTimeText.setText("" + (int) musicRange[0]);
        overMusicTimeText.setText("" + (int) musicRange[1]);
        // The window offset is the start's share of the track, e.g. a 45 s start of 180 s on 900
        // px gives 225 px.
        musicProgressView.setScroll(musicRange[0] * 1000.0F / musicDuration * musicProgressView.getWidth(),
                musicMoveWidth);
    }

    /**
     * Adds the strip's scroll offset to the left point to get the start second, and adds
     * distanceTime for the end. It returns movieRange itself, so callers that assign the result
     * keep the same array. For example, scrollX 500, left point 100, timeline 1200 and maxTime 60
     * give 600/1200 × 60 = 30 s.
     */
    private float[] getSelectedRange() {
        float maxTime = movieDuration >= 60.0F ? 60.0F : movieDuration;
        float startTime = (scrollX + leftPoint.getX()) / timelineWidth * maxTime;
        float endTime = distanceTime + startTime;
        Log.d("VideoEditor", "startTime\uff1d" + startTime);
        Log.d("VideoEditor", "endTime\uff1d" + endTime);
        // When both values come out zero (everything at the origin and no span yet), movieRange
        // keeps its earlier values, such as the 0..movieDuration default.
        if (startTime != 0.0F || endTime != 0.0F) {
            movieRange[0] = startTime;
            movieRange[1] = endTime;
        }
        return movieRange;
    }

    /**
     * Moves both points to the ends, zeroes both shadow widths, resets movieRange and refreshes
     * distanceTime. Rules 9 and 11 are ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
     */
    private void resetCut() {
        movieRange[0] = 0.0F;
        movieRange[1] = movieDuration;
        leftPoint.setX(0.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, leftShadow.getHeight());
        params.addRule(9, 1);
        leftShadow.setLayoutParams(params);
        // This is the same maximum x that the right-point drag clamps to.
        rightPoint.setX(pointRange - AppUtils.dp2px(this, 18.0F));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(0, rightShadow.getHeight());
        rightParams.addRule(11, 1);
        rightShadow.setLayoutParams(rightParams);
        updateEditorTime();
    }

    /**
     * In cut mode, a span under 10 s shows a toast and stays in the panel; otherwise it sets
     * needCut and returns. Music mode just returns and keeps musicRange.
     */
    private void save() {
        if (state == 6) {
            if (movieRange[1] - movieRange[0] < 10.0F) {
                Toast.makeText(this, getResources().getString(com.shi.lingjue.R.string.video_need_10s), Toast.LENGTH_LONG).show();
                return;
            }
            needCut = true;
            state = 4;
            showUploadView();
        } else if (state == 5) {
            state = 4;
            showUploadView();
        }
    }

    /**
     * Resets the existing player, or makes a new one, then loads musicPath and starts from the
     * beginning. This is how a newly chosen track replaces the old one.
     */
    private void playMusic() {
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            try {
                musicPlayer.reset();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
                musicPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                musicPlayer.reset();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
                musicPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like message 3 but without seeking. For example, points 240 px apart on a 1200 px timeline
     * of a clip of 60 s or more give 12 s.
     */
    private void updateEditorTime() {
        if (movieDuration >= 60.0F) {
            distanceTime = (rightPoint.getX() - leftPoint.getX()) / timelineWidth * 60.0F;
        } else {
            distanceTime = (rightPoint.getX() - leftPoint.getX()) / timelineWidth * movieDuration;
        }
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMaximumFractionDigits(1);
        editorTimeText.setText(instance.format(distanceTime) + getResources().getString(com.shi.lingjue.R.string.second));
    }

    private void upload() {
        // The int cast makes a 9.9 s span fail this check.
        if ((int) (movieRange[1] - movieRange[0]) < 10) {
            Toast.makeText(this, getResources().getString(com.shi.lingjue.R.string.video_need_10supdate), Toast.LENGTH_SHORT).show();
            return;
        }
        if (movieDuration < 10.0F) {
            Toast.makeText(this, getResources().getString(com.shi.lingjue.R.string.video_need_10s_no_update), Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only when music is set: a long clip with more than 60 s selected is refused.
        if (movieDuration > 60.0F && musicPath != null && movieRange[1] - movieRange[0] > 60.0F) {
            Toast.makeText(this, getResources().getString(com.shi.lingjue.R.string.video_toolong), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without music, the video is cut to the selection, passed through, or trimmed to its
        // first 60 s. Each route ends in message 10, or, for a cut, in message 10 on success.
        if (musicPath == null) {
            if (needCut) {
                // The cut goes to a timestamped file, and cutVideo records it in outputPath for
                // message 10.
                File file = new File("/sdcard/DCIM/Camera/LG_" + System.currentTimeMillis() + ".mp4");
                int length = (int) (movieRange[1] - movieRange[0]);
                cutVideo(moviePath, (int) movieRange[0], length, file.getAbsolutePath());
            } else if (movieDuration < 60.0F) {
                outputPath = moviePath;
                handler.sendEmptyMessage(10);
            } else {
                // longer videos are limited to their first 60 seconds
                movieRange[0] = 0.0F;
                movieRange[1] = 60.0F;
                File file = new File("/sdcard/DCIM/Camera/LG_" + System.currentTimeMillis() + ".mp4");
                cutVideo(moviePath, (int) movieRange[0], (int) (movieRange[1] - movieRange[0]), file.getAbsolutePath());
            }
        } else {
            // With music, the video always keeps its selected length. The audio slice gets the
            // video length unless the music slice is shorter and non-zero, e.g. video 30 s with
            // music 20 s gives 20 s of audio.
            RecordManager.createOutputPath();
            int videoLength = (int) (movieRange[1] - movieRange[0]);
            int musicLength = (int) (musicRange[1] - musicRange[0]);
            if (musicLength > videoLength) {
                composeVideo(musicPath, (int) musicRange[0], videoLength, moviePath, (int) movieRange[0], videoLength,
                        RecordManager.getOutputPath());
            } else if (musicLength < videoLength) {
                if (musicLength != 0) {
                    composeVideo(musicPath, (int) musicRange[0], musicLength, moviePath, (int) movieRange[0],
                            videoLength, RecordManager.getOutputPath());
                } else {
                    composeVideo(musicPath, (int) musicRange[0], videoLength, moviePath, (int) movieRange[0],
                            videoLength, RecordManager.getOutputPath());
                }
            } else if (musicLength == videoLength) {
                composeVideo(musicPath, (int) musicRange[0], videoLength, moviePath, (int) movieRange[0], videoLength,
                        RecordManager.getOutputPath());
            }
        }
    }

    /**
     * Pauses or resumes video and music together, and shows the play icon only while paused.
     */
    private void togglePlay() {
        if (videoView.isPlaying()) {
            if (musicPlayer != null) {
                musicPlayer.pause();
            }
            videoView.pause();
            playButton.setImageResource(com.shi.lingjue.R.drawable.v4_icon_play);
            playButton.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            if (musicPlayer != null) {
                musicPlayer.start();
            }
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        findViewById(com.shi.lingjue.R.id.back).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        moveHandle.setOnTouchListener(this);
        horizontalScrollView.setOnTouchListener(this);
        rightPoint.setOnTouchListener(this);
        leftPoint.setOnTouchListener(this);
        playButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        editorLayout.setOnClickListener(this);
        musicProView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.shi.lingjue.R.id.back:
                goBack();
                break;
            // Enters cut mode: it shows the cut panel and save, snapshots the current range, and
            // posts message 3 to refresh the label and seek.
            case com.shi.lingjue.R.id.editor:
                state = 6;
                hideUploadView();
                editViewLayout.setVisibility(View.VISIBLE);
                editorTimeText.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                movieRange = getSelectedRange();
                handler.sendEmptyMessage(3);
                break;
            // Music mode needs a track path. Without one, only a toast is shown.
            case com.shi.lingjue.R.id.music:
                if (musicPath != null) {
                    state = 5;
                    hideUploadView();
                    showMusicView();
                    break;
                }
                Toast.makeText(this, getResources().getString(com.shi.lingjue.R.string.p_select_music), Toast.LENGTH_SHORT).show();
                break;
            case com.shi.lingjue.R.id.play:
                togglePlay();
                break;
            case com.shi.lingjue.R.id.save:
                save();
                break;
            // This opens music selection with tabIndex 1. The chosen track comes back
            // through onResult, since this activity is registered as the search callback in
            // onCreate.
            case com.shi.lingjue.R.id.speed: {
                Intent intent = new Intent(this, MusicSelectActivity.class);
                RingManager.tabIndex = 1;
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                startActivity(intent);
                break;
            }
            case com.shi.lingjue.R.id.upload: {
                // Without the required permissions it requests them and returns, so upload is not
                // called on this click.
                PermissionHelper permissionHelper = new PermissionHelper(this);
                if (!permissionHelper.hasRequiredPermissions()) {
                    permissionHelper.requestMissingPermissions();
                    return;
                }
                upload();
                // The click event is logged after upload() returns, whether or not a job started.
                UmengEvents.clickUploadVideo();
                break;
            }
            case com.shi.lingjue.R.id.vv:
                togglePlay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        timelineWidth = screenWidth - AppUtils.dp2px(this, 20.0F) * 2;
        pointRange = screenWidth - AppUtils.dp2px(this, 11.0F) * 2;
        moviePath = getIntent().getStringExtra("movie_path");
        musicPath = getIntent().getStringExtra("BGM");
        Log.d("VideoEditor", "moviePath=" + moviePath);
        Log.d("VideoEditor", "musicPath=" + musicPath);
        if (moviePath != null) {
            initVideo();
        }
        // Registers this activity so that onResult receives tracks picked on the music screen.
        RingManager.setSearchCallback((RingManager.SearchCallback) this);
        fromType = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (playLayout != null) {
                playLayout.removeAllViews();
            }
        }
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        handler.removeCallbacksAndMessages(null);
        Log.d("VideoEditor", "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (composing) {
                Toast.makeText(this, getResources().getString(com.shi.lingjue.R.string.ffmpeg_toast), Toast.LENGTH_SHORT).show();
                return true;
            }
            goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(3);
        if (musicPlayer != null) {
            musicPlayer.seekTo((int) musicRange[0] * 1000);
            musicPlayer.start();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // For the strip only the up event is consumed; moves return false so the scroll view still
        // scrolls. The final scroll offset feeds getSelectedRange.
        if (view.getId() == com.shi.lingjue.R.id.hsv) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                scrollX = view.getScrollX();
                float[] range = getSelectedRange();
                videoView.seekTo((int) (range[0] * 1000.0F));
                return true;
            }
        }
        if (view.getId() == com.shi.lingjue.R.id.r_point) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                rightDownX = event.getX();
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                movieRange = getSelectedRange();
                videoView.seekTo((int) (movieRange[0] * 1000.0F));
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                rightMoveX = event.getX();
                float offset = rightDownX - rightMoveX;
                // keep the right point inside the timeline and at least the minimum span away from the left one
                if (view.getX() - offset > pointRange - AppUtils.dp2px(this, 18.0F)) {
                    view.setX(pointRange - AppUtils.dp2px(this, 18.0F));
                } else if (view.getX() - offset < leftPoint.getX() + minSelectWidth) {
                    // Setting x to its own value freezes the point instead of clamping it.
                    view.setX(view.getX());
                } else {
                    view.setX(view.getX() - offset);
                }
                // The right shadow covers from the point to the end, so its width is the distance
                // to the maximum x, which is 0 at the limit.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pointRange - (int) view.getX()
                        - AppUtils.dp2px(this, 18.0F), rightShadow.getHeight());
                params.addRule(11, 1);
                rightShadow.setLayoutParams(params);
                updateEditorTime();
                return true;
            }
        }
        if (view.getId() == com.shi.lingjue.R.id.l_point) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                leftDownX = event.getX();
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                movieRange = getSelectedRange();
                videoView.seekTo((int) (movieRange[0] * 1000.0F));
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                leftMoveX = event.getX();
                float offset = leftDownX - leftMoveX;
                // The left point stops at 0. Like the right one, it freezes when it would come
                // closer than minSelectWidth.
                if (view.getX() - offset < 0.0F) {
                    view.setX(0.0F);
                } else if (view.getX() - offset > rightPoint.getX() - minSelectWidth) {
                    view.setX(view.getX());
                } else {
                    view.setX(view.getX() - offset);
                }
                // The left shadow spans from the parent's left edge to the point, plus one pixel.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) view.getX() + 1,
                        leftShadow.getHeight());
                params.addRule(9, 1);
                leftShadow.setLayoutParams(params);
                updateEditorTime();
                return true;
            }
        }
        if (view.getId() == com.shi.lingjue.R.id.music_move) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                musicDownX = event.getX();
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                // The start is the track's whole seconds × window x / bar width, truncated: x 300
                // on a 900 px bar with a 180 s track gives 60 s. The end adds movieDuration.
                musicRange[0] = (int) (musicDuration / 1000 * view.getX() / musicProView.getWidth());
                musicRange[1] = musicRange[0] + movieDuration;
                // musicPlayer exists here because showMusicView creates it before the window gets
                // its listener.
                musicPlayer.seekTo((int) (musicRange[0] * 1000.0F));
                videoView.seekTo((int) (movieRange[0] * 1000.0F));
                handler.sendEmptyMessage(9);
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                musicMoveX = event.getX();
                float offset = musicDownX - musicMoveX;
                // Keeps the window inside musicProView, from 0 to the bar width minus the window
                // width.
                if (view.getX() - offset < 0.0F) {
                    view.setX(0.0F);
                } else if (view.getX() - offset > musicProView.getWidth() - musicMoveWidth) {
                    view.setX(musicProView.getWidth() - musicMoveWidth);
                } else {
                    view.setX(view.getX() - offset);
                }
                return true;
            }
        }
        // The handle moves between 15 dp and screen width minus 55 dp. In between, its offset from
        // 15 dp scrolls musicProgressView and sets musicRange.
        if (view.getId() == com.shi.lingjue.R.id.move) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                moveDownX = event.getX();
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                moveX = event.getX();
                float offset = moveDownX - moveX;
                // At either edge only the progress view is pinned, and musicRange keeps its last
                // value.
                if (view.getX() - offset < AppUtils.dp2px(this, 15.0F)) {
                    view.setX(AppUtils.dp2px(this, 15.0F));
                    musicProgressView.setScroll(0.0F, musicMoveWidth);
                } else if (view.getX() - offset > screenWidth - AppUtils.dp2px(this, 55.0F)) {
                    view.setX(screenWidth - AppUtils.dp2px(this, 55.0F));
                    musicProgressView.setScroll(musicProgressView.getWidth(), musicMoveWidth);
                } else {
                    view.setX(view.getX() - offset);
                    musicProgressView.setScroll(view.getX() - AppUtils.dp2px(this, 15.0F), musicMoveWidth);
                    // For example, a handle 300 px past 15 dp on a 900 px bar with a 180 s track
                    // gives a 60 s start.
                    musicRange[0] = (int) (musicDuration / 1000 * (view.getX() - AppUtils.dp2px(this, 15.0F))
                            / musicProgressView.getWidth());
                    if (distanceTime != 0.0F) {
                        musicRange[1] = musicRange[0] + distanceTime;
                    } else {
                        musicRange[1] = musicRange[0] + movieDuration;
                    }
                    // keep the music range inside the track
                    if (musicRange[1] > musicDuration / 1000) {
                        // Moves the slice back so it ends at the track end and keeps its length:
                        // track 180 s, start 170, span 30 gives 150..180.
                        musicRange[0] = musicDuration / 1000 - (musicRange[1] - musicRange[0]);
                        musicRange[1] = musicDuration / 1000;
                    }
                    startMusicTimeText.setText("" + (int) musicRange[0]);
                    overMusicTimeText.setText("" + (int) musicRange[1]);
                    musicPlayer.seekTo((int) (musicRange[0] * 1000.0F));
                    videoView.seekTo((int) (movieRange[0] * 1000.0F));
                    handler.sendEmptyMessage(9);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void initViews() {
        playLayout = (RelativeLayout) findViewById(com.shi.lingjue.R.id.rela_play);
        maskView = findViewById(com.shi.lingjue.R.id.mask);
        imageContainer = (LinearLayout) findViewById(com.shi.lingjue.R.id.img_content);
        editorTimeText = (TextView) findViewById(com.shi.lingjue.R.id.editor_time);
        horizontalScrollView = (HorizontalScrollView) findViewById(com.shi.lingjue.R.id.hsv);
        videoView = (FullScreenVideoView) findViewById(com.shi.lingjue.R.id.vv);
        rightShadow = findViewById(com.shi.lingjue.R.id.r_shadow);
        leftShadow = findViewById(com.shi.lingjue.R.id.l_shadow);
        rightPoint = findViewById(com.shi.lingjue.R.id.r_point);
        leftPoint = findViewById(com.shi.lingjue.R.id.l_point);
        playButton = (ImageView) findViewById(com.shi.lingjue.R.id.play);
        uploadButton = (ImageView) findViewById(com.shi.lingjue.R.id.upload);
        saveButton = (ImageView) findViewById(com.shi.lingjue.R.id.save);
        musicLayout = (RelativeLayout) findViewById(com.shi.lingjue.R.id.music);
        speedLayout = (RelativeLayout) findViewById(com.shi.lingjue.R.id.speed);
        editorLayout = (RelativeLayout) findViewById(com.shi.lingjue.R.id.editor);
        editViewLayout = (RelativeLayout) findViewById(com.shi.lingjue.R.id.edit_view);
        uploadViewLayout = (RelativeLayout) findViewById(com.shi.lingjue.R.id.upload_view);
        musicViewLayout = (RelativeLayout) findViewById(com.shi.lingjue.R.id.music_view);
        musicMoveView = findViewById(com.shi.lingjue.R.id.music_move);
        musicProView = findViewById(com.shi.lingjue.R.id.music_pro);
        moveHandle = (ImageView) findViewById(com.shi.lingjue.R.id.move);
        musicProgressView = (EditMusicProView) findViewById(com.shi.lingjue.R.id.emp);
        overMusicTimeText = (TextView) findViewById(com.shi.lingjue.R.id.over_music_time_tv);
        startMusicTimeText = (TextView) findViewById(com.shi.lingjue.R.id.start_music_time_tv);
        progressText = (TextView) findViewById(com.shi.lingjue.R.id.pro_tv);
    }

    /**
     * Inflates the items on the calling thread so that the worker can index them. Frame i is taken
     * at i × interval seconds, truncated to an int.
     */
    private void loadThumbnails(int count, final float interval) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int index = 0; index < count; index++) {
            View view = inflater.inflate(com.shi.lingjue.R.layout.v4_video_cut_item, imageContainer, false);
            imageContainer.addView(view);
        }
        // extract one frame per item in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker replaces the shared metadataRetriever that getVideoThumbnail reads,
                // and releases it when done.
                metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(moviePath);
                for (int index = 0; index < imageContainer.getChildCount(); index++) {
                    View childAt = imageContainer.getChildAt(index);
                    cutImageView = (ImageView) childAt.findViewById(com.shi.lingjue.R.id.imageView_cut_item);
                    thumbnail = getVideoThumbnail(moviePath, timelineWidth / 6,
                            AppUtils.dp2px(VideoEditorActivity2.this, 50.0F), (int) (index * interval));
                    // Copied into finals because cutImageView and thumbnail are overwritten on the
                    // next iteration before the posted Runnable runs.
                    final ImageView itemView = cutImageView;
                    final Bitmap frame = thumbnail;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            itemView.setImageBitmap(frame);
                        }
                    });
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns null for an empty or missing path, or when no frame is found. path is only checked;
     * the frame comes from the shared retriever already opened on moviePath.
     */
    public Bitmap getVideoThumbnail(String path, int width, int height, int second) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!new File(path).exists()) {
            return null;
        }
        // getFrameAtTime takes microseconds, hence second × 1000 × 1000.
        Bitmap frameAtTime = metadataRetriever.getFrameAtTime(second * 1000 * 1000, 2);
        if (frameAtTime == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(frameAtTime, width, height, true);
    }

    /**
     * -ss before -i seeks the input, and -t keeps length seconds. For example, start 15 and length
     * 30 keeps 15–45 s.
     */
    private void cutVideo(String path, int start, int length, String outputPath) {
        composing = true;
        String[] cmd = {"ffmpeg", "-ss", AppUtils.formatDuration(start), "-t", AppUtils.formatDuration(length), "-i", path,
                outputPath};
        this.outputPath = outputPath;
        maskView.setVisibility(View.VISIBLE);
        // The overlay stays up until ffmpegCallback hides it on failure or message 10 finishes.
        FFmpegCmd.exec(cmd, length * 1000000L, ffmpegCallback);
    }

    /**
     * Each input has its own -ss and -t pair, so the audio and video slices are trimmed
     * independently before FFmpeg writes them to outputPath.
     */
    private void composeVideo(String audioPath, int audioStart, int audioLength, String videoPath, int videoStart,
            int videoLength, String outputPath) {
        composing = true;
        String[] cmd = {"ffmpeg", "-ss", AppUtils.formatDuration(audioStart), "-t", AppUtils.formatDuration(audioLength),
                "-i", audioPath, "-ss", AppUtils.formatDuration(videoStart), "-t", AppUtils.formatDuration(videoLength), "-i",
                videoPath, outputPath};
        StringBuffer buffer = new StringBuffer();
        for (String part : cmd) {
            buffer.append(part);
            buffer.append(" ");
        }
        Log.d("VideoEditor", "sb=" + buffer.toString());
        this.outputPath = outputPath;
        maskView.setVisibility(View.VISIBLE);
        progressText.setText(getResources().getString(com.shi.lingjue.R.string.compose_videoing));
        // The expected job length passed to exec is the video length.
        FFmpegCmd.exec(cmd, videoLength * 1000000L, ffmpegCallback);
    }

    @Override
    public void onResult(String path) {
        musicPath = path;
        musicChanged = true;
        musicRange[0] = 0.0F;
        musicRange[1] = movieDuration;
        moveHandle.setX(AppUtils.dp2px(this, 15.0F));
        handler.sendEmptyMessage(11);
        Log.d("VideoEditor", "musicPath" + musicPath);
    }

    @Override
    public int getLayoutId() {
        return com.shi.lingjue.R.layout.app_video_editor2;
    }
}
