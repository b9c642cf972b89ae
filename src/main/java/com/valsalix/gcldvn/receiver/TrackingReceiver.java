/*
 * Forwards every broadcast it receives to a new vn.adflex InstallationReceiver when
 * Config.OPEN_ADFLEX is true, and otherwise does nothing with it.
 */
package com.valsalix.gcldvn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsalix.gcldvn.activity.Config;

import vn.adflex.tracking.android.InstallationReceiver;

public class TrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Config.OPEN_ADFLEX) {
			InstallationReceiver adf = new InstallationReceiver();
			adf.onReceive(context, intent);
		}

	}

}
