/*
 * Static, non-final switches and keys for the tracking, advertising and billing integrations.
 * Where ValsalixAPI and ValsalixAccountHelper read them, an OPEN_ flag decides whether that
 * integration is started or sent events. The matching PRA_ value is the identifier passed to it.
 */
package com.valsalix.gcldvn.activity;

public class Config {

	// appsflyer
	public static boolean OPEN_APPSFLYER = true;
	public static String PRA_APPSFLYER = "YOUR_APPSFLYER_DEV_KEY";
	
	// Talking Data
	public static boolean OPEN_TALKINGDATA = true;
	public static String PRA_TALKINGDATA = "YOUR_TALKINGDATA_APP_KEY";
	public static String PRA_TALKINGDATA_ID = "GooglePlay";
	
	// Facebook
	public static boolean OPEN_FACEBOOK = true;
	public static String PRA_FACEBOOK = "YOUR_FACEBOOK_APP_ID";
	
	// Chartboost
	public static boolean OPEN_CHARTBOOST = true;
	public static String PRA_CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
	public static String PRA_CHARTBOOST_SIGIN = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	// vstartracker-sdk
	public static boolean OPEN_VSTARTRACKER = false;
	public static String PRA_VSTARTRACKER = "";
	
	// adflex
	public static boolean OPEN_ADFLEX = false;
	public static String PRA_ADFLEX_APPID = "YOUR_ADFLEX_APP_ID";
	
	// IAP
	public static boolean OPEN_PAY_GOOGLEPLAY = true;
	
}
