/*
 * One observer class that runs in one of two modes, chosen by the constructor's int. In mode 0,
 * each change removes the observers registered on the FolderViewModel's LiveData under the
 * fragment's view lifecycle owner, then registers a fresh mode 1 observer there. Any other mode
 * receives FoldersData and redraws the fragment's header and list: it hides the progress bar,
 * refills fileList, updates the total and selected counts, switches the select-all label, shows or
 * hides the selected-size area, and asks the adapter to redraw. Mode 0 must therefore run before
 * any FoldersData is shown.
 */
package app.transfer.folders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.quadania.viewmodel.FolderViewModel;
import kotlin.jvm.internal.Intrinsics;

import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FolderStateObserver implements Observer {
    public final int mode;
    public final ViewAllFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                HashMap hashMap = (HashMap) obj;
                ViewAllFragment.Companion companion = ViewAllFragment.Companion;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                ViewAllFragment viewAllFragment = this.fragment;
                FolderViewModel folderViewModel = viewAllFragment.folderViewModel;
                // With no view model or no LiveData, nothing is registered.
                if (folderViewModel != null) {
                    LiveData liveData = folderViewModel.liveData;
                    if (liveData != null) {
                        // Tied to the view lifecycle owner, so LiveData drops the inner observer
                        // when the fragment's view is destroyed. Each call replaces the earlier
                        // mode 1 instance tied to that owner.
                        liveData.removeObservers(viewAllFragment.getViewLifecycleOwner());
                        liveData.observe(viewAllFragment.getViewLifecycleOwner(), new FolderStateObserver(viewAllFragment, 1));
                        return;
                    }
                    return;
                }
                return;
            // Any mode other than 0 lands here and expects obj to be a FoldersData.
            default:
                ViewAllFragment viewAllFragment2 = this.fragment;
                FoldersData foldersData = (FoldersData) obj;
                ViewAllFragment.Companion companion2 = ViewAllFragment.Companion;
                Intrinsics.checkNotNullParameter(viewAllFragment2, "this$0");
                ((ProgressBar) viewAllFragment2.getCachedView(R.id.progress)).setVisibility(View.GONE);
                ArrayList<FileData> arrayList = viewAllFragment2.fileList;
                if (arrayList != null) {
                    // The list is cleared and refilled instead of replaced, so the same list
                    // object is kept and its contents change.
                    arrayList.clear();
                }
                ArrayList<FileData> fileDataList = foldersData.getFileDataList();
                if (fileDataList != null) {
                    ArrayList<FileData> arrayList2 = viewAllFragment2.fileList;
                    if (arrayList2 != null) {
                        arrayList2.addAll(fileDataList);
                    }
                }
                ((TextView) viewAllFragment2.getCachedView(R.id.txt_selected_item)).setText(viewAllFragment2.getResources().getString(R.string.total, viewAllFragment2.fileList != null ? Integer.valueOf(viewAllFragment2.fileList.size()) : null));
                TextView textView = viewAllFragment2.selectedDataText;
                if (textView != null) {
                    // getSingleSelectedItems is narrowed to int before formatting into the
                    // selected-data string.
                    textView.setText(viewAllFragment2.getResources().getString(R.string.selected_data, Integer.valueOf((int) foldersData.getSingleSelectedItems())));
                }
                RecyclerView.Adapter recyclerAdapter = viewAllFragment2.adapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
                ArrayList<FileData> arrayList3 = viewAllFragment2.fileList;
                Integer itemCount = arrayList3 != null ? Integer.valueOf(arrayList3.size()) : null;
                // Throws if fileList is null at this point, so this mode requires the fragment's
                // fileList to exist.
                Intrinsics.checkNotNull(itemCount);
                ArrayList<FileData> arrayList4 = viewAllFragment2.fileList;
                // The deselect label appears only when the list is non-empty and the selected
                // count equals its size. For example, 5 files with 5 selected gives deselect; 5
                // files with 4 selected, or 0 files, gives select all.
                if (itemCount.intValue() <= 0 || arrayList4 == null || (int) foldersData.getSingleSelectedItems() != arrayList4.size()) {
                    TextView textView2 = viewAllFragment2.selectAllText;
                    if (textView2 != null) {
                        String selectText = null;
                        // When the fragment has no activity the label stays null, which clears the
                        // text.
                        Context activity = viewAllFragment2.getActivity();
                        if (activity != null) {
                            Resources resources = activity.getResources();
                            if (resources != null) {
                                selectText = resources.getString(R.string.select_all);
                            }
                        }
                        textView2.setText(selectText);
                    }
                } else {
                    TextView textView3 = viewAllFragment2.selectAllText;
                    if (textView3 != null) {
                        String deselectText = null;
                        Context activity = viewAllFragment2.getActivity();
                        if (activity != null) {
                            Resources resources = activity.getResources();
                            if (resources != null) {
                                deselectText = resources.getString(R.string.deselect_all);
                            }
                        }
                        textView3.setText(deselectText);
                    }
                }
                // Zero selected items hides the selected-size layout; any other count shows it.
                if ((int) foldersData.getSingleSelectedItems() == 0) {
                    View view = viewAllFragment2.selectedSizeLayout;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                View view2 = viewAllFragment2.selectedSizeLayout;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }

    public FolderStateObserver(ViewAllFragment viewAllFragment, int i) {
        this.mode = i;
        this.fragment = viewAllFragment;
    }
}
