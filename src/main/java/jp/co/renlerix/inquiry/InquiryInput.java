/*
 * Shows native dialogs for a Unity script and sends the answer to the named game object through
 * UnitySendMessage. One call lists comma-separated inquiry types and returns the tapped string
 * through onSelectInquiryType. The other shows a CustomNumberPicker for year, month, day, hour or
 * minute and returns the number through onSelectDate, or sends onSelectInquiryClose on cancel or
 * back. A static flag shared by all instances blocks a second dialog until a handler clears it.
 * The fields are set on the caller's thread before the dialog is built on the UI thread.
 */
package jp.co.renlerix.inquiry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

public class InquiryInput implements CustomNumberPicker.OnTimeChangedListener {

	private int defaultValue;
	private int showType;
	private String gameObjectName;
	/**
	 * Set before the UI work is posted and cleared by each handler that ends a dialog. The type
	 * list has no cancel path, so only tapping an item clears it there.
	 */
	private static boolean isOpenDialog = false;
	
	private CustomNumberPicker numberPicker;
	
	private String[] inquiryTypeList;
	


    DialogInterface.OnClickListener setListenerItem = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
	        // which indexes the same split array shown as items, so the sent string is the tapped
	        // entry.
	        UnityPlayer.UnitySendMessage(gameObjectName, "onSelectInquiryType", inquiryTypeList[which]);
	        isOpenDialog = false;
        }
    };
	
	
	public void selectInquiryType(String in_gameObjectName, String in_inquiryTypeList){

		if(isOpenDialog == true)
			return;
		isOpenDialog = true;
		// Split on commas without trimming: "a, b" gives "a" and " b", and an empty string gives
		// one empty item.
		inquiryTypeList = in_inquiryTypeList.split(",");
		gameObjectName = in_gameObjectName;

    	UnityPlayer.currentActivity.runOnUiThread( new Runnable(){
			public void run(){
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);

				builder.setTitle("質問の種別");
				builder.setItems(inquiryTypeList, setListenerItem);

		        builder.setCancelable(false);

		        AlertDialog alertDialog = builder.create();
		        alertDialog.show();
			}
		});
    	
    }

	
	public void selectInquiryDate(String in_gameObjectName, int in_defaultValue, int in_showType){


		if(isOpenDialog == true){
			return;
		}
		isOpenDialog = true;

		gameObjectName = in_gameObjectName;
		showType = in_showType;
		defaultValue = in_defaultValue;
		
		
    	UnityPlayer.currentActivity.runOnUiThread( new Runnable(){
			public void run(){

		        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		        
				LinearLayout layout = new LinearLayout(UnityPlayer.currentActivity);
				layout.setGravity(Gravity.CENTER);
				
				numberPicker = new CustomNumberPicker(UnityPlayer.currentActivity);
				numberPicker.setOnChangeListener(InquiryInput.this);
				// showType picks the title and inclusive range: 0 year 2014–2050, 1 month 1–12, 2
				// day 1–31, 3 hour 0–23, 4 minute 0–59. Any other value keeps the picker's default
				// range 0–0 and no title.
				if(showType == 0){
					 builder.setTitle("年");
					 numberPicker.setRange(2014, 2050);
					
				}else if(showType == 1){
					 builder.setTitle("月");
					 numberPicker.setRange(1, 12);
					
				}else if(showType == 2){
					 builder.setTitle("日");
					 numberPicker.setRange(1, 31);

				}else if(showType == 3){
					 builder.setTitle("時");
					 numberPicker.setRange(0, 23);
					
				}else if(showType == 4){
					 builder.setTitle("分");
					 numberPicker.setRange(0, 59);

				}
				layout.addView(numberPicker);
				
		    
		        builder.setView(layout);

		        
		        
		        // setText runs the field's input filter, so a default above the range top, such as
		        // 2060 for a year, leaves the field empty.
		        numberPicker.initText(defaultValue);
		        
		        
		        builder.setPositiveButton("設定", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog,int whichButton) {
		        		
		        		// Clamps a typed value to the range, as the editor action does. Sends -1 if the
		        		// field holds no number.
		        		numberPicker.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
		        		UnityPlayer.UnitySendMessage(gameObjectName, "onSelectDate", Integer.toString(numberPicker.getVal()));
		        		isOpenDialog = false;
		        		
		        	}
		        });

		        
		        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog,int whichButton) {
		        		// Cancel reports a close with an empty payload, the same message the
		        		// back-key handler sends.
		        		UnityPlayer.UnitySendMessage(gameObjectName, "onSelectInquiryClose", "");
		        		isOpenDialog = false;
		        	}
		       });
		        
		        // The dialog is not cancelable, so the back key's release closes it here and is
		        // reported as a close. Other keys are left to the dialog.
		        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
	        		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	        			if(keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
	        				return false;
	        			UnityPlayer.UnitySendMessage(gameObjectName, "onSelectInquiryClose", "");
	        			isOpenDialog = false;
	        			dialog.dismiss();
	        			return true;
	        		}
	        	});
		        
		        
		        builder.setCancelable(false);

		        AlertDialog alertDialog = builder.create();
		        alertDialog.show();
				
	        }
		});
			


	}
	
	/**
	 * Step changes are not forwarded; Unity receives a value only when the positive button is
	 * pressed.
	 */
	public void onTimeChanged(CustomNumberPicker customTimePicker, int val){
	}


}
