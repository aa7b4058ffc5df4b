/*
 * Shows a swipeable set of tab pages built by CBtabsPagerAdapter, with a banner ad and a
 * full-screen ad that is shown as soon as it loads. It keeps a DBclass database open from onCreate
 * until onDestroy. The "add number" menu item opens a dialog where a name and number can be typed,
 * or filled in from a contact picked through onActivityResult. The dialog's block button checks
 * both fields and saves them with CBdb.insertValues, then restarts the activity.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bralevik.calllocationtracker.calltracker.json.CBtabsPagerAdapter;

public class CallBlock extends FragmentActivity
{
	ListView list;
	Integer position;
	Cursor cr;
	Button addcontacts,block,cancel;
	/**
	 * Dialog fields, looked up again each time the add dialog opens; onActivityResult writes the
	 * picked contact into the ones from the most recent dialog.
	 */
	EditText name1,number;
	 private ActionBar actionBar;
	/**
	 * Request code given to startActivityForResult and matched in onActivityResult; both read this
	 * one field, so they always agree.
	 */
	protected int PICK_CONTACT_REQUEST; 
	/**
	 * Opened in onCreate and closed in onDestroy; the block button's insertValues needs it open.
	 */
	DBclass CBdb;
	BlockNumbersFrgmt fragment;
	private CBtabsPagerAdapter cbAdapter;
	
	AdView adView;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stdcodes);
		// Each ad stage has its own try, so an ad failure does not stop the database from opening.
		// A failure in the pager setup skips everything after it, including the database.
		try
		{
			   
			  
			  ViewPager mViewPager=(ViewPager)findViewById(R.id.pager);
		        FragmentManager fm = getSupportFragmentManager();

		        /** Defining a CBtabsPagerAdapter to define the 
		         * sequence of fragment
		         * */
		        CBtabsPagerAdapter pagerAdapter = new CBtabsPagerAdapter(fm);

		        /** Setting the pager adapter to the viewpager object */
		        mViewPager.setAdapter(pagerAdapter);
			  
			
		//AdMob Banner
			try
			{
				adView = (AdView)findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			catch(Exception ex)
			{}
			//AdMob Full Screen		
			try
			{
				 interstitial = new InterstitialAd(CallBlock.this);
		        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		        AdRequest adRequest = new AdRequest.Builder().build();
		        interstitial.loadAd(adRequest);
		       
			}
			catch(Exception exc)
			{}
			try
			{
				// Attached after loadAd starts; when the ad finishes loading it is shown at once
				// through displayInterstitial. If creating the ad failed, interstitial is null,
				// and the exception from this call is swallowed.
				interstitial.setAdListener(new AdListener() 
				{
				    @Override
				    public void onAdLoaded()
				    {
				        displayInterstitial();
				    }
				});
			}
			catch(Exception ex)
			{}

			CBdb=new DBclass(this);
			CBdb.openDatabase();
		}
		catch(Exception ex)
		{}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// CBdb stays null when onCreate threw before it was assigned, so the close is guarded.
		if(CBdb!=null)
			CBdb.closeDatabase();
	}
	/** Create and Initialize Menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cblistview, menu);
		return true;
	}
	//Called once item from option menu is selected
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
	    if (item.getItemId() == R.id.addnumber) 
	    {
	    	try
	    	{
	    	// A new dialog is built on every selection; its views replace those held in the fields
	    	// above.
	    	final Dialog dialog=new Dialog(CallBlock.this);
	    	dialog.setContentView(R.layout.activity_insert);
	    	dialog.setTitle("Add Blocked Contact");
	    	name1=(EditText) dialog.findViewById(R.id.pname);
	    	number=(EditText) dialog.findViewById(R.id.pnumber);
	    	addcontacts=(Button) dialog.findViewById(R.id.button1);
	    	addcontacts.setOnClickListener(new View.OnClickListener() 
	    	{	
	    		@Override
	    		public void onClick(View arg0) 
	    		{
	    		
	    		try
	    		{
	    			// Asks the picker for phone entries of contacts; the chosen entry comes back
	    			// in onActivityResult under PICK_CONTACT_REQUEST.
	    			Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);    			        	pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
	    			startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
	    		
	    		
	    		}
	    		catch(Exception ex)
	    		{}
	    		}
	    		});
	    	 block = (Button) dialog.findViewById(R.id.blockbutton);          
	         block.setOnClickListener(new View.OnClickListener()
	         {
	          @Override
	          public void onClick(View v) 
	          {  
	           try 
	           {
	            //get the Name
	            String Name = name1.getText().toString().trim();
	            
	            //get the Number.
	            String Number = number.getText().toString().trim();
	            
	           
	            //check whether the Name is empty or not.
	            if(Name == null || Name.length() <= 0)
	            {
	             name1.setError("Please enter name");
	            }
	            //check whether the Number is empty or not.
	            else if(Number == null || Number.length() <= 0)
	            {
	             number.setError("Please enter number");
	            }
	            else
	            {
	            	// Trimmed input of 1 to 9 characters is rejected, for example "98765";
	            	// "9876543210" passes and is saved.
	            	if(Number.length()>0&&Number.length()<10)
	            		number.setError("Enter atleast 10 digits");
	            	else
	            	{
	            	CBdb.insertValues(Name, Number);
	            	 Toast.makeText(getApplicationContext(),"saved successfulluy", 3000).show();
	            	 dialog.dismiss();
	            	 // Starts a fresh copy of this activity and finishes the current one, so the
	            	 // pager and its fragments are built again after the insert.
	            	 Intent i = new Intent(CallBlock.this, CallBlock.class);
	            	 startActivity(i); 
	            	 finish();
	            	}
	            }
	           }
	           catch(Exception ex)
	           {}    
	          }
	         });
	         
	         dialog.show();
			  // Cancel only closes the dialog; nothing is written to the database.
			  cancel = (Button) dialog.findViewById(R.id.cancelbutton);
	          cancel.setOnClickListener(new View.OnClickListener() 
	           {
	            @Override
	            public void onClick(View v) 
	            {
	             dialog.dismiss();
	             }
	            });
	         return true;
	  
	         }
	    	
	    	catch(Exception ex)
	    	{}
	    }
			// Reached for every other menu item, and for "add number" when building the dialog
			// threw.
			return super.onOptionsItemSelected(item);
		}
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) 
    {
        super.onActivityResult(reqCode, resultCode, data);
        try
        {
        if (reqCode == PICK_CONTACT_REQUEST)  
        {
        	if (resultCode == Activity.RESULT_OK)  
            {
        		
        		Uri contactData = data.getData();
                // Reads the picked contact's row. If several rows come back, each one overwrites
                // the fields, so the last row wins.
                Cursor cur =  getContentResolver().query(contactData, null, null, null, null);
                if (cur.getCount() > 0) 
                {// thats  mean some resutl has been found
                while(cur.moveToNext()) 
                {
                	
                    String name=cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    int column_number = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String stringNumber = cur.getString(column_number);
                   name1.setText(name);
                   number.setText(stringNumber);
                    
                   }
              
                }
                cur.close();
                return;
            }
        }
        }
        catch(Exception ex)
 {}
    
       }
    public void displayInterstitial() 
    {
        // show is called only once loading has finished; before that, nothing happens.
        if (interstitial.isLoaded()) 
        {
            interstitial.show();
        }
    }
}
