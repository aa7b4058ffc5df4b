package com.bralevik.calllocationtracker.calltracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The number database "mobileNumberfinderdatabase" that Splash fills from mobile.xls: number
 * series, STD codes and ISD codes. Codes are INTEGER columns, so "022" finds 22.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "mobileNumberfinderdatabase";
	public static final int DATABASE_VERSION = 1;

	public static final String TABLE_SERIES = "numberseries";
	public static final String TABLE_STD = "stdcodes";
	public static final String TABLE_ISD = "isdcodes";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_SERIES + "(mobilenumber integer, operator text,"
				+ " state text, icon integer, lat text, lang text)");
		db.execSQL("create table " + TABLE_STD + "(city text, code integer)");
		db.execSQL("create table " + TABLE_ISD + "(country text, code integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds one number series row. */
	void addContact(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("mobilenumber", contact.getMobilenumber());
		values.put("operator", contact.getOperatorname());
		values.put("state", contact.getStatename());
		values.put("icon", contact.getIconVal());
		values.put("lat", contact.getLat());
		values.put("lang", contact.getLang());
		insert(TABLE_SERIES, values);
	}

	/** Adds a city (statename) with its STD code (iconval). */
	void addStdValue(Contact contact) {
		insert(TABLE_STD, codeValues("city", contact));
	}

	/** Adds a country (statename) with its ISD code (iconval). */
	void addIsdValue(Contact contact) {
		insert(TABLE_ISD, codeValues("country", contact));
	}

	/** The number series rows whose leading digits are prefix. */
	public List<Contact> getContactVal(String prefix) {
		List<Contact> list = new ArrayList<Contact>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select mobilenumber, operator, state, icon, lat, lang from "
				+ TABLE_SERIES + " where mobilenumber = ?", new String[] { prefix });
		while (cursor.moveToNext()) {
			list.add(new Contact(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getInt(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/** The city names, for suggestions. */
	public String[] getCityVal() {
		return column("select city from " + TABLE_STD);
	}

	/** The STD codes, for suggestions. */
	public String[] getStdCodes() {
		return column("select code from " + TABLE_STD);
	}

	/** The country names, for suggestions. */
	public String[] getCountryVal() {
		return column("select country from " + TABLE_ISD);
	}

	/** The city with its STD code (in iconval). */
	public List<Contact> getSTDCODEVal(String city) {
		return pairs("select city, code from " + TABLE_STD + " where city = ?", city);
	}

	/** The cities that have this STD code. */
	public List<Contact> getCity(String stdcode) {
		return pairs("select city, code from " + TABLE_STD + " where code = ?", stdcode);
	}

	/** The country with its ISD code (in iconval). */
	public List<Contact> getISDCODEVal(String country) {
		return pairs("select country, code from " + TABLE_ISD + " where country = ?", country);
	}

	private ContentValues codeValues(String nameColumn, Contact contact) {
		ContentValues values = new ContentValues();
		values.put(nameColumn, contact.getStatename());
		values.put("code", contact.getIconVal());
		return values;
	}

	private void insert(String table, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert(table, null, values);
		db.close();
	}

	private List<Contact> pairs(String sql, String arg) {
		List<Contact> list = new ArrayList<Contact>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { arg });
		while (cursor.moveToNext()) {
			list.add(new Contact(cursor.getString(0), cursor.getInt(1)));
		}
		cursor.close();
		db.close();
		return list;
	}

	private String[] column(String sql) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		String[] values = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			values[i] = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return values;
	}
}
