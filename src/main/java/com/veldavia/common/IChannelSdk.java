package com.veldavia.common;

import android.app.Activity;
import android.content.Context;

/**
 * A channel's SDK as the channel plug-in drives it.
 */
public interface IChannelSdk {

	void initSDK(Activity active, Context context);

	void destorySdk();

	void userLogin();

	void userLogout();

	void guestLogin();

	void pay(String uid, String playerId, String playerName, String serverId, String args);
}
