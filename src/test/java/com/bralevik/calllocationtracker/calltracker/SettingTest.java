/*
 * Opens the Setting activity and checks that its two checkboxes and its position spinner write the
 * default shared preferences "inChecked", "outChecked" and "pos". A newly built activity must then
 * read those values back. Building the activity again within a test reopens the screen over the
 * same stored preferences.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The caller info settings are stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	Setting setting;
	SharedPreferences prefs;

	@Before
	public void open() {
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(setting);
	}

	@Test
	public void checkboxesStartCheckedAndKeepTheirState() {
		assertTrue(setting.incoming.isChecked());
		assertTrue(setting.outgoing.isChecked());

		setting.incoming.performClick();
		// Both checkboxes start checked when nothing is stored. A click stores the new state at
		// once, and getBoolean is given the opposite default so the assertion only passes on a
		// stored value.
		assertFalse(prefs.getBoolean("inChecked", true));
		setting.outgoing.performClick();
		// Two clicks bring outgoing back to checked, which must store true.
		setting.outgoing.performClick();
		assertTrue(prefs.getBoolean("outChecked", false));

		setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertFalse(setting.incoming.isChecked());
		assertTrue(setting.outgoing.isChecked());
	}

	@Test
	public void positionSpinnerStoresTheChoice() {
		assertEquals(3, setting.infoPos.getCount());
		assertEquals("BOTTOM", setting.infoPos.getItemAtPosition(2));

		setting.infoPos.setSelection(1);
		// The selection is stored once the looper is idled, as the index in string form: position
		// 1 gives "1".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", prefs.getString("pos", null));

		setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(1, setting.infoPos.getSelectedItemPosition());
	}
}
