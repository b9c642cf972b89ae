/*
 * Drives the login, register, Facebook and launcher screens through their real views. Each test
 * opens the screen it needs from the launcher. It then checks the toast shown, whether the screen
 * closed, and what ended up in the account preferences or on the server.
 */
package com.valsalix.gcldvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.valsalix.gcldvn.activity.CGLoginActivity;
import com.valsalix.gcldvn.activity.CGRegisterActivity;
import com.valsalix.gcldvn.activity.CGTestActivity;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.CryptogramUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** E-mail login, register, Facebook sign-in, auto login and user info. */
public class AccountTest extends SdkTestCase {

	/**
	 * Opens the login screen with the launcher button and returns the activity started next.
	 */
	private CGLoginActivity loginScreen() throws Exception {
		launcher().findViewById(R.id.login_view_btn).performClick();
		return next(CGLoginActivity.class);
	}

	private static void login(Activity screen, String userName, String password) {
		type(screen, R.id.cg_login_username_et, userName);
		type(screen, R.id.cg_login_password_et, password);
		screen.findViewById(R.id.cg_login_btn).performClick();
	}

	/**
	 * The preferences that hold the signed-in account; the assertions read userName and password
	 * from them.
	 */
	private static SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
	}

	@Test
	public void emailLoginStoresAccountAndCloses() throws Exception {
		account("player@mail.vn", "secret1");
		CGLoginActivity screen = loginScreen();
		login(screen, "player@mail.vn", "secret1");
		awaitToast(R.string.login_success);
		assertTrue(events.contains("loginSuccess"));
		assertTrue(screen.isFinishing());
		assertEquals("player@mail.vn", account().getString("userName", null));
		// The stored password is the MD5 hex of what was typed, not the typed text.
		assertEquals(CryptogramUtil.encryptMD5("secret1"), account().getString("password", null));
	}

	@Test
	public void wrongPasswordShowsError() throws Exception {
		account("player@mail.vn", "secret1");
		CGLoginActivity screen = loginScreen();
		login(screen, "player@mail.vn", "secret2");
		awaitToast(R.string.account_pwd_error);
		assertFalse(screen.isFinishing());
		// A failed login leaves no user name in the preferences.
		assertNull(account().getString("userName", null));
	}

	@Test
	public void loginFieldChecksSendNothing() throws Exception {
		CGLoginActivity screen = loginScreen();
		String[][] cases = { { "", "secret1" }, { "a@b.c", "secret1" }, { "player.mail.vn", "secret1" },
				{ "player@mail.vn", "" }, { "player@mail.vn", "12345" } };
		int[] messages = { R.string.user_name_empty_error, R.string.user_name_length_error,
				R.string.user_format_error, R.string.user_password_empty_error, R.string.user_password_length_error };
		for (int i = 0; i < cases.length; i++) {
			login(screen, cases[i][0], cases[i][1]);
			// The toast is read right after the click with no wait, so these checks must answer
			// during the click itself.
			assertEquals(text(messages[i]), toast());
		}
		ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device reads as disconnected, so even valid input must stop
		// at the network error.
		shadowOf(manager).setActiveNetworkInfo(null);
		login(screen, "player@mail.vn", "secret1");
		assertEquals(text(R.string.net_error), toast());
		// None of the six attempts showed any dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void registerStoresNewAccount() throws Exception {
		loginScreen().findViewById(R.id.cg_register_user_btn).performClick();
		CGRegisterActivity screen = next(CGRegisterActivity.class);
		register(screen, "new@mail.vn", "secret1", "secret1");
		awaitToast(R.string.register_success);
		assertTrue(screen.isFinishing());
		// The server keeps the new account under its user name with the password already hashed;
		// registering also signs that account in on the device.
		assertEquals(CryptogramUtil.encryptMD5("secret1"), server.accounts.get("new@mail.vn").get("password").getAsString());
		assertEquals("new@mail.vn", account().getString("userName", null));
	}

	@Test
	public void registerChecksAndTakenName() throws Exception {
		account("taken@mail.vn", "secret1");
		loginScreen().findViewById(R.id.cg_register_user_btn).performClick();
		CGRegisterActivity screen = next(CGRegisterActivity.class);
		// Paired by index with messages: empty confirmation, confirmation too short, and
		// confirmation not equal to the password.
		String[] confirms = { "", "12345", "secret2" };
		int[] messages = { R.string.user_confirm_empty_error, R.string.user_confirm_length_error,
				R.string.user_confirm_equal_error };
		for (int i = 0; i < confirms.length; i++) {
			register(screen, "taken@mail.vn", "secret1", confirms[i]);
			assertEquals(text(messages[i]), toast());
		}
		register(screen, "taken@mail.vn", "secret1", "secret1");
		// With a valid confirmation, the taken name is refused and the screen stays open.
		awaitToast(R.string.account_registered);
		assertFalse(screen.isFinishing());
	}

	private static void register(Activity screen, String userName, String password, String confirm) {
		type(screen, R.id.cg_register_username_et, userName);
		type(screen, R.id.cg_register_password_et, password);
		type(screen, R.id.cg_register_confirm_et, confirm);
		screen.findViewById(R.id.cg_register_btn).performClick();
	}

	private CGLoginActivity facebook(int resultCode, String userId) throws Exception {
		CGLoginActivity screen = loginScreen();
		screen.findViewById(R.id.cg_login_facebook_btn).performClick();
		// The button starts an activity for a result instead of logging in; the test takes that
		// intent and answers it itself with a result code and an optional user_id extra.
		Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LOGIN", signIn.getAction());
		shadowOf(screen).receiveResult(signIn, resultCode, userId == null ? null : new Intent().putExtra("user_id", userId));
		return screen;
	}

	@Test
	public void facebookNewUserRegisters() throws Exception {
		CGLoginActivity screen = facebook(Activity.RESULT_OK, "777");
		awaitToast(R.string.login_success);
		assertTrue(screen.isFinishing());
		// Facebook user 777 becomes account fb_777 on the server, with the Facebook id kept as
		// thirdId.
		assertEquals("777", server.accounts.get("fb_777").get("thirdId").getAsString());
		assertEquals("fb_777", account().getString("userName", null));
	}

	@Test
	public void facebookKnownUserLogsInWithServerPassword() throws Exception {
		account("fb_888", "fromServer");
		facebook(Activity.RESULT_OK, "888");
		awaitToast(R.string.login_success);
		// The stored hash is of the password the server holds for fb_888, so a known user signs in
		// with that password; one account on the server means no new one was registered.
		assertEquals(CryptogramUtil.encryptMD5("fromServer"), account().getString("password", null));
		assertEquals(1, server.accounts.size());
	}

	@Test
	public void facebookCancelLeavesScreen() throws Exception {
		CGLoginActivity screen = facebook(Activity.RESULT_CANCELED, null);
		// A cancel gives no toast to wait for, so the test sleeps and drains the main looper to
		// let any pending work run before it asserts that nothing happened.
		Thread.sleep(200);
		shadowOf(screen.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(server.accounts.isEmpty());
	}

	@Test
	public void autoLoginAndUserInfo() throws Exception {
		CGTestActivity launcher = launcher();
		launcher.findViewById(R.id.get_user_info_btn).performClick();
		// Before any sign-in, user info reports an empty name and the login button refuses with
		// the not-logged-in message.
		assertEquals("userName is empty", toast());
		launcher.findViewById(R.id.login_btn).performClick();
		assertEquals(text(R.string.no_login_error), toast());

		signIn("player@mail.vn", "secret1");
		launcher.findViewById(R.id.login_btn).performClick();
		// After signing in, the same button succeeds and reports loginSuccess to the game's
		// callback.
		await("loginSuccess");
		launcher.findViewById(R.id.get_user_info_btn).performClick();
		assertEquals("userName=player@mail.vn", toast());
	}
}
