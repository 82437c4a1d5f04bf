/*
 * Receives Google Cloud Messaging callbacks and passes them through UnitySendMessage to the Unity
 * object named in GcmActivity.gameObjectName, so that name must be set before any callback
 * arrives. An incoming message is also shown as a system notification that opens
 * UnityPlayerActivity when tapped.
 */
package jp.co.quarovo.dragondefense;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GCMIntentService extends GCMBaseIntentService{
	public GCMIntentService(){
		// The base class gets the same sender ID that GcmActivity passes to GCMRegistrar.register.
		super(GcmActivity.sendID);
	}
	
	@Override
	public void onRegistered(Context context ,String registrationId) {
		//デバイスが登録されたときの処理
		UnityPlayer.UnitySendMessage(GcmActivity.gameObjectName, "OnRegistered", registrationId);
	}
	
	/**
	 * The registration ID is not forwarded here; Unity receives the fixed text "Unregistered"
	 * instead.
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		//デバイスが登録解除されたときの処理
		UnityPlayer.UnitySendMessage(GcmActivity.gameObjectName, "OnUnregistered", "Unregistered");
	}
	
	@Override
	public void onError(Context context, String errorId) {
		
		UnityPlayer.UnitySendMessage(GcmActivity.gameObjectName, "OnError", errorId);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		
		Intent notifyIntent = new Intent(context , UnityPlayerActivity.class);
		PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
		
		// The payload keys tickerText, title, subtitle and message become the notification's
		// ticker, title, sub text and content text.
		String tickerText = intent.getStringExtra("tickerText");
		String title = intent.getStringExtra("title");
		String subText = intent.getStringExtra("subtitle");
		String message = intent.getStringExtra("message");
	
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentInfo("INFO");
		builder.setTicker(tickerText);
		builder.setContentTitle(title);
		builder.setSubText(subText);
		builder.setContentText(message);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.app_icon);
		builder.setContentIntent(notifyPendingIntent);
		builder.setDefaults(Notification.DEFAULT_ALL);
		Notification notification = builder.build();
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Auto-cancel is added to the flags set by build(), so a tap removes the notification.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// Because the ID is always 1, each new message replaces the notification already shown
		// instead of adding another.
		notificationManager.notify(1,notification);
		
		// The message goes to Unity only while a Unity activity exists, but the notification is
		// shown either way.
		if(UnityPlayer.currentActivity != null){
			UnityPlayer.UnitySendMessage(GcmActivity.gameObjectName, "OnMessage", message);
		}
	}
}
