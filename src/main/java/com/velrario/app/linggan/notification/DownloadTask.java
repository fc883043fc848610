/*
 * Runs on a background thread that openOrDownload starts. It points the receiver's downloader and
 * downloadFilePath at downloadDir plus the last segment of the URL. It then either reports an
 * existing file as done or downloads the file.
 */
package com.velrario.app.linggan.notification;

import android.util.Log;

import com.velrario.app.linggan.model.ResumableDownloader;
import com.velrario.app.linggan.util.NetworkUtil;

import java.io.File;
import java.net.MalformedURLException;

class DownloadTask implements Runnable{
    final NotificationClickReceiver receiver;
    final String url;
    DownloadTask(NotificationClickReceiver receiver,String url){
        this.receiver=receiver;
        this.url=url;
    }

    @Override
    public void run() {
        Log.d("lgdev", "22222");
        synchronized (this) {
            receiver.downloader = new ResumableDownloader(receiver.downloadDir + NotificationClickReceiver.getFileName(url), url);
            receiver.downloadFilePath = receiver.downloadDir + NotificationClickReceiver.getFileName(url);
            File file = new File(receiver.downloadFilePath);
            receiver.downloader.setListener(new DownloadListener(this));
            try {
                // If a file with that name already exists, it is opened at once and the network is
                // skipped.
                if (file.exists()) {
                    Log.d("lgdev", "44444");
                    receiver.handler.sendEmptyMessage(24);
                } else {
                    NetworkUtil netstatus = new NetworkUtil();
                    // A download starts only on Wi-Fi. On other networks nothing is posted, so the
                    // user sees no message.
                    if (netstatus.isWifi(receiver.context)) {
                        Log.d("lgdev", "5555");
                        receiver.downloader.startDownload();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
