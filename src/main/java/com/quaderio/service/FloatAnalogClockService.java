/*
 * Shows an analog clock as an overlay window through WindowManager. onCreate reads size, seconds
 * flag, lock flag and position from SettingsSP, then adds the window. Dragging moves the window
 * and saves its position on release. A tap without movement shows a close icon for four seconds;
 * clicking it clears the analog state and stops the service. onStartCommand reapplies the seconds
 * flag, size and window type from the public static fields. onDestroy removes the window and
 * unregisters the receiver.
 */
package com.quaderio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.quaderio.R;
import com.quaderio.data.SettingsSP;
import com.quaderio.model.MyApplication;
import com.quaderio.util.Consts;
import com.quaderio.util.MyLog;
import com.quaderio.util.UtilGetId;
import com.quaderio.util.UtilMyStatic;
import com.quaderio.util.UtilTime;
import com.quaderio.view.MyTimerClockView;

public class FloatAnalogClockService extends Service {
	private WindowManager anaCloWinMan;
	private LayoutParams anaCloWinManParams;

	private View anaCloView;
	private ImageView ivAnaCloSecHand, ivClose;

	/**
	 * Public and static so other classes can change them before restarting the service; onCreate
	 * overwrites them from settings.
	 */
	public static int width = 72, height = 72;
	/**
	 * Current top-left of the window; updated on every move and saved to settings on release.
	 */
	private static int vX = 0, vY = 0;
	public static boolean isWithSec = true, isLocked = false;
	/**
	 * Raw pointer position at press time; showCloseImg compares the release position with it to
	 * tell a tap from a drag.
	 */
	private float StartX;
	private float StartY;
	private SettingsSP sSP;
	private Context context;
	private MyTimerClockView analogClock;
	private Handler handler = new Handler();
	private SizeListener sizeListener;

	private static int sec = 0;
	private float x;
	private float y;

	/**
	 * Offset of the touch inside the view; subtracting it keeps the grabbed point under the finger
	 * instead of snapping the corner to it.
	 */
	private float mTouchStartX;
	private float mTouchStartY;

	@Override
	public void onCreate() {
		Log.d("FloatAnalogClockService", "onCreate");

		super.onCreate();
		context = this;
		sSP = SettingsSP.getInstance(context);
		// 读取配置信息
		width = height = sSP.getAnaClockSize();
		isWithSec = sSP.getAnaClockWithSec();
		isLocked = sSP.isClockLocked();
		// 显示控件
		UtilMyStatic.setLifeService(context, true);
		sizeListener = new SizeListener();
		sizeListener.regBroadcaster(getApplicationContext(), sizeListener);
		// initView must run first: getView needs anaCloView and the vX/vY it loads, and
		// setViewLisener needs anaCloView and ivClose.
		initView();
		getView();
		setViewLisener();


	}

	private void initView() {
		this.anaCloView = LayoutInflater.from(this).inflate(R.layout.analog_clock_widget_layout, null);
		ivClose = (ImageView) anaCloView.findViewById(R.id.flo_clo_wid_close);
		ivClose.setVisibility(View.GONE);
		analogClock = (MyTimerClockView) anaCloView.findViewById(R.id.fc_analog_clock);
		// 读取控件位置
		vX = sSP.getAnaClockPlaceX();
		vY = sSP.getAnaClockPlaceY();

	}

