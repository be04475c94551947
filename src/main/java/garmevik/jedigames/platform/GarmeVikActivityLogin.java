/*
 * Presents the account login screen and offers several ways in: typed or remembered credentials
 * sent by doLogin, a one-tap guest registration, and links to the register and forgot-password
 * screens. Each successful server reply (code 0) stores the account through GarmeVikLocalUser and
 * passes the user data to GarmeVikPlatform.loginCallback. It then either opens a follow-up screen
 * (phone binding or real-name verification) or reports the login to the game with
 * doCpLoginCallback, and finishes this activity. The remembered-accounts dropdown is built lazily
 * from GarmeVikLocalUser.sLocalUsers and edits both its in-memory list and the stored accounts.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
public class GarmeVikActivityLogin extends Activity {

	/**
	 * sPreviousInstance keeps whichever login screen was current before onCreate replaced
	 * sInstance; finish() clears sInstance but leaves sPreviousInstance as it was.
	 */
	static Activity sInstance,sPreviousInstance;

	private EditText jd_editTextAccount,jd_editTextPwd;

	/**
	 * Null until the first tap on imageView3, then created once and reused for every later toggle.
	 */
	private PopupWindow pop;

	/**
	 * Backing list for the dropdown, filled by getData and shrunk in place by deleteCallback, so
	 * its positions must stay aligned with the adapter rows.
	 */
	private List<AccountInfo> listAccount;

	private DropdownAdapter adapter;

	private TextView imageView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The old value has to be copied before sInstance is overwritten, otherwise the earlier
		// screen reference is lost.
		sPreviousInstance=sInstance;
		sInstance=this;

		super.onCreate(savedInstanceState);

		setContentView(GarmeVikResourcesManager.getLayoutId(this,"garmevik_activity_login"));

		Button btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this,"btnClose");
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GarmeVikActivityLogin.this.finish();
			}
		});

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
				// The guest request is sent only when a non-empty device id is available;
				// otherwise the user gets the permission toast and nothing is posted.
				if ((device_id != null) && !device_id.isEmpty()) {
					params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_DEVICE_ID, device_id));
					GarmeVikHttpRequest.doPost(GarmeVikActivityLogin.this, "https://sdk.gameplatform.example/api/user/register_guest",GarmeVikHttpParams.guestRegister(), new GarmeVikRequestCallback() {
						@Override
						public void onSuccess(String info) {
							try {
								JSONObject userInfo = new JSONObject(info);
								int code = userInfo.getInt("code");
								GarmeVikPlatformLogger.doLogger("游客登录获取到的cod ="+code);
								// Code 0 means success; any other code shows the server's msg text
								// and keeps this screen open.
								if (code == 0) {
									//游客登入成功，保存用户信息，如果需要完善信息则跳转到完善信息页面
									//更新用户信息
									JSONObject userData = new JSONObject(userInfo.getString("data"));
									GarmeVikPlatform.getInstance().loginCallback(userData);
									String strAccount,strPwd;
									strAccount = userData.getString("account");
									strPwd = userData.getString("password");

									//记录账户
									GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);
									// An is_idcard value of "0" sends the user to real-name
									// verification with the account in the extras; any other value
									// reports the login to the game right away.
									String idCardVerify = userData.getString("is_idcard");
									if ("0".equals(idCardVerify)) {
										//跳转到完善信息页面
										Intent intent = new Intent(GarmeVikActivityLogin.this, GarmeVikActivityRealVerify.class);
										Bundle bundle = new Bundle();
										bundle.putString("account", strAccount);
										intent.putExtras(bundle);
										startActivity(intent);
									}else {
										//直接登入到游戏页面
										GarmeVikPlatform.getInstance().doCpLoginCallback();
									}
									// Runs after both branches, so the login screen closes whether
									// or not the verification screen was opened.
									finish();
								} else {
									String msg = userInfo.getString("msg");
									GarmeVikPlatformHelper.showToast(GarmeVikActivityLogin.this,msg);
								}

							} catch (JSONException e) {
								// A malformed reply is only printed; no toast appears and the
								// screen stays as it was.
								e.printStackTrace();
							}
						}

						@Override
						public void onError(String errorMsg) {
							// Transport errors are only logged.
							GarmeVikPlatformLogger.doLogger(errorMsg);
						}
					});
				} else {
					GarmeVikPlatformHelper.showToast(GarmeVikActivityLogin.this, "无读取手机信息权限，无法一键登录，请打开此权限后重试。");
				}
			}
		});

		//一键注册～
		Button btnQuickRegister = (Button) GarmeVikResourcesManager.getViewTypeId(this,"btnQuickRegister");
		btnQuickRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GarmeVikActivityLogin.this, GarmeVikActivityRegist.class);
				startActivity(intent);
			}
		});

		//登录
		Button btnLogin = (Button) GarmeVikResourcesManager.getViewTypeId(this,"btnLogin");
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		//忘记密码
		TextView textViewForgetPwd = (TextView) GarmeVikResourcesManager.getViewTypeId(this,"textViewForgetPwd");
		textViewForgetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GarmeVikActivityLogin.this,
						GarmeVikActivityFindPwd.class);
				startActivity(intent);
			}
		});

		jd_editTextAccount = (EditText) GarmeVikResourcesManager.getViewTypeId(this,"jd_editTextAccount");
		jd_editTextPwd = (EditText) GarmeVikResourcesManager.getViewTypeId(this,"jd_editTextPwd");

		// Prefills the form from the last remembered login; a null value leaves that field empty.
		if (GarmeVikLocalUser.sLastLoginAccount != null) {
			jd_editTextAccount.setText(GarmeVikLocalUser.sLastLoginAccount);
		}
		if (GarmeVikLocalUser.sLastLoginPwd != null) {
			jd_editTextPwd.setText(GarmeVikLocalUser.sLastLoginPwd);
		}

		//自动登录
		if (GarmeVikLocalUser.sAutoLogin && GarmeVikPlatform.isFirstLogin && GarmeVikLocalUser.sLastLoginAccount != null) {
			// Auto-login runs only when the stored flag is set, this is the platform's first login
			// and an account is remembered. The window is hidden while the request runs, and the
			// failure branch of doLogin makes it visible again.
			setVisible(false);
			doLogin();
		}

		//图片按钮
		imageView3 = (TextView) GarmeVikResourcesManager.getViewTypeId(this,"imageView3");
		imageView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccountsChoose();
			}
		});

	}

	/**
	 * Rebuilds listAccount from the stored JSON array, reading each entry's account and pwd. An
	 * entry that raises JSONException is skipped after its trace is printed, so the list can be
	 * shorter than the array.
	 */
	private List<AccountInfo> getData() {
		listAccount = new ArrayList<AccountInfo>();
		String myAccount,myPwd;
		int len = GarmeVikLocalUser.sLocalUsers.length();
		for (int i = 0; i < len; i++)
		{
			JSONObject info;
			try {
				info = GarmeVikLocalUser.sLocalUsers.getJSONObject(i);
				myAccount = (String) info.get("account");
				myPwd = (String) info.get("pwd");
				AccountInfo myinfo = new AccountInfo (myAccount,myPwd);
				listAccount.add(myinfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}

		return listAccount;
	}

	/**
	 * 更新弹出框的高度
	 */
	private void updatePopHeight(){
		// Caps the popup at five rows. For example, an 80 px account field with 7 accounts gives
		// count 5 and a height of (80 + 10) * 5 = 450; an empty list gives height 0.
		int count=listAccount.size()>5?5:listAccount.size();
		pop.setHeight((jd_editTextAccount.getHeight()+10)*count);
	}

	/**
	 * 显示已登录账号。
	 */
	protected void showAccountsChoose() {
		// The first call builds the list view, adapter and popup and shows it; later calls only
		// toggle visibility, so the stored accounts are read once per screen instance.
		if (pop == null){
			ListView listView=new ListView(this);
			adapter = new DropdownAdapter (GarmeVikActivityLogin.this,getData());
			adapter.setCallback(new DropdownListCallback() {
				@Override
				public void chooseCallback(String account, String pwd) {
					// The dropdown is dismissed first so that picking an account also closes it,
					// then both fields take the chosen values.
					pop.dismiss();
					jd_editTextAccount.setText(account);
					jd_editTextPwd.setText(pwd);					
				}
				@Override
				public void deleteCallback(String account,int position) {
					// The position comes from the adapter, so the row is removed from listAccount
					// before notifyDataSetChanged redraws. The stored copy is deleted by account
					// name, and the popup then shrinks to the new row count.
					listAccount.remove(position);
					adapter.notifyDataSetChanged();
					GarmeVikLocalUser.delLocalUser(GarmeVikPlatform.sActivity, account);
					updatePopHeight();
				}
			});
			listView.setAdapter(adapter);
			listView.setBackgroundResource(GarmeVikResourcesManager.getDrawableId(this,"garmevik_cbox"));
			// The width follows imageView3, and the height starts at 0 until updatePopHeight
			// derives it from the row count. The anchor has been laid out by the time it can be
			// clicked, so its width is real here.
			pop = new PopupWindow(listView,imageView3.getWidth(), 0);
			updatePopHeight();			
			pop.showAsDropDown(imageView3);

		}else {
			if (pop.isShowing()){
				pop.dismiss();
			}
			else{
				pop.showAsDropDown(imageView3);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}	

	/**
	 * Reads both fields by layout id name and posts them to URL_LOGIN. On code 0 it saves the
	 * typed credentials before checking which follow-up screen the account still needs.
	 */
	private void doLogin() {

		final String strAccount = GarmeVikPlatformHelper.getEditText(this, "jd_editTextAccount");
		final String strPwd = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd");

		//发起请求
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC, "login"));
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID, GarmeVikPlatform.getInstance()
				.getAppId()));
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_KEY, GarmeVikPlatform.getInstance()
				.getAppKey()));
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CHANNEL, GarmeVikPlatform.getInstance()
				.getChannel()));
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_ACCOUNT, strAccount));
		params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_PWD, strPwd));
		
		GarmeVikHttpRequest.doPost(this, GarmeVikPlatformConst.URL_LOGIN, GarmeVikHttpParams.userLogin(strAccount, strPwd), new GarmeVikRequestCallback() {
			@Override
			public void onSuccess(String info) throws JSONException {
				GarmeVikPlatformLogger.doLogger(info);
				JSONObject userInfo = new JSONObject(info);
				int code = userInfo.getInt("code");
				if (code == 0) {
					GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);

					JSONObject userData = new JSONObject(userInfo.getString("data"));
					GarmeVikPlatform.getInstance().loginCallback(userData);
					//登录后需要 手机验证 + 实名认证
					//1,判断手机是否验证
					String phone = GarmeVikPlatform.getInstance().mUserInfo.getUserPhone();					

					String isIdcardVerify = userData.getString("is_idcard");
					// A missing phone, or one shorter than 11 characters such as "138", goes to
					// phone binding first; the id-card check runs only when a full-length phone is
					// present.
					if (phone == null || phone.length() < 11) {
						//没有绑定手机，跳转到绑定手机界面
						doBindPhoneActivity();						
					} else {
						
						if ("0".equals(isIdcardVerify)) {
							//跳转到实名认证页面
							Intent intent = new Intent(GarmeVikActivityLogin.this, GarmeVikActivityRealVerify.class);
							Bundle bundle = new Bundle();
							bundle.putString("account", strAccount);
							intent.putExtras(bundle);
							startActivity(intent);							
						} else {
							//玩家验证完毕，回调信息到cp
							GarmeVikPlatform.getInstance().doCpLoginCallback();
						}						
					}
					
					//销毁Activity
					finish();
				} else {	
					// setVisible changes the window, so it is posted to the UI thread through the
					// platform activity; this reverses the setVisible(false) done for auto-login.
					GarmeVikPlatform.sActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//让登录页面显示出来
							setVisible(true);
						}
					});
					
					String msg = userInfo.getString("msg");
					GarmeVikPlatformHelper.showToast(GarmeVikActivityLogin.this, msg);
				}
			}

			@Override
			public void onError(String errorMsg) {
				GarmeVikPlatformLogger.doLogger(errorMsg);
			}
		});

	}

	/**
	 * 跳转到绑定手机界面
	 */
	private void doBindPhoneActivity() {
		Intent intent = new Intent(this, GarmeVikActivityBindPhone.class);
		startActivity(intent);
	}

	@Override
	public void finish() {
		// Cleared before finishing so that the static field no longer points at a closing screen.
		sInstance=null;
		super.finish();       
	}	

}
