/*
 * Holds one order as String fields plus the list of FangAnBean items it contains. Every member is
 * a plain getter and setter pair with no checks, parsing or derived values. Amounts, times and ids
 * stay as text, so any sum or comparison happens in the caller. Some accessors are named apart
 * from their fields: getMoney_Order, getMoney_Sum, getUID and getOt/setOt reach moneyOrder,
 * moneySum, uid and fangAnList. It implements Serializable, so the nested FangAnBean list is
 * serialized with it.
 */
package com.dorvevik.app.entity;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

	private String orderId;
	private String bh;
	private String lxTime;
	private String stateName;
	private String userName;
	private String tel;
	private String addr;
	private String shrName;
	private String shrTel;
	/**
	 * Nothing here ties moneyOrder to moneySum or quanMoney, and each is stored exactly as set.
	 */
	private String moneyOrder;//订单金额
	private String moneySum;//项目金额
	private String yhTitle;
	private String yhId;
	private String orderTime;
	private String guideName;//推荐人姓名
	private String quanMoney;//优惠多少元
	private String brandName;
	private String uid;
	/**
	 * stateId and stateName are set separately, so keeping them consistent is up to whoever fills
	 * the bean.
	 */
	private String stateId;
	private String qrCode;//获取二维码url地址
	/**
	 * pageSum is stored per order, so each bean in a list can carry its own value.
	 */
	private String pageSum;
	private List<FangAnBean> fangAnList;

	public String getQuanMoney() {
		return quanMoney;
	}

	public void setQuanMoney(String quanMoney) {
		this.quanMoney = quanMoney;
	}

	public String getLxTime() {
		return lxTime;
	}

	public void setLxTime(String lxTime) {
		this.lxTime = lxTime;
	}

	public String getShrName() {
		return shrName;
	}

	public void setShrName(String shrName) {
		this.shrName = shrName;
	}

	public String getShrTel() {
		return shrTel;
	}

	public void setShrTel(String shrTel) {
		this.shrTel = shrTel;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getMoney_Sum() {
		return moneySum;
	}

	public void setMoney_Sum(String moneySum) {
		this.moneySum = moneySum;
	}

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBh() {
		return bh;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getMoney_Order() {
		return moneyOrder;
	}

	public void setMoney_Order(String moneyOrder) {
		this.moneyOrder = moneyOrder;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getYhId() {
		return yhId;
	}

	public void setYhId(String yhId) {
		this.yhId = yhId;
	}

	public String getYhTitle() {
		return yhTitle;
	}

	public void setYhTitle(String yhTitle) {
		this.yhTitle = yhTitle;
	}

	public List<FangAnBean> getOt() {
		return fangAnList;
	}

	/**
	 * Stores the given list itself, not a copy. It may be null, and later changes to the list show
	 * through getOt.
	 */
	public void setOt(List<FangAnBean> fangAnList) {
		this.fangAnList = fangAnList;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getGuideName() {
		return guideName;
	}

	public void setGuideName(String guideName) {
		this.guideName = guideName;
	}

	public String getPageSum() {
		return pageSum;
	}

	public void setPageSum(String pageSum) {
		this.pageSum = pageSum;
	}

}
