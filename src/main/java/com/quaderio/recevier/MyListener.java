/*
 * Responds to screen-on and screen-off broadcasts by calling UtilMyStatic for the enabled clock,
 * but only when the close-when-lock setting is on. One static instance is registered and
 * unregistered at runtime through the static helpers, so the same object reaches both
 * registerReceiver and unregisterReceiver.
 */
package com.quaderio.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quaderio.data.SettingsSP;
import com.quaderio.util.MyLog;
import com.quaderio.util.UtilMyStatic;

public class MyListener extends BroadcastReceiver {

	private static MyListener _instance = null;

	public static MyListener getInstance() {
		if (_instance == null)
			_instance = new MyListener();
		return _instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String intentAction = intent.getAction();
		MyLog.withTime("MyListener " + intentAction);
		// The analog clock takes precedence: if both states are true, only setAnaServiceNoSave is
		// called. Screen on passes true and screen off passes false.
		if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {
			if (SettingsSP.getInstance(context).isCloseWhenLock()) {
				if (SettingsSP.getInstance(context).getAnaClockState()) {
					UtilMyStatic.setAnaServiceNoSave(context, true);
				} else if (SettingsSP.getInstance(context).getDigitClockState()) {
					UtilMyStatic.setDigServiceNoSave(context, true);
				}
			}
		} else if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
			if (SettingsSP.getInstance(context).isCloseWhenLock()) {
				if (SettingsSP.getInstance(context).getAnaClockState()) {
					UtilMyStatic.setAnaServiceNoSave(context, false);
				} else if (SettingsSP.getInstance(context).getDigitClockState()) {
					UtilMyStatic.setDigServiceNoSave(context, false);
				}
			}
		}

	}

	public static void regBroadcaster(Context context) {
		MyLog.withTime("注册广播:MyListener");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1000);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(getInstance(), intentFilter);
	}

	public static void unRegBroadcaster(Context context) {
		MyLog.withTime("注销广播:MyListener");
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// which is why LifeService wraps its calls in try/catch.
		context.unregisterReceiver(getInstance());
	}

}
