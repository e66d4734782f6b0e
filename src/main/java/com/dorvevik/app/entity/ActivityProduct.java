/*
 * Plain holder for one product record, with every value kept as a string and getter and setter
 * pairs for a JSON binder to fill by property name.
 */
package com.dorvevik.app.entity;

/**
 * 活动商品：参考价、图片、店内可调（Dnkt，逗号分隔）
 */
public class ActivityProduct {
	private String productId;
	private String productName;
	private String money_MJ;
	private String img;
	/**
	 * Held as the whole joined string; splitting on commas is left to whoever reads it.
	 */
	private String dnkt;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMoney_MJ() {
		return money_MJ;
	}

	public void setMoney_MJ(String money_MJ) {
		this.money_MJ = money_MJ;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDnkt() {
		return dnkt;
	}

	public void setDnkt(String dnkt) {
		this.dnkt = dnkt;
	}
}
