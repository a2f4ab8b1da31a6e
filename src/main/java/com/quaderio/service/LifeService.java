/*
 * Holds the MyListener registration while it runs. onCreate drops any earlier registration, then
 * registers again only if close-when-lock is on. onDestroy unregisters, and if either clock is
 * still enabled it calls setLifeService with true.
 */
package com.quaderio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quaderio.data.SettingsSP;
import com.quaderio.recevier.MyListener;
import com.quaderio.util.MyLog;
import com.quaderio.util.UtilMyStatic;

public class LifeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Unregistering first prevents a double registration when the service is created again;
		// the exception thrown when nothing is registered is swallowed.
		try {
			MyListener.unRegBroadcaster(this);
		} catch (Exception e) {

		}
		if (SettingsSP.getInstance(getApplicationContext()).isCloseWhenLock()) {
			MyListener.regBroadcaster(this);
		}
	}

	@Override
	public void onDestroy() {
		MyLog.withTime("LifeService:onDestroy");
		try {
			MyListener.unRegBroadcaster(this);
		} catch (Exception e) {
		}
		// If either clock is still on, the service asks to be started again.
		if (SettingsSP.getInstance(this).getAnaClockState()
				|| SettingsSP.getInstance(this).getDigitClockState()) {
			UtilMyStatic.setLifeService(this, true);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyLog.withTime("LifeService:onStart");
		return super.onStartCommand(intent, flags, startId);
	}

}
