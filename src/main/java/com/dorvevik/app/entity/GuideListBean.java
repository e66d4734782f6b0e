/*
 * Groups one shop's details with the guides, held as LoginUser objects, that belong to it, and
 * carries the order share, unit price and amount as text. Every member is a plain field with a
 * getter and setter and no logic.
 */
package com.dorvevik.app.entity;

import java.io.Serializable;
import java.util.List;

public class GuideListBean implements Serializable{
	private String shopId;//导购的店铺ID
	private String shopName;//导购的店铺名称
	private String addr;//导购的所属店铺的地址
	private String companyRanking;//导购下单关联所属比例
	private String unitPrice;//导购下单方案单价
	private String money;//导购下单关联金额到导购
	private List<LoginUser> users;//存放导购的list
	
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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCompanyRanking() {
		return companyRanking;
	}

	public void setCompanyRanking(String companyRanking) {
		this.companyRanking = companyRanking;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<LoginUser> getG() {
		return users;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getG, and the list may be null.
	 */
	public void setG(List<LoginUser> users) {
		this.users = users;
	}

}
