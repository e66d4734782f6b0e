package com.dorvevik.app.entity;

/**
 * 门店（ShopId、ShopName），即不带导购列表的GuideListBean
 */
public class ShopInfo extends GuideListBean {
}
