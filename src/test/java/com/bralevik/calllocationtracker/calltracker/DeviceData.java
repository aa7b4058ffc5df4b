package com.bralevik.calllocationtracker.calltracker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

/**
 * The device's own data (call log, contacts) as a test supplies it, served through Robolectric's
 * content resolver: rows are kept per URI path and queried with the caller's selection and order.
 */
public class DeviceData extends ContentProvider {

	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	static DeviceData serve(String authority) {
		return Robolectric.setupContentProvider(DeviceData.class, authority);
	}

	/** Adds a row of column, value pairs under the uri's path. */
	DeviceData add(Uri uri, String... columnsAndValues) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			row.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		db.execSQL("create table if not exists " + table(uri) + "("
				+ TextUtils.join(",", row.keySet()) + ")");
		db.insert(table(uri), null, row);
		return this;
	}

	private static String table(Uri uri) {
		return uri.getPath().replaceAll("\\W", "_");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		try {
			return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		} catch (SQLiteException noRowsYet) {
			return new MatrixCursor(projection == null ? new String[0] : projection);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
