/*
 * Shared string and number constants for the clock app. They cover entry names in the settings
 * store for each floating clock's state, position, size, colour or skin, plus boot and lock
 * options. They also hold logging names, broadcast action strings, menu item numbers and a delay
 * value. Interface fields are implicitly public static final, so each is a compile-time constant.
 */
package com.quaderio.util;

public interface Consts {
	/**
	 * Name of the settings store; the FC_SP_ constants after it name the entries kept there.
	 */
	public final static String FC_SP_SETTINGS="fcSettings";
	public final static String FC_SP_DC_STATE="digit_clock_state";
	public final static String FC_SP_DC_X="digit_clock_x";
	public final static String FC_SP_DC_Y="digit_clock_y";
	public final static String FC_SP_DC_COLOR="digit_clock_color";
	public final static String FC_SP_DC_SIZE="digit_clock_size";
	public final static String FC_SP_AC_STATE="analog_clock_state";
	public final static String FC_SP_AC_SKIN="ananlog_clock_skin";
	public final static String FC_SP_AC_X="ananlog_clock_x";
	public final static String FC_SP_AC_Y="ananlog_clock_y";
	public final static String FC_SP_AC_WITH_SEC="ananlog_clock_with_sec";
	public final static String FC_SP_AC_SIZE="ananlog_clock_size";
	public final static String FC_SP_BOOT_START="boot_clock";
	public final static String FC_SP_CLOSE_WHEN_LOCK="close_when_lock";				
	public final static String FC_SP_LOCKED="locked_clock";
	public static final String MY_PACKAGE_NAME = "com.quaderio";
	public static final String MY_TAG = "MyLog";
	public static final String MY_LOG_FILE = "MyLog.Txt";
	/**
	 * Absolute path, not resolved through the platform storage API.
	 */
	public static final String EXT_STORAGE_DIR = "/sdcard/Android/data/";
	
	/**
	 * Written out in full, but it carries the same "com.quaderio." prefix that the concatenated
	 * actions below get from MY_PACKAGE_NAME.
	 */
	public final static String ACTION_START_CLOCK="com.quaderio.ACTION_START_CLOCK";
	public final static String ACTION_DIG_SIZE_CHANGED=Consts.MY_PACKAGE_NAME + ".ACTION_DIG_SIZE_CHANGED";
	public final static String ACTION_DIG_LOCKED=Consts.MY_PACKAGE_NAME + ".ACTION_DIG_LOCKED";
	public final static String ACTION_DIG_COLOR_CHANGED=Consts.MY_PACKAGE_NAME + ".ACTION_DIG_COLOR_CHANGED";
	public final static String ACTION_ANA_SIZE_CHANGED=Consts.MY_PACKAGE_NAME + ".ACTION_ANA_SIZE_CHANGED";
	public final static String ACTION_ANA_LOCKED=Consts.MY_PACKAGE_NAME + ".ACTION_ANA_LOCKED";
	public final static String ACTION_ANA_SKIN_CHANGED=Consts.MY_PACKAGE_NAME + ".ACTION_ANA_SKIN_CHANGED";
	
	/**
	 * Menu item numbers; each is distinct so a selection can be told apart by its value.
	 */
	public final static int MENU_FEEDBACK = 1;
	public final static int MENU_UPDATE = 2;
	public final static int MENU_ABOUT = 3;
	public final static int MENU_SHARE = 4;
	public final static int MENU_QUIT = 5;
	
	public final static int DELAY_TIME = 1000;
}
