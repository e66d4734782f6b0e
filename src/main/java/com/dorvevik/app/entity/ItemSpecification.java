/*
 * Carries one filter option as id and name string pairs for style, space, px and price, plus a
 * beginEnd string. Every field is a free string with no validation and starts as null, so readers
 * must handle null for any option that was not filled.
 */
package com.dorvevik.app.entity;

/**
 * 筛选条件：风格、空间、排序、价格区间（BeginEnd 为价格区间）
 */
public class ItemSpecification {
	private String styleId;
	private String styleName;
	private String spaceId;
	private String spaceName;
	private String pxId;
	private String pxName;
	/**
	 * Unlike the other id fields this one is spelled priceID, so its accessors are getPriceID and
	 * setPriceID, with a capital D.
	 */
	private String priceID;
	private String priceName;
	/**
	 * Kept as one unparsed string; any split into a lower and an upper bound is left to whoever
	 * reads it.
	 */
	private String beginEnd;

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public String getPxId() {
		return pxId;
	}

	public void setPxId(String pxId) {
		this.pxId = pxId;
	}

	public String getPxName() {
		return pxName;
	}

	public void setPxName(String pxName) {
		this.pxName = pxName;
	}

	public String getPriceID() {
		return priceID;
	}

	public void setPriceID(String priceID) {
		this.priceID = priceID;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getBeginEnd() {
		return beginEnd;
	}

	public void setBeginEnd(String beginEnd) {
		this.beginEnd = beginEnd;
	}
}
