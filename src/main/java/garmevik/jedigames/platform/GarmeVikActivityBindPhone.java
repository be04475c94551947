/*
 * Drives a phone-binding screen. It reads a phone number and a code from its layout, asks the
 * server to send a code, and then submits the bind request. After a successful bind, or when the
 * user closes the screen, the shared user info picks the next step. A user whose id-card flag is
 * "0" is sent to GarmeVikActivityRealVerify with the account; any other user goes to
 * doCpLoginCallback. The screen then finishes, and phoneNumber is reread from the input field on
 * each request.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityBindPhone extends Activity {
	private String phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_bindphone"));
		
		Button btnClose = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
		btnClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 未实名认证则进入实名认证，否则直接回调登录结果
				if ("0".equals(GarmeVikPlatform.getInstance().mUserInfo.getIsIdcard())) {
					Intent intent = new Intent(GarmeVikActivityBindPhone.this, GarmeVikActivityRealVerify.class);
					Bundle bundle = new Bundle();
					bundle.putString("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else {
					GarmeVikPlatform.getInstance().doCpLoginCallback();
				}
				
				// Runs after either branch, so this screen does not stay under the next one.
				GarmeVikActivityBindPhone.this.finish();
			}
		});

		Button btnLogin = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btnBindPhone");
		btnLogin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doBindPhone();
			}
		});
		
		Button btnGetVerifyCode = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btnGetVerifyCode");
		btnGetVerifyCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doGetVerifyCode();
			}
		});
	}

	private void doGetVerifyCode() {
		EditText etAccount = (EditText)GarmeVikResourcesManager.getViewTypeId(this, "jd_editTextPhoneNumber");
		phoneNumber = etAccount.getText().toString();
		
		// Only the length is checked. Fewer than 11 characters, such as a 10-digit entry, shows a
		// toast and sends nothing; 11 or more characters are sent exactly as typed.
		if (phoneNumber.length() < 11) {
			GarmeVikPlatformHelper.showToast(this, "请输入正确的手机号");
		}
		else {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC,"getVerifyCode"));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_UID,GarmeVikPlatform.getInstance().mUserInfo.getUserId()));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_TOKEN,GarmeVikPlatform.getInstance().mUserInfo.getUserToken()));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PHONE,phoneNumber));
			// The body comes from GarmeVikHttpParams.phoneCode with the number and account. The
			// reply is read as JSON with the keys code and msg, and a missing key throws
			// JSONException out of onSuccess.
			GarmeVikHttpRequest.doPost(this, "https://sdk.server.vendor.example/api/user/phone_code", GarmeVikHttpParams.phoneCode(1, phoneNumber, GarmeVikPlatform.getInstance().mUserInfo.getUserAccount()), new GarmeVikRequestCallback() {
				@Override
				public void onSuccess(String response) throws JSONException {
					GarmeVikPlatformLogger.doLogger(response);
					
					JSONObject jsonObj = new JSONObject(response);
					int code = jsonObj.getInt("code");
					
					// Whatever the code, the server's msg is shown and the screen stays open so
					// the user can type the code.
					if (0 == code) {
						String msg = jsonObj.getString("msg");
						GarmeVikPlatformHelper.showToast(GarmeVikActivityBindPhone.this, msg);
					}
					else {
						String msg = jsonObj.getString("msg");
						GarmeVikPlatformHelper.showToast(GarmeVikActivityBindPhone.this, msg);
					}
				}
				
				@Override
				public void onError(String response) {
					// Failures are only logged; the user sees no toast.
					GarmeVikPlatformLogger.doLogger(response);
				}
			});
		}
	}
	
	private void doBindPhone() {
		EditText etAccount = (EditText)GarmeVikResourcesManager.getViewTypeId(this, "jd_editTextPhoneNumber");
		phoneNumber = etAccount.getText().toString();
		EditText etVerifyCode = (EditText)GarmeVikResourcesManager.getViewTypeId(this, "jd_editTextVerifyCode");
		String verifyCode = etVerifyCode.getText().toString();
		
		// Accepts any code of at least 4 characters. The phone number is not length-checked on
		// this path and is sent as read from the field.
		if (verifyCode.length() < 4) {
			GarmeVikPlatformHelper.showToast(this, "请输入正确的验证码");
		}
		else {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC,"bindPhone"));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID,GarmeVikPlatform.getInstance().getAppId()));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_UID,GarmeVikPlatform.getInstance().mUserInfo.getUserId()));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_TOKEN,GarmeVikPlatform.getInstance().mUserInfo.getUserToken()));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PHONE,phoneNumber));
			nameValuePairs.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CODE,verifyCode));
			GarmeVikHttpRequest.doPost(this, "https://sdk.server.vendor.example/api/user/bind_phone", GarmeVikHttpParams.bindPhone(verifyCode, phoneNumber), new GarmeVikRequestCallback() {
				@Override
				public void onSuccess(String response) throws JSONException {
					GarmeVikPlatformLogger.doLogger(response);
					
					JSONObject jsonObj = new JSONObject(response);
					int code = jsonObj.getInt("code");
					String msg = jsonObj.getString("msg");
					// The message is shown before the code is checked, so the user sees it on both
					// success and failure.
					GarmeVikPlatformHelper.showToast(GarmeVikActivityBindPhone.this, msg);
					
					// On code 0 the same next step as the close button runs. Any other code leaves
					// the screen open for a retry.
					if (0 == code) {
						if ("0".equals(GarmeVikPlatform.getInstance().mUserInfo.getIsIdcard())) {
							Intent intent = new Intent(GarmeVikActivityBindPhone.this, GarmeVikActivityRealVerify.class);
							Bundle bundle = new Bundle();
							bundle.putString("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
							intent.putExtras(bundle);
							startActivity(intent);
						}
						else {
							GarmeVikPlatform.getInstance().doCpLoginCallback();
						}
						GarmeVikActivityBindPhone.this.finish();
					}
				}
				
				@Override
				public void onError(String response) {
					// Only logged; the screen is left as it was.
					GarmeVikPlatformLogger.doLogger(response);
				}
			});
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
