/*
 * Shows recharge records, one row per JSONObject in an untyped list, each row inflated from a
 * layout found by name. getView reads the product name, payment time, result and fee from string
 * fields and writes them through setText. setText renders HTML, which lets the result text be
 * coloured. A missing key stops filling the row at that field.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录列表，每行一条支付记录（与记录详情的格式相同）
 */
public class PayItemAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Object> mList;

	public PayItemAdapter(Context context, ArrayList<Object> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(GarmeVikResourcesManager.getLayoutId(mContext, "garmevik_list_pay_log"), null);
		}
		// Every list element must be a JSONObject; anything else throws ClassCastException.
		JSONObject itemOb = (JSONObject) mList.get(position);
		try {
			setText(convertView, "jd_text_item_name", itemOb.getString("cp_product_name"));

			//支付时间
			int ts = Integer.valueOf(itemOb.getString("ts_payed"));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			setText(convertView, "jd_text_item_paytime", sdf.format(new Date(ts * 1000L)));

			//支付结果
			int result = Integer.valueOf(itemOb.getString("cp_result"));
			// Any positive cp_result shows a green "payment successful"; zero or a negative value
			// shows a red "processing".
			setText(convertView, "jd_text_item_payresult", result > 0 ? "<font color='#00ff00'>支付成功</font>" : "<font color='#ff0000'>正在处理</font>");

			//金额（分）
			float money = (float) (Integer.valueOf(itemOb.getString("cp_pay_fee")) / 100.0);
			setText(convertView, "jd_text_item_money", String.format(money < 1 ? "%.2f元" : "%.0f元", money));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The text goes through Html.fromHtml, which applies the font colours used above.
	 */
	private void setText(View convertView, String targetName, String myStr) {
		TextView textView = convertView.findViewById(GarmeVikResourcesManager.getViewId(mContext, targetName));
		textView.setText(Html.fromHtml(myStr));
	}
}
