/*
 * Keeps password-reset state in two static fields that other screens can reach. sInstance refers
 * to the open screen from onCreate until finish, and sAccount holds the confirmed account. Each
 * tap posts a single code request, and the server's reply decides whether the next screen opens.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password-reset step one. It asks for the account and requests a code. On code 0 it stores the
 * account and opens GarmeVikActivityNewPwd.
 */
public class GarmeVikActivityFindPwd extends Activity {
	/**
	 * Set in onCreate and cleared only in finish, so it is null after this screen closes through
	 * finish.
	 */
	static Activity sInstance; 

	/**
	 * Carries the account to GarmeVikActivityNewPwd in place of Intent extras. It is written only
	 * after the server returns code 0.
	 */
	static String sAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_find_pwd"));
		
		sInstance = this;

		Button btnGetVerifyCode = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btnGetVerifyCode");
		btnGetVerifyCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doGetVerifyCode();
			}
		});

		
		Button btnClose = (Button)GarmeVikResourcesManager.getViewTypeId(this, "btnClose");
		btnClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GarmeVikActivityFindPwd.this.finish();
			}
		});
		
		// Html.fromHtml renders the font tag, which colours the quoted button name inside the
		// hint.
		TextView tvForgetPwd = (TextView)GarmeVikResourcesManager.getViewTypeId(this, "textViewForgetPwd");
		tvForgetPwd.setText(Html.fromHtml("提示：点击<font color='#3399ff'>“获取验证码”</font>，系统将发送验证码至您所绑定的手机，用于找回您的密码。未绑定手机号的用户请与客服取得联系。"));
	}
	
	private void doGetVerifyCode() {
		final String strAccount = GarmeVikPlatformHelper.getEditText(this, "jd_editTextAccount");
		
		// Only an empty string is rejected, so an account made of spaces passes and is sent.
		if (strAccount.length() == 0 ) {
			GarmeVikPlatformHelper.showToast(this, "请输入游戏账号!");
		}
		else {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC,"findPwdSendSms"));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_ACCOUNT,strAccount));
			// Passes an empty phone number and the account, with 2 as the first argument where the
			// bind screen passes 1.
			GarmeVikHttpRequest.doPost(this, "https://sdk.server.vendor.example/api/user/phone_code", GarmeVikHttpParams.phoneCode(2, "", strAccount), new GarmeVikRequestCallback() {
				@Override
				public void onSuccess(String response) throws JSONException {
					GarmeVikPlatformLogger.doLogger(response);
					
					JSONObject jsonObj = new JSONObject(response);
					int code = jsonObj.getInt("code");
					
					if (0 == code) {
						// Written before startActivity, so the value is already set when the next
						// screen is created.
						GarmeVikActivityFindPwd.sAccount = strAccount;
						
						Intent intent = new Intent(GarmeVikActivityFindPwd.this, GarmeVikActivityNewPwd.class);
						startActivity(intent);

					}
					
					// Shown for every code, and on success only after the next screen has been
					// started.
					String msg = jsonObj.getString("msg");
					GarmeVikPlatformHelper.showToast(GarmeVikActivityFindPwd.this, msg);

				}
				
				@Override
				public void onError(String response) {
					GarmeVikPlatformLogger.doLogger(response);
				}
			});
		}
	}
	
	@Override
	public void finish() {
		// Cleared before super.finish, so the static field no longer refers to this activity once
		// it closes.
		sInstance = null;
		super.finish();
	}
}
