package com.bralevik.calllocationtracker.calltracker;

import android.content.Context;

/**
 * Creates the number database "mobileNumberfinderdatabase" with its empty tables; Splash then
 * fills it from mobile.xls.
 */
public class DbManager {

	Context context;

	public DbManager(Context context) {
		this.context = context;
	}

	public void createDataBase() {
		new DatabaseHandler(context).getWritableDatabase().close();
	}
}
