/*
 * Exercises the main screen: its check boxes and radio group, which save preferences and start or
 * stop the two clock services, its options menu, its back handling and its update prompts. Started
 * and stopped services are read as drained lists, so each assertion sees only what the last action
 * caused. Window types are read from the overlay after a restart is delivered by hand.
 */
package com.quaderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import cn.domob.android.ads.DomobAdView;

import com.quaderio.service.FloatAnalogClockService;
import com.quaderio.service.FloatDigitClockService;
import com.umeng.update.UmengUpdateAgent;

public class MainScreenTest extends QuaderioTestBase {

	private static boolean checked(QuadeRioActivity main, int id) {
		return ((CheckBox) main.findViewById(id)).isChecked();
	}

	/** Picks the options menu item with the given title, from the menu that the screen builds. */
	private static void select(QuadeRioActivity main, int titleId) {
		// A fresh menu filled by the screen itself. Every item whose title matches the string is
		// selected, and the looper runs so that posted dialogs and toasts appear.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(main.getString(titleId)))
				main.onOptionsItemSelected(item);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Type of the first overlay window; the lock setting shows up here as the window type.
	 */
	private int windowType() {
		return ((WindowManager.LayoutParams) windows().get(0).getLayoutParams()).type;
	}

	@Test
	public void mainScreenShowsTheSavedSettingsAndStartsTheSavedClock() {
		sSP.setBootState(false);
		sSP.setClockLocked(true);
		sSP.setCloseWhenLock(false);
		sSP.setDigitClockState(true);
		QuadeRioActivity main = launchMain();

		// Each check box mirrors its preference, and the radio group shows the digital clock
		// because its state was saved as on.
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(checked(main, R.id.fc_boot_start),
				checked(main, R.id.fc_locked), checked(main, R.id.fc_is_close_when_lock)));
		assertEquals(R.id.fc_start_digit_clock, ((RadioGroup) main.findViewById(R.id.fc_select_rg)).getCheckedRadioButtonId());
		// Launching starts the saved clock and stops the other one.
		assertEquals(Arrays.asList("FloatDigitClockService"), started());
		assertEquals(Arrays.asList("FloatAnalogClockService"), stopped());
		// The first child of the small ad layout is the ad view the screen inserts.
		assertTrue(((ViewGroup) main.findViewById(R.id.miniAdLinearLayout)).getChildAt(0) instanceof DomobAdView);
	}

