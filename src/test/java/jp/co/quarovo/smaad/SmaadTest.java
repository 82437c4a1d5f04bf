/*
 * Checks the SMAAD plug-ins. Constructing ShowSmaadI puts an overlay over the activity's content
 * and starts a polling thread. Each static call then adds one SplashView to that overlay, and
 * stopRunnable ends the thread. The two static SmaadActivity calls start the more-apps service or
 * activity with the zone id.
 */
package jp.co.quarovo.smaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import jp.co.quarovo.smaad.interstitial.ShowSmaadI;
import jp.co.quarovo.smaad.wall.SmaadActivity;
import jp.gmotech.MoreApps.MoreAppsActivity;
import jp.gmotech.MoreApps.MoreAppsIntentService;
import jp.gmotech.moreapps.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmaadTest {
	private SmaadActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(SmaadActivity.class).setup().get();
	}

	@Test
	public void eachCallShowsOneSplashViewAndStopEndsTheThread() throws Exception {
		ShowSmaadI smaad = new ShowSmaadI(activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Taken as the content's last child just after construction, which is where the test
		// expects ShowSmaadI's overlay.
		ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		// Long enough for the JIT to compile the polling loop, as in a running game.
		Thread.sleep(2000);
		for (int shown = 1; shown <= 2; shown++) {
			ShowSmaadI.callShowSmaadI();
			// Each call gets up to 5 s, checking every 10 ms and idling the main looper, until the
			// overlay holds as many views as calls made.
			for (long end = System.currentTimeMillis() + 5000; overlay.getChildCount() < shown && System.currentTimeMillis() < end;) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(shown, overlay.getChildCount());
		}
		assertTrue(overlay.getChildAt(0) instanceof SplashView);
		assertEquals("SplashView zone YOUR_SMAAD_ZONE_ID", ShadowLog.getLogsForTag("SMAAD").get(0).msg);

		// The thread has no accessor, so it is read by reflection; renaming the private field
		// breaks this test.
		Field field = ShowSmaadI.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread thread = (Thread) field.get(smaad);
		smaad.stopRunnable();
		// Allows 5 s for the thread to notice the stop before checking that it has ended.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void checkStartsTheMoreAppsServiceWithTheZoneId() {
		SmaadActivity.checkSmaadMoreGamesScreen();
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(MoreAppsIntentService.class.getName(), intent.getComponent().getClassName());
		assertEquals(SmaadActivity.ZoneID, intent.getStringExtra("MoreAppsZoneId"));
	}

	@Test
	public void wallStartsTheMoreAppsActivityWithTheZoneId() {
		SmaadActivity.showSmaadMoreGamesScreen();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreAppsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(SmaadActivity.ZoneID, intent.getStringExtra("MoreAppsZoneId"));
	}
}
