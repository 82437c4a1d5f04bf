/*
 * Shows a splash ad when asked from any thread. The constructor places an empty full-screen layout
 * over the activity and starts a SmaadRunnable thread. callShowSmaadI raises that runnable's
 * static flag, and the thread turns it into a SHOW_SMAADI message for this handler. handleMessage
 * then builds a SplashView on the Unity activity's UI thread and adds it to the layout, and
 * stopRunnable ends the polling loop.
 */
package jp.co.quarovo.smaad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import jp.gmotech.moreapps.SplashView;
import jp.gmotech.moreapps.SplashViewCallback;

public class ShowSmaadI implements Handler.Callback, SplashViewCallback
{
	private Activity mainActivity = null;
	private LinearLayout layout = null;
	private static final String smaadIzoneId = "YOUR_SMAAD_ZONE_ID";
	private SmaadRunnable runnable;
	private Handler handler;
	private Thread thread;
	
	public ShowSmaadI(Activity in_mainActivity)
	{
		mainActivity = in_mainActivity;
		
		layout = new LinearLayout(mainActivity);
    	layout.setOrientation(LinearLayout.VERTICAL);
		mainActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Handler(this) binds to the looper of the thread that runs the constructor, so that
		// thread must have one.
		handler = new Handler(this);
		runnable = new SmaadRunnable(handler);
		thread = new Thread(runnable);
		thread.start();
	}
	
	public boolean handleMessage(Message msg)
	{
        switch(msg.what)
        {
        case SmaadRunnable.SHOW_SMAADI:
        	// The view is built inside runOnUiThread so that changes to the layout happen on the
        	// UI thread.
        	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
	            	SplashView splashView = new SplashView(mainActivity);
	            	splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            	splashView.setCallback(ShowSmaadI.this);
	            	splashView.activateSplashView(smaadIzoneId);
	    	    	layout.addView(splashView);
				}
        	});
        	break;
        }
        // Returning false also lets Handler's own handleMessage run.
        return false;
	}
	
	public static void callShowSmaadI()
	{
		// Because the flag is static, a single call is picked up by whichever running
		// SmaadRunnable sees it first.
		SmaadRunnable.callShowSmaadI();
	}
	
	public void stopRunnable()
	{
		runnable.stop();
	}
	
	@Override
	public void onSuccessLoadingSplashImage(SplashView splashView) {}

	@Override
	public void onFailLoadingWithError(SplashView splashView) {}

	@Override
	public void onTapSplashAd(SplashView splashView) {}	
}
