/*
 * Routes many unrelated callbacks through one object that pairs a target with a kind number.
 * onChanged is a LiveData observer that switches on kind to refresh a screen or view model from
 * the posted value. The other callbacks each cast target to one fixed type: an activity result, an
 * Rx consumer that resets the shared StorageHelper state, a billing purchase listener, a consent
 * callback and a hide call. On the consent callback, goForCaching runs the splash startup steps in
 * order: preferences and launch counter, engine listeners, billing product queries, ad preloading,
 * the splash banner, and a dashboard timeout when privacy is not yet accepted.
 */
package app.dispatch;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import com.ralrovo.phoneswitch.engine.TransLaunchFullAdsActivity;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.phoneswitch.ui.activities.splash.SplashActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import app.engine.AdManager;
import app.engine.DataHubHandler;
import app.engine.EngineHandler;
import app.observers.AudioFragment;
import app.observers.DocFragment;
import app.observers.ImagesFragment;
import app.observers.PageFragment;
import app.observers.TransferHistoryFragment;
import app.observers.TransferTabsFragment;
import app.quadania.viewmodel.AudioModel;
import app.quadania.viewmodel.DocumentsModel;
import app.quadania.viewmodel.FileViewModel;
import app.quadania.viewmodel.ImagesModel;
import app.quadania.viewmodel.TransferHistoryModel;
import app.filelist.HistorySectionAdapter;
import app.transfer.ui.AppsViewModel;
import app.dashboard.DashboardFragment;
import app.splash.callbacks.SplashDashboardCallback;
import app.apps.AppsFragment;
import app.apps.CategoryFragment;
import app.apps.FileListFragment;
import app.apps.FolderFragment;
import app.transfer.ui2.CategoryAdapter;
import billing.timer.BillingFlow;
import billing.timer.BillingHelper;
import kotlin.jvm.internal.Ref;
import app.datahelper.StorageHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Shared callback object; {@code kind} selects which target and behaviour a call is routed to.
 */
public final class CallbackDispatcher implements ActivityResultCallback, contracts.Hideable, Consumer, adlisteners.StateListener, PurchasesUpdatedListener, androidx.lifecycle.Observer {
    /**
     * kind only chooses the branch in onChanged. Every other method casts target to one
     * fixed type, so a dispatcher built for another kind fails there with ClassCastException.
     */
    public final int kind;
    /**
     * The object every callback acts on. Its real type depends on the callback and, for onChanged,
     * on kind. It is cast again on each call, so a wrong pairing shows up only when that callback
     * fires.
     */
    public final Object target;

