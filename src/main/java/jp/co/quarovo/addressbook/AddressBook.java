/*
 * Reads the device contacts through the current Unity activity's ContentResolver and returns them
 * to the caller as parallel string arrays. getPhoneBookRecordNum gives the contact count, and the
 * caller passes it as the array size to the name, phone and e-mail methods. Each of those methods
 * queries the Contacts table again in its default order, so index i in every array refers to the
 * same contact as long as the contact list does not change between calls. The phone and e-mail
 * lookups run one more query per contact against the data tables, keyed by the contact's _ID.
 * getPhoneBook_Test walks the same data and writes it to the debug log.
 */
package jp.co.quarovo.addressbook;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AddressBook {
    /**
     * The null projection and selection query every contact row, but only the row count is used,
     * and the cursor is closed before the count is returned.
     */
    public static int getPhoneBookRecordNum() {
        ContentResolver crContentResolver = UnityPlayer.currentActivity.getContentResolver(); 
        Cursor cContacts = crContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); 
        int record_num = cContacts.getCount();
        cContacts.close();
        return record_num;
    }

    /**
     * Returns one display name per contact, in cursor order, into an array sized by the caller. If
     * the cursor has fewer rows than in_recordNum, the tail stays null. If it has more, the store
     * past the end throws, the catch prints the exception, and the array filled so far is
     * returned. With no contacts, moveToFirst is false and an all-null array of the given size
     * comes back.
     */
    public static String[] getPhoneBookNameArray(int in_recordNum) {
        String temp[] = new String[in_recordNum];
        ContentResolver crContentResolver = UnityPlayer.currentActivity.getContentResolver(); 
        Cursor cContacts = crContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); 
        // moveToFirst guards the do-while, which reads the current row before advancing.
        if (cContacts.moveToFirst()) { 
            try
            {
                int i = 0;
                do {
                    String contactName = cContacts.getString(cContacts.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME)); 
                    temp[i] = contactName;
                    i++;
                } while (cContacts.moveToNext()); 
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        cContacts.close();
        return temp;
    }
    
    /**
     * Builds one string per contact that holds the count of its phone numbers followed by each
     * number, with every field ended by "..". A contact with two numbers becomes "2..n1..n2..",
     * and one with none becomes "0..". Array sizing, the null tail and the catch behave as in
     * getPhoneBookNameArray.
     */
    public static String[] getPhoneBookPhoneArray(int in_recordNum) {
        String temp[] = new String[in_recordNum];
        ContentResolver crContentResolver = UnityPlayer.currentActivity.getContentResolver(); 
        Cursor cContacts = crContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); 
        boolean moveToFirst = cContacts.moveToFirst();
        try {
            if (moveToFirst) { 
                int i = 0;
                do {
                    // The contact's _ID links this row to its rows in the Phone data table.
                    String id = cContacts.getString(cContacts.getColumnIndex( 
                        ContactsContract.Contacts._ID)); 
                    Cursor pcursor = crContentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{ id }, null);
                    temp[i] = "";
                    // The count prefix tells the reader how many numbers follow before the string
                    // is split on "..".
                    temp[i] += Integer.toString(pcursor.getCount()); 
                    temp[i] += "..";
                    while(pcursor.moveToNext()) {
                        temp[i] += pcursor.getString(pcursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)); 
                        temp[i] += "..";
                    }
                    i++;
                    // Each per-contact cursor is closed inside the loop, so cursors do not pile up
                    // across contacts.
                    pcursor.close();
                } while (cContacts.moveToNext()); 
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cContacts.close();
        return temp;
    }

    /**
     * Uses the same encoding as getPhoneBookPhoneArray but reads the Email DATA column, so a
     * contact with one address becomes "1..address..".
     */
    public static String[] getPhoneBookEMailArray(int in_recordNum) {
        String temp[] = new String[in_recordNum];
        ContentResolver crContentResolver = UnityPlayer.currentActivity.getContentResolver(); 
        Cursor cContacts = crContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); 
        boolean moveToFirst = cContacts.moveToFirst();
        try {
            if (moveToFirst) { 
                int i = 0;
                do {
                    String id = cContacts.getString(cContacts.getColumnIndex( 
                        ContactsContract.Contacts._ID)); 
                    Cursor emailcursor = crContentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, 
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{ id }, null);
                    temp[i] = "";
                    temp[i] += Integer.toString(emailcursor.getCount()); 
                    temp[i] += "..";
                    while(emailcursor.moveToNext()) {
                        temp[i] += emailcursor.getString(emailcursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA)); 
                        temp[i] += "..";
                    }
                    i++;
                    emailcursor.close();
                } while (cContacts.moveToNext()); 
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cContacts.close();
        return temp;
    }

    /**
     * Logs each contact's name, _ID, phone numbers and e-mail addresses under the tag
     * "Debug_PhoneBook_Test". It returns nothing and does not use the array methods.
     */
    public static void getPhoneBook_Test() {
        ContentResolver crContentResolver = UnityPlayer.currentActivity.getContentResolver(); 
        Cursor cContacts = crContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); 
        boolean moveToFirst = cContacts.moveToFirst();
        try {
            if (moveToFirst) { 
                do { 
                    String contactName = cContacts.getString(cContacts.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME)); 
                    Log.d("Debug_PhoneBook_Test", "Name" + contactName);

                    String id = cContacts.getString(cContacts.getColumnIndex( 
                        ContactsContract.Contacts._ID)); 
                    Log.d("Debug_PhoneBook_Test", "ContactId" + id);

                    Cursor pcursor = crContentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{ id }, null);

                    while(pcursor.moveToNext()) {
                        String phonenumber = pcursor.getString(pcursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)); 
                        Log.d("Debug_PhoneBook_Test", "Phone" + phonenumber);
                    }
                    pcursor.close();

                    Cursor emailcursor = crContentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, 
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{ id }, null);

                    while(emailcursor.moveToNext()) {
                        String emailaddress = emailcursor.getString(emailcursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA)); 
                        Log.d("Debug_PhoneBook_Test", "email" + emailaddress);
                    }
                    emailcursor.close();
                } while (cContacts.moveToNext()); 
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cContacts.close();
    }
}
