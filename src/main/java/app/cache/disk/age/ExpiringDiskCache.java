package app.cache.disk.age;

import android.graphics.Bitmap;

import app.cache.defaults.CacheDefaults;
import app.cache.disk.naming.FileNameGenerator;
import app.cache.stream.StreamInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache that keeps files for a limited period of time.
 *
 */
public class ExpiringDiskCache extends BaseDiskCache {

    /**
     * Timestamps remembered by this instance, keyed by File. When present, an entry takes
     * precedence over the file's own last-modified time in get.
     */
    private final Map<File, Long> lastModifiedTimes;

    private final long maxAgeMillis;

    /**
     * Constructor
     *
     * @param cacheDir                       Directory for file caching.
     * @param maxAge                         Max file age (in seconds). If file age will exceed this value then it'll
     *                                       be
     *                                       removed on next treatment.
     */
    public ExpiringDiskCache(File cacheDir, long maxAge) {
        this(cacheDir, null, CacheDefaults.createFileNameGenerator(), maxAge);
    }

    /**
     * Constructor
     *
     * @param cacheDir                       Directory for file caching.
     * @param maxAge                         Max file age (in seconds). If file age will exceed this value then it'll
     *                                       be
     *                                       removed on next treatment.
     */
    public ExpiringDiskCache(File cacheDir, File reserveCacheDir, long maxAge) {
        this(cacheDir, reserveCacheDir, CacheDefaults.createFileNameGenerator(), maxAge);
    }

    /**
     * @param cacheDir           Directory for file caching.
     * @param maxAge             Max file age (in seconds). If file age will exceed this value then it'll be removed on
     *                           next treatment.
     */
    public ExpiringDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long maxAge) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        // Seconds are converted to milliseconds, for example 86400 becomes 86,400,000.
        this.maxAgeMillis = maxAge * 1000L;
    }

    @Override
    public boolean put(String imageUri, Bitmap bitmap) throws IOException {
        boolean savedSuccessfully = super.put(imageUri, bitmap);
        // Runs whether or not the save succeeded, restarting the file's age from now.
        touchFile(imageUri);
        return savedSuccessfully;
    }

    @Override
    public boolean put(String imageUri, InputStream imageStream, StreamInfo.Metadata streamInfo) throws IOException {
        boolean savedSuccessfully = super.put(imageUri, imageStream, streamInfo);
        touchFile(imageUri);
        return savedSuccessfully;
    }

    /**
     * Clears the cache and the remembered modification times
     */
    @Override
    public void clear() {
        super.clear();
        lastModifiedTimes.clear();
    }

    /**
     * The file's last-modified time and the in-memory entry get the same instant, so age counts
     * from the latest put.
     */
    private void touchFile(String imageUri) {
        File file = getFile(imageUri);
        long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastModifiedTimes.put(file, currentTime);
    }

    @Override
    public File get(String imageUri) {
        File file = super.get(imageUri);
        if (file != null && file.exists()) {
            boolean cached;
            Long lastModifiedTime = lastModifiedTimes.get(file);
            // There is no remembered entry, for example after clear, so the file's own
            // last-modified time is used instead.
            if (lastModifiedTime == null) {
                cached = false;
                lastModifiedTime = file.lastModified();
            } else {
                cached = true;
            }

            // The comparison is strictly greater, so a file exactly maxAgeMillis old is still
            // kept. An expired file is deleted but the File is still returned, so callers must
            // check exists().
            if (System.currentTimeMillis() - lastModifiedTime > maxAgeMillis) {
                file.delete();
                lastModifiedTimes.remove(file);
            } else if (!cached) {
                // Remembers the on-disk time so later lookups use the map.
                lastModifiedTimes.put(file, lastModifiedTime);
            }
        }
        return file;
    }

    @Override
    public boolean remove(String imageUri) {
        // The timestamp is forgotten even if the file delete fails.
        lastModifiedTimes.remove(getFile(imageUri));
        return super.remove(imageUri);
    }
}
