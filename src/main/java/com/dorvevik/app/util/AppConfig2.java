package com.dorvevik.app.util;

/**
 * 当前登录用户的会话数据，由首页从登录时保存的SharedPreferences填充
 */
public class AppConfig2 {
	public static boolean isDebug = false;
	public static String guideId = "";
	public static String brandId = "";
	/** 用户类型（1是导购，2是管理员） */
	public static String roleType = "";
}
