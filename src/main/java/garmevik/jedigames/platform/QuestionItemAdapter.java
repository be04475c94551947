/*
 * Lists the user's feedback entries, one row per JSONObject, showing the content, the submission
 * time and whether the entry has been answered. Fields are read with optString, optLong and
 * optInt. A missing key therefore shows as empty text, time zero or the pending state instead of
 * throwing.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 我的问题列表，每行一条反馈：内容、提交时间、处理状态
 */
public class QuestionItemAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Object> mList;

	public QuestionItemAdapter(Context context, ArrayList<Object> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(GarmeVikResourcesManager.getLayoutId(mContext, "garmevik_list_myquestion"), null);
		}
		JSONObject itemOb = (JSONObject) mList.get(position);

		setText(convertView, "jd_text_title", itemOb.optString("content"));
		//提交时间（秒）
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		// The time is in seconds and is turned into milliseconds as a long; for example, 60
		// becomes 60000.
		setText(convertView, "jd_text_time", sdf.format(new Date(itemOb.optLong("time") * 1000L)));
		//处理状态：0 待处理，其它 已回复
		setText(convertView, "jd_text_state", itemOb.optInt("state") == 0 ? "待处理" : "已回复");
		return convertView;
	}

	/**
	 * Sets plain text, with no HTML parsing unlike PayItemAdapter.
	 */
	private void setText(View convertView, String targetName, String myStr) {
		TextView textView = convertView.findViewById(GarmeVikResourcesManager.getViewId(mContext, targetName));
		textView.setText(myStr);
	}
}
