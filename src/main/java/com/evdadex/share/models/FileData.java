/*
 * Carries one file, folder or transfer entry through the app as a Serializable bean, with Gson
 * mapping fileSize to the JSON key totalSize. Alongside path, name and size it keeps transfer
 * state (bytes moved, progress, time estimate, completed and canceled flags) and positions in a
 * folder list, all set and read by callers through plain accessors. A fileList map can nest
 * further FileData lists, so one instance can stand for a group of entries.
 */
package com.evdadex.share.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FileData implements Serializable {

    public boolean getSharingType() {
        return this.sharingType;
    }

    public void setSharingType(boolean sharingType) {
        this.sharingType = sharingType;
    }

    /**
     * Nested lists of the same type keyed by an integer; it stays null until setFileList is
     * called, and the maps and lists it holds are written along with the object when it is
     * serialized.
     */
    private HashMap<Integer,ArrayList<FileData>> fileList;
    private boolean sharingType;
    /**
     * Several accessors use other names: finalTransferHashMap is read and written by
     * getSharingData and setSharingData, fileURL by getFilePath and setFilePath, and categoryName
     * by getCategoryData and setCategoryData.
     */
    private String categoryName, folderName,fileName,fileURL,formatFileSize,finalTransferHashMap,estimateTime,transferTxt,packageName;
    @SerializedName("totalSize")
    private long fileSize;
    private long fileTransfer,totalFileSize;
    /**
     * The position accessors cross the names: folderListPosition backs the selected file position
     * and folderDataPosition the selected folder position.
     */
    private int folderListPosition,folderDataPosition,mediaType,transferProgress;
    private boolean isCompleted,isCanceled;


    public String getPackageName() { return packageName; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public void setTransferTxt(String TransferTxt) { this.transferTxt = TransferTxt; }

    public String getTransferTxt() {
        return transferTxt;
    }

    public void setTransferProgress(int transferProgress) {
        this.transferProgress = transferProgress;
    }

    public int getTransferProgress() {
        return transferProgress;
    }

    /**
     * Writes totalFileSize, a value apart from fileSize despite the parameter name; Gson keys it
     * as totalFileSize, while fileSize goes out as totalSize.
     */
    public void setTotalFileSize(long fileSize) {
        this.totalFileSize = fileSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setSelectedFilePosition(int listPosition) {
        this.folderListPosition = listPosition;
    }

    public int getSelectedFilePosition() {
        return folderListPosition;
    }

    public void setSelectedFolderPosition(int folderPosition) {
        this.folderDataPosition = folderPosition;
    }

    public int getSelectedFolderPosition() {
        return folderDataPosition;
    }

    public HashMap<Integer, ArrayList<FileData>> getFileList() {
        return fileList;
    }

    public void setFileList(HashMap<Integer, ArrayList<FileData>> fileList) {
        this.fileList = fileList;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public String getSharingData() {
        return finalTransferHashMap;
    }

    public void setSharingData(String dataHashMap) {
        this.finalTransferHashMap = dataHashMap;
    }

    public long getFileTransfer() {
        return fileTransfer;
    }

    public void setFileTransfer(long fileTransfer) {
        this.fileTransfer = fileTransfer;
    }

    public String getFormatFileSize() {
        return formatFileSize;
    }

    public void setFormatFileSize(String formatFileSize) {
        this.formatFileSize = formatFileSize;
    }


    /**
     * Leaves every field at its default: null references, zero numbers and false flags, so both
     * status flags start unset.
     */
    public FileData() {

    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFilePath() {
        return fileURL;
    }

    public void setFilePath(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public String getCategoryData() {
        return categoryName;
    }

    public void setCategoryData(String categoryName) {
        this.categoryName = categoryName;
    }
}
