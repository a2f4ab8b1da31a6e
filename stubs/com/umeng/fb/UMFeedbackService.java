/*
 * Stand-in for the Umeng feedback SDK (not served by any package registry). It opens a plain dialog
 * where the user types feedback; there is no feedback server here, so sending writes the text to
 * the log. No replies ever arrive, so there is nothing to notify of.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Context context) {
		final EditText text = new EditText(context);
		new AlertDialog.Builder(context).setTitle("Feedback").setView(text)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("UMFeedback", text.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
