/*
 * Holds a layout's id, name and img as plain strings with unchecked setters; all three are null
 * until set.
 */
package com.dorvevik.app.entity;

/**
 * 小区户型
 */
public class LayoutInfo {
	private String layoutId;
	private String layoutName;
	/**
	 * Stored exactly as given; nothing here loads or checks it.
	 */
	private String img;

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
