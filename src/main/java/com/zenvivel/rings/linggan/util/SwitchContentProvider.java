/*
 * Exposes one read-only URI, the authority with path "linggan". For it, query returns the first
 * row of lg_config from the app's linggan.db; any other URI gets null. Insert, update, delete and
 * getType do nothing and return 0 or null.
 */
package com.zenvivel.rings.linggan.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

// 内容提供者,不对数据权限进行控制

public class SwitchContentProvider extends ContentProvider {

	static final String AUTHORITY = "com.velrario.app.linggan.util.SwitchContentProvider";

	UriMatcher uriMatcher;

	private SQLiteDatabase database;

	/**
	 * Synchronized so concurrent queries share one connection, which is reopened if it was closed.
	 */
	private synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = getContext().openOrCreateDatabase("linggan.db",Context.MODE_PRIVATE,null);
		}
		return database;
	}

	@Override
	public boolean onCreate() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Code 1 is the only match. match returns NO_MATCH for anything else, which falls through
		// query's switch to null.
		uriMatcher.addURI(AUTHORITY, "linggan", 1);
		return false;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
		// Opens, or creates, the private linggan.db once and reuses it. Projection, selection and sort
		// order are ignored, and the cursor holds at most the first row of lg_config.
		SQLiteDatabase sqLiteDatabase = getDatabase();
		switch (uriMatcher.match(uri)) {
			case 1:
				return sqLiteDatabase.rawQuery("select * from lg_config limit 1", null);
		}
		return null;
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		return 0;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		return null;
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
		return 0;
	}
}
