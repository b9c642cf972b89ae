/*
 * Write-mostly holder for an account request: the fields are filled through setters and sent as a
 * whole. userType is the only field with a getter, so it is the only one Java code can read back.
 */
package com.valsalix.gcldvn.bean;

/**
 * Login and register parameters; Gson sends the field names as they are.
 */
public class UserCheckBean {

	private String appId;
	private String userName;
	private String password;
	private String registerPhone;
	private String userType;
	private String accountType;
	private String thirdId;
	private String country;
	/**
	 * Set like the other fields and never read back from Java.
	 */
	private String sign;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRegisterPhone(String registerPhone) {
		this.registerPhone = registerPhone;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
