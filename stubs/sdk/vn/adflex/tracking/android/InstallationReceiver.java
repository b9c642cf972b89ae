/* Stand-in for the AdFlex tracking SDK's install receiver: it only logs what it is given; see README.md. */
package vn.adflex.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AdFlex", "install " + intent.getAction() + " " + intent.getStringExtra("referrer"));
	}
}
