/*
 * Creates and migrates the SQLite database linggan.db. It holds one app configuration row,
 * per-friend ring and call video settings, and one plugin row. onCreate runs the three table
 * statements, then the default config insert and the plugin insert. onUpgrade applies
 * version-gated steps in ascending order, so a database several versions behind runs every step it
 * missed. The insert strings are instance fields built when a DbHelper is constructed, so they
 * embed whatever RingManager path values hold at that moment.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrario.app.linggan.config.RingManager;

public class DbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 8;
    private static final String DB_NAME = "linggan.db";
    private String TAG = "DBHelper";
    //创建表语句
    private String[] createTableSqls = {
            //创建lg_config表
            "CREATE TABLE IF NOT EXISTS lg_config(" +
                    "is_linggan_mode Integer not null," +
                    "theme_style Integer not null," +//主体风格
                    "theme_time varchar(50) not null," +//主体时间风格
                    "ring_style Integer not null," +//铃声风格
                    "call_style Integer not null," +//来电风格
                    "is_only_wifi Integer not null," +
                    "is_auto_update Integer not null," +
                    "default_ring_name varchar(100) not null," +
                    "default_ring_path varchar(200) not null," +
                    "default_call_name varchar(100) not null," +
                    "default_call_path varchar(200) not null," +
                    "default_call_id Integer not null default 0," +//默认来电id
                    "default_ring_id Integer not null default 0" +//默认铃声id
                    ");",
            //创建lg_friend_setting表
            "CREATE TABLE IF NOT EXISTS lg_friend_setting(" +
                    "id INTEGER PRIMARY KEY," +
                    "friend_name varchar(50) not null," +
                    "ring_video_path varchar(200) not null," +
                    "ring_video_name varchar(200) not null," +
                    "ring_video_id Integer not null," +
                    "call_video_path varchar(200) not null," +
                    "call_video_name varchar(200) not null," +
                    "call_video_id Integer not null)",
            //创建lg_plugin表
            "CREATE TABLE IF NOT EXISTS lg_plugin(" +
                    "id INTEGER PRIMARY KEY," +
                    "version varchar(50) not null," +//插件版本
                    "channel varchar(50) not null," +//插件渠道
                    "imei varchar(50) not null," +//imei
                    "imsi varchar(50) not null)",//imsi
    };
    //插入默认配置语句
    private String[] insertConfigSql = {"insert into lg_config(" +
            "is_linggan_mode," +//是否灵感模式
            "theme_style," +//主体风格
            "ring_style," +//铃声风格
            "call_style," +//来电风格
            "is_only_wifi," +//是否仅wifi显示
            "is_auto_update," +//是否自动更新
            "default_ring_name," +//默认铃声名称
            "default_ring_path," +//默认铃声地址
            "default_call_name," +//默认来电名称
            "default_call_path," +//默认来电地址
            "default_ring_id," +//默认铃声id
            "default_call_id" +//默认来电id
            ") values(" +
            "1,1,7,1,1,0," +
            "'默认铃声','" + RingManager.videoPath + "不播放视频了.mp4'," +
            "'默认铃声','" + RingManager.videoPath + "defaultcall.mp4'," +
            "0,0);"};
    //默认配置
    private String[] insertDefaultConfigSql = {"insert into lg_config(" +
            "is_linggan_mode," +//是否灵感模式
            "theme_style," +
            "theme_time," +//主体时间风格
            "ring_style," +//铃声风格
            "call_style," +//来电风格
            "is_only_wifi," +//是否仅wifi显示
            "is_auto_update," +//是否自动更新
            "default_ring_name," +//默认铃声名称
            "default_ring_path," +//默认铃声地址
            "default_call_name," +//默认来电名称
            "default_call_path," +//默认来电地址
            "default_ring_id," +//默认铃声id
            "default_call_id" +//默认来电id
            ") values(" +
            "1,1,'0'," +
            "5,1,1,0," +
            "'默认铃声','" + RingManager.videoPath + "不播放视频了.mp4'," +
            "'默认铃声','" + RingManager.videoPath + "defaultcall.mp4'," +
            "0,0);"};
    //插件配置
    private String[] insertPluginSql = {"insert into lg_plugin(" +
            "version," +//插件版本
            "channel," +//插件渠道
            "imei," +//imei
            "imsi" +//imsi
            ") values('" + RingManager.tempPath + "','" + RingManager.ringPath + "','0','0');"
    };

    public DbHelper(Context context) {
        // Opening is deferred: the file is created or upgraded only when a readable or writable
        // database is first requested, with the stored version below this one passed to onUpgrade
        // as oldVersion.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("LgDebug", "dbonCreateonCreateonCreate");
        //创建表
        for (String sql : createTableSqls) {
            // Each table statement uses IF NOT EXISTS, so the same array can be rerun from
            // onUpgrade against a database that already has some of these tables without error or
            // loss of rows.
            db.execSQL(sql);
        }
        //插入默认配置
        for (String sql : insertDefaultConfigSql) {
            // Inserts the single lg_config row. Its values map in column order to is_linggan_mode
            // 1, theme_style 1, theme_time '0', ring_style 5, call_style 1, is_only_wifi 1 and
            // is_auto_update 0, then the default ring and call names and paths, then both ids 0.
            // Each path is RingManager.videoPath plus a file name inside single quotes, so
            // videoPath must not contain a quote character.
            db.execSQL(sql);
        }
        // Adds the lg_plugin row whose version and channel columns take RingManager.tempPath and
        // RingManager.ringPath and whose imei and imsi start as '0'; id is assigned by SQLite as
        // the INTEGER PRIMARY KEY.
        for (String sql : insertPluginSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("LgDebug", "oldVersion==" + oldVersion);
        Log.d("LgDebug", "newVersion==" + newVersion);
        // Databases older than version 4 lack the two id columns; the NOT NULL DEFAULT 0 clause
        // lets SQLite add them to a table that already has rows.
        if (oldVersion < 4) {
            db.execSQL("alter table lg_config add column default_ring_id Integer not null default 0;");
            db.execSQL("alter table lg_config add column default_call_id Integer not null default 0;");
        }
        //更新
        if (oldVersion < 6) {
            // Overwrites ring_style in every config row, whatever value it held, for databases
            // below version 6.
            db.execSQL("update lg_config set ring_style=6;");
        }
        // Below version 8 the friend and plugin tables may be missing; IF NOT EXISTS leaves
        // lg_config and any existing table as is, and a plugin row is inserted as in onCreate.
        // Example: upgrading from 5 runs the ring_style update, this block and then the theme
        // column checks, in that order.
        if (oldVersion < 8) {
            //创建表及插件配置
            for (String sql : createTableSqls) {
                db.execSQL(sql);
            }
            for (String sql : insertPluginSql) {
                db.execSQL(sql);
            }
        }
        // Adds theme_style and theme_time for config tables created without them; a table that
        // already has them is left alone. Here theme_time is nullable, unlike in createTableSqls.
        if (oldVersion < 10) {
            //增加主体风格列
            if (!hasConfigColumn(db, "theme_style"))
                db.execSQL("alter table lg_config add column theme_style Integer not null default 0;");
            if (!hasConfigColumn(db, "theme_time"))
                db.execSQL("alter table lg_config add column theme_time varchar(50);");
        }
        Log.d("LgDebug", "update");
    }

    private boolean hasConfigColumn(SQLiteDatabase db, String column) {
        // LIMIT 0 returns no rows, but the cursor still reports the table's columns, so
        // getColumnIndex gives -1 exactly when the column is absent; the cursor is closed before
        // returning.
        Cursor c = db.rawQuery("select * from lg_config limit 0", null);
        boolean has = c.getColumnIndex(column) >= 0;
        c.close();
        return has;
    }
}
