package com.bralevik.calllocationtracker.calltracker;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.bralevik.calllocationtracker.calltracker.json.TabsPagerAdapter;

/**
 * Codes screen: a ViewPager with the city, STD code and country tabs of TabsPagerAdapter.
 */
public class STDCodes extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stdcodes);

		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
	}
}
