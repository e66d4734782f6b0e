/*
 * Returns the current time as TimeUtils' 14-digit string, so the code changes every second.
 */
package com.dorvevik.app.util;

/**
 * 每个接口调用在路径中携带的安全码
 */
public class UserSession {

	public static String getcode() {
		return TimeUtils.getTime();
	}
}
