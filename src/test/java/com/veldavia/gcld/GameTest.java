/*
 * Runs the example game's activity with the SDK and drives the channel plug-in singleton. It
 * covers login, automatic sign-in of a stored account, player info and pay, checking the
 * activities started and the server's records. The device-id tests clear the ids cached in Device
 * by reflection before each lookup. They then check which source each id is built from as the
 * Android id, phone id and MAC are removed one by one.
 */
package com.veldavia.gcld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valsalix.gcldvn.SdkTestCase;
import com.valsalix.gcldvn.activity.CGLoginActivity;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.veldavia.common.platform.Device;
import com.veldavia.gcld.channel.ChannelManager;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import game.GameActivity;
import game.Start;

/** The channel plug-in and the device ids, driven by the example game. */
public class GameTest extends SdkTestCase {

	private final ChannelManager channel = ChannelManager.getInstance();

	private GameActivity game() throws Exception {
		ValsalixAPI.addListener(listener);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The game records callbacks in its own events list; "isInitSDKSuccess true" there means
		// the SDK is ready for channel calls.
		Start.await(() -> game.events.contains("isInitSDKSuccess true"));
		return game;
	}

	/**
	 * Null when nothing has been started since the last call.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void loginOpensScreenOnlyWithSdkFlag() throws Exception {
		game();
		// With the SDK flag off, login starts no activity.
		channel.setSdkFlag(false);
		channel.login();
		assertNull(started());
		channel.setSdkFlag(true);
		channel.login();
		next(CGLoginActivity.class);
		assertEquals("and_vn_valsalix", channel.getChannelId());
	}

	@Test
	public void autoRegistLogsStoredAccountIn() throws Exception {
		GameActivity game = game();
		signIn("player@mail.vn", "secret1");
		// Cleared so the wait below needs a new loginSuccess from autoRegist.
		game.events.clear();
		channel.autoRegist();
		Start.await(() -> game.events.contains("loginSuccess"));
	}

	@Test
	public void updatePlayerInfoBindsZone() throws Exception {
		game();
		signIn("player@mail.vn", "secret1");
		channel.updatePlayerInfo("u1", "p1", "12", "Hero", "7");
		String userId = ValsalixAPI.getInstance().getUserInfo().getUserId();
		// The server binds the last argument, "7", as the zone of the signed-in user's id.
		assertEquals("7", server.zones.get(userId));
	}

	@Test
	public void payOpensBuyPageForZoneAndOrder() throws Exception {
		game();
		// Without "orderId" in the JSON extra, no buy page opens.
		channel.pay("u1", "p1", "Hero", "7", "{\"playerLv\":\"30\"}");
		assertNull(started());
		channel.pay("u1", "p1", "Hero", "7", "{\"orderId\":\"g-1\",\"playerLv\":\"30\"}");
		Intent buyPage = started();
		assertEquals("7", buyPage.getStringExtra("zoneId"));
		assertEquals("g-1", buyPage.getStringExtra("orderId"));
		// playerLv from the same JSON becomes the role level.
		assertEquals("30", ValsalixAPI.getInstance().getRoleLevel());
	}

	/**
	 * uuid and astid are static caches, and clearing them makes the next call rebuild both from
	 * the current device state.
	 */
	private static void forgetIds() throws Exception {
		for (String name : new String[] { "uuid", "astid" }) {
			Field field = Device.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * A name-based UUID of the id's UTF-8 bytes, the form getUDID is expected to return.
	 */
	private static String nameUuid(String id) throws Exception {
		return UUID.nameUUIDFromBytes(id.getBytes("utf8")).toString();
	}

	@Test
	public void deviceIdsFollowAndroidIdThenDeviceIdThenMac() throws Exception {
		GameActivity game = game();
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(phone).setSimSerialNumber("8984");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		forgetIds();
		assertEquals(nameUuid("a1b2c3"), Device.getUDID("v"));
		// The expected ASTID takes the Android id's hash as its first half. Its second half
		// combines the device id's hash, shifted up 32 bits, with the SIM serial's hash.
		String astid = new UUID("a1b2c3".hashCode(), ((long) "356938035643809".hashCode() << 32) | "8984".hashCode()).toString();
		assertEquals(astid, Device.getASTID("v"));

		// With no Android id, the UDID comes from the device id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		forgetIds();
		assertEquals(nameUuid("356938035643809"), Device.getUDID(game, "v"));

		// With neither id, the UDID comes from the Wi-Fi MAC address.
		shadowOf(phone).setDeviceId(null);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("00:11:22:33:44:55");
		forgetIds();
		assertEquals(nameUuid("00:11:22:33:44:55"), Device.getUDID("v"));
	}

	@Test
	public void deviceIdsWithoutPhonePermission() throws Exception {
		GameActivity game = game();
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the phone permission, the Android id still drives the UDID through both forms of
		// getUDID.
		shadowOf(phone).setReadPhoneStatePermission(false);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		forgetIds();
		assertEquals(nameUuid("a1b2c3"), Device.getUDID("v"));
		forgetIds();
		assertEquals(nameUuid("a1b2c3"), Device.getUDID(game, "v"));
		// The expected ASTID uses the hash of the text "null" in place of both phone values.
		assertEquals(new UUID("a1b2c3".hashCode(), ((long) "null".hashCode() << 32) | "null".hashCode()).toString(),
				Device.getASTID("v"));
	}
}
