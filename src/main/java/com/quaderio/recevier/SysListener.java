/*
 * Handles boot-completed and user-present broadcasts. After boot with boot start off, both clock
 * states are cleared; with it on, the analog clock is started if enabled, otherwise the digital
 * one. User-present mirrors MyListener's screen-on branch.
 */
package com.quaderio.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaderio.data.SettingsSP;
import com.quaderio.util.MyLog;
import com.quaderio.util.UtilMyStatic;

public class SysListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String intentAction = intent.getAction();
		MyLog.withTime("SysListener " + intentAction);
		if (intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// Clearing both states here means the later screen and unlock handlers find both flags
			// false and start nothing.
			if (!SettingsSP.getInstance(context).getBootState()) {
				SettingsSP.getInstance(context).setAnaClockState(false);
				SettingsSP.getInstance(context).setDigitClockState(false);
			} else {
				if (SettingsSP.getInstance(context).getAnaClockState()) {
					UtilMyStatic.setAnaService(context, true);
				} else if (SettingsSP.getInstance(context).getDigitClockState()) {
					UtilMyStatic.setDigService(context, true);
				}
			}

		} else if (intentAction.equals(Intent.ACTION_USER_PRESENT)) {
			if (SettingsSP.getInstance(context).isCloseWhenLock()) {
				if (SettingsSP.getInstance(context).getAnaClockState()) {
					UtilMyStatic.setAnaServiceNoSave(context, true);
				} else if (SettingsSP.getInstance(context).getDigitClockState()) {
					UtilMyStatic.setDigServiceNoSave(context, true);
				}
			}
		}
	}

}
