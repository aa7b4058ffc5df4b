/*
 * Drives the call block screen through its two tabs: the block list, whose plus button and menu
 * item open an add dialog that is checked field by field, and the block log. Each test starts a
 * fresh CallBlock. Tests that seed DBclass rebuild the screen afterwards so its lists read the new
 * rows. The helpers find a tab's fragment view, fill and submit the add dialog, and answer the
 * contact picker as a user would.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The block list screen adds, picks and deletes numbers and shows the block log. */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {

	CallBlock screen;

	@Before
	public void start() {
		screen = Robolectric.buildActivity(CallBlock.class).setup().get();
	}

	private View tab(int position) {
		// FragmentPagerAdapter tags each page it builds as android:switcher, the pager id and the
		// position, so this finds the tab the pager has already created.
		Fragment tab = screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return tab.getView();
	}

	/** Types into the open add dialog, taps Block and returns the field's error, if any. */
	private static String block(Dialog dialog, String name, String number) {
		EditText nameField = (EditText) dialog.findViewById(R.id.pname);
		EditText numberField = (EditText) dialog.findViewById(R.id.pnumber);
		// Errors are cleared first so that a message left over from an earlier attempt is not read
		// back as this one's.
		nameField.setError(null);
		numberField.setError(null);
		nameField.setText(name);
		numberField.setText(number);
		dialog.findViewById(R.id.blockbutton).performClick();
		// The name field's error is checked first, so the result names the first field that
		// failed.
		CharSequence error = nameField.getError() != null ? nameField.getError()
				: numberField.getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void plusButtonChecksAndStoresANumber() {
		View list = tab(0);
		list.findViewById(R.id.plus).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The checks run in order: name, number, then length. The nine-digit 981001234 passes the
		// first two and fails with the length message.
		assertEquals("Please enter name", block(dialog, "", "9810012345"));
		assertEquals("Please enter number", block(dialog, "asha", ""));
		assertEquals("Enter atleast 10 digits", block(dialog, "asha", "981001234"));

		// A valid entry returns no error, shows the saved toast and closes the dialog.
		assertEquals(null, block(dialog, "asha", "9810012345"));
		assertEquals("saved successfulluy", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		ListView entries = (ListView) list.findViewById(R.id.listView);
		View row = entries.getAdapter().getView(0, null, entries);
		assertEquals("asha", ((TextView) row.findViewById(R.id.textview2)).getText().toString());
		// The row shows the capitalised first letter of the name inside a circle whose fill is
		// read from the shape_id layer of the row's background.
		assertEquals("A", ((TextView) row.findViewById(R.id.idicon)).getText().toString());
		GradientDrawable circle = (GradientDrawable) ((LayerDrawable) row.findViewById(R.id.circlerel)
				.getBackground()).findDrawableByLayerId(R.id.shape_id);
		assertEquals(0xFF00FFFF, circle.getColor().getDefaultColor());
	}

	/** Taps the dialog's contact button and picks the contact at uri as a user would. */
	private void pick(Dialog dialog, Uri uri) {
		// Registers one phone row at uri under the contacts authority, so the picker's result has
		// a name and number to read.
		DeviceData.serve(ContactsContract.AUTHORITY).add(uri, Phone.DISPLAY_NAME, "Ravi",
				Phone.NUMBER, "9820012345");
		dialog.findViewById(R.id.button1).performClick();
		// The contact button must start a picker for phone entries. The test then answers that
		// same intent with RESULT_OK and the row's uri.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Phone.CONTENT_TYPE, pick.getType());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void contactPickerFillsTheDialog() {
		tab(0).findViewById(R.id.plus).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		pick(dialog, Uri.withAppendedPath(Phone.CONTENT_URI, "7"));

		assertEquals("Ravi", ((EditText) dialog.findViewById(R.id.pname)).getText().toString());
		assertEquals("9820012345", ((EditText) dialog.findViewById(R.id.pnumber)).getText().toString());
	}

	@Test
	public void menuItemPicksAndStoresANumberAndReopensTheScreen() {
		// The menu item opens the add dialog from the activity instead of from the tab.
		shadowOf(screen).clickMenuItem(R.id.addnumber);
		Dialog dialog = ShadowDialog.getLatestDialog();
		pick(dialog, Uri.withAppendedPath(Phone.CONTENT_URI, "7"));
		dialog.findViewById(R.id.blockbutton).performClick();

		// Saving from the menu dialog starts CallBlock again and finishes this instance, so the
		// new screen reloads the list.
		assertEquals(CallBlock.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		Cursor stored = new DBclass(screen).openDatabase().getAllValues();
		assertTrue(stored.moveToFirst());
		// The stored name and number sit in columns 1 and 2 of each row.
		assertEquals("Ravi", stored.getString(1));
		assertEquals("9820012345", stored.getString(2));
	}

	@Test
	public void deleteAsksFirstAndOkRemovesTheEntry() {
		// The row is inserted before a new screen is built, so that screen's list loads it.
		new DBclass(screen).openDatabase().insertValues("Ravi", "9820012345");
		screen = Robolectric.buildActivity(CallBlock.class).setup().get();
		ListView entries = (ListView) tab(0).findViewById(R.id.listView);

		// Cancel runs first and must keep the entry. OK runs second and must remove it from both
		// the list and the table. The list is looked up again after each answer, since the tab's
		// view can be replaced.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			assertEquals(1, entries.getAdapter().getCount());
			entries.getAdapter().getView(0, null, entries).findViewById(R.id.deletebutton1)
					.performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("are you sure", shadowOf(confirm).getMessage().toString());
			confirm.getButton(button).performClick();
			// Idling lets work posted by the dialog finish before the entries are counted again.
			shadowOf(Looper.getMainLooper()).idle();
			entries = (ListView) tab(0).findViewById(R.id.listView);
		}
		assertEquals(0, entries.getAdapter().getCount());
		assertEquals(0, new DBclass(screen).openDatabase().getAllValues().getCount());
	}

	@Test
	public void blockLogTabListsTheBlockedCalls() {
		// With no logged calls, the log tab shows its empty message.
		assertEquals(View.VISIBLE, tab(1).findViewById(R.id.textview).getVisibility());

		// The log row is stored before the screen is rebuilt, so the log tab reads it. Its third
		// value is the text expected in textview3.
		new DBclass(screen).openDatabase().insertconValues("Ravi", "9820012345", "17-12-2026 10:00");
		screen = Robolectric.buildActivity(CallBlock.class).setup().get();
		View log = tab(1);
		ListView calls = (ListView) log.findViewById(R.id.listView1);
		View row = calls.getAdapter().getView(0, null, calls);
		assertEquals("Ravi", ((TextView) row.findViewById(R.id.textview1)).getText().toString());
		assertEquals("17-12-2026 10:00", ((TextView) row.findViewById(R.id.textview3)).getText().toString());
		// Once an entry exists, the empty message is hidden.
		assertEquals(View.GONE, log.findViewById(R.id.textview).getVisibility());
	}
}
