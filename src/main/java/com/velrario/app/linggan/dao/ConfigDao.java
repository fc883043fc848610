/*
 * Reads and writes the app's settings row in the lg_config table through one writable SQLite
 * handle opened at construction. getConfig copies the first row into an LgConfig, updateConfig
 * writes an LgConfig back over every row, and close releases the handle, so close should be the
 * last call.
 */
package com.velrario.app.linggan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrario.app.linggan.model.LgConfig;
import com.velrario.app.linggan.util.DbHelper;

public class ConfigDao {
    /**
     * Opened once in the constructor and reused by every method until close.
     */
    private SQLiteDatabase db;

    public ConfigDao(DbHelper dbHelper) {
        this.db = dbHelper.getWritableDatabase();
    }

    public LgConfig getConfig() {
        // Stays null when lg_config has no rows; with several rows only the first is read.
        LgConfig config = null;
        Cursor c = db.rawQuery(
                "select * from lg_config limit 1", null);
        if (c.moveToNext()) {
            config = new LgConfig();
            config.setCallStyle(c.getInt(c.getColumnIndex("call_style")));
            config.setDefaultCallName(c.getString(c.getColumnIndex("default_call_name")));
            config.setDefaultCallPath(c.getString(c.getColumnIndex("default_call_path")));
            // Some fields come from columns with other names: ring volume from default_call_id,
            // vibrate mode from default_ring_id, call volume from theme_style and the tag from
            // theme_time. These pairings match updateConfig and must change together.
            config.setRingVolume(c.getInt(c.getColumnIndex("default_call_id")));
            config.setDefaultRingName(c.getString(c.getColumnIndex("default_ring_name")));
            config.setDefaultRingPath(c.getString(c.getColumnIndex("default_ring_path")));
            config.setVibrateMode(c.getInt(c.getColumnIndex("default_ring_id")));
            config.setAutoUpdate(c.getInt(c.getColumnIndex("is_auto_update")));
            config.setLingganMode(c.getInt(c.getColumnIndex("is_linggan_mode")));
            config.setOnlyWifi(c.getInt(c.getColumnIndex("is_only_wifi")));
            config.setRingStyle(c.getInt(c.getColumnIndex("ring_style")));
            config.setCallVolume(c.getInt(c.getColumnIndex("theme_style")));
            config.setLgTag(c.getString(c.getColumnIndex("theme_time")));
        }
        c.close();
        return config;
    }

    public void close() {
        // Any exception from closing is caught and ignored.
        try {
            if (db != null)
                db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * 保存配置
     */
    public void updateConfig(LgConfig config) {
        ContentValues cv = new ContentValues();
        cv.put("call_style", config.getCallStyle());
        cv.put("default_call_name", config.getDefaultCallName());
        cv.put("default_call_path", config.getDefaultCallPath());
        cv.put("default_ring_name", config.getDefaultRingName());
        cv.put("default_ring_path", config.getDefaultRingPath());
        cv.put("default_call_id", config.getRingVolume());
        cv.put("default_ring_id", config.getVibrateMode());
        cv.put("is_auto_update", config.getAutoUpdate());
        cv.put("is_linggan_mode", config.getLingganMode());
        cv.put("is_only_wifi", config.getOnlyWifi());
        cv.put("ring_style", config.getRingStyle());
        cv.put("theme_style", config.getCallVolume());
        cv.put("theme_time", config.getLgTag());
        // With no where clause every row in lg_config is overwritten; if the table is empty
        // nothing is saved and no row is created.
        this.db.update("lg_config", cv, null, null);
    }
}
