/*
 * Settings screen that loads saved call-tracking choices into two checkboxes and a position
 * spinner, and writes each change straight back to the default shared preferences. onCreate first
 * reads the keys "inChecked", "outChecked" and "pos", then fills the widgets, then attaches the
 * listeners, so the restored values are in place before any change is saved. The screen also loads
 * a banner ad and an interstitial ad, and the interstitial is shown through displayInterstitial
 * once its load finishes.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Setting extends ActionBarActivity {
	private boolean detectEnabled;
	private boolean incomingcall;
	private boolean outgoingcall;
	IncomingCallReceiver rc;
	OutgoingCallReceiver orc;

	private InterstitialAd interstitial;
	private ToggleButton buttonToggleDetect;
	private TextView textViewDetectState;
	SharedPreferences app_Preferences;
	/**
	 * Index into mapItems read from the "pos" preference; it is only used to restore the spinner
	 * selection.
	 */
	int pos;
	Context context;
	Spinner infoPos;
	DatabaseHandler db;
	List<Contact> contacts;
	String mobile;
	Boolean isOn, in, out, invalidmobile;
	CheckBox incoming, outgoing;
	SharedPreferences.Editor editor;
	private Button LikeBtn;
	private Button rateBtn;
	AdView adView;
	int backClick;
	/**
	 * Spinner labels; the spinner stores the index of the chosen label, so 0 means TOP and 2 means
	 * BOTTOM.
	 */
	String[] mapItems = { "TOP", "CENTER", "BOTTOM" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		try {
			
			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(Setting.this);
			editor = app_Preferences.edit();

			incoming = (CheckBox) findViewById(R.id.incoming);
			outgoing = (CheckBox) findViewById(R.id.outgoing);

			// Both flags default to true, so on first launch both checkboxes start ticked.
			incomingcall = app_Preferences.getBoolean("inChecked", true);
			outgoingcall = app_Preferences.getBoolean("outChecked", true);

			infoPos = (Spinner) findViewById(R.id.infoPos);
			
			// "pos" is saved as a string (see the spinner listener), so it is parsed back here;
			// with nothing stored, "0" gives TOP.
			pos = Integer.parseInt(app_Preferences.getString("pos","0"));

			incoming.setChecked(incomingcall);
			outgoing.setChecked(outgoingcall);

			try {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#e14937")));
			} catch (Exception ex) {
			}

			try {
				adView = (AdView) this.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} catch (Exception ex) {
			}
			// For interstitial ad
			try {
				interstitial = new InterstitialAd(Setting.this);
				interstitial
						.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				AdRequest adRequest = new AdRequest.Builder().build();
				// Begin loading your interstitial
				interstitial.loadAd(adRequest);
			} catch (Exception ex) {
			}
			// Show the interstitial as soon as it has loaded

			try {
				// The listener calls displayInterstitial from onAdLoaded, so the ad appears as
				// soon as the request started above completes.
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}

				});
			} catch (Exception ex) {

			}
			// The adapter shows the labels centred in black, with a white drop-down background.
			Utilmethods util = new Utilmethods();
			ArrayAdapter<String> adapter = util.createSpinAdapter(mapItems,
					getApplicationContext());

			infoPos.setAdapter(adapter);

			infoPos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// Saves the chosen index as a string, for example picking CENTER stores "1", which
				// onCreate parses back on the next visit.
				public void onItemSelected(AdapterView<?> adapter, View v,
						int position, long id) {

					// A fresh editor is used here, separate from the shared field used by the
					// checkboxes; commit writes the value at once.
					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putString("pos", String.valueOf(position));
					editor.commit();

				}

				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

			
			// Set after the adapter is attached so the saved index refers to a loaded item; the
			// listener may fire for it and store the same value again.
			infoPos.setSelection(pos);
			incoming.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// isChecked already reflects the toggle made by this click, so the saved flag
					// always matches what the user now sees.
					if (incoming.isChecked()) {
						editor.putBoolean("inChecked", true);
						editor.commit();
					} else {
						editor.putBoolean("inChecked", false);
						editor.commit();
					}
				}
			});
			outgoing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (outgoing.isChecked()) {
						editor.putBoolean("outChecked", true);
						editor.commit();
					} else {
						editor.putBoolean("outChecked", false);
						editor.commit();
					}

				}
			});

		} catch (Exception ex) {

		}
	}

	/**
	 * show is called only after isLoaded confirms the ad is ready.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
