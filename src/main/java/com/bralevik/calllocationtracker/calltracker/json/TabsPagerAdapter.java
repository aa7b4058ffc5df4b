/*
 * Supplies the codes screen's three tabs to its ViewPager. getItem maps a position to a new
 * fragment, and titles sets both getCount and each tab's label, so the two must stay in step.
 */
package com.bralevik.calllocationtracker.calltracker.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bralevik.calllocationtracker.calltracker.CityFragment;
import com.bralevik.calllocationtracker.calltracker.CountryFragment;
import com.bralevik.calllocationtracker.calltracker.STDtabFragment;

/**
 * The tabs of the codes screen: city to STD code, STD code to city, country to ISD code.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	String[] titles = { "City", "STD Code", "Country" };

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new CityFragment();
		case 1:
			return new STDtabFragment();
		// Position 2, and any larger one, falls to the country tab.
		default:
			return new CountryFragment();
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
