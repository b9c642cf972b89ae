/*
 * Mutable holder for one card payment request, filled field by field through setters; every field
 * is a String and stays null until it is set.
 */
package com.valsalix.gcldvn.bean;

/**
 * Top-up card parameters for verify/verifyCardPayment/; Gson sends the field names as they are.
 */
public class PayCardCheckBean {

	private String userId;
	private String appId;
	private String gameZoneId;
	private String gameOrderId;
	private String payWay;
	private String cardType;
	private String cardNo;
	private String pin;
	/**
	 * sign has a setter but no getter, so Java code can set it but cannot read it back; it leaves
	 * the object only through reflection-based serialization such as Gson.
	 */
	private String sign;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getGameZoneId() {
		return gameZoneId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
