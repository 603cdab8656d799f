/*
 * Serves as a single LiveData observer for many screens. The constructor stores an owner object
 * and a kind number. onChanged switches on kind, casts the owner and the emitted value to the
 * types that kind expects, and updates that owner's views, lists or model. Kinds 0 to 8 each have
 * a branch and every other kind falls to the FolderFragment branch, so the owner and value passed
 * in must match the kind or the casts throw ClassCastException.
 */
package app.observers;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import kotlin.jvm.internal.Intrinsics;

import app.apps.CategoryFragment;
import app.apps.FileListFragment;
import app.apps.FolderFragment;
import app.datahelper.MediaCollector;
import app.quadania.viewmodel.AudioModel;
import app.quadania.viewmodel.DocumentsModel;
import app.quadania.viewmodel.ImagesModel;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// One observer class shared by several screens; kind selects which owner type target holds.
public final class ObserverDispatcher implements Observer {
    /**
     * Chooses the branch taken in onChanged; kind and target are fixed at construction.
     */
    public final int kind;
    /**
     * Held as Object and cast in each branch, for example kind 2 needs an ImagesFragment.
     */
    public final Object target;

    public ObserverDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Only kind 8 uses this counter, as the list position during its scan.
        int index = 0;
        switch (this.kind) {
            case 0:
                // The value is the selected count. The label shows the total string resource
                // formatted with the number of loaded audio files, not with the selected count.
                AudioFragment audioFragment = (AudioFragment) this.target;
                Long selectedCount = (Long) obj;
                Intrinsics.checkNotNullParameter(audioFragment, "this$0");
                TextView selectedItemText = (TextView) audioFragment.getCachedView(R.id.txt_selected_item);
                // getCachedView may return null, so each label update is skipped when its view is
                // missing.
                if (selectedItemText != null) {
                    Context activity = audioFragment.requireActivity();
                    Object[] formatArgs = new Object[1];
                    ArrayList<FileData> audioFiles = audioFragment.files;
                    formatArgs[0] = audioFiles != null ? Long.valueOf(audioFiles.size()) : null;
                    selectedItemText.setText(activity.getString(R.string.total, formatArgs));
                }
                ArrayList<FileData> allAudioFiles = audioFragment.files;
                // The toggle reads unselect all only when every file is selected: with 12 files, a
                // count of 12 gives unselect all and 11 gives select all. Both sides are compared
                // as Long, and if files is null only a null count matches.
                if (Intrinsics.areEqual(selectedCount, allAudioFiles != null ? Long.valueOf(allAudioFiles.size()) : null)) {
                    TextView unselectAllText = (TextView) audioFragment.getCachedView(R.id.txt_select_all);
                    if (unselectAllText != null) {
                        unselectAllText.setText(audioFragment.getString(R.string.unselect_all));
                        return;
                    }
                    return;
                }
                TextView selectAllText = (TextView) audioFragment.getCachedView(R.id.txt_select_all);
                if (selectAllText != null) {
                    selectAllText.setText(audioFragment.getString(R.string.select_all));
                    return;
                }
                return;
            case 1:
                DocFragment docFragment = (DocFragment) this.target;
                // The Boolean value is never read. Any emission resets the selection label to 0,
                // unchecks the selection box and reloads documents through the view model.
                Boolean selectionCleared = (Boolean) obj;
                Intrinsics.checkNotNullParameter(docFragment, "this$0");
                TextView docSelectedText = (TextView) docFragment.getCachedView(R.id.txt_selected_item);
                if (docSelectedText != null) {
                    docSelectedText.setText(docFragment.requireActivity().getString(R.string.selected_item, 0));
                }
                CheckBox selectionBox = (CheckBox) docFragment.getCachedView(R.id.cb_selection);
                if (selectionBox != null) {
                    selectionBox.setChecked(false);
                }
                DocumentsModel documentsModel = docFragment.viewModel;
                if (documentsModel != null) {
                    documentsModel.loadDocuments();
                    return;
                }
                return;
            case 2:
                ImagesFragment imagesFragment = (ImagesFragment) this.target;
                HashMap folderMap = (HashMap) obj;
                Intrinsics.checkNotNullParameter(imagesFragment, "this$0");
                // Both maps are emptied before anything else, so even the early return below
                // leaves no old selection or files behind.
                HashMap selectedItems = imagesFragment.selectedItems;
                if (selectedItems != null) {
                    selectedItems.clear();
                }
                HashMap fileMap = imagesFragment.fileMap;
                if (fileMap != null) {
                    fileMap.clear();
                }
                MediaCollector mediaCollector = MediaCollector.INSTANCE;
                // While MediaCollector is still fetching images, an empty map is taken as not
                // ready yet. The view model is asked to observe categories again and the progress
                // bar stays visible.
                if (MediaCollector.imagesFetching && folderMap.size() == 0) {
                    ImagesModel imagesModel = imagesFragment.viewModel;
                    if (imagesModel != null) {
                        imagesModel.observeCategories();
                        return;
                    }
                    return;
                }
                ((ProgressBar) imagesFragment.getCachedView(R.id.progress)).setVisibility(View.GONE);
                // An empty map shows the no-data view and hides the list and the select-all toggle.
                if (folderMap.size() == 0) {
                    imagesFragment.getCachedView(R.id.no_data_found).setVisibility(View.VISIBLE);
                    RecyclerView emptyImagesList = (RecyclerView) imagesFragment.getCachedView(R.id.rv_images);
                    if (emptyImagesList != null) {
                        emptyImagesList.setVisibility(View.GONE);
                    }
                    ((TextView) imagesFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.GONE);
                    return;
                }
                imagesFragment.getCachedView(R.id.no_data_found).setVisibility(View.GONE);
                RecyclerView imagesList = (RecyclerView) imagesFragment.getCachedView(R.id.rv_images);
                if (imagesList != null) {
                    imagesList.setVisibility(View.VISIBLE);
                }
                ((TextView) imagesFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.VISIBLE);
                // fileMap was cleared above, so after putAll it holds exactly the emitted folders
                // when the adapter redraws.
                HashMap loadedMap = imagesFragment.fileMap;
                if (loadedMap != null) {
                    loadedMap.putAll(folderMap);
                }
                RecyclerView.Adapter imagesAdapter = imagesFragment.adapter;
                if (imagesAdapter != null) {
                    imagesAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 3:
                TransferTabsFragment tabsFragment = (TransferTabsFragment) this.target;
                String totalSize = (String) obj;
                Intrinsics.checkNotNullParameter(tabsFragment, "this$0");
                Intrinsics.checkNotNullParameter("TotalFileSize: " + totalSize, "logMsg");
                totalSize.equals("0 Items| 0 Bytes");
                return;
            case 4:
                SingleFileFragment singleFileFragment = (SingleFileFragment) this.target;
                ArrayList receivedFiles = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(singleFileFragment, "this$0");
                // The shown list holds com.evdadex FileData, not the imported model FileData. It
                // is cleared first and refilled with the emitted list when that list is non-null,
                // then the adapter redraws.
                ArrayList<com.evdadex.share.models.FileData> currentFiles = singleFileFragment.files;
                if (currentFiles != null) {
                    currentFiles.clear();
                }
                Intrinsics.checkNotNullParameter(new StringBuilder("FileList ")
                        .append(receivedFiles != null ? Integer.valueOf(receivedFiles.size()) : null).toString(), "logMsg");
                if (receivedFiles != null) {
                    ArrayList shownFiles = singleFileFragment.files;
                    if (shownFiles != null) {
                        shownFiles.addAll(receivedFiles);
                    }
                    RecyclerView.Adapter fileAdapter = singleFileFragment.fileAdapter;
                    if (fileAdapter != null) {
                        fileAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                AudioModel audioModel = (AudioModel) this.target;
                HashMap files = (HashMap) obj;
                Intrinsics.checkNotNullParameter(audioModel, "this$0");
                // The emitted folder map is published through audioFolderMap before loadAudioFiles
                // runs. LiveData.setValue must run on the main thread, as observer callbacks do.
                audioModel.audioFolderMap.setValue(files);
                audioModel.loadAudioFiles();
                return;
            case 6:
                TransferHistoryActivity historyActivity = (TransferHistoryActivity) this.target;
                Boolean hideSelection = (Boolean) obj;
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(hideSelection, "it");
                // Only true acts, hiding the selected-size bar; false leaves its visibility
                // unchanged. A null Boolean already throws at the check above.
                if (hideSelection.booleanValue()) {
                    ((RelativeLayout) historyActivity.findCachedViewById(R.id.rl_selected_size)).setVisibility(View.GONE);
                    return;
                }
                return;
            case 7:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                // The emitted category is stored under its name in sendDataMap, replacing any
                // earlier entry with that name. A missing map or adapter throws Kotlin's
                // UninitializedPropertyAccessException, and a null name throws
                // NullPointerException.
                CategoryData categoryData = (CategoryData) obj;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                categoryData.getCategoryName();
                Map map = categoryFragment.sendDataMap;
                if (map == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sendDataMap");
                    throw null;
                }
                String putName = categoryData.getCategoryName();
                Intrinsics.checkNotNull(putName);
                map.put(putName, categoryData);
                HashMap sendDataMap = categoryFragment.sendDataMap;
                if (sendDataMap != null) {
                    Set keySet = sendDataMap.keySet();
                    // The notified position is the name's index in the map's key-set iteration
                    // order, copied into a list so indexOf can be used.
                    ArrayList categoryNames = new ArrayList<>(keySet);
                    RecyclerView.Adapter sendAdapter = categoryFragment.sendAdapter;
                    if (sendAdapter != null) {
                        String changedName = categoryData.getCategoryName();
                        Intrinsics.checkNotNull(changedName);
                        sendAdapter.notifyItemChanged(categoryNames.indexOf(changedName));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sendAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("sendDataMap");
                throw null;
            case 8:
                FileListFragment fileListFragment = (FileListFragment) this.target;
                // Every entry whose file path equals the emitted file's path is replaced in place
                // and its row refreshed. The loop does not stop at the first match, and two null
                // paths also count as equal.
                FileData updatedFile = (FileData) obj;
                Intrinsics.checkNotNullParameter(fileListFragment, "this$0");
                ArrayList<FileData> fileList = fileListFragment.fileList;
                if (fileList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fileList");
                    throw null;
                }
                index = 0;
                for (Object item : fileList) {
                    int nextIndex = index + 1;
                    // The index can only go negative after passing Integer.MAX_VALUE; Kotlin's
                    // overflow helper then throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    FileData existingFile = (FileData) item;
                    if (Intrinsics.areEqual(updatedFile.getFilePath(), existingFile.getFilePath())) {
                        ArrayList<FileData> editableList = fileListFragment.fileList;
                        if (editableList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fileList");
                            throw null;
                        }
                        // ArrayList.set is not a structural change, so the for-each iterator keeps
                        // running without ConcurrentModificationException.
                        editableList.set(index, updatedFile);
                        // Images and Videos categories use the grid adapter and every other
                        // category uses the list adapter; a null adapter simply skips the refresh.
                        if (Intrinsics.areEqual(fileListFragment.categoryType, "Images") || Intrinsics.areEqual(fileListFragment.categoryType, "Videos")) {
                            RecyclerView.Adapter gridAdapter = fileListFragment.gridAdapter;
                            if (gridAdapter != null) {
                                ArrayList<FileData> gridFiles = fileListFragment.fileList;
                                if (gridFiles != null) {
                                    // indexOf uses equals, so the refreshed position is the first
                                    // entry equal to updatedFile, which is this index unless an
                                    // earlier entry is also equal.
                                    gridAdapter.notifyItemChanged(gridFiles.indexOf(updatedFile));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("fileList");
                                    throw null;
                                }
                            }
                        } else {
                            RecyclerView.Adapter listAdapter = fileListFragment.listAdapter;
                            if (listAdapter != null) {
                                ArrayList<FileData> listFiles = fileListFragment.fileList;
                                if (listFiles != null) {
                                    listAdapter.notifyItemChanged(listFiles.indexOf(updatedFile));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("fileList");
                                    throw null;
                                }
                            }
                        }
                    }
                    index = nextIndex;
                }
                return;
            default:
                // Any kind not listed above lands here; the emitted String replaces the folder
                // screen's total size text.
                FolderFragment folderFragment = (FolderFragment) this.target;
                String sizeText = (String) obj;
                Intrinsics.checkNotNullParameter(folderFragment, "this$0");
                TextView totalSizeText = folderFragment.totalSizeText;
                if (totalSizeText != null) {
                    totalSizeText.setText(sizeText);
                    return;
                }
                return;
        }
    }
}
