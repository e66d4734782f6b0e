/*
 * Holds one project as eleven String fields read and written by plain getters and setters with no
 * logic or defaults. Accessor names differ from fields in three places: getGt/setGt reach gtText,
 * getMoeny_Shop/setMoeny_Shop reach moneyShop, and getMoeny_MJ/setMoeny_MJ reach moneyMJ. It
 * implements Serializable.
 */
package com.dorvevik.app.entity;

import java.io.Serializable;

public class ProjectBean implements Serializable {
	
	private String projectId;
	private String projectName;
	private String img;
	private String panoramaUrl;
	/**
	 * money, moneyShop and moneyMJ are three separate texts, and none is derived from another
	 * here.
	 */
	private String money;
	private String moneyShop;
	private String moneyMJ;
	private String gtText;
	/**
	 * layoutImg and layoutId are set independently, so nothing checks that the image belongs to
	 * that layout.
	 */
	private String layoutImg;
	private String layoutId;
	private String pageSum;
	public String getLayoutId() {
		return layoutId;
	}
	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}
	public String getGt() {
		return gtText;
	}
	public void setGt(String gt) {
		this.gtText = gt;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getPanoramaUrl() {
		return panoramaUrl;
	}
	public void setPanoramaUrl(String panoramaUrl) {
		this.panoramaUrl = panoramaUrl;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMoeny_Shop() {
		return moneyShop;
	}
	public void setMoeny_Shop(String moneyShop) {
		this.moneyShop = moneyShop;
	}
	public String getMoeny_MJ() {
		return moneyMJ;
	}
	public void setMoeny_MJ(String moneyMJ) {
		this.moneyMJ = moneyMJ;
	}
	
	public String getLayoutImg() {
		return layoutImg;
	}
	public void setLayoutImg(String layoutImg) {
		this.layoutImg = layoutImg;
	}
	public String getPageSum() {
		return pageSum;
	}
	public void setPageSum(String pageSum) {
		this.pageSum = pageSum;
	}
	
	

}
