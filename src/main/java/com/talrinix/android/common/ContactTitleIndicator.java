/*
 * Supplies the section title for the contacts list's fast scroller, using the first character of
 * the contact's local name as the bubble text.
 */
package com.talrinix.android.common;

import android.content.Context;
import android.util.AttributeSet;

import com.talrinix.android.api.model.contacts.Contact;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class ContactTitleIndicator extends SectionTitleIndicator<Contact> {


    public ContactTitleIndicator(Context context) {
        super(context);
    }

    public ContactTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactTitleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setSection(Contact sectionItem) {
        // Requires a non-null, non-empty local name; charAt(0) throws on an empty string.
        setTitleText("" + sectionItem.getLocalName().charAt(0));
    }
}
