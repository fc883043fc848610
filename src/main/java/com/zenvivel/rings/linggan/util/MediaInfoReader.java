/*
 * Reads metadata of a media file through one MediaMetadataRetriever held by a lazily created
 * singleton. Each getter points the retriever at the file's absolute path and then extracts a
 * single key. Because the retriever is shared, its data source is whatever file the most recent
 * call set. Values are the retriever's raw strings, or null when a key is absent.
 */
package com.zenvivel.rings.linggan.util;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class MediaInfoReader
{

  private static MediaInfoReader instance = null;

  private MediaMetadataRetriever retriever = null;

  /**
   * The first call creates both the instance and its retriever. Later calls return the same pair.
   */
  public static MediaInfoReader getInstance()
  {
    if (null == instance)
    {
      instance = new MediaInfoReader();
      instance.retriever = new MediaMetadataRetriever();
    }
    return instance;
  }

  public String getDuration(File file)
  {
    // A path the retriever cannot open makes setDataSource throw, and the exception reaches the
    // caller. getMimeType is the exception: it catches the failure and returns "".
    retriever.setDataSource(file.getAbsolutePath());
    return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
  }

  @SuppressLint("InlinedApi")
  public String getVideoHeight(File file)
  {
    retriever.setDataSource(file.getAbsolutePath());
    return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
  }

  public String getMimeType(File file)
  {
    try
    {
      retriever.setDataSource(file.getAbsolutePath());
      return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    }
    catch (Exception ex)
    {
      return "";
    }
  }

  @SuppressLint("InlinedApi")
  public String getRotation(File file)
  {
    retriever.setDataSource(file.getAbsolutePath());
    return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
  }


  public String getGenre(File file)
  {
    retriever.setDataSource(file.getAbsolutePath());
    return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
  }

  @SuppressLint("InlinedApi")
  public String getVideoWidth(File file)
  {
    retriever.setDataSource(file.getAbsolutePath());
    return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
  }

  /**
   * Checks only the path's ending, case-sensitively and without a dot. "clip.mp4" gives true,
   * while "clip.MP4" gives false.
   */
  public boolean isMp4(File file)
  {
    if (file.getAbsolutePath().endsWith("mp4"))
    {
      return true;
    }
    return false;
  }


  /**
   * Decided by getMimeType, which sets the data source again. A type such as "video/mp4" gives
   * true. Null, "" and audio types give false.
   */
  public boolean isVideo(File file)
  {
    retriever.setDataSource(file.getAbsolutePath());
    String info = getMimeType(file);
    if (info != null && info.startsWith("video"))
    {
      return true;
    }
    return false;
  }

  public String getArtist(File file)
  {
    retriever.setDataSource(file.getAbsolutePath());
    return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
  }
}
