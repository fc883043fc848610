package ffmpeg;

/**
 * Stand-in for the ffmpeg wrapper's callback: the members the video editor implements.
 */
public interface FfmpegCallback {
    void onSuccess();

    void onFailure();

    /**
     * @param progress share of the job done, 0..1
     */
    void onProgress(float progress);
}
