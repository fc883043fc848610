/*
 * Static helpers for a calling and ringtone app, built around phone numbers, contacts, calendar
 * reminders, themed call-screen images and local video files. Number lookups go two ways:
 * queryPhoneHeader reads a bundled SQLite file keyed by the first seven characters, and
 * getContactName strips a dialling prefix found in countryByPrefix before it queries the contacts
 * provider. addCalendarEvent takes the calendar id from getOrCreateCalendarId, which asks
 * queryCalendarId first and falls back to createCalendarAccount, and then inserts an event and its
 * reminder. There are two pieces of shared static state: countryByPrefix, filled once by the
 * static initializer, and localThemeFiles, which buildThemeFileList rebuilds and
 * isLocalThemeExists reads right after. All file locations come from static path fields on
 * RingManager.
 */
package com.velrario.app.linggan.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.PhoneHeader;
import com.velrario.app.linggan.model.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds only static members, so the prefix map and the theme file list belong to the class and
 * every caller in the process shares them.
 */
public class AppUtils {
    /**
     * Width and height of the square thumbnail that getVideoThumbnailPath crops and saves. The two
     * values are equal, so the result is always square.
     */
    private static final int THUMB_WIDTH = 560;
    private static final int THUMB_HEIGHT = 560;
    // Dialling prefix -> country/region name
    private static Map<String, String> countryByPrefix = new HashMap<String, String>();
    /**
     * Calendar provider content URIs kept as strings and parsed with Uri.parse at each use. The
     * calendars one is used both to query and, with sync-adapter parameters added, to insert.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Name, account, account type and display name that createCalendarAccount writes into the
     * calendar row it inserts. The account name and type also go onto the insert URI as query
     * parameters.
     */
    private static String calendarName = "linggan";
    private static String calendarAccount = "calendar@app.example";
    private static String calendarAccountType = "com.android.linggan";
    private static String calendarDisplayName = "linggan";
    /**
     * Shared list of theme file paths. buildThemeFileList clears and refills it, and
     * isLocalThemeExists walks it, so its contents always belong to the theme that was built last.
     */
    private static List<String> localThemeFiles = new ArrayList<String>();

