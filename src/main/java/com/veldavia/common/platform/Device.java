/*
 * Derives a per-device identifier string once per process and caches it in static fields. getUDID
 * takes the first usable source among the Android ID, the telephony device ID and the Wi-Fi MAC
 * address, and turns it into a name-based UUID. getASTID instead packs hash codes of the Android
 * ID, device ID and SIM serial into a UUID. All three methods reach telephony through
 * PlatformManager's current activity, so that activity must be set before any of them is called.
 * The vId arguments are not read.
 */
package com.veldavia.common.platform;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class Device {
	/**
	 * Shared by both getUDID overloads, so whichever one succeeds first fixes the value for the
	 * other.
	 */
	private static String uuid;
	/**
	 * Cached getASTID result, kept apart from uuid.
	 */
	private static String astid;
	
	public static String getUDID(String vId) {
		Log.e("GCLD", "======= UDID ========");
		// Once uuid is set, later calls return it without querying the device again; after a
		// failure it stays null, so the next call tries again.
		if (uuid == null) {  
	        synchronized (Device.class) {  
	            	TelephonyManager tm = (TelephonyManager)PlatformManager.getInstance().getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		            String DeviceId = deviceId(tm);
		            String AndroidId = android.provider.Settings.Secure.getString(PlatformManager.getInstance().getActivity().getContentResolver(),  
		                    android.provider.Settings.Secure.ANDROID_ID);  
		        	try {
						// A null Android ID and one fixed known value are both passed over in
						// favour of the device ID.
						if (AndroidId != null && !("9774d56d682e549c".equals(AndroidId)) ) {
							Log.e("GCLD", "use android id");
							// nameUUIDFromBytes yields a type 3 (MD5-based) UUID, so the same
							// source string always maps to the same identifier.
							UUID deviceUuid = UUID.nameUUIDFromBytes(AndroidId.getBytes("utf8"));
							uuid = deviceUuid.toString();
						} else if (DeviceId != null) {
							Log.e("GCLD", "use device id");
							UUID deviceUuid = UUID.nameUUIDFromBytes(DeviceId.getBytes("utf8"));
							uuid = deviceUuid.toString();
						} else {
							Log.e("GCLD", "use mac address");
							WifiManager wifi = (WifiManager) PlatformManager.getInstance().getActivity().getSystemService(Context.WIFI_SERVICE);
					        WifiInfo info = wifi.getConnectionInfo();
							// A null MAC address makes getBytes throw; the catch below logs it and
							// leaves uuid null.
							UUID deviceUuid = UUID.nameUUIDFromBytes(info.getMacAddress().getBytes("utf8"));
				    		uuid = deviceUuid.toString();
						}
					} catch (Exception e) {
						Log.e("GCLD", "no UDID", e);
					}
	        }  
	    }  
		return uuid;
	}

	/**
	 * Uses the same selection as the other overload, but reads the Android ID and the Wi-Fi
	 * service from the given activity. The telephony lookup still goes through PlatformManager,
	 * and here it sits inside the try.
	 */
	public static String getUDID(Activity activity, String vId) {
		Log.e("GCLD", "======= UDID ========");
		if (uuid == null) {  
	        synchronized (Device.class) {
	        	try {
		        	TelephonyManager tm = (TelephonyManager)PlatformManager.getInstance().getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		            String DeviceId = deviceId(tm);
		            String AndroidId = android.provider.Settings.Secure.getString(activity.getContentResolver(),  
		                    android.provider.Settings.Secure.ANDROID_ID);  
						if (AndroidId != null && !("9774d56d682e549c".equals(AndroidId)) ) {
							Log.e("GCLD", "use android id");
							UUID deviceUuid = UUID.nameUUIDFromBytes(AndroidId.getBytes("utf8"));
							uuid = deviceUuid.toString();
						} else if (DeviceId != null) {
							Log.e("GCLD", "use device id");
							UUID deviceUuid = UUID.nameUUIDFromBytes(DeviceId.getBytes("utf8"));
							uuid = deviceUuid.toString();
						} else {
							Log.e("GCLD", "use mac address");
							WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
					        WifiInfo info = wifi.getConnectionInfo();					
							UUID deviceUuid = UUID.nameUUIDFromBytes(info.getMacAddress().getBytes("utf8"));
				    		uuid = deviceUuid.toString();
						}}catch(Exception e)
						{
							Log.e("GCLD", "no UDID", e);
						}}}
			
		    return uuid;
		
		}
        

        /**
         * Unlike getUDID, this combines all three sources at once. Each source is prefixed with an
         * empty string, so a null becomes the text "null" and still hashes.
         */
        public static String getASTID(String vId) {
                        Log.e("GCLD", "======= ASTID ========");
                        if (astid == null) {  
               synchronized (Device.class) {  
                                            TelephonyManager tm = (TelephonyManager)PlatformManager.getInstance().getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);  
                                            final String tmDevice = "" + deviceId(tm);  
                                            String simSerial = null;
                                            try {
                                                simSerial = tm.getSimSerialNumber();
                                            } catch (SecurityException e) {
                                                Log.e("GCLD", "no sim serial", e);
                                            }
                                            final String tmSerial = "" + simSerial;  
                                            final String androidId = "" + android.provider.Settings.Secure.getString(PlatformManager.getInstance().getActivity().getContentResolver(),  
                                                   android.provider.Settings.Secure.ANDROID_ID);  

                                            // The Android ID hash fills the high 64 bits. In the
                                            // low 64 bits, the device ID hash is shifted into the
                                            // upper half and OR'd with the SIM serial hash. An int
                                            // hash is sign-extended first, so a serial hash of -1
                                            // makes the whole low word all ones whatever the
                                            // device hash is.
                                            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());  
                                            astid = deviceUuid.toString();  
               }  
                        }  
     
                        return astid;  
        }  

	/** The device id, or null where the phone state permission is refused. */
	private static String deviceId(TelephonyManager tm) {
		// Returning null here lets getUDID fall through to the MAC address instead of failing.
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			Log.e("GCLD", "no device id", e);
			return null;
		}
	}
}
