/*
 * Keeps the clock settings (boot start, each clock's on/off state, size, colour, skin, screen
 * position and the two lock flags) in one private SharedPreferences file behind a lazily created
 * shared instance. The constructor opens the file and then takes a single Editor, which every
 * setter reuses. Each setter writes one key and commits before it returns. Getters read straight
 * from the preferences object, so a value saved through this instance shows up on the next get.
 */
package com.quaderio.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaderio.util.Consts;

/**
 * Wraps the "fcSettings" preference file. Every getter supplies its own default, so a missing key
 * reads as that default. The keys, Consts.FC_SP_*, are the stored names, including the "ananlog_"
 * spellings: renaming one orphans values already saved.
 */
public class SettingsSP {
	/**
	 * Kept for the life of the instance; because getInstance builds the object only once, this is
	 * the context from the first call.
	 */
	private Context context;
	private static SettingsSP _instance = null;
	private SharedPreferences myPreferences;

	/**
	 * Created once in the constructor and shared by saveBoolean, saveInt and saveString; each put
	 * is followed by its own commit.
	 */
	private SharedPreferences.Editor myEditor;

	public SettingsSP(Context context) {
		super();
		this.context = context;
		// Order matters: setMyEditor calls edit() on myPreferences, so the file must be opened
		// first or the editor call hits null.
		setMyPreferences(Consts.FC_SP_SETTINGS);
		setMyEditor();
	}

	/**
	 * Later calls ignore their context argument and return the object built on the first call.
	 */
	public static SettingsSP getInstance(Context context) {
		if (_instance == null)
			_instance = new SettingsSP(context);
		return _instance;
	}

	public boolean getBootState() {
		return myPreferences.getBoolean(Consts.FC_SP_BOOT_START, true);
	}

	public void setBootState(boolean status) {
		saveBoolean(Consts.FC_SP_BOOT_START, status);
	}

	// 模拟时钟

	public boolean getAnaClockState() {
		return myPreferences.getBoolean(Consts.FC_SP_AC_STATE, false);
	}

	public void setAnaClockState(boolean status) {
		saveBoolean(Consts.FC_SP_AC_STATE, status);
	}

	public boolean getAnaClockWithSec() {
		return myPreferences.getBoolean(Consts.FC_SP_AC_WITH_SEC, true);
	}

	public void setAnaClockWithSec(boolean status) {
		saveBoolean(Consts.FC_SP_AC_WITH_SEC, status);
	}

	public int getAnaClockSize() {
		// Default 72 is used by FloatAnalogClockService as both window width and height, in
		// pixels, which gives a square window.
		return myPreferences.getInt(Consts.FC_SP_AC_SIZE, 72);
	}

	public void setAnaClockSize(int size) {
		saveInt(Consts.FC_SP_AC_SIZE, size);
	}
	public String getAnaClockSkin() {
		return myPreferences.getString(Consts.FC_SP_AC_SKIN, "style01");
	}

	public void setAnaClockSkin(String skin) {
		saveString(Consts.FC_SP_AC_SKIN, skin);
	}

	// 数字时钟

	public boolean getDigitClockState() {
		return myPreferences.getBoolean(Consts.FC_SP_DC_STATE, false);
	}

	public void setDigitClockState(boolean status) {
		saveBoolean(Consts.FC_SP_DC_STATE, status);
	}

	public int getDigitClockSize() {
		// The digital service passes this to TextView.setTextSize, which reads it as scaled pixels
		// (sp).
		return myPreferences.getInt(Consts.FC_SP_DC_SIZE, 15);
	}

	public void setDigitClockSize(int size) {
		saveInt(Consts.FC_SP_DC_SIZE, size);
	}

	public int getDigitClockColor() {
		// -1 is the int bit pattern 0xFFFFFFFF, which setTextColor reads as opaque white in ARGB,
		// the same value as Color.WHITE.
		return myPreferences.getInt(Consts.FC_SP_DC_COLOR, -1);
	}

	public void setDigitClockColor(int color) {
		saveInt(Consts.FC_SP_DC_COLOR, color);
	}

	// common

	public void setMyPreferences(String name) {
		// Opening a different name here switches what the getters read, but myEditor still writes
		// to the old file until setMyEditor runs again.
		this.myPreferences = context.getSharedPreferences(name,
				android.content.Context.MODE_PRIVATE);
	}

	public void setMyEditor() {
		this.myEditor = this.myPreferences.edit();
	}

	/**
	 * commit writes synchronously and returns a success flag, which all three save methods
	 * discard.
	 */
	public void saveBoolean(String name, boolean status) {
		myEditor.putBoolean(name, status);
		myEditor.commit();
	}

	public void saveInt(String name, int value) {
		myEditor.putInt(name, value);
		myEditor.commit();
	}

	private void saveString(String name, String value) {
		myEditor.putString(name, value);
		myEditor.commit();
	}

	public int getAnaClockPlaceX() {
		// The default 0,0 places a window at the screen's top-left corner, since both services use
		// TOP|LEFT gravity.
		return myPreferences.getInt(Consts.FC_SP_AC_X, 0);
	}

	public void setAnaClockPlaceX(int x) {
		saveInt(Consts.FC_SP_AC_X, x);
	}

	public int getAnaClockPlaceY() {
		return myPreferences.getInt(Consts.FC_SP_AC_Y, 0);
	}

	public void setAnaClockPlaceY(int y) {
		saveInt(Consts.FC_SP_AC_Y, y);
	}

	public int getDigClockPlaceX() {
		return myPreferences.getInt(Consts.FC_SP_DC_X, 0);
	}

	public void setDigClockPlaceX(int x) {
		saveInt(Consts.FC_SP_DC_X, x);
	}

	public int getDigClockPlaceY() {
		return myPreferences.getInt(Consts.FC_SP_DC_Y, 0);
	}

	public void setDigClockPlaceY(int y) {
		saveInt(Consts.FC_SP_DC_Y, y);
	}

	public boolean isClockLocked() {
		// Both clock services read this flag to choose the window type: TYPE_TOAST when true,
		// TYPE_PHONE when false.
		return myPreferences.getBoolean(Consts.FC_SP_LOCKED, false);
	}

	public void setClockLocked(boolean status) {
		saveBoolean(Consts.FC_SP_LOCKED, status);
	}

	public boolean isCloseWhenLock() {
		// Defaults to true; MyListener, SysListener and LifeService all act only when it is set.
		return myPreferences.getBoolean(Consts.FC_SP_CLOSE_WHEN_LOCK, true);
	}

	public void setCloseWhenLock(boolean status) {
		saveBoolean(Consts.FC_SP_CLOSE_WHEN_LOCK, status);
	}
}
