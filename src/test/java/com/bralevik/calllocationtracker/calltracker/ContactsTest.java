/*
 * Serves a contacts provider through DeviceData, fills it with phone rows, and checks the Contacts
 * list and the ContactsCallActivity screen a tap on a row starts. The started intent is captured
 * and the test builds the detail activity from it itself. On that screen the name, number,
 * operator, state and icon are shown, and the call-log fields stay hidden. The send and call
 * buttons each fire an intent that the test reads back.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts with each number's operator, and a contact's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	DeviceData device;

	@Before
	public void start() {
		App.launch();
		// Registering DeviceData under ContactsContract.AUTHORITY makes the app's contact queries
		// reach the rows the test adds.
		device = DeviceData.serve(ContactsContract.AUTHORITY);
	}

	@Test
	public void listsTheContactsAndATapOpensOneWithMessageAndCall() {
		device.add(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Zoya", Phone.NUMBER, "5550000");
		device.add(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Asha", Phone.NUMBER, "+919848012345");
		Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.contact_list);
		// Zoya was added first but sits at position 1, so the list follows the sort order the app
		// asks the provider for, not insertion order.
		assertEquals(2, list.getAdapter().getCount());
		View zoya = list.getAdapter().getView(1, null, list);
		assertEquals("Number not found.", ((TextView) zoya.findViewById(R.id.tv4)).getText().toString());

		// Position 0 is Asha; the intent this click starts carries her entry to the detail screen.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ContactsCallActivity.class.getName(), detail.getComponent().getClassName());
		ContactsCallActivity asha = Robolectric.buildActivity(ContactsCallActivity.class, detail)
				.setup().get();
		assertEquals("Asha", asha.name.getText().toString());
		assertEquals("+919848012345", asha.no.getText().toString());
		assertEquals("Idea", asha.operator.getText().toString());
		assertEquals("Andhra Pradesh", asha.state.getText().toString());
		assertEquals(R.drawable.idea, shadowOf(asha.icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, asha.date.getVisibility());
		assertEquals(View.GONE, asha.duration.getVisibility());
		assertEquals(View.GONE, asha.callType.getVisibility());

		asha.send.performClick();
		// The message intent carries the number in the "address" extra, while the call intent
		// carries it as a tel: URI.
		assertEquals("+919848012345", shadowOf(asha).getNextStartedActivity().getStringExtra("address"));
		asha.call.performClick();
		assertEquals("tel:+919848012345", shadowOf(asha).getNextStartedActivity().getDataString());
	}

	@Test
	public void noContactsSaysSo() {
		Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.info).getVisibility());
	}
}
