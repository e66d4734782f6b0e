/*
 * Registers a new guide. The guide picks a brand and a shop from two spinners filled by Volley
 * JSON requests, enters a work id, name, phone, password and SMS code, and may choose a head
 * image. onCreate calls SpinnerInit, which binds each spinner to a name list whose first entry is
 * a placeholder prompt; its call to loadShops also creates the requestQueue that sendCode later
 * uses. A chosen head image goes through album or camera, then crop, then onActivityResult, which
 * saves it to my_icon/my_icon.jpg, and submit attaches that file only if it exists. The form
 * values checked at submit are not assigned in this class.
 */
package com.dorvevik.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.BrandInfo;
import com.dorvevik.app.entity.ShopInfo;
import com.dorvevik.app.util.AppConfig;
import com.dorvevik.app.util.TimeUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.util.ValidateUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity {

	/**
	 * 设置头像*/
	@ViewInject(R.id.iv_sign_headimg)
	private ImageView headImgView;
	/**
	 * 品牌名称下拉框*/
	@ViewInject(R.id.spner_brand)
	private Spinner brandSpinner;
	/**
	 * 注册按钮*/
	@ViewInject(R.id.bt_submit)
	private Button submitButton;
	/**
	 * 验证码按钮*/
	@ViewInject(R.id.bt_getcode)
	Button codeButton;
	/**
	 * 门店名称*/
	@ViewInject(R.id.spner_mendian)
	private Spinner shopSpinner;
	/**
	 * 工号*/
	@ViewInject(R.id.et_job_number)
	EditText jobNumberEdit;
	/**
	 * 姓名*/
	@ViewInject(R.id.et_name)
	EditText nameEdit;
	/**
	 * 手机号*/
	@ViewInject(R.id.et_phonenumber)
	EditText phoneEdit;
	/**
	 * 验证码*/
	@ViewInject(R.id.et_checkcode)
	EditText checkCodeEdit;
	/**
	 * 密码*/
	@ViewInject(R.id.et_password)
	EditText passwordEdit;
	/**
	 * 返回按钮*/
	@ViewInject(R.id.back_main)
	private LinearLayout backLayout;
	
	//存储品牌集合 
	List<BrandInfo> brandList = new ArrayList<BrandInfo>();
	/**
	 * Backed by brandNames, so changes to that list appear only after notifyDataSetChanged.
	 */
	ArrayAdapter<String> brandAdapter;
	//存储集合中的名字
	List<String> brandNames = new ArrayList<String>();
	RequestQueue requestQueue;
	
	//存储门店集合 
	List<ShopInfo> shopList = new ArrayList<ShopInfo>();
	ArrayAdapter<String> shopAdapter;
	//存储集合中的名字
	List<String> shopNames = new ArrayList<String>();
	
	/**
	 * Ids of the selected brand and shop; either one being empty blocks submit.
	 */
	String brandId;
	String shopId;
	
	//接口地址
	private String brandListUrl = "http://app.brandguide.example/Plugin/BrandList/"+UserSession.getcode();
	/**
	 * Ends with the BrandId query key, so a brand id can be appended to build the url for that
	 * brand's shops.
	 */
	String shopListUrlPrefix = ("http://app.brandguide.example/Plugin/ShopList/"+UserSession.getcode()+"?BrandId=");
	private String placeholder;
	String TAG="SignInActivity";
	private BrandInfo selectedBrand;
	String workId;
	String guideName;
	/**
	 * sentCode is the value the submit check compares the typed code against; tel is the phone
	 * number used both for the code request and for registration.
	 */
	String tel,sentCode;//验证码填写的内容
	/**
	 * Trimmed text of the check-code field, read at submit.
	 */
	private String inputCode;
	String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// SpinnerInit works on the injected spinners, so it comes after super.onCreate.
		SpinnerInit();//绑定下拉框
		//删除缓存的头像图片
		File file = new File(AppConfig.IMAGE_DIR+"/my_icon/my_icon.jpg");
		// Removing an icon left over from an earlier session means submit only attaches an image
		// chosen on this screen.
		if (file.exists()) {
			file.delete();
		}
		// Ensures the my_icon folder exists so SaveBitmap can create the file.
		CreateFile();
	}
	
	@Override
	protected int getLayoutId() {		
		return R.layout.sign_in;
	}

	@Override
	protected void initData() {
		// The code button starts disabled and grey.
		codeButton.setClickable(false);
		codeButton.setTextColor(Color.GRAY);
		//手机号
		phoneEdit.addTextChangedListener(new SignInMobileWatcher(this));
		//密码
		passwordEdit.addTextChangedListener(new SignInPasswordWatcher(this));
		//姓名
		nameEdit.addTextChangedListener(new SignInNameWatcher(this));
		//工号
		jobNumberEdit.addTextChangedListener(new SignInWorkIdWatcher(this));
		
	}
	
  //加载品牌价名称
  final void loadBrands(){
	  // Both lists are reset to just the placeholder before the request, so old brands never mix
	  // with the reply; each call creates a new request queue.
	  brandList.clear();
      brandNames.clear();
      brandNames.add(getString(R.string.please_choosebrank));
      brandAdapter.notifyDataSetChanged();
      requestQueue = Volley.newRequestQueue(this);
	  JsonArrayRequest brandJsonReq = new JsonArrayRequest(brandListUrl, new SignInBrandResponseListener(this), new SignInNetErrorListener(this));     
      requestQueue.add(brandJsonReq);
  }

  
