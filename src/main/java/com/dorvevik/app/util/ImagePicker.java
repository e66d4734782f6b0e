/*
 * Starts the camera or the gallery to get a picture; the result arrives in the activity's
 * onActivityResult under REQUEST_CAMERA or REQUEST_ALBUM. The camera path first reserves a file
 * under AppConfig.IMAGE_DIR and keeps its Uri in the static imageUri, so the result handler can
 * read that file or delete it.
 */
package com.dorvevik.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择图片：拍照或从相册选择
 */
public class ImagePicker {
	/** 相册的请求码 */
	public static final int REQUEST_ALBUM = 501;
	/** 拍照的请求码 */
	public static final int REQUEST_CAMERA = 502;
	/** 拍照保存的图片 */
	public static Uri imageUri;

	/** 选择来源的对话框：0 拍照，1 相册 */
	public static void showImagePickDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("添加图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new PickImageDialogListener(activity))
				.show();
	}

	public static void pickImageFromCamera(Activity activity) {
		File dir = new File(AppConfig.IMAGE_DIR);
		// Creates the image directory on first use; an existing directory is left as is.
		dir.mkdirs();
		// A millisecond timestamp in the name gives each photo its own file: photo_, then the
		// current millis, then .jpg.
		imageUri = Uri.fromFile(new File(dir, "photo_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full picture into that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static void pickImageFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** 取消拍照时删除预留的图片 */
	public static void deleteImageUri(Context context, Uri uri) {
		// Acts only on a Uri that has a path; for a file Uri such as imageUri, that path is the
		// file to remove.
		if (uri != null && uri.getPath() != null) {
			new File(uri.getPath()).delete();
		}
	}
}
