// Stand-in for the SMAAD ad SDK's SplashView (an ad service, not served here): a plain solid-colour
// view that logs the zone id it is activated with under the tag "SMAAD" and reports a loaded image.
package jp.gmotech.moreapps;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class SplashView extends View {
	private SplashViewCallback callback;

	public SplashView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x20, 0x60, 0xC0));
	}

	public void setCallback(SplashViewCallback callback) {
		this.callback = callback;
	}

	public void activateSplashView(String zoneId) {
		Log.i("SMAAD", "SplashView zone " + zoneId);
		if (callback != null) {
			callback.onSuccessLoadingSplashImage(this);
		}
	}
}
