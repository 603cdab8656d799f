/*
 * Keeps a transfer-history record's selected flag in step with its checkbox and tells the owning
 * adapter's listener about each change.
 */
package app.filelist;

import kotlin.jvm.internal.Intrinsics;
import android.widget.CompoundButton;

import com.evdadex.share.models.TransferFileData;

public final class TransferSelectionListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        TransferFileData transferFileData = this.transferFile;
        TransferHistoryAdapter owner = this.owner;
        Intrinsics.checkNotNullParameter(transferFileData, "$transferFileData");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The record is updated before the listener is told, so a listener that counts or reads
        // selected records already sees the new value.
        transferFileData.setSelection(value);
        owner.listener.onSelectionChanged(value);
    }

    public final TransferFileData transferFile;
    public final TransferHistoryAdapter owner;


    public TransferSelectionListener(TransferFileData transferFile, TransferHistoryAdapter owner) {
        this.transferFile = transferFile;
        this.owner = owner;
    }
}
