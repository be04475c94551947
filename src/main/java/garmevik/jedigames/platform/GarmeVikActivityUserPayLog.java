/*
 * Shows payment records as a paged list, with a details dialog for each record. onCreate adds a
 * "more" footer, binds the adapter to listData and requests the first page. When scrolling stops
 * with the footer as the last visible item, a message to mHandler requests the next page.
 * loadMoreData posts the current cursor, and its callback hands rows to updatePaylogList, or calls
 * noMoreData when the reply has none. mLoading keeps one request in flight, and mNoMore stops
 * requests after a short or empty page.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityUserPayLog extends Activity implements AbsListView.OnScrollListener {
    TextView jd_text_nolog;

    ListView jd_list_pay;
    PayItemAdapter payItemAdapter;
    /**
     * Stays true until a page with rows arrives; noMoreData reads it to decide whether to replace
     * the list with the empty-history text.
     */
    private boolean mIsFirst = true;
    private boolean mNoMore = false;
    private boolean mLoading = false;//有一页请求未返回时为true，不再以同一分页发出请求
    /**
     * Starts at "0" before any page is loaded; updatePaylogList replaces it with the last row's
     * order_id, and it is sent under the URL_POST_FIELDS_KEY_COUNT key.
     */
    private String mMinOrderId = "0";//已加载的最后一条支付id，即分页
    /**
     * Overwritten by the reply's maxCount on every successful response; a page shorter than this
     * marks the end of the records.
     */
    private int maxPerGetCount = 100;//每次获取的最多条数

    View moreView;//加载更多视图

    int lastItem;//当前屏幕显示的最后一条item的index
    /**
     * Equals listData.size(), which is also the footer's position because no header views are
     * added; onScrollStateChanged compares lastItem against it.
     */
    int count;//总共数据量

    private ArrayList<Object> listData;//集合型的布局数据源


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_user_pay_log"));


        Button jd_btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
        jd_btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jd_text_nolog = (TextView) GarmeVikResourcesManager.getViewTypeId(this, "jd_text_nolog");
        jd_list_pay = (ListView) GarmeVikResourcesManager.getViewTypeId(this, "jd_list_pay");


        // 初始化moreview布局
        int moreViewId = GarmeVikResourcesManager.getLayoutId(this, "garmevik_list_pay_log_more");
        moreView = getLayoutInflater().inflate(moreViewId, null);
        // The footer sits at position listData.size(), which the click and scroll handlers use to
        // tell it apart from record rows.
        jd_list_pay.addFooterView(moreView);

        listData = new ArrayList<Object>();//集合型的布局数据源

        payItemAdapter = new PayItemAdapter(this, listData);
        jd_list_pay.setAdapter(payItemAdapter);
        mIsFirst = true;
        loadMoreData();

        //设置滚动事件监听器
        jd_list_pay.setOnScrollListener(this);
        jd_list_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 点击加载更多视图时没有对应的数据
                if (position >= listData.size()) return;
                // Rows are stored as the JSONObject elements of the payLogs array, so the cast
                // holds for every record position.
                JSONObject itemOb = (JSONObject) listData.get(position);
                showOrderDetails(itemOb);
            }
        });

    }

    /**
     * Fills the detail layout from one record and shows it in a cancelable dialog. If a key is
     * missing, getString throws, the remaining fields keep their unfilled templates, and the
     * dialog still opens.
     */
    private void showOrderDetails(JSONObject itemOb) {
        final Dialog detailsDialog;
        LayoutInflater inflater = getLayoutInflater();
        //加载布局
        View convertView = inflater.inflate(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_user_pay_log_info"), null);
        try {
            setTitleText(convertView, "jd_product_name", itemOb.getString("cp_product_name"));
            setTitleText(convertView, "jd_product_order", itemOb.getString("order_id"));
            setTitleText(convertView, "jd_product_account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());

            String paySource = getPaySource(itemOb.getString("source"));
            setTitleText(convertView, "jd_product_paySource", paySource);

            //支付时间
            int ts = Integer.valueOf(itemOb.getString("ts_payed"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // Seconds times 1000L is computed in long, because any value above 2147483 seconds
            // would overflow an int product.
            String date = sdf.format(new Date(ts * 1000L));
            setTitleText(convertView, "jd_product_payTime", date);

            //金额
            float money = (float) (Integer.valueOf(itemOb.getString("cp_pay_fee")) / 100.0);
            String formatStr;
            // cp_pay_fee is divided by 100: 50 becomes 0.5 and prints as "0.50元", while 1200
            // becomes 12.0 and prints as "12元" with no decimals.
            if (money < 1) {
                formatStr = "%.2f元";
            } else {
                formatStr = "%.0f元";
            }
            setTitleText(convertView, "jd_product_payMoney", String.format(formatStr, money));

            //支付结果
            int result = Integer.valueOf(itemOb.getString("cp_result"));
            // Any positive cp_result shows the green success label, and zero or negative shows the
            // red processing label; both are HTML that setTitleText renders.
            setTitleText(convertView, "jd_product_payResult", result > 0 ? "<font color='#00ff00'>支付成功</font>" : "<font color='#ff0000'>正在处理</font>");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //自定义主题及布局
        detailsDialog = new Dialog(this, GarmeVikResourcesManager.getStyleId(this, "jd_loading_dialog"));
        detailsDialog.setCanceledOnTouchOutside(true);
        detailsDialog.setCancelable(true);

        detailsDialog.setContentView(convertView);
        detailsDialog.show();

        // The close button is looked up inside the dialog's own view, not the activity layout, so
        // it dismisses only this dialog.
        Button jd_btnClose = convertView.findViewById(GarmeVikResourcesManager.getViewId(this, "jd_btnClose"));
        jd_btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsDialog.dismiss();
            }
        });
    }

    /**
     * Maps "epay" and "alipay" to their display labels; any other source code keeps the unknown
     * label set first.
     */
    private String getPaySource(String sourceName) {
        String paySource = "未知";
        if (sourceName.equals("epay")) {
            paySource = "易宝";
        } else if (sourceName.equals("alipay")) {
            paySource = "支付宝";
        }
        return paySource;
    }

    /**
     * Uses the view's current text as a format template, substitutes myStr and renders the result
     * as HTML. Because the template is overwritten, each view of a freshly inflated layout should
     * be filled only once.
     */
    private void setTitleText(View convertView, String targetname, String myStr) {
        TextView titleView = convertView.findViewById(GarmeVikResourcesManager.getViewId(this, targetname));
        String titleText = String.format(titleView.getText().toString(), myStr);
        titleView.setText(Html.fromHtml(titleText));
    }

    /***
     * 滚动时一直会调用，直到停止滚动才会停止调用
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        //最后一个可见的item
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 滚动状态改变时回调
     * scrollState = SCROLL_STATE_TOUCH_SCROLL(1) 滚动开始
     * scrollState = SCROLL_STATE_FLING(2) 手指做了抛的动作
     * scrollState = SCROLL_STATE_IDLE(0) 停止滚动
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // With 100 records the footer is at position 100. Showing rows 95 through 100 gives
        // lastItem 95+6-1 = 100, equal to count, so the next page is requested only when scrolling
        // stops there.
        if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
            //如果此时滚动到最后一行
            //显示加载更多布局
            moreView.setVisibility(View.VISIBLE);

            //Handler.sendEmptyMessage()加载数据
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created along with the activity on the main thread, so message 0 runs loadMoreData there.
     * The refresh after it only redraws existing rows, since new rows arrive later through
     * updatePaylogList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    loadMoreData();
                    payItemAdapter.notifyDataSetChanged();//更新列表
                    break;
                }
            }
        }
    };

    /**
     * Applies one page on the UI thread. It clears mLoading first, so an empty or unparsable page
     * still allows the next request, then appends rows, advances mMinOrderId and refreshes the
     * list.
     */
    private void updatePaylogList(final JSONArray payLogs) {
        runOnUiThread(new Runnable() {
            public void run() {
                mLoading = false;
                try {
                    int len = payLogs.length();
                    // An empty array returns before the footer is hidden or mNoMore is set.
                    if (len == 0) return;

                    for (int i = 0; i < len; i++) {
                        listData.add(payLogs.get(i));
                        if (i == len - 1) {
                            JSONObject lastRow = (JSONObject) payLogs.get(i);
                            mMinOrderId = lastRow.getString("order_id");
                        }
                    }

                    count = listData.size();//更新数据总数量变量
                    payItemAdapter.notifyDataSetChanged();//更新列表
                    moreView.setVisibility(View.GONE);//取消进度条

                    // A page shorter than maxPerGetCount is the last one: with maxCount 100, a
                    // page of 37 rows removes the footer and stops further requests.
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
     * Called when the reply reports zero rows. If no page has ever loaded, the list is hidden and
     * the empty-history text is shown instead.
     */
    private void noMoreData() {
        runOnUiThread(new Runnable() {
            public void run() {
                mLoading = false;
                if (mIsFirst) {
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
     * 加载更多内容
     */
    private void loadMoreData() {
        // Ignores the call while a request is outstanding or after the end is reached, so repeated
        // scroll stops cannot send duplicate page requests.
        if (mNoMore || mLoading) return;
        mLoading = true;
        // 请求所需的参数
        List<NameValuePair> params = GarmeVikPlatformHelper.getLoginedListParams("getPayLog");
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_COUNT, mMinOrderId));

        // 向HuChi平台请求支付记录
        GarmeVikHttpRequest.doPostWithoutLoading(GarmeVikPlatformConst.URL_LOGIN, params,
                new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String info) throws JSONException {
                        GarmeVikPlatformLogger.doLogger(info);
                        JSONObject userInfo = new JSONObject(info);

                        int code = userInfo.getInt("code");
                        if (code == 0) {
                            // This local count shadows the field: it is the reply's row count, not
                            // the size of listData.
                            int count = userInfo.getInt("count");
                            maxPerGetCount = userInfo.getInt("maxCount");
                            if (count > 0) {
                                // Cleared here so a later empty reply only removes the footer and
                                // keeps the rows already shown.
                                mIsFirst = false;
                                JSONArray logPay = userInfo.getJSONArray("payLogs");
                                updatePaylogList(logPay);
                            } else
                                noMoreData();
                        } else {
                            // A non-zero code clears mLoading without setting mNoMore, so the next
                            // idle scroll at the footer retries with the same cursor.
                            mLoading = false;
                            String msg = userInfo.getString("msg");
                            GarmeVikPlatformHelper.showToast(GarmeVikActivityUserPayLog.this, msg);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mLoading = false;
                        GarmeVikPlatformLogger.doLogger(errorMsg);
                    }
                }
        );
    }

}
