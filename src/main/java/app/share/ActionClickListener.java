/*
 * Runs one of two dialog-button actions, chosen by type. With 0, data is an array of permission
 * names: they are asked for again under request 201, or the app's system details settings page is
 * opened. With any other value, the activity is taken as an AudioPlayerActivity and data as the
 * File to delete. The settings branch sets pendingPermissionRequest, which
 * BaseShareActivity.onRestart reads to run requestStoragePermissions again when the user comes
 * back.
 */
package app.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.dispatch.PermissionDispatcher;

import java.io.File;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    // 0: ask for the permissions again, otherwise: delete the file of an AudioPlayerActivity
    public final int type;
    public final BaseShareActivity activity;
    public final Object data;

    public ActionClickListener(BaseShareActivity activity, Object data, int type) {
        this.type = type;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.type) {
            case 0: {
                BaseShareActivity shareActivity = this.activity;
                String[] permissions = (String[]) this.data;
                boolean shouldShowRationale = false;
                // Stops at the first permission for which a rationale should be shown; only then
                // are the permissions asked for again.
                for (String permission : permissions) {
                    shouldShowRationale = shareActivity.shouldShowRequestPermissionRationale(permission);
                    if (shouldShowRationale) {
                        break;
                    }
                }

                // When no permission in the array needs a rationale, no new request is made; the
                // user is sent to the settings page to grant them by hand.
                if (shouldShowRationale) {
                    PermissionDispatcher.requestPermissions(shareActivity, permissions, 201);
                } else {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", shareActivity.getPackageName(), null));
                        shareActivity.startActivity(intent);
                        // Set only after startActivity returns; if opening settings throws, the
                        // flag stays unset and the dialog is cancelled.
                        shareActivity.pendingPermissionRequest = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.cancel();
                    }
                }
                return;
            }
            default: {
                AudioPlayerActivity player = (AudioPlayerActivity) this.activity;
                File file = (File) this.data;
                // The dialog is cancelled before the delete, so it closes whether or not the
                // delete works.
                dialog.cancel();
                // The entry at currentIndex is removed and the player closed only when delete
                // returns true; on failure nothing else changes.
                if (new File(file.getPath()).delete()) {
                    player.files.remove(player.currentIndex);
                    Toast.makeText(player, "Delete Successfully", Toast.LENGTH_SHORT).show();
                    player.finish();
                }
                return;
            }
        }
    }
}
