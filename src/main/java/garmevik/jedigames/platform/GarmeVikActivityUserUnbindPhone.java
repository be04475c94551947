/*
 * Lets the user unbind a phone number in two steps, each a POST to URL_LOGIN built from
 * getLoginedListParams with a different action name. onCreate fills the account into the title
 * template and wires the close, send-code and unbind buttons. doGetCode sends the typed phone
 * number, and doUnbind sends the typed code. The steps share no state, so the code does not
 * require a code request before unbinding. The reply's msg is toasted for both steps, and only a
 * reply code of 0 from the unbind step closes the screen.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑手机
 */
public class GarmeVikActivityUserUnbindPhone extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_user_unbind_phone"));
        // The account replaces a format specifier held in the layout's text, so this call must
        // come after setContentView.
        setTitleText("jd_textview_account",GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());

        Button jd_btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
        jd_btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button jd_btnGetCode = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnGetCode");
        jd_btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetCode();
            }
        });
        Button jd_btnUnbind = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnUnbind");
        jd_btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUnbind();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void doGetCode()
    {
        String phone = GarmeVikPlatformHelper.getEditText(this,"jd_editPhone");
        // Only a minimum length is checked: "12345" with 5 characters is rejected, while any
        // string of 11 or more characters passes.
        if (phone == null || phone.length() < 11)
        {
            GarmeVikPlatformHelper.showToast(this, "请输入正确的手机号码");
            return;
        }

        // 发送验证码所需的参数
        List<NameValuePair> params = GarmeVikPlatformHelper.getLoginedListParams("unbindSendSms");
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PHONE, phone));

        GarmeVikHttpRequest.doPostWithoutLoading(GarmeVikPlatformConst.URL_LOGIN, params,
                new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String info) throws JSONException {
                        GarmeVikPlatformLogger.doLogger(info);
                        JSONObject userInfo = new JSONObject(info);

                        String msg = userInfo.getString("msg");
                        // The reply's msg is shown whatever its code, so failures are reported the
                        // same way as success.
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityUserUnbindPhone.this, msg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Request errors are only logged; the user sees no toast.
                        GarmeVikPlatformLogger.doLogger(errorMsg);
                    }
                }
        );
    }

    /**
     * 解绑手机号
     */
    private void doUnbind() {
        String verifyCode = GarmeVikPlatformHelper.getEditText(this, "jd_editVerifyCode");

        // Codes shorter than 6 characters are refused before any request is sent; longer ones are
        // sent unchanged.
        if (verifyCode == null || verifyCode.length() < 6) {
            GarmeVikPlatformHelper.showToast(this, "请输入正确的验证码");
            return;
        }

        // 解绑手机号所需的参数
        List<NameValuePair> params = GarmeVikPlatformHelper.getLoginedListParams("doUnbindPhone");
        // Only the code is added here; the phone number typed for the first step is not part of
        // this request.
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CODE, verifyCode));

        GarmeVikHttpRequest.doPostWithoutLoading(GarmeVikPlatformConst.URL_LOGIN, params,
                new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String info) throws JSONException {
                        GarmeVikPlatformLogger.doLogger(info);
                        JSONObject userInfo = new JSONObject(info);

                        String msg = userInfo.getString("msg");
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityUserUnbindPhone.this, msg);

                        int code = userInfo.getInt("code");
                        // The screen closes only on code 0; any other code leaves it open after
                        // the message is shown.
                        if (code == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        GarmeVikPlatformLogger.doLogger(errorMsg);
                    }
                }
        );
    }
    /**
     * The TextView's current text serves as the format string; it is filled with myStr and
     * rendered as HTML, the same way as in the pay log details.
     */
    private void setTitleText(String targetName, String myStr) {
        TextView titleView = (TextView) GarmeVikResourcesManager.getViewTypeId(this, targetName);
        String titleText = String.format(titleView.getText().toString(), myStr);
        titleView.setText(Html.fromHtml(titleText));
    }

}
