/*
 * Fills the detail views and icon from one map in the shared list, and hides the date, duration
 * and call-type views. It then loads a banner ad and wires the message and call buttons. Both
 * buttons read the number back from the no TextView rather than from the map. Contacts.ContactList
 * and Contacts.listpos must be set before this activity starts. On every resume it checks that the
 * lookup database file exists and opens Splash if it does not.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;

import java.io.File;

/**
 * Detail screen for the entry at Contacts.listpos in Contacts.ContactList, with buttons to message
 * or call its number.
 */
public class ContactsCallActivity extends ActionBarActivity
{	private static final String NAME = "name";
	private static final String NO = "no";
	private static final String OPERATOR = "operator";
	private static final String STATE = "state";
	private static final String DURATION = "duration";
	private static final String CALLTYPE = "calltype";
	private static final String DATE = "date";
	private static final String PHNo = "phno";
	private static final String ICON = "icon";
	private static final String PATH = "path";
	
	TextView name,no,operator,state,date,duration;
	ImageView icon;
	ImageView callType;
	Button send,call;
	int pos;
	double lat,lng;
	AdView adView;
	private GoogleMap googleMap;

	ProgressDialog Dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		
		name=(TextView)findViewById(R.id.tv1);
		no=(TextView)findViewById(R.id.tv2);
		operator=(TextView)findViewById(R.id.tv3);
		state=(TextView)findViewById(R.id.tv4);
		date=(TextView)findViewById(R.id.tv5);
		duration=(TextView)findViewById(R.id.tv6);
		send=(Button)findViewById(R.id.msg);
		call=(Button)findViewById(R.id.call);
		icon=(ImageView)findViewById(R.id.icon);
		callType=(ImageView)findViewById(R.id.calltype);
		
		try{
			// The ICON entry must hold an Integer drawable id. A missing entry or wrong type
			// throws, and the catch below then leaves every later view in this block unset.
			int iconId=(Integer)Contacts.ContactList.get(Contacts.listpos).get(ICON);
			callType.setVisibility(View.GONE);
			icon.setImageDrawable(getResources().getDrawable(iconId) );
			name.setText(Contacts.ContactList.get(Contacts.listpos).get(NAME).toString());
			no.setText(Contacts.ContactList.get(Contacts.listpos).get(NO).toString());
			duration.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			operator.setText(Contacts.ContactList.get(Contacts.listpos).get(OPERATOR).toString());
			state.setText(Contacts.ContactList.get(Contacts.listpos).get(STATE).toString());
			
			// The action bar is colored only when Splash.osVersion is greater than 3.1.
			if(Splash.osVersion>3.1)
			{
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e14937")) );
			}
		}
		catch(Exception e){}
		
		try {
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
		
		// Wraps the shared counter Contacts.subpress back to 0 once it reaches 4.
		if (Contacts.subpress == 4)
			Contacts.subpress = 0;

		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				try {
					// An ACTION_VIEW intent with the mms-sms type opens a messaging screen, with
					// the address extra prefilled and an empty body.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("sms_body", "");
			        sendIntent.putExtra("address", no.getText().toString().trim());
			        sendIntent.setType("vnd.android-dir/mms-sms");
			        startActivity(sendIntent);
					} catch (Exception e) {
					
					Toast.makeText(ContactsCallActivity.this, "Exception Occured", Toast.LENGTH_SHORT).show();
				}	
				
			}
		});
		
		
		
		call.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
				// ACTION_CALL dials at once rather than opening the dialer. If starting it throws,
				// for example for lack of call permission, the user sees only a toast.
				Intent intent = new Intent(Intent.ACTION_CALL);
				// The URI is "tel:" plus the trimmed text of the number view.
				intent.setData(Uri.parse("tel:"+no.getText().toString().trim()));
				startActivity(intent);
				} 
				catch (Exception e) 
					{
					Toast.makeText(ContactsCallActivity.this, "Sorry, Exception Occured", Toast.LENGTH_SHORT).show();
				}			
			}
		});
			
		
	}
	
	public void onResume()
	{
			super.onResume();
			db=new DatabaseHandler(this);
			// getDatabasePath only resolves the file location; it does not open or create the
			// database.
			File database=getApplicationContext().getDatabasePath("mobileNumberfinderdatabase");
			   
		        // When the file is missing, Splash is started, but this activity is not finished
		        // and stays on the back stack.
		        if (false == database.exists()) 
		        {
		          
		        	Intent i1 = new Intent(ContactsCallActivity.this,Splash.class);
					startActivity(i1);
		        }
	}
	
	  DatabaseHandler db;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contacts_call, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
			case R.id.action_settings:
				
				// The settings item is consumed with no action.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
}
