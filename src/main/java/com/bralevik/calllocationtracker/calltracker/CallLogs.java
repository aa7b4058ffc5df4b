/*
 * Lists the device call log, newest call first, adding the operator and state of each number's
 * series. A background task clears the static CallLogList and refills it through getCallDetails.
 * That method builds one map per call: name or number, raw number, date, duration and call-type
 * image, plus OPERATOR, STATE and ICON from putOperator's lookup in DatabaseHandler. When the task
 * finishes, the list is bound to CustomListAdapter, or a message is shown instead. Taps and long
 * presses store the row in the static listpos. A tap opens CallActivity; the long-press menu can
 * call the number, message it, or add it to the DBclass block list.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogs extends ActionBarActivity 
{
	public Context context;
	LayoutInflater inflater;
	SharedPreferences.Editor editor;   
	AssetManager assetManager;
    String mobileno;
	ListView listview;
	/**
	 * Row last tapped or long-pressed; onContextItemSelected reads the entry at this index. Being
	 * static, it outlives the activity instance.
	 */
	static int listpos;
	ProgressDialog Dialog;
	Intent i;
	TextView info;
	InputStream is;
	/**
	 * Shared by the loader, the adapter and the context menu, all of which index it by list
	 * position. Static, so it lasts across instances and is cleared before each reload.
	 */
	static ArrayList<HashMap<String, Object>> CallLogList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Map keys for one row. PHNo holds the cached contact name, or the number when there is none;
	 * NO always holds the raw number.
	 */
	private static final String PHNo = "phno";
	private static final String DATE = "date";
	private static final String STATE = "state";
	private static final String OPERATOR = "operator";
	private static final String ICON = "icon";
	private static final String DURATION = "duration";
	private static final String CALLTYPE = "calltype";
	private static final String NO = "no";
	private static final String PATH = "path";
	String state,operator,cname,cnum,mobile;
	Boolean exception=false,invalidmobile=false,valid=true;
	int backClick,operatoricon=0;
	DBclass CBdb;
	DatabaseHandler db;
	List<Contact> contacts;
	String stateVal,operatorVal;
	
	/**
	 * Starts at 2 and goes up by one on each row tap.
	 */
	static int subpress=2;
	SharedPreferences pref;
	//ShareApp
	private ShareActionProvider mShareActionProvider;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_logs);
		try
		{
			context=getApplicationContext();
			//Initialzie Shared Preference
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			editor = pref.edit();
		//Initialize
		info=(TextView)findViewById(R.id.info);
		listview = (ListView) findViewById(R.id.log_list);
		CBdb=new DBclass(this);
		CBdb.openDatabase();
			try
			{
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				//Actionbar Color
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e14937")));
			}
			catch(Exception ex)
			{}
			//registerForContextMenu
			registerForContextMenu(listview);
			//GetData
			try
			{
				// Loads the call log off the UI thread; onPreExecute shows a progress dialog that
				// cannot be cancelled until onPostExecute closes it.
				new getCallDetails().execute();
			}
			catch(Exception ex)
			{}
			//set Click Listeners on Listview item
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
			{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,int position, long id) 
			{
				// Returning false lets the long press go on to open the context menu registered
				// above, with listpos already pointing at this row.
				listpos =position;
				return false;
			}
			});
			//ListView Item Click Listeners
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long arg) 
			{
				try
				{
			
				listview.getItemAtPosition(position);
				listpos=position;
				subpress++;
				Intent intent=new Intent(getApplicationContext(),CallActivity.class);
				startActivity(intent);
				}
				catch(Exception ex)
				{}
				
			}
			});
		}
		catch(Exception ex)
		{
			
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		try
		{
		// Inflate menu resource file.
        getMenuInflater().inflate(R.menu.menushare, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_share);

        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // The share intent is fixed when the menu is built, so every share sends the same subject
        // and text.
        mShareActionProvider.setShareIntent(getDefaultIntent());
		}
		catch(Exception ex)
		{}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		
		case R.id.menu_like:
			try
			{
			    // Opens the app's store page through the market: scheme. If no app handles it, the
			    // exception is swallowed and nothing opens.
			    i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("market://details?id=%1$s",
                                "com.bralevik.calllocationtracker.calltracker")));
                startActivity(i);
			}
			catch(Exception ex)
			{
				
			}
			return true;
		case R.id.menu_more:
			try
			{
				 Intent i = new Intent(Intent.ACTION_VIEW,
	                        Uri.parse(String.format("market://search?q=pub:ExampleStudio")));
	                startActivity(i);
			}
			catch(Exception ex)
			{}
			return true;
		case R.id.aboutus:
			try
			{
				Intent i6 = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.examplestudio.example")));
	            startActivity(i6);       
			}
			catch(Exception ex)
			{}
			return true;
		case R.id.likeus:
			try
			{
				Intent i6 = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/ExampleStudio")));
	            startActivity(i6);
			}
			catch(Exception ex)
			{}
			return true;
		
			
			default:
			return super.onOptionsItemSelected(item);
		}
		
	}
	//ShareApp
	private Intent getDefaultIntent() 
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        try
        {
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Caller Location Tracker App");
        intent.putExtra(Intent.EXTRA_TEXT, "Please Download Caller Location Tracker App from Google Play: https://play.google.com/store/apps/details?id=com.bralevik.calllocationtracker.calltracker");
        }
        catch(Exception ex)
        {}
        return intent;
    }
	//Builds the context menu for a long-pressed call log entry
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle( "Context Menu"); 
		menu.add(0, v.getId(), 0, "Call");
		menu.add(0, v.getId(), 0, "Message");
		menu.add(0, v.getId(), 0, "Add to Block list");
	}
	//While Selecting one from Context Menu
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
  	 // Both values come from the row at listpos, which the long press set just before the menu
  	 // opened.
  	 cname=CallLogList.get(listpos).get(PHNo).toString();
  	 cnum=CallLogList.get(listpos).get(NO).toString();
  	 
	   if(item.getTitle()=="Call")
       { 
    	  try
    	  {
      	 Intent intent = new Intent(Intent.ACTION_CALL);
      	 intent.setData(Uri.parse("tel:"+cnum));
         startActivity(intent);
        
    	  }
    	  catch(Exception ex)
    	  {}
       }
       else if(item.getTitle()=="Message")
       { 
    	   try
    	   {
    	//Open the messaging app addressed to the selected number
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", ""); 
        sendIntent.putExtra("address", cnum);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent);
    	  }
    	   catch(Exception ex)
    	   {}
       }
       else if(item.getTitle()=="Add to Block list")
       {
    	   try
    	   {
    		   // With no cached name, PHNo was filled with the number, so equal values mean the
    		   // caller is unnamed; such entries are stored as "Unknown".
    		   if(cname.equals(cnum))
        	  {
        		  cname="Unknown";
        	  }
    		   
    	   CBdb.insertValues(cname,cnum);
    	   Toast.makeText(getApplicationContext(), "Contact added to Blocklist.", Toast.LENGTH_LONG).show();
    	   }
    	   catch(Exception ex)
    	   {}
       }
       else
    	   {
    	   // Titles not handled here return false, so other handlers may process the item.
    	   return false;
    	   }
        return true;
  }
	
	//Getting List Of CallLogs
	private void getCallDetails() 
	{
		try
		{
			// Ordered incoming, missed, outgoing; the switch below picks from it by call type.
			Integer[] photos =
		{
		 R.drawable.in,
		 R.drawable.miscall,
		 R.drawable.out
		};
		// Sorted by DATE descending, so CallLogList, and therefore the list on screen, starts with
		// the newest call.
		Cursor managedCursor = getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
				null, null, CallLog.Calls.DATE + " DESC"); 
		int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
		int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
		try
		{
		while (managedCursor.moveToNext())
		{
			// These fields are shared across rows, so they are reset for each call before use.
			valid=true;
			invalidmobile=false;
			operatoricon=0;
			String cname = managedCursor.getString(name);
			mobileno = managedCursor.getString(number);
			String caltype = managedCursor.getString(type);
			long dateTimeMillis = managedCursor.getLong(managedCursor.getColumnIndex(CallLog.Calls.DATE));
			String dateval=DateFormat.getDateTimeInstance().format(new Date(dateTimeMillis));
			long durationSeconds = managedCursor.getLong(managedCursor.getColumnIndex(CallLog.Calls.DURATION)); 
			// The log stores seconds and getDuration takes milliseconds; for example, 75 s becomes
			// 75000 ms and is shown as "00:1:15".
			String callDuration = getDuration(durationSeconds * 1000);
			HashMap < String, Object > map=new HashMap<String, Object>();
				// Fills OPERATOR, STATE and ICON first, so they are present even if the steps
				// below fail. The lookup key is kept in the mobile field.
				mobile=putOperator(context, mobileno, map);
				try
				{
				if(!(cname==null))
				{
				map.put(PHNo,cname);//Contact name
				}
				else
				{
				map.put(PHNo,mobileno);//Contact number
				}	
				map.put(NO,mobileno);
				map.put(DATE, dateval);
				map.put(DURATION, callDuration);
				// If parseInt throws, the inner catch skips only CALLTYPE. The map still holds
				// name, number, date and duration and is added below.
				int dircode=Integer.parseInt(caltype);

				// photos is ordered incoming, missed, outgoing, hence index 2 for outgoing and 1
				// for missed. Other type codes store no CALLTYPE, and their rows show no call-type
				// image.
				switch (dircode)
				{
				case CallLog.Calls.INCOMING_TYPE:
				map.put(CALLTYPE,photos[0]);
				break;
				case CallLog.Calls.OUTGOING_TYPE:
				map.put(CALLTYPE,photos[2]);
				break;
				case CallLog.Calls.MISSED_TYPE:
				map.put(CALLTYPE,photos[1]);
				break;
				}
				}
				catch(Exception ex){}
			CallLogList.add(map);
			}
			}catch(Exception e)
			{
			// A failure while reading stops the loop; rows already added stay in CallLogList and
			// are still shown.
			exception=true;
			}
		managedCursor.close();
		}
		catch(Exception ex){}
	}

	/**
	 * Operator icons by the icon value of a number series. Entry 0 is the invalid icon, also used
	 * for numbers that are not found.
	 */
	static Integer[] icons =
		{
				R.drawable.invalid,
				R.drawable.aircel,
				R.drawable.airtel,
				R.drawable.bsnlcdma,
				R.drawable.bsnlgsm,
				R.drawable.datacom,
				R.drawable.mtnldolphin,
				R.drawable.etisalatindia,
				R.drawable.idea,
				R.drawable.loopmobile,
				R.drawable.mtsindia,
				R.drawable.pingcdma,
				R.drawable.reliancemobilecdma,
				R.drawable.reliancemobilegsm,
				R.drawable.spicecommunications,
				R.drawable.stel,
				R.drawable.ttewntyfour,
				R.drawable.tatadocomo,
				R.drawable.tataindicom,
				R.drawable.uninor,
				R.drawable.virginmobilecdma,
				R.drawable.virginmobilegsm,
				R.drawable.vodafone,
				R.drawable.videoconmobile,
				R.drawable.reliancejio
		};

	/**
	 * Puts OPERATOR, STATE and ICON of the number's series into map and returns the lookup key.
	 * Contacts and the call receivers look numbers up through it too.
	 */
	static String putOperator(Context context, String mobileno, HashMap<String, Object> map)
	{
		Boolean valid=true;
		String mobile=null;
		List<Contact> contacts;
			//Getting First 4 digits of CallLogs Numbers
				if(mobileno.length()>0&&mobileno.length()>4)
				{
				try
				{
				// Strips a country or trunk prefix and keeps the digits after it as the lookup
				// key. The first three tests use contains, which matches anywhere in the number;
				// the later ones test only the leading characters. Examples: "+919876543210",
				// "09876543210" and "9876543210" all give "9876". A bare "91" is a country code only
				// in front of ten digits, so "9123456789" gives "9123". The "+1", "1" and "001"
				// branches keep three digits, not four. A short number such as "+9112" makes
				// substring throw, which marks the entry invalid.
				if(mobileno.contains("+91"))
				mobile=mobileno.substring(3, 7);  //+91 -(indexing starts from 0)
			    else if(mobileno.contains("+1"))
				mobile=mobileno.substring(2, 5); //+1
			    else if(mobileno.contains("+001"))
				mobile=mobileno.substring(4, 7); //+001
			    else if(mobileno.length()>10&&mobileno.substring(0,2).contains("91"))
					mobile=mobileno.substring(2, 6); //91
			    else if(mobileno.substring(0,1).contains("1"))
					mobile=mobileno.substring(1, 4); //1
			    else if(mobileno.substring(0,3).contains("001"))
					mobile=mobileno.substring(3, 6); //001
			    else
			    {
			        // Reached when no earlier prefix matched. For example, "+442071234567" starts
			        // with "+" and gives "4420", while "01234567890" gives "1234".
			        if(mobileno.substring(0,1).contains("0"))
					    mobile=mobileno.substring(1, 5);  // 01234 , 0+91times
			        else if(mobileno.substring(0,1).contains("+"))
				        mobile=mobileno.substring(1, 5);
			        else // 789876
				        mobile=mobileno.substring(0, 4);
			    }
				}
				catch(Exception ex)
				{
				  valid=false;//Invlaid Mobile No.
				}
				}
				else// if Number Length Is 0
				{
					valid=false;//Invlaid Mobile No.
				}
				// When invalid, mobile stays null and the row gets the "Number not found."
				// operator with the icon at index 0.
				if(valid)
				{
			    //Load Desired State And Operator Name
	            try
	            {
	            	// Both branches increment i, so the body runs once. If getContactVal throws,
	            	// the catch leaves the loop and the map gets no OPERATOR, STATE or ICON.
	            	for(int i=0;i<1;)//To Perform Goto Operation
	            	{
	        		 DatabaseHandler db = new DatabaseHandler(context);
	                 contacts = db.getContactVal(mobile);
	                 if(contacts.size()>0)
	                 {
					 // When several series match, each overwrites the map, so the last contact's
					 // values are kept.
					 for (Contact cn : contacts) 
					 {
					   String log = "OperatorName: " + cn.getOperatorname()+" ,State Name: " +cn.getStatename()+ " ,Icon Val: " +cn.getIconVal();
					   map.put(OPERATOR,cn.getOperatorname());
					   map.put(STATE,cn.getStatename());
					   // getIconVal is used directly as an index into icons, so a value outside 0
					   // to 24 throws, and the outer catch ends the lookup.
					   map.put(ICON,icons[cn.getIconVal()]);
					   Log.d("Name: ", log);
					}
	            	i++;
	                 }
	                 else
	                 {
	                	 map.put(OPERATOR,"Number not found.");
						 map.put(STATE,"");
						 map.put(ICON,icons[0]);
						 i++;
	                 }
	            	}
				}
				catch(Exception ex){}
			
				}
				else
					{
					map.put(OPERATOR,"Number not found.");
					map.put(STATE,"");
					map.put(ICON,icons[0]);
					}
		// Returns the lookup key, or null when the number was invalid.
		return mobile;
	}
		private class getCallDetails extends AsyncTask<String, Void, String>
		{
		@Override
		protected void onPreExecute() 
		{
		try
		{
			// Stored in the Dialog field so that onPostExecute can close it.
			Dialog = new ProgressDialog(CallLogs.this);
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait...");
			Dialog.show();
		}
		catch(Exception ex){}
		}
		@Override
		protected String doInBackground(String... params) 
		{
		try
		{
			// Cleared first because the list is static; without this, each reload would append
			// duplicate rows.
			CallLogList.clear();
		}
		catch(Exception e){}
		
		try
		{
				getCallDetails();
		}
		catch(Exception ex){}
		
		
		// Returns the key of the last row processed; onPostExecute does not use the result.
		return mobile;
		}
		@Override
		protected void onPostExecute(String result)
		{
		try
		{
			//Closing progress dialogue
			if (Dialog.isShowing()) 
			{
			Dialog.dismiss();
			}
			// An empty list shows the message instead of attaching an adapter.
			if(CallLogList.size()<=0)
			{
			try
			{
				info.setText("NO CALL LOGS EXISTS.");
				info.setVisibility(View.VISIBLE);
			}
			catch(Exception e){}
			}
			else
			{
			try
			{
				//Setting listadapter to listview
				listview.setAdapter( new CustomListAdapter(context, CallLogList));
			}
			catch (Exception e) 
			{
				try
				{
				info.setText("Exception occured while retriving your call logs.");
				info.setVisibility(View.VISIBLE);
				}
				catch(Exception exx)
				{}
			}
			}
		}
		catch(Exception ex){}
		}
		}
		public class CustomListAdapter extends BaseAdapter 
		{
			private ArrayList<HashMap<String, Object>> listData;
			private LayoutInflater layoutInflater;

			/**
			 * listData drives getCount and getItem, while getView reads the static CallLogList.
			 * onPostExecute passes that same list, so the two stay in step.
			 */
			public CustomListAdapter(Context context, ArrayList listData) {
				this.listData = listData;
				layoutInflater = LayoutInflater.from(context);
			}

			public int getCount() 
			{
				return listData.size();
			}

			public Object getItem(int position) 
			{
				return listData.get(position);
			}

			public long getItemId(int position) 
			{
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) 
			{
				ViewHolder holder;
				// A recycled row keeps its ViewHolder in the tag, so the view lookups are done
				// only when a row is first inflated.
				if (convertView == null) 
				{
					convertView = layoutInflater.inflate(R.layout.calllog_list_item, null);
					holder = new ViewHolder();
					holder.callType = (ImageView) convertView.findViewById(R.id.calltype);
					holder.icon = (ImageView) convertView.findViewById(R.id.icon);
					holder.phNo = (TextView) convertView.findViewById(R.id.tv1);
					holder.duration = (TextView) convertView.findViewById(R.id.tv2);
					holder.date = (TextView) convertView.findViewById(R.id.tv3);
					holder.operator= (TextView) convertView.findViewById(R.id.tv4);
					holder.state= (TextView) convertView.findViewById(R.id.tv5);
					convertView.setTag(holder);
				} 
				else 
				{
					holder = (ViewHolder) convertView.getTag();
				}

				try
				{
				Integer photoId = (Integer) CallLogList.get(position).get(CALLTYPE);
				// Unboxing a missing ICON throws; the catch then skips both images for this row.
				int iconId=(Integer)CallLogList.get(position).get(ICON);
				// Rows whose call type stored no CALLTYPE get a null image, which clears a picture
				// left over from a recycled row.
				holder.callType.setImageDrawable(photoId==null?null:getResources().getDrawable(photoId));
				 holder.icon.setImageDrawable(getResources().getDrawable(iconId));
				}catch(Exception e){}
				try
				{
				holder.phNo.setText(CallLogList.get(position).get(PHNo).toString());
				holder.duration.setText(CallLogList.get(position).get(DURATION).toString());
				holder.date.setText(CallLogList.get(position).get(DATE).toString());
				holder.operator.setText(CallLogList.get(position).get(OPERATOR).toString());
				holder.state.setText(CallLogList.get(position).get(STATE).toString());
				}catch(Exception e){}
				return convertView;
			}

			class ViewHolder 
			{
				ImageView callType;
				TextView phNo;
				TextView date;
				TextView duration;
				TextView operator;
				TextView state;
				ImageView icon;
			}
		}
		
		/**
		 * Builds H:M:S from milliseconds with no zero padding on the parts, and hours wrap at 24.
		 * For example, 3725000 ms gives "1:2:5", and 90000 s gives hours of 1.
		 */
		private String getDuration(long milliseconds) 
		  {
			  String durationInHHMMSS ;

			  int seconds = (int) (milliseconds / 1000) % 60 ;
			  int minutes = (int) ((milliseconds / (1000*60)) % 60);
			  int hours   = (int) ((milliseconds / (1000*60*60)) % 24);
			  // Under one hour the hours part is fixed as "00"; under one minute the minutes part
			  // is also "00", giving for example "00:00:42".
			  if(  hours < 1) 
			  {
				  if(  minutes < 1) 
				  {
					  if( seconds < 1)
					  {
				  durationInHHMMSS = "00:00:00";
					  }
					  else
					  {
						  durationInHHMMSS = "00:00:" + seconds;
					  }
				  }
				  else
				  {
				  durationInHHMMSS = "00:" + minutes + ":" +seconds;
				  }
			  }
			  else
			  { 
				   durationInHHMMSS = hours + ":" + minutes + ":" +seconds;
			  }
			  return durationInHHMMSS;
		  }
}
