package app.filebrowser;

import app.transfer2.TransferItem;

/**
 * Hears the results of a scan for the phones joined to this hotspot, on the main thread.
 */
public interface IpScanListener {
    /** A reachable phone; its address is in fileName. */
    void onDeviceIpFound(TransferItem device);

    /** The scan is over. */
    void onScanCompleted();
}
