/*
 * Holds a series' XlId and XlName as strings, read and written through getXlId and getXlName with
 * the same capitalised spelling.
 */
package com.dorvevik.app.entity;

/**
 * 单品系列
 */
public class SeriesInfo {
	private String XlId;
	private String XlName;

	public String getXlId() {
		return XlId;
	}

	public void setXlId(String XlId) {
		this.XlId = XlId;
	}

	public String getXlName() {
		return XlName;
	}

	public void setXlName(String XlName) {
		this.XlName = XlName;
	}
}
