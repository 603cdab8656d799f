/*
 * Tracks one file transfer for the send and receive screens and turns progress Bundles into
 * LiveData updates. setFileDataList and setCategoryMap must run first, because every handler
 * indexes fileDataList by the message's POSITION and finds the matching category, folder and file
 * node in categoryMap. When receiving, updateFileProgress and onFileCompleted update the flat
 * entry and roll it up through updateCategoryProgress. When sending, updateSentProgress and
 * sendNextFile roll up through updateSendProgress, and sendNextFile also requests the next file.
 * The last position reports the result through showTransferResult and posts a share prompt two
 * seconds later.
 */
package app.transfer;


import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.share.SharePromptTask;
import androidx.lifecycle.MutableLiveData;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.models.FileData;
import com.evdadex.share.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.filebrowser.DeviceUtils;
import app.filebrowser.MediaInfo;
import app.filebrowser.ReceivedFilesSaveTask;
import sender.SenderService;

  public final class TransferViewModel {
    /**
     * Created eagerly at class load; getInstance and direct use of this field reach the same
     * object, so every field below is shared by all screens of a transfer.
     */
    public static final TransferViewModel instance = new TransferViewModel();

    public MediaInfo helper;

    /**
     * Whole-transfer percent, posted by both the receive and the send progress handlers.
     */
    public final MutableLiveData<Integer> totalProgress = new MutableLiveData<>();

    public MutableLiveData<String> totalProgressText = new MutableLiveData<>();

    /**
     * Whole-transfer size minus the FILE_CURRENT_TRANSFER count of the latest progress message.
     */
    public MutableLiveData<Long> remainingSize = new MutableLiveData<>();

    /**
     * These three hold the category, folder and file nodes last touched by a roll-up;
     * cancelTransfer reads them back.
     */
    public MutableLiveData<CategoryData> categoryProgress = new MutableLiveData<>();

    public MutableLiveData<FoldersData> folderProgress = new MutableLiveData<>();

    public MutableLiveData<com.example.transferdatamodel.models.FileData> fileProgress = new MutableLiveData<>();

    /**
     * Flat-list entry most recently updated, posted on every progress tick as well as on
     * completion.
     */
    public MutableLiveData<FileData> currentFile = new MutableLiveData<>();

    public MutableLiveData<ArrayList<FileData>> fileListLiveData = new MutableLiveData<>();

    /**
     * Stays null until setCategoryMap runs, so observers can only attach after that.
     */
    public MutableLiveData<HashMap<String, CategoryData>> categoryMapLiveData;

    /**
     * Flat list of every file in the transfer; the POSITION in each message indexes into it, and
     * entry 0 also supplies the whole-transfer size.
     */
    public ArrayList<FileData> fileDataList;

    /**
     * Category name to CategoryData in insertion order; both roll-up methods look up a file's
     * category here and mutate the stored nodes in place.
     */
    public LinkedHashMap categoryMap;
    public String deviceName;

    public static Context appContext;

    /** The share screens of the running transfer. */
    public static Context currentActivity, senderActivity;

    public SenderService senderService;

    /**
     * Zero means no in-range send progress has arrived yet.
     */
    public long startTime = 0;

    public boolean transferFinished = false;

    /**
     * Latest FILE_PROGRESS_TOTAL seen while receiving; cancelTransfer reports it when its flag is
     * false.
     */
    public long totalBytes = 0;

    /**
     * Latest FILE_PROGRESS_TOTAL seen while sending; cancelTransfer reports it when its flag is
     * true.
     */
    public long totalTransferred = 0;

    public MutableLiveData<Boolean> cancelState = new MutableLiveData<>();

    /**
     * Entries of the form path:size, added as files finish; showTransferResult hands the list over
     * and then sets it to null, which is why both adders recreate it first.
     */
    public ArrayList completedFiles = new ArrayList<>();

    /**
     * Boxed, so getSharingType compares against Boolean.TRUE and a null value reads as false.
     */
    public Boolean sendingFlag = false;

    public String statusText = "";

    /** Id of the paused transfer being resumed; its record is removed once the transfer succeeds. */
    public String pauseId;

    /** The send screen's transfer state (SendViewModel): true once the transfer has ended. */
    public MutableLiveData<Boolean> transferState;

    /** The shared instance, reporting through the given context. */
    public static TransferViewModel getInstance(Context context) {
        // Overwritten on every call, so onFileCompleted later saves with the context of the most
        // recent caller.
        appContext = context;
        return instance;
    }

    /** True when the selection was shared by categories, false for single files. */
    public boolean getSharingType() {
        return Boolean.TRUE.equals(sendingFlag);
    }

    public void setFileDataList(ArrayList<FileData> mainList) {
        this.fileDataList = mainList;
        // setValue must run on the main thread, unlike the postValue calls the progress handlers
        // use.
        fileListLiveData.setValue(mainList);
    }

    public void setCategoryMap(HashMap<String, CategoryData> categoryMap) {
        // Copying into a LinkedHashMap fixes the source map's iteration order, and onFileCompleted
        // later lists categories in that order.
        this.categoryMap = new LinkedHashMap(categoryMap);
        if(categoryMapLiveData == null) {
            categoryMapLiveData = new MutableLiveData<>();
        }
        categoryMapLiveData.setValue(this.categoryMap);
    }

    public void setCancelState(boolean isCancelled) {
        // postValue, so cancellation can be signalled from any thread.
        cancelState.postValue(isCancelled);
    }

    /**
     * Parses the category,folder,file triple that sendNextFile writes: "Photos,2,5" sets category
     * Photos, folder position 2 and file position 5. Arrays with fewer than three parts are
     * ignored and extra parts are dropped. Both numbers are parsed before any setter runs, so a
     * bad number leaves the entry unchanged.
     */
    private static void applyCategoryData(FileData fileData, String[] categoryData) {
        if (categoryData == null || categoryData.length < 3) {
            return;
        }
        try {
            int folderPosition = Integer.parseInt(categoryData[1].trim());
            int filePosition = Integer.parseInt(categoryData[2].trim());
            fileData.setCategoryData(categoryData[0].trim());
            fileData.setSelectedFolderPosition(folderPosition);
            fileData.setSelectedFilePosition(filePosition);
        } catch (NumberFormatException e) {
            // Only builds a message string, which is never null, so the call returns without
            // effect.
            Intrinsics.checkNotNullParameter(new StringBuilder("Invalid category data ").append(e.getMessage()).toString(), "logMsg");
        }
    }

    /**
     * Receiving side: marks the entry at POSITION complete and rolls 100 percent into its folder
     * and category. On the last index it also reports the result, queues the share prompt and
     * saves the category list in the background. With flag true, FILE_PATH from the message
     * replaces the stored path.
     */
    public void onFileCompleted(Bundle messageData, Context context, String deviceName, String platform, boolean flag) {

        // Defaults to -1 when the key is absent, which skips the per-file block.
        int position = messageData.getInt("POSITION", -1);
        String categoryDataString = messageData.getString("CATEGORY_DATA_STRING");
        String[] mCategoryData = null;
        if (categoryDataString != null) {
            mCategoryData = categoryDataString.split(",");
        }


        // The range check stops a position outside the current list from being indexed.
        if (position > -1 && fileDataList != null && position < fileDataList.size()) {
            String filePath = messageData.getString("FILE_PATH");
            FileData fileData = fileDataList.get(position);
            fileData.setCompleted(true);
            fileData.setTransferProgress(100);
            currentFile.postValue(fileData);
            if(flag) {
                if(filePath != null) {
                    fileData.setFilePath(filePath);
                }
            }
            // Applied before the roll-up, because updateCategoryProgress locates the tree node
            // from these fields.
            if(mCategoryData != null) {
                applyCategoryData(fileData, mCategoryData);
            }
            Intrinsics.checkNotNullParameter(new StringBuilder("File Progress").append(fileData.getFilePath()).append(" ").append(fileData.getTransferProgress()).toString(), "logMsg");
            updateCategoryProgress(fileData, 100, flag);

            // Built from the message's path rather than the stored one.
            String completedEntry = filePath + ":" + fileData.getFileSize();
            if(completedFiles == null) {
                completedFiles = new ArrayList();
            }
            completedFiles.add(completedEntry);
        }

        // Runs after the per-file block, so the last file is already in completedFiles when
        // showTransferResult reads it. Completion depends on the last position arriving, not on a
        // count of finished files.
        if (fileDataList != null && fileDataList.size() > 0 && position == fileDataList.size() - 1) {

            scheduleDelayedAction();

            // This call also sets completedFiles to null and posts true to transferState when
            // present.
            showTransferResult(context, false, deviceName, platform);
            Context applicationContext = TransferViewModel.appContext;
            long totalFileSize = fileDataList.get(0).getTotalFileSize();
            // Copies the categories into a list in map order; keys Photos then Videos give a list
            // of their two CategoryData objects in that order.
            String[] categoryArray = (String[]) categoryMap.keySet().toArray(new String[categoryMap.size()]);
            ArrayList newList = new ArrayList();
            for (int index = 0; index < categoryMap.size(); index++) {
                newList.add((CategoryData) categoryMap.get(categoryArray[index]));
            }
            String deviceLabel = DeviceUtils.appDir;
            // Runs on the shared thread pool so saving does not block the caller, using the static
            // context from getInstance rather than the context parameter.
            new ReceivedFilesSaveTask(deviceName, newList, totalFileSize, applicationContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{applicationContext});
        }
    }


    /**
     * Sending side: with flag false the message confirms POSITION, so that file is marked complete
     * and the next index is requested. With flag true, POSITION itself is requested. Once the
     * index reaches the list size, the transfer is marked finished and the share prompt follows
     * two seconds later.
     */
    public void sendNextFile(Bundle messageData, SenderService senderService, Context context, String deviceName, String platform, boolean flag) {
        this.senderService = senderService;
        // Without a list there is no position to advance, so the call only builds a log message.
        if (fileDataList == null) {
            Intrinsics.checkNotNullParameter(new StringBuilder(" Device Disconnected fileDataList ").append(fileDataList).toString(), "logMsg");
            return;
        }
        int position = messageData.getInt("POSITION", -1);
        if(!flag) {
            if (position > -1 && position < fileDataList.size()) {
                FileData fileData = fileDataList.get(position);
                fileData.setCompleted(true);
                currentFile.postValue(fileData);
                updateSendProgress(fileData,100);
                int size = fileDataList.size();
                String completedEntry = fileData.getFilePath() + ":" + fileData.getFileSize();
                if(completedFiles == null) {
                    completedFiles = new ArrayList();
                }
                completedFiles.add(completedEntry);
            }
            // With 5 files, a confirmation for position 3 requests position 4; a confirmation for
            // position 4 makes position 5, and the else branch ends the transfer.
            position++;
        }
            if (position < fileDataList.size()) {
                // Without a live session the next file is not requested and only a log call runs.
                if (senderService.hasSession()) {
                    FileData nextFile = fileDataList.get(position);
                    File file2 = new File(nextFile.getFilePath());
                    Bundle bundle = new Bundle();
                    // The progress variant also carries folder, name, size and a
                    // category,folder,file string, which applyCategoryData on the receiving side
                    // splits back apart.
                    if (flag) {
                        bundle.putString("TYPE", "FILE_TRANSFER_PROGRESS");
                        bundle.putInt("POSITION", position);
                        bundle.putString("FOLDER_NAME", nextFile.getFolderName());
                        bundle.putString("FILE_NAME", nextFile.getFileName());
                        bundle.putString("FILE_SIZE", String.valueOf(nextFile.getFileSize()));
                        bundle.putSerializable("FILE_PATH", file2);
                        bundle.putString("PLATFORM", "Android");
                        bundle.putSerializable("CATEGORY_DATA_STRING", nextFile.getCategoryData() + "," +  nextFile.getSelectedFolderPosition()+"," +nextFile.getSelectedFilePosition());
                    } else {
                        bundle.putString("TYPE", "FILE_TRANSFER");
                        bundle.putInt("POSITION", position);
                        bundle.putSerializable("FILE_PATH", file2);
                    }
                    // Sent through the service passed to this call, which is also kept in the
                    // field for later use.
                    this.senderService.sendBundle(bundle);
                } else {
                    Intrinsics.checkNotNullParameter(new StringBuilder(" Device Disconnected mSenderService").append(senderService.hasSession()).toString(), "logMsg");
                }
        } else {
            transferFinished = true;
            // An empty list finishes without a result report or share prompt.
            if (fileDataList.size() > 0) {
                    showTransferResult(context, true, deviceName, platform);
                    new Handler(Looper.getMainLooper()).postDelayed(new SharePromptTask(this, "from_sender"), 2000);
            }
        }

    }

    /**
     * Receiving-side progress: posts the whole-transfer percent, a received/total text and the
     * remaining size, then updates the entry at POSITION and rolls its percent up through
     * updateCategoryProgress. flag is passed on as the entry's iOS receive marker.
     */
    public void updateFileProgress(Bundle messageData, Context context, boolean flag) {
        if (this.fileDataList == null) {
            return;
        }
        // getInt and getLong return 0 for absent keys, so a message without POSITION updates the
        // first entry.
        int position = messageData.getInt("POSITION");
        long fileProgress = messageData.getLong("FILE_PROGRESS");
        long totalProgress = messageData.getLong("FILE_PROGRESS_TOTAL");
        String totalProgressTxt = messageData.getString("FILE_PROGRESS_TOTAL_TXT");
        String progressTxt = messageData.getString("FILE_PROGRESS_TXT");
        String timeTxt = messageData.getString("FILE_TIME_TXT");
        String categoryString = messageData.getString("CATEGORY_DATA_STRING");

        long remainingSize = messageData.getLong("FILE_CURRENT_TRANSFER");
        String filePath = messageData.getString("FILE_PATH");
        String[] mCategoryData = null;
        if (categoryString != null) {
            mCategoryData = categoryString.split(",");
        }

        // Stored before the size check so cancelTransfer always has the latest received total.
        totalBytes = totalProgress;
        if (this.fileDataList.size() > 0) {
            long emptyFileSize = 0;
            long totalFileSize = fileDataList.get(0).getTotalFileSize();
            int percent = 100;
            if (totalFileSize != 0) {
                // Integer division of the raw counter by the total. With a total of 2,000 and a
                // counter of 100,000 this gives 50, so the counter is expected at bytes times 100.
                // A zero total reports 100.
                percent = (int) (totalProgress / fileDataList.get(0).getTotalFileSize());
            }
            this.totalProgress.postValue(percent);
            // Strips the word Received and newlines, then appends a slash and the formatted total,
            // so "Received\n12 MB" becomes "12 MB/" followed by the total.
            StringBuilder totalTextBuilder =  new StringBuilder(totalProgressTxt.replace("Received", "").replace("\n", "")).append("/");
            totalTextBuilder.append(FileUtils.formatFileSize(fileDataList.get(0).getTotalFileSize()));
            String totalText = totalTextBuilder.toString();
            totalProgressText.postValue(totalText);
            this.remainingSize.postValue(fileDataList.get(0).getTotalFileSize() - remainingSize);
            if (position >= 0 && position < this.fileDataList.size()) {
                FileData fileData = this.fileDataList.get(position);

                if(mCategoryData != null) {
                    applyCategoryData(fileData, mCategoryData);
                }
                // An empty file counts as 100 percent; otherwise this uses the same scaled
                // division as the total.
                int filePercent = fileData.getFileSize() == emptyFileSize ? 100 : (int) (fileProgress / fileData.getFileSize());
                if (fileData.getFormatFileSize() == null) {
                    fileData.setFormatFileSize(FileUtils.formatFileSize(fileData.getFileSize()));
                }
                StringBuilder transferTextBuilder =  new StringBuilder().append(progressTxt).append(" / ");
                transferTextBuilder.append(fileData.getFormatFileSize());
                String transferText = transferTextBuilder.toString();
                // Reset to incomplete on each progress tick; onFileCompleted later sets it true.
                fileData.setCompleted(false);
                fileData.setTransferTxt(transferText);
                fileData.setFileTransfer(fileProgress);
                fileData.setTransferProgress(filePercent);
                currentFile.postValue(fileData);
                if(filePath != null) {
                    fileData.setFilePath(filePath);
                }
                Intrinsics.checkNotNullParameter(new StringBuilder("File Progress").append(fileData.getFilePath()).append(" ").append(fileData.getTransferProgress()).toString(), "logMsg");
                updateCategoryProgress(fileData, filePercent, flag);
            }
        }
    }

    /**
     * Sending-side counterpart of updateFileProgress: it uses the same scaled percent arithmetic
     * and total text, stripping Sent instead, but rolls up through updateSendProgress and does not
     * update the file path.
     */
    public void updateSentProgress(Bundle messageData) {
        int position = messageData.getInt("POSITION");
        long fileProgress = messageData.getLong("FILE_PROGRESS");
        long fileProgressTotal = messageData.getLong("FILE_PROGRESS_TOTAL");
        String totalProgressText = messageData.getString("FILE_PROGRESS_TOTAL_TXT");
        String progressText = messageData.getString("FILE_PROGRESS_TXT");
        long currentTransferredSize = messageData.getLong("FILE_CURRENT_TRANSFER");

        // Stored before the size check so cancelTransfer always has the latest sent total.
        totalTransferred = fileProgressTotal;

        if (this.fileDataList.size() > 0) {

            FileData fileData = fileDataList.get(0);

            long totalFileSize = fileData.getTotalFileSize();
            int percent = 100;

            if (totalFileSize != 0) {
                percent = (int) (fileProgressTotal / fileData.getTotalFileSize());
            }
            this.totalProgress.postValue(percent);
            StringBuilder totalTextBuilder =  new StringBuilder(totalProgressText.replace("Sent", "").replace("\n", "")).append("/");
            totalTextBuilder.append(FileUtils.formatFileSize(fileData.getTotalFileSize()));
            String totalText = totalTextBuilder.toString();
            this.totalProgressText.postValue(totalText);
            Intrinsics.checkNotNullParameter(new StringBuilder("Estimate Time Total FileSize ").append(fileData.getTotalFileSize()).append("CurrentTransferredSizw ").append(currentTransferredSize).append("RemainingTransfer ").append(fileData.getTotalFileSize() - currentTransferredSize).toString(), "logMsg");
            this.remainingSize.postValue(fileData.getTotalFileSize() - currentTransferredSize);
            if (position >= 0 && position < this.fileDataList.size()) {
                // Records the time of the first in-range progress message and is never reset here.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                FileData fileData2 = this.fileDataList.get(position);
                // percent is reused for the single file, and an empty file counts as 100.
                if (fileData2.getFileSize() == 0) {
                    percent = 100;
                } else {
                    percent = (int) (fileProgress / fileData2.getFileSize());
                }
                if(fileData2.getFormatFileSize() == null) {
                    fileData2.setFormatFileSize(FileUtils.formatFileSize(fileData2.getFileSize()));
                }

                fileData2.setCompleted(false);
                fileData2.setFileTransfer(fileProgress);
                fileData2.setTransferProgress(percent);
                currentFile.postValue(fileData2);
                updateSendProgress(fileData2, percent);
            }
        }
    }

    /**
     * Reports a cancellation with the last posted category, folder and file nodes and one byte
     * count. That count is totalTransferred, filled by updateSentProgress, when flag is true, and
     * totalBytes, filled by updateFileProgress, otherwise. An empty list reports nothing.
     */
    public void cancelTransfer(Context context, boolean flag, String deviceName, long currentBytes, String platform) {
        if (fileDataList.size() > 0){
            // getValue returns the last value set, so a postValue not yet delivered to the main
            // thread is not included.
            CategoryData categoryData = categoryProgress.getValue();
            FoldersData foldersData = folderProgress.getValue();
             com.example.transferdatamodel.models.FileData fileData = fileProgress.getValue();
            if(flag) {
                Intrinsics.checkNotNullParameter(new StringBuilder("Hello fileTransfer Canceled").append(FileUtils.formatFileSize(totalTransferred)).append(FileUtils.formatFileSize(fileDataList.get(0).getTotalFileSize())).toString(), "logMsg");
                DeviceUtils.onTransferCanceled(context, true, deviceName, categoryData, foldersData, fileData, totalTransferred, categoryMap,  fileDataList, platform);
            } else {
                Intrinsics.checkNotNullParameter(new StringBuilder("Hello fileTransfer Canceled").append(FileUtils.formatFileSize(totalBytes)).append(FileUtils.formatFileSize(fileDataList.get(0).getTotalFileSize())).toString(), "logMsg");
                DeviceUtils.onTransferCanceled(context, false, deviceName, categoryData, foldersData, fileData, totalBytes, categoryMap, fileDataList, platform);
            }
        }
    }

    public void scheduleDelayedAction() {
        // Posted to the main looper after 2,000 ms, so this can be called from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(new SharePromptTask(this, "from_receiver"), 2000);
    }

    /**
     * Reports the whole-transfer size from entry 0, the completed entries and the file count.
     * sendNextFile passes true and onFileCompleted passes false for the flag. The completed list
     * is then dropped so the next transfer starts a new one.
     */
    public void showTransferResult(Context context, boolean flag, String deviceName, String platform) {
        if (flag) {
            DeviceUtils.onTransferFinished(context, true, deviceName, platform, fileDataList.get(0).getTotalFileSize(), completedFiles, categoryMap, fileDataList.size());
        } else {
            DeviceUtils.onTransferFinished(context, false, deviceName, platform, fileDataList.get(0).getTotalFileSize(), completedFiles, categoryMap, fileDataList.size());
        }
        completedFiles = null;
        // Skipped while no screen has supplied transferState.
        if (transferState != null) transferState.postValue(true);

    }
    
    /**
     * Finds the tree node for a flat entry by category name, folder position and file position,
     * each checked, and returns if any is missing. Folder and category progress are computed as
     * committed bytes plus this file's in-flight bytes. Committed totals grow only when the file
     * reaches its full size.
     */
    public void updateCategoryProgress(FileData fileData, int currentProgress, boolean flag) {
        long currentTransferredSize;

        CategoryData categoryData = (CategoryData) categoryMap.get(fileData.getCategoryData());

        if(categoryData == null) {
            return;
        }
        if (fileData.getSelectedFolderPosition() < 0 || fileData.getSelectedFolderPosition() >= categoryData.getFolderList().size()) {
            return;
        }
        FoldersData folderData = (FoldersData) categoryData.getFolderList().get(fileData.getSelectedFolderPosition());
        if (fileData.getSelectedFilePosition() < 0 || fileData.getSelectedFilePosition() >= folderData.getFileDataList().size()) {
            return;
        }
        com.example.transferdatamodel.models.FileData eachFile = (com.example.transferdatamodel.models.FileData) folderData.getFileDataList().get(fileData.getSelectedFilePosition());

        // A completed node was already added to the folder and category totals, so returning stops
        // a late or repeated message from counting it twice.
        if (eachFile.isCompleted()) {
            return;
        }

        eachFile.setCurrentProgress(currentProgress);
        // Undoes the times-100 scaling, so a counter of 100,000 stores 1,000 bytes.
        eachFile.setCurrentTransferredSize(fileData.getFileTransfer() / 100L);
        eachFile.setCurrentTransferredSizeTxt(FileUtils.formatFileSize(eachFile.getCurrentTransferredSize()));

        if(fileData.getFilePath() != null && !fileData.getFilePath().isEmpty()) {
            eachFile.setFilePath(fileData.getFilePath());
        }
        eachFile.setIosReceivePlatform(flag);

        // The same node object is posted each time, so observers see its latest fields.
        this.fileProgress.postValue(eachFile);

        long currentTransferredFolder = folderData.getCurrentTransferredSize();

        currentTransferredSize = currentTransferredFolder + eachFile.getCurrentTransferredSize();
        // A folder with 3,000 committed bytes, plus 1,000 in flight, over a 10,000 total gives 40.
        // Multiplying by 100L before dividing keeps the fraction in integer math.
        folderData.setCurrentProgress((int) (100L * currentTransferredSize / folderData.getTotalSize()));
        folderData.setCurrentTransferredSizeTxt(FileUtils.formatFileSize(currentTransferredSize));
        folderProgress.postValue(folderData);

        long currentTransferredCategory = categoryData.getCurrentTransferredSize();
        currentTransferredSize = currentTransferredCategory + eachFile.getCurrentTransferredSize();
        categoryData.setCurrentProgress((int) (100L * currentTransferredSize / categoryData.getTotalSize()));
        categoryData.setCurrentTransferredSizeTxt(FileUtils.formatFileSize(currentTransferredSize));
        categoryProgress.postValue(categoryData);

        // Only an exact match with the node's total counts as finished, so each file adds to the
        // committed sums once.
        if (eachFile.getCurrentTransferredSize() == eachFile.getTotalSize() && !eachFile.isCompleted()) {
             eachFile.setCompleted(true);

             long currentFolderSize = folderData.getCurrentTransferredSize();
             folderData.setCurrentTransferredSize(currentFolderSize + eachFile.getCurrentTransferredSize());
             long currentCategorySize = categoryData.getCurrentTransferredSize();
             categoryData.setCurrentTransferredSize(currentCategorySize + eachFile.getCurrentTransferredSize());

             // these categories count as a single transferred item
             if(categoryData.getCategoryName().equals("Contacts") || categoryData.getCategoryName().equals("Calendar") || categoryData.getCategoryName().equals("SMS") || categoryData.getCategoryName().equals("Call Logs")) {
                 // Set to 1 rather than incremented, and the folder's item count is left
                 // unchanged.
                 categoryData.setCurrentTransferredItems(1);
                 categoryProgress.postValue(categoryData);
             } else {
                 // Other categories count one item per finished file at both folder and category
                 // level.
                 long currentFolderItems = folderData.getCurrentTransferredItems();
                 folderData.setCurrentTransferredItems(currentFolderItems + 1);
                    folderProgress.postValue(folderData);
                    long currentCategoryItems = categoryData.getCurrentTransferredItems();
                    categoryData.setCurrentTransferredItems(currentCategoryItems + 1);
                    categoryProgress.postValue(categoryData);
             }
        }
    }

    /**
     * Sending-side roll-up with the same lookup, in-flight arithmetic and completion rule as
     * updateCategoryProgress, minus the path and platform updates and with extra log calls.
     */
    public void updateSendProgress(FileData fileData, int progress) {
        long itemCount;
        Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send fileData  ").append(progress).append(" ").append(fileData.getFileTransfer()).append(" ").append(fileData.getFileSize()).append(" ").append(fileData.getTransferTxt()).append(" ").append(fileData.getCategoryData()).append(" ")
                .append(fileData.getSelectedFolderPosition()).append(" ").append(fileData.getSelectedFilePosition()).toString(), "logMsg");
        CategoryData categoryData = (CategoryData)categoryMap.get(fileData.getCategoryData());
        FoldersData folderData = (FoldersData) categoryData.getFolderList().get(fileData.getSelectedFolderPosition());
        com.example.transferdatamodel.models.FileData eachFile = (com.example.transferdatamodel.models.FileData) folderData.getFileDataList().get(fileData.getSelectedFilePosition());
        // The same guard applies: a completed node never adds its bytes again.
        if (eachFile.isCompleted()) {
            return;
        }
        eachFile.setCurrentProgress(progress);
        // The same times-100 scaling is undone: a counter of 50,000 stores 500 bytes.
        eachFile.setCurrentTransferredSize(fileData.getFileTransfer() / 100L);
        eachFile.setCurrentTransferredSizeTxt(FileUtils.formatFileSize(eachFile.getCurrentTransferredSize()));

        fileProgress.postValue(eachFile);
        Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send FilePath  ").append(eachFile.getCurrentProgress()).append(" ").append(eachFile.getCurrentTransferredSize()).append(" ").append(eachFile.getTotalSize()).append(" ").append(eachFile.getCurrentTransferredSizeTxt()).toString(), "logMsg");
        Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send FilePath  ").append(categoryData.getCategoryName()).append(" ").append(folderData.getFolderName()).append(" ").append(eachFile.getFileName()).append(" ").append(fileData.getSelectedFilePosition()).toString(), "logMsg");

        long currentFolderSize = folderData.getCurrentTransferredSize();
        long folderTransferredSize = currentFolderSize + eachFile.getCurrentTransferredSize();
        // Folder percent comes from committed plus in-flight bytes, as in updateCategoryProgress.
        folderData.setCurrentProgress((int) (100 * folderTransferredSize / folderData.getTotalSize()));
        folderData.setCurrentTransferredSizeTxt(FileUtils.formatFileSize(folderTransferredSize));
        folderProgress.postValue(folderData);


        Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send foldersData  ").append(fileData.getCategoryData()).append(" ").append(fileData.getSelectedFolderPosition()).append(" ").append(fileData.getSelectedFilePosition()).append(" ")
                .append(folderData.getCurrentProgress()).append(" ").append(folderData.getCurrentTransferredSize()).append(" ").append(folderTransferredSize).append(" ").append(folderData.getTotalSize()).append(" ").append(folderData.getCurrentTransferredSizeTxt()).append(" ").append(FileUtils.formatFileSize(folderData.getTotalSize())).toString(), "logMsg");

        long currentCategorySize = categoryData.getCurrentTransferredSize();
        long categoryProgressSize = eachFile.getCurrentTransferredSize() + currentCategorySize;

        categoryData.setCurrentProgress((int) (100 * categoryProgressSize / categoryData.getTotalSize()));

        categoryData.setCurrentTransferredSizeTxt(FileUtils.formatFileSize(categoryProgressSize));
        categoryProgress.postValue(categoryData);

        if (eachFile.getCurrentTransferredSize() == eachFile.getTotalSize() && !eachFile.isCompleted()) {
            Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send file transfer complete called ").append(eachFile.getFilePath()).append(" ").append(eachFile.getCurrentTransferredSize()).append(" ").append(eachFile.getTotalSize()).toString(), "logMsg");
            // This file's bytes are committed to folder and category once, when its size reaches
            // the node total.
            eachFile.setCompleted(true);
            long folderSizeBefore = folderData.getCurrentTransferredSize();
            long currentTransferredSize = folderSizeBefore + eachFile.getCurrentTransferredSize();

            folderData.setCurrentTransferredSize(currentTransferredSize);

            long categorySizeBefore = categoryData.getCurrentTransferredSize();
            long categoryTransferredSize = categorySizeBefore + eachFile.getCurrentTransferredSize();

            categoryData.setCurrentTransferredSize(categoryTransferredSize);

            Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send FolderData Items before  ").append(folderData.getCurrentTransferredItems()).append(" ").append(folderData.getTotalItems()).append(" ").append(categoryData.getCurrentTransferredItems()).append(" ").append(categoryData.getTotalItems()).toString(), "logMsg");

            // these categories count as a single transferred item
            if(categoryData.getCategoryName().equals("Contacts") || categoryData.getCategoryName().equals("Calendar") || categoryData.getCategoryName().equals("SMS") || categoryData.getCategoryName().equals("Call Logs")) {
                // As on the receiving side, this is fixed at 1 and the folder's item count is left
                // unchanged.
                categoryData.setCurrentTransferredItems(1);
                categoryProgress.postValue(categoryData);
            } else {
                long folderItems = folderData.getCurrentTransferredItems();
                itemCount = folderItems + 1;
                folderData.setCurrentTransferredItems(itemCount);
                folderProgress.postValue(folderData);
                long categoryItems = categoryData.getCurrentTransferredItems();
                itemCount = categoryItems + 1;
                categoryData.setCurrentTransferredItems(itemCount);
                categoryProgress.postValue(categoryData);

                Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send FolderData Items after  ").append(folderData.getCurrentTransferredItems()).append(" ").append(folderData.getTotalItems()).append(" ").append(categoryData.getCurrentTransferredItems()).append(" ").append(categoryData.getTotalItems()).toString(), "logMsg");
            }
        }
        Intrinsics.checkNotNullParameter(new StringBuilder("Hello Send categoryData  ").append(categoryProgressSize).append(" ").append(categoryData.getCurrentProgress()).append(" ").append(categoryData.getCurrentTransferredSize()).append(" ").append(categoryData.getTotalSize()).append(" ").append(categoryData.getCurrentTransferredSizeTxt()).append(" ").append(FileUtils.formatFileSize(categoryData.getTotalSize())).toString(), "logMsg");
    }

}
