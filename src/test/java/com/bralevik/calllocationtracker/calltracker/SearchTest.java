/*
 * Drives the Search screen by choosing a country in its spinner, typing a number and clicking
 * find, then checks the operator, state, icon, country or contact name and map marker it shows.
 * find() idles the main looper after the spinner change, so the selection takes effect before the
 * number is typed. App.finishTasks() is then called before any assertion reads the result. The
 * GoogleMap here records its markers and camera position, so assertShown() can read them back.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A number's leading digits give its operator, state, icon and map marker. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	Search search;

	@Before
	public void start() {
		App.launch();
		search = Robolectric.buildActivity(Search.class).setup().get();
	}

	private void find(int country, String number) {
		search.countryType.setSelection(country);
		// Idling lets the spinner's selection update the screen before the number is entered, for
		// example the hint, which differs between India ("First 4 or 10 digits.") and the USA
		// ("First 3 or 10 digits.").
		shadowOf(Looper.getMainLooper()).idle();
		search.mobilenum.setText(number);
		search.find.performClick();
		App.finishTasks();
	}

	private void assertShown(String operator, String state, int icon, double lat, double lng) {
		assertEquals(operator, search.operatorname.getText().toString());
		assertEquals(state, search.statename.getText().toString());
		assertEquals(icon, shadowOf(search.operatoricon.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, search.t1.getVisibility());
		assertEquals(View.VISIBLE, search.t2.getVisibility());
		// There is exactly one marker even after several searches on the same screen, as in the
		// Pakistan loop, so each search replaces the previous marker. The marker's title is the
		// state name.
		assertEquals(1, search.googlemap.getMarkers().size());
		Marker marker = search.googlemap.getMarkers().get(0);
		assertEquals(state, marker.getTitle());
		assertEquals(lat, marker.getPosition().latitude, 1e-6);
		assertEquals(lng, marker.getPosition().longitude, 1e-6);
	}

	@Test
	public void indianNumberShowsItsSeriesAndTheCountry() {
		find(0, "9810012345");

		assertShown("Airtel", "Delhi", R.drawable.airtel, 28.6139, 77.2090);
		assertEquals("INDIA", search.countryname.getText().toString());
		assertEquals(View.GONE, search.contactname.getVisibility());
	}

	@Test
	public void contactWithTheTypedNumberShowsItsName() {
		// The row is stored under the phone-lookup filter path for this number, because DeviceData
		// keeps rows per URI path. A lookup of "9820098200" therefore finds "Ravi".
		DeviceData.serve(ContactsContract.AUTHORITY).add(Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "9820098200"),
				ContactsContract.PhoneLookup.DISPLAY_NAME, "Ravi");
		find(0, "9820098200");

		assertShown("Vodafone", "Mumbai", R.drawable.vodafone, 19.0760, 72.8777);
		assertEquals("Ravi", search.contactname.getText().toString());
		assertEquals(View.VISIBLE, search.contactname.getVisibility());
		// When a contact matches, its name takes the place of the country line.
		assertEquals(View.GONE, search.countryname.getVisibility());
	}

	@Test
	public void areaCodesOfTheUsaAndCanadaNeedThreeDigits() {
		// Spinner position 1 needs only three digits. The country name stands as the operator, and
		// the icon is R.drawable.invalid. Position 2 also rejects the two-digit "41" with the
		// three-digit error.
		find(1, "212");
		assertShown("USA", "New York", R.drawable.invalid, 40.7128, -74.0060);
		assertEquals("USA", search.countryname.getText().toString());
		assertEquals("First 3 or 10 digits.", search.mobilenum.getHint().toString());

		find(2, "41");
		assertEquals("Please enter atlest 3 numbers.", search.mobilenum.getError().toString());
	}

	@Test
	public void pakistanNumbersGiveTheOperatorOfTheirFirstTwoDigits() {
		String[] operators = { "Mobilink", "ZONG", "Warid", "Ufone", "Telenor", "SCOM" };
		int[] icons = { R.drawable.moblink, R.drawable.zong, R.drawable.warid, R.drawable.ufone,
				R.drawable.telenor, R.drawable.invalid };
		for (int i = 0; i < operators.length; i++) {
			// Builds "3001234" through "3501234": the digit after the leading 3 picks the
			// operator, from Mobilink for 0 to SCOM for 5, and every one is placed at the same
			// Pakistan point. "3912345" below matches none of them.
			find(3, "3" + i + "01234");
			assertShown(operators[i], "Pakistan", icons[i], 24.8600, 67.0100);
		}

		find(3, "3912345");
		assertEquals("Phone number not found.", search.mobilenum.getError().toString());
	}

	@Test
	public void wrongInputSetsAnErrorAndShowsNothing() {
		find(0, "");
		assertEquals("Please enter any number.", search.mobilenum.getError().toString());
		find(0, "981");
		assertEquals("Please enter atlest 4 numbers.", search.mobilenum.getError().toString());
		assertEquals("First 4 or 10 digits.", search.mobilenum.getHint().toString());

		// Four digits pass the length check but match no series, so both result rows stay hidden
		// and the camera never moves, leaving its position null.
		find(0, "1234");
		assertEquals("Phone number not found.", search.mobilenum.getError().toString());
		assertEquals(View.GONE, search.t1.getVisibility());
		assertEquals(View.GONE, search.t2.getVisibility());
		assertNull(search.googlemap.getCameraPosition());
	}
}
