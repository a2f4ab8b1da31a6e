/*
 * Stand-in for the Umeng feedback SDK's notification styles (the SDK is not served by any package
 * registry).
 */
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
