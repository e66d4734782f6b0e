/*
 * Holds the details of one project as sixteen String fields, each with a plain getter and setter
 * and no checks, conversion or defaults. It carries two separate id and title pairs,
 * projectYhId/projectYhTitle and yhId/yhTitle, which are stored independently. Money accessors are
 * named apart from their fields: getMoney_Pay reaches moneyPay, getMoeny_MJ reaches moneyMJ and
 * getMoney_Shop reaches moneyShop.
 */
package com.dorvevik.app.entity;

import java.io.Serializable;

public class ProjectDetailsBean implements Serializable {

    /**
     * lsId and lsName are stored apart, so nothing here keeps the name matching the id.
     */
    private String lsId;
    private String projectYhId;
    private String projectYhTitle;
    private String yhTitle;
    private String spaceId;
    /**
     * moneyPay is kept beside money, moneyShop and moneyMJ, and no field is computed from the
     * others.
     */
    private String moneyPay;
    private String layoutId;
    private String projectId;
    private String yhId;
    private String projectName;
    private String img;
    private String lsName;
    private String ptName;
    private String moneyMJ;
    private String money;
    private String moneyShop;

    public String getYhTitle() {
        return yhTitle;
    }

    public void setYhTitle(String yhTitle) {
        this.yhTitle = yhTitle;
    }

    public String getMoney_Pay() {
        return moneyPay;
    }

    public void setMoney_Pay(String moneyPay) {
        this.moneyPay = moneyPay;
    }

    public String getProjectYhId() {
        return projectYhId;
    }

    public void setProjectYhId(String projectYhId) {
        this.projectYhId = projectYhId;
    }

    public String getProjectYhTitle() {
        return projectYhTitle;
    }

    public void setProjectYhTitle(String projectYhTitle) {
        this.projectYhTitle = projectYhTitle;
    }

    public String getLsId() {
        return lsId;
    }

    public void setLsId(String lsId) {
        this.lsId = lsId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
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

    public String getLsName() {
        return lsName;
    }

    public void setLsName(String lsName) {
        this.lsName = lsName;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    /**
     * Uses the Moeny spelling, matching ProjectBean and FangAnBean but not ActivityBean's
     * getMoney_MJ.
     */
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

    /**
     * Spelled Money here, while ProjectBean names its accessor getMoeny_Shop, so code moving
     * values between the two beans must use each class's own name.
     */
    public String getMoney_Shop() {
        return moneyShop;
    }

    public void setMoney_Shop(String moneyShop) {
        this.moneyShop = moneyShop;
    }

    public String getYhId() {
        return yhId;
    }

    public void setYhId(String yhId) {
        this.yhId = yhId;
    }

}
