/*
 * Handles a click on a list row in one of two modes fixed at construction. In mode 0 the row is a
 * file: an .apk path or the Apps category launches the app, the Audio category hands a path to the
 * adapter's listener, and other categories open the file with its MIME type. In transfer modes 2
 * and 3 the file's path is first moved under the "Clone Phone" folder on external storage. In any
 * other mode the row is a billing plan: premium users get a toast, and everyone else selects the
 * plan and notifies the adapter's listener.
 */
package app.transfer.ui2;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.FileData;
import com.evdadex.share.util.FileUtils;

import app.transfer.adapters.ProPlanAdapter;
import analytics.AnalyticsLogger;
import config.AppConfig;
import billing.BillingData;

import java.io.File;

/**
 * Click listener shared by file items (action mode 0) and billing plan items (any other mode).
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * actionMode 0 means data is a FileData and adapter a FileListAdapter; any other value means
     * BillingData and ProPlanAdapter. A mismatch fails at the casts in onClick.
     */
    public final int actionMode;
    /**
     * Row payload, cast in onClick to FileData or BillingData according to actionMode.
     */
    public final Object data;
    public final RecyclerView.Adapter<?> adapter;
    /**
     * Row index in the adapter, passed to the listeners and stored as the selected plan.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        switch (actionMode) {
            case 0: {
                FileData fileData = (FileData) data;
                FileListAdapter fileAdapter = (FileListAdapter) adapter;
                // Files with a total size of zero or less are ignored, so the click does nothing.
                if (fileData.getTotalSize() > 0L) {
                    String filePath = fileData.getFilePath();
                    String relativePath = null;
                    // The .apk suffix is checked before the category, so an APK listed under Audio
                    // is still launched as an app.
                    if (filePath != null && filePath.endsWith(".apk")) {
                        FileUtils.openApp(fileAdapter.context, fileData.getPackageName(), fileData.getFilePath());
                    } else if ("Audio".equals(fileAdapter.category)) {
                        Integer mode = fileAdapter.transferMode;
                        // True when the mode is null or is neither 2 nor 3, for example 0 or 1;
                        // the original path is then used unchanged.
                        if ((mode == null || mode != 2) && (mode == null || mode != 3)) {
                            String path = fileData.getFilePath();
                            if (path != null) {
                                fileAdapter.listener.onItemClick(fileAdapter.category, path, position);
                            }
                            return;
                        }
                        // Mode 3 always continues, but mode 2 continues only when the transfer is
                        // finished; for example, mode 2 at progress 40 returns without doing
                        // anything.
                        if (!((mode == 2 && fileData.getCurrentProgress() == 100) || mode == 3)) {
                            return;
                        }
                        String path = fileData.getFilePath();
                        if (path != null) {
                            // Strips the external storage root by its length; for example, root
                            // "/storage/emulated/0" (19 chars) and path
                            // "/storage/emulated/0/Music/a.mp3" leave "/Music/a.mp3". The path
                            // must be at least that long, or substring throws.
                            int length = Environment.getExternalStorageDirectory().getAbsolutePath().length();
                            relativePath = path.substring(length, path.length());
                        }
                        // Map the path into the Clone Phone folder on external storage
                        String resolved = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "Clone Phone" + relativePath;
                        if (resolved != null) {
                            fileAdapter.listener.onItemClick(fileAdapter.category, resolved, position);
                        }
                    } else if ("Apps".equals(fileAdapter.category)) {
                        // Apps rows launch by package name, with the file path also passed to
                        // openApp.
                        FileUtils.openApp(fileAdapter.context, fileData.getPackageName(), fileData.getFilePath());
                    } else {
                        Integer mode = fileAdapter.transferMode;
                        if ((mode == null || mode != 2) && (mode == null || mode != 3)) {
                            // Outside modes 2 and 3 the file opens at its own path, with the MIME
                            // type taken from that path.
                            FileUtils.openFile(fileAdapter.context, fileData.getFilePath(),
                                    FileUtils.getMimeType(fileData.getFilePath()));
                            return;
                        }
                        if (!((mode == 2 && fileData.getCurrentProgress() == 100) || mode == 3)) {
                            return;
                        }
                        String path = fileData.getFilePath();
                        if (path != null) {
                            int length = Environment.getExternalStorageDirectory().getAbsolutePath().length();
                            relativePath = path.substring(length, path.length());
                        }
                        // Map the path into the Clone Phone folder on external storage
                        String resolved = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "Clone Phone" + relativePath;
                        // The MIME type is taken from the rewritten path, not the original one.
                        FileUtils.openFile(fileAdapter.context, resolved, FileUtils.getMimeType(resolved));
                    }
                }
                return;
            }
            default: {
                // Reached for every nonzero actionMode.
                BillingData billingData = (BillingData) data;
                ProPlanAdapter planAdapter = (ProPlanAdapter) adapter;

                // A subscriber who does not own the lifetime plan and clicks a "pro" plan skips both "already a
                // member" checks below.
                if(!AppConfig.isPro && AppConfig.isSubscribed() && billingData.billing_type.equals("pro")){
                    // A subscriber may still upgrade to the pro plan
                }else{
                    // The lifetime pro flag or an active subscription blocks the click, unless the
                    // upgrade case above applies.
                    if (AppConfig.isPro || AppConfig.isSubscribed()) {
                        Toast.makeText(planAdapter.context, "You are already a premium member", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The adapter's per-type unlock check blocks the click as well, even when
                    // neither flag is set.
                    if (planAdapter.isPlanUnlocked(billingData.billing_type)) {
                        Toast.makeText(planAdapter.context, "You are already a premium member", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Logged only for clicks that pass the membership checks.
                AnalyticsLogger.logEvent(planAdapter.context,"BILLING_PAGE_ITEM_CLICK");

                // Set before notifying, so the rows rebound by notifyDataSetChanged see the new
                // selection.
                planAdapter.selectedPosition = position;
                planAdapter.listener.onPlanClick(v, position);
                planAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The caller must pair actionMode with matching data and adapter types.
     */
    public ActionClickListener(Object data, RecyclerView.Adapter<?> adapter, int position, int actionMode) {
        this.actionMode = actionMode;
        this.data = data;
        this.adapter = adapter;
        this.position = position;
    }
}
