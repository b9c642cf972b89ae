/* Stand-in for the Facebook SDK (sign-in and app events); see README.md, "Stand-ins". */
package com.facebook;

/** The signed-in Facebook user, as the sign-in screen returned it. */
public final class AccessToken {

	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
