/*
 * Offers the first choice before login: a one-tap guest login, a button to the full account login
 * screen, and a close button. The guest path posts a guest registration only when a device id is
 * available. On code 0 it hands the returned data to GarmeVikPlatform.loginCallback and saves the
 * generated account and password locally. It then either opens real-name verification or reports
 * the login to the game, and finishes. Choosing sign-in replaces this screen with
 * GarmeVikActivityLogin, so going back does not return here.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * 
 */
public class GarmeVikActivityPreLogin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(GarmeVikResourcesManager.getLayoutId(this,"garmevik_activity_login_pre"));

		//一键登录
		Button btnQuickLogin = (Button) GarmeVikResourcesManager.getViewTypeId(this,"btnQuickLogin");
		btnQuickLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC, "quickDeviceRegist"));
				params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID, GarmeVikPlatform.getInstance()
						.getAppId()));
				params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_KEY, GarmeVikPlatform.getInstance()
						.getAppKey()));
				params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CHANNEL, GarmeVikPlatform.getInstance()
						.getChannel()));
				String device_id = GarmeVikPlatformHelper.getDeviceId();
				// Without a non-empty device id no request is made, and a permission toast is
				// shown instead.
				if ((device_id != null) && !device_id.isEmpty()) {
					params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_DEVICE_ID, device_id));
					GarmeVikHttpRequest.doPost(GarmeVikActivityPreLogin.this, "https://sdk.gameplatform.example/api/user/register_guest",GarmeVikHttpParams.guestRegister(), new GarmeVikRequestCallback() {
						@Override
						public void onSuccess(String info) {
							try {
								JSONObject userInfo = new JSONObject(info);
								int code = userInfo.getInt("code");
								GarmeVikPlatformLogger.doLogger("游客登录获取到的cod ="+code);
								// Code 0 is success; any other code shows the server's msg text
								// and leaves this screen open.
								if (code == 0) {
									//游客登入成功，保存用户信息，如果需要完善信息则跳转到完善信息页面
									//更新用户信息
									JSONObject userData = new JSONObject(userInfo.getString("data"));
									GarmeVikPlatform.getInstance().loginCallback(userData);
									String strAccount,strPwd;
									strAccount = userData.getString("account");
									// The server supplies the guest account and password, which
									// are then stored locally in the same way as a typed login.
									strPwd = userData.getString("password");

									//记录账户
									GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);

									String idCardVerify = userData.getString("is_idcard");
									// An is_idcard value of "0" opens real-name verification with
									// the account passed as the "account" extra; other values go
									// straight to the game login callback.
									if ("0".equals(idCardVerify)) {
										//跳转到完善信息页面
										Intent intent = new Intent(GarmeVikActivityPreLogin.this, GarmeVikActivityRealVerify.class);
										Bundle bundle = new Bundle();
										bundle.putString("account", strAccount);
										intent.putExtras(bundle);
										startActivity(intent);
									}else {
										//直接登入到游戏页面
										GarmeVikPlatform.getInstance().doCpLoginCallback();
									}
									// Finishes after both branches of the id-card check.
									GarmeVikActivityPreLogin.this.finish();
								} else {
									String msg = userInfo.getString("msg");
									GarmeVikPlatformHelper.showToast(GarmeVikActivityPreLogin.this,msg);
								}

							} catch (JSONException e) {
								// A malformed reply is only printed; no toast is shown.
								e.printStackTrace();
							}
						}

						@Override
						public void onError(String errorMsg) {
							// Network errors are only logged.
							GarmeVikPlatformLogger.doLogger(errorMsg);
						}
					});
				} else {
					GarmeVikPlatformHelper.showToast(GarmeVikActivityPreLogin.this, "无读取手机信息权限，无法一键登录，请打开此权限后重试。");
				}
			}
		});


		//登录
		Button btnSignLogin = (Button) GarmeVikResourcesManager.getViewTypeId(this,"btnSignLogin");
		btnSignLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到登录页面
				Intent intent = new Intent(GarmeVikActivityPreLogin.this, GarmeVikActivityLogin.class);
				// The login screen is started before this one finishes, so the task keeps a screen
				// to show.
				startActivity(intent);
				//销毁Activity
				finish();
			}
		});

		Button btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this,"btnClose");
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
