/*
 * Lets the user pick a city and shows its calling code. When the view is built, it inflates the
 * layout, looks up the widgets and loads the city list from DatabaseHandler into the autocomplete
 * suggestions. The find button's listener and ErrorMessege use the widget and db fields set here,
 * so onCreateView must run before either. A matching city shows the name and its code with a
 * leading "0" in the result panel. An unknown city puts a red error on the input instead.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.Context;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.List;

public class CityFragment extends Fragment {
	
	
	private static final String CITYNAME = "cityval";
	private static final String STDCODEVAL = "isdcodeval";
	List<Contact> contacts ;
	TextView citynameval,stdcodeval;
	AutoCompleteTextView  autoCompleteTvCity;
	Button find;
	public Context context;
	RelativeLayout tl1;
	int subpress=3;
	DatabaseHandler db;
	
	String[] cities = {};
	AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
				
		// The application context is used for both the database helper and the adapter, so neither
		// holds on to the hosting activity.
		context=getActivity().getApplicationContext();
		View v = inflater.inflate(R.layout.citycode_fragment, container, false);
		
	// Any exception while finding views is swallowed, and whatever fields were already assigned
	// keep their values.
	try{
		find=(Button)v.findViewById(R.id.submit);
		tl1=(RelativeLayout)v.findViewById(R.id.rellayout1);
		citynameval=(TextView)v.findViewById(R.id.citynameVal);
		stdcodeval=(TextView)v.findViewById(R.id.stdcodeVal);
		autoCompleteTvCity=(AutoCompleteTextView)v.findViewById(R.id.autoCompleteTvCity);
	}catch(Exception e){}
			
		
	try{db = new DatabaseHandler(context);
	// If this read throws, cities stays the empty array it was given, so the adapter below still
	// builds with no suggestions.
	cities= db.getCityVal();
	}catch(Exception e){Toast.makeText(getActivity(), "exception at db.", 3000).show();}
		
		
		
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,R.layout.single_item,cities);
		autoCompleteTvCity.setAdapter(adapter1);
		
			find.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					
					// The panel is hidden first so that an earlier result does not stay visible
					// when this lookup fails.
					tl1.setVisibility(RelativeLayout.GONE);
					String cityval=autoCompleteTvCity.getText().toString().trim();
		   			db = new DatabaseHandler(context);

		   			contacts = db.getSTDCODEVal(cityval);
		   			
			   		        // Each contact overwrites the same two views, so with several matches
			   		        // the last one's value is what shows.
			   		        if (contacts.size() > 0)
			   			        {
				   			       for (Contact cn : contacts)
				   			       {
				   				   citynameval.setText(cityval);
				   				   // The stored code is an int, so a leading zero would be lost;
				   				   // for example, getIconVal() of 11 is shown as "011".
				   				   stdcodeval.setText("0"+String.valueOf(cn.getIconVal()));
				   				 	tl1.setVisibility(RelativeLayout.VISIBLE);
				   					}
				   			       return;
				   			        }

			   		       ErrorMessege(true, "Invalid City name.");
			   		       return;
				}	
				
			});		

			return v;
	}
	/**
	 * Wraps the whole message in a red span and sets it as the error on the city field, only when
	 * err is true; any exception is swallowed.
	 */
	protected void ErrorMessege(boolean err, String msg) {
		try{
	        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
	        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
	        ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
	        if(err){
	            autoCompleteTvCity.setError(ssbuilder);
	        }
		}catch(Exception e){}
		
    }
	
}
