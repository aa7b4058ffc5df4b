/*
 * Drives the caller-info feature by broadcasting phone-state and outgoing-call intents through the
 * application context, then reading the latest toast. App.launch() gives the Splash activity that
 * serves as the context for the default shared preferences. send() idles the main looper after
 * each broadcast, so the receiver has run before any toast is checked. The preference keys "pos",
 * "inChecked" and "outChecked" are written with commit() before the call, so they are stored
 * before the broadcast goes out.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Incoming and outgoing calls show the number's operator and state. */
@RunWith(RobolectricTestRunner.class)
public class CallerInfoTest {

	Splash app;
	SharedPreferences prefs;

	@Before
	public void start() {
		app = App.launch();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private void send(Intent intent) {
		app.getApplicationContext().sendBroadcast(intent);
		// Broadcasts are delivered through the main looper. Without idling it, the receiver would
		// not have run yet and the toast assertions would see nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The number goes in EXTRA_INCOMING_NUMBER whatever the state, so the idle and off-hook
	 * broadcasts carry a number too.
	 */
	private void ring(String state, String number) {
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	private void dial(String number) {
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
	}

	@Test
	public void ringingCallShowsItsOperatorAtTheChosenPosition() {
		ring(TelephonyManager.EXTRA_STATE_RINGING, "9810012345");
		assertEquals("Airtel\nDelhi", ShadowToast.getTextOfLatestToast());
		// No "pos" is written in this test, so TOP is what the unset preference gives; "2" gives
		// BOTTOM and "1" gives CENTER below.
		assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void outgoingCallShowsItsOperatorAtTheChosenPosition() {
		prefs.edit().putString("pos", "2").commit();
		dial("+12125551234");
		assertEquals("USA\nNew York", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void unknownSeriesShowsWhatTheCallLogShows() {
		prefs.edit().putString("pos", "1").commit();
		dial("5550001234");
		// A series with no match gives the not-found text followed by an empty second line.
		assertEquals("Number not found.\n", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void settingsOffOrOtherStatesShowNothing() {
		ring(TelephonyManager.EXTRA_STATE_IDLE, "9810012345");
		ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "9810012345");
		prefs.edit().putBoolean("inChecked", false).putBoolean("outChecked", false).commit();
		ring(TelephonyManager.EXTRA_STATE_RINGING, "9810012345");
		dial("9810012345");
		// Counts the toasts from all four broadcasts. Idle and off-hook must show none even with
		// both settings on, and ringing and dialing must show none once both settings are off.
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
