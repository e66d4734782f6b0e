/*
 * Holds one activity record as plain String fields, each with a getter and setter and no logic, so
 * every field stays null until its setter runs. Three pairs are named apart from their fields:
 * getMoney_MJ/setMoney_MJ reach moneyMJ, getMoney_Pay/setMoney_Pay reach moneyPay, and getXz/setXz
 * reach xzType.
 */
package com.dorvevik.app.entity;

public class ActivityBean {
	
	private String activityId;
	private String activityName;
	private String brandId;
	private String img;
	/**
	 * Amounts are kept as text, and nothing here parses or checks them.
	 */
	private String moneyMJ;
	private String moneyPay;
	private String xzType;
	private String pageSum;
	public String getMoney_MJ() {
		return moneyMJ;
	}
	public void setMoney_MJ(String moneyMJ) {
		this.moneyMJ = moneyMJ;
	}
	public String getMoney_Pay() {
		return moneyPay;
	}
	public void setMoney_Pay(String moneyPay) {
		this.moneyPay = moneyPay;
	}
	public String getXz() {
		return xzType;
	}
	public void setXz(String xzType) {
		this.xzType = xzType;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getPageSum() {
		return pageSum;
	}
	public void setPageSum(String pageSum) {
		this.pageSum = pageSum;
	}
	
	

}
