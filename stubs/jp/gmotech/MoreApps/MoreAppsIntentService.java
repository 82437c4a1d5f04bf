// Stand-in for the SMAAD ad SDK's more-games check (an ad service, not served here): it logs the zone
// id it is started with under the tag "SMAAD" and does no more.
package jp.gmotech.MoreApps;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class MoreAppsIntentService extends IntentService {
	public MoreAppsIntentService() {
		super("MoreAppsIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("SMAAD", "MoreAppsIntentService zone " + intent.getStringExtra("MoreAppsZoneId"));
	}
}
