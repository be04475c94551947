/*
 * Lets a user who has started password recovery choose a new password. It first checks the
 * verification code and the two password fields locally, then posts the account held in
 * GarmeVikActivityFindPwd.sAccount together with the code and the new password. On success it
 * closes the recovery screen if it is still open, stores the new credentials through
 * GarmeVikLocalUser, finishes itself and confirms with a toast; otherwise it shows the server's
 * msg text. The recovery screen has to have set sAccount before this screen submits.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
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
 * 找回密码界面
 * 
 */
public class GarmeVikActivityNewPwd extends Activity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	
	    setContentView(GarmeVikResourcesManager.getLayoutId(this,"garmevik_activity_new_pwd"));
	    

	    //修改密码按钮
        Button jd_btnChangePwd = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnChangePwd");
        jd_btnChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	doChangePwd();
            }
        });
                
	}

	/**
	 * 修改密码
	 */
	private void doChangePwd() {
		// All three inputs are read by layout id name through the helper.
		final String strVerifyCode = GarmeVikPlatformHelper.getEditText(this, "jd_editTextVerifyCode");
		final String strPwd1 = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd1");
		final String strPwd2 = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd2");

		
		// The checks run in order and stop at the first failure. A code of "123" is rejected as
		// too short before the passwords are looked at; "1234" with "abc12" fails the
		// six-character rule; "abc123" and "abc124" fail the match check.
		if (strVerifyCode.length()<4) {
			GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "请输入验证码");
		} else if (strPwd1.length() < 6) {
			GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "密码至少需要6位");
		} else if (!strPwd1.equals(strPwd2)){
			GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "两次密码不一致，请重新输入!");
		} else {
			//开始请求重设新密码与验证码
			final String strAccount = GarmeVikActivityFindPwd.sAccount;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC, "doForgetNewPwd"));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID, GarmeVikPlatform.getInstance()
					.getAppId()));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_KEY, GarmeVikPlatform.getInstance()
					.getAppKey()));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CHANNEL, GarmeVikPlatform.getInstance()
					.getChannel()));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_ACCOUNT, strAccount));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CODE, strVerifyCode));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PWD, strPwd1));
			GarmeVikHttpRequest.doPost(this, "https://sdk.gameplatform.example/api/user/found", GarmeVikHttpParams.foundPassword(strAccount, strPwd1, strVerifyCode), new GarmeVikRequestCallback() {
				@Override
				public void onSuccess(String info) throws JSONException {
					GarmeVikPlatformLogger.doLogger(info);
					JSONObject userInfo = new JSONObject(info);
			          int code = userInfo.getInt("code");
			          if (code == 0) {
			        	  
			        	//修改成功
			        	if (GarmeVikActivityFindPwd.sInstance != null) {
			        		GarmeVikActivityFindPwd.sInstance.finish();
			        	}
			        	
			        	//写入新的account password
			        	GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd1);
			        	finish();
			        	GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "密码修改成功!");
		        		
			          } else {
			        	  String msg = userInfo.getString("msg");
			        	  GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, msg); 
			          }
				}

				@Override
				public void onError(String errorMsg) {
					// Transport errors are only logged, and the form keeps what was typed.
					GarmeVikPlatformLogger.doLogger(errorMsg);
				}
			});

		}

	}

}
