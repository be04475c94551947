/*
 * Lists the user's submitted feedback in pages, loading more when the user scrolls to a footer
 * row. loadMoreData sends getFeedback with the cursor mMinNid. Through updateQuestionList or
 * noMoreData it appends rows, moves the cursor to the last row's nid, and removes the footer once
 * a short or empty page ends the list. onScroll records the last visible position, and
 * onScrollStateChanged posts message 0 to mHandler, which calls loadMoreData. mLoading and mNoMore
 * are shared by these paths: they allow one request in flight at a time and stop requests after
 * the end.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的问题
 */
public class GarmeVikActivityGmMyQuestion extends Activity implements AbsListView.OnScrollListener {

	/**
	 * Stays true until a page with rows arrives; if the very first reply is empty, noMoreData
	 * replaces the list with the empty-log label.
	 */
	private boolean mIsFirst = true;
	private boolean mNoMore = false;
	/**
	 * True while a page request is out, so that no second one goes with the same cursor.
	 */
	private boolean mLoading = false;
	/**
	 * Cursor sent as the min-nid field: "0" for the first page, then the nid of the last row
	 * received.
	 */
	private String mMinNid = "0";	
	/**
	 * Page size reported by the server as maxCount; a page shorter than this is taken as the last
	 * one.
	 */
	private int maxPerGetCount = 100;

	/**
	 * Number of rows in listData, which is also the footer's position, since the footer follows
	 * the last row.
	 */
	int count;
	int lastItem;
	View moreView;
	TextView jd_text_nolog;
	ListView jd_list_pay;
	QuestionItemAdapter questionItemAdapter;
	private ArrayList<Object> listData;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int contentViewId= GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_gm_myquestion");
        this.setContentView(contentViewId);
        
        Button jd_btnClose = (Button)GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
        jd_btnClose.setOnClickListener(new Button.OnClickListener() {
	    	@Override
	        public void onClick(View view) {
	    		GarmeVikActivityGmMyQuestion.this.finish();
	        }
	    });
        
        jd_text_nolog = (TextView) GarmeVikResourcesManager.getViewTypeId(this, "jd_text_nolog");
		jd_list_pay = (ListView)GarmeVikResourcesManager.getViewTypeId(this, "jd_list_pay");
		int moreViewId = GarmeVikResourcesManager.getLayoutId(this, "garmevik_list_pay_log_more");
		moreView = getLayoutInflater().inflate(moreViewId, null);
		jd_list_pay.addFooterView(moreView);
		
		listData = new ArrayList<Object>();
		questionItemAdapter = new QuestionItemAdapter(GarmeVikActivityGmMyQuestion.this, listData);
		jd_list_pay.setAdapter(questionItemAdapter);
		mIsFirst = true;
		loadMoreData();
		jd_list_pay.setOnScrollListener(this);
		
		jd_list_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// 点击底部"加载更多"视图时不处理
				if (position >= listData.size()) return;
				JSONObject itemOb = (JSONObject) listData.get(position);
				showQuestionDetails(itemOb);
			}
		});
	}

	/**
	 * 显示提问细节
	 * @param itemOb
	 */
	private void showQuestionDetails(JSONObject itemOb) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {		
		// Position of the last visible row, footer included. With 20 rows, first visible 15 and 6
		// visible, lastItem is 20, equal to count, so the footer is on screen.
		lastItem = firstVisibleItem + visibleItemCount-1;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load starts only after scrolling stops with the footer visible.
		if (lastItem == count && scrollState == SCROLL_STATE_IDLE){
			moreView.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(0);
		}
		
	}
	
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadMoreData();
				questionItemAdapter.notifyDataSetChanged();
				break;
			}
		};
		
	};
	
	/**
	 * 更新问题列表ui
	 * @param questions
	 */
	private void updateQuestionList(final JSONArray questions) {
		runOnUiThread(new Runnable() {

			public void run() {
				// Cleared before parsing, so a JSONException below cannot leave further loads
				// blocked.
				mLoading = false;
				try {
					int len = questions.length();
					// An empty array adds nothing and leaves the cursor and footer as they are.
					if (len == 0) return;

					for (int i = 0; i < len; i++) {
						listData.add(questions.get(i));
						if (i == len - 1) {
							JSONObject lastRow = (JSONObject) questions.get(i);
							mMinNid = lastRow.getString("nid");
						}
					}
					
					count = listData.size();
					questionItemAdapter.notifyDataSetChanged();
					moreView.setVisibility(View.GONE);
					
					// Example: with maxCount 100, a page of 37 rows marks the end, so the footer
					// is removed and no further request is sent.
					if (len < maxPerGetCount) {
						jd_list_pay.removeFooterView(moreView);
						mNoMore = true;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * http请求数据无数据ui处理
	 */
	private void noMoreData() {
		runOnUiThread(new Runnable() {

			public void run() {
				mLoading = false;
				// Only an empty first reply hides the list. An empty later page keeps the rows
				// already shown and just drops the footer.
				if (mIsFirst)
				{
					jd_text_nolog.setVisibility(View.VISIBLE);
					jd_list_pay.setVisibility(View.INVISIBLE);
					mIsFirst = false;
				}
				jd_list_pay.removeFooterView(moreView);
				mNoMore = true;
			}
		});
	}
	
	/**
	 * 请求问题列表
	 */
	private void loadMoreData() {
		if (!mNoMore && !mLoading) {
			mLoading = true;
			List<NameValuePair> params = GarmeVikPlatformHelper.getLoginedListParams("getFeedback");
			params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_MIN_NID, mMinNid)); 
			GarmeVikHttpRequest.doPostWithoutLoading(GarmeVikPlatformConst.URL_LOGIN, params, new GarmeVikRequestCallback() {
				
				@Override
				public void onSuccess(String info) throws JSONException {
					GarmeVikPlatformLogger.doLogger(info);
					JSONObject userInfo = new JSONObject(info);
					
					int code = userInfo.getInt("code");
					if (code == 0) {
						
						// This local count is the reply's row count and hides the field of the
						// same name; the field is set only from listData in updateQuestionList.
						int count = userInfo.getInt("count");
						maxPerGetCount = userInfo.getInt("maxCount");
						
						if (count > 0) {
							mIsFirst = false;
							JSONArray questions = userInfo.getJSONArray("feedback");
							updateQuestionList(questions);
						} else {
							noMoreData();
						}
					} else {
						// A non-zero code leaves mNoMore false, so the next idle scroll at the
						// footer sends the same cursor again.
						mLoading = false;
						String msg = userInfo.getString("msg");
						GarmeVikPlatformHelper.showToast(GarmeVikActivityGmMyQuestion.this, msg);
					}
				}
				
				@Override
				public void onError(String errorMsg) {
					mLoading = false;
					GarmeVikPlatformLogger.doLogger(errorMsg);
				}
			});
		
		}
	}
}
