/*
 * Shows the details of one call-log entry chosen on another screen and offers to message or call
 * its number. onCreate reads the entry from the static list CallLogs.CallLogList at index
 * CallLogs.listpos, so both must be set before this activity starts; the constants below are the
 * map keys it reads. onResume sends the user to the Splash screen whenever the app's database file
 * is missing.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;

public class CallActivity extends ActionBarActivity {

	/**
	 * Map keys of each call-log entry; the value under PHNo is shown in the name view and the
	 * value under NO in the number view.
	 */
	private static final String PHNo = "phno";
	private static final String NO = "no";
	private static final String CALLTYPE = "calltype";
	private static final String OPERATOR = "operator";
	private static final String DURATION = "duration";
	private static final String STATE = "state";
	private static final String DATE = "date";
	private static final String PATH = "path";
	private static final String ICON = "icon";
	
	ProgressDialog Dialog;
	
	int pos;
	
	DatabaseHandler db;
	
	double	lat,lng;
	
	ImageView icon,callType;
	
	TextView name,no,operator,state,date,duration;
	
	Button send,call;
	
	private GoogleMap googleMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		
		// An exception outside the inner try blocks skips the rest of setup, including both button
		// handlers.
		try{

		name= (TextView) findViewById(R.id.tv1);
		no= (TextView) findViewById(R.id.tv2);
		operator= (TextView) findViewById(R.id.tv3);
		state= (TextView) findViewById(R.id.tv4);
		date= (TextView) findViewById(R.id.tv5);
		duration= (TextView) findViewById(R.id.tv6);
		
		send = (Button) findViewById(R.id.msg);
		call = (Button) findViewById(R.id.call);
		
		icon = (ImageView) findViewById(R.id.icon);
		callType= (ImageView) findViewById(R.id.calltype);
		
		
		
		try{
			// The action bar color and home icon are applied only when Splash.osVersion exceeds
			// 3.1; any failure leaves the default bar.
			if (Splash.osVersion > 3.1) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#e14937")));
		   }
		}catch(Exception e){}
		
		
		
		try{
			
			// CALLTYPE and ICON hold drawable resource ids boxed as Integer; a call type other
			// than incoming, outgoing or missed has no CALLTYPE and shows no image. A bad index
			// throws and leaves every field below unset, since they share one try block.
			Integer photoId = (Integer) CallLogs.CallLogList.get(CallLogs.listpos).get(CALLTYPE);
			int iconId = (Integer) CallLogs.CallLogList.get(CallLogs.listpos).get(ICON);
			
			callType.setImageDrawable(photoId==null?null:getResources().getDrawable(photoId));
			icon.setImageDrawable(getResources().getDrawable(iconId));
			name.setText(CallLogs.CallLogList.get(CallLogs.listpos).get(PHNo).toString());
			no.setText(CallLogs.CallLogList.get(CallLogs.listpos).get(NO).toString());
			duration.setText(CallLogs.CallLogList.get(CallLogs.listpos).get(DURATION).toString());
			date.setText(CallLogs.CallLogList.get(CallLogs.listpos).get(DATE).toString());
			operator.setText(CallLogs.CallLogList.get(CallLogs.listpos).get(OPERATOR).toString());
			state.setText(CallLogs.CallLogList.get(CallLogs.listpos).get(STATE).toString());
			
		}catch(Exception e){

		}
		
		
		// CallLogs.subpress is reset to 0 only when it holds 4; other values are kept.
		if(CallLogs.subpress == 4){
			
			CallLogs.subpress =0;
		}
		
		
		send.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Opens the messaging app with an empty body, addressed to whatever the number
					// view currently shows.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);			
					sendIntent.putExtra("sms_body", "");
					sendIntent.putExtra("address", no.getText().toString().trim());
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivity(sendIntent);
				}catch(Exception e){ Toast.makeText(CallActivity.this, "Exception Occured", Toast.LENGTH_SHORT).show();}
			}
		});
		
		
		call.setOnClickListener(new  View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
			
				try{
			
			// ACTION_CALL places the call directly, without a dialer step; any failure, including
			// a missing permission, is logged and shown as a toast.
			Intent dialIntent = new Intent(Intent.ACTION_CALL);
			dialIntent.setData(Uri.parse("tel:"+no.getText().toString().trim()));
		    startActivity(dialIntent);

			}catch(Exception e){ Toast.makeText(CallActivity.this, "Sorry, Exception Occured", Toast.LENGTH_SHORT).show(); 
			Log.e("call exception", e.getMessage());
			}
			}
		});
		
		}catch(Exception e){}
		
		
		
	
	}
	
	
	@Override
    public void onResume(){
        super.onResume();
        
       
        
        // A new handler is created on every resume.
        db = new DatabaseHandler(this);
        
        // The database is checked by file name only. When the file is missing, Splash is started,
        // and this activity stays in the back stack because it is not finished.
        File database=getApplicationContext().getDatabasePath("mobileNumberfinderdatabase");

	     if(database.exists()==false ) {
	 			 
	 			 Intent i1  = new Intent(CallActivity.this , Splash.class);
	 			 startActivity(i1);
	 		 }
        
               
        
        
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.call, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// The settings item is consumed without any action; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
