/*
 * Shows one image file in a zoomable view with back, share and delete controls, and reports a
 * selection choice back to the screen that opened it. onCreate reads the path and three boolean
 * flags from the launching intent, uses them to show or hide the checkbox and delete option, loads
 * the file with Picasso and attaches the button listeners. Sharing turns the path into a
 * FileProvider content URI; deleting asks for confirmation and leaves the removal to
 * ImageDeleteListener. Leaving always sets RESULT_OK with the checkbox state and the path.
 */
package com.evdadex.share.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.Picasso;

import app.share.BaseShareActivity;
import app.share.DialogCancelListener;
import app.share.ImageDeleteListener;

import ads.AdFlags;

import java.io.File;
import java.text.SimpleDateFormat;

public class ImagePriview extends BaseShareActivity {

    public ImageView backButton, deleteButton, shareButton;
    public String filePath;
    public XuanImageView previewImage;
    public CheckBox selectCheckBox;
    public RelativeLayout deleteOptionLayout;
    /**
     * Initial checkbox state, taken from the "isSelected" extra; false when the caller omits it.
     */
    public boolean selected = false;
    /**
     * True when the caller sets "boolean_videogallery"; onCreate then hides the delete option.
     */
    public boolean videoGallery = false;
    public TextView headerText;
    private static final SimpleDateFormat mFormatter = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");

    @SuppressLint("ResourceType")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_priview);
        headerText = findViewById(R.id.text_header);
        previewImage = (XuanImageView) findViewById(R.id.image);
        deleteOptionLayout = findViewById(R.id.del_option);
        deleteButton = findViewById(R.id.delete);
        shareButton = findViewById(R.id.share);
        LinearLayout relativeAdsBackground = findViewById(R.id.relative_ads_background);
        selectCheckBox = findViewById(R.id.rb_selection);

        XuanImageView imageView = new XuanImageView(this, null);
        imageView.setImageResource(R.id.image);
        previewImage.setDoubleTapScaleRunnableDelay(60 * 1000);

        //  Image getting through intent  //
        Intent getIntent = getIntent();
        if (getIntent != null) {
            // The extra must hold a plain file-system path, not a content URI, because it is
            // wrapped in a File here and again for Picasso, sharing and deleting; if the key is
            // absent the File constructor throws NullPointerException on the null path.
            filePath = getIntent.getStringExtra("fileuri");
            File f = new File(filePath);
            headerText.setText(f.getName());
            // getExtras() is non-null here once "fileuri" was found; missing boolean keys read as
            // false, so by default the checkbox is hidden and unchecked.
            selected = getIntent.getExtras().getBoolean("isSelected");
            boolean checkBoxVisibility = getIntent.getExtras().getBoolean("isCheckBoxVisibility");
            if (!checkBoxVisibility) {
                selectCheckBox.setVisibility(View.GONE);
            }
            if (selected) {
                selectCheckBox.setChecked(true);
            }
            videoGallery = getIntent.getExtras().getBoolean("boolean_videogallery");
        }

        // Hide the delete option for items coming from the video gallery //
        if (videoGallery) {
            deleteOptionLayout.setVisibility(View.GONE);
        } else {
            deleteOptionLayout.setVisibility(View.VISIBLE);
        }

        backButton = (ImageView) findViewById(R.id.pri_back);
        // The listeners are attached only inside this check, so without a path the on-screen back,
        // share and delete buttons do nothing.
        if (filePath != null) {
            Picasso.get().load(new File(filePath)).into(previewImage);
            if (filePath != null) {
                Picasso.get().load(new File(filePath)).into(previewImage);
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FileProvider.getUriForFile needs a provider declared with the authority
                    // packageName + ".provider" whose configured paths cover this file; otherwise
                    // it throws IllegalArgumentException.
                    shareImage(FileProvider.getUriForFile(ImagePriview.this, getPackageName() + ".provider", new File(filePath)));
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(filePath);
                }
            });
        }
    }

    /**
     * Builds one ACTION_SEND intent carrying both a promotional text and the image stream and
     * opens a chooser titled "Share Image"; AdFlags.enabled is set to false before the chooser
     * opens and is not restored here.
     */
    private void shareImage(Uri uri) {
        Intent share = null;
        AdFlags.enabled = false;
        share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Download this cool app from " + "https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        ImagePriview.this.startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Nothing is removed until the user taps Yes; the positive button's ImageDeleteListener gets
     * this activity and the path, and No goes to DialogCancelListener.
     */
    private void delete(String fileUri) {
        AlertDialog.Builder alertDialog
                = new AlertDialog.Builder(ImagePriview.this);
        alertDialog.setTitle(getResources().getString(R.string.delete_image));
        alertDialog
                .setMessage(getResources().getString(R.string.photo_delete_msg))

                .setPositiveButton(getResources().getString(R.string.yes),
                        new ImageDeleteListener(this, fileUri));
        alertDialog.setNegativeButton(getResources().getString(android.R.string.no),
                new DialogCancelListener());

        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        // The caller reads these two keys to update its selection for this file; isChecked
        // reflects any change the user made since launch, even when the checkbox is hidden.
        intent.putExtra("is_selected", selectCheckBox.isChecked());
        intent.putExtra("file_selected", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
