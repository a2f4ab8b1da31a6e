/*
 * Drives the app's system-event handling through Robolectric. Each test saves clock and option
 * flags in sSP, sends a system broadcast and runs the main looper. It then checks which clock
 * services were started or stopped and which flags stay saved. The screen tests create LifeService
 * before sending screen events, and the last test reads the debug log written for a broadcast.
 */
package com.quaderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.quaderio.service.LifeService;
import com.quaderio.util.Consts;

public class ReceiverTest extends QuaderioTestBase {

	/**
	 * Robolectric posts delivery to receivers on the main looper, so idling it here makes the
	 * receivers run before the caller's asserts.
	 */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bootStartsTheSavedClockAndUnlockStartsItAgain() {
		sSP.setDigitClockState(true);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(Arrays.asList("FloatDigitClockService"), started());
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(Arrays.asList("FloatDigitClockService"), started());
		assertTrue(sSP.getDigitClockState());
	}

	@Test
	public void bootWithStartOnBootOffClearsBothClocksAndUnlockNeedsCloseWhenLock() {
		sSP.setAnaClockState(true);
		sSP.setDigitClockState(true);
		sSP.setCloseWhenLock(false);
		// With closeWhenLock off, unlocking starts nothing even though both clocks are saved as
		// shown.
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(Collections.emptyList(), started());

		// With bootState off, boot clears both saved clock flags and starts no clock.
		sSP.setBootState(false);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(Arrays.asList(false, false), Arrays.asList(sSP.getAnaClockState(), sSP.getDigitClockState()));
		assertEquals(Collections.emptyList(), started());
	}

	@Test
	public void screenOffStopsTheShownClockAndScreenOnStartsItWithoutSaving() {
		sSP.setAnaClockState(true);
		ServiceController<LifeService> life = Robolectric.buildService(LifeService.class).create();

		// Screen-off stops the shown clock and screen-on starts it again, while the saved flag
		// stays true across both events.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(Arrays.asList("FloatAnalogClockService"), stopped());
		assertTrue(sSP.getAnaClockState());
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(Arrays.asList("FloatAnalogClockService"), started());
		assertTrue(sSP.getAnaClockState());

		// Destroying LifeService while a clock is saved as shown is expected to start LifeService
		// again; the next test expects no restart once that flag is false.
		life.destroy();
		assertEquals(Arrays.asList("LifeService"), started());
	}

	@Test
	public void withCloseWhenLockOffTheScreenDoesNotTouchTheClock() {
		sSP.setAnaClockState(true);
		sSP.setCloseWhenLock(false);
		ServiceController<LifeService> life = Robolectric.buildService(LifeService.class).create();
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(Collections.emptyList(), stopped());
		assertEquals(Collections.emptyList(), started());

		// With no clock saved as shown, destroying LifeService starts nothing, unlike the previous
		// test.
		sSP.setAnaClockState(false);
		life.destroy();
		assertEquals(Collections.emptyList(), started());
	}

	@Test
	public void debugLogCarriesTheTime() {
		broadcast(Intent.ACTION_USER_PRESENT);
		// The expected message has a fixed time, so this passes only when the run's clock reads
		// that moment and the entry uses exactly this date(time) SysListener action layout.
		assertTrue(ShadowLog.getLogsForTag(Consts.MY_TAG).stream()
				.anyMatch(log -> log.msg.equals("02/10(10:08:30) SysListener " + Intent.ACTION_USER_PRESENT)));
	}
}
