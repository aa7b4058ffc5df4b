/*
 * Checks that a ringing call from a number on the block list is ended through the telephony
 * service and written to the block log, and that other numbers or states are left alone. Before
 * each test, install swaps in the recording Telephony and stores one blocked number. After each
 * test, remove clears the test service again.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A ringing call from a blocked number is ended and logged. */
@RunWith(TelephonyRunner.class)
public class BlockCallTest {

	/** The device's telephony service: it records that the call was ended. */
	static class Telephony implements ITelephony {
		boolean ended;

		@Override
		public boolean endCall() {
			ended = true;
			return true;
		}
	}

	Telephony telephony = new Telephony();
	Context context = RuntimeEnvironment.getApplication();
	DBclass db = new DBclass(context).openDatabase();

	@Before
	public void install() {
		TelephonyManager.setupITelephonyForTest(telephony);
		db.insertValues("Spam", "9810012345");
	}

	@After
	public void remove() {
		TelephonyManager.setupITelephonyForTest(null);
	}

	private void ring(String state, String number) {
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Idling the main looper lets the broadcast reach its receiver before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void blockedNumberIsEndedAndLogged() {
		// The ringing number carries a +91 prefix while the stored one is ten digits, so the test
		// expects the two to match.
		ring(TelephonyManager.EXTRA_STATE_RINGING, "+919810012345");

		assertTrue(telephony.ended);
		Cursor log = db.getAllContactValues();
		assertTrue(log.moveToFirst());
		assertEquals("Spam", log.getString(0));
		assertEquals("9810012345", log.getString(1));
		// The third column is filled when the call is logged, so only its length is checked rather
		// than an exact value.
		assertTrue(log.getString(2).length() > 10);
	}

	@Test
	public void otherNumbersAndStatesAreLeftAlone() {
		// Only the last digit differs from the blocked number, so an exact match is needed to
		// leave this call alone.
		ring(TelephonyManager.EXTRA_STATE_RINGING, "9810012346");
		// This is the blocked number, but off hook rather than ringing, so neither call may be
		// ended or logged.
		ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "9810012345");

		assertFalse(telephony.ended);
		assertEquals(0, db.getAllContactValues().getCount());
	}
}
