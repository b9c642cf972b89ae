package com.veldavia.common.platform;

import android.app.Activity;

/**
 * Holds the game's activity for the platform calls (Device) that have none of their own.
 */
public class PlatformManager {

	private static final PlatformManager instance = new PlatformManager();
	private Activity activity;

	public static PlatformManager getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
