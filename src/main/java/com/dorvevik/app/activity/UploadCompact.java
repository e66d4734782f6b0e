package com.dorvevik.app.activity;

/**
 * 上传合同（UploadCompactPositiveListener和UploadCompactNegativeListener的宿主，没有界面）
 */
class UploadCompact {
}
