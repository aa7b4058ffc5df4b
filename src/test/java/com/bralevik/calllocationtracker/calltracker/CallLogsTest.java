/*
 * Checks the call log screen against calls served through DeviceData: the list order, each
 * number's operator and state from the number database, the call type icons, the empty message,
 * the detail screen, the long-press menu and the options menu. Every test first launches Splash
 * through App so the number database is filled. open then builds CallLogs and finishes its held
 * task before the list is read. putOperator is also exercised directly for the prefix rules.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

/** The call log with each number's operator, its detail screen and menus. */
@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {

	DeviceData device;

	@Before
	public void start() {
		App.launch();
		device = DeviceData.serve(CallLog.AUTHORITY);
	}

	/**
	 * Adds one call log row. Type, date and duration are stored as strings in the served row.
	 */
	private void call(String number, String name, int type, long date, long duration) {
		device.add(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, number,
				CallLog.Calls.CACHED_NAME, name, CallLog.Calls.TYPE, String.valueOf(type),
				CallLog.Calls.DATE, String.valueOf(date), CallLog.Calls.DURATION,
				String.valueOf(duration));
	}

	private CallLogs open() {
		CallLogs logs = Robolectric.buildActivity(CallLogs.class).setup().get();
		// The list is filled by a task, so the task must be finished before the adapter is read.
		App.finishTasks();
		return logs;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int image(View row, int id) {
		// Icons are compared by the drawable resource they were created from.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void listsTheCallsNewestFirstWithEachNumbersOperator() {
		call("+919876543210", null, CallLog.Calls.INCOMING_TYPE, 1000000L, 125);
		// Newest first by date means 3000000, 2000000, 1000000: the outgoing call, then the missed
		// one, then the incoming one.
		call("09820012345", "Ravi", CallLog.Calls.OUTGOING_TYPE, 3000000L, 3725);
		call("1234", null, CallLog.Calls.MISSED_TYPE, 2000000L, 0);
		ListView list = open().listview;

		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Ravi", text(first, R.id.tv1));
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown unpadded as 1:2:5.
		assertEquals("1:2:5", text(first, R.id.tv2));
		assertEquals(DateFormat.getDateTimeInstance().format(new Date(3000000L)), text(first, R.id.tv3));
		assertEquals("Vodafone", text(first, R.id.tv4));
		assertEquals("Mumbai", text(first, R.id.tv5));
		assertEquals(R.drawable.vodafone, image(first, R.id.icon));
		assertEquals(R.drawable.out, image(first, R.id.calltype));

		View second = list.getAdapter().getView(1, null, list);
		assertEquals("1234", text(second, R.id.tv1));
		// A four-digit number finds no series, so its row shows the not-found text and the invalid
		// icon.
		assertEquals("Number not found.", text(second, R.id.tv4));
		assertEquals(R.drawable.invalid, image(second, R.id.icon));
		assertEquals(R.drawable.miscall, image(second, R.id.calltype));

		View third = list.getAdapter().getView(2, null, list);
		assertEquals("+919876543210", text(third, R.id.tv1));
		// 125 seconds has no hours, which are shown as 00, while minutes and seconds stay
		// unpadded: 00:2:5.
		assertEquals("00:2:5", text(third, R.id.tv2));
		assertEquals("Airtel", text(third, R.id.tv4));
		assertEquals("Punjab", text(third, R.id.tv5));
		assertEquals(R.drawable.in, image(third, R.id.calltype));
	}

	@Test
	public void emptyCallLogSaysSo() {
		CallLogs logs = open();
		assertEquals(View.VISIBLE, logs.info.getVisibility());
		assertEquals("NO CALL LOGS EXISTS.", logs.info.getText().toString());
	}

	@Test
	public void prefixRuleStripsCountryAndTrunkPrefixes() {
		// Adds a series for the leading digits 9123, so 9123456789 below has an entry of its own.
		new DatabaseHandler(RuntimeEnvironment.getApplication())
				.addContact(new Contact(9123, "Idea", "Kerala", 8, "", ""));
		// Each number pairs with the operator at the same index. +91, 0 and a leading 91 on twelve
		// digits all reduce to the same series. Numbers starting +1 or 1 map to the country entry.
		// The five digits 98765 still find a series, while 1234, +9112 and 9999912345 give the
		// not-found text.
		String[] numbers = { "+919876543210", "09876543210", "9876543210", "919876543210",
				"9123456789", "+12125551234", "12125551234", "98765", "1234", "+9112", "9999912345" };
		String[] operators = { "Airtel", "Airtel", "Airtel", "Airtel", "Idea", "USA", "USA", "Airtel",
				"Number not found.", "Number not found.", "Number not found." };
		for (int i = 0; i < numbers.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			CallLogs.putOperator(RuntimeEnvironment.getApplication(), numbers[i], map);
			// The input number is the assertion message, so a failure names the number that broke.
			assertEquals(numbers[i], operators[i], map.get("operator"));
		}
	}

	@Test
	public void rejectedCallShowsItsOwnIconsAndDetails() {
		call("09820012345", null, CallLog.Calls.OUTGOING_TYPE, 2000000L, 5);
		call("1234", null, CallLog.Calls.REJECTED_TYPE, 1000000L, 0);
		CallLogs logs = open();
		View row = logs.listview.getAdapter().getView(0, null, logs.listview);
		// Row 0's view is passed back in for row 1, which checks that a recycled row is reset: the
		// rejected type sets no call-type icon, so the previous icon must not remain.
		row = logs.listview.getAdapter().getView(1, row, logs.listview);
		assertEquals(R.drawable.invalid, image(row, R.id.icon));
		assertNull(((ImageView) row.findViewById(R.id.calltype)).getDrawable());

		// The tap is at position 1, so the detail screen must show the rejected call and not the
		// first entry.
		logs.listview.performItemClick(null, 1, 0);
		CallActivity call = Robolectric.buildActivity(CallActivity.class,
				shadowOf(logs).getNextStartedActivity()).setup().get();
		assertEquals("1234", call.no.getText().toString());
		assertEquals("Number not found.", call.operator.getText().toString());
	}

	@Test
	public void tappedEntryOpensItsDetailsWithMessageAndCall() {
		call("+919876543210", null, CallLog.Calls.INCOMING_TYPE, 1000000L, 125);
		CallLogs logs = open();
		logs.listview.performItemClick(null, 0, 0);
		Intent detail = shadowOf(logs).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), detail.getComponent().getClassName());

		CallActivity call = Robolectric.buildActivity(CallActivity.class, detail).setup().get();
		assertEquals("+919876543210", call.no.getText().toString());
		assertEquals("Airtel", call.operator.getText().toString());
		assertEquals("Punjab", call.state.getText().toString());
		assertEquals("00:2:5", call.duration.getText().toString());
		assertEquals(R.drawable.in, shadowOf(call.callType.getDrawable()).getCreatedFromResId());
		assertEquals(15.0, Splash.osVersion, 0);

		// The message button must open the messaging type with the number as its address. The call
		// button must dial the same number with ACTION_CALL.
		call.send.performClick();
		Intent sms = shadowOf(call).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("+919876543210", sms.getStringExtra("address"));
		call.call.performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:+919876543210", dial.getDataString());
	}

	@Test
	public void longPressOffersCallMessageAndBlock() {
		call("9810012345", null, CallLog.Calls.INCOMING_TYPE, 1000000L, 5);
		call("9820012345", "Ravi", CallLog.Calls.INCOMING_TYPE, 2000000L, 5);
		CallLogs logs = open();
		// Measuring and laying out the list creates its child views, which choose needs for
		// getChildAt.
		logs.listview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		logs.listview.layout(0, 0, 480, 800);

		// Choices 0, 1 and 2 are call, message and block. Each is made on the older, unnamed entry
		// at child 1.
		choose(logs, 0);
		assertEquals("tel:9810012345", shadowOf(logs).getNextStartedActivity().getDataString());
		choose(logs, 1);
		assertEquals("9810012345", shadowOf(logs).getNextStartedActivity().getStringExtra("address"));
		choose(logs, 2);
		Cursor blocked = new DBclass(logs).openDatabase().getAllValues();
		assertTrue(blocked.moveToFirst());
		// A blocked entry that has no cached name is stored as Unknown.
		assertEquals("Unknown", blocked.getString(1));
		assertEquals("9810012345", blocked.getString(2));
	}

	/** Long-presses the older entry and picks the context menu's choice. */
	private static void choose(CallLogs logs, int choice) {
		logs.listview.getChildAt(1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuItemsShareAndOpenTheirPages() {
		shareAndLinks(open());
		// Search carries the same options menu, so both activities get the same checks.
		shareAndLinks(Robolectric.buildActivity(Search.class).setup().get());
	}

	private static void shareAndLinks(Activity activity) {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		// The shared text must carry the app's store page id.
		assertTrue(ShareIntent.of(activity).getStringExtra(Intent.EXTRA_TEXT)
				.contains("details?id=com.bralevik.calllocationtracker.calltracker"));
		int[] items = { R.id.menu_like, R.id.menu_more, R.id.aboutus, R.id.likeus };
		// Each menu item is matched by index with the start of the page address it must open.
		String[] pages = { "market://details", "market://search", "http://", "https://www.facebook.com/" };
		for (int i = 0; i < items.length; i++) {
			activity.onOptionsItemSelected(menu.findItem(items[i]));
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString(), page.getDataString().startsWith(pages[i]));
		}
	}
}
