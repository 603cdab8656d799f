package com.evdadex.share.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The history of one peer device as stored by HistoryStore: the files of each transfer under the
 * transfer's key, and the key of the latest transfer.
 */
public class TransferDataHistory implements Serializable {
    private HashMap<String, ArrayList<TransferFileData>> listMap = new HashMap<>();
    private String lastTransferDate;

    public HashMap<String, ArrayList<TransferFileData>> getListMap() {
        return listMap;
    }

    public void setListMap(HashMap<String, ArrayList<TransferFileData>> listMap) {
        this.listMap = listMap;
    }

    public String getLastTransferDate() {
        return lastTransferDate;
    }

    public void setLastTransferDate(String lastTransferDate) {
        this.lastTransferDate = lastTransferDate;
    }
}