    static {
        // Keys are plain strings that findCountryPrefix matches with startsWith. A dashed key such
        // as "+1-264" only matches input containing that same dash, so "+1264..." written without
        // dashes matches "+1" instead. Some keys are prefixes of others, such as "+37" and "+370",
        // or "+42" and "+420".
        countryByPrefix.put("+1", "\u7f8e\u56fd");
        countryByPrefix.put("+1", "\u52a0\u62ff\u2f24\u5927");
        countryByPrefix.put("+1-264", "\u5b89\u572d\u62c9\u5c9b");
        countryByPrefix.put("+1-268", "\u5b89\u63d0\u2f60\u74dc\u548c\u5df4\u5e03\u8fbe");
        countryByPrefix.put("+1-242", "\u5df4\u54c8\u2ee2\u9a6c");
        countryByPrefix.put("+1-246", "\u5df4\u5df4\u591a\u65af");
        countryByPrefix.put("+1-441", "\u767e\u6155\u2f24\u5927");
        countryByPrefix.put("+1-284", "\u82f1\u5c5e\u7ef4\u4eac\u7fa4\u5c9b");
        countryByPrefix.put("+1-345", "\u5f00\u66fc\u7fa4\u5c9b");
        countryByPrefix.put("+1-684", "\u7f8e\u5c5e\u8428\u6469\u4e9a");
        countryByPrefix.put("+1-767", "\u591a\u2f76\u7c73\u5c3c\u514b");
        countryByPrefix.put("+1-809", "\u591a\u2f76\u7c73\u5c3c\u52a0\u5171\u548c\u56fd");
        countryByPrefix.put("+1-473", "\u683c\u6797\uf9f4\u7eb3\u8fbe");
        countryByPrefix.put("+1-876", "\u2f5b\u7259\u4e70\u52a0");
        countryByPrefix.put("+1-664", "\u8499\u7279\u585e\u62c9\u7279");
        countryByPrefix.put("+1-787", "\u6ce2\u591a\u9ece\u5404");
        countryByPrefix.put("+1-939", "\u6ce2\u591a\u9ece\u5404");
        countryByPrefix.put("+1-869", "\u5723\u57fa\u8328\u548c\u5c3c\u7ef4\u65af");
        countryByPrefix.put("+1-758", "\u5723\u5362\u2ec4\u897f\u4e9a");
        countryByPrefix.put("+1-784", "\u5723\u2f42\u6587\u68ee\u7279\u548c\u683c\u6797\uf9f4\u7eb3\u4e01\u65af");
        countryByPrefix.put("+1-868", "\u7279\u2f74\u7acb\u5c3c\u8fbe\u548c\u591a\u5df4\u54e5");
        countryByPrefix.put("+1-649", "\u7279\u514b\u65af\u548c\u51ef\u79d1\u65af\u7fa4\u5c9b");
        countryByPrefix.put("+1-340", "\u7f8e\u5c5e\u7ef4\u4eac\u7fa4\u5c9b");
        countryByPrefix.put("+1-671", "\u5173\u5c9b");
        countryByPrefix.put("+1-670", "\u5317\uf963\u2ee2\u9a6c\u2fa5\u91cc\uf9e9\u4e9a\u7eb3\u7fa4\u5c9b");
        countryByPrefix.put("+20", "\u57c3\u53ca");
        countryByPrefix.put("+211", "\u5357\u82cf\u4e39\uf95e");
        countryByPrefix.put("+212", "\u6469\u6d1b\uf915\u54e5");
        countryByPrefix.put("+213", "\u963f\u5c14\u53ca\u5229\uf9dd\u4e9a");
        countryByPrefix.put("+216", "\u7a81\u5c3c\u65af");
        countryByPrefix.put("+218", "\u5229\uf9dd\u2f50\u6bd4\u4e9a");
        countryByPrefix.put("+220", "\u5188\u2f50\u6bd4\u4e9a");
        countryByPrefix.put("+221", "\u585e\u5185\u52a0\u5c14");
        countryByPrefix.put("+222", "\u2f51\u6bdb\u2fa5\u91cc\uf9e9\u5854\u5c3c\u4e9a");
        countryByPrefix.put("+223", "\u2ee2\u9a6c\u2fa5\u91cc\uf9e9");
        countryByPrefix.put("+224", "\u2f0f\u51e0\u5185\u4e9a");
        countryByPrefix.put("+225", "\u79d1\u7279\u8fea\u74e6");
        countryByPrefix.put("+226", "\u5e03\u57fa\u7eb3\u6cd5\u7d22");
        countryByPrefix.put("+227", "\u5c3c\u2f47\u65e5\u5c14");
        countryByPrefix.put("+228", "\u591a\u54e5");
        countryByPrefix.put("+229", "\u2ec9\u8d1d\u5b81");
        countryByPrefix.put("+230", "\u2f51\u6bdb\u2fa5\u91cc\uf9e9\u6c42\u65af");
        countryByPrefix.put("+231", "\u5229\uf9dd\u2f50\u6bd4\u2fa5\u91cc\uf9e9\u4e9a");
        countryByPrefix.put("+232", "\u585e\u62c9\u5229\uf9dd\u6602");
        countryByPrefix.put("+233", "\u52a0\u7eb3");
        countryByPrefix.put("+234", "\u5c3c\u2f47\u65e5\u5229\uf9dd\u4e9a");
        countryByPrefix.put("+235", "\u4e4d\u5f97");
        countryByPrefix.put("+236", "\u4e2d\u2fae\u975e\u5171\u548c\u56fd");
        countryByPrefix.put("+237", "\u5580\u2ee8\u9ea6\u9686\uf9dc");
        countryByPrefix.put("+238", "\u4f5b\u5f97\u2ec6\u89d2");
        countryByPrefix.put("+239", "\u5723\u591a\u7f8e\u548c\u666e\u6797\uf9f4\u2ec4\u897f\u2f50\u6bd4");
        countryByPrefix.put("+240", "\u2f9a\u8d64\u9053\u2f0f\u51e0\u5185\u4e9a");
        countryByPrefix.put("+241", "\u52a0\u84ec");
        countryByPrefix.put("+242", "\u521a\u679c\u5171\u548c\u56fd(\u5e03)");
        countryByPrefix.put("+243", "\u521a\u679c\u2ea0\u6c11\u4e3b\u5171\u548c\u56fd(\u2fa6\u91d1\uf90a)");
        countryByPrefix.put("+244", "\u5b89\u54e5\u62c9");
        countryByPrefix.put("+245", "\u2f0f\u51e0\u5185\u4e9a\u2f50\u6bd4\u7ecd");
        countryByPrefix.put("+246", " \u8fea\u2f3d\u6208\u52a0\u2ec4\u897f\u4e9a");
        countryByPrefix.put("+247", "\u963f\u68ee\u677e\u5c9b");
        countryByPrefix.put("+248", "\u585e\u2f86\u820c\u5c14");
        countryByPrefix.put("+249", "\u82cf\u4e39\uf95e");
        countryByPrefix.put("+250", "\u5362\u65fa\u8fbe");
        countryByPrefix.put("+251", "\u57c3\u585e\u4fc4\u2f50\u6bd4\u4e9a");
        countryByPrefix.put("+252", "\u7d22\u2ee2\u9a6c\u2fa5\u91cc\uf9e9");
        countryByPrefix.put("+253", "\u5409\u5e03\u63d0");
        countryByPrefix.put("+254", "\u80af\u5c3c\u4e9a");
        countryByPrefix.put("+255", "\u5766\u6851\u5c3c\u4e9a");
        countryByPrefix.put("+256", "\u4e4c\u2f32\u5e72\u8fbe");
        countryByPrefix.put("+257", "\u5e03\u9686\uf9dc\u8fea");
        countryByPrefix.put("+258", "\u83ab\u6851\u2f50\u6bd4\u514b");
        countryByPrefix.put("+259", " \u6851\u7ed9\u5df4\u5c14");
        countryByPrefix.put("+260", "\u8d5e\u2f50\u6bd4\u4e9a");
        countryByPrefix.put("+261", "\u2ee2\u9a6c\u8fbe\u52a0\u65af\u52a0");
        countryByPrefix.put("+262", "\u7559\uf9cd\u5c3c\u6c6a");
        countryByPrefix.put("+263", "\u6d25\u5df4\u5e03\u2ed9\u97e6");
        countryByPrefix.put("+264", "\u7eb3\u2f76\u7c73\u2f50\u6bd4\u4e9a");
        countryByPrefix.put("+265", "\u2ee2\u9a6c\u62c9\u7ef4");
        countryByPrefix.put("+266", "\u83b1\u7d22\u6258");
        countryByPrefix.put("+267", "\u535a\u8328\u74e6\u7eb3");
        countryByPrefix.put("+268", "\u65af\u5a01\u2f20\u58eb\u5170");
        countryByPrefix.put("+269", "\u79d1\u6469\u7f57\u548c\u2ee2\u9a6c\u7ea6\u7279");
        countryByPrefix.put("+27", "\u5357\u2fae\u975e");
        countryByPrefix.put("+290", "\u5723\u8d6b\u52d2\uf952\u62ff");
        countryByPrefix.put("+291", "\u5384\u2f74\u7acb\u7279\u2fa5\u91cc\uf9e9\u4e9a");
        countryByPrefix.put("+297", "\u963f\u9c81\u5df4");
        countryByPrefix.put("+298", "\u6cd5\u7f57\u7fa4\u5c9b");
        countryByPrefix.put("+299", "\u683c\u9675\u5170");
        countryByPrefix.put("+30", "\u5e0c\u814a");
        countryByPrefix.put("+31", "\u8377\u5170");
        countryByPrefix.put("+32", "\u2f50\u6bd4\u5229\uf9dd\u65f6");
        countryByPrefix.put("+33", "\u6cd5\u56fd");
        countryByPrefix.put("+34", "\u2ec4\u897f\u73ed\u2f5b\u7259");
        countryByPrefix.put("+350", "\u76f4\u5e03\u7f57\u9640");
        countryByPrefix.put("+351", "\u8461\u8404\u2f5b\u7259");
        countryByPrefix.put("+352", "\u5362\u68ee\u5821");
        countryByPrefix.put("+353", "\u7231\u5c14\u5170");
        countryByPrefix.put("+354", "\u51b0\u5c9b");
        countryByPrefix.put("+355", "\u963f\u5c14\u5df4\u5c3c\u4e9a");
        countryByPrefix.put("+356", "\u2ee2\u9a6c\u2f7f\u8033\u4ed6");
        countryByPrefix.put("+357", "\u585e\u6d66\u8def\uf937\u65af");
        countryByPrefix.put("+358", "\u82ac\u5170");
        countryByPrefix.put("+359", "\u4fdd\u52a0\u5229\uf9dd\u4e9a");
        countryByPrefix.put("+36", "\u5308\u2f5b\u7259\u5229\uf9dd");
        countryByPrefix.put("+37", " \u4e1c\u5fb7");
        countryByPrefix.put("+370", "\u2f74\u7acb\u9676\u5b9b");
        countryByPrefix.put("+371", "\u62c9\u8131\u7ef4\u4e9a");
        countryByPrefix.put("+372", "\u7231\u6c99\u5c3c\u4e9a");
        countryByPrefix.put("+373", "\u6469\u5c14\u591a\u74e6");
        countryByPrefix.put("+374", "\u4e9a\u7f8e\u5c3c\u4e9a");
        countryByPrefix.put("+375", "\u2f69\u767d\u4fc4\u7f57\u65af");
        countryByPrefix.put("+376", "\u5b89\u9053\u5c14");
        countryByPrefix.put("+377", "\u6469\u7eb3\u54e5");
        countryByPrefix.put("+378", "\u5723\u2ee2\u9a6c\u2f12\u529b\uf98a\u8bfa");
        countryByPrefix.put("+379", "\u68b5\u8482\u5188");
        countryByPrefix.put("+38", "\u5357\u65af\u62c9\u592b");
        countryByPrefix.put("+380", "\u4e4c\u514b\u5170");
        countryByPrefix.put("+381", "\u585e\u5c14\u7ef4\u4e9a");
        countryByPrefix.put("+382", "\u2fca\u9ed1\u2f2d\u5c71");
        countryByPrefix.put("+385", "\u514b\u7f57\u5730\u4e9a");
        countryByPrefix.put("+386", "\u65af\u6d1b\uf915\u2f42\u6587\u5c3c\u4e9a");
        countryByPrefix.put("+387", "\u6ce2\u2fca\u9ed1");
        countryByPrefix.put("+388", "\u6b27\u6d32\u7535\u8bdd\u53f7\u7801\u7a7a\u95f4\u2015\u2015\u73af\u6b27\u6d32\u670d\u52a1");
        countryByPrefix.put("+389", "\u2ee2\u9a6c\u5176\u987f");
        countryByPrefix.put("+39", "\u610f\u2f24\u5927\u5229\uf9dd");
        countryByPrefix.put("+40", "\u7f57\u2ee2\u9a6c\u5c3c\u4e9a");
        countryByPrefix.put("+41", "\u745e\u2f20\u58eb");
        countryByPrefix.put("+42", " \u6377\u514b\u65af\u6d1b\uf915\u4f10\u514b");
        countryByPrefix.put("+420", "\u6377\u514b\u5171\u548c\u56fd");
        countryByPrefix.put("+421", "\u65af\u6d1b\uf915\u4f10\u514b");
        countryByPrefix.put("+423", "\u5217\uf99c\u2f40\u652f\u6566\u2f20\u58eb\u767b");
        countryByPrefix.put("+43", "\u5965\u5730\u5229\uf9dd");
        countryByPrefix.put("+44", "\u82f1\u56fd");
        countryByPrefix.put("+45", "\u4e39\uf95e\u2ee8\u9ea6");
        countryByPrefix.put("+46", "\u745e\u5178");
        countryByPrefix.put("+47", "\u632a\u5a01");
        countryByPrefix.put("+48", "\u6ce2\u5170");
        countryByPrefix.put("+49", "\u5fb7\u56fd");
        countryByPrefix.put("+500", "\u798f\u514b\u5170\u7fa4\u5c9b");
        countryByPrefix.put("+501", "\u4f2f\u5229\uf9dd\u5179");
        countryByPrefix.put("+502", "\u5371\u5730\u2ee2\u9a6c\u62c9");
        countryByPrefix.put("+503", "\u8428\u5c14\u74e6\u591a");
        countryByPrefix.put("+504", "\u6d2a\u90fd\u62c9\u65af");
        countryByPrefix.put("+505", "\u5c3c\u52a0\u62c9\u2f60\u74dc");
        countryByPrefix.put("+506", "\u54e5\u65af\u8fbe\u9ece\u52a0");
        countryByPrefix.put("+507", "\u5df4\u62ff\u2ee2\u9a6c");
        countryByPrefix.put("+508", "\u5723\u2f6a\u76ae\u57c3\u5c14\u548c\u5bc6\u514b\u9686\uf9dc\u7fa4\u5c9b");
        countryByPrefix.put("+509", "\u6d77\ufa45\u5730");
        countryByPrefix.put("+51", "\u79d8\u9c81");
        countryByPrefix.put("+52", "\u58a8\ufa3a\u2ec4\u897f\u54e5");
        countryByPrefix.put("+53", "\u53e4\u5df4");
        countryByPrefix.put("+54", "\u963f\u6839\u5ef7");
        countryByPrefix.put("+55", "\u5df4\u2ec4\u897f");
        countryByPrefix.put("+56", "\u667a\u5229\uf9dd");
        countryByPrefix.put("+57", "\u54e5\u4f26\u2f50\u6bd4\u4e9a");
        countryByPrefix.put("+58", "\u59d4\u5185\u745e\u62c9");
        countryByPrefix.put("+590", "\u2f60\u74dc\u5fb7\u7f57\u666e(\u542b\u6cd5\u5c5e\u5723\u2ee2\u9a6c\u4e01\u548c\u5723\u5df4\u6cf0\u52d2\uf952\u2f76\u7c73\u5c9b)");
        countryByPrefix.put("+591", "\u73bb\u5229\uf9dd\u7ef4\u4e9a");
        countryByPrefix.put("+592", "\u572d\u4e9a\u90a3");
        countryByPrefix.put("+593", "\u5384\u2f60\u74dc\u591a\u5c14");
        countryByPrefix.put("+594", "\u6cd5\u5c5e\u572d\u4e9a\u90a3");
        countryByPrefix.put("+595", "\u5df4\u62c9\u572d");
        countryByPrefix.put("+596", "\u2ee2\u9a6c\u63d0\u5c3c\u514b");
        countryByPrefix.put("+597", "\u82cf\u2fa5\u91cc\uf9e9\u5357");
        countryByPrefix.put("+598", "\u4e4c\u62c9\u572d");
        countryByPrefix.put("+599", "\u8377\u5c5e\u5b89\u7684\u5217\uf99c\u65af");
        countryByPrefix.put("+599", "\u8377\u5c5e\u5723\u2ee2\u9a6c\u4e01");
        countryByPrefix.put("+599-9", "\u5e93\u62c9\u7d22");
        countryByPrefix.put("+60", "\u2ee2\u9a6c\u6765\u2ec4\u897f\u4e9a");
        countryByPrefix.put("+61", "\u6fb3\u2f24\u5927\u5229\uf9dd\u4e9a");
        countryByPrefix.put("+62", "\u5370\u5ea6\u5c3c\u2ec4\u897f\u4e9a");
        countryByPrefix.put("+63", "\u83f2\u5f8b\uf9d8\u5bbe");
        countryByPrefix.put("+64", "\u65b0\u2ec4\u897f\u5170");
        countryByPrefix.put("+65", "\u65b0\u52a0\u5761");
        countryByPrefix.put("+66", "\u6cf0\u56fd");
        countryByPrefix.put("+670", "\u4e1c\u5e1d\u6c76");
        countryByPrefix.put("+672", "\u6fb3\u2f24\u5927\u5229\uf9dd\u4e9a\u6d77\ufa45\u5916\u9886\u5730,\u5357\u6781\u6d32\u3001\u5723\u8bde\u5c9b\u3001\u79d1\u79d1\u65af\u7fa4\u5c9b\u3001\u8bfa\u798f\u514b\u5c9b");
        countryByPrefix.put("+673", "\u2f42\u6587\u83b1");
        countryByPrefix.put("+674", "\u7459\u9c81");
        countryByPrefix.put("+675", "\u5df4\u5e03\u4e9a\u65b0\u2f0f\u51e0\u5185\u4e9a");
        countryByPrefix.put("+676", "\u6c64\u52a0");
        countryByPrefix.put("+677", "\u6240\u7f57\u2ed4\u95e8\u7fa4\u5c9b");
        countryByPrefix.put("+678", "\u74e6\u52aa\u963f\u56fe");
        countryByPrefix.put("+679", "\u6590\u6d4e");
        countryByPrefix.put("+680", "\u5e15\u52b3");
        countryByPrefix.put("+681", "\u74e6\u5229\uf9dd\u65af\u548c\u5bcc\u56fe\u7eb3\u7fa4\u5c9b");
        countryByPrefix.put("+682", "\u5e93\u514b\u7fa4\u5c9b");
        countryByPrefix.put("+683", "\u7ebd\u57c3");
        countryByPrefix.put("+685", "\u8428\u6469\u4e9a");
        countryByPrefix.put("+686", "\u57fa\u2fa5\u91cc\uf9e9\u5df4\u65af\uff0c\u5409\u5c14\u4f2f\u7279\u7fa4\u5c9b");
        countryByPrefix.put("+687", "\u65b0\u5580\u2fa5\u91cc\uf9e9\u591a\u5c3c\u4e9a");
        countryByPrefix.put("+688", "\u56fe\u74e6\u5362\uff0c\u57c3\u5229\uf9dd\u65af\u7fa4\u5c9b");
        countryByPrefix.put("+689", "\u6cd5\u5c5e\u6ce2\u5229\uf9dd\u5c3c\u2ec4\u897f\u4e9a");
        countryByPrefix.put("+690", "\u6258\u514b\u52b3\u7fa4\u5c9b");
        countryByPrefix.put("+691", "\u5bc6\u514b\u7f57\u5c3c\u2ec4\u897f\u4e9a\u8054\u90a6");
        countryByPrefix.put("+692", "\u2ee2\u9a6c\u7ecd\u5c14\u7fa4\u5c9b");
        countryByPrefix.put("+7", "\u4fc4\u7f57\u65af\u3001\u54c8\u8428\u514b\u65af\u5766");
        countryByPrefix.put("+81", " \u2f47\u65e5\u672c");
        countryByPrefix.put("+82", " \u97e9\u56fd");
        countryByPrefix.put("+84", " \u8d8a\u5357");
        countryByPrefix.put("+850", "\u671d\u9c9c");
        countryByPrefix.put("+852", "\u4e2d\u56fd\u2fb9\u9999\u6e2f");
        countryByPrefix.put("+853", "\u4e2d\u56fd\u6fb3\u2ed4\u95e8");
        countryByPrefix.put("+855", "\u67ec\u57d4\u5be8");
        countryByPrefix.put("+856", "\u2f7c\u8001\uf934\u631d");
        countryByPrefix.put("+86", " \u4e2d\u56fd");
        countryByPrefix.put("+870", "\u56fd\u9645\u6d77\ufa45\u4e8b\u536b\u661f\u7ec4\u7ec7,SNAC,\u536b\u661f\u7535\u8bdd");
        countryByPrefix.put("+878", "\u73af\u7403\u4e2a\u2f08\u4eba\u901a\u8baf\u670d\u52a1");
        countryByPrefix.put("+880", "\u5b5f\u52a0\u62c9\u56fd");
        countryByPrefix.put("+881", "\u79fb\u52a8\u536b\u661f\u7cfb\u7edf");
        countryByPrefix.put("+882", "\u56fd\u9645\u2f79\u7f51\u7edc");
        countryByPrefix.put("+886", "\u4e2d\u56fd\u53f0\u6e7e");
        countryByPrefix.put("+90", "\u2f1f\u571f\u2f7f\u8033\u5176");
        countryByPrefix.put("+91", "\u5370\u5ea6");
        countryByPrefix.put("+92", "\u5df4\u57fa\u65af\u5766");
        countryByPrefix.put("+93", "\u963f\u5bcc\u6c57");
        countryByPrefix.put("+94", "\u65af\u2fa5\u91cc\uf9e9\u5170\u5361");
        countryByPrefix.put("+95", "\u7f05\u7538");
        countryByPrefix.put("+960", "\u2ee2\u9a6c\u5c14\u4ee3\u592b");
        countryByPrefix.put("+961", "\u9ece\u5df4\u5ae9");
        countryByPrefix.put("+962", "\u7ea6\u65e6");
        countryByPrefix.put("+963", "\u53d9\u5229\uf9dd\u4e9a");
        countryByPrefix.put("+964", "\u4f0a\u62c9\u514b");
        countryByPrefix.put("+965", "\u79d1\u5a01\u7279");
        countryByPrefix.put("+966", "\u6c99\u7279\u963f\u62c9\u4f2f");
        countryByPrefix.put("+967", "\u4e5f\u2ed4\u95e8");
        countryByPrefix.put("+968", "\u963f\u66fc");
        countryByPrefix.put("+969", "\u4e5f\u2ed4\u95e8\u2ea0\u6c11\u4e3b\u5171\u548c\u56fd");
        countryByPrefix.put("+970", "\u5df4\u52d2\uf952\u65af\u5766");
        countryByPrefix.put("+971", "\u963f\u62c9\u4f2f\u8054\u5408\u914b\u2ed3\u957f\u56fd");
        countryByPrefix.put("+972", "\u4ee5\u2f8a\u8272\u5217\uf99c");
        countryByPrefix.put("+973", "\u5df4\u6797\uf9f4");
        countryByPrefix.put("+974", "\u5361\u5854\u5c14");
        countryByPrefix.put("+975", "\u4e0d\uf967\u4e39\uf95e");
        countryByPrefix.put("+976", "\u8499\u53e4");
        countryByPrefix.put("+977", "\u5c3c\u6cca\u5c14");
        countryByPrefix.put("+979", "\u56fd\u9645\u8d39\u7387\u670d\u52a1");
        countryByPrefix.put("+98", "\u4f0a\u6717");
        countryByPrefix.put("+991", "\u56fd\u9645\u7535\u4fe1\u516c\u4f17\u901a\u4fe1\u670d\u52a1\u8bd5\u9a8c");
        countryByPrefix.put("+992", "\u5854\u5409\u514b\u65af\u5766");
        countryByPrefix.put("+993", "\u2f1f\u571f\u5e93\u66fc\u65af\u5766");
        countryByPrefix.put("+994", "\u963f\u585e\u62dc\u7586");
        countryByPrefix.put("+995", "\u683c\u9c81\u5409\u4e9a");
        countryByPrefix.put("+996", "\u5409\u5c14\u5409\u65af\u65af\u5766");
        countryByPrefix.put("+998", "\u4e4c\u5179\u522b\u514b\u65af\u5766");
    }

