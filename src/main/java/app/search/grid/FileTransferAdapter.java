/*
 * Fills the rows of a file transfer list. For each FileData it sets the name, a progress bar, a
 * progress or size text, an icon chosen by media type, and the action button's label and text
 * colors, depending on whether the transfer is complete or canceled. Video, audio and other icons
 * load on SimpleAsyncTask's shared pool. App icons are read synchronously from the APK through
 * PackageManager during the bind. Row taps go through TransferViewHolder, which casts the
 * ConnectCallback to FragmentCallback and looks up the tapped item in that fragment's files list.
 * A CancelClickListener bound to an in-progress row sets the item's canceled flag and greys the
 * row in place.
 */
package app.search.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.connect.FragmentCallback;
import app.thumbnail.PicassoImageTask;
import app.thumbnail.SimpleAsyncTask;
import app.thumbnail.ThumbnailImageTask;
import app.callback.ConnectCallback;
import androidx.core.content.ContextCompat;
import helper.DebugLog;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ImagePriview;
import com.evdadex.share.activity.VideoPlayer;
import com.evdadex.share.models.FileData;
import com.evdadex.share.util.FileUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class FileTransferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean animateItems = true;
    public ConnectCallback clickListener;
    public final Context context;
    public List<FileData> files;
    public final LayoutInflater inflater;
    /**
     * Set once in the constructor. When true, app rows take the APK path from the third
     * colon-separated part of the file path instead of using the whole path.
     */
    public final boolean isReceiving;

    /** Marks a running transfer as canceled and greys out its row. */
    class CancelClickListener implements View.OnClickListener {
        /**
         * The item and holder captured at bind time. Every bind path either replaces or clears the
         * button's listener, so a recycled holder never cancels the item it showed before.
         */
        final FileData data;
        final TransferViewHolder holder;

        CancelClickListener(FileData fileData, TransferViewHolder transferViewHolder) {
            this.data = fileData;
            this.holder = transferViewHolder;
        }

        /**
         * Sets the canceled flag on the data and updates the row in place without notifying the
         * adapter. INVISIBLE keeps the button's space in the layout.
         */
        @Override
        public final void onClick(View view) {
            System.out.println("FileTransferAdapter.onClick cancel");
            this.data.setCanceled(true);
            this.holder.actionButton.setClickable(false);
            this.holder.actionButton.setOnClickListener(null);
            this.holder.actionButton.setVisibility(View.INVISIBLE);
            this.holder.nameText.setTextColor(ContextCompat.getColor(FileTransferAdapter.this.context, R.color.disable_black));
            this.holder.transferText.setTextColor(ContextCompat.getColor(FileTransferAdapter.this.context, R.color.disable_fm_maintext_color));
        }
    }

    /**
     * Static, so it cannot reach the adapter. It keeps its own reference to the callback and
     * resolves taps through that callback instead.
     */
    public static final class TransferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView actionButton;
        public FrameLayout checkOverlay;
        public ConnectCallback clickListener;
        public ImageView icon;
        public TextView nameText;
        public ProgressBar progressBar;
        public TextView transferText;

        public TransferViewHolder(View view, ConnectCallback transferListener) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.img_category);
            this.nameText = (TextView) view.findViewById(R.id.txt_medianame);
            this.transferText = (TextView) view.findViewById(R.id.txt_transfer);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_transfer);
            this.actionButton = (TextView) view.findViewById(R.id.btn_action);
            this.checkOverlay = (FrameLayout) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            this.clickListener = transferListener;
            // Only the row's root view gets this handler. The action button gets a separate
            // listener in onBindViewHolder.
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (this.clickListener != null) {
                // Assumes the callback is a FragmentCallback; any other ConnectCallback
                // implementation throws ClassCastException when a row is tapped.
                FragmentCallback fragmentCallback = (FragmentCallback) this.clickListener;
                int adapterPosition = getAdapterPosition();
                // Ignores taps that arrive after the row was removed, or before layout, when the
                // holder has no valid position.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position indexes the fragment's list, not this adapter's files, so both
                // lists must hold the same items in the same order.
                FileData fileData = fragmentCallback.fragment.files.get(adapterPosition);
                // Taps on transfers that are not yet complete do nothing.
                if (fileData.isCompleted()) {
                    Context context = fragmentCallback.fragment.getContext();
                    String filePath = fileData.getFilePath();
                    File file = new File(filePath);
                    // A fragment that is not attached has no context, and the tap is then ignored.
                    if (context != null) {
                        if (!file.exists()) {
                            Toast.makeText(context, "File not exist", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // The type string's prefix picks the viewer: "image" opens
                            // ImagePriview, "video" opens VideoPlayer, and anything else goes to
                            // FileUtils.openFile.
                            String h = FileUtils.getMimeType(file.getAbsolutePath());
                            // If getMimeType returns null, startsWith throws and the catch below
                            // ends the tap after printing the stack trace.
                            if (h.startsWith("image")) {
                                Intent intent = new Intent(context, ImagePriview.class);
                                // The image viewer gets the plain path under "fileuri". The video
                                // viewer gets a flag, the file's last-modified time in
                                // milliseconds, and the absolute path.
                                intent.putExtra("fileuri", file.getPath());
                                context.startActivity(intent);
                            } else if (h.startsWith("video")) {
                                Intent intent2 = new Intent(context, VideoPlayer.class);
                                intent2.putExtra("boolean_videogallery", true);
                                intent2.putExtra("timedate", file.lastModified());
                                intent2.putExtra("video", file.getAbsolutePath());
                                context.startActivity(intent2);
                            } else {
                                FileUtils.openFile(context, file.getAbsolutePath(), null);
                            }
                        } catch (Exception e) {
                            // Any exception while choosing or starting a viewer is printed, and
                            // the tap ends with no message to the user.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public FileTransferAdapter(Context context, List list, ConnectCallback transferListener) {
        this.files = list;
        this.context = context;
        this.isReceiving = false;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = transferListener;
    }

    @Override
    public final int getItemCount() {
        // A null list shows as empty instead of throwing.
        return this.files == null ? 0 : this.files.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        // Inflating with a null parent ignores the layout params on the row's root, so the
        // RecyclerView's layout manager supplies default params when it adds the row.
        inflate = this.inflater.inflate(R.layout.view_file_transfer_row, null);
        return new TransferViewHolder(inflate, this.clickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TransferViewHolder transferViewHolder = (TransferViewHolder) viewHolder;
        boolean installed;
        DebugLog.print("Hello onBindViewHolder progreess item position " + position, "FileerRecyclerAdapter");
        final FileData fileData = this.files.get(position);
        if (this.isReceiving) {
            transferViewHolder.checkOverlay.setVisibility(View.GONE);
        } else {
            transferViewHolder.checkOverlay.setVisibility(View.GONE);
        }
        String transferTxt = fileData.getTransferTxt();
        // With no transfer text, the row shows "0 KB / " followed by the size as formatted by
        // FileUtils.formatFileSize.
        if (transferTxt == null) {
            transferTxt = new StringBuilder("0 KB / ").append(FileUtils.formatFileSize(this.files.get(position).getFileSize())).toString();
        }
        // Negative progress values are shown as 0. Values above the bar's maximum are capped by
        // ProgressBar itself.
        int transferProgress = fileData.getTransferProgress();
        if (transferProgress < 0) {
            transferProgress = 0;
        }
        transferViewHolder.progressBar.setProgress(transferProgress);
        // Completed rows hide the bar and show the total formatted size instead of the progress
        // text.
        if (fileData.isCompleted()) {
            transferViewHolder.progressBar.setVisibility(View.GONE);
        } else {
            transferViewHolder.progressBar.setVisibility(View.VISIBLE);
        }
        if (fileData.isCompleted()) {
            transferViewHolder.transferText.setText(FileUtils.formatFileSize(this.files.get(position).getFileSize()));
        } else {
            transferViewHolder.transferText.setText(transferTxt);
        }
        transferViewHolder.nameText.setText(fileData.getFileName());
        // App icons are parsed from the APK synchronously on the calling thread. Any exception,
        // for example a path with fewer than three colon-separated parts or an archive that
        // getPackageArchiveInfo cannot parse, falls back to the generic app icon.
        if (fileData.getMediaType() == FileUtils.TYPE_APP) {
            try {
                if (this.isReceiving) {
                    // Example: a path with parts a, b and /dir/x.apk separated by colons splits
                    // into three pieces, and index 2 gives /dir/x.apk.
                    String[] split = fileData.getFilePath().split(":");
                    String apkPath = split[2];
                    System.out.println("FileTransferAdapter.getView " + apkPath);
                    PackageInfo packageArchiveInfo = this.context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
                    ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                    // Pointing both source directories at the archive lets getApplicationIcon load
                    // resources from a package that is not installed.
                    applicationInfo.sourceDir = apkPath;
                    applicationInfo.publicSourceDir = apkPath;
                    transferViewHolder.icon.setImageDrawable(this.context.getPackageManager().getApplicationIcon(packageArchiveInfo.applicationInfo));
                } else {
                    System.out.println("FileTransferAdapter.getView " + fileData.getFilePath());
                    PackageManager packageManager = this.context.getPackageManager();
                    String filePath = fileData.getFilePath();
                    PackageInfo packageArchiveInfo2 = packageManager.getPackageArchiveInfo(fileData.getFilePath(), 0);
                    ApplicationInfo applicationInfo2 = packageArchiveInfo2.applicationInfo;
                    applicationInfo2.sourceDir = filePath;
                    applicationInfo2.publicSourceDir = filePath;
                    transferViewHolder.icon.setImageDrawable(this.context.getPackageManager().getApplicationIcon(packageArchiveInfo2.applicationInfo));
                }
            } catch (Exception e) {
                System.out.println(new StringBuilder("FileTransferAdapter.getView error ").append(e.getMessage()).toString());
                transferViewHolder.icon.setImageResource(R.drawable.fmanager_ic_cat_app);
            }
        } else if (fileData.getMediaType() == FileUtils.TYPE_VIDEO) {
            SimpleAsyncTask thumbnailImageTask;
            // getDimension returns pixels for the current display density, and the int cast drops
            // any fraction.
            int dimension = (int) this.context.getResources().getDimension(R.dimen.fm_list_img_height);
            // Without a path no task starts, and the icon view is left as it was.
            if (fileData.getFilePath() != null) {
                // Casts the context to Activity, so this adapter must be built with an Activity
                // context before any video row is bound.
                thumbnailImageTask = new ThumbnailImageTask((Activity) this.context, transferViewHolder.icon, dimension, position);
                ThreadPoolExecutor threadPoolExecutor = SimpleAsyncTask.threadPool;
                String[] strArr = new String[1];
                strArr[0] = fileData.getFilePath();
                thumbnailImageTask.executeOnExecutor(threadPoolExecutor, strArr);
            }
        } else if (fileData.getMediaType() == FileUtils.TYPE_AUDIO) {
            int dimension2 = (int) this.context.getResources().getDimension(R.dimen.fm_list_img_height);
            if (fileData.getFilePath() != null) {
                // The placeholder is the media-type icon. The task's input is the album art path
                // found below, not the audio file itself.
                SimpleAsyncTask<String, Integer, String> audioCoverTask = new PicassoImageTask(transferViewHolder.icon, dimension2, FileUtils.getMediaTypeIcon(fileData.getMediaType()));
                ThreadPoolExecutor threadPoolExecutor2 = SimpleAsyncTask.threadPool;
                String[] strArr2 = new String[1];
                File file = new File(fileData.getFilePath());
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] strArr3 = new String[]{"album_id"};
                // Look up the album of this audio file, then its cover art path
                Cursor query = this.context.getContentResolver().query(uri, strArr3, "is_music=1 AND _data = ?", new String[]{file.getAbsolutePath()}, null);
                String albumArt;
                // Three outcomes: a matched track whose album has art gives that path; a matched
                // track with no album row or no cursor gives null; an unmatched file gives an
                // empty string. Each of these is passed to the task as its input.
                if (query != null && query.getCount() > 0) {
                    query.moveToFirst();
                    // Only the first matching row is read when several media entries share the
                    // path.
                    long albumId = query.getLong(query.getColumnIndexOrThrow("album_id"));
                    query.close();
                    Cursor query2 = this.context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"album_art"}, "_id=?", new String[]{Long.toString(albumId)}, null);
                    if (query2 != null) {
                        // Column 0 is album_art, the only column requested.
                        albumArt = query2.moveToFirst() ? query2.getString(0) : null;
                        query2.close();
                    } else {
                        albumArt = null;
                    }
                } else {
                    if (query != null) {
                        query.close();
                    }
                    albumArt = "";
                }
                strArr2[0] = albumArt;
                audioCoverTask.executeOnExecutor(threadPoolExecutor2, strArr2);
            }
        } else {
            // All other types use a fixed size of 120 and the placeholder FileUtils.getMediaTypeIcon returns for
            // the media type.
            new PicassoImageTask(transferViewHolder.icon, 120, FileUtils.getMediaTypeIcon(fileData.getMediaType())).executeOnExecutor(SimpleAsyncTask.threadPool, new String[]{this.files.get(position).getFilePath()});
        }
        // Completed rows reset the button to a visible, non-clickable label and restore normal
        // text colors, because a recycled holder may last have shown a canceled row.
        if (fileData.isCompleted()) {
            if (this.isReceiving) {
                transferViewHolder.actionButton.setClickable(false);
                transferViewHolder.actionButton.setVisibility(View.VISIBLE);
                transferViewHolder.actionButton.setOnClickListener(null);
                transferViewHolder.nameText.setTextColor(ContextCompat.getColor(this.context, android.R.color.black));
                transferViewHolder.transferText.setTextColor(ContextCompat.getColor(this.context, R.color.fm_maintext_color));
                // An app counts as installed when getPackageInfo finds its package name. If it is
                // not installed, the install label is set, the button is hidden, and the method
                // returns before the play or open label is chosen.
                if (fileData.getMediaType() == FileUtils.TYPE_APP) {
                    String packageName = fileData.getPackageName();
                    try {
                        this.context.getPackageManager().getPackageInfo(packageName, 0);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e3) {
                        installed = false;
                    }
                    if (!installed) {
                        transferViewHolder.actionButton.setText(this.context.getString(R.string.option_install));
                        transferViewHolder.actionButton.setVisibility(View.GONE);
                        return;
                    }
                }
                // Video and audio get the play label; other completed types get open.
                if (fileData.getMediaType() == FileUtils.TYPE_VIDEO || fileData.getMediaType() == FileUtils.TYPE_AUDIO) {
                    transferViewHolder.actionButton.setText(this.context.getString(R.string.option_play));
                } else {
                    transferViewHolder.actionButton.setText(this.context.getString(R.string.option_open));
                }
            } else {
                transferViewHolder.actionButton.setClickable(false);
                transferViewHolder.actionButton.setVisibility(View.VISIBLE);
                transferViewHolder.actionButton.setOnClickListener(null);
                transferViewHolder.nameText.setTextColor(ContextCompat.getColor(this.context, android.R.color.black));
                transferViewHolder.transferText.setTextColor(ContextCompat.getColor(this.context, R.color.fm_maintext_color));
                if (fileData.getMediaType() == FileUtils.TYPE_APP) {
                    String packageName = fileData.getPackageName();
                    try {
                        this.context.getPackageManager().getPackageInfo(packageName, 0);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e4) {
                        installed = false;
                    }
                    if (!installed) {
                        transferViewHolder.actionButton.setText(this.context.getString(R.string.option_install));
                        transferViewHolder.actionButton.setVisibility(View.GONE);
                        return;
                    }
                }
                if (fileData.getMediaType() == FileUtils.TYPE_VIDEO || fileData.getMediaType() == FileUtils.TYPE_AUDIO) {
                    transferViewHolder.actionButton.setText(this.context.getString(R.string.option_play));
                } else {
                    transferViewHolder.actionButton.setText(this.context.getString(R.string.option_open));
                }
            }
        } else {
            // In-progress rows always get the cancel label. The canceled flag decides whether the
            // button is shown and clickable.
            transferViewHolder.actionButton.setText(this.context.getString(R.string.action_cancel));
            // Matches what CancelClickListener sets, so rebinding a canceled row looks the same as
            // the in-place update.
            if (fileData.isCanceled()) {
                transferViewHolder.actionButton.setClickable(false);
                transferViewHolder.actionButton.setVisibility(View.INVISIBLE);
                transferViewHolder.actionButton.setOnClickListener(null);
                transferViewHolder.nameText.setTextColor(ContextCompat.getColor(this.context, R.color.disable_black));
                transferViewHolder.transferText.setTextColor(ContextCompat.getColor(this.context, R.color.disable_fm_maintext_color));
            } else {
                // Clickable is set to true again because a recycled holder may come from a
                // completed or canceled row that disabled it.
                transferViewHolder.actionButton.setClickable(true);
                transferViewHolder.actionButton.setVisibility(View.VISIBLE);
                transferViewHolder.nameText.setTextColor(ContextCompat.getColor(this.context, android.R.color.black));
                transferViewHolder.transferText.setTextColor(ContextCompat.getColor(this.context, R.color.fm_maintext_color));
                // A new listener on each bind captures this item and this holder.
                transferViewHolder.actionButton.setOnClickListener(new CancelClickListener(fileData, transferViewHolder));
            }
        }
        transferViewHolder.actionButton.setVisibility(View.GONE);
    }
}
