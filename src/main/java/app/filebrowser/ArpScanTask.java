/*
 * Finds reachable devices on the local network and passes each one, then a null end marker, to the
 * listener through the loader's deliverIp. On Android Q and above, or when the kernel ARP table
 * can't be opened, the whole scan is handed to the loader's "ip neigh" reader, which sends its own
 * end marker. Otherwise the table is read line by line here. Each reachability probe can block for
 * up to 300 ms, so run() blocks for the whole scan.
 */
package app.filebrowser;

import android.util.Log;

import app.transfer2.TransferItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class ArpScanTask implements Runnable {

    public final CategoryLoader wifiApManager;
    public final IpScanListener listener;

    public ArpScanTask(CategoryLoader wifiApManager, IpScanListener listener) {
        this.wifiApManager = wifiApManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (DeviceUtils.isAndroidQOrAbove()) {
            wifiApManager.readNeighborIps(listener);
        } else {
            BufferedReader reader;
            try {
                reader = new BufferedReader(new FileReader("/proc/net/arp"));
            } catch (Exception e) {
                e.printStackTrace();
                reader = null;
            }
            // Fall back to "ip neigh" when the ARP table can't be read
            if (reader == null) {
                wifiApManager.readNeighborIps(listener);
            } else {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // The ARP table's header line splits into "IP", "address", "HW", "type",
                        // ..., so its parts[3] is "type" and fails the MAC pattern below. A data
                        // line gives IP in parts[0], hardware address in parts[3] and device in
                        // parts[5].
                        String[] parts = line.split(" +");
                        if (parts.length >= 4) {
                            String mac = parts[3];
                            Log.d("WifiApManager", mac + " " + parts[0] + " " + parts[1]);
                            // The MAC pattern only needs six colon-separated pairs. The probe runs
                            // only on lines that pass it, and only devices that answer within 300
                            // ms are delivered.
                            if (mac.matches("..:..:..:..:..:..") && InetAddress.getByName(parts[0]).isReachable(300)) {
                                wifiApManager.deliverIp(listener, new TransferItem(parts[0], parts[3], parts[5]));
                            }
                        }
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The end marker is sent after the loop and after the read errors caught above, so
                // the listener's onScanCompleted follows them too.
                wifiApManager.deliverIp(listener, null);
            }
        }
    }
}
