/*
 * Runs on the main thread after deliverIp posts it, and turns one delivery into a listener call: a
 * device item becomes onDeviceIpFound, and null becomes onScanCompleted.
 */
package app.filebrowser;

import app.transfer2.TransferItem;

public final class IpFoundRunnable implements Runnable {

    public final TransferItem item;
    public final IpScanListener listener;

    public IpFoundRunnable(TransferItem item, IpScanListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (item != null) {
            listener.onDeviceIpFound(item);
        } else {
            listener.onScanCompleted();
        }
    }
}