    /**
     * Maps a remote video URL to its expected local file by keeping only the text after the last
     * slash. Null input returns null.
     */
    public static String buildLocalPath(String videoNetUrl) {
        if (videoNetUrl == null)
            return null;
        // lastIndexOf gives -1 when there is no slash, so +1 makes the start 0 and the whole
        // string is kept. For example "a/b/clip.mp4" gives RingManager.videoPath + "clip.mp4", and
        // "clip.mp4" gives the same result.
        String videoName = videoNetUrl.substring(videoNetUrl.lastIndexOf("/") + 1, videoNetUrl.length());
        String localPath = RingManager.videoPath + videoName;
        return localPath;
    }

    /**
     * Returns the location and operator of a number, joined by one space, or "" when the number is
     * null or queryPhoneHeader finds no row.
     */
    public static String getPhoneLocation(String phoneNum) {
        if (phoneNum == null) {
            return "";
        }

        PhoneHeader phoneHeader = queryPhoneHeader(phoneNum);
        if (phoneHeader == null) {
            return "";
        }

        // With local "X" and operator "Y" the result is "X Y". A null field is concatenated as the
        // text "null".
        return (phoneHeader.getLocal() + " " + phoneHeader.getOperator());
    }

    /**
     * Looks up one row of the bundled number-prefix database. It returns null for null or short
     * input, when the database file is absent, or when no row matches.
     */
    public static PhoneHeader queryPhoneHeader(String phoneNum) {
        if (phoneNum == null) {
            return null;
        }
        PhoneHeader phoneHeader = null;
        // Takes the first 7 characters as given, with no stripping of "+" or country code:
        // "13800001234" gives "1380000". A number shorter than 7 characters gives null.
        if (phoneNum.length() < 7) {
            return null;
        }
        String header = phoneNum.substring(0, 7);
        Log.d("AppUtils", "header=" + header);
        // The database is only read when it already exists under RingManager.dataPath. This method
        // never creates or copies the file, so a missing file gives null and no error.
        File file = new File(RingManager.dataPath + "phone_head.db");
        if (file.exists()) {
            // Opened read-only for each call and closed before returning, so no connection is kept
            // between lookups.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);

            // The header is bound as a parameter rather than concatenated. Only the first matching
            // row is read, even if the table holds several rows for one header.
            Cursor cursor = db.rawQuery("select * from phone_header where header = ?", new String[]{header});
            if (cursor.moveToNext()) {
                String head = cursor.getString(cursor.getColumnIndex("header"));
                String local = cursor.getString(cursor.getColumnIndex("local"));
                String op = cursor.getString(cursor.getColumnIndex("op"));
                phoneHeader = new PhoneHeader();
                phoneHeader.setHeader(head);
                phoneHeader.setLocal(local);
                phoneHeader.setOperator(op);
            }
            // The cursor and then the database are closed on the normal path. An exception thrown
            // between open and close propagates to the caller.
            cursor.close();
            db.close();
        }
        return phoneHeader;
    }

