/*
 * Shows a preview image and a text summary of one media item; the item is not passed in the intent
 * but read from the shared TransferViewModel instance. The item's media type selects how the image
 * is loaded: image loading tasks run on a shared thread pool, and app items use the installed
 * app's icon. The summary lists size, path and modification date, and it leads with the file name
 * when no separate title is shown. Tapping anywhere on the root layout closes the screen.
 */
package app.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.filebrowser.MediaInfo;
import app.thumbnail.PicassoImageTask;
import app.thumbnail.SimpleAsyncTask;
import app.thumbnail.ThumbnailImageTask;
import app.transfer.TransferViewModel;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.util.FileUtils;

import java.io.File;
import java.util.Objects;

public final class FileDetailsActivity extends BaseShareActivity {
    public boolean hasText;
    public ImageView itemImage;
    public MediaInfo fileItem;
    public RelativeLayout rootLayout;
    public TextView titleView;
    public TextView detailsView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_detail);

        // The shared model's static context is pointed at this activity before the instance is
        // read and again after the null check.
        TransferViewModel.appContext = this;
        TransferViewModel instance = TransferViewModel.instance;
        // Throws at once if the shared model has not been created, rather than failing later on
        // the item.
        Objects.requireNonNull(instance);
        TransferViewModel.appContext = this;
        fileItem = instance.helper;

        // When true, the file name goes in the title view; otherwise the title is hidden and the
        // name opens the details text instead.
        hasText = getIntent().getBooleanExtra("isTextAttached", false);

        rootLayout = findViewById(R.id.rootlayout);
        itemImage = findViewById(R.id.image);
        titleView = findViewById(R.id.txt_title);
        detailsView = findViewById(R.id.txt_details);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FileDetailsActivity.this.onBackPressed();
            }
        });

        if (fileItem != null) {
            int typeId = fileItem.mediaType;
            // The same pixel size is handed to every image loader so previews come out at the
            // height the layout expects.
            int imageSize = getResources().getDimensionPixelSize(R.dimen.image_detail_height);

            switch (typeId) {
                case 1:
                    new PicassoImageTask(itemImage, imageSize, R.drawable.fm_transparent)
                            .executeOnExecutor(SimpleAsyncTask.threadPool, new String[]{fileItem.mediaPath});
                    break;

                case 2:
                    new ThumbnailImageTask(this, itemImage, imageSize, -1)
                            .executeOnExecutor(SimpleAsyncTask.threadPool, new String[]{fileItem.mediaPath});
                    break;

                case 3:
                    // Video-like items of type 3 show their cover image, with the type's generic
                    // icon as the placeholder.
                    String coverPath = fileItem.mediaCoverPath;
                    new PicassoImageTask(itemImage, imageSize, FileUtils.getMediaTypeIcon(typeId))
                            .executeOnExecutor(SimpleAsyncTask.threadPool, new String[]{coverPath});
                    break;

                case 4:
                    // App items use the icon of the installed application described by appInfo
                    // instead of loading a file.
                    itemImage.setImageDrawable(getPackageManager().getApplicationIcon(fileItem.appInfo));
                    break;

                case 0:
                default:
                    new PicassoImageTask(itemImage, imageSize, FileUtils.getMediaTypeIcon(typeId))
                            .executeOnExecutor(SimpleAsyncTask.threadPool, new String[1]);
                    break;
            }

            if (hasText) {
                // The name is the text after the last slash, so "/sdcard/DCIM/a.jpg" gives
                // "a.jpg"; a path without a slash stays whole because lastIndexOf returns -1.
                String fileName = fileItem.mediaPath.substring(fileItem.mediaPath.lastIndexOf("/") + 1);
                titleView.setText(fileName);
            } else {
                titleView.setVisibility(View.GONE);
            }

            TextView detailsTextView = detailsView;
            MediaInfo fileInfo = fileItem;
            StringBuilder detailsBuilder = new StringBuilder();
            File file = new File(fileInfo.mediaPath);
            String fileName = file.getName();

            if (!hasText) {
                detailsBuilder.append(getString(R.string.title_s, fileName))
                              .append("\n\n");
            }

            // Size, path and date come from the file on disk at this moment, so a missing file
            // shows its length as 0 and its time as 0 in the formatters' output.
            detailsTextView.setText(detailsBuilder.append(getString(R.string.size_s, FileUtils.formatFileSize(file.length())))
                                          .append("\n\n")
                                          .append(getString(R.string.path_s, fileInfo.mediaPath))
                                          .append("\n\n")
                                          .append(getString(R.string.date_s, FileUtils.formatDate(file.lastModified())))
                                          .append("\n")
                                          .toString());
        }
    }
}
