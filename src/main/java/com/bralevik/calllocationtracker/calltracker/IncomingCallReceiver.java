package com.bralevik.calllocationtracker.calltracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import java.util.HashMap;

/**
 * On a ringing incoming call, when the "inChecked" setting is on, shows the number's operator and
 * state at the position of the "pos" setting.
 */
public class IncomingCallReceiver extends BroadcastReceiver {

	/** Gravity for each "pos" value: 0 TOP, 1 CENTER, 2 BOTTOM. */
	static int[] gravities = { Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM };

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("inChecked", true)
				&& TelephonyManager.EXTRA_STATE_RINGING.equals(
						intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			showCallerInfo(context,
					intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
		}
	}

	/** Looks the number up as CallLogs does and shows its operator and state in a toast. */
	static void showCallerInfo(Context context, String number) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		CallLogs.putOperator(context, number, map);
		int pos = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("pos", "0"));
		Toast toast = Toast.makeText(context, map.get("operator") + "\n" + map.get("state"),
				Toast.LENGTH_LONG);
		toast.setGravity(gravities[pos], 0, 0);
		toast.show();
	}
}
