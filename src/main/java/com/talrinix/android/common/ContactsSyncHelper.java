/*
 * Reads every phone row from the device contacts provider and turns each one into a Contact with a
 * name, photo URI, country code and phone number cleaned of spaces and symbols. getCountryCode
 * parses the number with libphonenumber and, on success, also rewrites the shared static number to
 * the national number, so it must run before the number is cleaned.
 */
package com.talrinix.android.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.user.UserManager;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;

public class ContactsSyncHelper {

    /**
     * Hold the current row's values; getCountryCode also writes number.
     */
    private static String name, number, image;

    public static ArrayList<Contact> fetchAllOrRecentlyAddedContactsFromPhonebook(Context context) {
        Toolbox.writeToDebugLog("last contact sync timestamp: " + UserManager.getLastContactSyncTimeStamp());
        ArrayList<Contact> mContactsList = new ArrayList<>();

        String[] PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Photo.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER};

        String SELECTION = null;
        ContentResolver cr = context.getContentResolver();
        // No selection, so every phone row is returned, and a contact with two numbers yields two
        // Contact entries.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, SELECTION, null, null);
        if (cursor != null) {
            try {
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int imageIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_URI);

                while (cursor.moveToNext()) {

                    name = cursor.getString(nameIndex);
                    number = cursor.getString(phoneIndex);
                    image = cursor.getString(imageIndex);

                    Contact contactsModel = new Contact();
                    contactsModel.setLocalName(name);
                    contactsModel.setImageUrl(image);
                    // Called before cleaning. For "+1 650-555-0100" it returns "+1" and sets
                    // number to "6505550100"; for a number without a leading + parsing fails and
                    // number keeps its raw form.
                    contactsModel.setCountryCode(getCountryCode(number));
                    number = number.replaceAll("\\s+","");
                    // \W strips the remaining non-word characters, so "(020)7946-0000", left after
                    // whitespace removal, becomes "02079460000".
                    contactsModel.setPhoneNumber(number.replaceAll("\\W", ""));
                    mContactsList.add(contactsModel);

                    Toolbox.writeToDebugLog("Name: " + name);
                    // Reparses the already rewritten number, which has lost its +, so the logged
                    // code can come from the user fallback rather than from the number.
                    Toolbox.writeToDebugLog("CountryCode:  " + getCountryCode(number));
                    Toolbox.writeToDebugLog("PhoneNumber: " + number);

                }
            } finally {
                cursor.close();
            }

        }

        // Empty when the provider returns no cursor or no rows.
        return mContactsList;
    }


    private static String getCountryCode(String phoneNo) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto;
        String countryCode = "";


        try {
            // With an empty default region, only numbers in international form with a leading +
            // can be parsed; others throw NumberParseException.
            numberProto = phoneUtil.parse(phoneNo, "");

            countryCode = "+" + numberProto.getCountryCode();
            number = String.valueOf(numberProto.getNationalNumber());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            // Falls back to the signed-in user's country code when parsing fails; number is left
            // unchanged.
            countryCode = UserManager.getUser().getCountryCode();
        }
        return countryCode;
    }

}
