/*
 * Checks which trackers the SDK calls by reading the log tags the tracker libraries write, with
 * the Config.OPEN_* switches set per test and restored afterwards. A tracker counts as called when
 * its tag has log lines. logs reduces each line to its first word, the call name. Launching,
 * signing in, registering and charging a card each produce tracker calls. The install receiver and
 * the service are checked against the app's manifest.
 */
package com.valsalix.gcldvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.valsalix.gcldvn.activity.Config;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.receiver.TrackingReceiver;
import com.valsalix.gcldvn.service.CGService;
import com.valsalix.gcldvn.util.CryptogramUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Trackers behind their Config.OPEN_* flags, the install receiver and the service. */
public class TrackerTest extends SdkTestCase {

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the first word is kept, so "startTracking key" compares as "startTracking".
			messages.add(item.msg.split(" ")[0]);
		}
		return messages;
	}

	private static void flags(boolean appsFlyer, boolean facebook, boolean chartboost, boolean vstar, boolean adFlex) {
		Config.OPEN_APPSFLYER = appsFlyer;
		Config.OPEN_FACEBOOK = facebook;
		Config.OPEN_CHARTBOOST = chartboost;
		Config.OPEN_VSTARTRACKER = vstar;
		Config.OPEN_ADFLEX = adFlex;
	}

	@After
	public void restoreFlags() {
		// The flags are static and shared by every test. Each test therefore ends by restoring
		// true, true, true, false, false, which matches the trackers the first test expects from a
		// plain launch.
		flags(true, true, true, false, false);
	}

	@Test
	public void initAdaStartsOnlyEnabledTrackers() throws Exception {
		Activity launcher = launcher();
		assertEquals("[androidId, imei, startTracking]", logs("AppsFlyer").toString());
		assertTrue(logs("FacebookAppEvents").contains("activateApp"));
		assertTrue(logs("Chartboost").contains("startSession"));
		assertTrue(logs("VstarTracker").isEmpty() && logs("AdFlex").isEmpty());

		flags(false, false, false, true, true);
		// The launch's logs are cleared so only the second initAda's calls are compared.
		ShadowLog.clear();
		ValsalixAPI.getInstance().initAda(launcher);
		assertEquals("[init]", logs("VstarTracker").toString());
		assertEquals("[apId, track]", logs("AdFlex").toString());
		assertTrue(logs("AppsFlyer").isEmpty() && logs("FacebookAppEvents").isEmpty() && logs("Chartboost").isEmpty());
	}

	private void loginRegisterAndPay() throws Exception {
		launcher();
		// The launch's own tracker logs are dropped before the events under test.
		ShadowLog.clear();
		signIn("player@mail.vn", "secret1");
		// Registration also ends in loginSuccess, and it is awaited afresh because signIn cleared
		// the list.
		ValsalixAPI.getInstance().register("new@mail.vn", CryptogramUtil.encryptMD5("secret1"), "1", "");
		await("loginSuccess");
		// Zone "5" and order-1, with the card serial and PIN that the server accepts, then "3" and
		// "2" as the last two arguments.
		ValsalixAPI.getInstance().cardCharge("5", "order-1", "VT0000000001", "222222222222", "3", "2");
		await("paySuccess");
	}

	@Test
	public void eventsReachEnabledTrackers() throws Exception {
		flags(true, true, true, true, false);
		// Gives the server this card's record so the charge succeeds and a purchase reaches the
		// trackers.
		server.settings.setProperty("card.VT0000000001", "2:222222222222:21200000");
		loginRegisterAndPay();
		List<ShadowLog.LogItem> facebook = ShadowLog.getLogsForTag("FacebookAppEvents");
		// The Facebook purchase is the last line logged under its tag.
		assertEquals("purchase 1000.0 USD", facebook.get(facebook.size() - 1).msg);
		assertEquals("[login, registration, purchase]", logs("AppsFlyer").toString());
		assertEquals("[login, registration]", logs("VstarTracker").toString());
		assertEquals("[fb_mobile_complete_registration, fb_mobile_purchase, purchase]",
				logs("FacebookAppEvents").toString());
	}

	@Test
	public void eventsSkipDisabledTrackers() throws Exception {
		// Only Chartboost stays on, and it logs nothing for login, registration or pay.
		flags(false, false, true, false, false);
		loginRegisterAndPay();
		assertTrue(logs("AppsFlyer").isEmpty() && logs("VstarTracker").isEmpty() && logs("FacebookAppEvents").isEmpty());
	}

	@Test
	public void installBroadcastReachesAdFlexOnlyWhenOn() {
		Application app = RuntimeEnvironment.getApplication();
		Intent install = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=vn");
		new TrackingReceiver().onReceive(app, install);
		// With OPEN_ADFLEX false, the receiver logs nothing.
		assertTrue(logs("AdFlex").isEmpty());
		Config.OPEN_ADFLEX = true;
		new TrackingReceiver().onReceive(app, install);
		assertEquals("install com.android.vending.INSTALL_REFERRER utm_source=vn", ShadowLog.getLogsForTag("AdFlex").get(0).msg);
		// Exactly one receiver handles this action.
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(install, 0).size());
	}

	@Test
	public void serviceIsDeclaredAndStarts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Throws if the service is not declared, so this call is itself a check.
		app.getPackageManager().getServiceInfo(new ComponentName(app, CGService.class), 0);
		app.startService(new Intent(app, CGService.class));
		assertEquals(CGService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
