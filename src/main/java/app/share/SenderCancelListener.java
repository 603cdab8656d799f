/*
 * When the dialog it is attached to is cancelled, asks the user to confirm through
 * showConfirmDialog with yes and no buttons. Confirming dismisses the activity's progress dialog
 * and stops senderTask. Declining, or cancelling the confirm dialog, does nothing, so the sender
 * keeps running.
 */
package app.share;

import android.content.DialogInterface;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.SenderDeviceActivity;

import app.dialog.DialogCallback;

public final class SenderCancelListener implements DialogInterface.OnCancelListener {
   public final SenderDeviceActivity activity;

   public SenderCancelListener(SenderDeviceActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.activity.showConfirmDialog(R.string.oreo_conection_msg, R.string.yes, R.string.no, new DialogCallback() {
         @Override
         public final void onConfirm() {
            SenderCancelListener.this.activity.dismissProgress();
            SenderCancelListener.this.activity.senderTask.stop();
         }

         @Override
         public final void onCancel() {
         }
      });
   }
}
