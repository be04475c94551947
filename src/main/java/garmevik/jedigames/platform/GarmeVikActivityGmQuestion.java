/*
 * Shows a help screen for one customer-support question category, chosen by the integer "index"
 * extra of the starting intent, and fills four text views with a fixed title and three paragraphs
 * for that category. The layout, buttons and text views are all fetched through
 * GarmeVikResourcesManager by name strings. The close button just ends the screen. The submit
 * button ends it and opens GarmeVikActivityGmFeedback instead.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GarmeVikActivityGmQuestion extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(GarmeVikResourcesManager.getLayoutId(this,"garmevik_activity_gm_question"));
		Button jd_btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this,"jd_btnClose");
		jd_btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//index 表示要显示的问题类型
		Intent intent = getIntent();
		// A missing extra defaults to 0, so the screen then shows the first category.
		int index = intent.getIntExtra("index", 0);
		setText(index);
		Button jd_btn_submit = (Button) GarmeVikResourcesManager.getViewTypeId(this,"jd_btn_submit");
		// Forces the submit button visible, whatever visibility the layout gives it.
		jd_btn_submit.setVisibility(View.VISIBLE);
		jd_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
	}
	
	private void doSubmit(){
		// finish() does not stop this method, so the feedback screen still starts, but this screen
		// leaves the back stack and Back from feedback skips it.
		finish();	
		Intent intent = new Intent(GarmeVikActivityGmQuestion.this,GarmeVikActivityGmFeedback.class);
		// Passes index 0 whichever question was shown.
		intent.putExtra("index", 0);
		startActivity(intent);
	}
	
	private void setText(int index){		
		String mTitle = null;
		String mContent1 = null;
		String mContent2 = null;
		String mContent3 = null;		
		// There is no case 4. For 4, a negative value or anything above 8, the default branch
		// leaves all four strings null, so every text view is set to null and the screen shows no
		// text.
		switch (index) {
		case 0:
			mTitle = "充值未到账";
			mContent1 = "请您在充值后耐心等待一段时间，若超过20分钟仍未到账，请查询您的银行卡/支付宝/充值卡是否已经扣款。";
			mContent2 = "如已扣款请提交以下资料：";
			// The "\n" separators put each numbered item on its own line in the third text view.
			mContent3 = "1、星果平台账号；"
					+ "\n2、游戏名称、所在区服；"
					+ "\n3、游戏内角色名称；"
					+ "\n4、未到账订单的扣款截图（订单可以在用户中心查询；充值卡请提供卡号和密码。）";
			break;			
		case 1:
			mTitle = "登录问题";
			mContent1 = "请您登录星果平台论坛找到对应游戏版块，查看是否为游戏更新版本或例行维护导致。";
			mContent2 = "如为个别现象，请您尝试以下方法：";
			mContent3 = "1、清理缓存，关闭空闲软件，再次登录游戏；"
					+ "\n2、关闭手机重新启动；"
					+ "\n3、确认网络是否正常，请查看手机其他应用或其他设备联网是否正常；"
					+ "\n4、卸载游戏，通过星果平台重新下载安装。"
					+ "\n5、如不能解决问题，请提交以下资料：星果平台账号、游戏名称、所在区服、游戏角色ID/名称、使用的网络。";
			break;			
		case 2:
			mTitle = "解绑手机";
			mContent1 = "请您登陆星果用户中心，点击【解除绑定手机号码】，输入手机号码，点击【获取验证码】，输入收到的验证码，点击【确认解绑】即可。";
			mContent2 = "如果绑定的邮箱或手机不可用，请提交以下资料：";
			mContent3 = "1、星果平台账号；"
					+ "\n2、游戏名称、所在区服、角色名称；"
					+ "\n3、账号注册时间和地点；"
					+ "\n4、最近登录时间和地点；"
					+ "\n4、充值成功订单的截图（订单可以在用户中心查询充值卡请提供卡号和密码。）";
			break;			
		case 3:
			mTitle = "支付问题";
			mContent1 = "请确认您的账户信息输入正确并且有足够的可用金额。";
			mContent2 = "当您确认已扣款但未充值成功时，请您提交以下材料：";
			mContent3 = "1、星果平台帐号；"
					+ "\n2、游戏名称、所在区服、角色名称；"
					+ "\n3、账号注册时间和地点；"
					+ "\n4、最近登录时间和地点；"
					+ "\n5、充值成功订单截图（订单可以在用户中心查询；充值卡请提供卡号和密码）。";
			break;		
		case 5:
			mTitle = "活动/礼包问题";
			mContent1 = "访问【星果平台】，点击【礼包】，搜索游戏领取礼包。";
			// An empty second paragraph leaves that view blank for this category.
			mContent2 = "";
			mContent3 = "您可以使用电脑或手机登录星果平台礼包中心获取。礼包激活码只能使用在星果平台所下载的游戏，并且一个激活码只能使用一次。获取页均有使用说明。";
			break;	
		case 6:
			mTitle = "找回账号";
			mContent1 = "请您先尝试使用印象中的账号、手机号、邮箱和密码登陆。";
			mContent2 = "如无法找回星果平台账号，请您提交以下材料：";
			mContent3 = "1、游戏名称、所在区服、角色名称、角色等级；"
					+ "\n2、账号注册时间、地点；"
					+ "\n3、您所使用过的所有手机号码;"
					+ "\n4、您所使用过的所有邮箱地址；"
					+ "\n5、充值成功订单截图（订单可以在用户中心查询；充值卡请提供卡号和密码）。";
			break;	
		case 7:
			mTitle = "找回密码";
			mContent1 = "请您登陆星果平台，通过绑定邮箱或手机找回或修改密码。";
			mContent2 = "如果绑定的邮箱或手机不可用，请您提交以下材料：";
			mContent3 = "1、游戏名称、所在区服、角色名称；"
					+ "\n2、账号注册时间和地点；"
					+ "\n3、您所使用过的所有手机号码；"
					+ "\n4、充值成功订单截图（订单可以在用户中心查询；充值卡请提供卡号和密码）。";
			break;	
		case 8:
			mTitle = "游戏内容";
			mContent1 = "请您描述具体问题，提供出现问题时的截图。";
			mContent2 = "并请您提交以下材料：";
			mContent3 = "1、星果平台帐号；"
					+ "\n2、所在区服；"
					+ "\n3、角色名称；"
					+ "\n4、角色ID；"
					+ "\n5、出现问题的具体时间；"
					+ "\n6、充值成功订单截图（订单可以在用户中心查询；充值卡请提供卡号和密码）。";
			break;					
		default:
			break;
		}
		// All four views are always written, even with null, so text from the layout never
		// survives.
		setInfoText(mTitle,mContent1,mContent2,mContent3);
	}
	
	private void setInfoText(String title,String content1,String content2,String content3){
		setTitleText("jd_gm_text_title", title);
		setTitleText("jd_gm_text_content1", content1);
		setTitleText("jd_gm_text_content2", content2);
		setTitleText("jd_gm_text_content3", content3);
	}
	
	/**
	 * Used for all four views, not only the title. The cast throws ClassCastException if the named
	 * view is not a TextView.
	 */
	private void setTitleText(String targetName,String myStr){  
        TextView titleView = (TextView) GarmeVikResourcesManager.getViewTypeId(this,targetName);
        titleView.setText(myStr);
	}
}
