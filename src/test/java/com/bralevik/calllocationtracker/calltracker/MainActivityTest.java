/*
 * Clicks each home-screen button in turn and checks the activity it starts, pairing the two arrays
 * by index, so they must keep the same length and order. getNextStartedActivity consumes each
 * started intent, so every check sees only the intent from its own click.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each home screen button opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.search, R.id.calllogs, R.id.contacts, R.id.stdcodes,
				R.id.callblock, R.id.setting };
		Class<?>[] screens = { Search.class, CallLogs.class, Contacts.class, STDCodes.class,
				CallBlock.class, Setting.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
