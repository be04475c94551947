/*
 * Feedback form. The submit button reads a phone number and a message from two edit fields and
 * rejects messages under 10 characters with a toast. Otherwise it posts both with the logged-in
 * request parameters under the action addFeedback. The reply's code decides the outcome: 0 shows
 * the returned message and closes the screen, and any other code shows the message and keeps the
 * form open for another try.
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

/**
 * 反馈
 */
public class GarmeVikActivityGmFeedback extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int contentViewId= GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_gm_feedback");
        this.setContentView(contentViewId);
        
        Button jd_btnClose = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
        jd_btnClose.setOnClickListener(new Button.OnClickListener() {
	    	@Override
	        public void onClick(View view) {
	    		GarmeVikActivityGmFeedback.this.finish();
	        }
	    });
        
        //提交
        Button jd_btn_submit = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btn_submit");
        jd_btn_submit.setOnClickListener(new Button.OnClickListener() {
	    	@Override
	        public void onClick(View view) {
	    		doSubmitInfo();
	        }
	    });
	}

	/**
	 * 提交反馈信息
	 */
	private void doSubmitInfo() {
		String phoneNumber = GarmeVikPlatformHelper.getEditText(this, "jd_text_phoneNumber");
		String content = GarmeVikPlatformHelper.getEditText(this, "jd_text_content");
		
		// length counts UTF-16 chars, so 9 characters shows the toast and 10 is sent; the phone
		// field is sent whatever it holds, including empty.
		if (content.length() < 10) {
			GarmeVikPlatformHelper.showToast(this, "请输入至少10个字符。");
		} else {
			List<NameValuePair> params = GarmeVikPlatformHelper.getLoginedListParams("addFeedback");
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PHONE, phoneNumber));
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CONTENT, content));
			
			GarmeVikHttpRequest.doPostWithoutLoading(GarmeVikPlatformConst.URL_LOGIN, params, new GarmeVikRequestCallback() {
				
				@Override
				public void onSuccess(String info) throws JSONException {
					GarmeVikPlatformLogger.doLogger(info);
					JSONObject userInfo = new JSONObject(info);
					// A reply without code or msg makes getInt or getString throw a JSONException
					// out of onSuccess, and no toast is shown.
					int code = userInfo.getInt("code");
					if (code == 0) {
						String msg = userInfo.getString("msg");
						GarmeVikPlatformHelper.showToast(GarmeVikActivityGmFeedback.this, msg);
						GarmeVikActivityGmFeedback.this.finish();
					} else {
						String msg = userInfo.getString("msg");
						GarmeVikPlatformHelper.showToast(GarmeVikActivityGmFeedback.this, msg);									
					}
				}
				
				@Override
				public void onError(String errorMsg) {
					// Transport errors are only logged; the form stays open and the user sees no
					// message.
					GarmeVikPlatformLogger.doLogger(errorMsg);
				}
			});
		}
	}
}
