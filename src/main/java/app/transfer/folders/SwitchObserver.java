/*
 * Routes LiveData updates to one of several screen-specific handlers inside a single Observer,
 * chosen by the integer kind given at construction together with the object whose views or state
 * are updated. onChanged casts the stored target and the emitted value to the types that kind
 * expects. It then writes text, visibility, checkbox state or list contents on that target, and
 * notifies an adapter where one exists. Kinds 0 to 11 each have their own case, and any other
 * value falls to the default branch, which treats the target as a FileListFragment. A kind paired
 * with a target or value of the wrong type fails with a ClassCastException at the first cast.
 */
package app.transfer.folders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import app.datahelper.MediaCollector;
import app.apps.AppsFragment;
import app.apps.CategoryFragment;
import app.apps.FileListFragment;
import app.dashboard.DashboardFragment;
import app.filelist.TabPagerAdapter;
import app.observers.AudioFragment;
import app.observers.DocFragment;
import app.observers.ImagesFragment;
import app.observers.PageFragment;
import app.observers.TransferHistoryFragment;
import app.observers.TransferTabsFragment;
import app.quadania.viewmodel.FileViewModel;
import app.quadania.viewmodel.ImagesModel;

import kotlin.text.StringsKt;

import com.example.transferdatamodel.models.FileData;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One observer class shared by several screens; {@code kind} selects which screen's update runs. */
public final class SwitchObserver implements Observer {
    /**
     * Selects the switch branch in onChanged and so fixes the runtime types that target and every
     * emitted value must have; for example, kind 9 needs a SendActivity target and String values.
     */
    public final int kind;
    /**
     * The screen or view model that the chosen branch updates; it is final, so it stays reachable
     * for as long as this observer is referenced.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a mismatch between target and kind only shows up
     * when the first value arrives.
     */
    public SwitchObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs on each emission; every branch of the switch below ends in a return, so exactly one
     * handler runs per value.
     */
    @Override
    public final void onChanged(Object value) {
        Integer count;
        int currentKind = this.kind;
        // Starts true and is read only by kinds 1 and 3 as the result of their comparison.
        boolean matches = true;
        // Stays null when the images fragment has no Context, and kind 3 then sets null text.
        Object deselectText = null;
        Object changed = value;
        Object owner = this.target;
        String selectText = null;
        TextView sizeView;
        TextView dataSelectedView;
        switch (currentKind) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                String freeSpace = (String) changed;
                // Splits on single spaces, e.g. "12.5 GB" gives ["12.5", "GB"]; the first piece is
                // the count and the second, if present, is the unit.
                List parts = StringsKt.split(freeSpace, new String[]{" "}, false, 0);
                TextView countView = (TextView) mainActivity.findCachedView(R.id.freeSpaceCountdash);
                if (countView != null) {
                    countView.setText((CharSequence) parts.get(0));
                }
                // The unit is written only when the split gives exactly two pieces, so a value
                // with no space, or with more than one space, leaves the size view unchanged.
                if (parts.size() == 2 && (sizeView = (TextView) mainActivity.findCachedView(R.id.freeSpaceSizedash)) != null) {
                    sizeView.setText((CharSequence) parts.get(1));
                    return;
                }
                return;
            case 1:
                AudioFragment audioFragment = (AudioFragment) owner;
                ArrayList loadedFiles = (ArrayList) changed;
                // Clears and refills the fragment's own files list in place; if that list is null,
                // the loaded items are not kept anywhere.
                ArrayList<FileData> oldFiles = audioFragment.files;
                if (oldFiles != null) {
                    oldFiles.clear();
                }
                ArrayList<FileData> currentFiles = audioFragment.files;
                if (currentFiles != null) {
                    currentFiles.addAll(loadedFiles);
                }
                View progressView = audioFragment.getCachedView(R.id.progress);
                if (progressView != null) {
                    // Loading has finished whatever the result.
                    progressView.setVisibility(View.GONE);
                }
                ArrayList<FileData> shownFiles = audioFragment.files;
                // The empty layout is chosen only when the list exists and holds zero items; a
                // null list goes to the else branch and shows the audio layout.
                if ((shownFiles == null || shownFiles.size() != 0) ? false : matches) {
                    View emptyView = audioFragment.getCachedView(R.id.no_data_found);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout audioLayout = (RelativeLayout) audioFragment.getCachedView(R.id.rl_audio);
                    if (audioLayout != null) {
                        audioLayout.setVisibility(View.GONE);
                    }
                    ((TextView) audioFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.GONE);
                } else {
                    View emptyView = audioFragment.getCachedView(R.id.no_data_found);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    RelativeLayout audioLayout = (RelativeLayout) audioFragment.getCachedView(R.id.rl_audio);
                    if (audioLayout != null) {
                        audioLayout.setVisibility(View.VISIBLE);
                    }
                    ((TextView) audioFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.VISIBLE);
                }
                // The adapter is notified last, so it redraws after the list contents and the view
                // visibility are final.
                RecyclerView.Adapter<?> audioAdapter = audioFragment.adapter;
                if (audioAdapter != null) {
                    audioAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 2:
                DocFragment docFragment = (DocFragment) owner;
                // The value is the selected-document count, while the total label shows the full
                // list size; e.g. 3 selected of 10 formats the total string with 10.
                Long docSelected = (Long) changed;
                TextView docTotalView = (TextView) docFragment.getCachedView(R.id.txt_selected_item);
                if (docTotalView != null) {
                    Context activity = docFragment.requireActivity();
                    Object[] docTotalArgs = new Object[1];
                    ArrayList<FileData> docFiles = docFragment.files;
                    // A null list passes null as the format argument.
                    docTotalArgs[0] = docFiles != null ? Long.valueOf(docFiles.size()) : null;
                    docTotalView.setText(activity.getString(R.string.total, docTotalArgs));
                }
                ArrayList<FileData> allDocFiles = docFragment.files;
                // Compares as Long objects through Intrinsics.areEqual, so 10 selected against a
                // 10-item list switches the button to unselect all; a null list with a non-null
                // count never matches.
                if (Intrinsics.areEqual(docSelected, allDocFiles != null ? Long.valueOf(allDocFiles.size()) : null)) {
                    TextView docSelectAll = (TextView) docFragment.getCachedView(R.id.txt_select_all);
                    if (docSelectAll != null) {
                        docSelectAll.setText(docFragment.getString(R.string.unselect_all));
                        return;
                    }
                    return;
                }
                TextView docSelectAll = (TextView) docFragment.getCachedView(R.id.txt_select_all);
                if (docSelectAll != null) {
                    docSelectAll.setText(docFragment.getString(R.string.select_all));
                    return;
                }
                return;
            case 3:
                ImagesFragment imagesFragment = (ImagesFragment) owner;
                Long imagesSelected = (Long) changed;
                ImagesModel imagesModel = imagesFragment.viewModel;
                LiveData countData;
                // count is the total image count from the view model, and it is null when the
                // model or its LiveData is missing or holds no value yet.
                if (imagesModel == null || (countData = imagesModel.imageCount) == null) {
                    count = null;
                } else {
                    count = (Integer) countData.getValue();
                }
                TextView imagesTotalView = (TextView) imagesFragment.getCachedView(R.id.txt_selected_item);
                Resources resources = imagesFragment.getResources();
                Object[] imagesTotalArgs = new Object[1];
                ImagesModel folderModel = imagesFragment.viewModel;
                LiveData folderData;
                HashMap folderMap;
                Integer folderCount;
                // The total label shows the number of entries in the gallery folder map, not
                // count; e.g. a map with 4 folders formats the total string with 4.
                if (folderModel == null || (folderData = folderModel.galleryFolderMap) == null || (folderMap = (HashMap) folderData.getValue()) == null) {
                    folderCount = null;
                } else {
                    folderCount = folderMap.size();
                }
                imagesTotalArgs[0] = folderCount;
                imagesTotalView.setText(resources.getString(R.string.total, imagesTotalArgs));
                // The selected Long is narrowed to int before the comparison, so values outside
                // the int range wrap.
                int selectedInt = (int) imagesSelected.longValue();
                // The checkbox is ticked only when the selection equals the image count, e.g. 25
                // selected of 25; a null count leaves it unticked.
                if (count == null || count.intValue() != selectedInt) {
                    matches = false;
                }
                ((CheckBox) imagesFragment.getCachedView(R.id.cb_selection)).setChecked(matches);
                // The label follows the checkbox state just set: deselect all when it is ticked,
                // select all otherwise.
                if (((CheckBox) imagesFragment.getCachedView(R.id.cb_selection)).isChecked()) {
                    TextView deselectView = (TextView) imagesFragment.getCachedView(R.id.txt_select_all);
                    Context deselectContext = imagesFragment.getContext();
                    if (deselectContext != null) {
                        deselectText = deselectContext.getString(R.string.deselect_all);
                    }
                    deselectView.setText((CharSequence) deselectText);
                    return;
                }
                TextView selectView = (TextView) imagesFragment.getCachedView(R.id.txt_select_all);
                Context selectContext = imagesFragment.getContext();
                if (selectContext != null) {
                    selectText = selectContext.getString(R.string.select_all);
                }
                selectView.setText(selectText);
                return;
            case 4:
                TransferTabsFragment transferTabsFragment = (TransferTabsFragment) owner;
                Boolean refresh = (Boolean) changed;
                // Only a true value refreshes the visible tab; false, a missing pager or a missing
                // adapter all return without doing anything.
                if (refresh.booleanValue()) {
                    ViewPager viewPager = (ViewPager) transferTabsFragment.getCachedView(R.id.viewPager);
                    if (viewPager != null) {
                        int currentItem = viewPager.getCurrentItem();
                        TabPagerAdapter tabPagerAdapter = transferTabsFragment.pagerAdapter;
                        if (tabPagerAdapter != null) {
                            // Looks up the shown tab by the pager's current index in the adapter's
                            // fragment list.
                            Fragment fragment = tabPagerAdapter.fragments.get(currentItem);
                            // Each tab type reloads in its own way: the history tab leaves
                            // selection mode, a page fragment refreshes its files, and an images
                            // fragment reloads its folder map; other fragments are ignored.
                            if (fragment instanceof TransferHistoryFragment) {
                                ((TransferHistoryFragment) fragment).resetSelectionMode();
                                return;
                            } else if (fragment instanceof PageFragment) {
                                FileViewModel fileViewModel = ((PageFragment) fragment).viewModel;
                                if (fileViewModel != null) {
                                    fileViewModel.refreshFiles();
                                }
                                return;
                            } else if (fragment instanceof ImagesFragment) {
                                ImagesModel tabImagesModel = ((ImagesFragment) fragment).viewModel;
                                if (tabImagesModel != null) {
                                    tabImagesModel.loadImagesFolderMap();
                                }
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                TransferHistoryFragment transferHistoryFragment = (TransferHistoryFragment) owner;
                // e.g. 7 gives "Total: 7 Transfers", and a null value prints "Total: null
                // Transfers".
                Integer total = (Integer) changed;
                ((TextView) transferHistoryFragment.findViewCached(R.id.txt_total_transfer)).setText("Total: " + total + " Transfers");
                // Stores the count on the fragment after the label has been written.
                transferHistoryFragment.totalCount = total;
                return;
            case 6:
                PageFragment pageFragment = (PageFragment) owner;
                HashMap loadedMap = (HashMap) changed;
                // Both maps are cleared before any check, so even a retry or an empty result
                // leaves the page with no selection and no data.
                HashMap selection = pageFragment.selectionMap;
                if (selection != null) {
                    selection.clear();
                }
                HashMap data = pageFragment.dataMap;
                if (data != null) {
                    data.clear();
                }
                MediaCollector collector = MediaCollector.INSTANCE;
                // While videos are still being fetched an empty result means "not ready yet", so ask again
                if (MediaCollector.videosFetching && loadedMap.size() == 0) {
                    // Returns right after asking for another fetch, so the progress bar stays
                    // visible until a later emission.
                    FileViewModel pageViewModel = pageFragment.viewModel;
                    if (pageViewModel != null) {
                        pageViewModel.fetchFiles();
                        return;
                    }
                    return;
                }
                ((ProgressBar) pageFragment.getCachedView(R.id.progress)).setVisibility(View.GONE);
                // Beyond this point the progress bar is hidden; an empty map shows the no-data
                // view and hides the list and select-all.
                if (loadedMap.size() == 0) {
                    pageFragment.getCachedView(R.id.no_data_found).setVisibility(View.VISIBLE);
                    RecyclerView hiddenList = (RecyclerView) pageFragment.getCachedView(R.id.rv_images);
                    if (hiddenList != null) {
                        hiddenList.setVisibility(View.GONE);
                    }
                    ((TextView) pageFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.GONE);
                    return;
                }
                pageFragment.getCachedView(R.id.no_data_found).setVisibility(View.GONE);
                RecyclerView shownList = (RecyclerView) pageFragment.getCachedView(R.id.rv_images);
                if (shownList != null) {
                    shownList.setVisibility(View.VISIBLE);
                }
                ((TextView) pageFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.VISIBLE);
                // New data is copied into the cleared dataMap only after the views are shown; a
                // null dataMap means the adapter is notified with nothing added.
                HashMap shownMap = pageFragment.dataMap;
                if (shownMap != null) {
                    shownMap.putAll(loadedMap);
                }
                RecyclerView.Adapter<?> pageAdapter = pageFragment.adapter;
                if (pageAdapter != null) {
                    pageAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 7:
                // Stores the category map in the model's categoryMap LiveData first, then calls
                // loadImagesFolderMap, so the new value is already set when that reload starts.
                ImagesModel changedModel = (ImagesModel) owner;
                HashMap categories = (HashMap) changed;
                changedModel.categoryMap.setValue(categories);
                changedModel.loadImagesFolderMap();
                return;
            case 8:
                DashboardFragment dashboardFragment = (DashboardFragment) owner;
                String dashboardSpace = (String) changed;
                // Same split as kind 0 but written to the dashboard fragment's views; "64 GB" sets
                // the count to "64" and the size to "GB".
                List dashboardParts = StringsKt.split(dashboardSpace, new String[]{" "}, false, 0);
                TextView dashboardCountView = (TextView) dashboardFragment.findViewCached(R.id.freeSpaceCount);
                if (dashboardCountView != null) {
                    dashboardCountView.setText((CharSequence) dashboardParts.get(0));
                }
                if (dashboardParts.size() == 2 && (sizeView = (TextView) dashboardFragment.findViewCached(R.id.freeSpaceSize)) != null) {
                    sizeView.setText((CharSequence) dashboardParts.get(1));
                    return;
                }
                return;
            case 9:
                SendActivity sendActivity = (SendActivity) owner;
                // The same string goes to both size labels and is also stored in lastPlatform.
                String transferSize = (String) changed;
                ((TextView) sendActivity.findViewByIdCached(R.id.txt_trasnfer_data_size)).setText(transferSize);
                ((TextView) sendActivity.findViewByIdCached(R.id.txt_single_transfer_size)).setText(transferSize);
                sendActivity.lastPlatform = transferSize;
                return;
            case 10:
                AppsFragment appsFragment = (AppsFragment) owner;
                String folderSelected = (String) changed;
                // A null label skips the update.
                TextView folderSelectedView = appsFragment.totalFolderSelectedText;
                if (folderSelectedView != null) {
                    folderSelectedView.setText(folderSelected);
                    return;
                }
                return;
            case 11:
                CategoryFragment categoryFragment = (CategoryFragment) owner;
                String dataSelected = (String) changed;
                // Text containing the substring "null" is skipped and leaves the label as it was;
                // the match is case-sensitive.
                if (!StringsKt.contains(dataSelected, "null", false) && (dataSelectedView = categoryFragment.totalDataSelectedText) != null) {
                    dataSelectedView.setText(dataSelected);
                    return;
                }
                return;
            // Any kind outside 0 to 11, negatives included, lands here and must be paired with a
            // FileListFragment target and String values.
            default:
                FileListFragment fileListFragment = (FileListFragment) owner;
                String totalSize = (String) changed;
                TextView totalSizeView = fileListFragment.totalSizeText;
                if (totalSizeView != null) {
                    totalSizeView.setText(totalSize);
                    return;
                }
                return;
        }
    }
}
