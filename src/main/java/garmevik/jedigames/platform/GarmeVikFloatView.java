/*
 * Shows a draggable icon in its own window that follows the finger, snaps to the nearest side edge
 * on release, and toggles a popup menu on a tap. onTouchEvent stores raw coordinates in x and y.
 * updateViewPosition turns them into window coordinates, and checkDirection snaps them to an edge.
 * The same x decides which side of the icon showMenuWithLocation opens the menu on. The popup is
 * built on the first tap and reused afterward; its two buttons open the user center or hide the
 * icon through the platform singleton.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class GarmeVikFloatView extends ImageView{
	
	/**
	 * Offset of the finger inside the view at touch-down. It is subtracted from the raw position
	 * so the icon keeps its grip point instead of jumping to the finger.
	 */
	private float mTouchX;
	private float mTouchY;
	private float x;
	private float y;
	private float mStartX;
	private float mStartY;
	private PopupWindow pop;
	private View convertView;
	/**
	 * Half the display width, measured once at construction. It is the boundary between the left
	 * and right halves for both edge snapping and menu placement.
	 */
	private int mWindowWidthHalf;
	
	private View.OnClickListener mClickListener;
	
	/**
	 * Static and public, so every instance shares it; updateViewPosition writes only its x and y
	 * before handing it to the window manager.
	 */
	public static WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
	
	private WindowManager windowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	
	private Thread mMyThread;
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		}
	};

	public GarmeVikFloatView(Context context) {
		super(context);
		setBackgroundResource(GarmeVikResourcesManager.getDrawableId(context, "garmevik_float_icon"));

		mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showMenu();
			}
		};
		
		mWindowWidthHalf = windowManager.getDefaultDisplay().getWidth()/2;
	}
	
	private void startSleepHandler(){
		if (mMyThread == null) {
			mMyThread = new Thread(new MyThread(handler));
			mMyThread.start();
		}else{
			mMyThread.start();
		}
	}
	
	private void showUserCenter(){
		Intent intent = new Intent(getContext(), GarmeVikActivityUserCenter.class);
		getContext().startActivity(intent);
	}
	
	/**
	 * The first call inflates the layout, wires both buttons and shows the popup. Later calls
	 * toggle it: they dismiss it when it is showing and reopen it otherwise.
	 */
	private void showMenu(){
		if (pop == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(GarmeVikResourcesManager.getLayoutId(getContext(), "garmevik_float_view"), null);
			pop = new PopupWindow(convertView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			ImageView jd_btn_userCenter = convertView.findViewById(GarmeVikResourcesManager.getViewId(getContext(), "jd_btn_userCenter"));
			
			jd_btn_userCenter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					pop.dismiss();
					showUserCenter();
				}
			});
			
			ImageView jd_btn_hide = convertView.findViewById(GarmeVikResourcesManager.getViewId(getContext(), "jd_btn_hide"));
			jd_btn_hide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pop.dismiss();
					GarmeVikPlatform.getInstance().hideFloatIcon();
				}
			});
			
			
			showMenuWithLocation();
			
		}else{
			if (pop.isShowing()) {
				pop.dismiss();
			}else{
				showMenuWithLocation();
			}
		}
	}
	
	private void onNotExist(){
		GarmeVikPlatformHelper.showToast(getContext(), "暂未开放，敬请期待");
	}
	
	private void showMenuWithLocation(){
		// Before the first layout pass the content height is 0, so 99 is used instead. With a
		// 60-px icon the vertical offset becomes (60 - 99) / 2 = -19, which centers the menu
		// against the icon.
		int h = convertView.getHeight();
		if (h == 0) {
			h = 99;
		}
		int n = (this.getHeight() - h)/2;
		int m;
		// On the left half the menu opens 4 px past the icon's right side; on the right half it
		// opens its own width plus 4 px to the left.
		if(x < mWindowWidthHalf)
			m = this.getWidth()+4;
		else
			m = -convertView.getWidth()-4;
		pop.showAtLocation(this, Gravity.NO_GRAVITY, m, n);
	}
	
	/**当view被触摸时 回调*/
	@SuppressWarnings("static-access")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		x = event.getRawX();
		// Subtracting the status bar height (the top of the visible frame) moves the raw screen y
		// into the coordinate space used by the window parameters.
		y = event.getRawY() - statusBarHeight;

		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			mTouchX = event.getX();
			mTouchY = event.getY();
			mStartX = x;
			mStartY = y;
			break;

		// 移动
		case MotionEvent.ACTION_MOVE:
			updateViewPosition();
			
			// Any movement dismisses an open menu so it does not stay behind at the icon's old
			// position.
			if (x != mStartX || y != mStartY) {//移动关闭状态菜单
				if(pop != null){
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
			}
			
			break;

		// 松开后贴到最近的屏幕边缘
		case MotionEvent.ACTION_UP:
			// A release within 10 px of the touch-down point on both axes counts as a tap, e.g.
			// down at (100, 200) and up at (106, 205). Larger moves are only drags.
			if(Math.abs(x-mStartX) < 10.0f && Math.abs(y - mStartY) < 10.0f) {
				if (mClickListener != null) {
					mClickListener.onClick(this);
				}			
			}
			
			// Snaps x to 0 or the full width before the last update. On a 1080-px display a
			// release at x = 700 becomes 1080, and with a 30-px grip offset the window x is 1050.
			checkDirection();
			updateViewPosition();
			break;
		}
		
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}
	
	private void checkDirection(){
		if(x < mWindowWidthHalf)
			x = 0;
		else
			x = mWindowWidthHalf*2;
	}
	
	private void updateViewPosition(){
		windowManagerParams.x = (int)(x - mTouchX);
		windowManagerParams.y = (int)(y - mTouchY);
		windowManager.updateViewLayout(this, windowManagerParams);
	}

}
