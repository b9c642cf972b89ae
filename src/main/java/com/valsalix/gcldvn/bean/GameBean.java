package com.valsalix.gcldvn.bean;

/**
 * The game's settings for the SDK: server base url, app id and the app key that signs requests.
 */
public class GameBean {

	private String url;
	private int appId;
	private String appKey;

	public GameBean(String url, int appId, String appKey) {
		this.url = url;
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getUrl() {
		return url;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