	private void getView() {
		anaCloWinMan = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);// 得到窗口管理器
		anaCloWinManParams = ((MyApplication) getApplication()).getMywmParams();// 参数
		// updateViewSize repeats this choice, so a change to isLocked takes effect on the next
		// start command.
		if (isLocked)
			anaCloWinManParams.type = LayoutParams.TYPE_TOAST;
		else
			anaCloWinManParams.type = LayoutParams.TYPE_PHONE;
		// OR-ing keeps any flags already on the params object from MyApplication.
		anaCloWinManParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		anaCloWinManParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角
		anaCloWinManParams.x = vX;
		anaCloWinManParams.y = vY;
		anaCloWinManParams.width = width;
		anaCloWinManParams.height = height;
		anaCloWinManParams.format = PixelFormat.TRANSPARENT;
		anaCloWinMan.addView(anaCloView, anaCloWinManParams);

	}

	private void setViewLisener() {
		anaCloView.setOnTouchListener(new OnTouchListener() {// 移动

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				y = event.getRawY() - 25; // 25是系统状态栏的高度
				switch (event.getAction()) {// 动作集
				case MotionEvent.ACTION_DOWN:// 按下
					StartX = x;
					StartY = y;
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					break;
				// The position is recomputed from the release point, then both coordinates are
				// saved, then the tap check runs before the offsets are reset.
				case MotionEvent.ACTION_UP:// 抬起
					updateViewPosition();
					sSP.setAnaClockPlaceX(vX);
					sSP.setAnaClockPlaceY(vY);
					showCloseImg();
					mTouchStartY = mTouchStartX = 0;
					break;
				case MotionEvent.ACTION_MOVE:// 移动
					updateViewPosition();
					break;
				}
				return true;
			}

		});

		ivClose.setOnClickListener(new OnClickListener() {// 关闭悬浮窗口

			@Override
			public void onClick(View v) {
				SettingsSP.getInstance(context).setAnaClockState(false);
				Intent serviceStop = new Intent();
				serviceStop.setClass(FloatAnalogClockService.this, FloatAnalogClockService.class);
				stopService(serviceStop);
			}

		});

	}

	public void showCloseImg() {// 点击未移动时显示关闭图标，4秒后隐藏；否则隐藏
		// Example: press at (100, 200), release at (101, 200.5); both differences are under 1.5,
		// so it counts as a tap. A tap while the icon is showing falls to the else branch and
		// hides it at once; the earlier delayed runnable still sets GONE later.
		if (Math.abs(x - StartX) < 1.5 && Math.abs(y - StartY) < 1.5 && !ivClose.isShown()) {
			ivClose.setVisibility(View.VISIBLE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ivClose.setVisibility(View.GONE);
				}
			}, 4000);
		} else if (ivClose.isShown()) {
			ivClose.setVisibility(View.GONE);
		}
	}

	public void dataRefresh() {
		sec = Integer.valueOf(UtilTime.getStrTime(System.currentTimeMillis(), "ss"));

		ivAnaCloSecHand.setImageResource(UtilGetId.getSecResourceId(context, "style01", sec));
	}

	private void updateViewPosition() {// 更新浮动窗口位置参数
		// Example: raw (300, 425) gives y = 400 after the offset; with a touch at (20, 30) inside
		// the view, the window moves to (280, 370).
		anaCloWinManParams.x = vX = (int) (x - mTouchStartX);
		anaCloWinManParams.y = vY = (int) (y - mTouchStartY);

		anaCloWinMan.updateViewLayout(anaCloView, anaCloWinManParams); // 刷新显示
	}

	private void updateViewSize() {// 更新浮动窗口尺寸
		anaCloWinManParams.width = width;
		anaCloWinManParams.height = height;
		if (isLocked)
			anaCloWinManParams.type = LayoutParams.TYPE_TOAST;
		else
			anaCloWinManParams.type = LayoutParams.TYPE_PHONE;
		anaCloWinMan.updateViewLayout(anaCloView, anaCloWinManParams); // 刷新显示
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("FloatAnalogClockService", "onStart");
		analogClock.setWithSec(isWithSec);
		updateViewSize();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.d("FloatAnalogClockService", "onDestroy");
		anaCloWinMan.removeView(anaCloView);
		sizeListener.unRegBroadcaster(getApplicationContext(), sizeListener);
		// The life service is turned off only when the analog state has been cleared; otherwise it
		// is left as is.
		if (!SettingsSP.getInstance(context).getAnaClockState())
			UtilMyStatic.setLifeService(context, false);
		super.onDestroy();

	}

	/**
	 * Receives only the size-changed action. onCreate registers it on the application context and
	 * onDestroy unregisters it.
	 */
	public class SizeListener extends BroadcastReceiver {//动作监听集

		@Override // 当IntentFilter中的一个接收到事件就会触发的函数
		public void onReceive(Context context, Intent intent) {

			String intentAction = intent.getAction();// 提取广播的动作描述
			MyLog.withTime("Ana$SizeListener " + intentAction);
			if (intentAction
					.equals(Consts.ACTION_ANA_SIZE_CHANGED)) {
			}

		}

		public void regBroadcaster(Context context,
				BroadcastReceiver myBroadcastReceiver) {
			// 注册广播
			IntentFilter intentFilter = new IntentFilter();

			intentFilter.addAction(Consts.ACTION_ANA_SIZE_CHANGED);//过滤器
			context.registerReceiver(myBroadcastReceiver, intentFilter);
		}

		public void unRegBroadcaster(Context context,
				BroadcastReceiver myBroadcastReceiver) {
			// 取消注册广播
			context.unregisterReceiver(myBroadcastReceiver);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

}
