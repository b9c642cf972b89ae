/*
 * Lists the calls a game makes on its channel plug-in, from setup through login to payment.
 */
package com.veldavia.common;

import android.app.Activity;
import android.content.Context;

/**
 * What the game calls on its channel plug-in.
 */
public interface IChannelManager {

	/**
	 * GameActivity passes itself as both arguments and calls this before initSDK.
	 */
	void initChannelManager(Activity active, Context context);

	String getChannelId();

	void initSDK();

	void login();

	void logout();

	void destorySDK();

	void updatePlayerInfo(String uid, String playerId, String level, String nickName, String serverId);

	void pay(String uid, String playerId, String playerName, String serverId, String args);
}
