/*
 * Wraps an SQLite database named "callblocking" with two tables. One holds a name and mobile
 * number under an autoincrement rowid. The other holds a contact name, number and time, with no
 * key. The inner helper creates both tables the first time the file is made, and its empty
 * onUpgrade leaves the schema as it is on a version change. Callers must call openDatabase before
 * any insert, query or delete, because those use the CBdb handle it assigns, and should call
 * closeDatabase when done.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBclass {

	
	public static final String DATABASE_NAME = "callblocking";
	public static final String TABLE_NAME = "callblocktable";
	public static final String TABLE_NAME2 = "calllogtable";
	public static final int DATABASE_VERSION = 1;
	
	public static final String COL_ROWID = "rowid";
	public static final String COL_NAME = "personname";
	public static final String COL_MOBILENUMBER = "mobilenumber";
	
	public static final String COL_BNAME = "contactname";
	public static final String COL_CONTACTNUMBER = "contactnumber";
	public static final String COL_TIME = "time";
	
	String CREATE_TABLE = "create table " + TABLE_NAME + 
			"(" + COL_ROWID	+ " integer primary key autoincrement,"
			 + COL_NAME + " text not null," + COL_MOBILENUMBER + " text not null)";
	
	
	/**
	 * With no primary key or unique column, identical log rows can be inserted repeatedly.
	 */
	String CREATE_TABLE2 = "create table " + TABLE_NAME2 + 
			"(" + COL_BNAME	+ " text not null,"
			 + COL_CONTACTNUMBER + " text not null," + COL_TIME + " text not null)";
	
	Context context;
	DBHelper dbHelper;
	/**
	 * Null until openDatabase runs.
	 */
	SQLiteDatabase CBdb;
	
	public DBclass(Context c)
	{
	context=c;
	dbHelper=new DBHelper(context);	
	}

	public DBclass(BlockCall blockCall) 
	{
	}

	class DBHelper extends SQLiteOpenHelper
	{

		public DBHelper(Context context) {
	
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}

		@Override
		public void onCreate(SQLiteDatabase CBdb) 
		{
			CBdb.execSQL(CREATE_TABLE);
			
			System.out.println("databasetable created....");
			
			CBdb.execSQL(CREATE_TABLE2);
			System.out.println("databasetable created....");
		}

		@Override
		public void onUpgrade(SQLiteDatabase CBdb, int oldVersion,
				int newVersion) {
		}
		
	}
	/**
	 * Returns this so that construction and opening can be chained, as in new
	 * DBclass(c).openDatabase().
	 */
	DBclass openDatabase()
	{
		CBdb=dbHelper.getWritableDatabase();
		return this;
	}
	
	void closeDatabase()
	{
		dbHelper.close();
	}
	
	long insertValues(String personname,String mobilenumber)
	{
		ContentValues con = new ContentValues();
		con.put(COL_NAME, personname);
		con.put(COL_MOBILENUMBER, mobilenumber);
		
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return CBdb.insert(TABLE_NAME, null , con);
	}
	
	
	long insertconValues(String contactname,String contactnumber,String time)
	{
		ContentValues con = new ContentValues();
		con.put(COL_BNAME, contactname);
		con.put(COL_CONTACTNUMBER, contactnumber);
		con.put(COL_TIME, time);
		
		return CBdb.insert(TABLE_NAME2, null , con);
	}
	
	/**
	 * The returned cursor belongs to the caller, who must close it; the same holds for
	 * getAllContactValues.
	 */
	Cursor getAllValues()
	{
		String[] columns={COL_ROWID,COL_NAME,COL_MOBILENUMBER};
		Cursor c=CBdb.query(TABLE_NAME,columns, null, null, null, null, null);
		return c;
	}
	
	Cursor getAllContactValues()
	{
		String[] columns={COL_BNAME,COL_CONTACTNUMBER,COL_TIME};
		Cursor c=CBdb.query(TABLE_NAME2,columns, null, null, null, null, null);
		
		return c;
	}
	
	void deleteOneRecord(String rowid)
	{
		
		// Deletes only the row whose rowid equals the argument; if no row matches, nothing
		// changes.
		CBdb.delete(TABLE_NAME, COL_ROWID+"=?", new String[]{String.valueOf(rowid)});
	}
}
