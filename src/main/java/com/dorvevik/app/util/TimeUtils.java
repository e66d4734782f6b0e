/*
 * Formats the current time as a compact digit string and shortens message timestamps, all with the
 * CHINA locale.
 */
package com.dorvevik.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

	/** 当前时间，yyyyMMddHHmmss */
	public static String getTime() {
		// Fourteen digits at one-second resolution, so two calls within the same second return the
		// same text.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 消息时间的短格式：今天的显示 HH:mm，其他的显示 MM-dd HH:mm
	 * @param time yyyy-MM-dd HH:mm:ss，不是这个格式时原样返回
	 */
	public static String getShortTime(String time) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// parse reads from the start and ignores trailing text, so a seconds part is accepted
			// and dropped.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
			// Compares calendar days in the default time zone: a time of 09:30 today shows as
			// 09:30, while one from yesterday shows month-day plus time.
			boolean today = day.format(date).equals(day.format(new Date()));
			return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}
}
