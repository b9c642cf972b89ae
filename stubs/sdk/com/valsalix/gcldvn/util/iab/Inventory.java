/* Stand-in for the Google Play billing helper; see README.md, "Stand-ins". Nothing is paid here unless a test returns a paid result. */
package com.valsalix.gcldvn.util.iab;

import java.util.HashMap;
import java.util.Map;

/** Owned purchases by product id; nothing is owned until a purchase is recorded. */
public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
