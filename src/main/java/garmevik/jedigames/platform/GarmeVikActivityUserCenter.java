/*
 * Shows the account center for the signed-in user: a header with the account and the app name, a
 * safety level, and a list of settings entries. Each list row is a map whose "a" value is
 * displayed and whose "b" value is a numeric id. Tapping a row passes that id to goTarget, which
 * picks the screen to open. onResume recomputes the safety level from the stored phone number each
 * time the screen returns to the front, so it reflects changes made on the screens opened from
 * here.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class GarmeVikActivityUserCenter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GarmeVikResourcesManager.getLayoutId(this,
				"garmevik_activity_user_center"));

		Button jd_btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this,
				"jd_btnClose");
		jd_btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GarmeVikActivityUserCenter.this.finish();
			}
		});

		setTitleText("jd_text_account",GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
		setTitleText("jd_text_gamename",GarmeVikPlatformHelper.getApplicationName(this));

		ListView jd_list_settings = (ListView) GarmeVikResourcesManager
				.getViewTypeId(this, "jd_list_settings");
		int layoutId = GarmeVikResourcesManager.getLayoutId(this, "garmevik_list_setting");
		int paramViewId = GarmeVikResourcesManager.getViewId(this,
				"jd_text_item_settting");
		// Only key "a" is bound to the row's text view; "b" stays in the map for click handling.
		final String protoData[] = { "a" };
		int display[] = { paramViewId };
		final SimpleAdapter simpleAdapter = new SimpleAdapter(this, getData(),
				layoutId, protoData, display);
		jd_list_settings.setAdapter(simpleAdapter);

		jd_list_settings
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// getItem returns the map built by createListSettings, which is why the
						// cast holds.
						final HashMap<String, String> h = (HashMap<String, String>)simpleAdapter
								.getItem(position);

						String nid = h.get("b");

						goTarget(nid);
					}

				});
	}

	private void goTarget(String info){

		Class action = null;
		// Integer.valueOf needs a numeric id; getData supplies "1" and "2".
		switch (Integer.valueOf(info)){
			case 1://修改密码
				action = GarmeVikActivityUserChangePwd.class;
				break;
			case 2://解除绑定
				String phone = GarmeVikPlatform.getInstance().mUserInfo.getUserPhone(); 
				// A phone counts as bound only with at least 11 characters, which matches the
				// length > 10 rule in onResume.
				if (phone == null || phone.length() < 11){
					GarmeVikPlatformHelper.showToast(this, "你还未绑定手机号!");
				} else {
					action = GarmeVikActivityUserUnbindPhone.class;
				}
				break;
			case 3://游戏充值记录
				action = GarmeVikActivityUserPayLog.class;
				break;
			// Ids 4 to 6 leave action null and show no toast, while any id without a case falls
			// through to default.
			case 4:
				break;
			case 5:
				break;
			case 6:
				break;
			case 7:
				action= GarmeVikActivityGmCenter.class;
				break;
			default:
				GarmeVikPlatformHelper.showToast(this, "暂未开放,尽请期待");
		}

		if (action != null){
			Intent intent = new Intent(this, action);
			startActivity(intent);
		}


	}

	/**
	 * Uses the view's current text as a format string, so "Account: %s" with "abc123" shows
	 * "Account: abc123", rendered as HTML; the placeholder is used up after the first call on a
	 * view.
	 */
	private void setTitleText(String targetName,String myStr){
		TextView titleView = (TextView) GarmeVikResourcesManager
				.getViewTypeId(this, targetName);
		String labelText = String.format(titleView.getText()
				.toString(), myStr);
		titleView.setText(Html.fromHtml(labelText));
	}

	private ArrayList<HashMap<String, String>> getData() {
		ArrayList<HashMap<String, String>> data = new ArrayList<>();
		data.add(createListSettings("修改登录密码", "1"));
		data.add(createListSettings("解除绑定手机号码", "2"));
		return data;
	}

	private HashMap<String, String> createListSettings(String name, String nid) {
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("a", name);
		item.put("b", nid);
		return item;
	}

	@Override
	public void onResume(){
		super.onResume();
		String phone = GarmeVikPlatform.getInstance().mUserInfo.getUserPhone();
		String safeLevel = "";
		// An 11-digit phone gives the green 高; a null or shorter phone gives the red 低.
		if(phone != null && phone.length() > 10){
			safeLevel = "<font color='#00ff00'>高</font>";
		}else{
			safeLevel = "<font color='#ff0000'>低</font>";
		}

		TextView safeLevelView = (TextView) GarmeVikResourcesManager
					.getViewTypeId(this, "jd_text_safelevel");
		// The template comes from the string resource jd_label_text38 and not from the view, so
		// every resume formats from the same text.
		String labelText = String.format(GarmeVikResourcesManager.getString(this,
					"jd_label_text38"), safeLevel);
		safeLevelView.setText(Html.fromHtml(labelText));
	}
}
