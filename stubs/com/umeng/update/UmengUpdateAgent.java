/*
 * Stand-in for the Umeng update SDK (not served by any package registry). There is no update
 * server here, so a check answers status 1 (no update), later on the main thread as a real check
 * does. Only a test's own call to setStatusForTest makes it answer another status.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;
	private static int status = 1;

	/** For tests only: the status that the following checks answer. */
	public static void setStatusForTest(int updateStatus) {
		status = updateStatus;
	}

	public static void update(final Context context) {
		final int answer = status;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				UpdateResponse response = answer == 0 ? new UpdateResponse() : null;
				if (listener != null)
					listener.onUpdateReturned(answer, response);
				if (autoPopup && answer == 0)
					showUpdateDialog(context, response);
			}
		});
	}

	public static void setUpdateAutoPopup(boolean isAutoPopup) {
		autoPopup = isAutoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context).setTitle("Update")
				.setMessage("A new version is available.")
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
