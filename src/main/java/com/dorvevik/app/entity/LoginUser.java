/*
 * Holds one guide's profile as Strings: ids for the guide, work, state, level, city and brand,
 * display names, two image values, a phone number and a message count. Each of the fourteen fields
 * has a same-named getter and setter with no checks, so a field is null until set and no id is
 * converted to a number here. It implements Serializable, and GuideListBean keeps a list of these
 * objects.
 */
package com.dorvevik.app.entity;

import java.io.Serializable;

public class LoginUser implements Serializable {

    /**
     * Kept as a String beside the profile data, and nothing in this class interprets it.
     */
    private String result;
    private String guideId;
    private String workId;
    private String guideName;
    private String shopName;
    private String brandImg;
    private String headImg;
    private String stateId;
    private String levelId;
    private String cityId;
    /**
     * A count stored as text, so callers must parse it before comparing or adding.
     */
    private String msgSum;
    private String tel;
    private String brandId;
    /**
     * brandName sits alongside brandId, and nothing here keeps the two in step.
     */
    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getMsgSum() {
        return msgSum;
    }

    public void setMsgSum(String msgSum) {
        this.msgSum = msgSum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
