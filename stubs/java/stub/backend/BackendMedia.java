package stub.backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;

/**
 * Files served by the stand-in backend (stub.backend.BackendServer): placeholder videos, covers
 * and music made with the machine's ffmpeg, the caller-ID database zip made with the sqlite3
 * program, and a placeholder APK. They are generated once into a cache directory under
 * java.io.tmpdir and reused by later runs.
 */
class BackendMedia {
    static final String[] COLORS = {"0x3a7bd5", "0xe96443", "0x56ab2f"};

    private final File dir;

    BackendMedia() {
        dir = new File(System.getProperty("java.io.tmpdir"), "ringapp-backend-media");
        dir.mkdirs();
    }

    File cached(String name) {
        return new File(dir, name);
    }

    /** Per server start, so files of an earlier run don't count as uploaded. */
    File uploadDir() {
        File up = new File(dir, "upload-" + ProcessHandle.current().pid());
        up.mkdirs();
        return up;
    }

    /** A 3-second 360x640 H.264 clip with a tone, one of three colours. */
    synchronized File video(int variant) {
        int v = Math.floorMod(variant, COLORS.length);
        File out = new File(dir, "video" + v + ".mp4");
        ffmpeg(out, "-f", "lavfi", "-i", "color=c=" + COLORS[v] + ":s=360x640:d=3:r=15",
                "-f", "lavfi", "-i", "sine=frequency=" + (330 + 110 * v) + ":duration=3",
                "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-b:a", "64k");
        return out;
    }

    /** A 360x640 JPEG of one colour. */
    synchronized File image(int variant) {
        int v = Math.floorMod(variant, COLORS.length);
        File out = new File(dir, "image" + v + ".jpg");
        ffmpeg(out, "-f", "lavfi", "-i", "color=c=" + COLORS[v] + ":s=360x640", "-frames:v", "1");
        return out;
    }

    /** The image served at files/<rel>. */
    File imageFor(String rel) {
        return image(rel.hashCode());
    }

    /** An AAC (ADTS) sine tone. */
    synchronized File music(String id, int freq, int seconds) {
        File out = new File(dir, "music_" + id.replaceAll("[^A-Za-z0-9_]", "_") + ".aac");
        ffmpeg(out, "-f", "lavfi", "-i", "sine=frequency=" + freq + ":duration=" + seconds,
                "-c:a", "aac", "-b:a", "64k", "-f", "adts");
        return out;
    }

    /** The length of a video as "mm:ss", read with the machine's ffprobe ("00:00" if it reads none). */
    String duration(File video) {
        long seconds = 0;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", video.getAbsolutePath()).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            p.waitFor();
            seconds = Math.round(Double.parseDouble(out));
        } catch (Exception e) {
            // not a video ffprobe can read
        }
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** phone_head.db (table phone_header(header, local, op)) zipped, built by the sqlite3 program. */
    synchronized File phoneHeadZip(JSONArray rows, int code) {
        File zip = new File(dir, "phone_head_" + code + ".db.zip");
        if (zip.length() > 0) {
            return zip;
        }
        File db = new File(dir, "phone_head.db");
        db.delete();
        StringBuilder sql = new StringBuilder("CREATE TABLE phone_header(header TEXT, local TEXT, op TEXT);\n");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            sql.append("INSERT INTO phone_header VALUES(")
                    .append(quote(row.optString(0))).append(',')
                    .append(quote(row.optString(1))).append(',')
                    .append(quote(row.optString(2))).append(");\n");
        }
        try {
            File script = new File(dir, "phone_head.sql");
            Files.write(script.toPath(), sql.toString().getBytes(StandardCharsets.UTF_8));
            run("sqlite3", db.getAbsolutePath(), ".read " + script.getAbsolutePath());
            zipFiles(zip, db, "phone_head.db", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zip;
    }

    /** A zip standing for the newer APK of the update check. */
    synchronized File apk(String versionName) {
        File apk = new File(dir, "ringapp-" + versionName.replaceAll("[^A-Za-z0-9._]", "_") + ".apk");
        if (apk.length() == 0) {
            try {
                zipFiles(apk, null, "AndroidManifest.xml",
                        ("placeholder apk, version " + versionName).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apk;
    }

    private static String quote(String text) {
        return "'" + text.replace("'", "''") + "'";
    }

    private static void zipFiles(File zip, File source, String entryName, byte[] bytes) throws IOException {
        File tmp = new File(zip.getPath() + ".tmp");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(source != null ? Files.readAllBytes(source.toPath()) : bytes);
            out.closeEntry();
        }
        Files.move(tmp.toPath(), zip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    private void ffmpeg(File out, String... args) {
        if (out.length() > 0) {
            return;
        }
        File tmp = new File(out.getParentFile(), "tmp_" + out.getName());
        List<String> cmd = new ArrayList<String>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-loglevel");
        cmd.add("error");
        for (String a : args) {
            cmd.add(a);
        }
        cmd.add(tmp.getAbsolutePath());
        try {
            run(cmd.toArray(new String[0]));
            if (tmp.length() > 0) {
                Files.move(tmp.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void run(String... cmd) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process p = pb.start();
        try {
            p.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
