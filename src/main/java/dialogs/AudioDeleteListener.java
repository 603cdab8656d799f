/*
 * When the user confirms deletion of the previewed audio file, this updates the StorageHelper list
 * the preview came from, removes the file from MediaStore and from disk, shows a toast and closes
 * the preview with RESULT_OK. The preview and path are fixed at construction. The list update
 * reads the preview's listKey and positions only at click time, so they must be set before the
 * button is pressed.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.datahelper.StorageHelper;
import app.filebrowser.MediaStoreUtil;

public final class AudioDeleteListener implements DialogInterface.OnClickListener {
    public final String image_path;
    public final AudioPreview audioPreview;

    public AudioDeleteListener(AudioPreview audioPreview, String imagePath) {
        this.audioPreview = audioPreview;
        this.image_path = imagePath;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AudioPreview audioPreview = this.audioPreview;
        String imagePath = this.image_path;
        // Both fields come from the constructor, and these checks throw at once if either was
        // null.
        Intrinsics.checkNotNullParameter(audioPreview, "this$0");
        Intrinsics.checkNotNullParameter(imagePath, "$image_path");
        // Mode 3 calls prepareSharing, which also takes the category type, and any other mode
        // calls prepareTransfer without it. In both branches a null key or position throws before
        // anything is deleted.
        if (audioPreview.sharingMode == 3) {
            StorageHelper helper = StorageHelper.INSTANCE;
            String listKey = audioPreview.listKey;
            Intrinsics.checkNotNull(listKey);
            Integer categoryType = audioPreview.categoryType;
            Intrinsics.checkNotNull(categoryType);
            int categoryTypeInt = categoryType;
            Integer folderPosition = audioPreview.folderPosition;
            Intrinsics.checkNotNull(folderPosition);
            int folderPositionInt = folderPosition;
            Integer filePosition = audioPreview.filePosition;
            Intrinsics.checkNotNull(filePosition);

            StorageHelper.prepareSharing(listKey, categoryTypeInt, folderPositionInt, filePosition, audioPreview);
        } else {
            StorageHelper helper = StorageHelper.INSTANCE;
            String listKey = audioPreview.listKey;
            Intrinsics.checkNotNull(listKey);
            Integer folderPosition = audioPreview.folderPosition;
            Intrinsics.checkNotNull(folderPosition);
            int folderPositionInt = folderPosition;
            Integer filePosition = audioPreview.filePosition;
            Intrinsics.checkNotNull(filePosition);

            StorageHelper.prepareTransfer(listKey, folderPositionInt, filePosition, audioPreview);
        }

        File file = new File(imagePath);
        String content = "asdf my path is here " + file;
        System.out.println(content);
        // The MediaStore entry is removed before the file itself, and the result of that call is
        // only printed.
        content = "asdf my path is here01 " + MediaStoreUtil.deleteFromMediaStore(audioPreview.getContentResolver(), new File(imagePath));
        System.out.println(content);
        // The boolean from delete is not checked, so the toast and RESULT_OK follow whether or not
        // the file went away.
        file.delete();

        Toast toast = Toast.makeText(
                audioPreview,
                audioPreview.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT
        );
        toast.show();
        audioPreview.setResult(Activity.RESULT_OK);
        audioPreview.finish();
    }
}
