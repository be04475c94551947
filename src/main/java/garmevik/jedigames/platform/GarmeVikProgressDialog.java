/*
 * A progress dialog that the user cannot cancel, showing a single message line: showDialog
 * displays it and sets the text, removeDiaog cancels it, and the back key is ignored.
 */
package garmevik.jedigames.platform;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class GarmeVikProgressDialog extends Dialog {

	protected Context mContext;
	protected TextView progress_msg;

	public GarmeVikProgressDialog(Context context,AttributeSet attrs) {
		super(context, GarmeVikResourcesManager.getStyleId(context, "mango_sdk_dialog"));
		mContext = context;
		Log.d("sdkdebug","name ="+mContext.getClass().getSimpleName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(mContext, GarmeVikRESFinder.getId(mContext, "layout", "garmevik_sdk_progress_dialog"), null);
		this.setCancelable(false);
		this.setContentView(rootView);
		// progress_msg is assigned only here, and onCreate runs during the first show(), which is
		// why showDialog sets the text after calling show().
		progress_msg = findViewById(GarmeVikRESFinder.getId(mContext, "id", "mango_sdk_progress_msg"));

	}

	/**
	 * 根据对应的进度条文本显示对话框
	 * 
	 * @param message
	 *            进度条文本
	 */
	public void showDialog(String message) {

		try {
			Log.d("sdkdebug","name ="+mContext.getClass().getSimpleName());
			show();
			progress_msg.setText(message);
		}catch (Exception err){
			err.printStackTrace();
		}
	}


	/**
	 * 移除对话框
	 */
	public void removeDiaog() {
		cancel();
	}

	/**
	 * Left empty so the back key neither cancels nor dismisses the dialog, in line with
	 * setCancelable(false) in onCreate.
	 */
	@Override
	public void onBackPressed() {
		// do nothings
	}
}
