/*
 * Checks the inquiry dialogs: the type list sends the picked item, and the month dialog wraps,
 * filters typing, clamps values and reports Set, Cancel and Back to Unity. The helpers share the
 * dialog field, so openMonth must run before press, pressKey or pressButton.
 */
package jp.co.renlerix.inquiry;

import static example.UnityHostExample.lastUnityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import jp.co.quarovo.dragondefense.R;
import jp.co.quarovo.smaad.wall.SmaadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InquiryInputTest {
	private AlertDialog dialog;

	@Before
	public void setUp() {
		Robolectric.buildActivity(SmaadActivity.class).setup();
	}

	private EditText openMonth(int value) {
		// The last argument, 1, is the start that the clamping tests expect low values to be
		// raised to.
		new InquiryInput().selectInquiryDate("Obj", value, 1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.findViewById(R.id.timepicker_input);
	}

	private void press(int viewId) {
		dialog.findViewById(viewId).performClick();
	}

	private void pressKey(int keyCode) {
		// A down event and an up event make one full key press.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private void pressButton(int which) {
		dialog.getButton(which).performClick();
		// AlertDialog delivers button listeners through a handler message, so the main looper must
		// be idled before Unity hears anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedTypeSendsItsTextAndASecondCallWaits() {
		new InquiryInput().selectInquiryType("Obj", "a,b,c");
		new InquiryInput().selectInquiryDate("Obj", 5, 1);
		// The date call made while the type list is showing opens no second dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		ShadowAlertDialog shadow = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("質問の種別", shadow.getTitle().toString());
		shadow.clickOnItem(1);
		assertEquals("Obj.onSelectInquiryType(b)", lastUnityMessage());
	}

	@Test
	public void setSendsTheMonthAfterPlus() {
		openMonth(5);
		assertEquals("月", shadowOf(dialog).getTitle().toString());
		press(R.id.increment);
		pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Obj.onSelectDate(6)", lastUnityMessage());
	}

	@Test
	public void plusAndMinusWrapAtTheEndsAndCancelCloses() {
		EditText field = openMonth(12);
		press(R.id.increment);
		// 12 plus one wraps to 1, and 1 minus one goes back to 12.
		assertEquals("1", field.getText().toString());
		press(R.id.decrement);
		assertEquals("12", field.getText().toString());
		pressButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Obj.onSelectInquiryClose()", lastUnityMessage());
	}

	@Test
	public void typingKeepsDigitsInRangeTheActionClampsAndAnEmptyFieldSendsMinusOne() {
		EditText field = openMonth(1);
		field.append("3");
		field.append("a");
		// Appending 3 would make 13, above 12, and a is not a digit, so both are refused and 1
		// stays.
		assertEquals("1", field.getText().toString());
		field.append("0");
		assertEquals("10", field.getText().toString());
		field.setText("0");
		// A typed 0 is raised to 1 when the Done action runs.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("1", field.getText().toString());
		field.setText("");
		pressButton(AlertDialog.BUTTON_POSITIVE);
		// An empty field sends -1 rather than a month.
		assertEquals("Obj.onSelectDate(-1)", lastUnityMessage());
	}

	@Test
	public void setClampsATypedValueBelowTheStart() {
		openMonth(5).setText("0");
		pressButton(AlertDialog.BUTTON_POSITIVE);
		// Set raises a typed 0 to the start, 1.
		assertEquals("Obj.onSelectDate(1)", lastUnityMessage());
	}

	@Test
	public void onlyBackClosesTheDateDialogAndReportsItOnce() {
		openMonth(5);
		pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(dialog.isShowing());
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
		pressKey(KeyEvent.KEYCODE_BACK);
		assertFalse(dialog.isShowing());
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
		assertEquals("Obj.onSelectInquiryClose()", lastUnityMessage());
	}
}
