/*
 * Downloads one URL into filePath plus a .download suffix, and can stop and later continue from
 * the bytes already saved. The constructors read the files on disk to set finished and the resume
 * offset. startDownload then sends an HTTP Range request from that offset and writes to the temp
 * file until the stream ends or pause flips the volatile flag. Only when the stream ends and the
 * temp file reaches totalSize is it renamed to filePath and finished set. A DownloadListener hears
 * start, progress, pause and completion.
 */
package com.velrario.app.linggan.model;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ResumableDownloader implements Serializable {
    private static final long serialVersionUID = 9130852105541217182L;
    private String url;
    private String filePath;
    private String tempSuffix = ".download";
    private long totalSize = 0;
    private long downloadedSize = 0;
    /**
     * Set by pause and read by the download loop on the thread running startDownload; volatile
     * makes the change visible there.
     */
    private volatile boolean paused = false;
    private boolean finished = false;
    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onDownloadStart();

        void onProgress(long downloadSize);

        void onComplete();

        void onPause2();
    }

    /**
     * A temp file means a download is in progress, so any final file beside it is deleted and
     * false is returned. With no temp file, an existing final file counts as done and fires
     * onComplete.
     */
    private boolean resolveExistingFile() {
        boolean _finished = false;
        File xfile = new File(filePath + tempSuffix);
        File yfile = new File(filePath);
        if (xfile.exists() && xfile.isFile()) {
            if (yfile.exists() && yfile.isFile())
                yfile.delete();
        } else {
            if (yfile.exists() && yfile.isFile()) {
                _finished = true;
                if (listener != null)
                    listener.onComplete();
            }
        }
        return _finished;
    }

    private long getPartialLength() {
        long _length = 0;
        File xfile = new File(filePath + tempSuffix);
        // Resumes one byte before the end, so the last stored byte is fetched again: a 1000-byte
        // temp file gives 999, and an empty one gives 0.
        if (xfile.exists() && xfile.isFile())
            _length = Math.max(0, xfile.length() - 1);
        return _length;
    }

    private long fetchContentLength() throws MalformedURLException {
        URL nurl = new URL(url);
        HttpURLConnection hconn = null;
        long _contentLength = 0;
        try {
            hconn = (HttpURLConnection) nurl.openConnection();
            String clStr = hconn.getHeaderField("Content-Length");
            // A missing header, or one reading null, leaves 0, as does an IOException, which is
            // only printed.
            if (!"null".equals(clStr) && clStr != null)
                _contentLength = Long.parseLong(clStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            hconn.disconnect();
        }
        return _contentLength;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getFileSize() {
        long size = 0;
        if (finished) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
        }
        return size;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    private ResumableDownloader() {
    }

    public ResumableDownloader(String filePath, String url) {
        this.filePath = filePath;
        File parentPath = new File(this.filePath).getParentFile();
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }
        this.url = url;
        try {
            totalSize = fetchContentLength();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        finished = resolveExistingFile();
        downloadedSize = getPartialLength();
    }

    /**
     * 有了totalSize就不用在初始化的时候找http的contentLength
     */
    public ResumableDownloader(String filePath, String url, long contentLength) {
        this.filePath = filePath;
        File parentPath = new File(this.filePath).getParentFile();
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }

        this.url = url;
        // A length of 0 or less only prints a stack trace; totalSize stays 0 and construction goes
        // on.
        if (contentLength > 0)
            totalSize = contentLength;
        else {
            try {
                throw new Exception("net file size must be > 0 !");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        finished = resolveExistingFile();
        downloadedSize = getPartialLength();
    }

    public void pause() {
        // Only raises the flag; the loop stops after its next read, and bytes already written stay
        // in the temp file for a later startDownload.
        paused = true;
        if (listener != null)
            listener.onPause2();
    }

    public void startDownload() throws MalformedURLException {
        if (isFinished()) {
            return;
        }

        boolean complete = false;
        paused = false;

        if (listener != null)
            listener.onDownloadStart();

        String startPos = String.valueOf(downloadedSize), endPos = "";
        Log.d("addLoadVideo", "targetNetFileUrl:" + url);
        URL nurl = new URL(url);
        HttpURLConnection hconn = null;
        RandomAccessFile raf = null;
        InputStream input = null;

        try {
            hconn = (HttpURLConnection) nurl.openConnection();
            hconn.setRequestProperty("RANGE", "bytes=" + startPos + "-" + endPos);
            input = hconn.getInputStream();
            // A reply other than 206 Partial Content is taken as the whole file, so the offset
            // drops to 0 and writing restarts at the start of the temp file.
            if (hconn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                downloadedSize = 0;
            long _contentLength = 0;

            try {
                _contentLength = Long.parseLong(hconn.getHeaderField("Content-Length"));
            } catch (Exception e) {
            }
            // The reply length counts only the remaining bytes, so the offset is added back:
            // resuming at 999 with a Content-Length of 1001 gives totalSize 2000. A missing or
            // unparsable header counts as 0.
            totalSize = _contentLength + downloadedSize;

            raf = new RandomAccessFile(filePath + tempSuffix, "rw");
            raf.seek(downloadedSize >= 0 ? downloadedSize : 0);

            byte[] bytes = new byte[1024];
            int byteCount;
            // The read comes before the pause test, so a chunk read after pause is dropped.
            // downloadedSize was not advanced for it, so a resume fetches it again.
            while ((byteCount = input.read(bytes)) != -1 && !paused) {
                raf.write(bytes, 0, byteCount);
                downloadedSize += byteCount;
                if (listener != null)
                    listener.onProgress(downloadedSize);
            }
            // byteCount is -1 only when the stream ended, so a paused loop never completes here.
            if (byteCount == -1 && raf.length() >= totalSize)
                complete = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            hconn.disconnect();
        }
        // Runs after the finally block, so the temp file is already closed when it is renamed.
        if (complete) {
            completeDownload();
        }
    }

    private void completeDownload() {
        File xfile = new File(filePath + tempSuffix);
        File yfile = new File(filePath);
        xfile.renameTo(yfile);
        finished = true;

        if (listener != null)
            listener.onComplete();
    }
}
