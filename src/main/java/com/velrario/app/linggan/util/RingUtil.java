/*
 * Registers a ring file in the MediaStore audio table and makes it either the system default
 * ringtone or a contact's custom ringtone, and also holds small helpers for file and bitmap I/O.
 * Both ringtone setters resolve the item path through AppUtils.getItemPath, copy type 1 items into
 * RingManager.videoPath first, then look the path up by DATA. If a row already exists, they reuse
 * its _ID; otherwise they delete stale Files rows for that path and insert a new row. Failures
 * inside the MediaStore steps are logged and swallowed, so callers get no result or error back.
 * copyFile is the shared copy step and removes its target when a copy fails partway.
 */
package com.velrario.app.linggan.util;

import com.zenvivel.rings.linggan.util.RomDetector;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.VideoInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class RingUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel for positive values: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * density + 0.5f);
    }

    public static void setSystemRingtone(Context context, VideoInfo infos) {

        if (context == null) {
            Log.d("bobowa", "context == null");
            return;
        }
        if (infos == null) {
            Log.d("bobowa", "infos == null");
            return;
        }

        String path = AppUtils.getItemPath(infos);
        Log.d("bobowa", "set system ring1==" + path);
        // Type 1 items are copied by file name into RingManager.videoPath; an existing file with
        // that name is reused without copying, and a failed copy ends the method with nothing set.
        if (infos.getType() == 1) {
            try {
                File file = new File(RingManager.videoPath + new File(path).getName());
                if (!file.exists()) copyFile(new File(path), file);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                return;
            }
        }

        File sdfile = new File(path);
        Log.d("bobowa", "set system ring2==" + sdfile.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, infos.getVideoName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, infos.getVideoName());
        values.put(MediaStore.MediaColumns.SIZE, sdfile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, infos.getVideoAuthor());
        // Duration is always written as 5000, whatever the file's real length is.
        values.put(MediaStore.Audio.Media.DURATION, 5000);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // The content URI depends on the path, so internal and external files go to different
        // audio tables.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()}, null);// 查询文件路径是否存在
            if (cursor.getCount() > 0) {// 文件已经存在
                cursor.moveToFirst();

                String id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                String url =  uri.toString()+"/"+id;
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, Uri.parse(url));
                // Types 8 and 128 are written as well, but only when RomDetector does not report
                // "oneplus".
                if(!RomDetector.detectRomName().equals("oneplus")){
                // 同时设置其他铃声类型
                RingtoneManager.setActualDefaultRingtoneUri(context, 8, Uri.parse(url));
                RingtoneManager.setActualDefaultRingtoneUri(context, 128, Uri.parse(url));
                }
                Log.d("bobowa", "存在 "+url);
            } else {
                // Any Files row that still holds this path is deleted first, so the insert below
                // does not meet an old row for the same file.
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()});
                Uri uri2 =  context.getContentResolver().insert(uri, values);
                Log.d("bobowa", "不存在 "+uri2);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri2);
                if(!RomDetector.detectRomName().equals("oneplus")){
                // 同时设置其他铃声类型
                RingtoneManager.setActualDefaultRingtoneUri(context, 8, uri2);
                RingtoneManager.setActualDefaultRingtoneUri(context, 128, uri2);
                }
            }
        } catch (Exception e) {
            Log.d("bobowa", "exp=="+ e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        Log.d("bobowa", "system ring==" +"finish");
    }

    public static void clearContactRingtone(Context context, String name, String path) {

        if (context == null) {
            return;
        }
        // Null or empty name or path ends the method with no change.
        if (name == null || "".equals(name)) {
            return;
        }
        if (path == null || "".equals(path)) {
            return;
        }
        // On "huawei" the CUSTOM_RINGTONE column is blanked for every contact whose display name
        // matches exactly; on other ROMs the MediaStore rows for the path are deleted instead, and
        // contacts are not touched.
        if (RomDetector.detectRomName().equals("huawei")) {
            ContentValues cv = new ContentValues();
            cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "");
            String where = ContactsContract.Contacts.DISPLAY_NAME + "=?";
            context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cv, where, new String[]{name});
        } else {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        }
    }

    /**
     * Follows the same steps as setSystemRingtone, but writes the resulting URI into
     * CUSTOM_RINGTONE for every contact whose display name equals name.
     */
    public static void setContactRingtone(Context context, String name, VideoInfo infos) {

        if (context == null) {
            Log.d("bobowa", "context == null");
            return;
        }
        if (infos == null) {
            Log.d("bobowa", "infos == null");
            return;
        }
        if (name == null || "".equals(name)) {
            Log.d("bobowa", "friendName == null");
            return;
        }

        String path = AppUtils.getItemPath(infos);
        Log.d("bobowa", "set system ring1==" + path);
        if (infos.getType() == 1) {
            try {
                File file = new File(RingManager.videoPath + new File(path).getName());
                if (!file.exists()) copyFile(new File(path), file);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                return;
            }
        }
        ContentValues cv = new ContentValues();
        File sdfile = new File(path);
        Log.d("bobowa", "set system ring2==" + path);
        cv.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        cv.put(MediaStore.MediaColumns.TITLE, infos.getVideoName());
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, infos.getVideoName());
        cv.put(MediaStore.MediaColumns.SIZE, sdfile.length());
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        cv.put(MediaStore.Audio.Media.ARTIST, infos.getVideoAuthor());
        cv.put(MediaStore.Audio.Media.DURATION, 5000);
        cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        cv.put(MediaStore.Audio.Media.IS_ALARM, false);
        cv.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()}, null);// 查询文件路径是否存在
            if (cursor.getCount() > 0) {// 文件已经存在
                cursor.moveToFirst();

                String id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                String url = uri.toString() + "/" + id;

                // The same ContentValues is reused, so it is cleared to make the contact update
                // carry only CUSTOM_RINGTONE.
                cv.clear();
                cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, url);
                String where = ContactsContract.Contacts.DISPLAY_NAME + "=?";
                context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cv, where, new String[]{name});

            } else {
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()});
                Uri uri2 = context.getContentResolver().insert(uri, cv);

                cv.clear();
                cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri2.toString());
                String where = ContactsContract.Contacts.DISPLAY_NAME + "=?";
                context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cv, where, new String[]{name});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static void writeFile(Context context, String fileName, String writestr) {
        try {
            // Writes into app-private storage; MODE_PRIVATE replaces any earlier contents of
            // fileName.
            FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                byte[] bytes = writestr.getBytes("UTF-8");
                fout.write(bytes);
            } finally {
                fout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole private file in 1024-byte chunks and decodes it as UTF-8; it returns null if
     * the file is missing or reading fails.
     */
    public static String readFile(Context context, String fileName) {
        String res = null;
        FileInputStream fin = null;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count;
        try {
            fin = context.openFileInput(fileName);
            while ((count = fin.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            byte[] data = out.toByteArray();
            res = new String(data, "UTF-8");
            fin.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    public static void copyFile(File f1, File f2) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(f1);
            outputStream = new FileOutputStream(f2);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            // outputStream is set to null only after a clean close, so the finally block deletes
            // f2 only when copying or closing failed; the IOException still reaches the caller.
            outputStream.close();
            outputStream = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                f2.delete();
            }
        }
    }

    public static void saveBitmap(Bitmap bitmap, String fileName, int jpg) {
        if (bitmap == null) {
            return;
        }
        try {
            // Only RingManager.categoryPath is created, and only one level deep with mkdir; the
            // bitmap itself goes to fileName, which can point elsewhere.
            File file_path = new File(RingManager.categoryPath);
            if (!file_path.exists()) {
                file_path.mkdir();
            }
            File file = new File(fileName);
            BufferedOutputStream fos = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                // jpg 0 selects PNG and any other value selects JPEG; quality 80 matters only for
                // JPEG, since PNG is lossless.
                if (jpg == 0)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                else
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            System.out.println(fileName);
            e.printStackTrace();
        }
    }

}
