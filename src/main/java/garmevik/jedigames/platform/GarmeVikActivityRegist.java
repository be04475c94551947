/*
 * Registers a new account. The user must first tick the agreement toggle and then enter an account
 * and the password twice; doRegist checks these and posts them to the server's register endpoint.
 * On a zero reply code the callback closes any open login screen, passes the returned "data"
 * object to the platform's loginCallback and saves the credentials locally. It then either opens
 * the real-name screen with the account or reports the login to the game. Any other code shows the
 * server's message as a toast and leaves the form open.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityRegist extends Activity {

	private CheckBox jd_checkBoxUserAgree;
	private Button btnReadRules;
	/**
	 * Holds the agreement state; each tap on btnReadRules flips it, and doRegist refuses to go on
	 * while it is false.
	 */
	private Boolean isClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(GarmeVikResourcesManager.getLayoutId(this,
				"garmevik_activity_regist"));

		Button jd_btnRegist = (Button) GarmeVikResourcesManager.getViewTypeId(this,
				"jd_btnRegist");
		jd_btnRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				doRegist();
			}
		});

		Button jd_btnBack = (Button) GarmeVikResourcesManager.getViewTypeId(this,
				"jd_btnBack");
		jd_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		TextView jd_agreement = (TextView) GarmeVikResourcesManager.getViewTypeId(this,
				"jd_agreement");
		// Opens the agreement screen on top of this one, so this form stays underneath and keeps
		// the values already typed in.
		jd_agreement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(GarmeVikActivityRegist.this,GarmeVikActivityAgreement.class);
				startActivity(intent);
			}
		});
		this.btnReadRules = (Button)GarmeVikResourcesManager.getViewTypeId(this,"jd_im_choose");
		this.btnReadRules.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Each tap flips the flag and swaps the button background to the ticked or
				// unticked drawable to match.
				GarmeVikActivityRegist.this.isClicked = !GarmeVikActivityRegist.this.isClicked;
				if(GarmeVikActivityRegist.this.isClicked){
					GarmeVikActivityRegist.this.btnReadRules.setBackgroundResource(GarmeVikRESFinder.getId(GarmeVikActivityRegist.this,"drawable","garmevik_queren"));
				}else{
					GarmeVikActivityRegist.this.btnReadRules.setBackgroundResource(GarmeVikRESFinder.getId(GarmeVikActivityRegist.this,"drawable","garmevik_querenqian"));
				}
			}
		});
	}

	private void doRegist() {
		// The agreement check runs before any field is read, so its toast takes priority over
		// field errors.
		if(!isClicked){
			GarmeVikPlatformHelper.showToast(this, "请先同意用户协议。");
			return;
		}
		String account = GarmeVikPlatformHelper.getEditText(this, "jd_editTextAccount");
		String pwd1 = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd1");
		String pwd2 = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd2");

		if (account.isEmpty() || pwd1.isEmpty() || pwd2.isEmpty()) {
			GarmeVikPlatformHelper.showToast(this, "账号密码不能为空");
		} else if (account.length() < 6 || account.length() > 14) {
			GarmeVikPlatformHelper.showToast(this, "账号必须为6-14位");
		} else if (pwd1.length() < 6 || pwd1.length() > 14) {
			GarmeVikPlatformHelper.showToast(this, "密码必须为6-14位");
		} else if (!pwd1.equals(pwd2)) {
			GarmeVikPlatformHelper.showToast(this, "确认密码不一致");
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC,"regist"));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID,GarmeVikPlatform.getInstance().getAppId()));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_KEY,GarmeVikPlatform.getInstance().getAppKey()));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CHANNEL,GarmeVikPlatform.getInstance().getChannel()));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_ACCOUNT,account));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PWD,pwd1));

			// The request body is built by GarmeVikHttpParams.registerAccount from account and
			// pwd1, which the callback captures as effectively final locals.
			GarmeVikHttpRequest.doPost(this,"https://sdk.server.example/api/user/register_account",
					GarmeVikHttpParams.registerAccount(account,pwd1), new GarmeVikRequestCallback() {
						@Override
						public void onSuccess(String info) {
							try {
								GarmeVikPlatformLogger.doLogger(info);
								JSONObject userInfo = new JSONObject(info);
								int code = userInfo.getInt("code");
								if (code == 0) {
									//如果登录界面存在,则关闭
									if(GarmeVikActivityLogin.sInstance != null){
										// The login screen is reached through its static
										// sInstance, and the null check covers the case where it
										// is not open.
										GarmeVikActivityLogin.sInstance.finish();
									}

									JSONObject userInfoData = new JSONObject(userInfo.getString(
											"data"));

									// The isIdcard check below reads mUserInfo only after
									// loginCallback has received the returned data.
									GarmeVikPlatform.getInstance().loginCallback(userInfoData);
									//登录成功应该保存账号密码
									GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity,account, pwd1);
									//如果需要实名认证,则显示实名认证
									//判断是否实名认证,如果没有则进行实名认证
									if("0".equals(
											GarmeVikPlatform.getInstance().mUserInfo.getIsIdcard())){
											// A value of "0" sends the user to the verification
											// screen with the account taken from mUserInfo, and
											// that screen reports the login to the game instead of
											// this one.
											Intent intent = new Intent(GarmeVikActivityRegist.this,
													GarmeVikActivityRealVerify.class);
											Bundle bundle = new Bundle();
											bundle.putString("account",
													GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
										intent.putExtras(bundle);
											startActivity(intent);
									}else{
										//告诉Cp登录成功
										GarmeVikPlatform.getInstance().doCpLoginCallback();
									}
									//推出当前界面
									finish();
								} else {
									String msg = userInfo.getString("msg");
									GarmeVikPlatformHelper.showToast(GarmeVikActivityRegist.this, msg);
								}
							} catch (JSONException e) {
								// For a malformed reply the trace is printed and the form stays
								// open without a toast.
								e.printStackTrace();
							}
						}

						@Override
						public void onError(String errorMsg) {
							GarmeVikPlatformLogger.doLogger(errorMsg);
							GarmeVikPlatformHelper.showToast(GarmeVikActivityRegist.this,
									"网络连接失败,请重新尝试!");
						}
					});
		}
	}

}
