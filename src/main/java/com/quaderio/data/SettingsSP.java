package com.quaderio.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "fcSettings" preference file. Every getter supplies its own default, so a missing key
 * reads as that default. The key strings are the stored names, including the "ananlog_" spellings:
 * renaming one orphans values already saved.
 */
public class SettingsSP {
	private Context context;
	private static SettingsSP _instance = null;
	private SharedPreferences myPreferences;

	private SharedPreferences.Editor myEditor;

	public SettingsSP(Context context) {
		super();
		this.context = context;
		setMyPreferences("fcSettings");
		// Must follow setMyPreferences, because the editor is taken from myPreferences and that
		// field is null before it.
		setMyEditor();
	}

	/**
	 * Created on first use and never reset, so the context from the first call is kept for the
	 * process and later contexts are ignored. Not synchronized.
	 */
	public static SettingsSP getInstance(Context context) {
		if (_instance == null)
			_instance = new SettingsSP(context);
		return _instance;
	}

	public boolean getBootState() {
		return myPreferences.getBoolean("boot_clock", true);
	}

	public void setBootState(boolean status) {
		saveBoolean("boot_clock", status);
	}

	// 模拟时钟

	public boolean getAnaClockState() {
		return myPreferences.getBoolean("analog_clock_state", false);
	}

	public void setAnaClockState(boolean status) {
		saveBoolean("analog_clock_state", status);
	}

	public boolean getAnaClockWithSec() {
		return myPreferences.getBoolean("ananlog_clock_with_sec", true);
	}

	public void setAnaClockWithSec(boolean status) {
		saveBoolean("ananlog_clock_with_sec", status);
	}

	public int getAnaClockSize() {
		return myPreferences.getInt("ananlog_clock_size", 72);
	}

	public void setAnaClockSize(int status) {
		saveInt("ananlog_clock_size", status);
	}
	public String getAnaClockSkin() {
		return myPreferences.getString("ananlog_clock_skin", "style01");
	}

	public void setAnaClockSkin(String status) {
		saveString("ananlog_clock_skin", status);
	}

	// 数字时钟

	public boolean getDigitClockState() {
		return myPreferences.getBoolean("digit_clock_state", false);
	}

	public void setDigitClockState(boolean status) {
		saveBoolean("digit_clock_state", status);
	}

	public int getDigitClockSize() {
		return myPreferences.getInt("digit_clock_size", 15);
	}

	public void setDigitClockSize(int status) {
		saveInt("digit_clock_size", status);
	}

	public int getDigitClockColor() {
		// -1 as ARGB is 0xFFFFFFFF, i.e. opaque white.
		return myPreferences.getInt("digit_clock_color", -1);
	}

	public void setDigitClockColor(int status) {
		saveInt("digit_clock_color", status);
	}

	// common

	public void setMyPreferences(String name) {
		this.myPreferences = context.getSharedPreferences(name,
				android.content.Context.MODE_PRIVATE);
	}

	public void setMyEditor() {
		this.myEditor = this.myPreferences.edit();
	}

	/**
	 * commit() is synchronous, so each setter has written to disk before it returns. All setters
	 * share one editor.
	 */
	public void saveBoolean(String name, boolean status) {
		myEditor.putBoolean(name, status);
		myEditor.commit();
	}

	public void saveInt(String name, int status) {
		myEditor.putInt(name, status);
		myEditor.commit();
	}

	private void saveString(String name, String status) {
		myEditor.putString(name, status);
		myEditor.commit();
	}

	public int getAnaClockPlaceX() {
		return myPreferences.getInt("ananlog_clock_x", 0);
	}

	public void setAnaClockPlaceX(int x) {
		saveInt("ananlog_clock_x", x);
	}

	public int getAnaClockPlaceY() {
		return myPreferences.getInt("ananlog_clock_y", 0);
	}

	public void setAnaClockPlaceY(int y) {
		saveInt("ananlog_clock_y", y);
	}

	public int getDigClockPlaceX() {
		return myPreferences.getInt("digit_clock_x", 0);
	}

	public void setDigClockPlaceX(int x) {
		saveInt("digit_clock_x", x);
	}

	public int getDigClockPlaceY() {
		return myPreferences.getInt("digit_clock_y", 0);
	}

	public void setDigClockPlaceY(int y) {
		saveInt("digit_clock_y", y);
	}

	public boolean isClockLocked() {
		return myPreferences.getBoolean("locked_clock", false);
	}

	public void setClockLocked(boolean status) {
		saveBoolean("locked_clock", status);
	}

	public boolean isCloseWhenLock() {
		return myPreferences.getBoolean("close_when_lock", true);
	}

	public void setCloseWhenLock(boolean status) {
		saveBoolean("close_when_lock", status);
	}
}
