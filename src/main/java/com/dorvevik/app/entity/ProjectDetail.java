/*
 * Holds one product line of a space as strings: id, name, count, two money values, img and dnkt.
 * Count and money are text, so totals need parsing by callers.
 */
package com.dorvevik.app.entity;

/**
 * 空间里的商品：数量、原价、参考价、图片、店内可调（Dnkt，逗号分隔）
 */
public class ProjectDetail {
	private String productId;
	private String productName;
	private String count;
	private String money;
	/**
	 * Spelled moeny_MJ, so its accessors are getMoeny_MJ and setMoeny_MJ, unlike getMoney_MJ in
	 * ProductPriceInfo.
	 */
	private String moeny_MJ;
	private String img;
	/**
	 * The whole comma-separated list stays one string; splitting it is the reader's job.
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoeny_MJ() {
		return moeny_MJ;
	}

	public void setMoeny_MJ(String moeny_MJ) {
		this.moeny_MJ = moeny_MJ;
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
