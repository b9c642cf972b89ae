/* Stand-in for the Facebook SDK (sign-in and app events); see README.md, "Stand-ins". */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API call answered here: "/me" gives the signed-in user's id. The callback runs on the
 * main thread, after the caller's current work, as the real call's does.
 */
public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync() {
		final JSONObject json = new JSONObject();
		try {
			if ("/me".equals(graphPath) && accessToken != null) {
				json.put("id", accessToken.getUserId());
			}
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(new GraphResponse(json));
			}
		});
	}
}
