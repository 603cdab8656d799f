/*
 * Describes one transfer record between two devices: names of sender and receiver, date, sizes,
 * share type, device name, the paths sent and a map of per-category data. Gson reads and writes
 * most fields under short or upper-case JSON keys set by SerializedName, so the JSON text does not
 * use the Java field names. equals and hashCode make records with the same identifying fields
 * interchangeable in hash-based collections, while the selection flag lets a list mark records
 * without changing their identity.
 */
package com.evdadex.share.models;

import com.example.transferdatamodel.models.CategoryData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TransferFileData extends BaseModel implements Serializable {


    /**
     * Gson matches JSON data to these fields only by the keys given here, so renaming a Java field
     * alone leaves the JSON unchanged, while changing a key breaks reading of data written with
     * the old one.
     */
    @SerializedName(value = "LUb")
    private String otherDeviceProfilePicPath;
    @SerializedName(value = "sib")
    private String senderName;
    @SerializedName(value = "Rq")
    private String receiverName;
    @SerializedName(value = "KUb")
    private String transferDate;
    /**
     * Total bytes as a long, kept apart from the int fileSize below; both take part in equality.
     */
    @SerializedName(value = "JUb")
    private long transferFilesSize;
    @SerializedName(value = "fileSize")
    private int fileSize;
    @SerializedName(value = "SHARE_TYPE")
    private int shareType;
    @SerializedName(value = "DEVICENAME")
    private String deviceName;
    @SerializedName(value = "IMPORT_DATA")
    private boolean importData;
    @SerializedName(value = "IUb")
    private List<String> filePathList;
    /**
     * Keyed by a string per category; left out of equals and hashCode, so two records differing
     * only here compare equal.
     */
    @SerializedName(value = "TransferListCategory")
    private HashMap<String,CategoryData> sendDataMap;

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Not annotated and not transient, so Gson writes it under the key isSelection and Java
     * serialization keeps it too.
     */
    private boolean isSelection = false;

    public boolean getSelection() {
        return isSelection;
    }

    public void setSelection(boolean selectionFile) {
        isSelection = selectionFile;
    }


    /**
     * Equality compares sender, receiver, date, both sizes, profile picture path, share type and
     * device name field by field. A null field is equal only to null.
     * filePathList, sendDataMap, importData and the selection flag do not count.
     */
    @Override
    public boolean equals(Object obj) {
        // The argument must be a non-null TransferFileData: any other type fails at this cast, and
        // null fails at the first getter call.
        TransferFileData dataUser = (TransferFileData) obj;
        return Objects.equals(getSenderName(), dataUser.getSenderName()) && Objects.equals(getReceiverName(), dataUser.getReceiverName()) && Objects.equals(getTransferDate(), dataUser.getTransferDate()) && getTransferFilesSize() == dataUser.getTransferFilesSize() && getFileSize() == dataUser.getFileSize() && Objects.equals(getOtherDeviceProfilePicPath(), dataUser.getOtherDeviceProfilePicPath()) && getShareType() == dataUser.getShareType() && Objects.equals(getDeviceName(), dataUser.getDeviceName());
    }

    /**
     * Built by concatenating the same fields that equals compares, so equal records hash alike. Any field
     * added to one must be added to the other in the same order.
     */
    @Override
    public int hashCode() {
        // Null fields join as the text null. For sender A, receiver B, date d, sizes 5 and 2, no
        // picture, share type 1 and device X, the string hashed is ABd52null1X.
        return (getSenderName() + getReceiverName() + getTransferDate() + getTransferFilesSize() + getFileSize() + getOtherDeviceProfilePicPath() + getShareType() + getDeviceName()).hashCode();
    }

    public HashMap<String,CategoryData> getSendDataMap() {
        return sendDataMap;
    }

    public void setSendDataMap(HashMap<String,CategoryData> sendDataMap) {
        this.sendDataMap = sendDataMap;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public String getOtherDeviceProfilePicPath() {
        return otherDeviceProfilePicPath;
    }

    public void setOtherDeviceProfilePicPath(String otherDeviceProfilePicPath) {
        this.otherDeviceProfilePicPath = otherDeviceProfilePicPath;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public long getTransferFilesSize() {
        return transferFilesSize;
    }

    public void setTransferFilesSize(long transferFilesSize) {
        this.transferFilesSize = transferFilesSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean getImportData() {
        return importData;
    }

    public void setImportData(boolean importData) {
        this.importData = importData;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
