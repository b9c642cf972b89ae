/* Stand-in for the AdFlex tracking SDK: it only logs what it is given, under the tag "AdFlex"; see README.md. */
package vn.adflex.tracking.android;

import android.content.Context;
import android.util.Log;

public class AdFlexTracker {

	private static final AdFlexTracker instance = new AdFlexTracker();

	public static AdFlexTracker getInstance(Context context) {
		return instance;
	}

	public void setApId(String apId) {
		Log.i("AdFlex", "apId " + apId);
	}

	public void track() {
		Log.i("AdFlex", "track");
	}
}
