/*
 * Drives the SDK's purchase screens under Robolectric against the test server. open sets the
 * server's payFlag, starts the buy page and returns its channel grid once it is filled; the Google
 * Play, card and MOL tests click through that grid to the next activity. A Google Play purchase
 * goes out as an activity started for a result, and paid answers it with a purchase result. The
 * tests then check listener events, toasts and the orders the server recorded.
 */
package com.valsalix.gcldvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.valsalix.gcldvn.activity.CGMolPayWebActivity;
import com.valsalix.gcldvn.activity.CGOfficialPayActivity;
import com.valsalix.gcldvn.activity.CGSelectChannelActivity;
import com.valsalix.gcldvn.activity.CGSelectThirdPayActivity;
import com.valsalix.gcldvn.activity.CGThirdPayActivity;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.bean.SelectChannelBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import game.Start;

/** Buy page, Google Play purchase, card top-up and MOL web pay. */
public class PaymentTest extends SdkTestCase {

	/**
	 * The payFlag must be on the server before startBuyPage, because the page asks the server
	 * which channels to show. The adapter is filled later, so the wait keeps callers from reading
	 * an empty grid.
	 */
	private GridView open(String payFlag, String orderId) throws Exception {
		server.settings.setProperty("payFlag", payFlag);
		ValsalixAPI.getInstance().startBuyPage("5", orderId, "12");
		CGSelectChannelActivity page = next(CGSelectChannelActivity.class);
		GridView tiles = page.findViewById(R.id.cg_select_pay_bottom_gv);
		Start.await(() -> tiles.getAdapter() != null);
		return tiles;
	}

