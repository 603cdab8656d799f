/*
 * Puts several unrelated click behaviours behind one View.OnClickListener, picking one by an
 * integer action code. The meaning of target and data changes with the code: in some cases target
 * is an adapter, in others a model, dialog or ad handler. Every branch casts both objects to the
 * types it expects, so a wrong pairing throws ClassCastException. Each branch also null-checks
 * them with Kotlin's Intrinsics, which throws before any side effect.
 */
package app.filelist;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.GalleryViewModel;
import com.ralrovo.phoneswitch.ui.activities.preview.ImagePreview;
import com.evdadex.share.util.FileUtils;

import engine.app.inapp.BillingListActivitytheme1;

import java.io.File;

import ads.AdFlags;

public final class ActionClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Codes 0 to 5 have their own branches. Any other value falls to the default branch, which
        // closes a dialog and its activity.
        switch (action) {
            case 1:
                // For code 1, target is the gallery model and data is the adapter, the reverse of
                // codes 0, 2, 4 and 5.
                GalleryViewModel model = (GalleryViewModel) target;
                app.filelist.FolderChangeAdapter adapter = (app.filelist.FolderChangeAdapter) data;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // The folder opens only when the model, its folder data, the path and the name are
                // all present. If any of them is missing, the click does nothing.
                if (model != null) {
                    com.example.transferdatamodel.models.FoldersData foldersData = model.getFoldersData();
                    if (foldersData != null) {
                        String folderPath = foldersData.getFolderPath();
                        if (folderPath != null) {
                            com.example.transferdatamodel.models.FoldersData foldersData1 = model.getFoldersData();
                            if (foldersData1 != null) {
                                String folderName = foldersData1.getFolderName();
                                if (folderName != null) {
                                    // The last argument fixes the media category at "Images". Code
                                    // 3 uses the same flow with "Videos".
                                    adapter.listener.openFolder(folderPath, folderName, "Images");
                                }
                            }
                        }
                    }
                }

                break;

            case 3:
                app.filelist.ChangeFolderAdapter adapter2 = (app.filelist.ChangeFolderAdapter) data;
                GalleryViewModel model2 = (GalleryViewModel) target;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                if (model2 != null) {
                    com.example.transferdatamodel.models.FoldersData foldersData = model2.getFoldersData();
                    if (foldersData != null) {
                        String folderPath = foldersData.getFolderPath();
                        if (folderPath != null) {
                            com.example.transferdatamodel.models.FoldersData foldersData2 = model2.getFoldersData();
                            if (foldersData2 != null) {
                                String folderName = foldersData2.getFolderName();
                                if (folderName != null) {
                                    adapter2.listener.openFolder(folderPath, folderName, "Videos");
                                }
                            }
                        }
                    }
                }

                break;

            case 2:
                app.filelist.TransferHistoryAdapter adapter3 = (app.filelist.TransferHistoryAdapter) target;
                com.evdadex.share.models.TransferFileData transferFileData = (com.evdadex.share.models.TransferFileData) data;
                Intrinsics.checkNotNullParameter(adapter3, "this$0");
                Intrinsics.checkNotNullParameter(transferFileData, "$transferFileData");
                // Opens the received-files screen, keyed by the record's transfer date, with a
                // flag telling it the launch came from transfer history.
                Intent intent = new Intent(adapter3.context, com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity.class);
                adapter3.context.startActivity((intent.putExtra("key", transferFileData.getTransferDate())).putExtra("fromTransferHistory", true));
                break;

            case 0:
                app.filelist.DocListAdapter adapter4 = (app.filelist.DocListAdapter) target;
                FileData docData = (FileData) data;
                Intrinsics.checkNotNullParameter(adapter4, "this$0");
                Intrinsics.checkNotNullParameter(docData, "$docFile");
                // The global ad flag is cleared before the file is passed on to be opened.
                AdFlags.enabled = false;

                FileUtils.openFile(adapter4.context, docData.getFilePath(), FileUtils.getMimeType(docData.getFilePath()));
                break;

            case 4:
                app.filelist.SingleImageAdapter adapter5 = (app.filelist.SingleImageAdapter) target;
                FileData fileData = (FileData) data;
                Intrinsics.checkNotNullParameter(adapter5, "this$0");
                Intrinsics.checkNotNullParameter(fileData, "$fileList");
                // The adapter's source path decides the preview screen: exactly "Videos" opens the
                // video preview, and any other value, including null, opens the image preview.
                if (Intrinsics.areEqual(adapter5.sourcePath, "Videos")) {
                    // The file is checked on disk before launching, so a deleted file shows a
                    // toast and starts no preview.
                    if (new File(fileData.getFilePath()).exists()) {
                        adapter5.context.startActivity(new Intent(adapter5.context, com.ralrovo.phoneswitch.ui.activities.preview.VideoPreview.class).putExtra("path", fileData.getFilePath()));
                    } else {
                        Toast.makeText(adapter5.context, "File does not exits!", Toast.LENGTH_SHORT).show();
                    }
                } else if (new File(fileData.getFilePath()).exists()) {
                    adapter5.context.startActivity(
                            new Intent(adapter5.context, ImagePreview.class)
                                    .putExtra("path", fileData.getFilePath()).putExtra("is_single_sharing", true));
                } else {
                    Toast.makeText(adapter5.context, "File does not exits!", Toast.LENGTH_SHORT).show();
                }

                break;
            case 5:
                app.minenor.MineNorHandler adsHandler = (app.minenor.MineNorHandler) target;
                adsdata.AdItem exitData = (adsdata.AdItem) data;
                Intrinsics.checkNotNullParameter(adsHandler, "this$0");
                Intrinsics.checkNotNullParameter(exitData, "$exitData");
                // Only the ad item's link reaches the handler's listener, together with the
                // clicked view.
                adsHandler.listener.onItemClick(view, exitData.link);
                break;

            default:
                Dialog dialog = (Dialog) target;
                Activity activity = (BillingListActivitytheme1) data;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The dialog is cancelled before the activity finishes, so it does not outlive its
                // host.
                dialog.cancel();
                activity.finish();
                break;
        }
    }

    /**
     * Set once in the constructor and read on every click to pick a branch.
     */
    public final int action;
    public final Object target;
    public final Object data;


    /**
     * The parameter order (target, data, action) differs from the field order, and callers must
     * pass objects matching the chosen action's casts.
     */
    public ActionClickListener(Object target, Object data, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
    }
}
