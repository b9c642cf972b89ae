/* Stand-in for the VstarTracker SDK: it only logs what it is given, under the tag "VstarTracker"; see README.md. */
package com.track.vstar;

import android.app.Activity;
import android.util.Log;

public class VstarTracker {

	private static final String TAG = "VstarTracker";

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void trackLoginEvent(Activity activity, String userId, String extra) {
		Log.i(TAG, "login " + userId);
	}

	public static void trackRegistrationEvent(Activity activity, String userId, String extra) {
		Log.i(TAG, "registration " + userId);
	}
}
