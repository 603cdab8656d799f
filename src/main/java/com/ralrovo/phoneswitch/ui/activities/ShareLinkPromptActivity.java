/*
 * Prompt with a single button. Tapping it builds a message holding the Android link from
 * AppConfig.shareAppLink and a fixed iOS store link, opens the system share chooser, and closes
 * the prompt.
 */
package com.ralrovo.phoneswitch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import ads.AdFlags;

import config.AppConfig;

public class ShareLinkPromptActivity extends Activity {

    /**
     * Built by appending, so the text starts from this field's current value.
     */
    public String shareText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_link_prompt);

        TextView shareNow = findViewById(R.id.share_now);
        shareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the static AdFlags.enabled flag before the chooser opens; nothing here
                // sets it back.
                AdFlags.enabled = false;

                String appLink = AppConfig.shareAppLink;

                shareText = shareText + "Hi,download Phone Switch app to import data from your old phone at 1 go   ";
                shareText = shareText + "\n";
                shareText = shareText + "\n";
                shareText = shareText + "Android App Download Link:";
                // The link follows the label with no space, and a null shareAppLink is appended as
                // the text "null".
                shareText = shareText + appLink;
                shareText = shareText + "";
                shareText = shareText + "\n  IOS App Download Link:";
                shareText = shareText + "https://apps.apple.com/in/app/clone-phone-smart-switch/id1633370424";
                shareText = shareText + "";


                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The text is sent as plain text, keeping its line breaks.
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "Share using"));
                // Closes right after starting the chooser, so the prompt does not stay behind it.
                finish();
            }
        });


    }
}
