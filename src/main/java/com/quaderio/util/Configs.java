/*
 * Compile-time flags, all false, for external-storage recording, file logging and debug mode, plus
 * a publisher ID.
 */
package com.quaderio.util;

public class Configs {
	public static final boolean IS_RECORD_IN_EXT_STORAGE = false;
	public static final boolean IS_LOG_IN_FILE = false;
	public static final boolean IS_DEBUG = false;
	
	public static final String PUBLISHER_ID ="YOUR_PUBLISHER_ID";
}
