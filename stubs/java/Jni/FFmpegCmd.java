package Jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.FfmpegCallback;

/**
 * Stand-in for the JNI ffmpeg wrapper: hands the same command line (cmd[0] is "ffmpeg") to the
 * machine's ffmpeg program on a worker thread. Progress is read from ffmpeg's "time=" lines as a
 * share of totalMicros; exit code 0 reports onSuccess, anything else onFailure. The output file's
 * folder (the last argument) is created first, as it exists on a device.
 */
public class FFmpegCmd {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static void exec(final String[] cmd, final long totalMicros, final FfmpegCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    File parent = new File(cmd[cmd.length - 1]).getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    ProcessBuilder builder = new ProcessBuilder(Arrays.asList(cmd));
                    builder.redirectErrorStream(true);
                    Process process = builder.start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = reader.read()) != -1) {
                        // ffmpeg ends its progress lines with '\r'
                        if (c == '\r' || c == '\n') {
                            Matcher m = TIME.matcher(line);
                            if (m.find() && totalMicros > 0 && callback != null) {
                                double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                        + Double.parseDouble(m.group(3));
                                callback.onProgress((float) (seconds * 1000000.0 / totalMicros));
                            }
                            line.setLength(0);
                        } else {
                            line.append((char) c);
                        }
                    }
                    ok = process.waitFor() == 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        }).start();
    }
}
