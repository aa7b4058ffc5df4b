/*
 * Handles phone-state broadcasts. When a call is ringing, it compares the caller's number with
 * every stored blocked entry and, on a match, ends the call through the telephony service and
 * records it with a timestamp. onReceive opens the database, builds the timestamp, scans the
 * cursor and calls cutCall. cutCall relies on the cursor still sitting on the matched row, so it
 * must run before onReceive closes the cursor and the database at its end.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BlockCall extends BroadcastReceiver {
	
	DBclass CBdb;
	Cursor cr;
	
	TelephonyManager tm;
	private String incomingnumber;
	
	ITelephony telephonyService;
	
	String cbname;
	Context context;
	
	Boolean isBlockedno = false;
	
	 String datetime;
	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		try{
			CBdb = new DBclass(context);
			CBdb.openDatabase();
			// Column 1 of each row is read as the name and column 2 as the number, both in the
			// scan and in cutCall.
			cr = CBdb.getAllValues();
			
		}catch(Exception e){
			
			Toast.makeText(context, "exception at db"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
		try{
			 Calendar c = Calendar.getInstance(); 
			 SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");  
			 String date = df2.format(c.getTime());
			 
			 String time = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
			 // The date is day-month-year followed by the default locale time; it is kept in a
			 // field because cutCall stores it with the log row.
			 datetime = date + " " + time;			 
		
		}catch(Exception e){}
			
		Bundle b = intent.getExtras();
		
		// Reset on each broadcast so a match from an earlier call on this instance cannot trigger
		// a block.
		isBlockedno = false;
		
		String state = b.getString(TelephonyManager.EXTRA_STATE);
		if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
			incomingnumber = b.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
			
			try{
			for(int i=0;i<cr.getCount();i++){
				cr.moveToPosition(i);
			
			tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			// hidden ITelephony is reached through reflection to end the call
			Class c;
			c = Class.forName(tm.getClass().getName());

			Method m = c.getDeclaredMethod("getITelephony");

			m.setAccessible(true);
			
			telephonyService = (ITelephony) m.invoke(tm); 
			
				// A suffix match lets a stored local number catch an incoming number with a
				// country prefix: stored 9876543210 matches +919876543210. The break leaves the
				// cursor on the matched row for cutCall.
				if(incomingnumber.endsWith(cr.getString(2))){
					isBlockedno = true;
					break;
				}
				
			}
			}catch(Exception e){}
			
			if(isBlockedno){
				
				cutCall();
			}
			
		}
		try{
			cr.close();
			CBdb.closeDatabase();
		}catch(Exception e){}

}

	
	public void cutCall() {

		try{

			telephonyService.endCall();
			CBdb.insertconValues(cr.getString(1),cr.getString(2),datetime);
		
			
			}catch(Exception e){

					Toast.makeText(context, "exception at insert.", 3000)
				.show();
		}
	}

}
