/*
 * Drives an update dialog that is already part of the activity layout, using
 * RingManager.softVersionData as its single source of version data. bind must run first to store
 * the activity and listener and find the window; show then fills the title and notes and registers
 * the click listeners. In normal mode the update button downloads the APK on Wi-Fi or reports
 * onNotWifi; in immediate mode it installs the file at apkPath. startDownload sets apkPath on a
 * worker thread and calls onApkReady when the file is already complete or once the download
 * finishes. apkPath is the state that links a normal-mode download to a later immediate-mode
 * install.
 */
package com.zenvivel.rings.linggan.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.zenvivel.rings.linggan.base.UpdateListener;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.analytics.events.UmengEvents;
import app.config2.RingManager;

import java.net.MalformedURLException;

public class UpdatePopup implements View.OnClickListener{

    /**
     * The mode values are static but not final and are compared with == against updateType.
     * Immediate mode shows the title tip and installs at once; normal mode downloads first.
     */
    public static int MODE_IMMEDIATE = 1;//立即更新

    public static int MODE_NORMAL = 2;

    private View updateWindow;
    private View titleTip;
    private Activity activity;

    private UpdateListener callback;

    /**
     * Set by show; any value other than the two modes makes the update button only log the
     * analytics event.
     */
    private int updateType;

    /**
     * Stays empty until show finds a version record, and is then used in the dialog title and in
     * the click analytics event.
     */
    String versionName= "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn:
                // A normal update downloads only on Wi-Fi and otherwise leaves the choice to the
                // listener. The window hides in both cases.
                if (updateType == MODE_NORMAL) {
                    if(new NetworkUtil().isWifi(UIApplication.instance)){
                        startDownload();
                    }else{
                        callback.onNotWifi();
                    }
                    updateWindow.setVisibility(View.GONE);
                }
                // This relies on startDownload having already set apkPath in this instance.
                if (updateType == MODE_IMMEDIATE) {
                    MiscUtils.installApk(apkPath, UIApplication.instance);
                }
                UmengEvents.clickVersionUpdate(versionName);
                break;
            case R.id.update_cancel:
                // A record with forceUpdate equal to 1 turns cancel into closing the whole
                // activity, so the app cannot be used without updating.
                if (RingManager.softVersionData.getRecord() != null && RingManager.softVersionData.getRecord().getForceUpdate() == 1) {
                    activity.finish();
                } else {
                    updateWindow.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Must be called before show or onClick, since both use updateWindow and activity.
     */
    public void bind(Activity mainActivity,UpdateListener mCallback) {
        activity= mainActivity;
        callback = mCallback;
        updateWindow = activity.findViewById(R.id.update_window);
        ImageView imageView = (ImageView) activity.findViewById(R.id.update_bg);
	    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.update_bg_image, imageView, UIApplication.getInstance().imageOptions);
    }


    /**
     * Everything runs on a new thread, so onApkReady may arrive off the main thread. Download
     * progress is ignored.
     */
    public void startDownload() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With no version record the thread ends without calling any listener method.
                if (RingManager.softVersionData.getRecord() == null) return;
                String downloadURL = RingManager.softVersionData.getRecord().getUrl();
                // The file name is the text after the last slash: a URL ending in /files/app.apk
                // gives app.apk. A URL with no slash gives the whole URL.
                String fileName = downloadURL.substring(downloadURL.lastIndexOf("/" ) + 1, downloadURL.length());
                ResumableDownloader downloader = new ResumableDownloader(RingManager.downloadDir + fileName, downloadURL);

                // apkPath is set before the download finishes, so it names the target file even
                // while that file is still incomplete.
                apkPath = RingManager.downloadDir + fileName;
                try {
                    // A file that is already fully downloaded is reported at once, without a new
                    // download.
                    if(downloader.isFinished()){
                        callback.onApkReady();
                    }else{
                        // Of the four listener methods, only onComplete acts.
                        downloader.setListener(new ResumableDownloader.DownloadListener() {
                            @Override
                            public void onPause2() {

                            }

                            @Override
                            public void onComplete() {
                                callback.onApkReady();
                            }

                            @Override
                            public void onProgress(long finish) {

                            }

                            @Override
                            public void onDownloadStart() {

                            }
                        });
                        downloader.startDownload();
                    }

                } catch (MalformedURLException e) {
                    // A malformed URL is only logged, so the listener is never told about the
                    // failure.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Can be called again to switch modes; the title, notes, button text and tip are all reset
     * from the current record.
     */
    public void show(int type) {
        updateType = type;
        updateWindow.setVisibility(View.VISIBLE);
        // The window's own click goes to the default case, so it does nothing when clicked.
        updateWindow.setOnClickListener(this);
        activity.findViewById(R.id.update_cancel).setOnClickListener(this);

        TextView title = (TextView) activity.findViewById(R.id.update_title);

        if (RingManager.softVersionData.getRecord() != null) {
            versionName = RingManager.softVersionData.getRecord().getTitle();
        }

        title.setText(activity.getResources().getString(R.string.update_title) + versionName);

        titleTip = activity.findViewById(R.id.update_title_tip);
        TextView updateInfo = (TextView) activity.findViewById(R.id.update_info);
        if (RingManager.softVersionData.getRecord() != null) {
            // The record's path field is shown as the body text of the update.
            updateInfo.setText(RingManager.softVersionData.getRecord().getPath());
        } else {
            updateInfo.setText("");
        }
        activity.findViewById(R.id.update_btn).setOnClickListener(this);

        TextView updateText = (TextView) activity.findViewById(R.id.update_text);

        // The title tip is visible only in immediate mode and invisible in normal mode.
        if (type == MODE_IMMEDIATE) {
            titleTip.setVisibility(View.VISIBLE);
            updateText.setText(activity.getResources().getString(R.string.common_update_immediately));
        }
        if (type == MODE_NORMAL) {
            titleTip.setVisibility(View.INVISIBLE);
            updateText.setText(activity.getResources().getString(R.string.common_update));
        }
    }
    protected String apkPath;
}
