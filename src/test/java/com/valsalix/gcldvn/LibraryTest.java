/*
 * Exercises the order database and DialogUtil directly, without the SDK server. The order test
 * saves, updates, queries, deletes and upgrades in one sequence, so each step depends on the rows
 * the earlier steps left behind.
 */
package com.valsalix.gcldvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.valsalix.gcldvn.bean.OrderInfoBean;
import com.valsalix.gcldvn.bean.PayCheckBean;
import com.valsalix.gcldvn.util.DatabaseUtil;
import com.valsalix.gcldvn.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order records and the custom dialog. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Builds an order with every PayCheckBean field set to a known value, so the read-back check
	 * can compare them.
	 */
	private static OrderInfoBean order(String orderId, int state) {
		PayCheckBean pay = new PayCheckBean();
		pay.setUserId("10001");
		pay.setAppId("1004");
		pay.setGameZoneId("5");
		pay.setGameOrderId(orderId);
		pay.setProductId("product_gcldvn_google_1");
		pay.setSignature("sig");
		pay.setSignatureData("{}");
		pay.setReceipt("");
		pay.setPayWay("1");
		pay.setSign("s");
		OrderInfoBean bean = new OrderInfoBean();
		bean.setPayBean(pay);
		bean.setState(state);
		return bean;
	}

	@Test
	public void ordersAreSavedUpdatedQueriedAndDeleted() {
		DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
		// The expected returns, 1 and then 2, follow the insert order.
		assertEquals(1, db.saveOrderInfo(order("o-1", DatabaseUtil.ORDER_STATUS_DEFAULT)));
		assertEquals(2, db.saveOrderInfo(order("o-2", DatabaseUtil.ORDER_STATUS_SUCCESS)));
		assertEquals(1, db.updateOrderInfo("o-1", DatabaseUtil.ORDER_STATUS_FAIL));
		// Updating an order id that was never saved changes no row and returns 0.
		assertEquals(0, db.updateOrderInfo("o-3", DatabaseUtil.ORDER_STATUS_FAIL));
		// Of o-1, now failed, and o-2, which succeeded, query must return only o-1.
		List<PayCheckBean> failed = db.query();
		assertEquals(1, failed.size());
		PayCheckBean pay = failed.get(0);
		// The expected text joins, in order, the order id, zone, product, signature, signature
		// data, pay way, sign, user id and app id; the receipt is not compared.
		assertEquals("o-1 5 product_gcldvn_google_1 sig {} 1 s 10001 1004", pay.getGameOrderId() + " "
				+ pay.getGameZoneId() + " " + pay.getProductId() + " " + pay.getSignature() + " "
				+ pay.getSignatureData() + " " + pay.getPayWay() + " " + pay.getSign() + " " + pay.getUserId() + " "
				+ pay.getAppId());
		db.delete("order_table", "orderId=?", new String[] { "o-1" });
		assertTrue(db.query().isEmpty());
		// o-2 is still stored after o-1 is deleted.
		assertEquals(1, db.updateOrderInfo("o-2", DatabaseUtil.ORDER_STATUS_FAIL));

		// After the upgrade the table is empty, and the next save returns 1 again, as on a fresh
		// table.
		db.onUpgrade(db.getWritableDatabase(""), DatabaseUtil.DATABASE_VERSION, DatabaseUtil.DATABASE_VERSION + 1);
		assertTrue(db.query().isEmpty());
		assertEquals(1, db.saveOrderInfo(order("o-3", DatabaseUtil.ORDER_STATUS_DEFAULT)));
	}

	private final List<Integer> pressed = new ArrayList<Integer>();
	/**
	 * One listener, shared by both button dialogs, records each button index it receives, in
	 * order.
	 */
	private final DialogUtil.DialogListener listener = (dialog, which) -> pressed.add(which);

	private static TextView view(Dialog dialog, int id) {
		return (TextView) dialog.findViewById(id);
	}

	@Test
	public void dialogInItsThreeForms() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog plain = DialogUtil.create(activity, R.string.pay_success, "Cảm ơn");
		assertEquals(activity.getString(R.string.pay_success), view(plain, R.id.title).getText().toString());
		assertEquals("Cảm ơn", view(plain, R.id.message).getText().toString());
		// The title-and-message form has no button row at all.
		assertNull(plain.findViewById(R.id.btns_layout));

		TextView custom = new TextView(activity);
		Dialog one = DialogUtil.create(activity, "Tiêu đề", custom, "OK", listener);
		// A view passed in takes the place of the message, so the message view is absent and the
		// given view is shown.
		assertNull(one.findViewById(R.id.message));
		assertTrue(custom.isShown());
		assertNull(one.findViewById(R.id.right));
		one.findViewById(R.id.left).performClick();
		// The one-button form has only a left button, and a click on it both reports index 0 and
		// dismisses the dialog.
		assertFalse(one.isShowing());

		Dialog two = DialogUtil.create(activity, "Tiêu đề", "Tiếp tục?", "Có", "Không", listener);
		assertEquals("Không", view(two, R.id.right).getText().toString());
		two.findViewById(R.id.right).performClick();
		assertFalse(two.isShowing());
		// Left reported 0 in the one-button dialog and right reported 1 here.
		assertEquals("[0, 1]", pressed.toString());
		assertEquals(View.VISIBLE, two.findViewById(R.id.left).getVisibility());
	}
}
