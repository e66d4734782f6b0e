/*
 * Handles the reply to a login attempt from the Login screen. Both outcomes first dismiss the
 * progress dialog passed in at construction. A reply longer than four characters that starts with
 * '[' is parsed as a LoginUser array, and the first element's Result selects the outcome. The
 * codes are 0 for a wrong password, 1 for success, 2 for a frozen account and 3 for an account
 * under review; each one except success is shown as a toast. On success the user's fields go into
 * preferences through PrefUtils, MainActivity starts and Login finishes. Any other reply shows the
 * network-error message.
 */
package com.dorvevik.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.dorvevik.app.MainActivity;
import com.dorvevik.app.R;
import com.dorvevik.app.entity.LoginUser;
import com.dorvevik.app.util.PrefUtils;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class LoginCallback extends RequestCallBack<String> {
	/**
	 * Dismissed at the start of both onSuccess and onFailure, so the dialog never stays up after
	 * the request ends.
	 */
	private final ProgressDialog dialog;
	final Login login;

	LoginCallback(Login login, ProgressDialog dialog) {
		super();
		this.login = login;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		dialog.dismiss();
		String responseStr = arg0.result;

		// 判断返回字符为json字符串
		if (responseStr.length() > 4 && "[".equals(responseStr.substring(0, 1))) {
			List<LoginUser> loginUserList = JSON.parseArray(responseStr, LoginUser.class);
			// Only the first element is used and any further entries are ignored.
			LoginUser newLoginUser = loginUserList.get(0);
			// A Result outside 0 to 3 matches no case, so nothing is shown and the user stays on
			// the login form.
			switch (Integer.valueOf(newLoginUser.getResult())) {
			case 0: // 密码错误
				Toast.makeText(login,
						login.getString(R.string.password_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 1: // 登陆成功
				Intent intent = new Intent(login,
						MainActivity.class);
				// startActivity only queues the launch, so the preference saves below still run in
				// this same call before Login finishes.
				login.startActivity(intent);
				// 将User保存在SharePreferences中
				PrefUtils.saveString(login,					
						"Result", newLoginUser.getResult());
				PrefUtils.saveString(login,					
						"CityId", newLoginUser.getCityId());
				PrefUtils.saveString(login,					
						"BrandName", newLoginUser.getBrandName());
				PrefUtils.saveString(login,					
						"BrandId", newLoginUser.getBrandId());
				PrefUtils.saveString(login,					
						"GuideId", newLoginUser.getGuideId());
				PrefUtils.saveString(login,					
						"WorkId", newLoginUser.getWorkId());
				PrefUtils.saveString(login,					
						"GuideName", newLoginUser.getGuideName());
				PrefUtils.saveString(login, "ShopName",					
						newLoginUser.getShopName());
				PrefUtils.saveString(login,					
						"BrandImg", newLoginUser.getBrandImg());
				PrefUtils.saveString(login,					
						"HeadImg", newLoginUser.getHeadImg());
				PrefUtils.saveString(login,					
						"LevelId", newLoginUser.getLevelId());
				PrefUtils.saveString(login,
						"Tel", newLoginUser.getTel());
				
				// Finishing Login removes it from the back stack, so pressing Back in MainActivity
				// does not return to the login form.
				login.finish();
				break;
			case 2: // 账号已被冻结
				Toast.makeText(login,
						login.getString(R.string.Your_account_has_been_frozen),
						Toast.LENGTH_SHORT).show();
				break;
			case 3: // 账号正在被审核
				Toast.makeText(login,
						login.getString(R.string.Your_account_is_under_review),
						Toast.LENGTH_SHORT).show();
				break;

			}
		} else { // 返回的不是登录结果
			Toast.makeText(login,
					login.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		dialog.dismiss();
		Toast.makeText(login,
				login.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	}
}
