/*
 * Collects an account, a real name and an 18-character ID number, posts them to the server's ID
 * endpoint, and shows the result in a dialog. onCreate wires the buttons and pre-fills the account
 * from the launching intent's "account" extra. doVerify checks the inputs and sends the request,
 * and its callback parses the JSON reply and passes the server's "msg" to showAlert.
 * mIsRealNameAuthSuccess is shared between the callback and the dialog: the callback sets it when
 * the reply code is 0, and it decides whether pressing OK closes the screen.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityRealVerify extends Activity {
        private CheckBox jd_checkBoxUserAgree;
        /**
         * Set by the request callback on a zero reply code and read by the dialog's OK handler;
         * after a failed reply it stays false, so the form stays open for another attempt.
         */
        private boolean mIsRealNameAuthSuccess;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(GarmeVikResourcesManager.getLayoutId(this,
                    "garmevik_activity_real_verify"));

            Button jd_btnRegist = (Button) GarmeVikResourcesManager.getViewTypeId(this,
                    "jd_btnRegist");
            jd_btnRegist.setOnClickListener(new View.OnClickListener() {
               public void onClick(View view) {
                    doVerify();
                }
            });


            Button jd_btnBack = (Button) GarmeVikResourcesManager.getViewTypeId(this,
                    "jd_btnBack");
            jd_btnBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                    // Leaving through Back still calls doCpLoginCallback after finish, so the game
                    // side is told the login is complete without any verification having been
                    // done.
                    GarmeVikPlatform.getInstance().doCpLoginCallback();
                }
            });

            // 初始化编辑框
            EditText editText = (EditText) GarmeVikResourcesManager.getViewTypeId(this,
                    "jd_editTextAccount");

            // The launching intent must carry extras, because getExtras returns null without them
            // and the getString call would then fail; the registration screen supplies a bundle
            // holding "account".
            Bundle extras = getIntent().getExtras();
            String account = extras.getString("account");
            if (account != null) {
                editText.setText(account);
            }

            EditText realNameEdit = (EditText) GarmeVikResourcesManager.getViewTypeId(this,
                    "jd_editTextPwd1");

            // Focus goes to the real-name box because the account field may already be filled from
            // the extra.
            realNameEdit.requestFocus();
        }

        private void doVerify() {
            String account = GarmeVikPlatformHelper.getEditText(this, "jd_editTextAccount");
            String realName = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd1");
            String idCard = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd2");

            // The checks stop at the first empty field, so each tap shows at most one toast.
            if (account.isEmpty()) {
                GarmeVikPlatformHelper.showToast(this, "账号不能为空");
                return;
            }
            if (realName.isEmpty()) {
                GarmeVikPlatformHelper.showToast(this, "姓名不能为空");
                return;
            }

            if (idCard.isEmpty()) {
                GarmeVikPlatformHelper.showToast(this, "身份证号码不能为空");
            } else if (idCard.length() != 18) {
                GarmeVikPlatformHelper.showToast(this, "非法身份证号");
            } else {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC, "realNameAuth"));
                params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID,
                        GarmeVikPlatform.getInstance().getAppId()));
                params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_KEY,
                        GarmeVikPlatform.getInstance().getAppKey()));
                params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CHANNEL,
                        GarmeVikPlatform.getInstance().getChannel()));
                params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_ACCOUNT, account));
                params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_REAL_NAME, realName));
                params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_ID_CARD, idCard));

                String baseUrl = "https://sdk.server.example/api/user/idcard";

                // The request body is built by GarmeVikHttpParams.realIdCard from the three
                // entered values.
                GarmeVikHttpRequest.doPost(this,baseUrl, GarmeVikHttpParams.realIdCard(account,realName,idCard), new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String info) {
                        try {
                            GarmeVikPlatformLogger.doLogger(info);
                            JSONObject userInfo = new JSONObject(info);
                            int code = userInfo.getInt("code");
                            // The game is told about the login and the flag is set before the
                            // dialog is queued, so the OK handler reads the final value.
                            if (code == 0) {
                                //告诉Cp登录成功
                                GarmeVikPlatform.getInstance().doCpLoginCallback();
                                mIsRealNameAuthSuccess = true;
                            }
                            // The server's msg is shown for success and failure alike; a reply
                            // that is not valid JSON, or has no code or msg, only prints a stack
                            // trace and shows nothing to the user.
                            showAlert(userInfo.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        GarmeVikPlatformLogger.doLogger(errorMsg);
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityRealVerify.this,
                                "网络连接失败,请重新尝试!");
                    }
                });
            }
        }


    /**
     * Posts to the UI thread so the dialog can be built on whatever thread the request callback
     * runs on; OK closes the activity only after a successful verification.
     */
    private void showAlert(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new AlertDialog.Builder(GarmeVikActivityRealVerify.this).setTitle("提示")
                        .setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (mIsRealNameAuthSuccess) {
                                    finish();
                                }
                            }
                        }).create();
                dialog.show();
            }
        });
    }
}
