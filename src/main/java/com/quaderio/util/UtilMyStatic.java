/*
 * Starts or stops the floating analog-clock, digit-clock and life services with explicit Intents.
 * setAnaService and setDigService first write the on/off state through SettingsSP. The NoSave
 * variants only change whether the service runs and leave the stored state as it was.
 * setLifeService stores nothing.
 */
package com.quaderio.util;

import android.content.Context;
import android.content.Intent;

import com.quaderio.data.SettingsSP;
import com.quaderio.service.FloatAnalogClockService;
import com.quaderio.service.FloatDigitClockService;
import com.quaderio.service.LifeService;

public class UtilMyStatic {

	public static void setAnaService(Context context, boolean on) {
		// The state is written before the start or stop call, so it is recorded even if that call
		// throws.
		SettingsSP.getInstance(context).setAnaClockState(on);
		if(on){
			Intent startIntent = new Intent();
			startIntent.setClass(context, FloatAnalogClockService.class);
			// Starting an already running service creates no second instance; the service just
			// receives another start command.
			context.startService(startIntent);
		}else{
			Intent stopIntent = new Intent();
			stopIntent.setClass(context, FloatAnalogClockService.class);
			// Stopping a service that is not running does nothing and raises no error.
			context.stopService(stopIntent);
		}
	}

	/**
	 * Same start and stop as setAnaService, but the stored analog state is left untouched.
	 */
	public static void setAnaServiceNoSave(Context context, boolean on) {
		if(on){
			Intent startIntent = new Intent();
			startIntent.setClass(context, FloatAnalogClockService.class);
			context.startService(startIntent);
		}else{
			Intent stopIntent = new Intent();
			stopIntent.setClass(context, FloatAnalogClockService.class);
			context.stopService(stopIntent);
		}
	}

	public static void setDigService(Context context, boolean on) {
		SettingsSP.getInstance(context).setDigitClockState(on);
		if(on){
			Intent startIntent = new Intent();
			startIntent.setClass(context, FloatDigitClockService.class);
			context.startService(startIntent);
		}else{
			Intent stopIntent = new Intent();
			stopIntent.setClass(context, FloatDigitClockService.class);
			context.stopService(stopIntent);
		}
	}

	/**
	 * Same as setDigService without writing the digit-clock state.
	 */
	public static void setDigServiceNoSave(Context context, boolean on) {
		if(on){
			Intent startIntent = new Intent();
			startIntent.setClass(context, FloatDigitClockService.class);
			context.startService(startIntent);
		}else{
			Intent stopIntent = new Intent();
			stopIntent.setClass(context, FloatDigitClockService.class);
			context.stopService(stopIntent);
		}
	}

	public static void setLifeService(Context context, boolean on) {
		if(on){
			Intent startIntent = new Intent();
			startIntent.setClass(context, LifeService.class);
			context.startService(startIntent);
		}else{
			Intent stopIntent = new Intent();
			stopIntent.setClass(context, LifeService.class);
			context.stopService(stopIntent);
		}
	}

}
