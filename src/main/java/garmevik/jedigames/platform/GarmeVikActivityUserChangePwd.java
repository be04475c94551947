/*
 * Changes the logged-in user's password. doChangePwd checks that the old and new passwords are
 * filled in and that the new one was typed the same twice, then posts both with the standard
 * logged-in parameters. On a zero reply code the new password replaces the stored local
 * credentials for the current account and the screen closes; the server's message is shown as a
 * toast either way.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityUserChangePwd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_user_change_pwd"));

		Button jd_btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
		jd_btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GarmeVikActivityUserChangePwd.this.finish();
			}
		});
		
		Button jd_btnChangePwd = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnChangePwd");
		jd_btnChangePwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				doChangePwd();
			}
		});

	}
	
	private void doChangePwd(){
		String oldPwd = GarmeVikPlatformHelper.getEditText(this, "jd_editTextOldPwd");
		String newPwd1 = GarmeVikPlatformHelper.getEditText(this, "jd_editNewPwd1");
		String newPwd2 = GarmeVikPlatformHelper.getEditText(this, "jd_editNewPwd2");
		
		if(oldPwd == null || oldPwd.length() < 1){
			GarmeVikPlatformHelper.showToast(this, "请输入旧密码");
			return;
		}
		// There is no length rule here, unlike registration, so a single character is accepted.
		if(newPwd1 == null || newPwd1.length() < 1){
			GarmeVikPlatformHelper.showToast(this, "请输入新密码");
			return;
		}
		
		// newPwd2 has no check of its own: if it is empty it fails this comparison with the
		// non-empty newPwd1.
		if(!newPwd1.equals(newPwd2)){
			GarmeVikPlatformHelper.showToast(this, "两次密码不一致,请重新输入");
			return;
		}
		
		// The account is read before the request, so the saved credentials pair the new password
		// with the account that was current when the form was submitted.
		final String account = GarmeVikPlatform.getInstance().mUserInfo.getUserAccount();
		//参数
		List<NameValuePair> params = GarmeVikPlatformHelper.getLoginedListParams("changePwd");
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PWD, oldPwd));
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PWD_NEW, newPwd1));
		
		GarmeVikHttpRequest.doPostWithoutLoading(GarmeVikPlatformConst.URL_LOGIN, params, new GarmeVikRequestCallback() {
			@Override
			public void onSuccess(String info) throws JSONException {
				GarmeVikPlatformLogger.doLogger(info);
				JSONObject userInfo = new JSONObject(info);
				int code = userInfo.getInt("code");
				if(code == 0){
					//修改成功后保存新密码
					GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, account, newPwd1);
					// The toast below still runs after finish and uses this activity as its
					// context.
					finish();
				}
				String msg = userInfo.getString("msg");
				GarmeVikPlatformHelper.showToast(GarmeVikActivityUserChangePwd.this, msg);
			}
			
			@Override
			public void onError(String errorMsg) {
				// A network failure is only logged, so the user sees no message and the form stays
				// open.
				GarmeVikPlatformLogger.doLogger(errorMsg);
			}
		});
	}

}
