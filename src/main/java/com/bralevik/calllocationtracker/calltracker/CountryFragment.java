/*
 * Lets the user pick a country and shows its calling code. It works the same way as the city
 * screen, but reads its list from getCountryVal and its result from getISDCODEVal. The code is
 * shown exactly as stored, with no prefix. The widget and db fields set in onCreateView are used
 * later by the search listener and ErrorMessege. The listener's whole body sits in one try block,
 * so any failure there leaves the result panel hidden with no message.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryFragment extends Fragment {
	
	ArrayList<HashMap<String, String>> DetailsList=new ArrayList<HashMap<String, String>>();
	private static final String COUNTRYNAME = "country";
	private static final String ISDCODEVAL = "isdcodeval";
	
	List<Contact> contacts ;
	TextView countrynameval,isdcodeval;
	AutoCompleteTextView  autoCompleteTvCountry;
	Button search;
	RelativeLayout tl1;
	int subpress=3;
	DatabaseHandler db;
	Context context;
	String[] countrys = {};
	String[] isdcodes;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
				
		context=getActivity().getApplicationContext();
		View v = inflater.inflate(R.layout.countrycode_fragment, container, false);
	
	try{
		search=(Button)v.findViewById(R.id.search);
		tl1=(RelativeLayout)v.findViewById(R.id.rellayout1);
		countrynameval=(TextView)v.findViewById(R.id.countrynameVal);
		isdcodeval=(TextView)v.findViewById(R.id.isdcodeval);
		autoCompleteTvCountry=(AutoCompleteTextView)v.findViewById(R.id.autoCompleteTvCountry);
	}catch(Exception e)
	{}
	
		try{
			db = new DatabaseHandler(context);
			// If this read throws, countrys stays empty and the failure is not reported.
			countrys= db.getCountryVal();
			
		}catch(Exception e)
		{}
		
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,R.layout.single_item,countrys);
		autoCompleteTvCountry.setAdapter(adapter1);
		
			search.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
				try{
					
					tl1.setVisibility(RelativeLayout.GONE);
					// subpress starts at 3, so the first click takes it to 4 and it resets to 0;
					// after that it counts 1, 2, 3, 0 on each click.
					subpress++;

		   			if (subpress == 4)
		   				subpress = 0;
		   			
					String countryval=autoCompleteTvCountry.getText().toString().trim();
		   			db = new DatabaseHandler(context);

		   			contacts = db.getISDCODEVal(countryval);
		   			
			   		        if (contacts.size() > 0)
			   			        {
				   			       // Each match overwrites the same views, so the last contact's
				   			       // value is what remains.
				   			       for (Contact cn : contacts)
				   			       {
				   				   countrynameval.setText(countryval);
				   				   // Unlike the city screen, no "0" is prefixed; a stored 44 is
				   				   // shown as "44".
				   				   isdcodeval.setText(String.valueOf(cn.getIconVal()));
				   				 	tl1.setVisibility(RelativeLayout.VISIBLE);
				   					}
				   			       return;
				   			        }

			   		       ErrorMessege(true, "Invalid Country name.");
			   		       return;
				}catch(Exception e){}
				}
			});
		
			return  v ;
	}
	
	/**
	 * Sets msg, colored red over its full length, as the error on the country field, only when err
	 * is true.
	 */
	protected void ErrorMessege(boolean err, String msg) {
		try{
	        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
	        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
	        ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
	        if(err){
	            autoCompleteTvCountry.setError(ssbuilder);
	        }
		}catch(Exception e){}
    }
}
