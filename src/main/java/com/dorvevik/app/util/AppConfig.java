package com.dorvevik.app.util;

import android.os.Environment;

/**
 * 文件目录与推送通道
 */
public class AppConfig {
	/** 应用的存储目录 */
	public static final String storageDir = Environment.getExternalStorageDirectory().getPath() + "/dorvevik";
	/** 图片目录 */
	public static final String IMAGE_DIR = storageDir + "/image";
	/** 推送通道id，登录时发送 */
	public static String channelId;
}
