/*
 * Shows the signed-in guide's stored profile (head image, brand logo, name, work id, phone) and
 * lets the guide change the head image, open the password or about screens, exit, or go back. A
 * new head image flows from the album or camera dialog into onActivityResult, then into
 * startPhotoZoom's crop request, whose result ShowView saves to my_icon/my_icon.jpg under imageDir
 * and then posts as a multipart upload. CreateFile must run before SaveBitmap so the my_icon
 * folder exists, and onDestroy deletes the saved file when the screen goes away. Touches are
 * passed to a GestureDetector built in initData.
 */
package com.dorvevik.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.util.AppConfig;
import com.dorvevik.app.util.DialogUtils;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置页,退出登陆
 */
public class Setting extends BaseActivity {

	/**头像*/
	@ViewInject(R.id.iv_setting_headImg)
	private RoundImageView headImgView;
	/**品牌*/
	@ViewInject(R.id.stimg_logo_bg)
	private SmartImageView brandLogoView;
	/**姓名*/
	@ViewInject(R.id.tv_user_GuideName)
	private TextView guideNameText;
	/**工号*/
	@ViewInject(R.id.tv_setting_jobid)
	private TextView jobIdText;
	/**手机号*/
	@ViewInject(R.id.tv_setting_phonenumber)
	private TextView phoneText;
	private GestureDetector gestureDetector;
	String TAG="Setting";
	/**
	 * Base folder for image files: the camera photo is read from my_photo.jpg here and the cropped
	 * head image is written to my_icon/my_icon.jpg.
	 */
	String imageDir=AppConfig.IMAGE_DIR;
	@Override
	protected int getLayoutId() { 
		return R.layout.setting_activity;//加载设置
	}
	
	@Override
	protected void initData() {
		// Creates the my_icon folder first so that later SaveBitmap calls can create the image
		// file inside it.
		CreateFile();
		// Each profile value comes from preferences and falls back to an empty string when the key
		// is missing.
		headImgView.setImageUrl(PrefUtils.getString(this,"HeadImg",""));
		brandLogoView.setImageUrl(PrefUtils.getString(this,"BrandImg",""));
		guideNameText.setText(PrefUtils.getString(this,"GuideName", ""));
		jobIdText.setText(PrefUtils.getString(this,"WorkId", ""));
		phoneText.setText(PrefUtils.getString(this,"Tel", ""));
		// The detector must exist before onTouchEvent runs, because onTouchEvent forwards every
		// event to it.
		gestureDetector=new GestureDetector(this, new SettingFlingListener(this));
	};
	
	 /**
	  *  控件点击事件
	  *  
	  *  1. iv_setting_headImg 设置头像
	  *  2. lly_setting_alterpassword 修改密码
	  *  3. bt_setting_exit 退出登陆
	  *  4. lly_setting_aboutus 关于我们
	  *  5. ll_setting_goback 返回
	  *  
	  * */
	@OnClick({R.id.lly_setting_aboutus,
			R.id.lly_setting_alterpassword,
			R.id.iv_setting_headImg,
			R.id.ll_setting_goback,
			R.id.bt_setting_exit})
	private void handleClick(View view){
		switch(view.getId()){
			case R.id.lly_setting_alterpassword:
				startActivity(new Intent(this,AlertPassWord.class));
				break;
			case R.id.lly_setting_aboutus:
				startActivity(new Intent(this,AboutActivity.class));
				break;
			case R.id.iv_setting_headImg:
				showHeadImgDialog();
				break;
			case R.id.bt_setting_exit:
				DialogUtils.showExitSystem(this);
				break;
			case R.id.ll_setting_goback:
				finish();
				break;
		}
	}
	
