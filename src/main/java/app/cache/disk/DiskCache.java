package app.cache.disk;

import android.graphics.Bitmap;

import app.cache.stream.StreamInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache contract
 *
 */
public interface DiskCache {
    /**
     * Returns root directory of disk cache.
     *
     */
    File getDirectory();

    /**
     * Returns file of cached image.
     *
     * @param imageUri Original image URI
     * @return File of cached image
     */
    File get(String imageUri);

    /**
     * Saves image stream in disk cache.
     *
     * @param imageUri    Original image URI
     * @param imageStream Input stream of image
     * @return <b>true</b> - if image was saved successfully; <b>false</b> - if image wasn't saved in disk cache.
     */
    boolean put(String imageUri, InputStream imageStream, StreamInfo.Metadata streamInfo) throws IOException;

    /**
     * Saves image bitmap in disk cache.
     *
     * @param imageUri Original image URI
     * @param source   Bitmap for saving
     * @return <b>true</b> - if bitmap was saved successfully; <b>false</b> - if bitmap wasn't saved in disk cache.
     */
    boolean put(String imageUri, Bitmap source) throws IOException;

    /**
     * Removes image file associated with incoming URI.
     *
     * @param imageUri Original image URI
     * @return <b>true</b> - if image file is deleted successfully; <b>false</b> otherwise.
     */
    boolean remove(String imageUri);

    /**
     * Closes disk cache, releases resources relating to it.
     */
    void close();

    /**
     * Clears disk cache.
     */
    void clear();
}
