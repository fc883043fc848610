/*
 * Lets the user choose a background track. On create, a worker thread loads a recommended list;
 * searches load keyword results the same way. Both are parsed from JSON and handed to the
 * main-thread handler, which rebinds the list adapter. startDownload (public, and also called
 * again by onResume) reuses a cached file when its length matches the item's key, or else fetches
 * it with ResumableDownloader. Completion arrives as MSG_DOWNLOAD_OK, which fills the player panel
 * and starts MediaPlayer. "Use" checks camera permissions and then queues MSG_USE_SONG, which
 * hands audioPath on according to RingManager.tabIndex. audioPath, currentSong,
 * pendingDownloadPosition and downloading are shared between the worker threads, the listener and
 * the handler.
 */
package com.zenvivel.rings.linggan.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionConfig;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.util.JsonHelper;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.faceunity.fulivedemo.FUDualInputToTextureExampleActivity2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.analytics.events.UmengEvents;
import app.config2.RingManager;
import app.model.ServerApi;
import app.model.data.LabeledItem;
import app.ring.adapter.MusicGridAdapter;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes dispatched by handlerCallback.
     */
    public final int MSG_RECOMMEND_LOADED = 0;
    public final int MSG_SEARCH_LOADED = 1;
    private final int STATE_NONE = 0;
    private final int STATE_READY = 1;
    private final int MSG_USE_SONG = 2;
    private final int MSG_PLACEHOLDER = 3;
    private final int MSG_PROGRESS_TICK = 4;
    private final int MSG_DOWNLOAD_OK = 5;
    /**
     * Filled once by the start-up fetch, on the handler's thread. MSG_RECOMMEND_LOADED rebinds the
     * adapter to this list.
     */
    private List<LabeledItem> recommendSongs = new LinkedList<>();
    private List<LabeledItem> searchResults = new LinkedList<>();
    private EditText searchInput;
    private View clearButton;
    private ListView listView;
    private MusicGridAdapter adapter;
    private String keyword;
    private ResumableDownloader downloader;
    /**
     * Expected size, parsed from the item's key as a float and truncated to long. downloadProgress
     * holds the byte count last reported by the download listener.
     */
    public long fileSize = 0;
    public long downloadProgress = 0;
    private ProgressBar progressBar;
    private TextView singerText, nameText,timeText;
    private MediaPlayer mediaPlayer;
    /**
     * Track length in ms, used as the divisor for the percentage in progressUpdater; a zero value
     * skips the update.
     */
    private int duration;
    private RelativeLayout soundView;
    private RelativeLayout soundClose;
    private ImageView coverImage;
    private ImageView playIcon;
    private Button useButton;
    private LabeledItem currentSong;
    private String audioPath;
    /**
     * Set by the listener's onDownloadStart, cleared by onPause2 and by MSG_DOWNLOAD_OK. It gates
     * the list refresh on MSG_PROGRESS_TICK.
     */
    public boolean downloading = false;
    private PermissionHelper permissionHelper;
    /**
     * -1 means no download is in flight; any other value is the list position passed to
     * startDownload. onPause uses it to decide whether to restart the download on resume.
     */
    private int pendingDownloadPosition = -1;
    private boolean downloadPaused = false;

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists; otherwise it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive() && this.getCurrentFocus()!=null){
            if (this.getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Runs on the thread that created the handler. Worker threads reach the UI only by posting
     * here.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECOMMEND_LOADED:
                    // The adapter is set up again with the chosen list and reattached, which is
                    // how the list switches between recommended and search results.
                    adapter.setup(MusicSelectActivity.this, recommendSongs);
                    listView.setAdapter(adapter);
                    break;
                case MSG_SEARCH_LOADED:
                    adapter.setup(MusicSelectActivity.this, searchResults);
                    listView.setAdapter(adapter);
                    hideKeyboard();

                    break;
                // tabIndex 0 opens the camera screen with the track as "BGM", and 1 passes it to
                // RingManager.notifySearchResult. Any other value leaves this screen open.
                case MSG_USE_SONG:

                    if (RingManager.tabIndex == 0) {
                        Intent intent = new Intent(MusicSelectActivity.this, FUDualInputToTextureExampleActivity2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("BGM", audioPath);
                        startActivity(intent);
                        finish();
                    }

                    if (RingManager.tabIndex == 1 ) {
                        RingManager.notifySearchResult(audioPath);
                        finish();
                    }

                    break;
                case MSG_PLACEHOLDER:
                    break;
                case MSG_PROGRESS_TICK:
                    // Ticks that arrive after onPause2 or after completion are ignored, so the
                    // list stops refreshing once downloading is false.
                    if (downloading) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_DOWNLOAD_OK:
                    Log.d("devlog", "DOWNLOAD_OK");
                    // Resetting both positions to -1 marks the download as finished, so a later
                    // onPause does not set downloadPaused and onResume does not restart it.
                    adapter.downloadingPosition = -1;
                    pendingDownloadPosition = -1;
                    downloading = false;
                    adapter.notifyDataSetChanged();
                    playSong();
                    break;
            }
            return false;
        }
    };
    private Handler handler = new Handler(handlerCallback);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For each denied RECORD_AUDIO or CAMERA result where shouldShowRequestPermissionRationale
        // returns false, it shows a toast and opens the vendor settings page. If both are denied
        // that way, the settings page is opened twice.
        if (requestCode == PermissionHelper.requestCode) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("devlog", "grantResults.length=" + grantResults.length);
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//这里是取反，拒绝后
                        Log.d("devlog", "拒绝");
                        String sss = permissions[i];//拿到的是权限名称
                        Log.d("devlog", " sss=====" + sss);
                        if (sss.equals(Manifest.permission.RECORD_AUDIO)) {//然后跟我们的权限名称比较是否一样
                            //返回值false,勾选了不在询问
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                                Log.d("devlog", "跳转 通话设置");
                                ToastUtil.show(this, "设置中开启 " + "录音");
                                openPermissionSettings();
                            }
                        }
                        if (sss.equals(Manifest.permission.CAMERA)) {//然后跟我们的权限名称比较是否一样
                            //返回值false,勾选了不在询问
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                                Log.d("devlog", "跳转 联系人设置");
                                ToastUtil.show(this, "设置中开启 " + "照相");
                                openPermissionSettings();
                            }
                        }
                    } else {
                        String s = permissions[i];
                        Log.d("devlog", "成功");
                    }
                    Log.d("devlog", "短信   回调shoulde==" + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS));
                }
            }
        }
    }

    private void openPermissionSettings() {
        //跳转到权限管家
        String romName = RomDetector.detectRomName();
        Map<String, String> activity = PermissionConfig.getSettingsActivities();
        if (romName.equals("xiaomi")) {
            PermissionUtil.openVendorSettings(activity.get("xiaomi_background"), this);
        } else if (romName.equals("vivo")) {
            PermissionUtil.openVendorSettings(activity.get("vivo_background"), this);
        } else if (romName.equals("oppo")) {
            // no settings page is opened on oppo

        } else if (romName.equals("huawei")) {
            //跳转到权限管家的 短信设置 权限
            PermissionUtil.openVendorSettings(activity.get("huawei_sms"), this);

        }
    }

    /**
     * prepare() is synchronous and runs on the calling thread. The completion listener releases
     * the player and nulls it, so the next tap on the sound view comes back through the first
     * branch. On an IOException the player is released and nulled, so the progress updater
     * posted next ends at once.
     */
    private void startPlayback() {

        // A new player gets the completion listener. A reused player keeps the listener it was
        // given when it was first created.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                duration = mediaPlayer.getDuration();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        playIcon.setImageResource(R.drawable.v4_icon_play);
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else {
            try {
                // reset returns the existing player to its idle state so a new data source can be
                // set on it.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                duration = mediaPlayer.getDuration();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        // Posted whether or not preparation succeeded. If the player was nulled, the first run
        // sets the bar to 100 and does not repost.
        handler.post(progressUpdater);
    }

    /**
     * Shows progress as a percentage: a position of 45000 ms in a 180000 ms track gives 4500000 /
     * 180000 = 25. It reposts every second while a player exists. Once the completion listener
     * nulls the player, the next run fills the bar to 100 and the loop ends.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (duration != 0) {
                    progressBar.setProgress((mediaPlayer.getCurrentPosition() * 100) / duration);
                }
                handler.postDelayed(progressUpdater, 1000);
            } else {
                progressBar.setProgress(100);
            }
        }
    };

    /**
     * Hides the close control, releases any player and removes the updater, so the next tap on the
     * sound view starts playback again through startPlayback.
     */
    private void stopPlayback() {
        soundClose.setVisibility(View.INVISIBLE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Results are fetched on a worker thread and copied into the list on the handler's thread.
     * MSG_SEARCH_LOADED is always sent, even for a null response or a JSON error, so the list
     * shows whatever was parsed up to that point. Entries are read only when "r" is 1.
     */
    private void searchSongs() {
        // Cleared at once and again in the posted runnable before the new results are added, so
        // overlapping searches never concatenate; whichever worker posts last decides the list.
        searchResults.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LabeledItem> found = new LinkedList<>();
                // A null response skips parsing, and an empty list is still posted.
                JSONObject t = ServerApi.getInstance().getBgmMusicByKey(keyword);
                try {
                    if (t != null) {
                        int r = t.getInt("r");
                        if (r == 1) {
                            // Keys "a" to "i" of each entry are copied into a LabeledItem in
                            // order; a missing key throws and ends the loop, keeping the entries
                            // already added.
                            JSONArray array = (JSONArray) t.get("d");
                            for (int i = 0; i < array.length(); i++) {
                                LabeledItem item = new LabeledItem();
                                JSONObject j = (JSONObject) array.get(i);
                                item.setLabel(j.getString("a"));
                                item.setPath(j.getString("b"));
                                item.setOwner(j.getString("c"));
                                item.setNote(j.getString("d"));
                                item.setSign(j.getString("e"));
                                item.setTag(j.getString("f"));
                                item.setKey(j.getString("g"));
                                item.setValue(j.getString("h"));
                                item.setExtra(j.getString("i"));
                                found.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchResults.clear();
                        searchResults.addAll(found);
                        handler.sendEmptyMessage(MSG_SEARCH_LOADED);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Fetches the recommended list as a raw string; JsonHelper turns it into a JSONObject, and
        // a null result skips parsing. Only a response whose "r" field is 1 has its "d" entries
        // read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LabeledItem> found = new LinkedList<>();
                String result = ServerApi.getInstance().getTempBgmMusic();
                JsonHelper helper = new JsonHelper(result);
                JSONObject jsonObject = helper.toJSONObject();
                if (jsonObject != null) {
                    try {
                        int r = jsonObject.getInt("r");
                        if (r == 1) {
                            JSONArray array = (JSONArray) jsonObject.get("d");
                            for (int i = 0; i < array.length(); i++) {
                                LabeledItem item = new LabeledItem();
                                JSONObject j = (JSONObject) array.get(i);
                                item.setLabel(j.getString("a"));
                                item.setPath(j.getString("b"));
                                item.setOwner(j.getString("c"));
                                item.setNote(j.getString("d"));
                                item.setSign(j.getString("e"));
                                item.setTag(j.getString("f"));
                                item.setKey(j.getString("g"));
                                item.setValue(j.getString("h"));
                                item.setExtra(j.getString("i"));
                                found.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recommendSongs.addAll(found);
                        handler.sendEmptyMessage(MSG_RECOMMEND_LOADED);
                    }
                });
            }
        }).start();
        // The worker's results reach the list only through a runnable posted to the main-thread
        // handler, and that runnable cannot run until onCreate returns, so adapter is set by then.
        adapter = new MusicGridAdapter();
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_music_select;
    }

    @Override
    public void initViews() {
        clearButton = findViewById(R.id.search_clear);
        searchInput = (EditText) findViewById(R.id.search_keywords);
        listView = (ListView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.pro);
        singerText = (TextView) findViewById(R.id.tv_singer);
        nameText = (TextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        soundView = (RelativeLayout) findViewById(R.id.sound_view);
        soundClose = (RelativeLayout) findViewById(R.id.sound_close);
        coverImage = (ImageView) findViewById(R.id.sound_img);
        playIcon = (ImageView) findViewById(R.id.sound_play);
        useButton = (Button) findViewById(R.id.use);
    }

    @Override
    public void initListeners() {

        soundClose.setOnClickListener(this);
        useButton.setOnClickListener(this);
        soundView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        findViewById(R.id.search_area).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        searchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on the IME send action or on an Enter key-down event. Empty input shows
                // a toast instead of searching, and in both cases the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (v.getText().length() == 0) {
                        Toast.makeText(MusicSelectActivity.this, R.string.no_keywords_tips,
                                Toast.LENGTH_LONG).show();
                    } else {
                        HashMap<String, String> searchArgs = new HashMap<>();
                        searchArgs.put("搜索大家在搜内容", searchInput.getText().toString());
                        // keyword must be set before searchSongs, because the worker thread reads
                        // the field.
                        keyword = searchInput.getText().toString();
                        searchSongs();
                    }
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field hides the clear button and rebinds the recommended list;
                // searchResults is left as it was.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(MSG_RECOMMEND_LOADED);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_area:
                String searchTxt = searchInput.getText().toString();
                // An empty field is ignored here without the toast the editor action shows.
                if (!"".equals(searchTxt)) {
                    keyword = searchTxt;
                    // 提交搜索请求
                    searchSongs();
                }
                break;
            case R.id.search_clear:
                searchInput.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(MSG_RECOMMEND_LOADED);
                break;
            case R.id.sound_close:
                stopPlayback();
                break;
            case R.id.sound_view:
                // 听音乐
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        playIcon.setImageResource(R.drawable.v4_icon_play);
                        mediaPlayer.pause();
                    } else {
                        playIcon.setImageResource(R.drawable.v4_icon_pause);
                        mediaPlayer.start();
                    }

                } else {
                    startPlayback();
                }

                break;
            case R.id.use:

                // 使用此音乐
                if (!permissionHelper.checkCameraPermissions()) {
                    permissionHelper.requestMissingPermissions();
                    return;
                }
                // MSG_USE_SONG is only queued, so the player stop and release below run before the
                // handler hands audioPath on.
                handler.sendEmptyMessage(MSG_USE_SONG);

                if (null!=currentSong){
                    UmengEvents.clickUseShoot("" + currentSong.getLabel());
                }
                soundClose.setVisibility(View.INVISIBLE);
                handler.removeCallbacks(progressUpdater);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;

                }
                break;
            default:
                break;
        }
    }

    /**
     * Pausing the downloader also drops every pending message, including a queued MSG_DOWNLOAD_OK
     * or MSG_USE_SONG. onResume restarts a paused download.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (downloader != null) {
            downloader.pause();
            // downloadPaused is true only when pendingDownloadPosition shows a download still in
            // flight.
            downloadPaused = pendingDownloadPosition != -1;
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playIcon.setImageResource(R.drawable.v4_icon_play);
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts with the stored audioPath, currentSong and position. startDownload checks the
        // file at audioPath again and deletes it when its length does not match the item's key.
        if (downloadPaused) {
            downloadPaused = false;
            startDownload(audioPath, currentSong, pendingDownloadPosition);
        }
        // Any existing player is started again, including one the user had paused by hand before
        // leaving.
        if (mediaPlayer!= null) {
            mediaPlayer.start();
            playIcon.setImageResource(R.drawable.v4_icon_pause);
            handler.post(progressUpdater);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued messages and the progress updater, then stops and releases any player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    /**
     * Expects currentSong and audioPath to be set, as startDownload does. The item's sign is
     * loaded as the cover image, its value as the seconds label, its owner as the singer and its
     * path as the name.
     */
    public void playSong() {

        Log.d("devlog", "sound() ");

        soundClose.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(currentSong.getSign(), coverImage, UIApplication.instance.imageOptions);
        playIcon.setImageResource(R.drawable.v4_icon_pause);
        timeText.setText(currentSong.getValue() + getResources().getString(R.string.sec));
        singerText.setText(currentSong.getOwner());
        nameText.setText(currentSong.getPath());
        // The secondary bar is set to 100, matching the 0 to 100 scale that progressUpdater uses.
        progressBar.setSecondaryProgress(100);
        startPlayback();
    }

    /**
     * The callbacks only set fields or queue handler messages; all UI work happens in
     * handlerCallback.
     */
    ResumableDownloader.DownloadListener downloadListener = new ResumableDownloader.DownloadListener() {
        @Override
        public void onProgress(long downloaded) {
            downloadProgress = downloaded;
            handler.sendEmptyMessage(MSG_PROGRESS_TICK);
        }

        @Override
        public void onComplete() {
            handler.sendEmptyMessage(MSG_DOWNLOAD_OK);
        }

        @Override
        public void onDownloadStart() {
            downloading = true;
        }

        @Override
        public void onPause2() {
            downloading = false;
        }
    };

    /**
     * The path, item and position are stored in fields first, so MSG_DOWNLOAD_OK, playSong and
     * onResume can see them.
     */
    public void startDownload(String path, LabeledItem item, final int position) {
        Log.d("devlog", "download");
        final LabeledItem currentSong = item;
        final String audioPath = path;
        MusicSelectActivity.this.audioPath = audioPath;
        MusicSelectActivity.this.currentSong = currentSong;
        pendingDownloadPosition = position;

        // The item's key holds the expected byte length. For example, a key of "524288" and a file
        // of 524288 bytes send MSG_DOWNLOAD_OK at once with no network access; a file of any other
        // length is deleted and downloaded again.
        if (new File(path).exists()) {
            if (new File(path).length() == Integer.parseInt(item.getKey())) {
                handler.sendEmptyMessage(MSG_DOWNLOAD_OK);
                return;
            } else {
                new File(path).delete();
            }

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 开始下载
                if (!new File(RingManager.musicDownloadDir).exists()) {
                    // The download directory is created on the worker thread if it does not exist
                    // yet.
                    new File(RingManager.musicDownloadDir).mkdirs();
                }
                String path = audioPath;
                if (path != null) {
                    // The downloader receives the local path and the item's tag, and the listener
                    // is attached before the download starts.
                    downloader = new ResumableDownloader(path, currentSong.getTag());
                    fileSize = (long) (Float.parseFloat(currentSong.getKey()));
                    downloader.setListener(downloadListener);
                    try {
                        // The adapter's downloadingPosition is set before the download starts;
                        // MSG_DOWNLOAD_OK resets it to -1.
                        adapter.downloadingPosition = position;
                        downloader.startDownload();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


}
