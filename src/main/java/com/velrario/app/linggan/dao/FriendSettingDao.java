/*
 * Stores per-friend call and ring video choices in lg_friend_setting, keyed by friend name, using
 * a writable SQLite handle opened at construction. insert, update and delete write rows, and
 * findByFriendName and findAll read them back into LgFriendSetting objects from the same seven
 * columns. The friend name is the only key these methods use, and close should be the last call.
 */
package com.velrario.app.linggan.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrario.app.linggan.model.LgFriendSetting;
import com.velrario.app.linggan.util.DbHelper;

import java.util.LinkedList;

public class FriendSettingDao {
    /**
     * Shared by every method; opened once in the constructor.
     */
    private SQLiteDatabase db;

    public FriendSettingDao(DbHelper dbHelper) {
        this.db = dbHelper.getWritableDatabase();
    }

    /**
     * Adds a row without checking for an existing one, so inserting the same friend name twice
     * leaves two rows, and findByFriendName then returns only the first.
     */
    public void insert(LgFriendSetting fs) {
        ContentValues cv = new ContentValues();
        cv.put("call_video_id", fs.getCallVideoId());
        cv.put("call_video_name", fs.getCallVideoName());
        cv.put("call_video_path", fs.getCallVideoPath());
        cv.put("ring_video_id", fs.getRingVideoId());
        cv.put("ring_video_name", fs.getRingVideoName());
        cv.put("ring_video_path", fs.getRingVideoPath());
        cv.put("friend_name", fs.getFriendName());
        this.db.insert("lg_friend_setting", null, cv);
    }

    public void update(LgFriendSetting fs) {
        ContentValues cv = new ContentValues();
        cv.put("call_video_id", fs.getCallVideoId());
        cv.put("call_video_name", fs.getCallVideoName());
        cv.put("call_video_path", fs.getCallVideoPath());
        cv.put("ring_video_id", fs.getRingVideoId());
        cv.put("ring_video_name", fs.getRingVideoName());
        cv.put("ring_video_path", fs.getRingVideoPath());
        cv.put("friend_name", fs.getFriendName());
        // Rows are matched by the name carried in fs itself, so the friend_name put above writes
        // back the same value; a name with no row updates nothing and inserts nothing.
        this.db.update("lg_friend_setting", cv, "friend_name=?", new String[]{fs.getFriendName()});
    }

    public void delete(String friendName) {
        // Removes every row with this exact name, duplicates included; an unknown name removes
        // nothing.
        this.db.delete("lg_friend_setting", "friend_name=?", new String[]{friendName});
    }

    public void close() {
        try {
            // Any exception from closing is caught and ignored.
            if (db != null)
                db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * 根据名字查找
     */
    public LgFriendSetting findByFriendName(String friendName) {
        LgFriendSetting config = null;
        // Matches friend_name exactly, as update and delete do. Only the first match is returned,
        // and null when nothing matches.
        Cursor c = db.rawQuery(
                "select * from lg_friend_setting where friend_name=?",
                new String[]{friendName});
        if (c.moveToNext()) {
            config = new LgFriendSetting();
            config.setCallVideoId(c.getInt(c.getColumnIndex("call_video_id")));
            config.setCallVideoName(c.getString(c
                    .getColumnIndex("call_video_name")));
            config.setCallVideoPath(c.getString(c
                    .getColumnIndex("call_video_path")));
            config.setFriendName(c.getString(c.getColumnIndex("friend_name")));
            config.setRingVideoId(c.getInt(c.getColumnIndex("ring_video_id")));
            config.setRingVideoName(c.getString(c
                    .getColumnIndex("ring_video_name")));
            config.setRingVideoPath(c.getString(c
                    .getColumnIndex("ring_video_path")));
        }
        c.close();
        return config;
    }

    /**
     * 查询所有设置
     */
    public LinkedList<LgFriendSetting> findAll() {
        LinkedList<LgFriendSetting> list = new LinkedList<LgFriendSetting>();
        Cursor c = db.rawQuery(
                "select * from lg_friend_setting ", null);
        // Yields an empty list, not null, when the table has no rows; with no order by clause, the
        // row order is whatever SQLite returns.
        while (c.moveToNext()) {
            LgFriendSetting config = new LgFriendSetting();
            config.setCallVideoId(c.getInt(c.getColumnIndex("call_video_id")));
            config.setCallVideoName(c.getString(c
                    .getColumnIndex("call_video_name")));
            config.setCallVideoPath(c.getString(c
                    .getColumnIndex("call_video_path")));
            config.setFriendName(c.getString(c.getColumnIndex("friend_name")));
            config.setRingVideoId(c.getInt(c.getColumnIndex("ring_video_id")));
            config.setRingVideoName(c.getString(c
                    .getColumnIndex("ring_video_name")));
            config.setRingVideoPath(c.getString(c
                    .getColumnIndex("ring_video_path")));
            list.add(config);
        }
        c.close();
        return list;
    }
}
