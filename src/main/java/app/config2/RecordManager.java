/*
 * Tracks one recording session in static fields: each clip's path and duration go into two
 * parallel lists, clipCount counts them, and undoLastClip and clearRecordings roll that state
 * back. Loading the class creates the temporary and camera folders, createOutputPath names the
 * final file, and chooseCameraSize picks a size from the camera's list.
 */
package app.config2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("SdCardPath")
public class RecordManager {
    private static final int DEFAULT_DURATION = 60;
    public static int durationLimit = DEFAULT_DURATION;
    public static int minClipSeconds = 10;
    public static int totalDuration;
    public static List<String> clipPaths = new LinkedList<String>();
    public static List<Integer> clipDurations = new LinkedList<Integer>();
    public static boolean canRecord = true;
    public static String outputPath;
    public static int clipCount;
    public static int pendingFrames = 0;
    public static final String TEMP_DIR = "/sdcard/vic/recorder_tmp/";
    public static final String CAMERA_DIR = "/sdcard/DCIM/Camera/";

    static {
        File file = new File(TEMP_DIR);
        File cameraFile = new File(CAMERA_DIR);
        if (!cameraFile.exists()) cameraFile.mkdirs();
        if (!file.exists()) file.mkdirs();
    }

    public static void clearRecordings() {
        File file = new File(TEMP_DIR);
        // listFiles returns null when the folder cannot be listed, hence the check; delete removes
        // only plain files and empty folders.
        File[] files = file.listFiles();
        if (files != null) {
            for (File d : files) {
                d.delete();
            }
        }
        durationLimit = DEFAULT_DURATION;
        totalDuration = 0;
        clipPaths.clear();
        clipDurations.clear();
        canRecord = true;
        clipCount = 0;
        pendingFrames = 0;
    }


    public static void undoLastClip() {
        if (clipCount <= 0) {
            return;
        }
        // Indexes by clipCount - 1, so clipCount must equal the list sizes; with an int argument
        // List.remove removes by index, not by value. Example: durations [12, 8] with total 20
        // become [12] with total 12 and clipCount 1.
        int i = clipDurations.get(clipCount - 1);
        totalDuration -= i;
        clipPaths.remove(clipCount - 1);
        clipDurations.remove(clipCount - 1);
        clipCount--;
    }

    public static String getOutputPath() {
        return outputPath;
    }

    public static void createOutputPath() {
        outputPath = CAMERA_DIR + "LG_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * totalDuration is not changed here.
     */
    public static void addClip(String outpuPath, int duration) {
        clipCount++;
        clipPaths.add(outpuPath);
        clipDurations.add(duration);
    }

    public static Camera.Size chooseCameraSize(Activity activity, List<Camera.Size> choices) {
        List<Camera.Size> sizes = choices;
        Camera.Size baseSize = null;
        Camera.Size size = null;
        int preferredHeight = AppConstants.preferredHeight;
        // Heights [720, 480, 1080] with preferredHeight 1080 return the 1080 size at once; with
        // 600 the loop ends and the 480 size is returned; with no 480 either, null.
        for (Camera.Size item : sizes) {
            Log.i("CameraData", "baseSize=" + item.width + ":" + item.height);
            if (item.height == 480) {
                baseSize = item;
                Log.d("CameraData", "baseSize=" + item.width + ":" + item.height);
            }
            if (item.height == preferredHeight) {
                size = item;
                Log.d("CameraData", "1baseSize=" + item.width + ":" + item.height);
                return size;
            }
        }
        if (baseSize != null) {
            return baseSize;
        }
        return null;
    }
}