    /**
     * Reacts when an activity launched for a result returns. Target must be a
     * TransLaunchFullAdsActivity.
     */
    @Override
    public void onActivityResult(Object o) {
        TransLaunchFullAdsActivity activity = (TransLaunchFullAdsActivity) this.target;
        ActivityResult result = (ActivityResult) o;
        // A dispatcher built with a null target throws NullPointerException here, before the
        // result code is read.
        Objects.requireNonNull(activity);
        int resultCode = result.getResultCode();
        // The in-app screen after the splash is shown whether or not the launched activity
        // succeeded. Any other code does nothing.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            activity.showAfterSplashInapp();
        }
    }

    /**
     * Consumes a Disposable. It shows the dialog held in target, then empties the shared
     * StorageHelper state so that the next load starts from nothing. Target must be a
     * ProgressDialog.
     */
    @Override
    public void accept(Object o) {
        ProgressDialog progressDialog = (ProgressDialog) this.target;
        Disposable subscription = (Disposable) o;
        Intrinsics.checkNotNullParameter(progressDialog, "$progressDialog");
        progressDialog.show();
        // The static map is created on first use, so later readers of StorageHelper.folderMap find
        // a map rather than null.
        if (StorageHelper.folderMap == null) {
            StorageHelper.folderMap = new LinkedHashMap();
        }
        // The static field is read back and cleared, which empties both a map made just above and
        // one left over from an earlier load.
        LinkedHashMap linkedHashMap = StorageHelper.folderMap;
        if (linkedHashMap != null) {
            linkedHashMap.clear();
        }
        // The pending file list is cleared without a null check, so it must already exist when
        // this runs.
        StorageHelper.pendingFileList.clear();
    }

    /**
     * Handles the billing client's purchase result for the BillingFlow in target. It logs the code
     * and debug message first, then picks one of four branches by response code.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        BillingFlow billingFlow = (BillingFlow) this.target;
        Objects.requireNonNull(billingFlow);
        helper.BundleFactory.log(new StringBuilder().append("onPurchasesUpdated: ").append(billingResult.getResponseCode()).append(" "), billingResult.getDebugMessage(), "InAppBillingManager");
        int responseCode = billingResult.getResponseCode();
        // Purchases are handled only when the code is 0 (logged as "user ok") and a list came with
        // it. A code of 0 with a null list falls through to the last branch and is treated as an
        // error.
        if (responseCode == 0 && list != null) {
            Log.d("InAppBillingManager", "onPurchasesUpdated: user ok ");
            billingFlow.handlePurchases(list);
        } else if (responseCode == 7) {
            billingFlow.onAlreadyOwned();
        } else if (responseCode == 1) {
            Log.d("InAppBillingManager", new StringBuilder("onPurchasesUpdated: user canceled ").append(billingResult.getResponseCode()).toString());
            billingFlow.resetState();
            billingFlow.callback.onCancelled(billingFlow.request);
        } else {
            Log.d("InAppBillingManager", new StringBuilder("onPurchasesUpdated: error ").append(billingResult.getResponseCode()).toString());
            billingFlow.resetState();
        }
    }

    /**
     * LiveData observer. kind 0 to 13 each select a target type and a value type. Any other kind,
     * negative ones included, takes the default FolderFragment branch. A target or value of the
     * wrong type throws ClassCastException at the first cast in the branch.
     */
    @Override
    public void onChanged(Object o) {
        String string;
        String string2;
        // Used only by case 6. It stays null when the fragment has no context, and the select
        // label is then set to null text.
        String string3 = null;
        switch (this.kind) {
            // Case 0: a storage text such as "12.5 GB" is shown in two dashboard views on
            // MainActivity.
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                String str = (String) o;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(str, "it");
                // Splits on single spaces with no limit. "12.5 GB" gives ["12.5", "GB"]: the count
                // view shows 12.5 and the size view shows GB.
                List split = kotlin.text.StringsKt.split(str, new String[]{" "}, false, 0);
                TextView textView = (TextView) mainActivity.findCachedView(R.id.totalSpaceCountdash);
                if (textView != null) {
                    textView.setText((CharSequence) split.get(0));
                }
                // The size view is written only for exactly two pieces. "12.5" sets just the
                // count, and "1 2 GB" gives three pieces, so the size view is left as it was.
                if (split.size() == 2) {
                    TextView textView2 = (TextView) mainActivity.findCachedView(R.id.totalSpaceSizedash);
                    if (textView2 != null) {
                        textView2.setText((CharSequence) split.get(1));
                        return;
                    }
                    return;
                }
                return;
            // Case 1: a true value resets the audio selection. The counter text is set to 0
            // selected, the box is unchecked and the audio files are loaded again. A false value
            // changes nothing.
            case 1:
                AudioFragment audioFragment = (AudioFragment) this.target;
                Boolean bool = (Boolean) o;
                Intrinsics.checkNotNullParameter(audioFragment, "this$0");
                // A null Boolean throws here, before any view is touched.
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool.booleanValue()) {
                    TextView textView3 = (TextView) audioFragment.getCachedView(R.id.txt_selected_item);
                    if (textView3 != null) {
                        textView3.setText(audioFragment.requireActivity().getString(R.string.selected_item, 0));
                    }
                    CheckBox checkBox = (CheckBox) audioFragment.getCachedView(R.id.cb_selection);
                    if (checkBox != null) {
                        checkBox.setChecked(false);
                    }
                    AudioModel audioModel = audioFragment.viewModel;
                    if (audioModel != null) {
                        audioModel.loadAudioFiles();
                        return;
                    }
                    return;
                }
                return;
            // Case 2: the posted document list is copied into the fragment's files list. The list
            // object is kept and refilled, not replaced, so holders of that reference see the new
            // items.
            case 2:
                DocFragment docFragment = (DocFragment) this.target;
                ArrayList<FileData> arrayList4 = (ArrayList) o;
                Intrinsics.checkNotNullParameter(docFragment, "this$0");
                ArrayList<FileData> arrayList5 = docFragment.files;
                if (arrayList5 != null) {
                    arrayList5.clear();
                }
                ArrayList<FileData> arrayList6 = docFragment.files;
                if (arrayList6 != null) {
                    arrayList6.addAll(arrayList4);
                }
                ProgressBar progressBar = (ProgressBar) docFragment.getCachedView(R.id.progress);
                if (progressBar != null) {
                    // The spinner is hidden as soon as any result arrives, including an empty one.
                    progressBar.setVisibility(View.GONE);
                }
                ArrayList<FileData> arrayList7 = docFragment.files;
                // The empty layout is chosen only when files exists and has size 0. A null files
                // list takes the second branch, which shows the document list.
                boolean isEmpty = arrayList7 != null && arrayList7.size() == 0;
                if (isEmpty) {
                    View noData = docFragment.getCachedView(R.id.no_data_found);
                    if (noData != null) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    View rl_doc = (RelativeLayout) docFragment.getCachedView(R.id.rl_doc);
                    if (rl_doc != null) {
                        rl_doc.setVisibility(View.GONE);
                    }
                    ((TextView) docFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.GONE);
                } else {
                    View noData = docFragment.getCachedView(R.id.no_data_found);
                    if (noData != null) {
                        noData.setVisibility(View.GONE);
                    }
                    View rl_doc = (RelativeLayout) docFragment.getCachedView(R.id.rl_doc);
                    if (rl_doc != null) {
                        rl_doc.setVisibility(View.VISIBLE);
                    }
                    ((TextView) docFragment.getCachedView(R.id.txt_select_all)).setVisibility(View.VISIBLE);
                }
                // The adapter is notified last, after the views have switched between the list and
                // the no-data state.
                RecyclerView.Adapter docAdapter = docFragment.adapter;
                if (docAdapter != null) {
                    docAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Case 3: a true value restarts image loading in ImagesFragment. False does nothing.
            case 3:
                ImagesFragment imagesFragment = (ImagesFragment) this.target;
                Boolean bool2 = (Boolean) o;
                Intrinsics.checkNotNullParameter(imagesFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool2, "it");
                // On true the selection box is cleared and the spinner shown before the folder
                // map is reloaded.
                if (bool2.booleanValue()) {
                    ((CheckBox) imagesFragment.getCachedView(R.id.cb_selection)).setChecked(false);
                    ((ProgressBar) imagesFragment.getCachedView(R.id.progress)).setVisibility(View.VISIBLE);
                    ImagesModel imagesModel = imagesFragment.viewModel;
                    if (imagesModel != null) {
                        imagesModel.loadImagesFolderMap();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                TransferTabsFragment transferTabsFragment = (TransferTabsFragment) this.target;
                Boolean bool3 = (Boolean) o;
                Intrinsics.checkNotNullParameter(transferTabsFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool3, "it");
                bool3.booleanValue();
                return;
            // Case 5: the posted value is the list of history section keys. Selection mode is
            // turned off, the old keys and groups are emptied, and the loader is hidden before the
            // new keys are added.
            case 5:
                TransferHistoryFragment transferHistoryFragment = (TransferHistoryFragment) this.target;
                ArrayList arrayList8 = (ArrayList) o;
                Intrinsics.checkNotNullParameter(transferHistoryFragment, "this$0");
                // Setting this before the adapter work means a new adapter is built
                // non-selectable, and an existing one is switched off with setSelectable(false).
                transferHistoryFragment.isSelectionMode = false;
                transferHistoryFragment.keyList.clear();
                HashMap hashMap = transferHistoryFragment.fileGroups;
                if (hashMap != null) {
                    hashMap.clear();
                }
                ((RelativeLayout) transferHistoryFragment.findViewCached(R.id.rl_loading)).setVisibility(View.GONE);
                transferHistoryFragment.keyList.addAll(arrayList8);
                StringBuilder sb = new StringBuilder().append("SectionList ").append(transferHistoryFragment.keyList.size()).append(' ');
                HashMap hashMap2 = transferHistoryFragment.fileGroups;
                Intrinsics.checkNotNullParameter(sb.append(hashMap2 != null ? Integer.valueOf(hashMap2.size()) : null).toString(), "logMsg");
                // With no keys, rl_history becomes INVISIBLE, so it keeps its layout space.
                // The no-history view is shown and the list is hidden.
                if (transferHistoryFragment.keyList.size() == 0) {
                    RelativeLayout relativeLayout = (RelativeLayout) transferHistoryFragment.findViewCached(R.id.rl_history);
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.INVISIBLE);
                    }
                    ((RelativeLayout) transferHistoryFragment.findViewCached(R.id.rv_no_history)).setVisibility(View.VISIBLE);
                    // With no history the list itself is GONE, while its parent stays INVISIBLE.
                    RecyclerView recyclerView = transferHistoryFragment.historyList;
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                RelativeLayout relativeLayout2 = (RelativeLayout) transferHistoryFragment.findViewCached(R.id.rl_history);
                if (relativeLayout2 != null) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                }
                ((RelativeLayout) transferHistoryFragment.findViewCached(R.id.rv_no_history)).setVisibility(View.GONE);
                RecyclerView recyclerView2 = transferHistoryFragment.historyList;
                if (recyclerView2 != null) {
                    recyclerView2.setVisibility(View.VISIBLE);
                }
                // The groups come from the view model's current transferHistory value, not from
                // the posted keys. If that LiveData has no value yet, the keys are filled but
                // fileGroups stays empty.
                TransferHistoryModel transferHistoryModel = transferHistoryFragment.viewModel;
                if (transferHistoryModel != null) {
                    LiveData historyLiveData = transferHistoryModel.transferHistory;
                    if (historyLiveData != null) {
                        HashMap historyMap = (HashMap) historyLiveData.getValue();
                        if (historyMap != null) {
                            HashMap fileGroups = transferHistoryFragment.fileGroups;
                            if (fileGroups != null) {
                                fileGroups.putAll(historyMap);
                            }
                        }
                    }
                }
                // The adapter and layout manager are made on the first non-empty result only.
                // Later results just call setSelectable. They do not recreate the adapter or call
                // notifyDataSetChanged here.
                HistorySectionAdapter historySectionAdapter = transferHistoryFragment.adapter;
                if (historySectionAdapter == null) {
                    Context requireContext = transferHistoryFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    ArrayList<String> arrayList9 = transferHistoryFragment.keyList;
                    LinkedHashMap linkedHashMap = transferHistoryFragment.fileGroups;
                    transferHistoryFragment.adapter = new HistorySectionAdapter(requireContext, arrayList9, linkedHashMap, transferHistoryFragment, transferHistoryFragment.isSelectionMode);
                    // The layout manager is attached before the adapter, and both go on
                    // historyList only when it is not null.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(transferHistoryFragment.requireContext());
                    RecyclerView recyclerView3 = transferHistoryFragment.historyList;
                    if (recyclerView3 != null) {
                        recyclerView3.setLayoutManager(layoutManager);
                    }
                    RecyclerView recyclerView4 = transferHistoryFragment.historyList;
                    if (recyclerView4 != null) {
                        recyclerView4.setAdapter(transferHistoryFragment.adapter);
                        return;
                    }
                    return;
                }
                historySectionAdapter.setSelectable(transferHistoryFragment.isSelectionMode);
                return;
            // Case 6: the posted Long is compared with the view model's selected count to set the
            // select-all box and label. The total text uses the size of fileMap, or null when
            // there is no model, LiveData or value.
            case 6:
                PageFragment pageFragment = (PageFragment) this.target;
                Long id2 = (Long) o;
                Intrinsics.checkNotNullParameter(pageFragment, "this$0");
                TextView textView4 = (TextView) pageFragment.getCachedView(R.id.txt_selected_item);
                Resources resources2 = pageFragment.getResources();
                FileViewModel fileViewModel = pageFragment.fileModel;
                LiveData fileMapLive;
                HashMap hashMap4;
                Integer fileCount;
                if (fileViewModel != null && (fileMapLive = fileViewModel.fileMap) != null && (hashMap4 = (HashMap) fileMapLive.getValue()) != null) {
                    fileCount = hashMap4.size();
                } else {
                    fileCount = null;
                }
                textView4.setText(resources2.getString(R.string.total, fileCount));
                FileViewModel fileViewModel2 = pageFragment.fileModel;
                LiveData selectedLive;
                Integer selectedCount;
                if (fileViewModel2 != null && (selectedLive = fileViewModel2.selectedCount) != null) {
                    selectedCount = (Integer) selectedLive.getValue();
                } else {
                    selectedCount = null;
                }
                CheckBox checkBox2 = (CheckBox) pageFragment.getCachedView(R.id.cb_selection);
                // The Long is narrowed to int, so a value above Integer.MAX_VALUE wraps before the
                // comparison.
                int changedCount = (int) id2.longValue();
                // For example, with 5 selected and 5 posted the box is checked. With 3 selected
                // and 5 posted, or no selected value at all, it is unchecked.
                checkBox2.setChecked(selectedCount != null && selectedCount.intValue() == changedCount);
                // The label is taken from the box state just set: checked shows deselect_all,
                // unchecked shows select_all.
                if (((CheckBox) pageFragment.getCachedView(R.id.cb_selection)).isChecked()) {
                    TextView txt_select_all2 = (TextView) pageFragment.getCachedView(R.id.txt_select_all);
                    Context context = pageFragment.getContext();
                    if (context != null) {
                        string3 = context.getString(R.string.deselect_all);
                    }
                    txt_select_all2.setText(string3);
                    return;
                }
                TextView txt_select_all3 = (TextView) pageFragment.getCachedView(R.id.txt_select_all);
                Context context2 = pageFragment.getContext();
                if (context2 != null) {
                    string3 = context2.getString(R.string.select_all);
                }
                txt_select_all3.setText(string3);
                return;
            // Case 7: the new folder map is stored in documentFolderMap before loadDocuments runs,
            // so the load sees the new value if it reads that LiveData.
            case 7:
                DocumentsModel documentsModel = (DocumentsModel) this.target;
                HashMap hashMap5 = (HashMap) o;
                Intrinsics.checkNotNullParameter(documentsModel, "this$0");
                documentsModel.documentFolderMap.setValue(hashMap5);
                documentsModel.loadDocuments();
                return;
            // Case 8: same order for FileViewModel. fileMapSource is set first, then loadFileMap
            // runs.
            case 8:
                FileViewModel fileViewModel3 = (FileViewModel) this.target;
                HashMap hashMap6 = (HashMap) o;
                Intrinsics.checkNotNullParameter(fileViewModel3, "this$0");
                fileViewModel3.fileMapSource.setValue(hashMap6);
                fileViewModel3.loadFileMap();
                return;
            // Case 9: same split as case 0 but for DashboardFragment's views. "64 GB" shows 64 in
            // the count view and GB in the size view, and the size view is written only for
            // exactly two pieces.
            case 9:
                DashboardFragment dashboardFragment = (DashboardFragment) this.target;
                String str2 = (String) o;
                Intrinsics.checkNotNullParameter(dashboardFragment, "this$0");
                Intrinsics.checkNotNullParameter(str2, "it");
                List split2 = kotlin.text.StringsKt.split(str2, new String[]{" "}, false, 0);
                TextView textView5 = (TextView) dashboardFragment.findViewCached(R.id.totalSpaceCount);
                if (textView5 != null) {
                    textView5.setText((CharSequence) split2.get(0));
                }
                if (split2.size() == 2) {
                    TextView textView6 = (TextView) dashboardFragment.findViewCached(R.id.totalSpaceSize);
                    if (textView6 != null) {
                        textView6.setText((CharSequence) split2.get(1));
                        return;
                    }
                    return;
                }
                return;
            // Case 10: target is a Kotlin Ref.ObjectRef whose element is a MutableLiveData. The
            // posted Boolean is passed on through setValue, which LiveData requires on the main
            // thread.
            case 10:
                Ref.ObjectRef filePathHolder = (Ref.ObjectRef) this.target;
                Boolean bool4 = (Boolean) o;
                Intrinsics.checkNotNullParameter(filePathHolder, "$sharingComplete");
                ((androidx.lifecycle.MutableLiveData) filePathHolder.element).setValue(bool4);
                return;
            // Case 11: the apps category is looked up by appsFragment.keys. Only the first
            // folder's files are used; they are split into system and downloaded lists, and the
            // list shown follows the toggle.
            case 11:
                AppsFragment appsFragment = (AppsFragment) this.target;
                HashMap hashMap7 = (HashMap) o;
                Intrinsics.checkNotNullParameter(appsFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(hashMap7, "it");
                CategoryData categoryData = (CategoryData) hashMap7.get(appsFragment.keys);
                if (categoryData != null) {
                    ArrayList<FoldersData> folderList = categoryData.getFolderList();
                    // With no category, or no folders in it, the method returns and every fragment
                    // list keeps its old contents.
                    if ((folderList == null || folderList.size() <= 0 ? 0 : 1) != 0) {
                        ArrayList<FoldersData> folderList2 = categoryData.getFolderList();
                        FoldersData foldersData;
                        ArrayList<FileData> fileDataList = (folderList2 == null || (foldersData = folderList2.get(0)) == null) ? null : foldersData.getFileDataList();
                        // displayedFiles and allFiles are emptied even when the first folder has
                        // no file list. systemFiles and downloadedFiles are emptied only when a
                        // list exists, so a null list leaves them as before.
                        appsFragment.displayedFiles.clear();
                        appsFragment.allFiles.clear();
                        if (fileDataList != null) {
                            appsFragment.displayedFiles.clear();
                            appsFragment.systemFiles.clear();
                            appsFragment.downloadedFiles.clear();
                            appsFragment.allFiles.addAll(fileDataList);
                            // An uninitialized viewModel throws before any app is sorted. allFiles
                            // has already been filled by then.
                            if (appsFragment.viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            // Split the apps into system (key 1) and downloaded (key 2) ones.
                            HashMap hashMap8 = new HashMap();
                            ArrayList arrayList10 = new ArrayList();
                            ArrayList arrayList11 = new ArrayList();
                            for (FileData fileData : fileDataList) {
                                Boolean isSystemApps = fileData.isSystemApps();
                                // An app whose system flag is null makes checkNotNull throw a
                                // NullPointerException, which stops the whole refresh.
                                Intrinsics.checkNotNull(isSystemApps);
                                if (isSystemApps.booleanValue()) {
                                    arrayList10.add(fileData);
                                } else {
                                    arrayList11.add(fileData);
                                }
                            }
                            hashMap8.put(1, arrayList10);
                            hashMap8.put(2, arrayList11);
                            ArrayList arrayList12 = (ArrayList) hashMap8.get(1);
                            if (arrayList12 != null) {
                                appsFragment.systemFiles.addAll(arrayList12);
                            }
                            ArrayList arrayList13 = (ArrayList) hashMap8.get(2);
                            if (arrayList13 != null) {
                                appsFragment.downloadedFiles.addAll(arrayList13);
                            }
                            // Each radio label shows how many apps in its group are selected, as
                            // reported by countSelected.
                            RadioButton radioButton = (RadioButton) appsFragment.findViewCached(R.id.downloaded);
                            if (radioButton != null) {
                                Resources resources3 = appsFragment.getResources();
                                AppsViewModel appsViewModel2 = appsFragment.viewModel;
                                if (appsViewModel2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                radioButton.setText(resources3.getString(R.string.downloaded, appsViewModel2.countSelected(appsFragment.downloadedFiles)));
                            }
                            RadioButton radioButton2 = (RadioButton) appsFragment.findViewCached(R.id.system);
                            if (radioButton2 != null) {
                                Resources resources4 = appsFragment.getResources();
                                AppsViewModel appsViewModel3 = appsFragment.viewModel;
                                if (appsViewModel3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                radioButton2.setText(resources4.getString(R.string.system_apps, appsViewModel3.countSelected(appsFragment.systemFiles)));
                            }
                            // The total line is written only when there are downloaded apps. With
                            // 3, it reads the total string formatted with 3, then a space, then
                            // the app string.
                            if (appsFragment.downloadedFiles.size() > 0) {
                                TextView textView7 = appsFragment.itemSelectedText;
                                if (textView7 != null) {
                                    StringBuilder sb2 = new StringBuilder();
                                    Context activity = appsFragment.getActivity();
                                    Resources totalResources;
                                    if (activity == null || (totalResources = activity.getResources()) == null) {
                                        string = null;
                                    } else {
                                        string = totalResources.getString(R.string.total, Integer.valueOf(appsFragment.downloadedFiles.size()));
                                    }
                                    StringBuilder append = sb2.append(string).append(' ');
                                    Context activity2 = appsFragment.getActivity();
                                    Resources appResources;
                                    if (activity2 == null || (appResources = activity2.getResources()) == null) {
                                        string2 = null;
                                    } else {
                                        string2 = appResources.getString(R.string.app);
                                    }
                                    textView7.setText(append.append(string2).toString());
                                }
                            }
                            // Downloaded apps are shown only when the downloaded button is
                            // checked. A missing group or any other checked button shows the
                            // system apps.
                            RadioGroup radioGroup = (RadioGroup) appsFragment.findViewCached(R.id.toggle);
                            // Starts true and is cleared when the selected count differs from the
                            // list size. Example: 4 of 4 selected keeps deselect_all, while 3 of 4
                            // gives select_all.
                            boolean allSelected = true;
                            if ((radioGroup == null || radioGroup.getCheckedRadioButtonId() != R.id.downloaded ? 0 : 1) != 0) {
                                appsFragment.displayedFiles.addAll(appsFragment.downloadedFiles);
                                ArrayList<FileData> arrayList16 = appsFragment.downloadedFiles;
                                if (arrayList16 != null) {
                                    AppsViewModel appsViewModel4 = appsFragment.viewModel;
                                    if (appsViewModel4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                    if (appsViewModel4.countSelected(arrayList16) != arrayList16.size()) {
                                        allSelected = false;
                                    }
                                } else {
                                    allSelected = false;
                                }
                                if (allSelected) {
                                    TextView textView8 = appsFragment.selectAllText;
                                    if (textView8 != null) {
                                        Context activity3 = appsFragment.getActivity();
                                        Resources resources15;
                                        textView8.setText(activity3 != null ? (resources15 = activity3.getResources()) != null ? resources15.getString(R.string.deselect_all) : null : null);
                                    }
                                } else {
                                    TextView textView9 = appsFragment.selectAllText;
                                    if (textView9 != null) {
                                        Context activity4 = appsFragment.getActivity();
                                        Resources resources14;
                                        textView9.setText(activity4 != null ? (resources14 = activity4.getResources()) != null ? resources14.getString(R.string.select_all) : null : null);
                                    }
                                }
                            } else {
                                // In this branch deselect_all is written first and then set again
                                // from the same all-selected test, so the final label follows that
                                // test.
                                appsFragment.displayedFiles.addAll(appsFragment.systemFiles);
                                TextView textView10 = appsFragment.selectAllText;
                                if (textView10 != null) {
                                    Context activity5 = appsFragment.getActivity();
                                    Resources resources13;
                                    textView10.setText(activity5 != null ? (resources13 = activity5.getResources()) != null ? resources13.getString(R.string.deselect_all) : null : null);
                                }
                                ArrayList<FileData> arrayList17 = appsFragment.systemFiles;
                                if (arrayList17 != null) {
                                    AppsViewModel appsViewModel5 = appsFragment.viewModel;
                                    if (appsViewModel5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                    if (appsViewModel5.countSelected(arrayList17) != arrayList17.size()) {
                                        allSelected = false;
                                    }
                                } else {
                                    allSelected = false;
                                }
                                if (allSelected) {
                                    TextView textView11 = appsFragment.selectAllText;
                                    if (textView11 != null) {
                                        Context activity6 = appsFragment.getActivity();
                                        Resources resources11;
                                        textView11.setText(activity6 != null ? (resources11 = activity6.getResources()) != null ? resources11.getString(R.string.deselect_all) : null : null);
                                    }
                                } else {
                                    TextView textView12 = appsFragment.selectAllText;
                                    if (textView12 != null) {
                                        Context activity7 = appsFragment.getActivity();
                                        Resources resources12;
                                        textView12.setText(activity7 != null ? (resources12 = activity7.getResources()) != null ? resources12.getString(R.string.select_all) : null : null);
                                    }
                                }
                            }
                            // The adapter is notified only after displayedFiles has been refilled
                            // for the chosen tab.
                            RecyclerView.Adapter appsAdapter = appsFragment.adapter;
                            if (appsAdapter != null) {
                                appsAdapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Case 12: sendDataMap is refilled from the posted map, the adapter gets the new keys
            // and is redrawn, and then the header shows the folder count. A null sendDataMap or
            // sendAdapter throws an uninitialized-property error for that name.
            case 12:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                HashMap<String, CategoryData> hashMap9 = (HashMap) o;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                HashMap<String, CategoryData> hashMap10 = categoryFragment.sendDataMap;
                if (hashMap10 != null) {
                    hashMap10.clear();
                    HashMap<String, CategoryData> hashMap11 = categoryFragment.sendDataMap;
                    if (hashMap11 != null) {
                        hashMap11.putAll(hashMap9);
                        CategoryAdapter categoryAdapter = categoryFragment.sendAdapter;
                        if (categoryAdapter != null) {
                            HashMap<String, CategoryData> hashMap12 = categoryFragment.sendDataMap;
                            if (hashMap12 != null) {
                                Collection<String> keySet = hashMap12.keySet();
                                Intrinsics.checkNotNullExpressionValue(keySet, "map.keys");
                                // The keys are copied into an array in HashMap iteration order,
                                // which does not follow insertion. Later changes to the map do not
                                // reach the adapter until the next update.
                                categoryAdapter.categoryKeys = (String[]) keySet.toArray(new String[0]);
                                RecyclerView.Adapter categoryListAdapter = categoryFragment.sendAdapter;
                                if (categoryListAdapter != null) {
                                    categoryListAdapter.notifyDataSetChanged();
                                    TextView textView13 = categoryFragment.categorySelectionView;
                                    if (textView13 != null) {
                                        StringBuilder sb3 = new StringBuilder();
                                        Context activity8 = categoryFragment.getActivity();
                                        Resources resources10;
                                        StringBuilder append2 = sb3.append(activity8 != null ? (resources10 = activity8.getResources()) != null ? resources10.getString(R.string.total_folder) : null : null).append(' ');
                                        AppsViewModel appsViewModel6 = categoryFragment.viewModel;
                                        if (appsViewModel6 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
                                        Integer folderCount = null;
                                        LiveData folderMapLive = appsViewModel6.folderMapLive;
                                        if (folderMapLive != null) {
                                            HashMap folderMap = (HashMap) folderMapLive.getValue();
                                            if (folderMap != null) {
                                                Set keySet2 = folderMap.keySet();
                                                if (keySet2 != null) {
                                                    folderCount = keySet2.size();
                                                }
                                            }
                                        }
                                        // The count comes from the view model's folderMapLive, not
                                        // from the posted map. If that has no value, checkNotNull
                                        // throws after the adapter has already been notified.
                                        Intrinsics.checkNotNull(folderCount);
                                        textView13.setText(append2.append(folderCount.intValue()).toString());
                                        return;
                                    }
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("sendAdapter");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("sendDataMap");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sendAdapter");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sendDataMap");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("sendDataMap");
                throw null;
            // Case 13: the posted selection text is shown as is, then split to drive the
            // select-all label and, in mode 0, the total.
            case 13:
                FileListFragment fileListFragment = (FileListFragment) this.target;
                String str3 = (String) o;
                Intrinsics.checkNotNullParameter(fileListFragment, "this$0");
                TextView textView14 = fileListFragment.totalFolderSelectedText;
                if (textView14 != null) {
                    textView14.setText(str3);
                }
                Intrinsics.checkNotNullExpressionValue(str3, "it");
                // The text has the form "selected/total".
                List split3 = kotlin.text.StringsKt.split(str3, new String[]{"/"}, false, 0);
                // Example: "3/10" makes the select-all view visible with select_all, and "10/10"
                // gives deselect_all. A text without exactly one slash leaves that view unchanged.
                // Parts that are not numbers make parseInt throw NumberFormatException.
                if (split3.size() == 2) {
                    View view = fileListFragment.selectAllText;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt((String) split3.get(0)) == Integer.parseInt((String) split3.get(1))) {
                        TextView textView15 = fileListFragment.selectAllText;
                        if (textView15 != null) {
                            Context activity9 = fileListFragment.getActivity();
                            Resources resources9;
                            textView15.setText(activity9 != null ? (resources9 = activity9.getResources()) != null ? resources9.getString(R.string.deselect_all) : null : null);
                        }
                    } else {
                        TextView textView16 = fileListFragment.selectAllText;
                        if (textView16 != null) {
                            Context activity10 = fileListFragment.getActivity();
                            Resources resources8;
                            textView16.setText(activity10 != null ? (resources8 = activity10.getResources()) != null ? resources8.getString(R.string.select_all) : null : null);
                        }
                    }
                }
                // In mode 0 the total uses the second part, so "3/10" shows the total string with
                // 10. A text with no slash has no second part, and get(1) throws
                // IndexOutOfBoundsException.
                if (fileListFragment.mode == 0) {
                    TextView textView17 = fileListFragment.itemSelectedText;
                    if (textView17 != null) {
                        Context activity11 = fileListFragment.getActivity();
                        string = null;
                        if (activity11 != null) {
                            Resources resources16 = activity11.getResources();
                            if (resources16 != null) {
                                string = resources16.getString(R.string.total, Integer.valueOf(Integer.parseInt((String) split3.get(1))));
                            }
                        }
                        textView17.setText(string);
                        return;
                    }
                    return;
                }
                return;
            // Any kind outside 0 to 13: target is a FolderFragment and the Boolean says whether
            // every item is selected. The select-all text is made visible first, then labelled
            // deselect_all for true and select_all for false.
            default:
                FolderFragment folderFragment = (FolderFragment) this.target;
                Boolean bool5 = (Boolean) o;
                Intrinsics.checkNotNullParameter(folderFragment, "this$0");
                TextView textView18 = folderFragment.selectAllText;
                if (textView18 != null) {
                    textView18.setVisibility(View.VISIBLE);
                }
                // A null value throws here, after the view has already been made visible.
                Intrinsics.checkNotNullExpressionValue(bool5, "it");
                if (bool5.booleanValue()) {
                    TextView textView19 = folderFragment.selectAllText;
                    if (textView19 != null) {
                        Context activity12 = folderFragment.getActivity();
                        Resources resources7;
                        textView19.setText(activity12 != null ? (resources7 = activity12.getResources()) != null ? resources7.getString(R.string.deselect_all) : null : null);
                        return;
                    }
                    return;
                }
                TextView textView20 = folderFragment.selectAllText;
                if (textView20 != null) {
                    Context activity13 = folderFragment.getActivity();
                    Resources resources6;
                    textView20.setText(activity13 != null ? (resources6 = activity13.getResources()) != null ? resources6.getString(R.string.select_all) : null : null);
                    return;
                }
                return;
        }
    }

    /**
     * No check is made that kind and target fit together. A mismatched pair fails only when the
     * matching callback is invoked.
     */
    public CallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Runs the splash startup steps on the SplashActivity in target. The ads banner view must
     * exist in its layout. The steps run in a fixed order: preferences, launch counter, engine
     * listeners, billing queries, ad preloading, banner placement, then the optional dashboard
     * timeout.
     */
    public void goForCaching() {
        SplashActivity splashActivity = (SplashActivity) this.target;
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        Log.d("ConsentRequestHandler", "Splash goForCaching ");
        View findViewById = splashActivity.findViewById(R.id.adsbanner);
        // checkNotNullExpressionValue throws if the layout has no adsbanner view, before any
        // preference is written.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.adsbanner)");
        LinearLayout linearLayout = (LinearLayout) findViewById;
        AdManager adManager = AdManager.getInstance();
        SplashDashboardCallback splashDashboardCallback = new SplashDashboardCallback(splashActivity);
        Objects.requireNonNull(adManager);
        // commit writes synchronously, so the splash class name is stored before the engine setup
        // below begins.
        SharedPreferences.Editor edit = splashActivity.getSharedPreferences("Voice_Lock_Application", 0).edit();
        edit.putString("SplashName", SplashActivity.class.getName());
        edit.commit();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(splashActivity);
        SharedPreferences.Editor edit2 = defaultSharedPreferences.edit();
        new config.AppConstants(splashActivity);
        PackageManager packageManager = splashActivity.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // If the package lookup fails, applicationInfo stays null and the stored app name
            // falls back to "Dear".
            applicationInfo = packageManager.getApplicationInfo(splashActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException unused) {
            applicationInfo = null;
        }
        edit2.putString("_appName_3", (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Dear"));
        edit2.commit();
        // Launch counter. The stored value is read (default "1"), the incremented value is written
        // back, and the value read is published. First launch: reads "1", stores "2", launchCount
        // is 1. Next launch: reads "2", stores "3", launchCount is 2. A stored value that is not a
        // number makes parseInt throw.
        String str = defaultSharedPreferences.getString("_applaunch_count_3", "1");
        edit2.putString("_applaunch_count_3", "" + (Integer.parseInt(str) + 1));
        edit2.commit();
        config.AppConstants.launchCount = Integer.parseInt(str);
        Log.d("hello test ads load", "Hello onparsingDefault navigation 001");
        EngineHandler aHandler = new EngineHandler(splashActivity);
        prefs.AppPreferences preferenceStore = aHandler.preferences;
        // A stored version that differs from the installed one resets the cached ads response.
        if (!(preferenceStore == null || preferenceStore.preferences.getString("_application_version", "NA").equalsIgnoreCase("NA") || aHandler.preferences.preferences.getString("_application_version", "NA").equalsIgnoreCase(device.DeviceInfo2.getVersionName(aHandler.context)))) {
            // Reached only when a version was stored earlier, so not the "NA" default, and it
            // differs from the installed version name ignoring case. A first run keeps the cached
            // response and count.
            prefs.AppPreferences preferenceStore2 = aHandler.preferences;
            String adsResponse = new config.AppConstants(aHandler.context).getDefaultResponse();
            preferenceStore2.editor.putString("_ads_response_3", adsResponse);
            preferenceStore2.editor.commit();
            prefs.AppPreferences preferenceStore3 = aHandler.preferences;
            preferenceStore3.editor.putInt("_cdo_count_3", 0);
            preferenceStore3.editor.commit();
        }
        Log.d("AHandler", "NewEngine Hello onparsingDefault navigation 002");
        // The listener with false is registered before the one with true, and DataHubHandler
        // receives the ad manager, the activity and the splash callback.
        aHandler.registerListener(false, new DataHubHandler(adManager, splashActivity, splashDashboardCallback));
        // The second listener only starts the engine; the launch-ad decision is DataHubHandler's.
        aHandler.registerListener(true, () -> Log.d("AHandler", "NewEngine master config ready"));
        // Catalog items whose billing_type is "pro", ignoring case, are queried as in-app
        // products; all others as subscriptions. Each type with products gets its own BillingFlow
        // and query. Example: two "pro" items and one other give an inapp query of 2 and a subs
        // query of 1.
        BillingHelper billingHelper = new BillingHelper(splashActivity);
        ArrayList<billing.BillingData> arrayList = billing.BillingCatalog.items;
        ArrayList<QueryProductDetailsParams.Product> arrayList2 = new ArrayList<>();
        ArrayList<QueryProductDetailsParams.Product> arrayList3 = new ArrayList<>();
        // A null or empty catalog skips both queries.
        if (arrayList != null && arrayList.size() > 0) {
            for (int index = 0; index < arrayList.size(); index++) {
                Log.d("InAppBillingHandler", new StringBuilder("initializeBilling: ").append(arrayList.get(index).productId).append(" ").append(arrayList.get(index).billing_type).toString());
                if (arrayList.get(index).billing_type.equalsIgnoreCase("pro")) {
                    QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                    productBuilder.setProductId(arrayList.get(index).productId);
                    productBuilder.setProductType("inapp");
                    arrayList2.add(productBuilder.build());
                } else {
                    QueryProductDetailsParams.Product.Builder productBuilder2 = QueryProductDetailsParams.Product.newBuilder();
                    productBuilder2.setProductId(arrayList.get(index).productId);
                    productBuilder2.setProductType("subs");
                    arrayList3.add(productBuilder2.build());
                }
            }
            if (arrayList2.size() > 0) {
                new BillingFlow(billingHelper.context, billingHelper).queryProducts("inapp", arrayList2, true);
            }
            if (arrayList3.size() > 0) {
                new BillingFlow(billingHelper.context, billingHelper).queryProducts("subs", arrayList3, true);
            }
        }
        // An interstitial is preloaded only for users without a purchase (AppConfig.isProUser).
        if (!config.AppConfig.isProUser(splashActivity)) {
            common.AdRequest adLoadOptions = new common.AdRequest();
            adLoadOptions.requestType = 0;
            adManager.prepareAds(splashActivity, adLoadOptions);
        }
        // The loader layout is stored on the shared AdManager before loadBanner, which is passed
        // that same layout, so other AdManager users see it too.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(splashActivity).inflate(R.layout.native_ads_progress_dialog_ads_loader, (ViewGroup) null, false);
        adManager.progressLayout = frameLayout;
        LinearLayout linearLayout2 = (LinearLayout) frameLayout.findViewById(R.id.ll_progress_layout);
        linearLayout2.setGravity(17);
        // The loader's minimum height comes from the native_rect_height dimension, converted to
        // pixels by AdManager.
        linearLayout2.setMinimumHeight(adManager.getDimensionPixelSize(splashActivity, R.dimen.native_rect_height));
        common.AdRequest adLoadOptions2 = new common.AdRequest();
        adLoadOptions2.requestType = 0;
        adManager.loadBanner(splashActivity, "bannerCaching_", adLoadOptions2, adManager.progressLayout);
        // The "Splash" banner view is wrapped in a new LinearLayout that replaces whatever
        // adsbanner held before.
        ViewGroup adContainer = new LinearLayout(splashActivity);
        adContainer.addView(AdManager.getInstance().getBannerView(splashActivity, "Splash", splashActivity));
        linearLayout.removeAllViews();
        linearLayout.addView(adContainer);
        prefs.AppPreferences aPrefs = splashActivity.consentManager;
        // The splash activity's consentManager must be set before this runs, or checkNotNull
        // throws.
        Intrinsics.checkNotNull(aPrefs);
        // The dashboard task is posted after 6000 ms only while privacy is not accepted. A
        // no-argument Handler posts on the looper of the thread that creates it. When privacy is
        // accepted, no timeout is scheduled here.
        if (!aPrefs.isPrivacyAccepted()) {
            splashActivity.timeoutHandler = new Handler();
            splashActivity.timeoutHandler.postDelayed(splashActivity.openDashboardTask, 6000);
        }
    }

    /** Consent on the splash is settled: its caching step runs. */
    @Override
    public void onConsentResult(Boolean success) {
        // The success flag is not read, so true, false and null all run the same caching step on
        // the SplashActivity target.
        goForCaching();
    }

    /**
     * Target must be a View. GONE also frees the space it took in the layout.
     */
    @Override
    public void hide() {
        ((View) this.target).setVisibility(View.GONE);
    }
}
