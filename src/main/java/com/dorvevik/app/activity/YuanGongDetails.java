/*
 * Shows one employee's profile, performance figures and shop, and offers freeze or unfreeze,
 * delete, work transfer and shop change. onCreate reads the profile fields from the launching
 * Intent. initData then sends three independent GET requests for performance, order status and the
 * shop list, and each callback receives this activity. actionMode starts at 2, so until it
 * changes, both action buttons only warn the user and re-send the order check. Results from child
 * screens come back through onActivityResult, which passes its own result codes on to this
 * screen's caller.
 */
package com.dorvevik.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.ShopInfo;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.view.RoundImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class YuanGongDetails extends BaseActivity {

	@ViewInject(R.id.tv_dgyj_customers)
	TextView customersText;
	@ViewInject(R.id.tv_dgyj_volume)
	TextView volumeText;
	@ViewInject(R.id.tv_dgyj_zhl)
	TextView zhlText;
	@ViewInject(R.id.tv_dgyj_storeRanking)
	TextView storeRankingText;
	@ViewInject(R.id.tv_dgyj_companyranking)
	TextView companyRankingText;
	@ViewInject(R.id.tv_dgyj_industryranking)
	TextView industryRankingText;
	@ViewInject(R.id.tv_dgyj_money)
	TextView moneyText;
	@ViewInject(R.id.tv_dgyj_UnitPrice)
	TextView unitPriceText;

	/**
	 * Its label switches to the unfreeze text in onCreate when StateId is 2, matching the branch
	 * that onViewClicked takes for that state.
	 */
	@ViewInject(R.id.bt_yuangong_dongjie)
	Button freezeButton;
	
	@ViewInject(R.id.iv_setting_headImg)
	private RoundImageView headImgView;
	@ViewInject(R.id.stimg_logo_bg)
	private SmartImageView logoImageView;
	@ViewInject(R.id.tv_user_GuideName)
	private TextView guideNameView;
	@ViewInject(R.id.tv_guide_phonenumber)
	private TextView phoneView;
	@ViewInject(R.id.tv__guide_number)
	private TextView guideNumberView;
	@ViewInject(R.id.spinner_guide_mendian)
	Spinner mendianSpinner;
	/**
	 * The adapter wraps shopNames, so after names are added to that list, notifyDataSetChanged
	 * must be called before the spinner shows them.
	 */
	ArrayAdapter<String> shopAdapter;
	
	String guideId;
	String guideName;
	String headImg;
	String workId;
	String tel;
	String shopName;
	/**
	 * StateId from the Intent: 1 selects the freeze or transfer branch and 2 selects unfreeze; any
	 * other value makes the freeze button do nothing.
	 */
	String stateId;
	
	/**
	 * Opened at the end of initData after all three requests have been sent; nothing in this class
	 * dismisses it.
	 */
	ProgressDialog loadingDialog;
	
	protected String logTag = "YuanGongDetails";

	// 操作模式：0 可删除，1 需移交工作，2 网络故障
	int actionMode = 2;
	//删除返回请求代码
	private static final int REQUEST_DELETE = 202;
	//商店变化返回请求代码
	static final int REQUEST_SHOP_CHANGE = 203;
	//移交返回请求代码
	protected static final int REQUEST_WORK_YIJIAO = 221;
	// 查询业绩的接口地址(后面拼接导购id)
	private String performanceUrlBase = "http://api.example/B/Performance/"
			+ UserSession.getcode() + "?GuideId=";
	/**
	 * Set in initData as performanceUrlBase plus guideId. The base strings are field initializers,
	 * so UserSession.getcode() and SessionData.brandId are read when the activity object is
	 * constructed.
	 */
	private String performanceUrl;
	// 查询订单状态接口
	String checkOrdersUrl;
	// 查询订单状态接口的地址(后面拼接导购id)
	private String checkOrdersUrlBase = "http://api.example/B/CheckOrdersGuide/"
			+ UserSession.getcode() + "?GuideId=";
	// 加载门店列表的接口地址
	private String shopListUrl = "http://api.example/Plugin/ShopList/"
			+ UserSession.getcode() + "?BrandId=" + SessionData.brandId;
	// 门店列表
	List<ShopInfo> shopList = new ArrayList<ShopInfo>();
	/**
	 * Parallel to shopList: spinner position i names shopList.get(i), which onActivityResult
	 * relies on when it reads shopList at selectedIndex.
	 */
	List<String> shopNames = new ArrayList<String>();
	/**
	 * The last shop index that was confirmed; the spinner returns to it when a shop change is
	 * cancelled.
	 */
	int selectedIndex = 0;
	/**
	 * A picked but unconfirmed index that becomes selectedIndex only when the REQUEST_SHOP_CHANGE
	 * screen returns RESULT_OK.
	 */
	int pendingIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_yuangongdetails;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		Intent intent = getIntent();
		stateId = intent.getStringExtra("StateId");
		guideId = intent.getStringExtra("GuideId");
		guideName = intent.getStringExtra("GuideName");
		headImg = intent.getStringExtra("HeadImg");
		workId = intent.getStringExtra("WorkId");
		tel = intent.getStringExtra("Tel");
		shopName = intent.getStringExtra("Mendian");
		if(stateId.equals("2")){
			freezeButton.setText("解冻");
		}
	}
	
	@Override
	protected void initData() {
		logoImageView.setImageUrl(PrefUtils.getString(this, "BrandImg", ""));
		headImgView.setImageUrl(headImg);
		guideNameView.setText(guideName);
		phoneView.setText(tel);
		guideNumberView.setText(workId);

		// 初始化门店列表
		shopAdapter = new ArrayAdapter<String>(this,
				R.layout.item_only_one_textview, shopNames);
		mendianSpinner.setAdapter(shopAdapter);
		// 加载员工业绩
		performanceUrl = performanceUrlBase + guideId;
		// The three loads are asynchronous and independent, so their replies can arrive in any
		// order.
		loadPerformance(performanceUrl);
		// 加载员工订单状态
		checkOrdersUrl = checkOrdersUrlBase + guideId;
		loadCheckOrders(checkOrdersUrl);
		// 加载门店信息
		loadShopList();
		
		// The listener is attached after the adapter is set, while shopNames is still empty.
		mendianSpinner.setOnItemSelectedListener(new YuanGongDetailsItemSelectedListener(YuanGongDetails.this));
		//显示加载数据框
		loadingDialog = ProgressDialog.show(this, "正在加载", "请稍等…");
	}

	/**
	 * Parses the text from the first '{' to the last '}' and returns one field as a string. For
	 * example, [{"Result":"1"}] with fieldName Result gives "1". The caller must make sure str
	 * contains a pair of braces.
	 */
	final String parseJsonField(String str, String fieldName) {
		return JSON.parseObject(
				str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1))
				.getString(fieldName);
	}

	/**
	 * The delete button checks only actionMode, while the freeze button first checks stateId and
	 * then actionMode.
	 */
	@OnClick({ //选择点击
			R.id.ll_mendian_goback, R.id.bt_yuangong_delecte,
			R.id.bt_yuangong_dongjie })
	private void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.ll_mendian_goback:
			this.finish();
			break;
		case R.id.bt_yuangong_dongjie:
			if(stateId.equals("1")){
				switch (actionMode) {
				case 0://能删除时进行冻结操作
					String freezeUrl = "http://api.example/B/FreezeGuide/"
					                   + UserSession.getcode() + "?"
									   + "GuideId=" + guideId;
					// The freeze reply is handled by FreezeCallback, which receives this activity.
					new HttpUtils().send(HttpRequest.HttpMethod.GET,
							freezeUrl, new FreezeCallback(this));
					break;
				case 1: // 不能删除时,只能移交工作
					Intent transferIntent = new Intent();
					transferIntent.putExtra("GuideId", guideId);
					// Sh is 2 from the freeze button and 3 from the delete button, so WorkYijiao
					// can tell the two cases apart.
					transferIntent.putExtra("Sh", "2");
					transferIntent.setClass(YuanGongDetails.this, WorkYijiao.class);
					// The result comes back under REQUEST_WORK_YIJIAO, where result code 10001
					// closes this screen.
					startActivityForResult(transferIntent, REQUEST_WORK_YIJIAO);
					break;
				case 2: // 网络故障
					Toast.makeText(YuanGongDetails.this, "网络故障，请稍候再试！", Toast.LENGTH_SHORT)
							.show();
					// Re-sends the order check, so another request is already under way before the
					// user taps again.
					loadCheckOrders(checkOrdersUrl);
					break;
				default:
					break;
				}
			}else if(stateId.equals("2")){
				String unfreezeUrl = "http://api.example/B/JdGuide/"
				                   + UserSession.getcode() + "?"
								   + "GuideId=" + guideId;
				new HttpUtils().send(HttpRequest.HttpMethod.GET,
						unfreezeUrl, new UnfreezeCallback(this));
			}
			break;
		case R.id.bt_yuangong_delecte:
			switch (actionMode) {
			case 0:// 能删除时进行删除操作
				// Deleting needs confirmation: DeleteGuideClickListener runs on the positive
				// button, and the negative button only closes the dialog.
				new AlertDialog.Builder(this)
						.setTitle("提示：")
						.setMessage("确定删除该员工么")
						.setPositiveButton("确定",
								new DeleteGuideClickListener(this))
						.setNegativeButton("取消", null).show();
				break;
			case 1: // 不能删除时,只能移交工作
				Intent transferIntent = new Intent();
				transferIntent.putExtra("GuideId", guideId);
				transferIntent.putExtra("Sh", "3");
				transferIntent.setClass(YuanGongDetails.this, WorkYijiao.class);
				// Uses REQUEST_DELETE, so a RESULT_OK from WorkYijiao closes this screen as a
				// completed delete.
				startActivityForResult(transferIntent, REQUEST_DELETE);
				break;
			case 2: // 网络故障
				Toast.makeText(YuanGongDetails.this, "网络问题，请重试！",
						Toast.LENGTH_SHORT).show();
				loadCheckOrders(checkOrdersUrl);
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 加载门店列表
	 */
	private void loadShopList() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, shopListUrl,
				new ShopListCallback(this));
	}

	/**
	 * 查询员工订单状态
	 */
	void loadCheckOrders(String urlString) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, urlString,
				new WorkCheckCallback(this));
	}

	/**
	 * 加载员工业绩
	 * @param urlString 请求的url地址
	 */
	private void loadPerformance(String urlString) {
		HttpUtils httpUtils = new HttpUtils();
		// Performance replies can come from the xUtils cache for up to 5 seconds (1000 * 5 ms), so
		// a reload within that window can show the previous figures.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 5);
		httpUtils.send(HttpRequest.HttpMethod.GET,urlString,
				new PerformanceCallback(this));
	}

	/**
	 * 设置界面数据
	 * @param object 查询所得的员工业绩Json对象
	 */
	public void setContentDG(final JSONObject object) {
		// fastjson's getString returns null for a missing key, and TextView shows null as empty
		// text.
		customersText.setText(object.getString("Customers"));
		volumeText.setText(object.getString("Volume"));
		zhlText.setText(object.getString("zhl"));
		storeRankingText.setText(object.getString("StoreRanking"));
		companyRankingText.setText(object.getString("CompanyRanking"));
		industryRankingText.setText(object.getString("IndustryRanking"));
		moneyText.setText(object.getString("Money"));
		unitPriceText.setText(object.getString("UnitPrice"));
	}

	/**
	 * 显示提示
	 */
	protected void showTransferDialog() {
		// 提示删除导购
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				YuanGongDetails.this);
		dialog.setMessage("是否需要移交工作");
		dialog.setTitle("提示");
		// The positive button leads to the work transfer and the negative button to deleting
		// without a transfer; both listeners receive this activity.
		dialog.setPositiveButton("移交工作",
				new TransferWorkClickListener(this));
		dialog.setNegativeButton("不需要",
				new ConfirmDeleteClickListener(this));
		dialog.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(logTag, "requestCode:" + requestCode + ",resultCode:" + resultCode);
		switch (requestCode) {
		case REQUEST_DELETE: // 收返回操作
			// Passes RESULT_OK on to this screen's caller before finishing.
			if (resultCode == RESULT_OK) { // 操作成功，导购删除成功，销毁导购详细界面
				this.setResult(RESULT_OK);
				this.finish();
			}
			break;
		case REQUEST_WORK_YIJIAO:
			// The custom code 10001 is passed through unchanged to the caller.
			if(resultCode == 10001){
				this.setResult(10001);
				this.finish();
			}
			break;
		case REQUEST_SHOP_CHANGE:
			if (resultCode == RESULT_OK) // 操作成功，更改界面显示
			{
				// Commits the pending choice: for example, pendingIndex 2 becomes selectedIndex 2
				// and shopName takes the name at shopList.get(2).
				selectedIndex = pendingIndex;
				this.shopName = shopList.get(selectedIndex).getShopName();
				mendianSpinner.setSelection(selectedIndex, true);
				// The custom code 10003 tells this screen's caller that the shop changed.
				this.setResult(10003);
			} else if (resultCode == RESULT_CANCELED) { // 操作取消，更改界面显示
				// Puts the spinner back on the last confirmed shop, undoing the user's pick.
				mendianSpinner.setSelection(selectedIndex, true);
			}
			break;
		}
	}

}
