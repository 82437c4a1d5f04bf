/*
 * Checks the GCM plug-in through the GCM client stubs. Registering or unregistering either asks
 * the Google services package or reports the stored id to Unity. Each registration or message
 * broadcast goes from receiver to service to a Unity message, which is read back from the log.
 * Every test starts with Google services installed and an activity running, and sets the object
 * name that prefixes each expected message.
 */
package jp.co.quarovo.dragondefense;

import static example.UnityHostExample.deliverGcm;
import static example.UnityHostExample.lastUnityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayerActivity;

import example.UnityHostExample;
import jp.co.quarovo.smaad.wall.SmaadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
	private Activity activity;

	@Before
	public void setUp() {
		UnityHostExample.installGoogleServices();
		activity = Robolectric.buildActivity(SmaadActivity.class).setup().get();
		GcmActivity.gameObjectName = "GcmObject";
	}

	/**
	 * Runs the whole path, so the id is stored in the registrar's preferences and OnRegistered is
	 * logged.
	 */
	private static void register(String regId) {
		deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", regId));
	}

	@Test
	public void registerAsksGcmWithTheSenderIdWhenNoIdIsStored() {
		// Each test starts with empty preferences, so no id is stored yet and a REGISTER request
		// is expected.
		GcmActivity.gcmRegistrar(activity);
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", intent.getAction());
		assertEquals(GcmActivity.sendID, intent.getStringExtra("sender"));
	}

	@Test
	public void registerReportsTheStoredId() {
		register("REG-1");
		// Clears anything left queued by register, so the null check below sees only what
		// gcmRegistrar starts.
		shadowOf(activity).clearStartedServices();
		GcmActivity.gcmRegistrar(activity);
		assertNull(shadowOf(activity).getNextStartedService());
		assertEquals("GcmObject.OnRegistered(REG-1)", lastUnityMessage());
	}

	@Test
	public void unregisterAsksGcmWhenAnIdIsStored() {
		register("REG-1");
		shadowOf(activity).clearStartedServices();
		GcmActivity.gcmUnRegistrar(activity);
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(activity).getNextStartedService().getAction());
	}

	@Test
	public void unregisterWithoutAnIdReportsOnUnregistered() {
		GcmActivity.gcmUnRegistrar(activity);
		assertNull(shadowOf(activity).getNextStartedService());
		assertEquals("GcmObject.OnUnregistered(unregisted)", lastUnityMessage());
	}

	@Test
	public void registrationBroadcastKeepsTheIdAndReportsIt() {
		register("REG-2");
		assertEquals("GcmObject.OnRegistered(REG-2)", lastUnityMessage());
		assertEquals("REG-2", GCMRegistrar.getRegistrationId(activity));
		// Without registration_id the base service checks unregistered next, clears the stored id
		// and reports it; the test expects the fixed text Unregistered, not the old id.
		deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "pkg"));
		assertEquals("GcmObject.OnUnregistered(Unregistered)", lastUnityMessage());
		// Neither registration_id nor unregistered is set, so the error text reaches onError
		// unchanged.
		deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("GcmObject.OnError(SERVICE_NOT_AVAILABLE)", lastUnityMessage());
	}

	@Test
	public void messagePostsAnAutoCancelNotificationAndReachesUnity() {
		deliverGcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("tickerText", "ticker")
				.putExtra("title", "Title").putExtra("subtitle", "Sub").putExtra("message", "Hello"));
		// The message's notification is expected under id 1.
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("ticker", notification.tickerText.toString());
		assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Sub", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.app_icon, notification.icon);
		// Masking to the two flags keeps any other flags on the notification from affecting the
		// check.
		assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS,
				notification.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS));
		// Tapping the notification is expected to open UnityPlayerActivity.
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("GcmObject.OnMessage(Hello)", lastUnityMessage());
	}
}
