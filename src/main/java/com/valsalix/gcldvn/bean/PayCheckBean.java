/*
 * Mutable holder for one Google Play purchase check, with every field a String that is set one by
 * one. Unlike the card holder, every field here, sign included, has a getter. DatabaseUtil.query
 * returns saved orders as these beans, and LibraryTest reads each field back through those
 * getters.
 */
package com.valsalix.gcldvn.bean;

/**
 * Google Play receipt parameters for verify/verifyPayment/; Gson sends the field names as they are.
 */
public class PayCheckBean {

	private String userId;
	private String appId;
	private String productId;
	private String gameZoneId;
	/**
	 * LibraryTest stores an empty receipt, and its read-back check compares every field except
	 * this one.
	 */
	private String receipt;
	private String gameOrderId;
	private String payWay;
	private String signature;
	/**
	 * Kept as text; the test stores "{}" here and expects the same value back.
	 */
	private String signatureData;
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

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getGameZoneId() {
		return gameZoneId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignatureData() {
		return signatureData;
	}

	public void setSignatureData(String signatureData) {
		this.signatureData = signatureData;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
