/*
 * Startup runs in onCreate. It stores the static instance, initialises both RingManager classes
 * with this context, configures ImageLoader and four shared display option sets, then creates the
 * WXAPI. The class also tracks one chunked upload at a time. uploadFile builds a ChunkedUploader
 * and starts it on a new thread. The uploader's callbacks update the uploading flag and notify
 * every registered UploadListener. A finished upload is also registered with ServerApi and, on
 * success, saved as a local DIY VideoInfo.
 */
package com.zenvivel.rings.linggan.global;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.util.MiscUtils;

import app.analytics.events.UmengEvents;
import app.config2.RingManager;
import app.model.ServerApi;
import app.model.data.PositionedItem;
import app.model3.ChunkedUploader;

import app.config2.ShareHelper;

/**
 * 应用入口: 图片加载配置、显示选项、微信接口与统计事件
 */
public class UIApplication extends Application {

    /**
     * Set in onCreate, and null until then, so getInstance must not be relied on earlier.
     */
    public static UIApplication instance;
    public static IWXAPI wxApi;

    public DisplayImageOptions imageOptions;
    public DisplayImageOptions roundedImageOptions;
    public DisplayImageOptions contactImageOptions;
    public DisplayImageOptions memoryOnlyImageOptions;

    public static UIApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Two distinct RingManager classes, from different packages, are each initialised here.
        app.config2.RingManager.initStoragePaths(this);
        com.velrario.app.linggan.config.RingManager.initStoragePaths(this);
        // ImageLoader.getInstance needs init before any image is displayed, so this runs during
        // startup.
        initImageLoader();
        wxApi = WXAPIFactory.createWXAPI(this, new ShareHelper().getWxAppId(), false);
    }

    private void initImageLoader() {
        // Three loader threads, one cached size per image in memory, and a 50 MB disk cache (50 *
        // 1024 * 1024 = 52,428,800 bytes).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
        // RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at the
        // cost of alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        roundedImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        // Same rounding as roundedImageOptions, but kept out of the disk cache.
        contactImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        memoryOnlyImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false)
                .build();
    }

    /**
     * Forwards to MobclickAgent with this application as context. map carries the event's
     * attributes.
     */
    public void recordEvent(String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(this, eventId, map);
    }

    /**
     * 上传状态变化的监听 (开始、完成、失败、暂停)
     */
    public interface UploadListener {
        void onUploadChanged();
    }

    /**
     * Written only by notifyUploadChanged. It is true from onStart until cancel, error or finish.
     */
    public boolean uploading;
    /**
     * Replaced on each uploadFile call. The previous uploader is not stopped here.
     */
    public ChunkedUploader uploader;
    /** 非 Wi-Fi 下上传前是否提示 */
    public boolean notifyOnNoWifi = true;
    /**
     * Copy-on-write, so a listener can add or remove itself while notifyUploadChanged iterates
     * without a ConcurrentModificationException.
     */
    private final List<UploadListener> uploadListeners = new CopyOnWriteArrayList<UploadListener>();

    public void addUploadListener(UploadListener listener) {
        uploadListeners.add(listener);
    }

    public void removeUploadListener(UploadListener listener) {
        uploadListeners.remove(listener);
    }

    private void notifyUploadChanged(boolean isUploading) {
        // The flag is set before listeners run, so any listener that reads uploading sees the new
        // state.
        uploading = isUploading;
        for (UploadListener listener : uploadListeners) {
            listener.onUploadChanged();
        }
    }

    /**
     * 分块上传视频文件, 完成后登记标题与作者并存入本地 DIY 列表
     */
    public void uploadFile(final File file, final String title, final String author) {
        // Example: user id 42 and file clip.mp4 give the name 42_clip.mp4.
        final String fileName = RingManager.userId + "_" + file.getName();
        uploader = new ChunkedUploader(UPLOAD_URL, file, fileName);
        uploader.setListener(new ChunkedUploader.UploadListener() {
            @Override
            public void onStart() {
                notifyUploadChanged(true);
            }

            @Override
            public void onProgress(long pg) {
            }

            @Override
            public void onCancel(String desc) {
                notifyUploadChanged(false);
            }

            @Override
            public void onError() {
                notifyUploadChanged(false);
            }

            @Override
            public void onFinish() {
                // The size is sent as decimal text via file.length() + "".
                PositionedItem result = ServerApi.getInstance().uploadUserContent(RingManager.loginUser.getOpenid(),
                        fileName, title, author, file.length() + "", RingManager.channelId);
                // Only position 1 counts as accepted. A null result or any other position skips
                // the local save.
                if (result != null && result.getPosition() == 1) {
                    VideoInfo item = new VideoInfo();
                    item.setVideoName(title);
                    item.setVideoAuthor(author);
                    item.setVideoTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    item.setFileSize(file.length());
                    item.setPassed(false);
                    item.setDiyVideoPath(file.getAbsolutePath());
                    // The thumbnail is made from the uploaded file's own path.
                    item.setDiyThumbPath(MiscUtils.getVideoThumbnail(file.getAbsolutePath()));
                    RingManager.saveDiy(item);
                    UmengEvents.uploadSuccess(fileName);
                }
                // Runs whether or not the server accepted the upload, so listeners always learn
                // that the upload ended.
                notifyUploadChanged(false);
            }
        });
        // start runs on a new thread, so uploadFile returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploader.start();
            }
        }).start();
    }

    private static final String UPLOAD_URL = "http://upload.example:8080/UserUpload";
}
