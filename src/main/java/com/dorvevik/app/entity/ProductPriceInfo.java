/*
 * Holds one product search result as strings: id, name, Bh, Money, Money_MJ and Img. Prices stay
 * as text, so any arithmetic needs parsing by the caller.
 */
package com.dorvevik.app.entity;

/**
 * 添加单品时搜索到的单品及价格
 */
public class ProductPriceInfo {
	/**
	 * Fields start with a capital, and the accessors keep the same spelling, such as getMoney_MJ
	 * and getBh.
	 */
	private String ProductId;
	private String ProductName;
	private String Bh;
	private String Money;
	private String Money_MJ;
	private String Img;

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String ProductId) {
		this.ProductId = ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}

	public String getBh() {
		return Bh;
	}

	public void setBh(String Bh) {
		this.Bh = Bh;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String Money) {
		this.Money = Money;
	}

	public String getMoney_MJ() {
		return Money_MJ;
	}

	public void setMoney_MJ(String Money_MJ) {
		this.Money_MJ = Money_MJ;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String Img) {
		this.Img = Img;
	}
}
