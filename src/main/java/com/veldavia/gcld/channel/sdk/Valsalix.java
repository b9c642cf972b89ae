/*
 * Adapter that forwards channel SDK calls to the ValsalixAPI singleton: userLogin shows the login
 * view, guestLogin logs in automatically, and pay opens the purchase page. initSDK only stores the
 * activity, and destroy and logout do nothing.
 */
package com.veldavia.gcld.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valsalix.gcldvn.api.ValsalixAPI;
import com.veldavia.common.IChannelSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Valsalix implements IChannelSdk {
	public String TAG = "Valsalix";
	
	Activity activity;
	
	@Override
	public void initSDK(Activity active, Context context) {
		this.activity = active;
		
	}

	@Override
	public void destorySdk() {
	}

	@Override
	public void userLogin() {
		ValsalixAPI.getInstance().showLoginView();
	}
	
	@Override
	public void userLogout() {
	}

	@Override
	public void guestLogin() {
		ValsalixAPI.getInstance().autoLogin();
	}
	@Override
	public void pay(String uid, String playerId, String playerName, String serverId, String args) {
		Log.e(TAG, "uid " + uid);
		Log.e(TAG, "playerId " + playerId);
		Log.e(TAG, "playerName " + playerName);
		Log.e(TAG, "serverId " + serverId);
		Log.e(TAG, "args " + args);
		try {
			// args must be a JSON object with orderId and playerLv keys; if either key is missing
			// or args is not JSON, the exception is printed and no purchase page opens.
			JSONObject extraJson = new JSONObject(args);
			String orderID = extraJson.getString("orderId");
			
			ValsalixAPI.getInstance().startBuyPage(serverId, orderID, extraJson.getString("playerLv"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
}
