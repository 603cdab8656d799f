/*
 * Bundles the device information, a sharing-type flag and the list of selected files into one
 * Serializable object.
 */
package com.evdadex.share.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FileDataArrayModel implements Serializable {
    private DeviceInfo deviceInfo;
    private Boolean sharingType;
    private ArrayList<FileData> selectedFileData;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Unboxes the stored Boolean, so setSharingType must be called with a non-null value first or
     * this throws NullPointerException.
     */
    public boolean getSharingType() {
        return sharingType;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setSharingType(Boolean sharingType) {
        this.sharingType = sharingType;
    }

    public void setSelectedFileData(ArrayList<FileData> selectedFileData) {
        this.selectedFileData = selectedFileData;
    }

    public ArrayList<FileData> getSelectedFileData() {
        return selectedFileData;
    }
}
