package com.evdadex.share.models;

/**
 * One exported calendar event, with the columns that are written back on import.
 */
public class CalendarLogsModel {
    public String calendarId;
    public String title;
    public String description;
    public Long dtstart;
    public String eventLocation;
    public String rule;
    public String duration;
}
