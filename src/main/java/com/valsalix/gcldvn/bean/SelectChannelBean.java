package com.valsalix.gcldvn.bean;

/**
 * One tile of a pay page: its code (channel, product id or card type), optional name and icon.
 */
public class SelectChannelBean {

	private String code;
	private String name;
	private int icon;

	public SelectChannelBean(String code, int icon) {
		this(code, null, icon);
	}

	public SelectChannelBean(String code, String name, int icon) {
		this.code = code;
		this.name = name;
		this.icon = icon;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}
}
