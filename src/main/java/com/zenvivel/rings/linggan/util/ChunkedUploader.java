/*
 * Sends one local file to a URL as the body of a single HTTP POST, running on the calling thread.
 * The constructor checks the file and opens it read-only. start calls onStart and then upload.
 * upload writes the bytes read from the current offset, reads the response body, and calls
 * onComplete or onAbort. Either way the file is closed at the end, so an instance serves one
 * upload. success becomes true only through setResponse.
 */
package com.zenvivel.rings.linggan.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class ChunkedUploader
{

  private RandomAccessFile randomAccessFile;
  private long offset;
  private final long CHUNK_SIZE = 1024L * 512;
  private long fileLength;
  private String url;
  private String formName;
  private UploadListener listener = null;
  private boolean success;
  private boolean failed;
  private String response;

  /**
   * A null file throws NullPointerException. A missing file or a directory throws java.lang.Error,
   * which catch (Exception) blocks do not catch. If opening fails after those checks,
   * randomAccessFile stays null, and upload later aborts through its exception path.
   */
  public ChunkedUploader(String url, File uploadFile, String formName)
  {
    this.offset = 0;
    if (uploadFile == null)
    {
      throw new NullPointerException("uploadFile is null");
    }
    if (!uploadFile.exists() || !uploadFile.isFile())
    {
      throw new Error("uploadFile:" + uploadFile.getAbsoluteFile() + " error");
    }
    this.url = url;

    try
    {
      this.randomAccessFile = new RandomAccessFile(uploadFile.getAbsoluteFile(), "r");
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    this.fileLength = uploadFile.length();
    this.formName = formName;
  }

  /**
   * Seeks to offset and makes one read into a buffer sized to the whole file length. The result
   * holds whatever that single call returns. With a 1,000-byte file and offset 400 that is up to
   * 600 bytes. At or past the end, read returns -1 and an empty array comes back.
   */
  private byte[] readChunk() throws IOException
  {
    //读取文件数据  
    this.randomAccessFile.seek(offset);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[(int) fileLength];
    int len = this.randomAccessFile.read(buffer);
    if (len != -1)
    {
      baos.write(buffer, 0, len);
    }
    byte[] data = baos.toByteArray();
    baos.close();
    return data;
  }

  private void upload()
  {
    // Holding the instance lock keeps two upload calls on the same object from interleaving.
    synchronized (this)
    {
      HttpURLConnection conn = null;
      DataOutputStream output = null;
      InputStream in = null;
      StringBuffer sb = null;
      try
      {
        // Adds the current time in milliseconds as the query string, so each request URL differs.
        URL _url = new URL(url + "?" + System.currentTimeMillis());
        conn = (HttpURLConnection) _url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Length", "" + fileLength);
        output = new DataOutputStream(conn.getOutputStream());
        try
        {
          //读取文件数据并长传  
          output.write(readChunk());
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // Wrapping the failure in an IOException sends it to the generic catch below, which
          // calls onAbort.
          throw new IOException(e);
        }
        output.flush();
        in = conn.getInputStream();

        sb = new StringBuffer();
        int i;
        // Each response byte becomes one char, so multi-byte text is not decoded as UTF-8.
        while ((i = in.read()) != -1)
        {
          sb.append((char) i);
        }
      }
      catch (ProtocolException pe)
      {
        //连接错误或者请求参数出错  
        sb = new StringBuffer();
        sb.append("finish");
        if (listener != null)
        {
          listener.onAbort();
        }
        failed = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        //上传过程出现异常  
        if (listener != null)
        {
          listener.onAbort();
        }
        failed = true;
      }
      finally
      {
        if (in != null)
        {
          try
          {
            in.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        if (output != null)
        {
          try
          {
            output.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        if (conn != null)
        {
          conn.disconnect();
        }
      }
      // On success, complete closes the file and passes on the body. On failure, the file is
      // closed here instead.
      if (!failed)
      {
        complete(sb.toString());
      }
      else if (this.randomAccessFile != null)
      {
        try
        {
          this.randomAccessFile.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  public void setListener(UploadListener listener)
  {
    this.listener = listener;
  }

  public boolean isSuccess()
  {
    return success;
  }

  /**
   * Runs synchronously, so calling it on the main thread blocks until the upload finishes.
   */
  public void start()
  {
    if (listener != null)
    {
      listener.onStart();
    }
    this.upload();

  }

  private void complete(String response)
  {
    try
    {
      this.randomAccessFile.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    if (listener != null)
    {
      listener.onComplete(response);
    }
  }

  public void setResponse(String response)
  {
    this.response = response;
    this.success = true;
  }

  /**
   * Must be set before start to skip leading bytes of the file.
   */
  public void setOffset(long offset)
  {
    this.offset = offset;
  }

  public long getOffset()
  {
    return this.offset;
  }

  public interface UploadListener
  {
    public void onComplete(String finalResponse);

    public void onAbort();

    public void onStart();

    public void onProgress(long offset);

    public void onError(String message);
  }
}
