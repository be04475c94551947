/*
 * Feeds a list of saved AccountInfo entries to a list view, with one row per account inflated from
 * a layout found by name. Each row shows the account name. Tapping the row passes the account and
 * password to the DropdownListCallback, and tapping its delete icon passes the account and row
 * position. The adapter itself never changes the list.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 已保存账号的下拉列表：点击一行选择账号，点击删除图标删除账号
 */
public class DropdownAdapter extends BaseAdapter {

	private Context mContext;
	private List<AccountInfo> mList;
	/**
	 * Optional; taps are ignored while it is null.
	 */
	private DropdownListCallback mCallback;

	public DropdownAdapter(Context context, List<AccountInfo> list) {
		mContext = context;
		// The list is kept by reference, so changes the caller makes show after
		// notifyDataSetChanged.
		mList = list;
	}

	public void setCallback(DropdownListCallback callback) {
		mCallback = callback;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. Listeners are set again on
		// every bind, so a reused row reports its current account and position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(GarmeVikResourcesManager.getLayoutId(mContext, "garmevik_list_row"), null);
		}
		final AccountInfo info = mList.get(position);
		TextView jd_face_user = convertView.findViewById(GarmeVikResourcesManager.getViewId(mContext, "jd_face_user"));
		jd_face_user.setText(info.getAccount());

		//选择账号
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.chooseCallback(info.getAccount(), info.getPwd());
				}
			}
		});

		//删除账号
		View jd_close_row = convertView.findViewById(GarmeVikResourcesManager.getViewId(mContext, "jd_close_row"));
		jd_close_row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					// The position is captured at bind time and matches the list index only until
					// the list changes.
					mCallback.deleteCallback(info.getAccount(), position);
				}
			}
		});
		return convertView;
	}
}
