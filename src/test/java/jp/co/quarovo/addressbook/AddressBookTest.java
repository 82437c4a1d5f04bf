/*
 * Checks the address book plug-in against two contacts, one with two phones and a mail and one
 * with neither, on a fresh provider for each test. The array getters take a slot count, and each
 * phone or mail entry is its count followed by its items, each ended by two dots.
 */
package jp.co.quarovo.addressbook;

import static example.UnityHostExample.addContact;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarovo.smaad.wall.SmaadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
	@Before
	public void setUp() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// Every test builds the activity before calling the plug-in's static methods.
		Robolectric.buildActivity(SmaadActivity.class).setup();
		addContact("Taro", new String[] { "090", "080" }, new String[] { "taro@example.com" });
		addContact("Hanako", new String[] {}, new String[] {});
	}

	@Test
	public void countsContacts() {
		assertEquals(2, AddressBook.getPhoneBookRecordNum());
	}

	@Test
	public void namesComeInCursorOrderOneASlot() {
		assertArrayEquals(new String[] { "Taro", "Hanako" }, AddressBook.getPhoneBookNameArray(2));
	}

	@Test
	public void phonesGiveTheCountThenEachNumber() {
		// The first entry is 2.. then 090.. and 080..; the contact with no phones gives 0.. alone.
		assertArrayEquals(new String[] { "2..090..080..", "0.." }, AddressBook.getPhoneBookPhoneArray(2));
	}

	@Test
	public void mailsGiveTheCountThenEachAddress() {
		assertArrayEquals(new String[] { "1..taro@example.com..", "0.." }, AddressBook.getPhoneBookEMailArray(2));
	}

	@Test
	public void dumpLogsEachContact() {
		AddressBook.getPhoneBook_Test();
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Debug_PhoneBook_Test")) {
			logged.add(item.msg);
		}
		// Each contact logs its name and id, then one line per phone and per mail, so the second
		// contact stops at its id.
		assertEquals(List.of("NameTaro", "ContactId1", "Phone090", "Phone080", "emailtaro@example.com",
				"NameHanako", "ContactId2"), logged);
	}

	@Test
	public void extraSlotsStayNullAndMissingSlotsKeepWhatWasFilled() {
		// Asking for 3 leaves the third slot null, and asking for 1 keeps only the first contact.
		assertArrayEquals(new String[] { "Taro", "Hanako", null }, AddressBook.getPhoneBookNameArray(3));
		assertArrayEquals(new String[] { "Taro" }, AddressBook.getPhoneBookNameArray(1));
		assertArrayEquals(new String[] { "2..090..080.." }, AddressBook.getPhoneBookPhoneArray(1));
		assertArrayEquals(new String[] { "1..taro@example.com..", "0..", null }, AddressBook.getPhoneBookEMailArray(3));
	}
}
