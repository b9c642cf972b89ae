/*
 * Base for the SDK tests. Each test gets a fresh server, an empty callback list, a reset purchase
 * flag and an events list. The shared listener appends text such as "loginSuccess" or "payFail
 * msg" to that list. Helpers open the launcher, sign an account in and fetch the activity the app
 * started last. await and awaitToast wait until the SDK's asynchronous work shows up as an event
 * or a toast.
 */
package com.valsalix.gcldvn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valsalix.gcldvn.activity.CGTestActivity;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.api.ValsalixIAPHelper;
import com.valsalix.gcldvn.util.CryptogramUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import game.Start;
import sdkserver.SdkServer;

/** Runs the app against a fresh stand-in server; events records what the SDK tells a listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

	protected SdkServer server;
	/**
	 * Synchronized because the listener may add entries while await reads them; entries keep
	 * callback order.
	 */
	protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	protected final ValsalixAPI.ValsalixCallback listener = new ValsalixAPI.ValsalixCallback() {
		public void isInitSDKSuccess(boolean isInit) {
			events.add("init " + isInit);
		}

		public void loginSuccess() {
			events.add("loginSuccess");
		}

		public void loginFail(String msg) {
			events.add("loginFail " + msg);
		}

		public void paySuccess() {
			events.add("paySuccess");
		}

		public void payFail(int errorCode, String msg) {
			// The error code is dropped, so tests match on the message only.
			events.add("payFail " + msg);
		}
	};

	@Before
	public void startServer() throws Exception {
		server = SdkServer.startAsProxy();
		// mCallbacks and buyFlag are static and outlive a test. Resetting them keeps one test's
		// listeners or pending purchase from reaching the next test.
		ValsalixAPI.mCallbacks.clear();
		ValsalixIAPHelper.buyFlag = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The launcher after its SDK start, with the test's listener added. */
	protected CGTestActivity launcher() throws Exception {
		ValsalixAPI.addListener(listener);
		CGTestActivity launcher = Robolectric.buildActivity(CGTestActivity.class).setup().get();
		// The first toast marks that the launcher's SDK start has finished.
		Start.await(() -> ShadowToast.getLatestToast() != null);
		return launcher;
	}

	/** The launcher with player@mail.vn signed in. */
	protected CGTestActivity signedIn() throws Exception {
		CGTestActivity launcher = launcher();
		signIn("player@mail.vn", "secret1");
		return launcher;
	}

	/** The activity the app started last, of the given type, created and resumed. */
	protected static <T extends Activity> T next(Class<T> type) {
		// Consumes the started intent, so each call sees the next one; an activity of another
		// class fails the assertion.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void awaitToast(int id) throws InterruptedException {
		Start.await(() -> text(id).equals(toast()));
	}

	protected void await(String event) throws InterruptedException {
		Start.await(() -> events.contains(event));
	}

	/** An account on the server whose password the app sends as MD5. */
	protected JsonObject account(String userName, String password) {
		JsonObject account = new JsonObject();
		// Ids follow the account count: the first account gets "100", the second "101". A repeated
		// userName replaces its entry.
		account.addProperty("userId", "10" + server.accounts.size());
		account.addProperty("userName", userName);
		account.addProperty("password", CryptogramUtil.encryptMD5(password));
		account.addProperty("accountType", "1");
		server.accounts.put(userName, account);
		return account;
	}

	/** Signs the account in through the SDK, as the login screen does. */
	protected void signIn(String userName, String password) throws InterruptedException {
		account(userName, password);
		ValsalixAPI.getInstance().login(userName, CryptogramUtil.encryptMD5(password), "1");
		await("loginSuccess");
		// Clearing afterwards means later awaits only see events raised after sign-in.
		events.clear();
	}
}
