/*
 * Checks that saving a default ring and a per-contact ring through RingManager lands in three
 * places. The first is the app tables, read back through ConfigDao and FriendSettingDao. The
 * second is the system RINGTONE setting. The third is an update of the contact's CUSTOM_RINGTONE,
 * recorded by Robolectric's content resolver. A second test builds a version-7 database by hand
 * before any DAO opens it, so DbHelper must open a lg_config table that already has the theme
 * columns. The tests share only the Robolectric application context and its database file.
 */
package com.velrario.app.linggan.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.dao.FriendSettingDao;
import com.velrario.app.linggan.model.LgConfig;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

/**
 * The default ring and a per-contact ring go through config.RingManager into lg_config /
 * lg_friend_setting and, through RingUtil, into the system ringtone and the contact's CUSTOM_RINGTONE.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsRingStorageTest {

    /** Media provider of this host: knows no file yet, gives a new row id 1 on insert. */
    public static class MediaProviderStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor is empty with only an _id column, so a lookup for an existing media row finds
         * nothing and the ring has to be inserted.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{"_id"}); }
        @Override public String getType(Uri uri) { return "audio/*"; }
        /**
         * Appends id 1 to whatever URI was inserted into, which is why the ringtone checked below
         * must end in "/1".
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds a minimal VideoInfo whose id feeds both the name and the download URL; the type is 0
     * for every item built here.
     */
    private static VideoInfo video(int id) {
        VideoInfo v = new VideoInfo();
        v.setId(id);
        v.setVideoName("ring" + id);
        v.setVideoAuthor("author");
        v.setNetUrl("http://www.ringapp.example:8080/video/" + id + ".mp4");
        v.setType(0);
        return v;
    }

    @Test
    public void defaultRingAndContactRingAreStored() {
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");

        VideoInfo def = video(107);
        RingManager.saveDefaultRingWithFlag(ctx, def, true);
        // A fresh DbHelper reads back what the save wrote, and the DAO is closed before the
        // assertions so no handle stays open for the second half.
        ConfigDao configDao = new ConfigDao(new DbHelper(ctx));
        LgConfig config = configDao.getConfig();
        configDao.close();
        assertEquals(107, config.getVibrateMode());
        assertEquals(AppUtils.getItemPath(def), config.getDefaultRingPath());
        String ringtone = Settings.System.getString(ctx.getContentResolver(), Settings.System.RINGTONE);
        // The system ringtone must be a media-provider URI ending in the row id handed out by
        // insert; the message argument shows the real value on failure.
        assertTrue(ringtone, ringtone.startsWith("content://media/") && ringtone.endsWith("/1"));

        VideoInfo friend = video(108);
        RingManager.addRingItemWithFlag(ctx, "Alice", friend, true);
        FriendSettingDao friendDao = new FriendSettingDao(new DbHelper(ctx));
        assertEquals(108, friendDao.findByFriendName("Alice").getRingVideoId());
        friendDao.close();
        assertTrue(RingManager.containsRingItem(friend));
        // The last recorded update is taken, so the contact write has to be the final resolver
        // update made by addRingItemWithFlag.
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(ctx.getContentResolver()).getUpdateStatements();
        ShadowContentResolver.UpdateStatement contact = updates.get(updates.size() - 1);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contact.getUri());
        // The contact gets the same URI as the system ringtone, and the contact name is passed as
        // the first selection argument.
        assertEquals(ringtone, contact.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Alice", contact.getSelectionArgs()[0]);
    }

    /** An older database whose lg_config already has the theme columns upgrades without failing. */
    @Test
    public void upgradeKeepsConfigWhenThemeColumnsExist() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Creates the database file directly, under the name DbHelper is expected to open, with
        // theme_style and theme_time already in lg_config.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("linggan.db"), null);
        db.execSQL("create table lg_config(is_linggan_mode Integer, theme_style Integer, theme_time varchar(50),"
                + " ring_style Integer, call_style Integer, is_only_wifi Integer, is_auto_update Integer,"
                + " default_ring_name varchar(100), default_ring_path varchar(200), default_call_name varchar(100),"
                + " default_call_path varchar(200), default_call_id Integer, default_ring_id Integer)");
        // Values follow the column order: ring_style is 4 and the last column, default_ring_id, is
        // 7, and these are the two values checked after DbHelper opens the file.
        db.execSQL("insert into lg_config values(1,1,'0',4,1,1,0,'n','p','n','p',0,7)");
        // Version 7 makes DbHelper start from this stored version rather than creating a new
        // schema.
        db.setVersion(7);
        db.close();

        ConfigDao configDao = new ConfigDao(new DbHelper(ctx));
        LgConfig config = configDao.getConfig();
        configDao.close();
        // A null config would mean the existing row was not kept when the database was opened.
        assertNotNull(config);
        assertEquals(4, config.getRingStyle());
        assertEquals(7, config.getVibrateMode());
    }
}
