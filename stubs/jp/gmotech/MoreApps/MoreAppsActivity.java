// Stand-in for the SMAAD ad SDK's more-games wall (an ad service, not served here): it logs the zone
// id it is started with under the tag "SMAAD" and shows nothing.
package jp.gmotech.MoreApps;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MoreAppsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("SMAAD", "MoreAppsActivity zone " + getIntent().getStringExtra("MoreAppsZoneId"));
	}
}
