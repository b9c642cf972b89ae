/*
 * A Service whose onBind returns null, so binding clients get no IBinder.
 */
package com.valsalix.gcldvn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CGService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
