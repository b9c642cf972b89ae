/* Stand-in for the Facebook SDK (sign-in and app events); see README.md, "Stand-ins". */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

	private static String applicationId;

	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}

	public static void setApplicationId(String id) {
		applicationId = id;
		Log.i("FacebookSdk", "applicationId " + applicationId);
	}
}
