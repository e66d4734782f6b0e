/*
 * Holds the logged-in user's values in public static fields shared by all screens. They last as
 * long as the process and keep their defaults until something assigns them.
 */
package com.dorvevik.app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 当前登录用户的会话数据，由首页从登录时保存的SharedPreferences填充
 */
public class SessionData {
	public static boolean isDebug = false;
	/**
	 * Empty until assigned, so an empty value means the session has not been filled yet.
	 */
	public static String guideId = "";
	public static String brandId = "";
	/** 用户类型（1是导购，2是管理员） */
	public static String roleType = "";
	/** 方案筛选条件（Id、Name，价格另有 Qujian），由 ProjectAll 填充，第0项为“全部” */
	public static List<Map<String, String>> styleList = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> spaceList = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> pxList = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> priceList = new ArrayList<Map<String, String>>();
	/** 搜索户型时选中的户型id，"0"为不按户型筛选 */
	public static String layoutId = "0";
	/**
	 * Starts as "0"; nothing in this class changes it.
	 */
	public static String searchHouseFlag = "0";
}
