/* Stand-in for the Facebook SDK (sign-in and app events); see README.md, "Stand-ins". */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Sign-in starts the action "com.facebook.LOGIN" for a result. A result of RESULT_OK whose extras
 * hold "user_id" signs that user in (onSuccess); anything else is onCancel.
 */
public class LoginManager {

	private static final int LOGIN_REQUEST_CODE = 0xFB01;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String userId = data == null ? null : data.getStringExtra("user_id");
				if (resultCode == Activity.RESULT_OK && userId != null) {
					callback.onSuccess(new LoginResult(new AccessToken(userId)));
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent("com.facebook.LOGIN");
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	public void logOut() {
		Log.i("LoginManager", "logOut");
	}
}
