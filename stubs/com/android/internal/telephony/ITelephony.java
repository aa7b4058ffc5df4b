// Stand-in for the device's hidden telephony interface, declared by the app as old apps did so
// that BlockCall can cast the service it reaches by reflection and end a call.
package com.android.internal.telephony;

public interface ITelephony {

	boolean endCall();
}
