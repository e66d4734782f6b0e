/*
 * Holds one entry of the item list that OrderBean keeps, as eleven String fields read and written
 * through plain getters and setters with no checks, conversion or defaults. Several accessors do
 * not share their field's name: getPID/setPID use pid, getPID_Del/setPID_Del use pidDel, and
 * getMoeny_MJ/setMoeny_MJ use moneyMJ. It implements Serializable, so all fields travel with the
 * object when it is serialized.
 */
package com.dorvevik.app.entity;

import java.io.Serializable;

public class FangAnBean implements Serializable {

	private String pName;
	private String img;
	private String pid;
	private String lsProjectId;
	private String layoutId;
	private String money;
	private String moneyMJ;
	/**
	 * count is text too, so callers must parse it before any arithmetic.
	 */
	private String count;
	private String flag;
	private String pidDel;
	private String pageSum;

	public String getPID_Del() {
		return pidDel;
	}

	/**
	 * Despite its parameter name, this writes pidDel and leaves pid untouched.
	 */
	public void setPID_Del(String pid) {
		this.pidDel = pid;
	}

	public String getLsProjectId() {
		return lsProjectId;
	}

	public void setLsProjectId(String lsProjectId) {
		this.lsProjectId = lsProjectId;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMoeny_MJ() {
		return moneyMJ;
	}

	public void setMoeny_MJ(String moneyMJ) {
		this.moneyMJ = moneyMJ;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPID() {
		return pid;
	}

	public void setPID(String pid) {
		this.pid = pid;
	}

	public String getPName() {
		return pName;
	}

	public void setPName(String pName) {
		this.pName = pName;
	}

	public String getPageSum() {
		return pageSum;
	}

	public void setPageSum(String pageSum) {
		this.pageSum = pageSum;
	}

}
