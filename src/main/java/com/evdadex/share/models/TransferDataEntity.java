package com.evdadex.share.models;

import java.util.Map;

/**
 * The whole history file: each peer's TransferDataHistory, as JSON text, under its key.
 */
public class TransferDataEntity {
    private Map<String, String> stringTMap;

    public Map<String, String> getStringTMap() {
        return stringTMap;
    }

    public void setStringTMap(Map<String, String> stringTMap) {
        this.stringTMap = stringTMap;
    }
}
