package com.dorvevik.app.entity;

/**
 * 门店
 */
public class ShopInfo {
	private String shopId;
	private String shopName;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
