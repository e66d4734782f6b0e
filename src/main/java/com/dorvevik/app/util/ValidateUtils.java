/*
 * Checks phone numbers and six-digit codes by full regex match, treating null as invalid.
 */
package com.dorvevik.app.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {
	/**
	 * Eleven digits, a leading 1, then 3 to 9: 13800000009 matches, 12800000009 does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern SIX_NUMBER = Pattern.compile("^\\d{6}$");

	/** 是否为大陆手机号 */
	public static boolean isMobileNumer(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}

	/** 是否为6位数字 */
	public static boolean is6Number(String text) {
		return text != null && SIX_NUMBER.matcher(text).matches();
	}
}
