/* Stand-in for the Google Play billing helper; see README.md, "Stand-ins". Nothing is paid here unless a test returns a paid result. */
package com.valsalix.gcldvn.util.iab;

/** A purchase as billing returned it: its JSON data and the signature over it. */
public class Purchase {

	private final String originalJson;
	private final String signature;

	public Purchase(String originalJson, String signature) {
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
