/*
 * Plain holder pairing a brand's id with its display name.
 */
package com.dorvevik.app.entity;

/**
 * 品牌
 */
public class BrandInfo {
	private String brandId;
	private String brandName;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
