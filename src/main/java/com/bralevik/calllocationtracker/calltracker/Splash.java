/*
 * Launch screen that records device and launch facts in static and preference fields and then
 * fills the local database from the bundled mobile.xls workbook before opening MainActivity.
 * onCreate parses the OS version, counts launches under "posi", reads the "isOlddata2" flag,
 * checks connectivity and stores the package name, and then starts CopyDataFromExcelToDatabase.
 * That task decides from the database file and the flag whether to rebuild, loads three workbook
 * sheets through the create methods, and finally dismisses its dialog and starts MainActivity.
 * osVersion, pkgName, isInternetPresent and posi are static fields filled here.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

import java.io.File;
import java.io.InputStream;

import jxl.Sheet;
import jxl.Workbook;

public class Splash extends Activity {

	static Boolean showAppsAd = false;
	static Boolean isInternetPresent;
	DatabaseHandler db;
	/**
	 * Left at 0.0 when the release string cannot be parsed; for example "10" parses to 10.0.
	 */
	public static double osVersion;
	AssetManager assetManager;
	SharedPreferences app_Preferences;
	SharedPreferences app_Preferences1;
	ProgressDialog Dialog;
	public static String pkgName;
	private boolean isOlddata;
	static int posi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			// Keeps at most the first three characters after any 'v' or 'V' is removed. For
			// example, "4.4.2" becomes "4.4", which is 4.4, and "15" stays 15.
			String str_os = Build.VERSION.RELEASE.replace("v", "")
					.replace("V", "");
			str_os = str_os.substring(0, Math.min(3, str_os.length()));

			osVersion = Double.parseDouble(str_os);

		} catch (Exception e) {
		}

		setContentView(R.layout.splash);
				
		try {
			app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(Splash.this);
			// posi holds the count from before this launch, and the stored value is raised by one;
			// the first launch reads 0 and stores 1.
			posi= app_Preferences1.getInt("posi",0);
			
			SharedPreferences.Editor editor=app_Preferences1.edit();
			
			editor.putInt("posi",posi+1);
			editor.commit();
			
		} catch (Exception e) {
		}
		
		try {
			// "myPrefs" is a private preferences file, separate from the default preferences used
			// for "posi".
			app_Preferences = getBaseContext().getSharedPreferences("myPrefs",
					Context.MODE_PRIVATE);
			// Read before the task runs. The task then sets this flag and clears it again if the
			// setup throws, so later launches keep an existing file only once setup went through.
			isOlddata = app_Preferences.getBoolean("isOlddata2", false);

			PackageInfo pinfo = null;
			try {
				pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// True when any reported network is in the CONNECTED state.
			isInternetPresent = isConnectingToInternet();
			pkgName = pinfo.packageName;
			

			db = new DatabaseHandler(this);
			new CopyDataFromExcelToDatabase().execute();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a non-cancelable spinner while the database file is checked or created and filled
	 * from mobile.xls, then opens MainActivity.
	 */
	private class CopyDataFromExcelToDatabase extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Dialog is an outer field so onPostExecute can dismiss the same instance.
			Dialog = new ProgressDialog(Splash.this);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setMessage("Please wait...");
			Dialog.setCancelable(false);
			Dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Three cases: the file exists and the flag was already set, so nothing is rebuilt;
			// the file exists without the flag, so it is deleted and rebuilt; no file, so it is
			// built. Any exception resets the flag, so the next launch rebuilds.
			try {
				File file = getApplicationContext().getDatabasePath(
						"mobileNumberfinderdatabase");
				if (file.exists()) {

					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putBoolean("isOlddata2", true);
					editor.commit();

					// Replace a database left over from an older version
					if (!isOlddata) {
						file.delete();
						// createDataBase runs before the three sheet loaders, which then add rows
						// through DatabaseHandler.
						DbManager db = new DbManager(
								getApplicationContext());
						db.createDataBase();
						createDatabaseFromExcelSheet();
						createSTDCODESDatabaseFromExcel();
						createISDCODESDatabaseFromExcel();
					}

				} else {

					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putBoolean("isOlddata2", true);
					editor.commit();
					DbManager db = new DbManager(
							getApplicationContext());
					db.createDataBase();
					createDatabaseFromExcelSheet();
					createSTDCODESDatabaseFromExcel();
					createISDCODESDatabaseFromExcel();
				}
			} catch (Exception e) {
				app_Preferences.edit().putBoolean("isOlddata2", false).commit();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after the background work whether setup succeeded or not; the
		 * returned value is always null and is not read.
		 */
		protected void onPostExecute(final String file_url) {

			
			if (Dialog.isShowing()) {
				Dialog.dismiss();
			}
			try {
				Intent i1 = new Intent(Splash.this, MainActivity.class);
				startActivity(i1);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Sheet 0 is read from its first row: column 0 is an integer, columns 1 and 2 are text, and
	 * rows where either text is empty are skipped. Kept rows also parse column 3 as an integer and
	 * take columns 4 and 5 as text. A cell that does not parse ends the import there, and rows
	 * already added stay.
	 */
	public void createDatabaseFromExcelSheet() {
		try {
			assetManager = getAssets();
		} catch (Exception e11) {
			try {
				Log.e("Exception", e11.getMessage());
			} catch (Exception e1) {
			}
		}
		// try-with-resources closes the asset stream even when parsing throws; the workbook itself
		// is closed only after all rows are read.
		try (InputStream inputStream = assetManager.open("mobile.xls")) {
			Workbook w1 = Workbook.getWorkbook(inputStream);
			// Get the first sheet
			Sheet sheet = w1.getSheet(0);
			// Loop over column and lines
			int RowCount = sheet.getRows();
			int ColumnCount = sheet.getColumns();
			System.out.println("Row Count=" + RowCount);
			System.out.println("Column Count=" + ColumnCount);

			// This loop runs once with j = 0, so j + 1 to j + 5 are simply columns 1 to 5.
			for (int j = 0; j < 1; j++) {
				for (int i = 0; i < RowCount; i++) {
					int mobileval = Integer.parseInt(sheet.getCell(j, i)
							.getContents().trim());
					String operatorVal = sheet.getCell(j + 1, i).getContents()
							.trim();
					String stateVal = sheet.getCell(j + 2, i).getContents()
							.trim();

					if (!operatorVal.equals("") && !stateVal.equals("")) {
						int operatorIconVal = Integer.parseInt(sheet
								.getCell(j + 3, i).getContents().trim());
						String latVal = sheet.getCell(j + 4, i).getContents()
								.trim();
						String langVal = sheet.getCell(j + 5, i).getContents()
								.trim();

						DatabaseHandler db = new DatabaseHandler(this);
						db.addContact(new Contact(mobileval, operatorVal,
								stateVal, operatorIconVal, latVal, langVal));
						Log.d("Inserted: ", mobileval + " " + operatorVal
								+ " " + stateVal + " " + operatorIconVal
								+ latVal + langVal);
					}
				}
			}
			w1.close();

		} catch (Exception e) {
		}
	}

	/**
	 * Sheet 1 starts at row 1, so its first row is never imported; column 0 is the city text and
	 * column 1 must parse as an integer.
	 */
	public void createSTDCODESDatabaseFromExcel() {
		try {
			assetManager = getAssets();
		} catch (Exception e11) {
			try {
				Log.e("Exception", e11.getMessage());
			} catch (Exception e1) {
			}
		}
		try (InputStream inputStream = assetManager.open("mobile.xls")) {
			Workbook w1 = Workbook.getWorkbook(inputStream);
			// Get the second sheet
			Sheet sheet = w1.getSheet(1);
			// Loop over column and lines
			int RowCount = sheet.getRows();
			int ColumnCount = sheet.getColumns();
			System.out.println("Row Count=" + RowCount);
			System.out.println("Column Count=" + ColumnCount);

			for (int j = 0; j < 1; j++) {
				for (int i = 1; i < RowCount; i++) {
					String cityVal = sheet.getCell(j, i).getContents().trim();
					int stdCodeVal = Integer.parseInt(sheet.getCell(j + 1, i)
							.getContents().trim());

					DatabaseHandler db = new DatabaseHandler(this);
					db.addStdValue(new Contact(cityVal, stdCodeVal));

					Log.d("Inserted: ", cityVal + "  " + stdCodeVal);
				}
			}
			w1.close();

		} catch (Exception e) {

		}
	}

	/**
	 * Sheet 2 starts at row 0, so every row must have an integer in column 1 or the import stops
	 * at that row.
	 */
	public void createISDCODESDatabaseFromExcel() {
		try {
			assetManager = getAssets();
		} catch (Exception e11) {
			try {
				Log.e("Exception", e11.getMessage());
			} catch (Exception e1) {
			}
		}
		try (InputStream inputStream = assetManager.open("mobile.xls")) {
			Workbook w1 = Workbook.getWorkbook(inputStream);
			// Get the third sheet
			Sheet sheet = w1.getSheet(2);
			// Loop over column and lines
			int RowCount = sheet.getRows();
			int ColumnCount = sheet.getColumns();
			System.out.println("Row Count=" + RowCount);
			System.out.println("Column Count=" + ColumnCount);

			for (int j = 0; j < 1; j++) {
				for (int i = 0; i < RowCount; i++) {
					String countryVal = sheet.getCell(j, i).getContents()
							.trim();
					int isdCodeVal = Integer.parseInt(sheet.getCell(j + 1, i)
							.getContents().trim());

					DatabaseHandler db = new DatabaseHandler(this);
					db.addIsdValue(new Contact(countryVal, isdCodeVal));

					Log.d("Inserted: ", countryVal + "  " + isdCodeVal);
				}
			}
			w1.close();

		} catch (Exception e) {

		}
	}

	/**
	 * A missing connectivity service or network list counts as no connection and returns false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

}
