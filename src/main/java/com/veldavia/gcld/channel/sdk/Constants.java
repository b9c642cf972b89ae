/*
 * Holds the channel name that ChannelManager.getChannelId reports.
 */
package com.veldavia.gcld.channel.sdk;

public class Constants {
	public static final String channel = "and_vn_valsalix";
}
