package com.evdadex.share.models;

/**
 * One exported phone number with the contact's display name.
 */
public class ContactItemModel {
    public String givenName;
    public String number;
}
