/* Stand-in for the Facebook SDK (sign-in and app events); see README.md, "Stand-ins". */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
