/*
 * Lists the MP4 videos found on local storage, sends a picked video to the editor, and then
 * collects a title and starts its upload. startScan walks a few fixed folders on a background
 * thread into videoFiles, while a 200 ms poll on the handler waits for scanFinished and then fills
 * the list through MSG_SCAN_DONE. Work from other threads or the adapter reaches the UI only as
 * handler messages. The chosen file travels through the static RingManager.appDataDir:
 * MSG_OPEN_EDITOR clears it, onResume turns a non-null value into the upload form, and startUpload
 * reads it before exitPage clears it again.
 */
package com.zenvivel.rings.linggan.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.MediaInfoReader;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.shi.lingjue.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.ring.adapter.LocalFileAdapter;
import app.config2.RingManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * 本地上传视频
 */
public class UploadFromLocalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes read by messageCallback; MSG_OPEN_EDITOR and MSG_SHOW_UPLOAD_FORM are public
     * so other classes can post them to handler.
     */
    private static final int MSG_SCAN_DONE = 2;
    private final int MSG_PREVIEW_THUMB = 7733;
    public static final int MSG_OPEN_EDITOR = 4;
    // 显示视频上传表单
    public static final int MSG_SHOW_UPLOAD_FORM = 9988;
    // 文件大小上限
    private final int maxFileSize = 100 * 1024 * 1024;
    /**
     * Runs on the thread that built handler, which is the thread creating the activity, so list,
     * image and text updates happen there. Handled codes return false, so Handler's own
     * handleMessage also runs; unknown codes return true and stop there.
     */
    @SuppressWarnings("deprecation")
    private Handler.Callback messageCallback = new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // May arrive twice, once from the scan thread and once from pollRunnable; the
                // first builds and attaches the adapter, and later ones only hand the list over
                // again.
                case MSG_SCAN_DONE:
                    if (adapter != null) {
                        adapter.setFiles(videoFiles);
                    } else {
                        adapter = new LocalFileAdapter();
                        adapter.setup(UploadFromLocalActivity.this, videoFiles);
                        listView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                    break;
                // The array layout is path, ImageView, duration text, TextView, exactly as
                // sendPreviewMessage fills it; either view may be null and is then skipped.
                case MSG_PREVIEW_THUMB:
                    Object[] objs = (Object[]) msg.obj;
                    // 视频缩图
                    String filePath = (String) objs[0];
                    ImageView imageView = (ImageView) objs[1];
                    if (imageView != null)
                        ImageLoader.getInstance().displayImage("file://" + filePath, imageView,
                                UIApplication.instance.imageOptions);
                    // 视频时长
                    String durationStr = (String) objs[2];
                    TextView textView = (TextView) objs[3];
                    if (textView != null)
                        textView.setText(durationStr);

                    break;
                // msg.obj must be a File or null; a null or missing file only shows a toast.
                case MSG_OPEN_EDITOR:
                    Log.d("bobowa", "check!!!" + String.valueOf(adapter));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    File file = (File) msg.obj;
                    if (file != null && file.exists()) {
                        // Cleared so a value left by an earlier pick cannot bring up the upload
                        // form before the editor has set a new one.
                        RingManager.appDataDir = null;
                        Intent intent = new Intent(UploadFromLocalActivity.this,
                                VideoEditorActivity2.class);
                        intent.putExtra("movie_path", file.getAbsolutePath());
                        intent.putExtra("from", 0);
                        UploadFromLocalActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(
                                UploadFromLocalActivity.this,
                                UploadFromLocalActivity.this.getResources().getString(
                                        R.string.no_file_tips), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // The form opens only when the shared path is set and still exists on disk;
                // otherwise the message is dropped.
                case MSG_SHOW_UPLOAD_FORM:
                    // 路径无效
                    if (RingManager.appDataDir == null
                            || !new File(RingManager.appDataDir).exists())
                        break;
                    showUploadForm();
                    break;
                default:
                    return true;
            }
            return false;
        }
    };
    /**
     * Created during construction, so it is bound to the creating thread's looper; the scan thread
     * and sendPreviewMessage post here instead of touching views.
     */
    public Handler handler = new Handler(messageCallback);
    /**
     * Reposts itself every 200 ms until scanFinished is set.
     */
    private Runnable pollRunnable;
    private ListView listView;
    private LocalFileAdapter adapter;
    private View returnButton;
    // 扫描提示
    private View tipsView;
    // 用户上传信息填写表单
    private View formView;
    private TextView licenseLink;
    private View licenseCheckView;
    private View noWifiTipsView;
    private InputMethodManager inputMethodManager;
    /**
     * Formats a duration in milliseconds as minutes and seconds; UTC keeps the local offset out,
     * so 75000 ms gives "01:15".
     */
    private SimpleDateFormat durationFormat;
    private EditText titleEdit;
    /**
     * Filled by scanDirectory on the scan thread and sorted there; exitPage sets it to null.
     */
    private List<File> videoFiles = new LinkedList<File>();
    /**
     * Starts true, so the license counts as accepted until the check box is toggled off.
     */
    private boolean licenseChecked = true;
    private View headerView;
    private View loadingView;
    /**
     * Set in onDestroy; scanDirectory tests it on every call, so a running scan stops descending
     * once the page is gone.
     */
    private boolean destroyed = false;
    private boolean scanFinished = false;

    /**
     * 退出界面
     */
    private void exitPage() {
        // Clearing the shared path keeps a later screen from treating this pick as pending.
        RingManager.appDataDir = null;
        videoFiles.clear();
        videoFiles = null;
        // Drops pending poll, preview and scan-done messages so none run after finish.
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    /**
     * 显示上传表单
     */
    private void showUploadForm() {
        // Only one upload at a time: while the application flags one in progress, the form stays
        // hidden and a toast is shown.
        if (UIApplication.instance.uploading) {
            Toast.makeText(this, getResources().getText(R.string.has_uploaded), Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            formView.setVisibility(View.VISIBLE);
            titleEdit.setFocusable(true);
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.requestFocus();
            // Toggles the soft keyboard so the title field, which has just taken focus, can be
            // typed into.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示网络提示
     */
    private void showNoWifiTips() {
        noWifiTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * 开始上传
     */
    private void startUpload() {
        // Checks run in order: license accepted, title not empty, title not all digits, shared
        // file exists; the first failure shows its toast and returns before anything is uploaded.
        if (!licenseChecked) {
            Toast.makeText(this, getResources().getText(R.string.no_check_license),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NumberFormatUtil.isNotEmpty(titleEdit.getText().toString())) {
            Toast.makeText(this, getResources().getText(R.string.no_title_tips),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 标题不能是纯数字
        if (MiscUtils.isDigits(titleEdit.getText().toString())) {
            Toast.makeText(this, getResources().getText(R.string.title_all_number),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        File file = new File(RingManager.appDataDir);
        if (!file.exists()) {
            Toast.makeText(this, getResources().getText(R.string.no_file_tips),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The upload is handed to the application object together with the logged-in user name;
        // this page only starts it.
        UIApplication.instance.uploadFile(file, titleEdit.getText().toString(),
                RingManager.loginUser.getUserName());
        Toast.makeText(this, getResources().getText(R.string.start_upload), Toast.LENGTH_SHORT)
                .show();
        // The event map holds the file name, its size in bytes as text, the title and the author,
        // and is recorded only if the file still exists.
        HashMap<String, String> map = new HashMap<String, String>();
        if (file.exists()) {
            map.put("上传视频文件名称", file.getName());
            map.put("上传视频尺寸", file.length() + "");
            map.put("上传视频名称", titleEdit.getText().toString());
            map.put("上传视频作者", RingManager.loginUser.getUserName());
            UIApplication.instance.recordEvent("1022", map);
        }
        formView.setVisibility(View.INVISIBLE);
        titleEdit.setText("");
        // Leaves the page right after starting, which also clears appDataDir so the form is not
        // shown again.
        exitPage();
    }

    /**
     * 扫描本地文件
     */

    private void startScan(final UploadFromLocalActivity activity) {
        // The scan thread reaches the activity only through this weak reference.
        final WeakReference<UploadFromLocalActivity> activityRef = new WeakReference<UploadFromLocalActivity>(
                activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadFromLocalActivity act = activityRef.get();
                try {
                    long startTime1 = System.currentTimeMillis();
                    // Three roots are scanned in order into the same list; a root that is missing
                    // or cannot be listed adds nothing, and scanDirectory skips files already in
                    // the list.
                    act.scanDirectory(Environment.getExternalStorageDirectory()
                            .getPath() + "/DCIM");
                    Log.d("bobowa", "time111=" + (System.currentTimeMillis() - startTime1));

                    long startTime2 = System.currentTimeMillis();
                    act.scanDirectory("/storage/DCIM");
                    Log.d("bobowa", "time222=" + (System.currentTimeMillis() - startTime2));

                    long startTime3 = System.currentTimeMillis();
                    act.scanDirectory(Environment.getExternalStorageDirectory()
                            .getPath() + "/tencent/MicroMsg/WeiXin/");
                    Log.d("bobowa", "time333=" + (System.currentTimeMillis() - startTime3));

                    long startTime4 = System.currentTimeMillis();
                    // NewestFirstComparator returns 0 for equal timestamps. Any exception from the sort is
                    // swallowed by the catch below.
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    // exitPage may have set the list to null while the scan ran, so sorting is
                    // skipped then.
                    if (act.videoFiles != null)
                        Collections.sort(act.videoFiles, new NewestFirstComparator());
                    Log.d("bobowa", "time4444=" + (System.currentTimeMillis() - startTime4));
                } catch (Exception e) {
                }
                // Set after the catch, so pollRunnable also ends when a scan step throws.
                act.scanFinished = true;

                handler.sendEmptyMessage(MSG_SCAN_DONE);
            }
        }).start();
    }

    @Override
    public void initListeners() {
        formView.setOnClickListener(this);
        licenseLink.setOnClickListener(this);
        noWifiTipsView.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        this.findViewById(R.id.form_cancel).setOnClickListener(this);
        this.findViewById(R.id.form_upload).setOnClickListener(this);
        this.findViewById(R.id.no_wifi_cancel).setOnClickListener(this);
        this.findViewById(R.id.no_wifi_confirm).setOnClickListener(this);
        this.findViewById(R.id.license_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_bg:
                exitPage();
                break;
            case R.id.form_cancel:
                formView.setVisibility(View.INVISIBLE);
                inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                titleEdit.setText("");
                RingManager.appDataDir = null;
                break;
            case R.id.form_upload:
                // With no connection the upload stops at a toast; on a mobile connection the
                // no-WiFi prompt is shown and the upload waits for its confirm button.
                if (!new NetworkUtil().isNetworkConnected(this)) {
                    Toast.makeText(this, getResources().getText(R.string.upload_no_connect),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (new NetworkUtil().isMobile(this)) {
                    showNoWifiTips();
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                startUpload();
                break;
            case R.id.upload_license:
                Intent intent = new Intent(this, LicenseActivity.class);
                intent.putExtra("license_path", "file:///android_asset/upload.htm");
                startActivity(intent);
                break;
            case R.id.no_wifi_cancel:
                noWifiTipsView.setVisibility(View.INVISIBLE);
                formView.setVisibility(View.INVISIBLE);
                break;
            case R.id.no_wifi_confirm:
                // Confirming on mobile data clears the application's no-WiFi flag and starts the
                // upload without asking again.
                UIApplication.instance.notifyOnNoWifi = false;
                startUpload();
                noWifiTipsView.setVisibility(View.INVISIBLE);
                break;

            case R.id.license_check:
                // Each tap flips the accepted state and shows or hides the check mark to match.
                licenseChecked = !licenseChecked;
                if (licenseChecked) {
                    licenseCheckView.setVisibility(View.VISIBLE);
                } else {
                    licenseCheckView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        headerView = LayoutInflater.from(this).inflate(R.layout.rank_header, null);
        listView.addHeaderView(headerView);
        // One full turn around the view's centre per second, repeated without end at constant
        // speed, until MSG_SCAN_DONE clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rotateAnimation);
        licenseLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        licenseLink.getPaint().setAntiAlias(true);
        durationFormat = new SimpleDateFormat("mm:ss");
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 开始扫描，并轮询扫描是否完成
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Once scanFinished is seen, the poll sends MSG_SCAN_DONE and stops reposting.
                if (!scanFinished) {
                    handler.postDelayed(pollRunnable, 200);
                } else
                    handler.sendEmptyMessage(MSG_SCAN_DONE);
            }
        };
        startScan(this);
        // The scan starts before the first poll is queued.
        handler.post(pollRunnable);
        // A movie handed over by the preview's upload button goes to the editor like a picked row.
        if (getIntent().getStringExtra("check_upload_name") != null)
            handler.obtainMessage(MSG_OPEN_EDITOR, new File(getIntent().getStringExtra("check_upload_name"))).sendToTarget();
    }

    @Override
    protected void onDestroy() {
        // Set before clearing messages so a scan still running stops at its next scanDirectory
        // call.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same cleanup as the return button rather than the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so onResume sees it true only if something set it after this
        // page was last paused.
        RingManager.isNewVersion = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        tipsView.setVisibility(View.GONE);
        // When the flag is set, the list is emptied and a new scan starts; scanFinished is reset
        // first so the results are not treated as done too early.
        if (RingManager.isNewVersion) {
            scanFinished = false;
            videoFiles.clear();
            startScan(this);
        }
        // A non-null shared path on return, as left by the editor, leads to the upload form.
        if (RingManager.appDataDir != null)
            handler.sendEmptyMessage(MSG_SHOW_UPLOAD_FORM);
    }

    @Override
    public void initViews() {
        returnButton = findViewById(R.id.return_bg);
        listView = (ListView) this.findViewById(R.id.list_view);
        loadingView = findViewById(R.id.preview_wait_ani);
        titleEdit = (EditText) this.findViewById(R.id.form_title);
        noWifiTipsView = findViewById(R.id.no_wifi_tips);
        licenseLink = (TextView) this.findViewById(R.id.upload_license);
        licenseCheckView = this.findViewById(R.id.check01);
        tipsView = findViewById(R.id.tips);
        formView = this.findViewById(R.id.form);

    }

    /**
     * Walks the directory tree depth first and appends every MP4 of at most maxFileSize (100 *
     * 1024 * 1024 = 104857600 bytes) that is not already listed. Subfolders whose names start with
     * a dot are not entered.
     */
    protected void scanDirectory(String filePath) {
        if (destroyed) {
            return;
        }
        File f = new File(filePath);
        // listFiles is called twice here and again in the loop.
        if (f.exists() && f.isDirectory() && f.listFiles() != null) {
            for (File file : f.listFiles()) {
                if (file.isFile() && MediaInfoReader.getInstance().isMp4(file)
                        && file.length() <= maxFileSize) {
                    // contains compares File objects by path, so overlapping roots add a file only
                    // once.
                    if (!videoFiles.contains(file))
                        videoFiles.add(file);
                }
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    scanDirectory(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Reads the thumbnail path and the playing time of one file, then posts both with the target
     * views as MSG_PREVIEW_THUMB, so the views are set on the handler's thread. This method does
     * not switch threads itself.
     */
    public void sendPreviewMessage(File file, ImageView imageView, TextView textView) {
        Message msg = new Message();
        String durationStr = null;
        String videoPath = MiscUtils.getVideoThumbnail(file.getAbsolutePath());
        // The player is used only to prepare the file and read its duration, and it is released in
        // finally on success or failure.
        MediaPlayer mediaPlayer = new MediaPlayer();
        long duration = 0;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            Log.d("bobowa", "IOException" + e);
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        // If preparing throws an IOException, duration stays 0 and the text becomes "00:00".
        Date tmpDate = new Date(duration);
        durationStr = durationFormat.format(tmpDate);
        msg.obj = new Object[]{
                videoPath, imageView, durationStr, textView
        };
        msg.what = MSG_PREVIEW_THUMB;
        handler.sendMessage(msg);
    }

    /**
     * Orders files newest first. Equal timestamps give 0; a null file gives 1.
     */
    private static class NewestFirstComparator implements Comparator<File> {
        @Override
        public int compare(File leftFile, File rightFile) {
            // Older files sort after newer ones because a larger lastModified returns -1.
            if (leftFile != null && rightFile != null
                    && leftFile.lastModified() > rightFile.lastModified()) {
                return -1;
            } else if (leftFile != null && rightFile != null
                    && leftFile.lastModified() == rightFile.lastModified()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The layout that holds every view found in initViews.
        return R.layout.app_upload_from_local;
    }

}
