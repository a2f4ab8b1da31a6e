/*
 * Runs each floating clock service on its own and checks what it shows in the overlay window. The
 * analog face is checked by the angles it turns its drawables to, the digital face by its text,
 * colour and size. Window placement comes from saved preferences. A shared drag, tap and close
 * sequence checks that both clocks move, save their place on release and close from their icon.
 */
package com.quaderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.quaderio.service.FloatAnalogClockService;
import com.quaderio.service.FloatDigitClockService;
import com.quaderio.view.MyTimerClockView;

public class FloatClockServiceTest extends QuaderioTestBase {

	/** The angles that a clock face turns its hands by as it draws, in order. */
	private static List<Float> drawnAngles(View clock) {
		final List<Float> angles = new ArrayList<Float>();
		// A 100 × 100 canvas that records each rotate(float) call; the assertions count on the
		// clock's rotations about its centre passing through it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void rotate(float degrees) {
				angles.add(degrees);
				super.rotate(degrees);
			}
		};
		clock.draw(canvas);
		return angles;
	}

	/** A touch on the window at a screen point, pressed at a point inside the window. */
	private static void touch(View window, int action, float rawX, float rawY, float x, float y) {
		// obtain sets both the raw and the local coordinates to rawX, rawY; setLocation then moves
		// only the local ones, so the window sees a finger at a screen point, pressed at a point
		// inside itself.
		MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
		event.setLocation(x, y);
		window.dispatchTouchEvent(event);
	}

	private static WindowManager.LayoutParams params(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	@Test
	public void analogClockShowsAWindowWithHandsAtTheCurrentTime() {
		sSP.setAnaClockState(true);
		sSP.setAnaClockPlaceX(40);
		sSP.setAnaClockPlaceY(60);
		sSP.setAnaClockSize(100);
		sSP.setAnaClockWithSec(false);
		ServiceController<FloatAnalogClockService> service = runService(FloatAnalogClockService.class);

		assertEquals(1, windows().size());
		View window = windows().get(0);
		assertEquals(Arrays.asList(40, 60, 100, 100),
				Arrays.asList(params(window).x, params(window).y, params(window).width, params(window).height));
		View clock = window.findViewById(R.id.fc_analog_clock);
		assertTrue(clock instanceof MyTimerClockView);
		// 10:08:30: the hour hand at 10 h 8.5 min, the minute hand at 8.5 min, no seconds hand
		assertEquals(Arrays.asList(304.25f, 51f), drawnAngles(clock));

		// Setting the static field and delivering another command is enough to bring the seconds
		// hand back.
		FloatAnalogClockService.isWithSec = true;
		service.startCommand(0, 2);
		// Fifteen seconds later it is 10:08:45: minute 8.75 and hour ≈ 10.1458, giving 304.375°,
		// 52.5° and 270°.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		// 10:08:45, with the seconds hand at 45 s
		assertEquals(Arrays.asList(304.375f, 52.5f, 270f), drawnAngles(clock));
		// and it redraws every second
		shadowOf(clock).clearWasInvalidated();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(shadowOf(clock).wasInvalidated());
	}

	/**
	 * Drags the clock's window, taps it, then closes it from its close icon; saved gives the saved
	 * place and state.
	 */
	private void dragTapAndClose(ServiceController<?> service, int closeId, Supplier<List<Object>> saved) {
		View window = windows().get(0);
		View close = window.findViewById(closeId);

		touch(window, MotionEvent.ACTION_DOWN, 100, 100, 10, 10);
		// The finger moves 50 px right and 30 px down from a press at (10, 10) in the window, so x
		// = 150 − 10 = 140 and y = 130 − 10 − 25 = 95.
		touch(window, MotionEvent.ACTION_MOVE, 150, 130, 60, 40);
		// the window follows the finger (25 px of status bar aside); the place is saved on release
		assertEquals(Arrays.asList(140, 95), Arrays.asList(params(window).x, params(window).y));
		// Before release the saved place is still (0, 0).
		assertEquals(Arrays.asList(0, 0, true), saved.get());
		touch(window, MotionEvent.ACTION_UP, 150, 130, 60, 40);
		assertEquals(Arrays.asList(140, 95, true), saved.get());
		assertFalse(close.isShown());

		// a tap without moving shows the close icon for 4 s
		touch(window, MotionEvent.ACTION_DOWN, 150, 130, 10, 10);
		touch(window, MotionEvent.ACTION_UP, 150, 130, 10, 10);
		assertTrue(close.isShown());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertFalse(close.isShown());

		// Shows the close icon again so that it can be clicked.
		touch(window, MotionEvent.ACTION_DOWN, 150, 130, 10, 10);
		touch(window, MotionEvent.ACTION_UP, 150, 130, 10, 10);
		stopped();
		close.performClick();
		// Closing saves the state as off but keeps the place, and the service stops itself.
		assertEquals(Arrays.asList(140, 95, false), saved.get());
		assertEquals(Arrays.asList(service.get().getClass().getSimpleName()), stopped());
		// Destroying the service removes its overlay window and stops LifeService.
		service.destroy();
		assertTrue(windows().isEmpty());
		assertEquals(Arrays.asList("LifeService"), stopped());
	}

	@Test
	public void analogClockMovesWithADragAndClosesFromItsCloseIcon() {
		sSP.setAnaClockState(true);
		dragTapAndClose(runService(FloatAnalogClockService.class), R.id.flo_clo_wid_close,
				() -> Arrays.asList(sSP.getAnaClockPlaceX(), sSP.getAnaClockPlaceY(), sSP.getAnaClockState()));
	}

	@Test
	public void digitalClockMovesWithADragAndClosesFromItsCloseIcon() {
		sSP.setDigitClockState(true);
		dragTapAndClose(runService(FloatDigitClockService.class), R.id.fc_wig_dig_close,
				() -> Arrays.asList(sSP.getDigClockPlaceX(), sSP.getDigClockPlaceY(), sSP.getDigitClockState()));
	}

	@Test
	public void digitalClockShowsTheTimeEverySecondInTheSavedColourAndSize() {
		sSP.setDigitClockState(true);
		sSP.setDigitClockColor(Color.RED);
		sSP.setDigitClockSize(30);
		sSP.setDigClockPlaceX(5);
		sSP.setDigClockPlaceY(7);
		runService(FloatDigitClockService.class);

		View window = windows().get(0);
		assertEquals(Arrays.asList(5, 7), Arrays.asList(params(window).x, params(window).y));
		TextView text = (TextView) window.findViewById(R.id.fc_wid_dig_clock_tv);
		assertEquals("10:08:30", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		// 30 sp converted with the application's display metrics, the unit the service is expected
		// to apply.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, app.getResources().getDisplayMetrics()),
				text.getTextSize(), 0.01f);
		// The face updates each second, so the time text moves on by one.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("10:08:31", text.getText().toString());
	}
}
