/*
 * Holds a list of contact items; the public field and both accessors share the same list
 * reference.
 */
package com.evdadex.share.models;

import java.util.ArrayList;

public class ContactsModel {
    public ArrayList<ContactItemModel> getContactList() {
        return contactsList;
    }

    public void setContactsList(ArrayList<ContactItemModel> contactsList) {
        this.contactsList = contactsList;
    }

    public ArrayList<ContactItemModel> contactsList;
}
