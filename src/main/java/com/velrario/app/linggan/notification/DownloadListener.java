/*
 * Passes ResumableDownloader events to the receiver's handler, so the toast and the opening of the
 * file run on the handler's thread. A start posts a toast (23), and completion posts 24 to open
 * the file. Progress and pause events are ignored.
 */
package com.velrario.app.linggan.notification;

import android.os.Message;
import android.util.Log;

import com.velrario.app.linggan.model.ResumableDownloader;

class DownloadListener implements ResumableDownloader.DownloadListener {

    final DownloadTask task;

    DownloadListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onComplete() {
        Log.d("lgdev", "333333");
        // The file path comes from receiver.downloadFilePath, which DownloadTask set, not from the
        // downloader.
        task.receiver.handler.sendEmptyMessage(24);
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDownloadStart() {
        Message message=new Message();
        message.what=23;
        message.obj="开始下载app！";
        task.receiver.handler.sendMessage(message);
    }
}
