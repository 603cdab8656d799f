package com.evdadex.share.models;

import java.io.Serializable;

/**
 * The peer's device message inside a transfer list: its type ("DEVICE_INFO") and device name.
 */
public class DeviceInfo implements Serializable {
    private String TYPE;
    private String name;

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
