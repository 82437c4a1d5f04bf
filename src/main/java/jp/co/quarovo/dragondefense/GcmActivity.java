/*
 * Starts and stops GCM registration for Unity. Results reach the gameObjectName object either
 * directly from here or later through the GCMIntentService callbacks.
 */
package jp.co.quarovo.dragondefense;

import android.app.Activity;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

public class GcmActivity {
	public static String sendID   = "YOUR_GCM_SENDER_ID";//Google Cloud Messagingのsend ID
	public static String registrationID = null;
	public static String gameObjectName;//GCM通信用のゲームオブジェクト名
	
	public static void gcmRegistrar(Activity activity){
		GCMRegistrar.checkDevice(activity);//デバイスのチェック
		
		// An empty ID means no registration is stored, so register is called and the ID arrives
		// later through onRegistered. Otherwise the stored ID is sent to Unity at once.
		final String regId = GCMRegistrar.getRegistrationId(activity);
		//登録情報が正常じゃなかったときに登録処理を呼ぶ
		if(regId.equals("")){
			//登録情報が正常じゃなければデバイス登録
			GCMRegistrar.register(activity, sendID);
		}
		else{
			UnityPlayer.UnitySendMessage(gameObjectName, "OnRegistered", regId);
		}
	}
	
	public static void gcmUnRegistrar(Activity activity){
		final String registerId = GCMRegistrar.getRegistrationId(activity);
		// With no stored registration there is nothing to unregister, so Unity is told right away.
		if(registerId.equals("")){
			
			// Reported under the same method name the service uses.
			UnityPlayer.UnitySendMessage(gameObjectName, "OnUnregistered", "unregisted");
		}
		else{
			//デバイス登録解除
			GCMRegistrar.unregister(activity);
		}
	}
}
