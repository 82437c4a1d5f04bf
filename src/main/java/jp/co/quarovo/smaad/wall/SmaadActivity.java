/*
 * Unity-facing activity whose static methods let game script start the more-apps flow. One starts
 * MoreAppsIntentService on the UI thread and the other opens MoreAppsActivity, and both pass the
 * shared static ZoneID under the "MoreAppsZoneId" extra.
 */
package jp.co.quarovo.smaad.wall;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import jp.gmotech.MoreApps.MoreAppsActivity;
import jp.gmotech.MoreApps.MoreAppsIntentService;

public class SmaadActivity extends UnityPlayerActivity {
	
	/**
	 * Read each time an intent is built, so a new value set from the script takes effect on the
	 * next call.
	 */
	public static String ZoneID = "YOUR_ZONE_ID";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	
	public static void checkSmaadMoreGamesScreen() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			public void run() {	
		        Intent intent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), MoreAppsIntentService.class);
		        intent.putExtra("MoreAppsZoneId", ZoneID);
		        UnityPlayer.currentActivity.startService(intent);
			}
		});
	}

	/**
	 * Unlike the service call, this starts the activity directly on the calling thread instead of
	 * posting to the UI thread.
	 */
	public static void showSmaadMoreGamesScreen() {
        Intent intent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), MoreAppsActivity.class);
        intent.putExtra("MoreAppsZoneId", ZoneID);
        UnityPlayer.currentActivity.startActivity(intent);
	}

}
