/*
 * Looks up the region for an STD code. When the view is built, every code from
 * DatabaseHandler.getStdCodes becomes a suggestion in the autocomplete field. A click on the
 * search button queries DatabaseHandler.getCity with the trimmed entry. A match fills the result
 * panel with the region name and the typed code, while an empty entry or no match puts a red error
 * on the field through ErrorMessege.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class STDtabFragment extends Fragment {

	AutoCompleteTextView autoCompleteTvStdcode;
	SharedPreferences app_Preferences;
	List<Contact> contacts;
	Button search;
	DatabaseHandler db;
	public Context context;
	RelativeLayout tl2;
	TextView cityname1val, stdcode1val;
	int subpress = 3;
	/**
	 * Starts empty so the suggestion adapter still gets an array when the database load below
	 * fails.
	 */
	String[] cities = {};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity().getApplicationContext();
		View v = inflater.inflate(R.layout.stdcode_fragment, container, false);

		try {
			search = (Button) v.findViewById(R.id.search1);
			tl2 = (RelativeLayout) v.findViewById(R.id.rellayout2);
			cityname1val = (TextView) v.findViewById(R.id.cityname1Val);
			stdcode1val = (TextView) v.findViewById(R.id.stdcode1Val);
			autoCompleteTvStdcode = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTvStdCode);
		} catch (Exception e) {
		}

		try {
			db = new DatabaseHandler(context);
			cities=db.getStdCodes();
		} catch (Exception e) {
		}

		// Creating adapter for the STD code suggestions
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.single_item, cities);

		autoCompleteTvStdcode.setAdapter(adapter);
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					// Hidden first so a previous result does not stay on screen when this search
					// ends in an error.
					tl2.setVisibility(View.GONE);
					subpress = subpress + 1;

					String stdcode = autoCompleteTvStdcode.getText().toString().trim();
					if (stdcode.length() <= 0) {
						ErrorMessege(true, "Enter any STD code.");
					} else {
						db = new DatabaseHandler(context);
						contacts = db.getCity(stdcode);
						if (contacts.size() > 0) {
							// Every match writes into the same two views, so with several rows the
							// last one is what stays visible.
							for (Contact cn : contacts) {

								cityname1val.setText(cn.getStatename());
								stdcode1val.setText(stdcode);
								tl2.setVisibility(View.VISIBLE);
							}
						} else {
							ErrorMessege(true, "Invalid STD code.");
						}
					}

				} catch (Exception e) {
				}

			}
		});

		return v;
	}
	
	/**
	 * Colours the whole message red with a span from index 0 to its length, and sets it as the
	 * field's error only when err is true; both callers pass true.
	 */
	protected void ErrorMessege(boolean err, String msg){
		try {
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
    		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
    		ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
    		if(err)
    		autoCompleteTvStdcode.setError(ssbuilder);
		} catch (Exception e) {
		}
	}

}
