/*
 * Opens the codes screen and exercises each of its three ViewPager tabs (city to STD code, STD
 * code to city, country to ISD code) through the tab's autocomplete box, button and result views.
 * tab() switches the page, idles the main looper so the page exists, and finds its fragment by the
 * "android:switcher:" tag built from the pager id and position. find() clears the box's error
 * before typing and clicking, so any returned error belongs to that click; it returns null when
 * the click set no error.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The codes screen's three tabs look up STD and ISD codes. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {

	STDCodes codes;
	ViewPager pager;

	@Before
	public void start() {
		// App.launch() runs before STDCodes is built, so the database it fills is in place when
		// the tabs read their codes.
		App.launch();
		codes = Robolectric.buildActivity(STDCodes.class).setup().get();
		pager = (ViewPager) codes.findViewById(R.id.pager);
	}

	/** Swipes to the tab and returns its view. */
	private View tab(int position) {
		// Passing false switches the page without a scroll animation, so the change takes effect
		// before the looper is idled.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		return codes.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private String find(View tab, int field, int button, String text) {
		AutoCompleteTextView box = (AutoCompleteTextView) tab.findViewById(field);
		box.setError(null);
		box.setText(text);
		tab.findViewById(button).performClick();
		return box.getError() == null ? null : box.getError().toString();
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	@Test
	public void cityTabGivesTheStdCodeWithItsLeadingZero() {
		View city = tab(0);
		AutoCompleteTextView box = (AutoCompleteTextView) city.findViewById(R.id.autoCompleteTvCity);
		// The city suggestions come from the database: eight cities, with Delhi first.
		assertEquals(8, box.getAdapter().getCount());
		assertEquals("Delhi", box.getAdapter().getItem(0));

		find(city, R.id.autoCompleteTvCity, R.id.submit, "Mumbai");
		assertEquals("Mumbai", text(city, R.id.citynameVal));
		assertEquals("022", text(city, R.id.stdcodeVal));
		assertEquals(View.VISIBLE, city.findViewById(R.id.rellayout1).getVisibility());

		// On a failed lookup find() returns the error text, and the result panel rellayout1 is
		// hidden again.
		assertEquals("Invalid City name.",
				find(city, R.id.autoCompleteTvCity, R.id.submit, "Atlantis"));
		assertEquals(View.GONE, city.findViewById(R.id.rellayout1).getVisibility());
	}

	@Test
	public void cityAndStdCodeTabsOpenWhenTheCodesCannotBeRead() {
		// The STD table is dropped and the activity is then rebuilt, so its tabs read the database
		// after the table is gone.
		new DatabaseHandler(codes).getWritableDatabase().execSQL("drop table " + DatabaseHandler.TABLE_STD);
		codes = Robolectric.buildActivity(STDCodes.class).setup().get();
		pager = (ViewPager) codes.findViewById(R.id.pager);
		View city = tab(0);
		assertEquals("exception at db.", ShadowToast.getTextOfLatestToast());
		// The city and STD-code boxes both end up with empty adapters instead of the screen
		// failing, and a toast reports the failure.
		assertEquals(0, ((AutoCompleteTextView) city.findViewById(R.id.autoCompleteTvCity)).getAdapter().getCount());
		View std = tab(1);
		assertEquals(0, ((AutoCompleteTextView) std.findViewById(R.id.autoCompleteTvStdCode)).getAdapter().getCount());
	}

	@Test
	public void stdCodeTabGivesTheCity() {
		View std = tab(1);
		AutoCompleteTextView box = (AutoCompleteTextView) std.findViewById(R.id.autoCompleteTvStdCode);
		// The first STD suggestion is "11" with no leading zero, yet a search for "022" is found
		// and shown as "022".
		assertEquals("11", box.getAdapter().getItem(0));

		find(std, R.id.autoCompleteTvStdCode, R.id.search1, "022");
		assertEquals("Mumbai", text(std, R.id.cityname1Val));
		assertEquals("022", text(std, R.id.stdcode1Val));
		assertEquals(View.VISIBLE, std.findViewById(R.id.rellayout2).getVisibility());

		// A lone space counts as empty input and gets its own error, separate from the error for
		// the unknown code "999".
		assertEquals("Enter any STD code.",
				find(std, R.id.autoCompleteTvStdCode, R.id.search1, " "));
		assertEquals("Invalid STD code.",
				find(std, R.id.autoCompleteTvStdCode, R.id.search1, "999"));
		assertEquals(View.GONE, std.findViewById(R.id.rellayout2).getVisibility());
	}

	@Test
	public void countryTabGivesTheIsdCodeAndItsTitleShows() {
		View country = tab(2);
		// The PagerTabStrip is the pager's first child, and its TextViews are the shown titles.
		// Appending '|' after each title means "|Country|" matches only a whole title that is not
		// the first.
		PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.append(((TextView) strip.getChildAt(i)).getText()).append('|');
		}
		assertTrue(titles.toString(), titles.toString().contains("|Country|"));

		find(country, R.id.autoCompleteTvCountry, R.id.search, "Pakistan");
		assertEquals("Pakistan", text(country, R.id.countrynameVal));
		// The ISD code is shown as plain digits, with no plus sign.
		assertEquals("92", text(country, R.id.isdcodeval));

		assertEquals("Invalid Country name.",
				find(country, R.id.autoCompleteTvCountry, R.id.search, "Atlantis"));
	}
}