	//设置头像对话框,选择来源
	private void showHeadImgDialog() {
		
		new AlertDialog.Builder(this).setMessage("设置头像").setNegativeButton("相册",new SettingAlbumListener(this)).setPositiveButton("拍照", new SettingCameraListener(this)).show();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Request code 3 is the crop started by startPhotoZoom; 1 and 2 come back from the album
		// and camera choices. A cancelled result returns early and skips super.onActivityResult,
		// while every other path breaks out of the switch and reaches it.
		switch (requestCode) { 
	        case 1: //使用来自相册的图片  
	            /* 获取图片路径 */
	        	 if(resultCode!=RESULT_CANCELED)
	        	{
	                // Without intent data there is no image Uri, so nothing is cropped, but the
	                // result still reaches super.
	                if (data!=null) {
	                	Uri uri = data.getData();
	                	startPhotoZoom(uri); 
	                }
	                break; 
	        	}
	            return; 
	        case 2: //使用相机拍摄的图片
	
	        	if(resultCode!=RESULT_CANCELED)//不取消
	        	{            
	        		// The camera result is not read from the intent; the photo is taken from the
	        		// fixed my_photo.jpg path in imageDir.
	        		Uri uri=Uri.fromFile(new File(imageDir+"/my_photo.jpg"));
	    			startPhotoZoom(uri);        		        		
	    			break;
	        	}
	            return;
	        case 3: //取得裁剪后的图片
	        	if(resultCode!=RESULT_CANCELED)
	        	{
	        		if(data!=null)
	        			ShowView(data,headImgView,this);
	        		break;
	        	}
	        	return;
	        
	
	        default : break; 
        } 
		super.onActivityResult(requestCode, resultCode, data); 
	}     

    //显示图片  
    public void ShowView(Intent data,ImageView headView,Context context)
    {
    	 // The crop returns its bitmap inline under the "data" extra because startPhotoZoom sets
    	 // return-data; when there are no extras, nothing is saved or uploaded.
    	 Bundle extras = data.getExtras();
         if (extras != null) {
        	 
    		 Bitmap bitmap = extras.getParcelable("data");
    		 try {//保存图片
    			// Saving must come before the request is built, because the upload sends the file
    			// at my_icon/my_icon.jpg, not the bitmap in memory. An IOException is only logged,
    			// and the upload still goes ahead.
    			SaveBitmap(bitmap);
    		} catch (IOException e) {			
    			e.printStackTrace();
    		}
    		BitmapDrawable bd = new BitmapDrawable(bitmap);			
 
    		DialogUtils.showProgressDialog(Setting.this);
 	        //图片上传 头像改变 
    		String url="http://pt.brandguide.example/service/ChangeGuideHeadImg.aspx";//头像改变接口
			Log.i(TAG, "上传头像地址： "+url);
    		RequestParams params = new RequestParams();
 	        params.addBodyParameter("HeadImg",new File(imageDir+"/my_icon/my_icon.jpg"));
			params.addBodyParameter("GuideId", SessionData.guideId);
			// The form carries the image file, the guide id from SessionData and the auth code
			// from UserSession.getcode().
			params.addBodyParameter("authcode", UserSession.getcode());//安全码
 			HttpUtils httpUtils = new HttpUtils();
 			// The new drawable is not shown here; it is handed, together with the target view, to
 			// SettingAvatarCallback.
 			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new SettingAvatarCallback(this,headView,bd));
					
	
         }
        		
    }
    
	//创建文件夹和文件 
	public void CreateFile()
	{
		// 先创建文件夹 
        File dir = new File(imageDir+"/my_icon");  
        if(!dir.exists()){  
            dir.mkdirs();  
        }
	}
    //保存图片到文件
    public void SaveBitmap(Bitmap bitmap) throws IOException
    {
    	// createNewFile leaves an existing file in place, and the stream then overwrites it, so
    	// each save replaces the previous image.
    	File f = new File(imageDir+"/my_icon/my_icon.jpg");
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
                fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
                fOut.flush();
        } catch (IOException e) {
                e.printStackTrace();
        }
        try {
                fOut.close();
        } catch (IOException e) {
                e.printStackTrace();
        }    	
    }
	//裁剪图片方法实现		
	public void startPhotoZoom(Uri uri) { 
		// Asks the system crop activity for a square 1:1 crop scaled to 260 by 260 pixels and
		// returned inline as a bitmap; the result arrives as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高 
		intent.putExtra("outputX", 260);  
		intent.putExtra("outputY", 260);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3); 
	}
	
	@Override
	protected synchronized void onDestroy() {		
		super.onDestroy();		
		// Removes the saved head image so it does not outlive this screen.
		File file = new File(AppConfig.IMAGE_DIR+"/my_icon/my_icon.jpg");//图片改变后，删除
		if (file.exists()) {
			file.delete();
		}	
		
	}
	 /**
	   * 重写此方法 
	   * 设置手势操作 
	   * **/	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// The detector sees the event first, but the return value always comes from super, so
    	// gesture handling never decides whether the touch is consumed.
    	gestureDetector.onTouchEvent(event);	
    	return super.onTouchEvent(event);    
    }	
}
