/*
 * Builds the support centre screen. The close button finishes the activity. setTitleText fills the
 * account and game name into title views, and a safety level is shown from the length of the
 * stored phone number. A nine-cell grid is fed by getData, whose maps from createListSettings
 * carry both what SimpleAdapter binds and the index the click listener passes to onTargetClick.
 * The history and hot-question buttons only show a toast. Account data is read from the shared
 * GarmeVikPlatform instance, so its mUserInfo must be set before this screen starts.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Support centre screen: shows account details and a grid of question categories, each opening
 * GarmeVikActivityGmQuestion.
 */
public class GarmeVikActivityGmCenter extends Activity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int contentViewId= GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_gm_center");
        this.setContentView(contentViewId);
        
        Button jd_btnClose = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
        jd_btnClose.setOnClickListener(new Button.OnClickListener() {
	    	@Override
	        public void onClick(View view) {
	    		GarmeVikActivityGmCenter.this.finish();
	        }
	    });
        
        //显示账号
        setTitleText("jd_text_account",GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        //显示游戏名
        setTitleText("jd_text_gamename",GarmeVikPlatformHelper.getApplicationName(this));
        //显示帐号是否安全
        String phone = GarmeVikPlatform.getInstance().mUserInfo.getUserPhone();
        String safeLevel;
        // More than 10 characters counts as high: an 11-digit number shows green, while null,
        // empty or a 10-character value shows red.
        if (phone != null && phone.length() > 10) {
        	safeLevel = "<font color='#00ff00'>高</font>";
        } else {
        	safeLevel = "<font color='#ff0000'>低</font>";
        }
        TextView safeLevelView = (TextView)GarmeVikResourcesManager.getViewTypeId(this, "jd_text_safelevel");
		// The label string is a format pattern. The coloured fragment is inserted into it, and the
		// whole result is parsed as HTML so the font colour takes effect.
		String safeLevelText = String.format(GarmeVikResourcesManager.getString(this, "jd_label_text38"), safeLevel);
		safeLevelView.setText(Html.fromHtml(safeLevelText));
        
        GridView gridView = (GridView) GarmeVikResourcesManager.getViewTypeId(this, "jd_gm_grid_view");
        ArrayList<HashMap<String, Object>> lstImageItem = getData();
        // These two ids pair, in order, with the keys ItemImage and ItemText, telling
        // SimpleAdapter which child of each garmevik_grid_btn_item cell gets the drawable id and
        // which gets the text.
        int iconId = GarmeVikResourcesManager.getViewId(this, "jd_gm_image");
        int textId = GarmeVikResourcesManager.getViewId(this, "jd_gm_text");
        //创建一个SimpleAdapter  
        SimpleAdapter saImageItems = new SimpleAdapter(this, 
        		lstImageItem,
        		GarmeVikResourcesManager.getLayoutId(this, "garmevik_grid_btn_item"),
                new String[] { "ItemImage", "ItemText"},  
                new int[] { iconId, textId});  
        //添加并且显示   
        gridView.setAdapter(saImageItems);  
        //添加消息处理  
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//position为 item 的顺序（第几个item）    
				HashMap<String, Object> item = (HashMap) parent.getItemAtPosition(position);
				// index and text are extra map keys that the adapter does not bind; text holds the
				// label's resource name, such as jd_label_text63, not the string shown in the
				// cell.
				int index = (Integer) item.get("index");
				String title = (String) item.get("text");
		        onTargetClick(index, title);
			}  
		}); 
        
        //历史提问
        Button jd_btn_question_past = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btn_question_past");
        jd_btn_question_past.setOnClickListener(new Button.OnClickListener() {
	    	@Override
	        public void onClick(View view) {
	    		// The toast is shown on the platform's stored activity, not on this screen's
	    		// instance.
	    		GarmeVikPlatformHelper.showToast(GarmeVikPlatform.sActivity, "暂未开放，敬请期待!");
	        }
	    });
        
        //热门问题
        Button jd_btn_question_hot = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btn_question_hot");
        jd_btn_question_hot.setOnClickListener(new Button.OnClickListener() {
	    	@Override
	        public void onClick(View view) {
	    		GarmeVikPlatformHelper.showToast(GarmeVikPlatform.sActivity, "暂未开放，敬请期待!");
	        }
	    });
	}
	
	
	private void showQuestion(boolean isPast) {
		if (isPast) {
			Intent intent = new Intent(this, GarmeVikActivityGmMyQuestion.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 对应问题分类的点击效果
	 * @param index
	 * @param title
	 */
	private void onTargetClick(int index, String title) {
		// Index 4, the fifth cell, only shows a toast. Any other index is passed to
		// GarmeVikActivityGmQuestion as the int extra "index".
		if (index == 4) {
			GarmeVikPlatformHelper.showToast(GarmeVikPlatform.sActivity, "暂未开放，敬请期待!");
		} else {
			Intent intent = new Intent(this, GarmeVikActivityGmQuestion.class);
			intent.putExtra("index", index);
			startActivity(intent);
		}
	}
	
	/**
	 * 设置标题内容
	 * @param targetName
	 * @param myStr
	 */
	private void setTitleText(String targetName, String myStr) {
		TextView titleView = (TextView)GarmeVikResourcesManager.getViewTypeId(this, targetName);
		// The view's current text from the layout is the format pattern, so its first %s receives
		// myStr; with no specifier the text stays as it is. The result is parsed as HTML, so
		// markup characters in myStr are interpreted too.
		String titleText = String.format(titleView.getText().toString(), myStr);
		titleView.setText(Html.fromHtml(titleText));
	}
	
	/**
	 * 返回数据list
	 * @return
	 */
	private ArrayList<HashMap<String, Object>> getData() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
        // Each index equals its position in the list, so index 4 is the fifth cell (garmevik_gm_4).
        list.add(createListSettings("garmevik_gm_0", "jd_label_text63", 0));
        list.add(createListSettings("garmevik_gm_1", "jd_label_text64", 1));
        list.add(createListSettings("garmevik_gm_2", "jd_label_text65", 2));
        list.add(createListSettings("garmevik_gm_3", "jd_label_text66", 3));
        list.add(createListSettings("garmevik_gm_4", "jd_label_text67", 4));
        list.add(createListSettings("garmevik_gm_5", "jd_label_text68", 5));
        list.add(createListSettings("garmevik_gm_6", "jd_label_text69", 6));
        list.add(createListSettings("garmevik_gm_7", "jd_label_text70", 7));
        list.add(createListSettings("garmevik_gm_8", "jd_label_text71", 8));
        
        return list;
	}
	
	/**
	 * Item数据等初始化
	 * @param imageName
	 * @param textLabel
	 * @param index
	 * @return
	 */
	private HashMap<String, Object> createListSettings(String imageName, String textLabel, int index) {
		String text = GarmeVikResourcesManager.getString(this, textLabel);
		int iconId = GarmeVikResourcesManager.getDrawableId(this, imageName);
		HashMap<String,Object> map = new HashMap<String,Object>();
		// ItemImage and ItemText must match the from-keys given to SimpleAdapter in onCreate;
		// index and text are read back by the grid's click listener.
		map.put("ItemImage", iconId); 
        map.put("ItemText", text);
        map.put("index", index);
        map.put("text", textLabel);
        
		return map;
	}
}
