package com.evdadex.share.models;

/**
 * One exported text message. folderName is the box it came from (inbox, sent, draft, outbox,
 * failed, queued).
 */
public class SMS {
    public long id;
    public String address;
    public String msg;
    public String readState;
    public long time;
    public String contactNumber;
    public String folderName;
    public int deliverStatus;
}
