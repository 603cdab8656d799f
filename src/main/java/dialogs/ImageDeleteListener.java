/*
 * Runs when deletion of the previewed image is confirmed. It resets the preview's state, updates
 * the StorageHelper list that holds the image, removes the image from MediaStore and disk, shows a
 * toast and finishes the preview with RESULT_OK. The preview and path are set at construction. The
 * key, category type and positions are read from the preview only at click time.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrovo.phoneswitch.ui.activities.preview.ImagePreview;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.datahelper.StorageHelper;
import app.filebrowser.MediaStoreUtil;

public final class ImageDeleteListener implements DialogInterface.OnClickListener {
    public final String image_path;
    public final ImagePreview imagePreview;

    public ImageDeleteListener(ImagePreview imagePreview, String imagePath) {
        this.imagePreview = imagePreview;
        this.image_path = imagePath;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ImagePreview imagePreview = this.imagePreview;
        String imagePath = this.image_path;
        // These throw straight away if the preview or path given to the constructor was null.
        Intrinsics.checkNotNullParameter(imagePreview, "this$0");
        Intrinsics.checkNotNullParameter(imagePath, "$image_path");
        imagePreview.resetState();
        // Mode 3 goes through prepareSharing with the category type, and other modes use
        // prepareTransfer. A null key or position throws here, before the file is touched.
        if (imagePreview.sharingMode == 3) {
            StorageHelper helper = StorageHelper.INSTANCE;
            String  key = imagePreview.key;
            Intrinsics.checkNotNull(key);
            Integer categoryType = imagePreview.categoryType;
            Intrinsics.checkNotNull(categoryType);
            int categoryTypeInt = categoryType;
            Integer folderPosition = imagePreview.folderPosition;
            Intrinsics.checkNotNull(folderPosition);
            int folderPositionInt = folderPosition;
            Integer filePosition = imagePreview.filePosition;
            Intrinsics.checkNotNull(filePosition);
            StorageHelper.prepareSharing(key, categoryTypeInt, folderPositionInt, filePosition, imagePreview);
        } else {
            StorageHelper helper = StorageHelper.INSTANCE;
            String key = imagePreview.key;
            Intrinsics.checkNotNull(key);
            Integer folderPosition = imagePreview.folderPosition;
            Intrinsics.checkNotNull(folderPosition);
            int folderPositionInt = folderPosition;
            Integer filePosition = imagePreview.filePosition;
            Intrinsics.checkNotNull(filePosition);
            StorageHelper.prepareTransfer(key, folderPositionInt, filePosition, imagePreview);
        }

        File file = new File(imagePath);
        String content = "asdf my path is here " + file;
        System.out.println(content);
        // MediaStore deletion comes first, and its result is only printed.
        content = "asdf my path is here01 " + MediaStoreUtil.deleteFromMediaStore(imagePreview.getContentResolver(), new File(imagePath));
        System.out.println(content);
        // The result of delete is ignored, so the toast, RESULT_OK and finish happen even if the
        // file remains.
        file.delete();

        Toast toast = Toast.makeText(
                imagePreview,
                imagePreview.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT
        );
        toast.show();
        imagePreview.setResult(Activity.RESULT_OK);
        imagePreview.finish();
    }
}
