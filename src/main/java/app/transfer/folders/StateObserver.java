/*
 * Routes LiveData changes to one of twelve screen updates, picked by the type fixed at
 * construction. Types 0 and 5 split a used-space string into count and unit labels, 1 replaces a
 * changed file in a fragment's list, and 2 restarts a page load. Types 3 and 7 forward each value
 * into another LiveData. Type 4 shows a selection summary, 6 completes a successful transfer and
 * resets the shared transfer state, 8, 9 and the default set selection texts, and 10 reloads one
 * folder's files.
 */
package app.transfer.folders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FoldersData;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.phoneswitch.ui.activities.TransferCompleteActivity;
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.models.FileData;
import com.evdadex.share.util.FileUtils;

import analytics.AnalyticsLogger;

import app.observers.PageFragment;
import app.observers.SingleFileFragment;

import app.quadania.viewmodel.FileViewModel;
import app.quadania.viewmodel.TransferStatusModel;

import app.filebrowser.DeviceUtils;
import app.filebrowser.PauseListPreference;

import app.transfer.TransferViewModel;

import app.apps.AppsFragment;
import app.apps.CategoryFragment;
import app.apps.FileListFragment;
import app.apps.FolderFragment;

import app.dashboard.DashboardFragment;

import util.AppGlobals;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref;

