/*
 * Runs on its own thread and keeps checking a static request flag, sending one SHOW_SMAADI message
 * to the handler for each request until stop is called.
 */
package jp.co.quarovo.smaad.interstitial;

import android.os.Handler;
import android.os.Message;

public class SmaadRunnable implements Runnable
{
    /**
     * Both flags are volatile, so the polling loop sees writes made by other threads.
     */
    private volatile boolean isRun = true;
    private Handler handler = null;
    public static final int SHOW_SMAADI = 1;
    
    private static volatile boolean isShowSmaadI = false;
    
    public SmaadRunnable(Handler in_handler) {
        handler = in_handler;
    }
	
    public void run()
    {
        while(isRun)
        {
        	if(isShowSmaadI)
        	{
        		Message msg = new Message();
        		msg.what = SHOW_SMAADI;
        		// The flag is cleared before sending, so one request gives exactly one message.
        		isShowSmaadI = false;
        		handler.sendMessage(msg);
        	}
        }
    }
	
    public void stop() {
        isRun = false;
    }
	
	public static void callShowSmaadI()
	{
		isShowSmaadI = true;
	}
}
