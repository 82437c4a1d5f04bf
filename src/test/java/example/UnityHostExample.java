/*
 * Drives each plug-in once from a single Robolectric test, printing what it returns, starts or
 * logs, and offers static helpers that the other tests import: filling contacts, faking the Google
 * services package, passing a GCM broadcast through receiver and service, and reading the latest
 * Unity message. The contacts provider must be registered before addContact, and Google services
 * must be installed before any GCM call. Started services and activities are read off
 * Robolectric's queues, and each read removes the oldest entry, so reads must follow their calls
 * in order.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Button;

import com.android.providers.contacts.ContactsProvider;
import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;

import jp.co.quarovo.addressbook.AddressBook;
import jp.co.quarovo.dragondefense.GCMIntentService;
import jp.co.quarovo.dragondefense.GcmActivity;
import jp.co.quarovo.dragondefense.R;
import jp.co.quarovo.smaad.interstitial.ShowSmaadI;
import jp.co.quarovo.smaad.wall.SmaadActivity;
import jp.co.renlerix.inquiry.InquiryInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: starts the game's activity and calls each plug-in the way a Unity script does.
 * The device's part (contacts, Google services), GCM's server and the player are played here too.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** Inserts one contact with its phones and mails through the contacts stand-in. */
	public static void addContact(String name, String[] phones, String[] mails) {
		Application app = RuntimeEnvironment.getApplication();
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		// The returned URI ends in the new row id; on a fresh in-memory provider ids count from 1,
		// so the first contact gets 1 and the second gets 2.
		long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact).getLastPathSegment());
		for (String phone : phones) {
			ContentValues row = new ContentValues();
			row.put(Phone.CONTACT_ID, id);
			// Phone.NUMBER and Email.DATA are both the data1 column, which the provider's phones
			// and emails tables keep next to contact_id.
			row.put(Phone.NUMBER, phone);
			app.getContentResolver().insert(Phone.CONTENT_URI, row);
		}
		for (String mail : mails) {
			ContentValues row = new ContentValues();
			row.put(Email.CONTACT_ID, id);
			row.put(Email.DATA, mail);
			app.getContentResolver().insert(Email.CONTENT_URI, row);
		}
	}

	/** Delivers a GCM broadcast to the app and runs the service that its receiver starts. */
	public static void deliverGcm(Intent broadcast) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// receiver has queued its service start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Robolectric does not run started services itself, so the service is built here with that
		// intent and given start id 1.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	}

	/** Installs the device's Google services package, which GCM needs. */
	public static void installGoogleServices() {
		PackageInfo gsf = new PackageInfo();
		// GCMRegistrar.checkDevice looks up exactly this package name and throws
		// IllegalStateException when it is missing.
		gsf.packageName = "com.google.android.gsf";
		gsf.applicationInfo = new ApplicationInfo();
		gsf.applicationInfo.packageName = gsf.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gsf);
	}

	/** The last message that the plug-ins sent to Unity, as the Unity stand-in logged it. */
	public static String lastUnityMessage() {
		// Needs at least one Unity message; with none, the index is -1 and get throws.
		return ShadowLog.getLogsForTag("Unity").get(ShadowLog.getLogsForTag("Unity").size() - 1).msg;
	}

	@Test
	public void playUnity() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		addContact("Taro", new String[] { "090", "080" }, new String[] { "taro@example.com" });
		addContact("Hanako", new String[] {}, new String[] {});
		installGoogleServices();
		SmaadActivity activity = Robolectric.buildActivity(SmaadActivity.class).setup().get();

		int count = AddressBook.getPhoneBookRecordNum();
		System.out.println("getPhoneBookRecordNum: " + count);
		System.out.println("getPhoneBookNameArray: " + Arrays.toString(AddressBook.getPhoneBookNameArray(count)));
		System.out.println("getPhoneBookPhoneArray: " + Arrays.toString(AddressBook.getPhoneBookPhoneArray(count)));
		System.out.println("getPhoneBookEMailArray: " + Arrays.toString(AddressBook.getPhoneBookEMailArray(count)));
		AddressBook.getPhoneBook_Test();

		ShowSmaadI smaad = new ShowSmaadI(activity);
		ShowSmaadI.callShowSmaadI();
		// Waits at most 200 rounds of 10 ms, about 2 s, for the splash view's SMAAD log; each
		// round idles the main looper so that work the thread posted there runs.
		for (int i = 0; i < 200 && ShadowLog.getLogsForTag("SMAAD").isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		smaad.stopRunnable();

		SmaadActivity.checkSmaadMoreGamesScreen();
		System.out.println("started service: " + shadowOf(app).getNextStartedService().toUri(0));
		SmaadActivity.showSmaadMoreGamesScreen();
		System.out.println("started activity: " + shadowOf(app).getNextStartedActivity().toUri(0));

		GcmActivity.gameObjectName = "GcmReceiver";
		GcmActivity.gcmRegistrar(activity);
		// Reading the REGISTER request off the queue here keeps deliverGcm from taking it as the
		// receiver's service start.
		System.out.println("started service: " + shadowOf(app).getNextStartedService().toUri(0));
		// The base service stores REG-123 in the registrar's preferences before reporting it, and
		// the next print reads it back.
		deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-123"));
		System.out.println("stored registration id: " + GCMRegistrar.getRegistrationId(app));
		deliverGcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("tickerText", "New news")
				.putExtra("title", "News").putExtra("subtitle", "Event").putExtra("message", "An event started"));
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		System.out.println("notification 1: " + notification + " " + notification.extras);
		// With an id stored, this starts an UNREGISTER request instead of reporting to Unity.
		GcmActivity.gcmUnRegistrar(activity);
		System.out.println("started service: " + shadowOf(app).getNextStartedService().toUri(0));

		// With the list split on commas, clicking item 1 sends request.
		new InquiryInput().selectInquiryType("InquiryReceiver", "bug,request,other");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The month dialog opens at 5, and pressing plus makes it 6.
		new InquiryInput().selectInquiryDate("InquiryReceiver", 5, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Button) dialog.findViewById(R.id.increment)).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog buttons deliver their listener through a handler message, so Unity hears
		// nothing until the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
