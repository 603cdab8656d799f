package com.evdadex.share.models;

import java.io.Serializable;

/**
 * Common part of the history records: when the record was made and the key it is stored under.
 */
public class BaseModel implements Serializable {
    private long timeStamps;
    private String currentChoose;

    public long getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(long timeStamps) {
        this.timeStamps = timeStamps;
    }

    public String getCurrentChoose() {
        return currentChoose;
    }

    public void setCurrentChoose(String currentChoose) {
        this.currentChoose = currentChoose;
    }
}
