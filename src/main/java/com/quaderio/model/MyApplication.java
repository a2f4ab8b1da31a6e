/*
 * Keeps one WindowManager.LayoutParams object for the application's life; the getter returns that
 * same object, so settings made by one caller reach the next.
 */
package com.quaderio.model;

import android.app.Application;
import android.view.WindowManager;

/**
 * The application named in the manifest. It holds the one set of window parameters that both
 * floating clock services fill in and add their overlay window with.
 */
public class MyApplication extends Application {

	private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}
}
