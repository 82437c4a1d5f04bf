/*
 * Number picker view built from a layout looked up by name, with increment and decrement buttons
 * around a digit-only text field whose text is the current value. Button clicks step the value
 * inside the inclusive range from setRange, wrapping at either end, and report each result to the
 * listener from setOnChangeListener. Typing is filtered so the resulting text never exceeds the
 * upper bound, and an editor action clamps the text into the range. A listener and a range should
 * be set before the user touches the view, since clicks and filters read them directly.
 */
package jp.co.renlerix.inquiry;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomNumberPicker extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener
{
	/**
	 * Inclusive bounds from setRange; both stay 0 until it is called.
	 */
	private int mStart, mEnd;

	private int incrementButtonId;
	private int decrementButtonId;
	private int editTextId;
	
	/**
	 * The text field whose contents are the picker's value, read back through getVal.
	 */
	private EditText ev;
	
	private OnTimeChangedListener mOnTimeChangedListener;
	private Activity currentActivity;

    //Added for hide keyboard
    private boolean isShowKeyboard;
    
   
    
    private String[] mDisplayedValues;
    
    /*
     * Listener to be notified upon selected time change.
     */
    public interface OnTimeChangedListener {
        /**
         * @param customTimePicker The view associated with this listener.
         * @param  time The current time.
         */
        void onTimeChanged(CustomNumberPicker customTimePicker, int time);
    }
    
    public CustomNumberPicker(Activity activity)
    {
        this(activity, null);
    }
    
    /**
     * @param activity The Activity the TimePicker will run in.
     * @param attrs An AttributeSet object associated with this TimePicker.
     */
    public CustomNumberPicker(Activity activity, AttributeSet attrs) {
    	// The view is built on the application context, while the Activity is kept for the
    	// inflater, resources and input-method service.
    	super(activity.getApplicationContext(), attrs);
    	
    	currentActivity = activity;

    	LayoutInflater li = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    	String packageName = activity.getPackageName();
    	// Layout and view ids are resolved by name at run time, so the app must contain a layout
    	// ctime_picker with views increment, decrement and timepicker_input; getIdentifier returns
    	// 0 for a missing name.
    	int resourceId = currentActivity.getResources().getIdentifier("ctime_picker", "layout", packageName);
    	View v = li.inflate(resourceId, this, true);
    	
    	
    	// increment button
    	incrementButtonId = v.getResources().getIdentifier("increment", "id", packageName);
        ((Button)v.findViewById(incrementButtonId)).setOnClickListener(this);
        
                
        // decrement button
        decrementButtonId = v.getResources().getIdentifier("decrement", "id", packageName);
        ((Button)v.findViewById(decrementButtonId)).setOnClickListener(this);

        

        // input text
        editTextId = v.getResources().getIdentifier("timepicker_input", "id", packageName);
        ev = (EditText)v.findViewById(editTextId);
        
        InputFilter inputFilter = new NumberPickerInputFilter();
        // Assigned before the text filter can run, since NumberPickerInputFilter delegates to this
        // digit filter.
        mNumberInputFilter = new NumberRangeKeyListener();
        ev.setFilters(new InputFilter[] { inputFilter });
        
        ev.setOnClickListener(this);
        ev.setOnEditorActionListener(this);
        ev.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v, boolean hasFocus) {
                // Hiding goes through setKeyboard so isShowKeyboard is reset and the next tap on
                // the field opens the keyboard again.
                if(hasFocus == false)
                	setKeyboard(v, false);
            }
        });
        
        
    	isShowKeyboard = false;
    }
    
    public void initText(int dvalue)
    {
    	ev.setText(Integer.toString(dvalue));
    }
    
	private static final char[] DIGIT_CHARACTERS = new char[] {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
			};
	
	private final InputFilter mNumberInputFilter;
	
	
	
	/**
	 * Empty or non-numeric text counts as mStart. The new value goes to the listener, and so does
	 * the unchanged value after a tap on the text field.
	 */
	public void onClick(View v) {
        int current = getVal();
                
        if(current == -1){
        	current = mStart;
        }

        if (v.getId() == editTextId) {
        	// Only a tap while the keyboard is marked hidden makes the field focusable and opens
        	// the keyboard.
        	if(isShowKeyboard == false){

            	ev.setFocusable(true);
            	ev.setFocusableInTouchMode(true);
            	ev.requestFocus();
            	setKeyboard(ev, true);
            	
            }
        } else if (v.getId() == incrementButtonId) {
            
        	// Range 1–12: text 5 gives 6 and text 12 wraps to 1. With the range 2014–2050, text
        	// 1990 jumps straight to 2014 instead of stepping.
        	if(current < mEnd){

        		if(current < mStart){
        			current = mStart;
        		}else{
        			current++;
        		}

        		ev.setText(Integer.toString(current));
            	
            	
            	
            } else {
            	current = mStart;
            	ev.setText(Integer.toString(current));
            }
        	
        	ev.setFocusable(false);

        } else if (v.getId() == decrementButtonId) {

        	// Mirror of increment. Range 1–12: text 1 wraps to 12, and text 40 drops to 12 rather
        	// than 39.
        	if(current > mStart){
        		
        		if(current > mEnd){
        			current = mEnd;
        		}else{
        			current--;
        		}

        		ev.setText(Integer.toString(current));
            	
        		
        		
            } else {
                // wrap
            	current = mEnd;
            	ev.setText(Integer.toString(current));
            }
        	
        	ev.setFocusable(true);
        }
        
        changeVal(current);
	}
	
	/**
	 * -1 marks empty or unparsable text. Callers replace it with mStart or pass it on as "no
	 * value".
	 */
	public int getVal(){
		int val = -1;
		try{
			val = Integer.valueOf(ev.getText().toString());
		}catch (NumberFormatException e) {
			
		}
		return val;
	}
	
	private void changeVal(int cur){
		
		mOnTimeChangedListener.onTimeChanged(this, cur);
	}
	
	/**
	 * The bounds are not checked against each other. Clicks, typing filters and the editor action
	 * all read them.
	 */
	public void setRange(int start , int end){
		mStart = start;
		mEnd = end;
	}
	
	public void setOnChangeListener(OnTimeChangedListener listen){
		
		mOnTimeChangedListener = listen;
	}
	
	/**
	 * Digit-only key listener used only through its filter method, to check a typed edit against
	 * the upper bound.
	 */
	private class NumberRangeKeyListener extends NumberKeyListener {

        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER;
        }

        @Override
        protected char[] getAcceptedChars() {
            return DIGIT_CHARACTERS;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
        		Spanned dest, int dstart, int dend) {
        	
        	
        	// The parent filter strips non-digit characters. A null result means the source is
        	// kept whole, so the original slice stands in.
        	CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        	if (filtered == null) {
        		filtered = source.subSequence(start, end);
        	}

        	// Builds the text as it would read after the edit, so the whole number is tested, not
        	// just the new characters.
        	String result =
        			String.valueOf(dest.subSequence(0, dstart)) +
        					filtered +
        					dest.subSequence(dend, dest.length());
        	
            // An emptied field is allowed, so the user can delete every digit.
            if ("".equals(result)) {
                return result;
            }
            final int value = getSelectedPos(result);
            
            // Only the upper bound is enforced while typing, and a value below mStart is corrected
            // later by onEditorAction. Range 1–12 with "1" typed: "3" makes 13 and is rejected,
            // "2" makes 12 and is kept.
            if (value > mEnd){
                return "";
            }else{
            	return filtered;
            }
        }
	}

    /**
     * The filter installed on the field. With no display values it hands the edit to the digit
     * range filter. Otherwise it keeps the edit only if the resulting text, ignoring case, is a
     * prefix of some display value.
     */
    private class NumberPickerInputFilter implements InputFilter {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            if (mDisplayedValues == null) {
            	
            	return mNumberInputFilter.filter(source, start, end, dest, dstart, dend);
                
            }
            CharSequence filtered = String.valueOf(source.subSequence(start, end));
            String result =
            		String.valueOf(dest.subSequence(0, dstart)) +
                    filtered +
                    dest.subSequence(dend, dest.length());
            String str = result.toLowerCase();
            for (String val : mDisplayedValues) {
                val = val.toLowerCase();
                if (val.startsWith(str)) {
                    return filtered;
                }
            }
            return "";
        }
    }
    
    
    /**
     * Keeps isShowKeyboard in step with the requested state, which onClick uses to decide whether
     * a tap opens the keyboard.
     */
    private void setKeyboard(View v, boolean isFlag)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isFlag == true) {
        	isShowKeyboard = true;
        	inputMethodManager.showSoftInput(v, 0);
        }
        else {
        	isShowKeyboard = false;
        	inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }


    /**
     * Turns text into a value: the parsed number, or with display values mStart plus the index of
     * the first entry the text prefixes. Text that can't be parsed falls back to mStart.
     */
    private int getSelectedPos(String str){
        if (mDisplayedValues == null) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
            }
        } else {
            for (int i = 0; i < mDisplayedValues.length; i++) {
                str = str.toLowerCase();
                if (mDisplayedValues[i].toLowerCase().startsWith(str)) {
                    return mStart + i;
                }
            }
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
            }
        }
        return mStart;
    }

	
	/**
	 * Clamps the typed value into the range without notifying the listener. Range 1–31: 45 becomes
	 * 31 and 0 becomes 1. Non-numeric text is left as it is. The arguments are unused, so
	 * InquiryInput calls it with nulls. It returns true, consuming the action.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		int current = getVal();
		if(current == -1){
			current = mStart;
		}
		
		isShowKeyboard = false;
		ev.setFocusable(false);

        
        if (current < mStart){
        	ev.setText(Integer.toString(mStart));
        }else if (current > mEnd){
        	ev.setText(Integer.toString(mEnd));
        }

		
		return true;
	}

}
