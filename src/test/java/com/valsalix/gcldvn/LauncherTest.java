/*
 * Checks the launcher's SDK start against the server's settings. A good answer shows the success
 * toast and copies server values into the account preferences; a refused or missing answer shows
 * the failure toast.
 */
package com.valsalix.gcldvn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsalix.gcldvn.activity.CGTestActivity;
import com.valsalix.gcldvn.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import game.Start;

/** The SDK start from the launcher screen. */
public class LauncherTest extends SdkTestCase {

	@Test
	public void sdkStartStoresConfigAndShowsSuccess() throws Exception {
		// showMethod is set to -1 so the test can see the server's value copied into the
		// preferences.
		server.settings.setProperty("showMethod", "-1");
		launcher();
		assertEquals("成功", toast());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
		assertEquals("1", prefs.getString("androidPayFlag", null));
		assertEquals("-1", prefs.getString("showMethod", null));
	}

	@Test
	public void refusedConfigShowsFailure() throws Exception {
		server.settings.setProperty("appId", "9999");
		launcher();
		assertEquals("失败", toast());
	}

	@Test
	public void noAnswerShowsFailure() throws Exception {
		server.stop();
		Robolectric.buildActivity(CGTestActivity.class).setup();
		// With the server stopped, the failure comes from the request itself, and Start.await
		// keeps the looper running until that toast appears.
		Start.await(() -> "失败".equals(toast()));
	}
}
