/*
 * Supplies the call block screen's two tabs to a ViewPager. getItem builds a new fragment for a
 * position, and titles gives both the page count and each tab's label.
 */
package com.bralevik.calllocationtracker.calltracker.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bralevik.calllocationtracker.calltracker.BlockCallLogFrgmt;
import com.bralevik.calllocationtracker.calltracker.BlockNumbersFrgmt;

/**
 * The tabs of the call block screen: the blocked numbers, then the log of blocked calls.
 */
public class CBtabsPagerAdapter extends FragmentPagerAdapter {

	String[] titles = { "Block List", "Block Log" };

	public CBtabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Every position other than 0 gets the log fragment, so a new title needs a matching
		// branch here.
		if (position == 0) {
			return new BlockNumbersFrgmt();
		}
		return new BlockCallLogFrgmt();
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
