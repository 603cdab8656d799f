/*
 * Shows a short message after a transfer, or before one starts, and lets the user dismiss it. The
 * "from_where" extra picks which controls are visible and which text is shown, with "file_size" as
 * the count. The later, leave and okay buttons all close the screen; leave also broadcasts an
 * event asking the share screen to start sending files.
 */
package com.evdadex.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import app.share.BaseShareActivity;

import broadcast.BroadcastSender;

import java.util.Objects;

public class ReceiveSharePrompt extends BaseShareActivity {

    public RelativeLayout okayButton;
    public LinearLayout messageLayout;
    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_receive_share);
        TextView textView = findViewById(R.id.textView);

        okayButton = findViewById(R.id.btnOkay);
        messageLayout = findViewById(R.id.ll);
        // Defaults to 0 when absent; the same number chooses the plural form and fills its
        // placeholder, so in English 1 gives the singular string and 3 the plural one with "3"
        // inserted.
        int filesize = getIntent().getIntExtra("file_size", 0);
        String fromWhere = getIntent().getStringExtra("from_where");
        // A missing "from_where" fails here with NullPointerException rather than inside the
        // string switch.
        Objects.requireNonNull(fromWhere);
        switch (fromWhere) {
            case "from_receiver":
                okayButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
                textView.setText(getResources().getQuantityString(R.plurals.receive_success_message, filesize, filesize));
                break;
            case "from_sender":
                okayButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
                textView.setText(getResources().getQuantityString(R.plurals.send_success_message, filesize, filesize));
                break;
            case "from_sender_page":
                okayButton.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                // Plain concatenation, not a resource: 5 becomes "5 Share ".
                textView.setText(filesize + " Share ");
                break;
            // Any other value leaves the inflated visibility and text unchanged.
            default:
                break;
        }


        RelativeLayout later = findViewById(R.id.later);

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout leave = findViewById(R.id.leave);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the broadcast below still runs with this
                // activity as its context.
                finish();
                // Tell the share screen to start the file sending process
                Intent intent = new Intent("custom-event-name");
                intent.putExtra("callSendFileProcess", true);
                System.out.println("Check share prompt ReceiveSharePrompt.listenerEventtrue");
                BroadcastSender.getInstance(ReceiveSharePrompt.this).send(intent);
            }
        });

        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
