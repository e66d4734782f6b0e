/*
 * One ranking row. orderSum is a string, so sorting it as text would put "10" before "9"; it must
 * be parsed first to get numeric order.
 */
package com.dorvevik.app.entity;

/**
 * 品牌排名的一行：品牌和它的数量
 */
public class BrandOrderSummary {
	private String brandID;
	private String brandName;
	private String orderSum;

	public String getBrandID() {
		return brandID;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}
}
