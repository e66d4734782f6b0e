/*
 * Reads an input stream fully into a String, and splits a comma-separated string into a list of
 * pieces.
 */
package com.dorvevik.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StreamUtils {
	
	/**
	 * 将输入流转化为字符串
	 * @param is 输入流
	 * @return 字符串
	 * @throws IOException
	 */
	public static String readFromStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int hasRead = -1;
		while ((hasRead = is.read(buffer)) !=-1) {
			baos.write(buffer, 0, hasRead);
		}
		// The caller's stream is closed here on success, so it cannot be reused afterwards.
		is.close();
		// Decodes with the platform default charset, since toString is called without one.
		String html=baos.toString(); 
		baos.close();
		return html;
	}
	/**
	 * 得到tag标签
	 * 
	 * @param s
	 * @return
	 */
	public static List<String> getTagsList(String s) {
		List<String> mTags = null;
		// Null or empty input returns null rather than an empty list.
		if (s == null || s.equals("")) {
			return null;
		} else {
			mTags = new ArrayList<String>();
			int index = s.indexOf(',');
			while (index != -1) {
				mTags.add(s.substring(0, index));
				s = s.substring(index + 1);
				index = s.indexOf(',');
			}
			// The text after the last comma is always added, so "a,,b" gives [a, , b] and "a,"
			// ends with an empty string.
			mTags.add(s);
		}
		return mTags;
	}
}
