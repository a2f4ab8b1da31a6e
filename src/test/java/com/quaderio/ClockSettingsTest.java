/*
 * Drives the analog and digital clock settings screens through their widgets. After each change it
 * checks three things: the saved preference, the matching static field on the clock service, and
 * which services were restarted. A restart is only recorded, so tests deliver it themselves with
 * another startCommand before reading the new window. started() is called once after setup to
 * drain starts caused by launching, so later lists hold only the restarts under test.
 */
package com.quaderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.quaderio.service.FloatAnalogClockService;
import com.quaderio.service.FloatDigitClockService;

public class ClockSettingsTest extends QuaderioTestBase {

	/** Opens the size popup of a settings screen and returns its panel. */
	private View openSizePanel(Activity settings, int sizeId) {
		// The size view's click shows a popup; the application's latest popup window is taken as
		// that panel.
		settings.findViewById(sizeId).performClick();
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	private static SeekBar bar(View panel) {
		return (SeekBar) panel.findViewById(R.id.progress);
	}

	/**
	 * Lays the shown panel out, then drags its seekbar by touch from the middle of the track to a
	 * fraction of it and lets go.
	 */
	private static void drag(View panel, float to) {
		// Runs pending layout so the seekbar has a real width; the width check keeps fractions
		// from rounding onto the same progress value.
		ShadowLooper.idleMainLooper();
		SeekBar bar = bar(panel);
		assertTrue("seekbar width " + bar.getWidth(), bar.getWidth() >= 150);
		// Track width without padding: a 300 px bar with 16 px padding on each side gives 268, so
		// to = 0.7 lands at x = 16 + 187.6 = 203.6.
		int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float y = bar.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { bar.getPaddingLeft() + track * 0.5f, bar.getPaddingLeft() + track * to, bar.getPaddingLeft() + track * to };
		// Down at the middle, a move to the target and up there too, at event times 0, 50 and 100
		// ms.
		for (int i = 0; i < 3; i++)
			bar.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], xs[i], y, 0));
	}

	private static View findByColor(View view, int color) {
		// Requiring a click listener skips the preview strip, which can show the same colour but
		// reacts to nothing; the search is depth first and returns the first match.
		if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color
				&& view.hasOnClickListeners())
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findByColor(((ViewGroup) view).getChildAt(i), color);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void analogSettingsSaveTheSecondsHandAndTheSizeAndRestartTheClock() {
		sSP.setAnaClockState(true);
		ServiceController<FloatAnalogClockService> service = runService(FloatAnalogClockService.class);
		SetAnalogClockActivity settings = clickToOpen(launchMain(), R.id.fc_analog_clock_settings, SetAnalogClockActivity.class);
		started();

		CheckBox withSec = (CheckBox) settings.findViewById(R.id.fc_analog_clock_with_sec);
		assertTrue(withSec.isChecked());
		withSec.performClick();
		// One click unchecks the box, saves false to both the preference and the service's static
		// field, and restarts the analog clock once.
		assertEquals(Arrays.asList(false, false), Arrays.asList(sSP.getAnaClockWithSec(), FloatAnalogClockService.isWithSec));
		assertEquals(Arrays.asList("FloatAnalogClockService"), started());

		View panel = openSizePanel(settings, R.id.fc_analog_clock_size);
		// Progress is the size minus 36, so the default size of 72 shows as 36.
		assertEquals(72 - 36, bar(panel).getProgress());
		drag(panel, 0.7f);
		int size = sSP.getAnaClockSize();
		// Progress at 0.7 of a 320 range gives 36 + 224 = 260, allowing 3 for touch rounding.
		assertEquals(36 + 0.7 * 320, size, 3);
		assertEquals(Arrays.asList("FloatAnalogClockService"), started());
		// Delivers the recorded restart so the service re-adds its window at the new size.
		service.startCommand(0, 2);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
		assertEquals(Arrays.asList(size, size), Arrays.asList(params.width, params.height));
	}

	@Test
	public void analogSizeStaysWithin36And356AndAnUnchangedSizeRestartsNothing() {
		sSP.setAnaClockState(true);
		sSP.setAnaClockSize(351);
		SetAnalogClockActivity settings = clickToOpen(launchMain(), R.id.fc_analog_clock_settings, SetAnalogClockActivity.class);
		View panel = openSizePanel(settings, R.id.fc_analog_clock_size);
		started();

		// From 351, plus stops at the 356 ceiling and restarts once; a second plus at the ceiling
		// saves nothing new and restarts nothing.
		panel.findViewById(R.id.panel_seekbar_plus).performClick();
		assertEquals(356, sSP.getAnaClockSize());
		assertEquals(Arrays.asList("FloatAnalogClockService"), started());
		panel.findViewById(R.id.panel_seekbar_plus).performClick();
		assertEquals(Collections.emptyList(), started());

		drag(panel, 0.02f);
		// 0.02 of the track gives 36 + 6.4 ≈ 42, inside the open range 36 to 46.
		assertTrue(sSP.getAnaClockSize() > 36 && sSP.getAnaClockSize() < 46);
		panel.findViewById(R.id.panel_seekbar_sub).performClick();
		assertEquals(36, sSP.getAnaClockSize());
		assertEquals(Arrays.asList(36, 36), Arrays.asList(FloatAnalogClockService.width, FloatAnalogClockService.height));
		panel.findViewById(R.id.panel_seekbar_sub).performClick();
		// Two restarts since the last drain: one from the drag and one from the first minus. The
		// second minus, at the floor of 36, adds none.
		assertEquals(Arrays.asList("FloatAnalogClockService", "FloatAnalogClockService"), started());
	}

	@Test
	public void digitSettingsPickAColourAndRecolourTheRunningClock() {
		sSP.setDigitClockState(true);
		ServiceController<FloatDigitClockService> service = runService(FloatDigitClockService.class);
		SetDigitClockActivity settings = clickToOpen(launchMain(), R.id.fc_digit_clock_settings, SetDigitClockActivity.class);
		started();

		// confirming the saved colour changes nothing
		settings.findViewById(R.id.fc_digit_clock_color).performClick();
		// Only OK is pressed, so the listener gets the colour the picker opened with.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Collections.emptyList(), started());

		settings.findViewById(R.id.fc_digit_clock_color).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.digit_clock_color_picker_title), shadowOf(picker).getTitle().toString());
		// The red swatch, found by its background; tapping it only sets the pending colour until
		// OK.
		findByColor(picker.getWindow().getDecorView(), Color.RED).performClick();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(picker.isShowing());
		assertEquals(Color.RED, sSP.getDigitClockColor());
		assertEquals(Arrays.asList("FloatDigitClockService"), started());
		// Delivers the restart so the new window's text picks up the red colour.
		service.startCommand(0, 2);
		TextView clock = (TextView) windows().get(0).findViewById(R.id.fc_wid_dig_clock_tv);
		assertEquals(Color.RED, clock.getCurrentTextColor());
	}

	@Test
	public void digitSizeStaysWithin10And90AndAnUnchangedSizeRestartsNothing() {
		sSP.setDigitClockState(true);
		sSP.setDigitClockSize(88);
		SetDigitClockActivity settings = clickToOpen(launchMain(), R.id.fc_digit_clock_settings, SetDigitClockActivity.class);
		View panel = openSizePanel(settings, R.id.fc_digit_clock_size);
		// Progress is the size minus 10, so 88 shows as 78.
		assertEquals(78, bar(panel).getProgress());
		started();

		panel.findViewById(R.id.panel_seekbar_plus).performClick();
		assertEquals(90, sSP.getDigitClockSize());
		assertEquals(Arrays.asList("FloatDigitClockService"), started());
		panel.findViewById(R.id.panel_seekbar_plus).performClick();
		assertEquals(Collections.emptyList(), started());

		drag(panel, 0.7f);
		// 10 + 0.7 × 80 = 66, within 1.
		assertEquals(10 + 0.7 * 80, sSP.getDigitClockSize(), 1);
		assertEquals(sSP.getDigitClockSize(), FloatDigitClockService.size);
		drag(panel, 0.03f);
		// 0.03 of the track gives 10 + 2.4 ≈ 12.
		assertTrue(sSP.getDigitClockSize() > 10 && sSP.getDigitClockSize() < 15);
		panel.findViewById(R.id.panel_seekbar_sub).performClick();
		assertEquals(Arrays.asList(10, 10), Arrays.asList(sSP.getDigitClockSize(), FloatDigitClockService.size));
		panel.findViewById(R.id.panel_seekbar_sub).performClick();
		// Three restarts since the last drain: two from the drags and one from the first minus.
		assertEquals(Collections.nCopies(3, "FloatDigitClockService"), started());
	}

	@Test
	public void interstitialShowsWhenReadyElseLoadsAndAnalyticsRunOnEachScreen() {
		QuadeRioActivity main = launchMain();
		Activity[] screens = { clickToOpen(main, R.id.fc_analog_clock_settings, SetAnalogClockActivity.class),
				clickToOpen(main, R.id.fc_digit_clock_settings, SetDigitClockActivity.class) };
		// On each screen the first click shows an ad dialog. After it is dismissed, the next click
		// shows none and leaves the old dialog as the latest. The click after that shows a new
		// one.
		for (Activity screen : screens) {
			View button = screen.findViewById(R.id.interstitial);
			button.performClick();
			Dialog ad = ShadowDialog.getLatestDialog();
			assertTrue(ad.isShowing());
			ad.dismiss();
			button.performClick();
			assertSame(ad, ShadowDialog.getLatestDialog());
			button.performClick();
			assertNotSame(ad, ShadowDialog.getLatestDialog());
		}
		// Each screen's onResume writes a log line with its class name under the analytics tag.
		for (Activity screen : new Activity[] { main, screens[0], screens[1] })
			assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
					.anyMatch(log -> log.msg.equals("onResume " + screen.getClass().getName())));
	}
}
