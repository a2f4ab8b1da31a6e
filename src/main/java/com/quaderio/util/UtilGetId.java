/*
 * Looks up resource ids by name in the com.quaderio package. Each name is built from a skin prefix
 * plus a fixed suffix such as _dial or _hour_hand. getIdentifier returns 0 when no resource
 * matches, so callers must handle 0.
 */
package com.quaderio.util;

import android.content.Context;

public class UtilGetId {

	/**
	 * The skin argument is ignored; this always resolves the same style name.
	 */
	public static int getStyleResourceId(Context context, String fcSkin) {
		return context.getResources().getIdentifier("fc_analog_clock_style_01",
				"style", Consts.MY_PACKAGE_NAME);
	}
	
	public static int getBgResourceId(Context context, String fcSkin) {
		return context.getResources().getIdentifier(fcSkin+"_background",
				"drawable", Consts.MY_PACKAGE_NAME);
	}

	public static int getDialResourceId(Context context, String fcSkin) {
		return context.getResources().getIdentifier(fcSkin+"_dial",
				"drawable", Consts.MY_PACKAGE_NAME);
	}

	public static int getHourResourceId(Context context, String fcSkin) {
		return context.getResources().getIdentifier(fcSkin+"_hour_hand",
				"drawable", Consts.MY_PACKAGE_NAME);
	}

	public static int getMinResourceId(Context context, String fcSkin) {
		return context.getResources().getIdentifier(fcSkin+"_minute_hand",
				"drawable", Consts.MY_PACKAGE_NAME);
	}

	/**
	 * The index is appended to the name, so skin prefix "s" with id 3 looks up drawable
	 * "s_second_hand_3".
	 */
	public static int getSecResourceId(Context context, String fcSkin, int id) {
		return context.getResources().getIdentifier(fcSkin+"_second_hand_"+id,
				"drawable", Consts.MY_PACKAGE_NAME);
	}
}