	/**
	 * Reads the channel code of every tile in grid order; for example, payFlag "2" gives [1, x].
	 */
	private static List<String> codes(GridView tiles) {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			codes.add(((SelectChannelBean) tiles.getAdapter().getItem(i)).getCode());
		}
		return codes;
	}

	/**
	 * Registers the Play Store package with the shadow package manager so the billing path finds
	 * it. Without this, a buy tap only toasts please_install_google_play, as
	 * googlePlayNeedsSignInAndBilling checks.
	 */
	private void installGooglePlay() {
		PackageInfo play = new PackageInfo();
		play.packageName = "com.android.vending";
		play.applicationInfo = new ApplicationInfo();
		play.applicationInfo.packageName = play.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
	}

	/**
	 * With payFlag "1" the first tile opens the Google Play product page.
	 */
	private CGOfficialPayActivity googlePlay(String orderId) throws Exception {
		open("1", orderId).performItemClick(null, 0, 0);
		return next(CGOfficialPayActivity.class);
	}

	/**
	 * Position and id are both the product index. The returned intent is the one the page started
	 * for a result, which paid needs so the reply matches it.
	 */
	private static Intent buy(CGOfficialPayActivity page, int product) {
		((GridView) page.findViewById(R.id.cg_official_pay_bottom_gv)).performItemClick(null, product, product);
		return shadowOf(page).getNextStartedActivityForResult().intent;
	}

	/**
	 * Copies the purchase intent's productId into the purchase data so the result matches what was
	 * bought; receiveResult delivers it to the page as RESULT_OK.
	 */
	private static void paid(CGOfficialPayActivity page, Intent purchase) {
		String productId = purchase.getStringExtra("productId");
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2ln/Zw==");
		shadowOf(page).receiveResult(purchase, Activity.RESULT_OK, data);
	}

	@Test
	public void buyPageTilesFollowPayFlag() throws Exception {
		signedIn();
		// Pairs of payFlag and the expected tile codes; flag "3" yields no tiles at all.
		String[][] expected = { { "0", "[1]" }, { "1", "[1]" }, { "2", "[1, x]" }, { "4", "[x]" }, { "3", "[]" } };
		for (String[] flag : expected) {
			// Each pass uses its own order id and opens a new page.
			GridView tiles = open(flag[0], "order-" + flag[0]);
			assertEquals(flag[1], codes(tiles).toString());
		}
		// For flag "3" the page hides the grid and shows its text view instead.
		Activity notOpen = (Activity) open("3", "order-3").getContext();
		assertEquals(View.VISIBLE, notOpen.findViewById(R.id.cg_select_pay_bottom_tv).getVisibility());
		assertEquals(View.GONE, notOpen.findViewById(R.id.cg_select_pay_bottom_gv).getVisibility());
	}

	@Test
	public void buyPageRefusedShowsError() throws Exception {
		launcher();
		// The server refuses the buy page request for a key it does not accept, and the page
		// reports this with the exception_error toast.
		server.settings.setProperty("appKey", "another key");
		ValsalixAPI.getInstance().startBuyPage("5", "order-1", "12");
		next(CGSelectChannelActivity.class);
		awaitToast(R.string.exception_error);
	}

	@Test
	public void googlePlayPurchaseIsVerified() throws Exception {
		installGooglePlay();
		signedIn();
		CGOfficialPayActivity page = googlePlay("order-1");
		// Position 2 is recorded by the server as product "product_gcldvn_google_3", checked
		// below.
		Intent purchase = buy(page, 2);
		assertEquals("com.android.vending.billing.PURCHASE", purchase.getAction());
		paid(page, purchase);
		await("paySuccess");
		awaitToast(R.string.pay_success);
		assertTrue(page.isFinishing());
		JsonObject order = server.orders.get("order-1");
		assertEquals("product_gcldvn_google_3", order.get("productId").getAsString());
		// The stored signature is pinned exactly, and its text differs from the extra that paid
		// sends.
		assertEquals("c2lnvalsalixZw==", order.get("signature").getAsString());
		// Zone "5" is the first argument that open passed to startBuyPage.
		assertEquals("5", order.get("gameZoneId").getAsString());
	}

	@Test
	public void googlePlayCancelDoubleBuyAndRepeatedOrder() throws Exception {
		installGooglePlay();
		signedIn();
		CGOfficialPayActivity page = googlePlay("order-1");
		Intent purchase = buy(page, 0);
		((GridView) page.findViewById(R.id.cg_official_pay_bottom_gv)).performItemClick(null, 1, 1);
		assertEquals(text(R.string.pay_double_error), toast());
		// Cancelling reports payFail and stores no order on the server.
		shadowOf(page).receiveResult(purchase, Activity.RESULT_CANCELED, null);
		assertTrue(events.get(0).startsWith("payFail Error purchasing"));
		assertTrue(server.orders.isEmpty());

		// After the cancel, a new purchase on the same page goes through.
		paid(page, buy(page, 0));
		await("paySuccess");
		// Paying again for an order id the server already holds fails with order_ing. The order
		// keeps its first product, product_gcldvn_google_1 from position 0.
		page = googlePlay("order-1");
		paid(page, buy(page, 1));
		await("payFail " + text(R.string.order_ing));
		assertEquals("product_gcldvn_google_1", server.orders.get("order-1").get("productId").getAsString());
	}

	@Test
	public void googlePlayNeedsSignInAndBilling() throws Exception {
		// Only the launcher runs, with no sign-in and no Play Store, so the two refusals can be
		// checked in turn.
		launcher();
		CGOfficialPayActivity page = googlePlay("order-1");
		((GridView) page.findViewById(R.id.cg_official_pay_bottom_gv)).performItemClick(null, 0, 0);
		assertEquals(text(R.string.no_login_error), toast());
		// Once signed in, the next refusal is the missing Play Store.
		signIn("player@mail.vn", "secret1");
		((GridView) page.findViewById(R.id.cg_official_pay_bottom_gv)).performItemClick(null, 0, 0);
		assertEquals(text(R.string.please_install_google_play), toast());
	}

	/**
	 * payFlag "4" shows only the "x" tile, which leads to the card-kind grid; kind is the position
	 * clicked there.
	 */
	private CGThirdPayActivity card(int kind) throws Exception {
		signedIn();
		open("4", "order-1").performItemClick(null, 0, 0);
		CGSelectThirdPayActivity kinds = next(CGSelectThirdPayActivity.class);
		((GridView) kinds.findViewById(R.id.cg_select_third_pay_bottom_gv)).performItemClick(null, kind, kind);
		return next(CGThirdPayActivity.class);
	}

	/**
	 * Fills in serial and PIN, then submits; empty strings exercise the form's own checks.
	 */
	private static void topUp(Activity page, String serial, String pin) {
		type(page, R.id.cg_pay_serial_et, serial);
		type(page, R.id.cg_pay_pin_et, pin);
		page.findViewById(R.id.cg_pay_submit_btn).performClick();
	}

	@Test
	public void cardTopUpIsVerified() throws Exception {
		// Position 2 in the kind grid reaches the server as cardType "2", with payWay "3".
		CGThirdPayActivity page = card(2);
		topUp(page, "VT0000000001", "222222222222");
		await("paySuccess");
		awaitToast(R.string.pay_success);
		JsonObject order = server.orders.get("order-1");
		assertEquals("2", order.get("cardType").getAsString());
		assertEquals("3", order.get("payWay").getAsString());
	}

	@Test
	public void cardTopUpRefusals() throws Exception {
		CGThirdPayActivity page = card(0);
		// An empty serial or an empty PIN is refused on the device with a toast and never reaches
		// the server.
		topUp(page, "", "111111111111");
		assertEquals("Vui lòng nhập số serial", toast());
		topUp(page, "MOB000000001", "");
		assertEquals("Vui lòng nhập số pin", toast());
		// The server rejects this PIN. Its message reaches the listener through payFail, and the
		// page toasts pay_fail.
		topUp(page, "MOB000000001", "999999999999");
		await("payFail Thẻ không hợp lệ hoặc đã được sử dụng");
		awaitToast(R.string.pay_fail);
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void molWebPayLoadsPaymentPage() throws Exception {
		// With this setting the "x" tile opens the MOL web page directly instead of the card-kind
		// grid.
		server.settings.setProperty("showMethod", "-1");
		signedIn();
		open("4", "order-9").performItemClick(null, 0, 0);
		Application app = RuntimeEnvironment.getApplication();
		// The web activity is started only after the server has stored the web order, so the test
		// waits for it.
		Start.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("order-9", server.webOrders.get("order-9").get("gameOrderId").getAsString());
		// Built from the intent the app started, the page loads the molPay URL for that order id.
		CGMolPayWebActivity web = Robolectric.buildActivity(CGMolPayWebActivity.class, intent).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
		assertEquals("http://sdk-test.example:8190/cxf/wsInterface/client/order/molPay?orderId=order-9", url);
		web.findViewById(R.id.exchange_introduction).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		web.findViewById(R.id.close_img_btn).performClick();
		assertTrue(web.isFinishing());
		// A second instance checks that the back button also finishes the page.
		web = Robolectric.buildActivity(CGMolPayWebActivity.class, intent).setup().get();
		web.findViewById(R.id.back_img_btn).performClick();
		assertTrue(web.isFinishing());
	}
}
