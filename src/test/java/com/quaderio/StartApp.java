/*
 * A one-off Robolectric run that asserts nothing and fails only if launching throws. The launch
 * intent names the activity class, which is loaded, built through its full start-up, and its
 * content tree is then walked and printed depth first.
 */
package com.quaderio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: under Robolectric, resolves the manifest's MAIN/LAUNCHER activity as Android's
 * launcher does, starts it and prints what its screen shows. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest has no MAIN/LAUNCHER activity, and the next line would then
		// throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start and resume and makes the window visible, so views filled in
		// during those callbacks are printed too.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launch.getComponent().flattenToShortString() + ":");
		print(activity.findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		// CompoundButton extends TextView, so it must be tested first or checkboxes would print
		// without their state; for example, a checked box labelled Sound prints "[x] Sound".
		if (view instanceof CompoundButton) {
			CompoundButton button = (CompoundButton) view;
			System.out.println(indent + (button.isChecked() ? "[x] " : "[ ] ") + button.getText());
		} else if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		}
		// A separate if, not else, so containers that are also text views still have their
		// children walked; indent is passed on unchanged, so the output is flat.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
