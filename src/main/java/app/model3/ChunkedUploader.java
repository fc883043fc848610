/*
 * Sends a local file to an HTTP URL as a series of POST requests, each carrying one chunk of at
 * most 524288 bytes and headers that give the total size, the zero-based chunk index, the chunk
 * size limit and a file name. start calls onStart and then uploadNextChunk, which reads the chunk
 * at offset, posts it and reads the whole reply. On success it advances offset and chunkIndex and
 * calls itself for the next chunk. The offset, remaining, chunkLength and chunkIndex fields carry
 * the position between calls, and setOffset can set them before start to resume. Everything runs
 * on the caller's thread, so start returns only once the upload has finished, failed or stopped on
 * cancel.
 */
package app.model3;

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

public class ChunkedUploader {
    /**
     * Set by either catch block; once it is set, uploadNextChunk closes the file and returns
     * without further requests or callbacks.
     */
    private boolean failed;
    private boolean cancelled;
    private String cancelMessage;
    /**
     * Reduced when the next chunk is sized, before that chunk is sent, so during a request it
     * already excludes that chunk while offset does not yet include it.
     */
    private long remaining;
    private UploadListener listener = null;
    private String url;
    private RandomAccessFile file;
    private long chunkLength;
    private long totalSize;
    private long offset;
    /**
     * 524288 bytes; every chunk except the last has exactly this length.
     */
    private final long blockSize = 512 * 1024;
    private int chunkIndex;
    private String fileName;

    public interface UploadListener {
        void onStart();

        void onProgress(long pg);

        void onCancel(String desc);

        void onError();

        void onFinish();
    }

    /**
     * Throws NullPointerException for a null file and Error if the path is not an existing regular
     * file. If opening still fails, the exception is printed and file stays null, so the first
     * readChunk throws and the upload reports onError.
     */
    public ChunkedUploader(String uploadUrl, File uploadFile, String nodeFileName) {
        this.offset = 0;
        if (uploadFile == null) {
            throw new NullPointerException("uploadFile is null");
        }
        if (!uploadFile.exists() || !uploadFile.isFile()) {
            throw new Error("uploadFile:" + uploadFile.getAbsoluteFile() + " error");
        }
        this.url = uploadUrl;
        try {
            this.file = new RandomAccessFile(uploadFile.getAbsoluteFile(), "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        this.remaining = uploadFile.length();
        this.totalSize = uploadFile.length();
        this.fileName = nodeFileName;
    }

    /**
     * Closes the file before onFinish; a close error is only printed, and onFinish still runs.
     */
    private void finishUpload() {
        try {
            if (file != null) file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Makes one read call at offset into a chunkLength buffer and returns only the numRead bytes
     * that call reported, or an empty array when read returns -1 at end of file.
     */
    private byte[] readChunk() throws IOException {
        file.seek(offset);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int numRead = 0;
        byte[] chunkByte = new byte[(int) chunkLength];
        if ((numRead = file.read(chunkByte)) != -1) {
            byteArrayOutputStream.write(chunkByte, 0, numRead);
        }

        byte[] ret = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return ret;
    }

    private void uploadNextChunk() {
        // The lock is held through the whole recursive chain of chunks. cancel is not
        // synchronized, so it can set its flag while a chunk is being sent.
        synchronized (this) {
            // Also true at the start for an empty file (0 equals 0) or after setOffset(totalSize);
            // both finish without sending any request.
            if (offset == totalSize) {
                finishUpload();
                return;
            }

            HttpURLConnection connection = null;
            DataOutputStream output = null;
            InputStream input = null;
            StringBuffer response = null;
            try {
                chunkLength = 0;
                // For a 1300000-byte file the chunks are 524288, 524288 and 251424 bytes.
                if (remaining > blockSize) {
                    chunkLength = blockSize;
                    remaining -= blockSize;
                } else {
                    chunkLength = remaining;
                    remaining = 0;
                }

                URL server = new URL(url + "?" + System.currentTimeMillis());
                connection = (HttpURLConnection) server.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");

                connection.setRequestProperty("Content-Length", "" + this.chunkLength);
                connection.setRequestProperty("File-Size", "" + this.totalSize);
                connection.setRequestProperty("File-Block", "" + this.chunkIndex);
                connection.setRequestProperty("File-Buffer", "" + this.blockSize);
                connection.setRequestProperty("File-Name", this.fileName);
                output = new DataOutputStream(connection.getOutputStream());
                // A read error is printed and fails the upload, so no empty chunk goes out.
                try {
                    output.write(readChunk());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new IOException(ex);
                }
                output.flush();

                input = connection.getInputStream();
                int rc = 0;
                response = new StringBuffer();
                while ((rc = input.read()) != -1) {
                    response.append((char) rc);
                }

            } catch (ProtocolException pe) {
                // a protocol error fails the upload like any other error
                if (listener != null) {
                    listener.onError();
                }
                failed = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                if (listener != null) {
                    listener.onError();
                }
                failed = true;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
            // After onError no further chunk is sent, onFinish is not called and the file is
            // closed.
            if (failed) {
                try {
                    if (file != null) file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            // A trimmed reply of finish ends the upload at once, even if bytes remain, and leaves
            // offset and chunkIndex where they were for this chunk.
            if ("finish".equals(response.toString().trim())) {
                finishUpload();
                return;
            }

            // onProgress receives the cumulative byte count, for example 524288 after the first
            // full chunk and 1048576 after the second.
            offset += chunkLength;
            chunkIndex += 1;
            if (listener != null) {
                listener.onProgress(offset);
            }

            if (remaining > 0) {
                if (!cancelled) {
                    // Each chunk adds a nested call while the lock is held; a 1 GiB file takes
                    // 2048 chunks and as many nested calls.
                    uploadNextChunk();
                } else {
                    if (listener != null) {
                        listener.onCancel(cancelMessage);
                    }
                    return;
                }
            } else {
                finishUpload();
            }
        }
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void start() {
        if (listener != null) {
            listener.onStart();
        }
        uploadNextChunk();
    }

    /**
     * Takes effect only after the current chunk completes and only if more bytes remain, so a
     * cancel during the last chunk still ends in onFinish.
     */
    public void cancel(String cancelMessage) {
        this.cancelMessage = cancelMessage;
        cancelled = true;
    }

    /**
     * Used for resuming. The block index comes from integer division, so offset 1048576 gives
     * block 2, and an offset that is not a multiple of blockSize rounds down. Only the bytes from
     * offset on remain to be sent.
     */
    public void setOffset(long offset) {
        this.offset = offset;
        this.remaining = this.totalSize - offset;
        this.chunkIndex = (int) (offset / this.blockSize);
    }

    public long getOffset() {
        return this.offset;
    }
}
