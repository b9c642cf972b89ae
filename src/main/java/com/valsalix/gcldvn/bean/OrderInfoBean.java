/*
 * Pairs a PayCheckBean with an int state; DatabaseUtil stores both as one order_table row, with
 * the state in its status column.
 */
package com.valsalix.gcldvn.bean;

public class OrderInfoBean {
	
	/** 交易订单实体 */
	private PayCheckBean payBean;
	
	/**
	 * 记录订单的状态
	 */
	private int state;

	public PayCheckBean getPayBean() {
		return payBean;
	}

	public void setPayBean(PayCheckBean payBean) {
		this.payBean = payBean;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	
	
}
