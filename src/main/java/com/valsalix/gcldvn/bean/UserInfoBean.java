/*
 * Immutable record of one account: the constructor sets all four fields and there are no setters,
 * so changing an account needs a new object.
 */
package com.valsalix.gcldvn.bean;

/**
 * The signed-in account as kept in the footbalth_account preferences.
 */
public class UserInfoBean {

	private String userId;
	private String userName;
	private String userPassword;
	private String accountType;

	/**
	 * Stores the arguments as given, with no null checks.
	 */
	public UserInfoBean(String userId, String userName, String userPassword, String accountType) {
		this.userId = userId;
		this.userName = userName;
		this.userPassword = userPassword;
		this.accountType = accountType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String getAccountType() {
		return accountType;
	}
}
