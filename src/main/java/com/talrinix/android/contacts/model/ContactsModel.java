/*
 * Holds one contact's display name and a list of its numbers that only grows. Two contacts count
 * as equal, and hash alike, when their names match, whatever numbers each holds.
 */
package com.talrinix.android.contacts.model;

import java.util.ArrayList;
import java.util.List;

public class ContactsModel {

    private String name;
    private List<String> contactNumber = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNumber(int position) {
        return contactNumber.get(position);
    }

    /**
     * Appends rather than replaces, so two calls leave getContactNumbersSize() at 2, with the
     * first number at position 0.
     */
    public void setContactNumber(String contactNumber) {
        this.contactNumber.add(contactNumber);
    }

    public int getContactNumbersSize() {
        return contactNumber.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactsModel that = (ContactsModel) o;

        // Two contacts whose names are both null count as equal, matching hashCode, which returns
        // 0 for a null name.
        if (name != null) {
            return name.equals(that.name);
        } else if (that.name != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