	@Test
	public void checkBoxesAreSavedAndLockingRestartsTheShownClock() {
		sSP.setAnaClockState(true);
		ServiceController<FloatAnalogClockService> service = runService(FloatAnalogClockService.class);
		QuadeRioActivity main = launchMain();
		started();

		main.findViewById(R.id.fc_boot_start).performClick();
		// Both boxes start checked, so one click on each turns it off.
		main.findViewById(R.id.fc_is_close_when_lock).performClick();
		assertFalse(sSP.getBootState());
		assertFalse(sSP.isCloseWhenLock());

		main.findViewById(R.id.fc_locked).performClick();
		assertTrue(sSP.isClockLocked());
		// Locking restarts the running clock. Once the restart is delivered, the clock shows as a
		// toast-type window when locked and as a phone-type window when not.
		assertEquals(Arrays.asList("FloatAnalogClockService"), started());
		service.startCommand(0, 2);
		assertEquals(WindowManager.LayoutParams.TYPE_TOAST, windowType());

		main.findViewById(R.id.fc_locked).performClick();
		assertFalse(sSP.isClockLocked());
		assertEquals(Arrays.asList("FloatAnalogClockService"), started());
		// Start id 3 follows the 2 used above and the 1 from runService.
		service.startCommand(0, 3);
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, windowType());
	}

	@Test
	public void lockingRestartsOnlyTheClockThatIsShown() {
		sSP.setDigitClockState(true);
		ServiceController<FloatDigitClockService> service = runService(FloatDigitClockService.class);
		QuadeRioActivity main = launchMain();
		started();
		main.findViewById(R.id.fc_locked).performClick();
		assertEquals(Arrays.asList("FloatDigitClockService"), started());
		service.startCommand(0, 2);
		assertEquals(WindowManager.LayoutParams.TYPE_TOAST, windowType());

		((RadioGroup) main.findViewById(R.id.fc_select_rg)).check(R.id.fc_close_radio);
		// check() on the close radio turns the clock off without a click; draining here clears any
		// start that caused.
		started();
		main.findViewById(R.id.fc_locked).performClick();
		assertFalse(sSP.isClockLocked());
		// With no clock shown, unlocking restarts nothing.
		assertEquals(Collections.emptyList(), started());
	}

	@Test
	public void choosingAClockStartsItStopsTheOtherAndSavesTheChoice() {
		QuadeRioActivity main = launchMain();
		// With no saved clock, launching starts nothing.
		assertEquals(Collections.emptyList(), started());

		main.findViewById(R.id.fc_start_analog_clock).performClick();
		assertEquals(Arrays.asList("FloatAnalogClockService"), started());
		// Each choice stops the other clock even when it was not running.
		assertEquals(Arrays.asList("FloatDigitClockService"), stopped());
		assertEquals(Arrays.asList(true, false), Arrays.asList(sSP.getAnaClockState(), sSP.getDigitClockState()));

		main.findViewById(R.id.fc_start_digit_clock).performClick();
		assertEquals(Arrays.asList("FloatDigitClockService"), started());
		assertEquals(Arrays.asList("FloatAnalogClockService"), stopped());
		assertEquals(Arrays.asList(false, true), Arrays.asList(sSP.getAnaClockState(), sSP.getDigitClockState()));

		main.findViewById(R.id.fc_close_radio).performClick();
		assertEquals(Collections.emptyList(), started());
		// Close stops both services, analog first, and starts none.
		assertEquals(Arrays.asList("FloatAnalogClockService", "FloatDigitClockService"), stopped());
		assertEquals(Arrays.asList(false, false), Arrays.asList(sSP.getAnaClockState(), sSP.getDigitClockState()));
	}

	@Test
	public void menuShowsAboutSharesAndQuits() {
		QuadeRioActivity main = launchMain();

		select(main, R.string.menu_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The about dialog shows the version name.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tf_about_version)).getText().toString());

		select(main, R.string.menu_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser that wraps a plain-text send intent carrying the share
		// text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", main.getString(R.string.menu_share_content)),
				Arrays.asList(share.getAction(), share.getType(), share.getStringExtra(Intent.EXTRA_TEXT)));

		select(main, R.string.menu_quit);
		// Quit only asks first; the screen finishes once the confirm button is pressed and the
		// looper runs.
		assertFalse(main.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backShowsTheHintAndASecondBackWithinFourSecondsFinishes() {
		QuadeRioActivity main = launchMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.menu_quit_content), ShadowToast.getTextOfLatestToast());
		// 4001 ms is past the window, so this back counts as a first press again and shows a
		// second hint.
		ShadowSystemClock.advanceBy(Duration.ofMillis(4001));
		main.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// Exactly 4000 ms still counts as inside the window, so the screen finishes and no third
		// hint appears.
		ShadowSystemClock.advanceBy(Duration.ofMillis(4000));
		main.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackOpensTheFormAndCheckUpdateSaysThereIsNoUpdate() {
		QuadeRioActivity main = launchMain();
		ShadowLooper.idleMainLooper();
		// With status 1, which the base sets before each test, the update check at launch shows no
		// dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		select(main, R.string.menu_feedback);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		select(main, R.string.menu_update);
		// Status 1 answers a manual check with the no-update toast.
		assertEquals(main.getString(R.string.UMToast_NoUpdate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachUpdateAnswerShowsItsDialogOrToast() {
		QuadeRioActivity main = launchMain();

		// Status 0 brings up the update dialog and no toast.
		UmengUpdateAgent.setStatusForTest(0);
		select(main, R.string.menu_update);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());

		// Status 2 gives the UMGprsCondition toast and status 3 the timeout toast.
		UmengUpdateAgent.setStatusForTest(2);
		select(main, R.string.menu_update);
		assertEquals(main.getString(R.string.UMGprsCondition), ShadowToast.getTextOfLatestToast());

		UmengUpdateAgent.setStatusForTest(3);
		select(main, R.string.menu_update);
		assertEquals(main.getString(R.string.UMToast_TimeOut), ShadowToast.getTextOfLatestToast());
		// Neither toast answer opened a new dialog, so the status-0 dialog is still the latest.
		assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
	}
}
