/*
 * Finds the operator and region of a phone number from its leading digits and shows them with a
 * map marker, alongside banner and interstitial ads and a share menu. onCreate wires the views,
 * map, ads and country spinner. The find button checks the input length for the chosen country,
 * stores the prefix in mobile and the padded number in mobileno, then starts getNumberDetails.
 * That task shows a blocking progress dialog, reads matching rows into the shared contacts field
 * off the main thread, and in onPostExecute fills the result panels, the caller name from
 * getContactname and the marker through setMarker. Pakistan ignores the rows and is decided from a
 * fixed table of two-digit prefixes.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class Search extends ActionBarActivity {
	EditText mobilenum;
	String mobileno, callerName,state;
	Button find;
	Context context;

	Intent playIntent;

	RelativeLayout t1, t2;
	TextView operatorname, statename, countryname, contactname;
	ImageView operatoricon;
	Spinner countryType;
	/**
	 * Spinner positions follow this order and are used as ids elsewhere: 0 is INDIA, which needs
	 * four digits, 1 to 3 need three, and 3 also selects the Pakistan table in onPostExecute.
	 */
	String[] select = { "INDIA", "USA", "CANADA", "PAKISTAN" };
	List<Contact> contacts;
	int operatoriconid,mobilestrts;
	String operator, mobile, operatorVal, stateVal;
	GoogleMap googlemap;
	AssetManager assetManager;
	/**
	 * Indexed by Contact.getIconVal() in onPostExecute; index 0 is the invalid image.
	 */
	Integer[] icons = { R.drawable.invalid, R.drawable.aircel,
			R.drawable.airtel, R.drawable.bsnlcdma, R.drawable.bsnlgsm,
			R.drawable.datacom, R.drawable.mtnldolphin,
			R.drawable.etisalatindia, R.drawable.idea, R.drawable.loopmobile,
			R.drawable.mtsindia, R.drawable.pingcdma,
			R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm,
			R.drawable.spicecommunications, R.drawable.stel,
			R.drawable.ttewntyfour, R.drawable.tatadocomo,
			R.drawable.tataindicom, R.drawable.uninor,
			R.drawable.virginmobilecdma, R.drawable.virginmobilegsm,
			R.drawable.vodafone,R.drawable.videoconmobile,R.drawable.reliancejio};

	/**
	 * Only the Pakistan branch reads this, picking entries by hand, for example prefix "34" shows
	 * index 2.
	 */
	Integer[] pakicons = { R.drawable.invalid, R.drawable.moblink,
			R.drawable.telenor, R.drawable.ufone, R.drawable.warid,
			R.drawable.zong };

	private ShareActionProvider mShareActionProvider;
	/**
	 * Static, so the last shown location is shared by every instance of this activity.
	 */
	static String lat, lng;
	static public String areaAddress;
	private InterstitialAd interstitial;
	public Context ctx;
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	ProgressDialog Dialog;
	int backClick;
	AlertDialog.Builder alertbox;
	AdView adView;
	Boolean invalidmobile = false;
	SharedPreferences app_Preferences;
	int subpress = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		try {
			
			context = getApplicationContext();
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			editor = pref.edit();

			// Initialize views, map and action bar
			try {
				operatorname = (TextView) findViewById(R.id.operator);
				operatoricon = (ImageView) findViewById(R.id.operatorImage);
				statename = (TextView) findViewById(R.id.state);
				contactname = (TextView) findViewById(R.id.name);
				countryname = (TextView) findViewById(R.id.country);

				t1 = (RelativeLayout) findViewById(R.id.maplay);
				t2 = (RelativeLayout) findViewById(R.id.mainviewlay);
				mobilenum = (EditText) findViewById(R.id.et1);
				find = (Button) findViewById(R.id.submit);

				countryType = (Spinner) findViewById(R.id.spincountry);

				try {
					// If the map fragment is missing or getMap fails, the exception is swallowed
					// and googlemap stays null, which setMarker's catch then absorbs.
					googlemap = ((SupportMapFragment) getSupportFragmentManager()
							.findFragmentById(R.id.map)).getMap();
					googlemap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				} catch (Exception e) {
				}

				try {
					getSupportActionBar().setDisplayShowHomeEnabled(true);
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e14937")));

				} catch (Exception e) {
				}

			} catch (Exception e) {
			}

			

			try {
				
				 adView = (AdView) findViewById(R.id.adView);
				 AdRequest adRequest = new AdRequest.Builder().build();
				 adView.loadAd(adRequest);
			} catch (Exception e) {
			}
	
			try {

				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				AdRequest adRequest1 = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest1);

			} catch (Exception e) {
			}

			
			try {
				// Shows the interstitial as soon as it finishes loading, with no user action
				// needed.
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}

				});
			} catch (Exception e) {
			}

			// To know Map Supported device or not
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(context);
			// Without usable Play services the map panel is hidden and a toast says why; number
			// lookup still runs.
			if (resultCode != ConnectionResult.SUCCESS) {
				t1.setVisibility(RelativeLayout.GONE);

				Toast.makeText(getApplicationContext(),
						"Sorry, 3D Maps are not Supported your Device",
						Toast.LENGTH_LONG).show();

			}

			// Both result panels start hidden and are shown only by a successful lookup in
			// getNumberDetails.
			t1.setVisibility(RelativeLayout.GONE);
			t2.setVisibility(RelativeLayout.GONE);

			Utilmethods util = new Utilmethods();
			ArrayAdapter<String> adapter = util.createSpinAdapter(select,
					getApplicationContext());
			countryType.setAdapter(adapter);

			countryType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							String ss = parent.getItemAtPosition(pos).toString();
							if (ss == "USA" || ss == "CANADA"
									|| ss == "PAKISTAN") {
								mobilenum.setError(null);
								mobilenum.setHint("First 3 or 10 digits.");
							} else {
								mobilenum.setError(null);
								mobilenum.setHint("First 4 or 10 digits.");
							}
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			find.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						
						// Clears the panels and any old error first so only the outcome of this
						// click is shown.
						t2.setVisibility(RelativeLayout.GONE);
						t1.setVisibility(RelativeLayout.GONE);
						mobilenum.setError(null);

						mobileno = mobilenum.getText().toString().trim();
						if(mobileno != null && mobileno.length() > 0){
							// Spinner ids 1 to 3 need at least three digits and id 0 at least
							// four; for example "98" with USA or "987" with INDIA is rejected
							// here.
							if (countryType.getSelectedItemId() >= 1
									&& mobileno.length() > 0
									&& mobileno.length() < 3) {
								ErrorMessege("Please enter atlest 3 numbers.");
							} else if (countryType.getSelectedItemId() < 1
									&& mobileno.length() > 0
									&& mobileno.length() < 4) {
								ErrorMessege("Please enter atlest 4 numbers.");
							} else {
								if (countryType.getSelectedItemId() >= 1
										&& mobileno.length() >= 3) {
									// mobile is the prefix used as the database key, for example
									// "9876543210" gives "987" here and "9876" for INDIA. If the
									// first character is not a digit, parseInt throws, the outer
									// catch shows not found and no lookup starts.
									mobile = mobileno.substring(0, 3);
									mobilestrts = Integer.parseInt(mobileno.substring(0, 1));
								} else if (countryType.getSelectedItemId() < 1
										&& mobileno.length() >= 4) {
									mobile = mobileno.substring(0, 4);
									mobilestrts = Integer.parseInt(mobileno.substring(0, 1));
								}									

									// Pads a bare prefix to ten characters with X, so "987"
									// becomes "987XXXXXXX"; a three-digit entry is already ten
									// long when the next check runs.
									if (mobileno.length() == 3) {
										mobileno = mobileno + "XXXXXXX";
									}
									if (mobileno.length() == 4) {
										mobileno = mobileno + "XXXXXX";
									}
									try {
										// The task must start after mobile is set, because
										// doInBackground reads the prefix from that field.
										new getNumberDetails().execute();
									} catch (Exception e) {
										 Toast.makeText(getApplicationContext(),
										 "exeption at g", Toast.LENGTH_LONG).show();
									}
									}
							
						} else{
							ErrorMessege("Please enter any number.");
						}

						

					} catch (Exception e) {
						ErrorMessege("Phone number not found.");
					}

				}
			});
		} catch (Exception e) {
		}
	}


	/**
	 * Spans the whole message red, from 0 to its length, and shows it as the number field's error,
	 * which the find handler clears on the next click.
	 */
	protected void ErrorMessege(String msg) {

		try {

			ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
			ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
			mobilenum.setError(ssbuilder);

		} catch (Exception e) {

		}

	}

	protected void alertShow() {
		try {
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();

		} catch (Exception e) {

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menushare, menu);

		MenuItem shareItem = menu.findItem(R.id.menu_share);

		// The share provider gets its intent when the menu is built; getDefaultIntent returns an
		// ACTION_SEND intent even if adding the extras fails.
		mShareActionProvider = (ShareActionProvider) MenuItemCompat
				.getActionProvider(shareItem);

		// Attach the share intent to this ShareActionProvider.
		mShareActionProvider.setShareIntent(getDefaultIntent());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here; anything else goes to the
		// default handling.
		boolean handled = true;
		Intent moreIntent;
		// Each of the four handled items opens a view intent for a store or web page; if no app
		// can handle it, startActivity throws and the catch swallows it.
		switch (item.getItemId()) {
		
            case R.id.menu_like:
                 try {
                         playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.bralevik.calllocationtracker.calltracker")));
                         startActivity(playIntent);
                 } catch (Exception e) {
                 }
                 break;

         case R.id.menu_more:
                 try {
                         moreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:AppStudio")));
                         startActivity(moreIntent);
                 } catch (Exception e) {

                 }
                 break;

		case R.id.aboutus:
			try {
				moreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(String.format("http://www.appstudio.example")));
				startActivity(moreIntent);
			} catch (Exception e) {

			}
			break;

		case R.id.likeus:
			try {
				moreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(String
								.format("https://www.facebook.com/AppStudio")));
				startActivity(moreIntent);
			} catch (Exception e) {

			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;

	}

	// Builds the share intent
	private Intent getDefaultIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		try {
			intent.setType("text/plain");
			// Create a title for the Intent
			String sub = "Caller Location Tracker App";
			String text = "Please Download Caller Location Tracker App from Google Play: https://play.google.com/store/apps/details?id=com.bralevik.calllocationtracker.calltracker";

			intent.putExtra(Intent.EXTRA_SUBJECT, sub);
			intent.putExtra(Intent.EXTRA_TEXT, text);

		} catch (Exception e) {

		}

		return intent;
	}

	// Show a marker for the given latitude and longitude on the map
	private void setMarker(String lat, String lang, String title) {
		try {
			// The missing-network toast is only a warning: the code goes on and still places the
			// marker.
			if (!isNetworkConnected()) {

				Toast.makeText(this, "Please connect Internet to view the Maps ", Toast.LENGTH_LONG).show();

			}
			// A lat or lang that does not parse as a double throws here, and the catch leaves the
			// map unchanged.
			double latitude = Double.parseDouble(lat);
			double longitude = Double.parseDouble(lang);

			googlemap.getUiSettings().setZoomControlsEnabled(true);
			googlemap.getUiSettings().setCompassEnabled(true);
			googlemap.getUiSettings().setRotateGesturesEnabled(true);
			googlemap.getUiSettings().setZoomGesturesEnabled(true);

			// Clearing first keeps a single marker, so repeated calls from the result loop leave
			// only the last location, centred at zoom 5.
			googlemap.clear();
			MarkerOptions marker = new MarkerOptions()
					.position(new LatLng(latitude, longitude)).title(title);
			googlemap.addMarker(marker);

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(latitude, longitude)).zoom(5).build();
			googlemap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

		} catch (Exception e) {

		}
	}

	public void getContactname() {

		try {
			callerName = null;
			// Reads the field again instead of using the padded mobileno, so the contact search
			// uses exactly what was typed, e.g. "987" rather than "987XXXXXXX"; mobileno is
			// overwritten as a side effect.
			mobileno = mobilenum.getText().toString().trim();
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobileno));
			Cursor cursor = getApplicationContext().getContentResolver().query(uri,new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },null, null, null);
					
			// Only the first matching contact is used; no match or any query failure leaves
			// callerName null, which onPostExecute treats as no saved contact.
			if (cursor.moveToFirst()) {
				callerName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
			cursor.close();

		} catch (Exception e) {
			callerName = null;

		}

	}
	
	/**
	 * Reads the mobile prefix set by the find handler and writes contacts for onPostExecute, which
	 * runs on the main thread after doInBackground returns.
	 */
	private class getNumberDetails extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			Dialog = new ProgressDialog(Search.this);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait...");
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				DatabaseHandler db = new DatabaseHandler(Search.this);
				// A database failure is swallowed here and leaves contacts unchanged.
				contacts = db.getContactVal(mobile);

			} catch (Exception e) {
			}

			return mobile;
		}

		@Override
		protected void onPostExecute(final String result) {

			try {
				if (Dialog.isShowing())
					Dialog.dismiss();

				// Id 3 is PAKISTAN: the operator comes from the first two digits of mobileno, for
				// example "3451234567" gives "34" and Telenor, and the map gets a fixed point
				// instead of coordinates from a row.
				if (countryType.getSelectedItemId() == 3) {
					mobile= mobileno.substring(0,2);
					if (mobile.equals("31") || mobile.equals("32")
							|| mobile.equals("33") || mobile.equals("34")
							|| mobile.equals("35") || mobile.equals("30")) {

						if (mobile.equals("30")) {
							operatorname.setText("Mobilink");
							operatoricon.setImageDrawable(getResources().getDrawable(pakicons[1]));
						} else if (mobile.equals("31")) {
							operatorname.setText("ZONG");
							operatoricon.setImageDrawable(getResources().getDrawable(pakicons[5]));
						} else if (mobile.equals("32")) {
							operatorname.setText("Warid");
							operatoricon.setImageDrawable(getResources().getDrawable(pakicons[4]));
						} else if (mobile.equals("33")) {
							operatorname.setText("Ufone");
							operatoricon.setImageDrawable(getResources().getDrawable(pakicons[3]));
						} else if (mobile.equals("34")) {
							operatorname.setText("Telenor");
							operatoricon.setImageDrawable(getResources().getDrawable(pakicons[2]));
						} else if (mobile.equals("35")) {
							operatorname.setText("SCOM");
							operatoricon.setImageDrawable(getResources().getDrawable(pakicons[0]));
						}

						statename.setText("Pakistan");
						contactname.setVisibility(View.GONE);
						countryname.setVisibility(View.GONE);
						t2.setVisibility(RelativeLayout.VISIBLE);
						t1.setVisibility(RelativeLayout.VISIBLE);

						// Show Location on Map
						lat = "24.8600";
						lng = "67.0100";
						areaAddress = "Pakistan";
						setMarker(lat, lng, areaAddress);
					} else {
						ErrorMessege("Phone number not found.");
						
					}
					
				} else if (contacts.size() > 0) {
					try {
					operatoricon.setVisibility(View.VISIBLE);
					
					// Each row writes into the same views, and setMarker clears the map, so with
					// several rows the last row is what the user sees.
					for (Contact cn : contacts) {
						String log = cn.getOperatorname() + cn.getStatename()
								+ cn.getIconVal();
						statename.setText("State: ");
						// Setting Values
						operatorname.setText(cn.getOperatorname());
						statename.setText(cn.getStatename());
						try {

							getContactname();
							// With a saved contact the name replaces the country line; otherwise
							// the country line shows the spinner's selected name.
							if (callerName != null) {
								contactname.setVisibility(View.VISIBLE);
								contactname.setText(callerName);
								countryname.setVisibility(View.GONE);
							} else {
								callerName = null;
								contactname.setVisibility(View.GONE);
								countryname.setText(countryType
										.getSelectedItem().toString());
								countryname.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {

						}

						t1.setVisibility(RelativeLayout.VISIBLE);
						t2.setVisibility(RelativeLayout.VISIBLE);
						
							// getIconVal indexes icons; a value outside the array throws, and the
							// catch below shows a toast after the text panels are already visible.
							operatoricon.setImageDrawable(getResources().getDrawable(icons[cn.getIconVal()]));
							Log.d("Name: ", log);

							// Show Location on Map
							lat = cn.getLat();
							lng = cn.getLang();
							areaAddress = cn.getStatename();
							setMarker(lat, lng, areaAddress);
						
					}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Exception at map", Toast.LENGTH_LONG).show();
					}
				} else {
					ErrorMessege("Phone number not found.");
				}
			} catch (Exception e) {
			}
			

		}

	}

	
	/**
	 * Shows the interstitial only once it has loaded; the ad listener set in onCreate calls this.
	 */
	public void displayInterstitial() {

		if (interstitial.isLoaded()) {
			interstitial.show();

		}

	}

	/**
	 * True when the system reports an active network; if getting it throws, ni stays null and the
	 * result is false.
	 */
	private boolean isNetworkConnected() {
		NetworkInfo ni = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			ni = cm.getActiveNetworkInfo();

		} catch (Exception e) {

		}

		return ni != null;
	}
}
