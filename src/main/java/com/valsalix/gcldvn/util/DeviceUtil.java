/*
 * Reads device identifiers and app manifest data, turning every failure into a fallback value
 * instead of an exception: "" for strings and -1 for the channel numbers. getAndroidID and
 * getDeviceId share the ACCOUNT_PREFERENCES file as a cache. They refresh it whenever the system
 * returns a non-null value and read it back when the system returns null.
 */
package com.valsalix.gcldvn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class DeviceUtil {

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAdress = info.getMacAddress();
		String android_id = getAndroidID(context);
		// Plain concatenation, so a null MAC gives text such as "null#" followed by the Android
		// ID.
		return macAdress + "#" + android_id;
	}


	/**
	 * 获取Android ID
	 */
	public static String getAndroidID(Context context){
        SharedPreferences app_prefs = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
		String android_id_stored_in_phone = "";
		try {
			// The cache is only used when Settings returns null, and every non-null result is cached.
			android_id_stored_in_phone = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(null == android_id_stored_in_phone){
				android_id_stored_in_phone = app_prefs.getString("androidIdCached", "");
			}else{
				SharedPreferences.Editor editor = app_prefs.edit();
				editor.putString("androidIdCached", android_id_stored_in_phone);
				// apply, which writes in the background, exists from GINGERBREAD on; older
				// versions fall back to the blocking commit.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
					editor.apply();
				} else {
					editor.commit();
				}
			}
		} catch (Exception e) {
			// An exception returns "" without trying the cached value.
			android_id_stored_in_phone = "";
			e.printStackTrace();
		}
		return android_id_stored_in_phone;
	}

	public static String getDeviceId(Context context) {

		SharedPreferences app_prefs = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
		String imeiID = "";
		try {
            TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			// Called by reflection, so a failure inside getDeviceId arrives wrapped in an
			// InvocationTargetException and is caught below like any other error, giving "".
			Method getID = phoneMgr.getClass().getMethod("getDeviceId");
			imeiID = (String) getID.invoke(phoneMgr);

			if(null == imeiID){
				imeiID = app_prefs.getString("imeiCached", "");
			}else{
				SharedPreferences.Editor editor = app_prefs.edit();
				editor.putString("imeiCached", imeiID);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
					editor.apply();
				} else {
					editor.commit();
				}
			}
		} catch (Exception e) {
			imeiID = "";
			e.printStackTrace();
		}
		return imeiID;

	}

	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			// Returns "" when the package lookup fails.
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getChannelID(Context context) {
		int ID = -1;
		try {
			ApplicationInfo mApplicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// metaData is null when the manifest has no meta-data, which throws and leaves -1; a
			// missing key or a non-int value makes Bundle.getInt return 0 instead.
			ID = mApplicationInfo.metaData.getInt("channelID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ID;
	}

	public static int getAdvChannel(Context context) {
		int ID = -1;
		try {
			ApplicationInfo mApplicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Same rule as getChannelID: -1 without meta-data, and 0 without an int advChannel
			// entry.
			ID = mApplicationInfo.metaData.getInt("advChannel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ID;
	}

	public static void setMetaData(String key, String value, Context context) {
		try {
			ApplicationInfo mApplicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Failures, including a null metaData, are printed and ignored.
			mApplicationInfo.metaData.putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
