package com.evdadex.share.models;

/**
 * One exported call-log row: number, call type (incoming, outgoing, missed ...), date in
 * milliseconds and duration in seconds.
 */
public class CallLogsModel {
    public String number;
    public int type;
    public long date;
    public String duration;
}