    /**
     * Fetches a URL over HttpURLConnection and decodes the body as a Bitmap. It returns null when
     * the URL is malformed, when any IOException occurs, or when BitmapFactory cannot decode the
     * bytes. It blocks while connecting and reading, so it belongs off the main thread.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        URL imgUrl = null;
        try {
            imgUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        // A malformed URL has only been printed at this point, and null is returned without any
        // network access.
        if (imgUrl == null) {
            return bitmap;
        }
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        try {
            urlConnection = (HttpURLConnection) imgUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            in = urlConnection.getInputStream();
            // BitmapFactory.decodeStream returns null rather than throwing when the stream is not
            // a decodable image, so a non-image response also ends as null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs whether or not the download succeeded. The stream is closed first and
            // the connection is disconnected after, and a failure to close is only printed.
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return bitmap;
    }

    /**
     * Returns the path of a cached square PNG thumbnail for a video file, creating it on the first
     * request. Any exception, including from a null path, ends as "".
     */
    public static String getVideoThumbnailPath(String videoPath) {
        try {
            // The cache name is the file name between the last "/" and the last ".". For example
            // "/x/clip.mp4" gives categoryPath + "thumb/clip.png". A path with no dot, or with its
            // last dot before the last slash, makes substring throw, and the catch returns "".
            String imageUrl = RingManager.categoryPath + "thumb/" + videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf(".")) + ".png";

            File file = new File(imageUrl);

            // On a cache hit the stored file is returned at once, without decoding the video
            // again.
            if (file.exists()) {
                return file.getAbsolutePath();
            }

            // Creates the thumb directory before saving, so the first thumbnail ever written does
            // not fail for lack of a parent folder.
            file.getParentFile().mkdirs();

            // Kind 3 is passed straight to ThumbnailUtils. A video it cannot read yields null, and
            // extractThumbnail then also returns null.
            Bitmap videoThumbnail = ThumbnailUtils
                    .createVideoThumbnail(videoPath, 3);

            // Scales and centre-crops to THUMB_WIDTH by THUMB_HEIGHT. OPTIONS_RECYCLE_INPUT has
            // ThumbnailUtils recycle the first bitmap, so it must not be used after this call.
            Bitmap bm = ThumbnailUtils.extractThumbnail(videoThumbnail,
                    THUMB_WIDTH, THUMB_HEIGHT,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            // The path is returned even if saveBitmap wrote nothing. In that case the next call
            // finds no file and tries again.
            RingUtil.saveBitmap(bm, imageUrl, 0);

            // The cropped bitmap is recycled only after it has been saved, which frees its pixel
            // memory.
            if (bm != null)
                bm.recycle();
            return imageUrl;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns true only when the theme directory exists and every path that buildThemeFileList
     * lists for it exists. It returns false at the first missing file.
     */
    public static boolean isLocalThemeExists(String theme) {
        File file = new File(RingManager.themeCallPath + theme + "/");
        if (!file.exists()) {
            return false;
        }
        // Rebuilds the shared list for this theme before checking it, so entries left over from a
        // previous theme are never tested.
        buildThemeFileList(theme);
        for (int i = 0; i < localThemeFiles.size(); i++) {
            String name = localThemeFiles.get(i);
            Log.d("AppUtils", "name=" + name);
            // Each entry is checked with File.exists. An existing directory carrying one of these
            // names would also pass.
            if (!new File(name).exists()) {
                Log.d("AppUtils", "isExistsLocalTheme=" + false);
                return false;
            }
        }
        Log.d("AppUtils", "isExistsLocalTheme=" + true);
        return true;
    }

    /**
     * Replaces the contents of localThemeFiles with the 46 image paths that a call theme must
     * supply under RingManager.themeCallPath + theme + "/".
     */
    public static void buildThemeFileList(String theme) {
        // Clearing first stops entries from an earlier theme from piling up in the shared list.
        localThemeFiles.clear();
        String themPath = RingManager.themeCallPath + theme + "/";
        localThemeFiles.add(themPath + "incoming_call_type6_answer.png");
        localThemeFiles.add(themPath + "call_friend.png");
        localThemeFiles.add(themPath + "call_hangup.png");
        localThemeFiles.add(themPath + "call_hold1.png");
        localThemeFiles.add(themPath + "call_hold2.png");
        localThemeFiles.add(themPath + "call_keyboard.png");
        localThemeFiles.add(themPath + "call_mute1.png");
        localThemeFiles.add(themPath + "call_mute2.png");
        localThemeFiles.add(themPath + "call_record1.png");
        localThemeFiles.add(themPath + "call_record2.png");
        localThemeFiles.add(themPath + "call_speaker1.png");
        localThemeFiles.add(themPath + "call_speaker2.png");
        localThemeFiles.add(themPath + "call_speaker3.png");
        localThemeFiles.add(themPath + "call_speaker4.png");
        localThemeFiles.add(themPath + "call_symbol1.png");
        localThemeFiles.add(themPath + "call_symbol2.png");
        localThemeFiles.add(themPath + "call_symbol3.png");
        localThemeFiles.add(themPath + "callnumber0.png");
        localThemeFiles.add(themPath + "callnumber1.png");
        localThemeFiles.add(themPath + "callnumber2.png");
        localThemeFiles.add(themPath + "callnumber3.png");
        localThemeFiles.add(themPath + "callnumber4.png");
        localThemeFiles.add(themPath + "callnumber5.png");
        localThemeFiles.add(themPath + "callnumber6.png");
        localThemeFiles.add(themPath + "callnumber7.png");
        localThemeFiles.add(themPath + "callnumber8.png");
        localThemeFiles.add(themPath + "callnumber9.png");
        localThemeFiles.add(themPath + "incoming_call_bg.jpg");
        localThemeFiles.add(themPath + "incoming_call_type1_answer.png");
        localThemeFiles.add(themPath + "incoming_call_type1_bg.png");
        localThemeFiles.add(themPath + "incoming_call_type4_answer.png");
        localThemeFiles.add(themPath + "incoming_call_type4_hangup.png");
        localThemeFiles.add(themPath + "incoming_call_type4_remind.png");
        localThemeFiles.add(themPath + "incoming_call_type4_sms.png");
        localThemeFiles.add(themPath + "incoming_call_type5_answer.png");
        localThemeFiles.add(themPath + "incoming_call_type5_hangup.png");
        localThemeFiles.add(themPath + "incoming_call_type5_remind.png");
        localThemeFiles.add(themPath + "incoming_call_type5_sms.png");
        localThemeFiles.add(themPath + "incoming_call_type6_f1.png");
        localThemeFiles.add(themPath + "incoming_call_type6_f2.png");
        localThemeFiles.add(themPath + "incoming_call_type6_f3.png");
        localThemeFiles.add(themPath + "incoming_call_type6_hangup.png");
        localThemeFiles.add(themPath + "incoming_call_type6_remind.png");
        localThemeFiles.add(themPath + "incoming_call_type6_sms.png");
        localThemeFiles.add(themPath + "incoming_call_type6_touch_bg.png");
        localThemeFiles.add(themPath + "incoming_call_type6_touch.png");
    }

    /**
     * Returns a key of countryByPrefix that the number starts with, or null when no key matches.
     * It reads only the map and changes nothing.
     */
    private static String findCountryPrefix(String phoneNumber) {
        Set<String> keys = countryByPrefix.keySet();
        // HashMap keySet order is not defined, and the first match found is returned. When two
        // keys both match, as "+37" and "+370" do for "+3701...", either one may come back, and
        // the longer key is not preferred.
        for (String prefix : keys) {
            if (phoneNumber.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    /**
     * Appends one notification id as text to send_notification_id.txt under external storage.
     * isSendNotificationSaved later reads that file line by line.
     */
    public static void saveSendNotificationId(int id) {
        Log.d("AppUtils", "recordSendId" + id);
        TextFileUtils tfu = new TextFileUtils();
        // The folder is built from Environment.getExternalStorageDirectory, so writing depends on
        // external storage being available and writable.
        String path = Environment.getExternalStorageDirectory().getPath() + "/vic" + "/download/";
        File newTextFile = new File(path + "send_notification_id.txt");
        try {
            // An IOException is printed and swallowed, so the caller cannot tell whether the id
            // was stored.
            TextFileUtils.writeText(newTextFile, id + "", true, true);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns where the file for a VideoInfo lives on the device. A null video gives null.
     */
    public static String getItemPath(VideoInfo video) {
        if (video == null) {
            return null;
        }
        // Type 1 items keep their own stored path from getDiyVideoPath, and the network URL is not
        // consulted.
        if (video.getType() == 1) {
            return video.getDiyVideoPath();
        }
        // Other types derive the name the same way buildLocalPath does, keeping the text after the
        // last slash of getNetUrl and placing it under RingManager.videoPath.
        String videoName = video.getNetUrl().substring(video.getNetUrl().lastIndexOf("/") + 1, video.getNetUrl().length());
        String localPath = RingManager.videoPath + videoName;
        return localPath;
    }

    /**
     * Picks one of three carrier string resources by the first six characters of the given number.
     * Null number or context returns "".
     */
    public static String getOperatorName(Context ctx, String number) {
        if (number == null || ctx == null) {
            return "";
        }

        // Carrier name from the ICCID issuer prefix
        if (number.startsWith("898600") || number.startsWith("898602") || number.startsWith("898604") || number.startsWith("898607")) {
            return ctx.getResources().getString(R.string.lgaar_yidong);
        }
        else if (number.startsWith("898601") || number.startsWith("898606") || number.startsWith("898609")) {
            return ctx.getResources().getString(R.string.lgaar_liantong);
        } else if (number.startsWith("")) {
            return ctx.getResources().getString(R.string.lgaar_dianxin);
        }
        else {
            return "";
        }
    }

    /**
     * Inserts a new local calendar row owned by the fixed account fields and returns its row id,
     * or -1 when the insert gives no URI.
     */
    @Deprecated
    private static long createCalendarAccount(Context context) {
        long ret = -1;
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarAccount);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, calendarAccountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        // The calendar is visible, synced, owner-level and blue, and uses the device's current
        // default time zone.
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarAccount);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = Uri.parse(calendarsUri);
        // The calendar provider accepts inserts into the calendars table only from a sync adapter.
        // The URI therefore carries CALLER_IS_SYNCADAPTER=true and the same account name and type
        // as the values.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarAccount).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, calendarAccountType).build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // ContentUris.parseId reads the numeric last path segment of the returned row URI. For
        // example a URI ending "/calendars/7" gives 7.
        ret = result == null ? -1 : ContentUris.parseId(result);
        return ret;
    }

    /**
     * Returns the display name of the first contact whose phone number matches, or "" for a null
     * context, an empty number, no match, or any query error.
     */
    public static String getContactName(Context context, String phoneNum) {
        Log.d("AppUtils", "phoneNum=" + phoneNum);
        String phoneNumber = phoneNum;
        if (context == null) {
            return "";
        }
        if (phoneNumber == null || "".equals(phoneNumber)) {
            return "";
        }
        // Only a number that starts with a known dialling prefix and is longer than it gets
        // rewritten. Other numbers are matched in full.
        String prefix = findCountryPrefix(phoneNumber);
        if (prefix != null && prefix.length() < phoneNumber.length()) {
            // The prefix is swapped for a leading SQL LIKE wildcard. "+8613900001111" becomes
            // "%13900001111", which matches stored numbers ending in those digits, such as "139
            // 0000 1111" or "+86 139 0000 1111".
            phoneNumber = "%" + phoneNumber.substring(prefix.length(), phoneNumber.length());
        }
        Log.d("AppUtils", "sqlNum=" + phoneNumber);
        ContentResolver cr = context.getContentResolver();
        Cursor pCur = null;
        String contactName = "";
        try {
            // data1 holds the number in the Phone table. Spaces are removed from it before the
            // LIKE comparison, so numbers stored with spacing still match. Without a prefix, LIKE
            // with no wildcard acts as an exact match.
            pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "replace(data1,' ','') like ?", new String[]{phoneNumber}, null);
            // When several contacts match, only the first row's DISPLAY_NAME is used.
            if (pCur != null && pCur.moveToFirst()) {
                contactName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            }
        } catch (Exception e) {
            Log.d("AppUtils", "e=" + e);
            return "";
        } finally {
            if (pCur != null) {
                pCur.close();
            }
        }
        Log.d("AppUtils", "contactName=" + contactName);
        return contactName;
    }

    // Mutes the stream without playing a sound or vibrating
    public static void lowerStreamVolume(AudioManager audio, int streamType) {
        // Exceptions from adjustStreamVolume are printed and swallowed, so callers go on whether
        // or not the mute was applied.
        try {
            audio.adjustStreamVolume(streamType, AudioManager.ADJUST_MUTE,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of a calendar, creating the app's own calendar only when the provider has
     * none. It returns -1 when no calendar exists and none could be created.
     */
    @Deprecated
    private static int getOrCreateCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        } else {
            // After a successful insert the calendars are queried again, so the id returned comes
            // from the same query path as the first call.
            if (createCalendarAccount(context) >= 0) {
                return queryCalendarId(context);
            }
            return -1;
        }
    }

    /**
     * Returns the _ID of the first row in the calendars table, or -1 when the cursor is null or
     * empty. No selection is applied, so any calendar on the device can be returned, not only the
     * one createCalendarAccount makes.
     */
    @Deprecated
    private static int queryCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            // With no rows the method returns -1 at once. The finally block still closes the
            // cursor.
            if (cursor.getCount() <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            // moveToFirst is safe here because the count has been checked. The id is read as an
            // int, although the column holds a long.
            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Fills the parent when the integer width/height ratio matches the screen's, otherwise centres the view
    public static void layoutByAspectRatio(Context context, int width,
                                           int height, View view) {
        // Gives the view MATCH_PARENT in both directions in every case. What changes is only the
        // rule: centre in parent, or align to all four parent edges.
        DisplayMetrics frameSize = context.getResources().getDisplayMetrics();
        // Guards both divisions below against a zero divisor by falling back to the centred
        // layout.
        if (height == 0 || frameSize.heightPixels == 0) {
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(localLayoutParams);
            return;
        }

        // Both ratios use integer division. For a 1920x1080 video the ratio is 1, and on a
        // 1080x2160 screen the frame ratio is 0, so they differ and the view is centred. A
        // 1280x720 video on a 2160x1080 screen gives 1 and 2, which also differ.
        int aspectRatio = width / height;
        int aspectFrame = frameSize.widthPixels / frameSize.heightPixels;
        if (aspectRatio != aspectFrame) {
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(localLayoutParams);
        } else {
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(localLayoutParams);
        }
    }

    /**
     * Returns true when any line of send_notification_id.txt equals the id, and false when the
     * file cannot be read.
     */
    public static boolean isSendNotificationSaved(int id) {
        Log.d("AppUtils", "isRecordSendId" + id);
        boolean isSaved = false;
        String path = Environment.getExternalStorageDirectory().getPath() + "/vic" + "/download/";
        File newTextFile = new File(path + "send_notification_id.txt");
        try {
            // Each line is passed to Integer.parseInt. Only IOException is caught here, so every
            // line must be a plain integer.
            List<String> fm = TextFileUtils.readLines(newTextFile);
            if (fm != null) {
                for (String s : fm) {
                    // The loop does not stop after a match. Later lines are still parsed, but
                    // isSaved stays true once it has been set.
                    if (id == Integer.parseInt(s)) {
                        isSaved = true;
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.d("AppUtils", "isRecordSendId" + id + isSaved);
        return isSaved;
    }

    /**
     * Starts the system package installer for a local APK file. A path that is not an existing
     * regular file does nothing.
     */
    public static void openApkFile(String fileLoc, Context context) {
        Intent intent = null;
        Uri uri = null;
        File file = new File(fileLoc);

        if (file.isFile()) {
            intent = new Intent(Intent.ACTION_VIEW);
            // From API 24 the file must be shared through the FileProvider authority as a content
            // URI, with read permission granted to the receiving app.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, "com.velrario.app.linggan.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // Below API 24 a plain file URI is used, and setFlags makes NEW_TASK the only
                // flag.
                uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // From API 28 NEW_TASK is added as well, so the intent can also be started from a
            // context that is not an Activity.
            if (Build.VERSION.SDK_INT >= 28) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Data and type are set again with the same URI for both branches. The earlier call on
            // the content URI path is overwritten with identical values.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Reports whether audio output is going to a headset. On API 23 and above only Bluetooth A2DP
     * or SCO outputs count, and a wired headset is not checked there.
     */
    public static boolean isHeadsetConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // Before API 23 getDevices is not available, so the older boolean queries for wired, SCO
        // and A2DP are combined.
        if (Build.VERSION.SDK_INT < 23) {
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        } else {
            // Scans the current output devices and returns true at the first Bluetooth A2DP or SCO
            // device found.
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo audioDevice = devices[i];
                Log.d("AppUtils", "device.getType()=" + audioDevice.getType());
                if (audioDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || audioDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves a phone number to a contact's content URI through the phone filter lookup. It
     * returns null when there is no match or when anything throws.
     */
    public static Uri getContactPhotoUri(Context context, String phoneNum, ImageView image) {
        Uri uri = null;
        Cursor cursor = null;
        try {
            // The number is appended to the filter path as given. The provider does the number
            // matching.
            Uri phoneUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
            cursor = context.getContentResolver().query(phoneUri, null, null, null, null);
            // Only the first matching row's contact_id is used to build the Contacts URI.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Long contactid = cursor.getLong(cursor.getColumnIndex("contact_id"));
                uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                Log.d("AppUtils", "getHeadImg uri=" + uri);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Every exception is caught silently in the empty catch, so null covers both "no contact"
        // and "query failed".
        return uri;
    }

    /**
     * Returns a new square bitmap, with the input's width as its side, showing the input clipped
     * to a circle and transparent outside it. The input bitmap is not changed.
     */
    public static Bitmap toCircleBitmap(Bitmap bmp) {
        int w = bmp.getWidth();
        // The height is taken from the width. A taller input loses its lower part, and a shorter
        // one leaves the bottom of the square transparent.
        Bitmap paintingBoard = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(paintingBoard);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first as the mask. For a width of 200 it is centred at (100,100)
        // with radius 100, and integer division makes a width of 201 use 100 too.
        canvas.drawCircle(w / 2, w / 2, w / 2, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask circle was drawn, which gives the
        // round crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return paintingBoard;
    }

    // Unmutes the stream without playing a sound or vibrating
    public static void raiseStreamVolume(AudioManager audio,
                                         int streamType) {
        try {
            audio.adjustStreamVolume(streamType, AudioManager.ADJUST_UNMUTE,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a zero-length calendar event with an alert to the calendar chosen by
     * getOrCreateCalendarId. It returns true only when both the event insert and the reminder
     * insert give non-zero ids.
     */
    public static boolean addCalendarEvent(Context context, String title, String note, long startTime, long duration) {
        // An unknown caller has no contact name: the number stands in for it.
        if (TextUtils.isEmpty(title)) title = note;
        // Both texts must end up non-empty after the fallback. A null context or an empty note
        // returns false before any provider call.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(note)) {
            return false;
        }

        // A negative id means no calendar row exists and none could be created. Otherwise the
        // event goes into that calendar.
        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            return false;
        }

        // A startTime of zero is replaced by the current time in milliseconds.
        if (startTime == 0) {
            startTime = Calendar.getInstance().getTimeInMillis();
        }
        // duration is in milliseconds added to the start: the event, and its alert, fall at that
        // chosen time. For example, start 1,000,000 with duration 3,600,000 gives 4,600,000, one
        // hour later. A startTime of 0 means "now".
        long endTime = startTime + duration;
        try {
            ContentValues event = new ContentValues();
            // Start and end are both endTime, so the event has no length and sits at start plus
            // duration.
            event.put(CalendarContract.Events.DTSTART, endTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            // The title is a fixed string resource. The description joins that resource, the given
            // title and the note with spaces, and the note is also stored as the event location.
            event.put(CalendarContract.Events.TITLE, context.getResources().getString(R.string.lgaar_remind_title));
            event.put(CalendarContract.Events.DESCRIPTION, context.getResources().getString(R.string.lgaar_remind_title) + " " + title + " " + note);
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.EVENT_LOCATION, note);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // If the provider returns a null URI, ContentUris.parseId throws. The catch below
            // turns that into false.
            long eventId = ContentUris.parseId(context.getContentResolver().insert(Uri.parse(eventsUri), event));

            if (eventId == 0) {
                return false;
            }

            // The reminder is linked to the new event by its id. METHOD_ALERT asks for an
            // on-screen alert rather than an email.
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // The alert fires at DTSTART.
            reminders.put(CalendarContract.Reminders.MINUTES, 0);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminder = context.getContentResolver().insert(Uri.parse(remindersUri), reminders);

            // A null URI or an id of zero for the reminder counts as failure. The event row
            // inserted above is not removed in that case.
            if (reminder == null) {
                return false;
            }
            long eventReminderId = ContentUris.parseId(reminder);
            if (eventReminderId == 0) {
                return false;
            }
        } catch (Exception e) {
            // Any provider or permission exception is logged and reported as false.
            Log.d("AppUtils", "日历e=" + e);
            e.printStackTrace();
            return false;
        }
        Log.d("AppUtils", "日历成功");
        return true;
    }

    /**
     * Appends one inflated image view per character of the number to the given LinearLayout. Type
     * 0 uses images bundled in the app, and any other type loads images from that theme's folder.
     * A null phoneNumber throws.
     */
    public static void addPhoneNumberViews(Context context, String phoneNumber, LinearLayout llayoutPhoneNumber, int type) {
        for (int i = 0; i < phoneNumber.length(); i++) {
            // Inflating with a null root means the root layout_ attributes of the item layout are
            // not applied. The parent's default layout parameters are used when the view is added.
            View numberLayout = LayoutInflater.from(context).inflate(R.layout.lgaar_phonenumber_item, null);
            ImageView item = (ImageView) numberLayout.findViewById(R.id.item);
            Log.d("AppUtils", "phoneNumber.charAt(i)=" + phoneNumber.charAt(i));
            String path = RingManager.themeCallPath + type + "/";
            if ('0' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number0, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber0.png", item, RingManager.thumbOptions);
                }
            }
            if ('1' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number1, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber1.png", item, RingManager.thumbOptions);
                }
            }
            if ('2' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number2, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber2.png", item, RingManager.thumbOptions);
                }
            }
            if ('3' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number3, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber3.png", item, RingManager.thumbOptions);
                }
            }
            if ('4' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number4, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber4.png", item, RingManager.thumbOptions);
                }
            }
            if ('5' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number5, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber5.png", item, RingManager.thumbOptions);
                }
            }
            if ('6' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number6, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber6.png", item, RingManager.thumbOptions);
                }
            }
            if ('7' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number7, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber7.png", item, RingManager.thumbOptions);
                }
            }
            if ('8' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number8, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber8.png", item, RingManager.thumbOptions);
                }
            }
            if ('9' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_number9, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "callnumber9.png", item, RingManager.thumbOptions);
                }
            }
            // '+' uses the call_symbol3 image. Any character other than a digit or '+' gets no
            // image, but its empty item is still added.
            if ('+' == phoneNumber.charAt(i)) {
                if (type == 0) {
                    ImageLoader.getInstance().
                            displayImage("drawable://" + R.drawable.lgaar_icon_call_symbol3, item, RingManager.thumbOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path + "call_symbol3.png", item, RingManager.thumbOptions);
                }
            }
            // The view is added for every character, so "+86" always gives three child views.
            llayoutPhoneNumber.addView(numberLayout);
        }
    }

}
