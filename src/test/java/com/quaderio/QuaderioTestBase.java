/*
 * Shared set-up for the app's Robolectric tests and the helpers they call. Before each test it
 * moves Robolectric's clock so the time of day reads 10:08:30. It also rebinds the settings
 * singleton to this test's application and puts back the static fields of the clock services and
 * the update agent, since those outlive one test. The helpers launch screens as the app would, run
 * services, and read back started and stopped services and overlay windows.
 */
package com.quaderio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import com.quaderio.data.SettingsSP;
import com.quaderio.service.FloatAnalogClockService;
import com.quaderio.service.FloatDigitClockService;
import com.umeng.update.UmengUpdateAgent;

/**
 * Runs the app under Robolectric with its own classes instrumented, so that the time they read is
 * Robolectric's clock, which stands still until a test moves it. Each test starts on 1970-02-10
 * 10:08:30, a day whose day of the year (41) is not its day of the month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quaderio")
public abstract class QuaderioTestBase {

	protected Application app;
	protected SettingsSP sSP;

	@Before
	public void resetAppState() throws Exception {
		// The 10 h 8 min 30 s part is the time of day every clock assertion is worked from.
		ShadowSystemClock.advanceBy(Duration.ofDays(40).plusHours(10).plusMinutes(8).plusSeconds(30));
		// SettingsSP keeps the first context of the process; each test has an application of its own
		Field instance = SettingsSP.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// The field is static, so the target object is null.
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		sSP = SettingsSP.getInstance(app);
		// the clock services' static fields outlive a test, as they outlive a service
		FloatAnalogClockService.width = FloatAnalogClockService.height = 72;
		FloatAnalogClockService.isWithSec = true;
		FloatAnalogClockService.isLocked = false;
		FloatDigitClockService.size = 10;
		FloatDigitClockService.color = Color.WHITE;
		FloatDigitClockService.isLocked = false;
		// Status 1 makes an update check report no update, so no dialog appears at launch.
		UmengUpdateAgent.setStatusForTest(1);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setUpdateAutoPopup(true);
	}

	/** The main screen, started from the manifest's launcher intent. */
	protected QuadeRioActivity launchMain() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(QuadeRioActivity.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the screen is on show.
		return Robolectric.buildActivity(QuadeRioActivity.class, launch).setup().get();
	}

	/** Clicks a view and starts the activity that the click asked for. */
	protected <T extends Activity> T clickToOpen(Activity from, int viewId, Class<T> expected) {
		from.findViewById(viewId).performClick();
		// The click only records the intent; building the activity from it keeps any extras it
		// carries.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected <T extends android.app.Service> ServiceController<T> runService(Class<T> service) {
		// Start id 1; later startCommand calls in the tests use 2 and 3. Idling lets posted work,
		// such as adding the window, run.
		ServiceController<T> controller = Robolectric.buildService(service).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** The simple names of the services started since the last call, in order. */
	protected List<String> started() {
		return names(() -> shadowOf(app).getNextStartedService());
	}

	/** The simple names of the services stopped since the last call, in order. */
	protected List<String> stopped() {
		return names(() -> shadowOf(app).getNextStoppedService());
	}

	private static List<String> names(Supplier<Intent> next) {
		List<String> names = new ArrayList<String>();
		// Drains the queue until it returns null, so a second call right after returns an empty
		// list. The regex drops everything up to the last dot, so
		// ".service.FloatDigitClockService" becomes "FloatDigitClockService".
		for (Intent intent = next.get(); intent != null; intent = next.get())
			names.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		return names;
	}

	/** The overlay windows shown now. */
	protected List<View> windows() {
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));
		// The views added to the window manager and not yet removed.
		return windowManager.getViews();
	}
}
