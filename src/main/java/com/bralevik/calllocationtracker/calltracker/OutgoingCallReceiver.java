package com.bralevik.calllocationtracker.calltracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * On an outgoing call, when the "outChecked" setting is on, shows the number's operator and state
 * as IncomingCallReceiver does.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("outChecked", true)) {
			IncomingCallReceiver.showCallerInfo(context,
					intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		}
	}
}