//加载门店
  final void loadShops(String url) {
	  // The shop lists are reset to the placeholder in the same way, and a new requestQueue is
	  // created before the request is added.
	  shopList.clear();
      shopNames.clear();
      shopNames.add(getString(R.string.please_chooseshop));
      shopAdapter.notifyDataSetChanged();
      requestQueue = Volley.newRequestQueue(this);
      JsonArrayRequest shopJsonReq = new JsonArrayRequest(url, new SignInShopsListener(this), new SignInEmptyErrorListener(this));
      requestQueue.add(shopJsonReq);
  }
  
  
  /** 绑定适配器和值 */
	public void SpinnerInit() {
		//加载品牌
		brandNames.add(getString(R.string.please_choosebrank));
		// Index 0 of brandNames is the placeholder added just above.
		brandAdapter = new ArrayAdapter<String>(SignInActivity.this,
				android.R.layout.simple_spinner_item, brandNames);
		brandAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		brandSpinner.setAdapter(brandAdapter); //绑定适配器和值		
		brandSpinner.setOnItemSelectedListener(new SignInBrandSelectedListener(this));
		//加载门店
		shopAdapter = new ArrayAdapter<String>(SignInActivity.this,android.R.layout.simple_spinner_item, shopNames);
		shopAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shopSpinner.setPrompt(getString(R.string.please_chooseshop));
		shopSpinner.setAdapter(shopAdapter);
		// Called with an empty url, which also creates requestQueue before any code request can be
		// sent.
		loadShops("");
        shopSpinner.setOnItemSelectedListener(new SignInShopSelectedListener(this));
	}




	@OnClick({ R.id.back_main, R.id.bt_submit, R.id.iv_sign_headimg,
		   R.id.bt_getcode})
  public void onClick(View v) {

	  switch (v.getId()) {	  
		
	//注册按钮
	case R.id.bt_submit:

		// The checks run in order: an empty required value or a phone failing
		// ValidateUtils.isMobileNumer, then a code mismatch, then password length, and only the
		// first failing check shows a toast. For example, with all fields filled and matching
		// codes, the password "12345" has length 5 and gives the six-character message.
		inputCode=checkCodeEdit.getText().toString().trim();
		if(TextUtils.isEmpty(brandId) || TextUtils.isEmpty(shopId) ||TextUtils.isEmpty(workId) || TextUtils.isEmpty(guideName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(inputCode)|| !ValidateUtils.isMobileNumer(tel))
		  //门店品牌工号姓名密码验证码手机，不可以为空当
			Toast.makeText(SignInActivity.this, getString(R.string.please_check_enterinfo_right), Toast.LENGTH_SHORT).show();
		else if(!inputCode.equals(sentCode))//验证码是否正确
			Toast.makeText(SignInActivity.this, getString(R.string.check_number_error), Toast.LENGTH_SHORT).show();
		else if(password.length()!=6) 
			Toast.makeText(SignInActivity.this, getString(R.string.enter_six_number), Toast.LENGTH_SHORT).show();
		else
		{			
			
			RequestParams params = new RequestParams();
			File file=new File(AppConfig.IMAGE_DIR+"/my_icon/my_icon.jpg");
			// The head image is optional: when no saved file exists, the request has no HeadImg
			// part.
			if(file.exists())
		    params.addBodyParameter("HeadImg",new File(AppConfig.IMAGE_DIR+"/my_icon/my_icon.jpg"));//头像					
			params.addBodyParameter("BrandId",brandId);//品牌ID			
			params.addBodyParameter("ShopId",shopId );// 门店ID			
			params.addBodyParameter("WorkId",workId );//工号
			
			params.addBodyParameter("GuideName",guideName);//姓名
			params.addBodyParameter("Tel",tel);//手机号        
			params.addBodyParameter("Pwd", password);//密码
			// pb is local, so SignInSubmitCallback holds the only reference that can dismiss it.
			ProgressDialog pb = ProgressDialog.show(SignInActivity.this,getString(R.string.submiting),getString(R.string.please_wait));
			HttpUtils http = new HttpUtils();			
			http.send(HttpRequest.HttpMethod.POST, "http://pt.brandguide.example/service/RegB.aspx",params,new SignInSubmitCallback(this,pb));							 		
		}

		break;

        //获取验证码
		case R.id.bt_getcode:
			// 组装验证码url
			String Codeurl = ("http://app.brandguide.example/Plugin/SendCodeB/"+TimeUtils.getTime()+"?flag=1");
			Codeurl = (Codeurl + "&Tel=" + tel);
			Log.i(TAG, Codeurl);
			sendCode(Codeurl, codeButton, phoneEdit);
			break;
        //返回
		case R.id.back_main:
			finish();
			break;
         //选择头像
		case R.id.iv_sign_headimg:
			showHeadImgDialog();
			break;
	}
}
  //发送验证码
	private void sendCode(String codeUrl, Button codeButton,EditText phoneEdit) {
		// Reuses the requestQueue created by loadShops instead of making a new one; the listener
		// also receives the code button and the phone field.
		JsonArrayRequest jsonReq = new JsonArrayRequest(codeUrl, new SignInCodeResponseListener(this,codeButton,phoneEdit),new SignInErrorListener(this));
		requestQueue.add(jsonReq);
	
}

//设置头像对话框,选择来源
	private void showHeadImgDialog() {		
		
		new AlertDialog.Builder(this).setMessage(getString(R.string.setPeasonIcon)).setNegativeButton(getString(R.string.picturefrom),new SignInAlbumListener(this)).setPositiveButton(getString(R.string.photofrom), new SignInCameraListener(this)).show();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Cancelled results return without calling super; every other path breaks out of the
		// switch and reaches super.onActivityResult.
		switch (requestCode) { 
	        case 1: //使用来自相册的图片  
	            /* 获取图片路径 */
	        	 if(resultCode!=RESULT_CANCELED)
	        	{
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
	        		Uri uri=Uri.fromFile(new File(AppConfig.IMAGE_DIR+"/my_photo.jpg"));
	    			startPhotoZoom(uri);        		        		
	    			break;
	        	}
	            return;
	        case 3: //取得裁剪后的图片
	        	if(resultCode!=RESULT_CANCELED)
	        	{
	        		if(data!=null)
	        		{
	        			// The cropped bitmap is only saved and shown here; it is sent later as
	        			// part of the registration form.
	        			Bundle extras = data.getExtras();
	        	        if (extras != null) {
	        	    		Bitmap bitmap = extras.getParcelable("data");
	        	    		try {
	        	    			// An IOException is only logged, and the bitmap is still shown.
	        	    			SaveBitmap(bitmap);
	        	    		} catch (IOException e) {
	        	    			
	        	    			e.printStackTrace();
	        	    		}
	        	    		BitmapDrawable bd = new BitmapDrawable(bitmap);

	        	            headImgView.setImageDrawable(bd);
	        	        }
	        		}
	        		break;
	        	}
	        	return;
	        
	
	        default : break; 
        } 
		super.onActivityResult(requestCode, resultCode, data); 
	}     

	//创建文件夹和文件 
	public void CreateFile()
	{
		// 先创建文件夹 
        File dir = new File(AppConfig.IMAGE_DIR+"/my_icon");  
        if(!dir.exists()){  
            dir.mkdirs();  
        }		
	}
    //保存图片到文件
    public void SaveBitmap(Bitmap bitmap) throws IOException
    {
    	File f = new File(AppConfig.IMAGE_DIR+"/my_icon/my_icon.jpg");
        // An existing file is kept, and the stream below overwrites it, so each save replaces the
        // last image.
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
                fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        }
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
		// Requests a square 1:1 crop scaled to 260 by 260 pixels and returned inline; the result
		// comes back as request code 3.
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
		// Deleting the file on destroy keeps a chosen image from being attached by a later
		// registration.
		File file = new File(AppConfig.IMAGE_DIR+"/my_icon/my_icon.jpg");//图片改变后，删除
		if (file.exists()) {
			file.delete();
		}		
		
	}
}
