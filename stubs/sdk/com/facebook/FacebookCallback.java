/* Stand-in for the Facebook SDK (sign-in and app events); see README.md, "Stand-ins". */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