import kotlin.io.FilesKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class StateObserver implements Observer {
    /**
     * Values 0 to 10 each pick a case, and any other value runs the folder-selection branch at the
     * end.
     */
    public final int type;
    /**
     * The screen or holder the update writes to. Its runtime class must match the cast in the
     * chosen branch, or the first change throws ClassCastException.
     */
    public final Object target;

    public StateObserver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        CharSequence str;
        int i = this.type;
        // index counts positions for type 1 only. label holds the select-all text in the last
        // branch and stays null if no resources are reachable.
        int index = 0;
        Object label = null;
        switch (i) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                String usedSpace = (String) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(usedSpace, "it");
                // Example: "12.5 GB" splits into "12.5" and "GB". A value without a space gives
                // one part, so only the count label is set; a value with more than one space also
                // leaves the unit label with its old text.
                List usedParts = StringsKt.split(usedSpace, new String[]{" "}, false, 0);
                TextView textView = (TextView) mainActivity.findCachedViewById(R.id.usedSpaceCountdash);
                if (textView != null) {
                    textView.setText((CharSequence) usedParts.get(0));
                }
                if (usedParts.size() == 2) {
                    TextView sizeView = (TextView) mainActivity.findCachedViewById(R.id.usedSpaceSizedash);
                    if (sizeView != null) {
                        sizeView.setText((CharSequence) usedParts.get(1));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SingleFileFragment singleFileFragment = (SingleFileFragment) this.target;
                FileData fileData = (FileData) obj;
                Intrinsics.checkNotNullParameter(singleFileFragment, "this$0");
                // Every entry whose path equals the incoming file's path is replaced in place and
                // its row redrawn, so duplicate paths are all replaced. Two null paths also count
                // as equal. An unmatched file changes nothing.
                ArrayList<FileData> arrayList = singleFileFragment.fileList;
                if (arrayList != null) {
                    for (Object next : arrayList) {
                        int nextIndex = index + 1;
                        // The guard fails only after the int counter overflows, and then the loop
                        // throws instead of writing to a negative position.
                        if (index >= 0) {
                            FileData existing = (FileData) next;
                            if (Intrinsics.areEqual(fileData.getFilePath(), existing.getFilePath())) {
                                ArrayList<FileData> files = singleFileFragment.fileList;
                                Intrinsics.checkNotNull(files);
                                files.set(index, fileData);
                                RecyclerView.Adapter adapter = singleFileFragment.adapter;
                                if (adapter != null) {
                                    adapter.notifyItemChanged(index);
                                }
                            }
                            index = nextIndex;
                        } else {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 2:
                PageFragment pageFragment = (PageFragment) this.target;
                Boolean loading = (Boolean) obj;
                Intrinsics.checkNotNullParameter(pageFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(loading, "it");
                // Only true triggers a reload. The selected count is reset to 0, the progress bar
                // is shown and the view model is asked to refresh. False does
                // nothing here.
                if (loading.booleanValue()) {
                    // Neither view lookup here is null-checked, so the fragment's layout must be
                    // present when true arrives.
                    TextView selectedView = (TextView) pageFragment.findCachedViewById(R.id.txt_selected_item);
                    Resources resources = pageFragment.getResources();
                    Object[] objArr = new Object[1];
                    objArr[0] = 0;
                    selectedView.setText(resources.getString(R.string.total, objArr));
                    ((ProgressBar) pageFragment.findCachedViewById(R.id.progress)).setVisibility(View.VISIBLE);
                    FileViewModel fileViewModel = pageFragment.viewModel;
                    if (fileViewModel != null) {
                        fileViewModel.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                TransferStatusModel transferStatusModel = (TransferStatusModel) this.target;
                String status = (String) obj;
                Intrinsics.checkNotNullParameter(transferStatusModel, "this$0");
                // Each status string is relayed into the model's own statusMessages LiveData.
                // Nothing happens while that LiveData is null.
                MutableLiveData<String> statusData = transferStatusModel.getStatusMessages();
                if (statusData != null) {
                    statusData.setValue(status);
                    return;
                }
                return;
            case 4:
                TransferHistoryActivity transferHistoryActivity = (TransferHistoryActivity) this.target;
                String totalSize = (String) obj;
                Intrinsics.checkNotNullParameter(transferHistoryActivity, "this$0");
                String logMessage = "TotalFileSize: " + totalSize;
                Intrinsics.checkNotNullParameter(logMessage, "logMsg");
                Intrinsics.checkNotNullExpressionValue(totalSize, "it");
                // The part before the first | is split again on spaces to get the count token.
                // Example: "3|1.2 MB" gives sizeParts ["3", "1.2 MB"], the text "3 Items | 1.2
                // MB", and countParts ["3"]. Since 3 is not 0, the bar is shown.
                List sizeParts = StringsKt.split(totalSize, new String[]{"|"}, false, 0);
                List countParts = StringsKt.split((CharSequence) sizeParts.get(0), new String[]{" "}, false, 0);
                // Kotlin split returns at least one element, so this branch is entered for any
                // input. The input must contain a |, or get(1) below throws
                // IndexOutOfBoundsException.
                if (sizeParts.size() > 0) {
                    TextView selectedSizeView = transferHistoryActivity.selectedSizeText;
                    if (selectedSizeView != null) {
                        selectedSizeView.setText(((String) sizeParts.get(0)) + " Items | " + ((String) sizeParts.get(1)));
                    }
                    if (countParts.size() > 0) {
                        // A count of 0 hides the selected-size bar, and any other
                        // count shows it. The first token must be a plain integer, or parseInt
                        // throws NumberFormatException.
                        if (Integer.parseInt((String) countParts.get(0)) == 0) {
                            ((RelativeLayout) transferHistoryActivity.findCachedViewById(R.id.rl_selected_size)).setVisibility(View.GONE);
                        } else {
                            ((RelativeLayout) transferHistoryActivity.findCachedViewById(R.id.rl_selected_size)).setVisibility(View.VISIBLE);
                        }
                    }
                    StringBuilder create = new StringBuilder("observeTotalSelectedSize 00  ");
                    TextView currentSizeView = transferHistoryActivity.selectedSizeText;
                    if (currentSizeView != null) {
                        str = currentSizeView.getText();
                    } else {
                        str = null;
                    }
                    // This debug print parses the count token a second time, so the same integer
                    // requirement applies.
                    System.out.print(create.append(str).append("  ").append(totalSize).append("  ").append((String) countParts.get(0)).append("   ").append(Integer.parseInt((String) countParts.get(0))).toString());
                    return;
                }
                return;
            case 5:
                DashboardFragment dashboardFragment = (DashboardFragment) this.target;
                String dashboardSpace = (String) obj;
                Intrinsics.checkNotNullParameter(dashboardFragment, "this$0");
                Intrinsics.checkNotNullParameter(dashboardSpace, "it");
                // Same splitting rule as type 0, applied to the fragment's own count and unit
                // labels.
                List dashboardParts = StringsKt.split(dashboardSpace, new String[]{" "}, false, 0);
                TextView countView = (TextView) dashboardFragment.findCachedViewById(R.id.usedSpaceCount);
                if (countView != null) {
                    countView.setText((CharSequence) dashboardParts.get(0));
                }
                if (dashboardParts.size() == 2) {
                    TextView dashboardSizeView = (TextView) dashboardFragment.findCachedViewById(R.id.usedSpaceSize);
                    if (dashboardSizeView != null) {
                        dashboardSizeView.setText((CharSequence) dashboardParts.get(1));
                        return;
                    }
                    return;
                }
                return;
            case 6:
                SendActivity sendActivity = (SendActivity) this.target;
                Boolean success = (Boolean) obj;
                Intrinsics.checkNotNullParameter(sendActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(success, "it");
                // Only true completes the transfer; false leaves every field untouched.
                if (success.booleanValue()) {
                    // The timer is stopped and the activity marked finished before any file
                    // cleanup or navigation.
                    Timer timer = sendActivity.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    sendActivity.transferFinished = true;
                    AnalyticsLogger.logEvent(sendActivity, "Transfer_Success");
                    sendActivity.setTransferState(false);
                    // transferRole 1 takes the sender path. Every other value is handled as the
                    // receiver, and the IS_SENDER extra is set to match.
                    if (sendActivity.transferRole == 1) {
                        // Throughout this branch, the static appContext is pointed at this
                        // activity before each access to the shared TransferViewModel instance.
                        TransferViewModel.appContext = sendActivity;
                        TransferViewModel transferViewModel = TransferViewModel.instance;
                        // Cleanup and navigation happen only if at least one file entry exists.
                        // The first entry's total size, formatted as text, becomes the
                        // TOTAL_FILE_SIZE extra.
                        if (transferViewModel.fileDataList.size() > 0) {
                            // The .Profiles folder and everything in it are removed, but only when
                            // it exists as a directory.
                            File file = new File(DeviceUtils.getFolder(".Profiles").getAbsolutePath());
                            if (file.isDirectory()) {
                                FilesKt.deleteRecursively(file);
                            }
                            sendActivity.sendSharingInterrupt(sendActivity, false);
                            Intent putExtra = new Intent(sendActivity, TransferCompleteActivity.class).putExtra("IS_SENDER", true);
                            TransferViewModel.appContext = sendActivity;
                            sendActivity.startActivity(putExtra.putExtra("TOTAL_FILE_SIZE", FileUtils.formatFileSize(transferViewModel.fileDataList.get(0).getTotalFileSize())));
                            // Calling finish after startActivity takes this screen out of the back
                            // stack, so the completion screen replaces it.
                            sendActivity.finish();
                        }
                    } else {
                        TransferViewModel.appContext = sendActivity;
                        TransferViewModel receiverViewModel = TransferViewModel.instance;
                        if (receiverViewModel.fileDataList.size() > 0) {
                            // When AppGlobals.platform equals IOS_RECEIVER, only the
                            // TransferFile.txt list file is deleted. Any other receiver deletes
                            // the .Profiles folder, as the sender does.
                            if (Intrinsics.areEqual(AppGlobals.platform, "IOS_RECEIVER")) {
                                String transferFilePath = new StringBuilder().append(DeviceUtils.getFolder("LIST_TRANSFER").getAbsolutePath()).append(File.separator).append("TransferFile.txt").toString();
                                File transferFile = new File(transferFilePath);
                                Log.d("ReceiverFile", new StringBuilder("Hello Receiver success ").append(transferFile.getAbsolutePath()).append(' ').append(transferFile.exists()).toString());
                                if (transferFile.exists()) {
                                    transferFile.delete();
                                }
                            } else {
                                File profilesDir = new File(DeviceUtils.getFolder(".Profiles").getAbsolutePath());
                                Log.d("ReceiverFile", new StringBuilder("Hello Receiver success 11 ").append(profilesDir.getAbsolutePath()).append(' ').append(profilesDir.exists()).toString());
                                if (profilesDir.isDirectory()) {
                                    FilesKt.deleteRecursively(profilesDir);
                                }
                            }
                            sendActivity.sendSharingInterrupt(sendActivity, false);
                            Intent receiverIntent = new Intent(sendActivity, TransferCompleteActivity.class).putExtra("IS_SENDER", false);
                            TransferViewModel.appContext = sendActivity;
                            sendActivity.startActivity(receiverIntent.putExtra("TOTAL_FILE_SIZE", FileUtils.formatFileSize(receiverViewModel.fileDataList.get(0).getTotalFileSize())));
                            sendActivity.finish();
                        }
                    }
                    // This reset runs for both roles, whether or not navigation happened. It must
                    // stay after the TOTAL_FILE_SIZE reads above, because clearing fileDataList
                    // removes the first entry they use. The totals are set to 0, so the next
                    // transfer starts from empty state.
                    TransferViewModel.appContext = sendActivity;
                    TransferViewModel sharedViewModel = TransferViewModel.instance;
                    String pauseId = sharedViewModel.pauseId;
                    // If a pause id is set, its stored entry is removed from PauseListPreference
                    // and the id cleared. With no id, the preference is not touched.
                    if (pauseId != null) {
                        PauseListPreference.INSTANCE.removePauseData(pauseId);
                        TransferViewModel.appContext = sendActivity;
                        sharedViewModel.pauseId = null;
                    }
                    TransferViewModel.appContext = sendActivity;
                    sharedViewModel.transferFinished = true;
                    TransferViewModel.appContext = sendActivity;
                    sharedViewModel.totalTransferred = 0L;
                    TransferViewModel.appContext = sendActivity;
                    sharedViewModel.totalBytes = 0L;
                    TransferViewModel.appContext = sendActivity;
                    sharedViewModel.fileDataList.clear();
                    return;
                }
                return;
            case 7:
                Ref.ObjectRef filePathHolder = (Ref.ObjectRef) this.target;
                String transferSize = (String) obj;
                Intrinsics.checkNotNullParameter(filePathHolder, "$transferSize");
                ((MutableLiveData) filePathHolder.element).setValue(transferSize);
                return;
            case 8:
                AppsFragment appsFragment = (AppsFragment) this.target;
                String appsText = (String) obj;
                Intrinsics.checkNotNullParameter(appsFragment, "this$0");
                // The selection string is shown as is. Nothing happens while selectedText is null.
                TextView selectedTextView = appsFragment.selectedText;
                if (selectedTextView != null) {
                    selectedTextView.setText(appsText);
                    return;
                }
                return;
            case 9:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                String categoryText = (String) obj;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                TextView categorySizeView = categoryFragment.sizeText;
                if (categorySizeView != null) {
                    categorySizeView.setText(categoryText);
                }
                // Both labels get the same string, and the time label has " time required"
                // appended; a value v becomes "v time required".
                TextView timeView = categoryFragment.timeText;
                if (timeView != null) {
                    timeView.setText(categoryText + " time required");
                    return;
                }
                return;
            case 10:
                FileListFragment fileListFragment = (FileListFragment) this.target;
                Map map = (HashMap) obj;
                Intrinsics.checkNotNullParameter(fileListFragment, "this$0");
                // This empty default is kept when there are no arguments or when folderPosition is
                // past the end of the folder list.
                FoldersData foldersData = new FoldersData();
                Intrinsics.checkNotNullExpressionValue(map, "it");
                BaseBundle arguments = fileListFragment.getArguments();
                // The category is looked up by the "keys" argument. With no arguments, the HashMap
                // is queried with a null key.
                CategoryData categoryData = (CategoryData) map.get(arguments != null ? arguments.getString("keys") : null);
                ArrayList folderList = categoryData != null ? categoryData.getFolderList() : null;
                BaseBundle folderArguments = fileListFragment.getArguments();
                if (folderArguments != null) {
                    int folderPosition = folderArguments.getInt("folderPosition");
                    Integer folderCount = folderList != null ? Integer.valueOf(folderList.size()) : null;
                    // When arguments exist but the category is missing from the map, folderList is
                    // null and this check throws.
                    Intrinsics.checkNotNull(folderCount);
                    // Example: with 3 folders, positions 0 to 2 pick a folder and 3 keeps the
                    // empty default. A negative position reaches get and throws.
                    if (folderPosition < folderCount.intValue()) {
                        Object folder = folderList.get(folderPosition);
                        Intrinsics.checkNotNullExpressionValue(folder, "folderList[it1]");
                        foldersData = (FoldersData) folder;
                    }
                }
                ArrayList<com.example.transferdatamodel.models.FileData> fileDataList = foldersData.getFileDataList();
                // When the chosen folder has a file list, the fragment's list is emptied and
                // refilled in place, keeping the same list object. A null file list leaves the old
                // items shown.
                if (fileDataList != null) {
                    ArrayList<com.example.transferdatamodel.models.FileData> currentFiles = fileListFragment.fileList;
                    if (currentFiles == null) {
                        // fileList must be initialised before the first change arrives, or an
                        // uninitialised-property exception is thrown.
                        Intrinsics.throwUninitializedProperty("fileList");
                        throw null;
                    }
                    currentFiles.clear();
                    ArrayList<com.example.transferdatamodel.models.FileData> targetFiles = fileListFragment.fileList;
                    if (targetFiles != null) {
                        targetFiles.addAll(fileDataList);
                    } else {
                        Intrinsics.throwUninitializedProperty("fileList");
                        throw null;
                    }
                }
                // Images and Videos are shown through the grid adapter and every other category
                // through the list adapter. Only the adapter in use is refreshed.
                if (Intrinsics.areEqual(fileListFragment.categoryType, "Images") || Intrinsics.areEqual(fileListFragment.categoryType, "Videos")) {
                    RecyclerView.Adapter mediaAdapter = fileListFragment.gridAdapter;
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                RecyclerView.Adapter listAdapter = fileListFragment.listAdapter;
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                FolderFragment folderFragment = (FolderFragment) this.target;
                String selection = (String) obj;
                Intrinsics.checkNotNullParameter(folderFragment, "this$0");
                // The raw string is shown first, then split on /, with "selected/total" as the
                // expected form.
                TextView countTextView = folderFragment.countText;
                if (countTextView != null) {
                    countTextView.setText(selection);
                }
                Intrinsics.checkNotNullExpressionValue(selection, "it");
                List selectionParts = StringsKt.split(selection, new String[]{"/"}, false, 0);
                // With exactly two parts, the select-all control is shown. Example: "4/4" labels
                // it deselect all, and "2/4" labels it select all. Both parts must parse as
                // integers, or parseInt throws NumberFormatException.
                if (selectionParts.size() == 2) {
                    View view = folderFragment.selectAllText;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt((String) selectionParts.get(0)) == Integer.parseInt((String) selectionParts.get(1))) {
                        TextView deselectView = folderFragment.selectAllText;
                        if (deselectView != null) {
                            // If the activity or its resources are missing, label stays null and
                            // the control's text is set to null.
                            Context activity = folderFragment.getActivity();
                            if (activity != null) {
                                Resources deselectResources = activity.getResources();
                                if (deselectResources != null) {
                                    label = deselectResources.getString(R.string.deselect_all);
                                }
                            }
                            deselectView.setText((CharSequence) label);
                        }
                    } else {
                        TextView selectView = folderFragment.selectAllText;
                        if (selectView != null) {
                            Context selectActivity = folderFragment.getActivity();
                            if (selectActivity != null) {
                                Resources selectResources = selectActivity.getResources();
                                if (selectResources != null) {
                                    label = selectResources.getString(R.string.select_all);
                                }
                            }
                            selectView.setText((CharSequence) label);
                        }
                    }
                }
                // In mode 0 the part after / is shown as the folder count, so the input must
                // contain at least one /, or get(1) throws even when the branch above was skipped.
                // Example: "2/7" gives "Total folder : 7 " followed by the folders string.
                if (folderFragment.mode == 0) {
                    TextView folderCountView = folderFragment.folderCountText;
                    if (folderCountView != null) {
                        StringBuilder create2 = new StringBuilder("Total folder : ");
                        create2.append((String) selectionParts.get(1)).append(' ');
                        // If the activity is missing, StringBuilder appends the text "null" after
                        // the count.
                        String foldersLabel = null;
                        Context foldersActivity = folderFragment.getActivity();
                        if (foldersActivity != null) {
                            Resources foldersResources = foldersActivity.getResources();
                            if (foldersResources != null) {
                                foldersLabel = foldersResources.getString(R.string.folders);
                            }
                        }
                        create2.append(foldersLabel);
                        folderCountView.setText(create2.toString());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
