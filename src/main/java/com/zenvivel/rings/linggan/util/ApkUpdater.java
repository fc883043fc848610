/*
 * Downloads and installs an APK update, handing each stage back to an UpdateListener. checkUpdate
 * compares a version supplied by the caller with the installed versionName on a worker thread.
 * download streams the file at the static apkUrl into downloadDir on another worker thread. Both
 * threads only write shared fields and post message codes to handler, which calls the listener.
 * The handler is created with the no-argument Handler constructor, so it binds to the Looper of
 * the thread that constructs ApkUpdater and the callbacks run on that thread. checkUpdate must run
 * before download, because it is what sets apkUrl.
 */
package com.zenvivel.rings.linggan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import app.config2.RingManager;

import com.zenvivel.rings.linggan.global.UIApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkUpdater
{
  /**
   * Static, so every instance shares it. checkUpdate assigns it and download reads it.
   */
  public static String apkUrl = "";
  /**
   * The constructor replaces this value. It keeps its previous value only if that lookup throws.
   */
  public static String apkFileName = "Vics.apk";
  public static final String downloadDir = RingManager.categoryDir;
  private static final int MSG_VERSION_FOUND = 0x01;
  private static final int MSG_PROGRESS = 0x02;
  private static final int MSG_ERROR = 0x03;
  private static final int MSG_DONE = 0x04;
  private static final int MSG_CANCELED = 0x05;

  private Context context;
  private String newVersion;
  private String currentVersion;
  /**
   * Written by the worker threads and read by handler when it dispatches messages.
   */
  private Boolean hasNewVersion;
  private Boolean cancelled;
  private int progress;
  private UpdateListener listener;
  private String message;

  public ApkUpdater(Context context, UpdateListener listener)
  {
    try
    {
      this.context = context;
      this.listener = listener;
      this.cancelled = false;

      // Any exception here skips the versionName read below. The catch then sets currentVersion to
      // "1.0" even if the package info itself could have been read.
      apkFileName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL") + ".apk";

      currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (Exception ex)
    {
      currentVersion = "1.0";
    }
  }

  /**
   * Installs whatever file sits at downloadDir/apkFileName, so a download should have finished
   * first.
   */
  public void installApk()
  {
    try
    {
      File apkFile = new File(downloadDir, apkFileName);
      MiscUtils.installApk(apkFile.getPath(), this.context);
    }
    catch (Exception e)
    {
      // The retry with the application context happens only when the first attempt threw and
      // context is null. Any other failure is swallowed.
      if (this.context == null)
      {
        File apkFile = new File(downloadDir, apkFileName);
        MiscUtils.installApk(apkFile.getPath(), UIApplication.instance.getApplicationContext());
      }
    }
  }

  /**
   * Stores the message and url before the thread starts. hasNewVersion is reset first, so a stale
   * true from an earlier check never reaches the listener.
   */
  public void checkUpdate(String ver, String msg, String url)
  {
    hasNewVersion = false;
    newVersion = ver;
    message = msg;
    apkUrl = url;

    new Thread()
    {
      public void run()
      {
        // Only a strictly positive comparison marks an update. Equal versions report false.
        if (MiscUtils.compareVersion(newVersion, currentVersion) > 0)
        {
          hasNewVersion = true;
        }
        // The message is sent in every case, so onVersionChecked fires with true or false.
        handler.sendEmptyMessage(MSG_VERSION_FOUND);
      }
    }.start();
  }

  public void download()
  {
    new Thread()
    {
      public void run()
      {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try
        {
          URL url = new URL(apkUrl);
          conn = (HttpURLConnection) url.openConnection();
          conn.connect();
          //发布进度  
          int fileSize = conn.getContentLength();
          in = conn.getInputStream();
          // Any earlier file with the same name is deleted so the stream starts from an empty
          // file.
          File file = new File(downloadDir, apkFileName);
          if (file.exists())
          {
            file.delete();
          }
          out = new FileOutputStream(file);

          byte[] buf = new byte[512];
          int numread;
          int downLoadFileSize = 0;

          while (true)
          {
            numread = in.read(buf);
            if (numread > 0)
            {
              downLoadFileSize += numread;
            }

            // Progress is reported only when the server sent a content length. The float casts
            // avoid integer division, which would give 0 until the end. For example, 250,000 of
            // 1,000,000 bytes gives 25.
            if (fileSize > 0)
            {
              progress = (int)((float) downLoadFileSize / (float) fileSize * 100);
              handler.sendMessage(handler.obtainMessage(MSG_PROGRESS));
            }

            // A read of 0 or -1 ends the loop. MSG_DONE is posted before the break, and nothing is
            // written for that read.
            if (numread <= 0)
            {
              handler.sendEmptyMessage(MSG_DONE);
              break;
            }

            out.write(buf, 0, numread);
            // The flag is checked only after a buffer has been written, so at most one more
            // 512-byte block lands before the loop stops.
            if (cancelled)
            {
              break;
            }
          }

          if (cancelled)
          {
            handler.sendEmptyMessage(MSG_CANCELED);
          }

          // These closes cover the normal path. The finally block repeats them for the exception
          // paths, and closing an already closed stream again is harmless here.
          out.close();
          in.close();
        }
        catch (MalformedURLException e)
        {
          e.printStackTrace();
          handler.sendMessage(handler.obtainMessage(MSG_ERROR, e.getMessage()));
        }
        catch (IOException e)
        {
          e.printStackTrace();
          handler.sendMessage(handler.obtainMessage(MSG_ERROR, e.getMessage()));
        }
        finally
        {
          closeQuietly(out);
          closeQuietly(in);
          if (conn != null)
          {
            conn.disconnect();
          }
        }
      }
    }.start();
  }

  private static void closeQuietly(Closeable c)
  {
    if (c == null)
    {
      return;
    }
    try
    {
      c.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs each listener callback on this handler's thread. MSG_PROGRESS reads the shared progress
   * field when the message is handled, so it shows the latest value, not the one set when the
   * message was posted.
   */
  Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        case MSG_VERSION_FOUND:
          listener.onVersionChecked(hasNewVersion, message);
          break;
        case MSG_PROGRESS:
          listener.onProgress(progress);
          break;
        case MSG_DONE:
          listener.onFinished(true, "");
          break;
        case MSG_ERROR:
          listener.onFinished(false, msg.obj.toString());
          break;
        case MSG_CANCELED:
          listener.onCancelled();
          break;
        default:
          break;
      }
    }
  };

  public interface UpdateListener
  {
    public void onVersionChecked(Boolean hasNewVersion, CharSequence message);

    public void onProgress(int progress);

    public void onFinished(Boolean success, CharSequence message);

    public void onCancelled();
  }
}
