/*
 * Shows a digital text clock as an overlay window, with the same drag, save-on-release and
 * tap-to-show-close behaviour as the analog service. A Runnable on a static Handler sets the time
 * text, reposts itself every Consts.DELAY_TIME, and updates the layout so the wrap-content window
 * fits the new text. All state is static, so public size, color and isLocked can be set elsewhere
 * and are reapplied by onStartCommand. onDestroy stops the refresh loop before removing the
 * window.
 */
package com.quaderio.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.TextView;

import com.quaderio.R;
import com.quaderio.data.SettingsSP;
import com.quaderio.model.MyApplication;
import com.quaderio.util.Consts;
import com.quaderio.util.MyLog;
import com.quaderio.util.UtilMyStatic;
import com.quaderio.util.UtilTime;

public class FloatDigitClockService extends Service {

	/**
	 * Static, so the listeners and the refresh task reach them; each new instance overwrites them
	 * in onCreate.
	 */
	private static WindowManager wm = null;
	private static WindowManager.LayoutParams wmParams = null;
	private static View view;
	private static TextView txDigClock;
	private static SettingsSP sSP;
	private static Context context;
	private static ImageView ivClose;
	private static int vX = 0, vY = 0;
	public static int size = 10, color = Color.WHITE;
	private static Handler handler = new Handler();

	private static float StartX, StartY, mTouchStartX, mTouchStartY, x, y;
	public static boolean isLocked = false;

	@Override
	public void onCreate() {

		MyLog.withTime("FloatDigitClockService onCreate");
		super.onCreate();
		context = this;
		sSP = SettingsSP.getInstance(context);
		UtilMyStatic.setLifeService(context, true);
		view = LayoutInflater.from(this).inflate(
				R.layout.digit_clock_widget, null);// 加载布局
		txDigClock = (TextView) view.findViewById(R.id.fc_wid_dig_clock_tv);
		ivClose = (ImageView) view.findViewById(R.id.fc_wig_dig_close);
		// 读取配置信息
		size = sSP.getDigitClockSize();
		color = sSP.getDigitClockColor();
		txDigClock.setTextColor(color);
		txDigClock.setTextSize(size);
		ivClose.setVisibility(View.GONE);
		vX = sSP.getDigClockPlaceX();
		vY = sSP.getDigClockPlaceY();
		// Must be read before createView, which uses it to pick the window type.
		isLocked = sSP.isClockLocked();
		createView();// 创建部件
		setForeground(true);
		// A zero delay queues the first refresh right away; the task then reposts itself.
		handler.postDelayed(task, 0);
	}

	private void createView() {
		// 提示前台服务是否在运行
		SharedPreferences shared = getSharedPreferences("float_flag",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt("float", 1);
		editor.commit();

		wm = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);// 得到窗口管理器

		wmParams = ((MyApplication) getApplication()).getMywmParams();// 参数
		if (isLocked)
			wmParams.type = LayoutParams.TYPE_TOAST;
		else
			wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角

		// 以屏幕左上角为原点，设置x、y初始值
		wmParams.x = vX;
		wmParams.y = vY;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // content width
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // content height

		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式
		wm.addView(view, wmParams);

		// 触摸移动
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				x = event.getRawX();
				y = event.getRawY() - 25; // 25是系统状态栏的高度
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					StartX = x;
					StartY = y;
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					Log.i("startP", "startX" + mTouchStartX + "====startY"
							+ mTouchStartY);
					break;

				case MotionEvent.ACTION_UP:
					updateViewPosition();
					sSP.setDigClockPlaceX(vX);
					sSP.setDigClockPlaceY(vY);
					showImg();
					mTouchStartY = mTouchStartX = 0;
					break;

				case MotionEvent.ACTION_MOVE:
					updateViewPosition();
					break;
				}
				return true;
			}
		});
		// Clearing the state before stopping makes onDestroy turn off the life service as well.
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SettingsSP.getInstance(context).setDigitClockState(false);
				Intent serviceStop = new Intent();
				serviceStop.setClass(FloatDigitClockService.this,
						FloatDigitClockService.class);
				stopService(serviceStop);
			}

		});

	}

	/**
	 * 用于显示删除浮窗
	 */
	public void showImg() {
		// 判断浮窗口是否移动，移动不足1.5个像素则视为未移动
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

	/**
	 * 刷新时钟文字
	 */
	public void dataRefresh() {

		txDigClock.setText(UtilTime.getStrTime(System.currentTimeMillis(), null));

	}

	/**
	 * Refreshes first, then reposts, then relayouts, so a longer time string widens the
	 * wrap-content window.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			dataRefresh();
			handler.postDelayed(this, Consts.DELAY_TIME);
			wm.updateViewLayout(view, wmParams);
		}
	};

	/**
	 * 用于更新浮窗位置
	 */
	private void updateViewPosition() {
		// 更改浮动窗口位置参数
		wmParams.x = vX = (int) (x - mTouchStartX);
		wmParams.y = vY = (int) (y - mTouchStartY);

		wm.updateViewLayout(view, wmParams); // 刷新显示
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyLog.withTime("FloatDigitClockService onStartCommand");
		// Reapplies colour, size and window type from the static fields, so callers can change
		// them and start the service again.
		setForeground(true);
		txDigClock.setTextColor(color);
		txDigClock.setTextSize(size);
		if (isLocked)
			wmParams.type = LayoutParams.TYPE_TOAST;
		else
			wmParams.type = LayoutParams.TYPE_PHONE;
		wm.updateViewLayout(view, wmParams);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		MyLog.withTime("FloatDigitClockService onDestroy");
		// The callbacks are removed first, so the task cannot call updateViewLayout on a view that
		// is no longer attached, which would throw.
		handler.removeCallbacks(task);
		wm.removeView(view);
		if (!SettingsSP.getInstance(context).getDigitClockState())
			UtilMyStatic.setLifeService(context, false);
		super.onDestroy();

	}

}
