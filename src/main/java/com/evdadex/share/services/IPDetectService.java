/*
 * Finds reachable hosts on the phone's local /24 network while the service runs. onStartCommand
 * starts scanSubnet on a background thread, which hands the host range to four IpScanThread
 * workers; each reachable address goes out at once as a TransferItem in an IPDetectReceiver
 * broadcast, and a final broadcast with scan_finished follows before the service stops itself. The
 * volatile running flag is shared by all threads: it blocks a second scan, stops the workers early
 * and silences broadcasts once onDestroy clears it.
 */
package com.evdadex.share.services;

import kotlin.jvm.internal.Intrinsics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.filebrowser.DeviceUtils;

import app.transfer2.TransferItem;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

public class IPDetectService extends Service {

    public static final int STATE_IDLE = 0;
    public volatile boolean running = false;

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests are ignored, since running stays true until onDestroy.
        if (!running) {
            running = true;
            Thread thread = new Thread(this::scanSubnet);
            thread.start();

        }
        return START_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();

        running = false;

    }


    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Probes hosts 1 to 254 of this phone's /24 network, split over four threads started
     * together, and reports the end of the scan once all of them are done.
     */
    public void scanSubnet() {
        String localIp = DeviceUtils.getLocalIp(this);
        if (localIp != null) {
            // An address a.b.c.d gives the prefix a.b.c, to which host numbers are appended.
            String prefix = localIp.substring(0, localIp.lastIndexOf('.'));
            CountDownLatch startSignal = new CountDownLatch(1);
            CountDownLatch doneSignal = new CountDownLatch(4);
            for (int part = 0; part < 4; part++) {
                // End bounds are exclusive: part 0 covers hosts 1 to 64, part 1 65 to 128, part 2
                // 129 to 192, and part 3 193 to 254 because min(255, 257) is 255.
                new IpScanThread(this, localIp, prefix, 1 + part * 64, Math.min(255, 65 + part * 64), startSignal, doneSignal).start();
            }
            startSignal.countDown();
            try {
                doneSignal.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Also reached when no local address is found or the wait is interrupted, so the finished
        // broadcast goes out in those cases too.
        sendDetectionResult(this, null);
    }

    // Probes a range of hosts on the local subnet and reports the reachable ones.
    public static final class IpScanThread extends Thread {
        public final IPDetectService service;
        public final String ipPrefix;
        public final int startHost;
        public final int endHost;
        public final String localIp;
        public CountDownLatch startSignal;
        public CountDownLatch doneSignal;

        public IpScanThread(IPDetectService service, String localIp, String ipPrefix, int hostStart, int hostEnd, CountDownLatch startSignal, CountDownLatch doneSignal) {
            this.service = service;
            this.localIp = localIp;
            this.ipPrefix = ipPrefix;
            this.startHost = hostStart;
            this.endHost = hostEnd;
            this.startSignal = startSignal;
            this.doneSignal = doneSignal;
        }

        public void run() {

            try {
                // An interrupt here is printed and the thread scans anyway.
                this.startSignal.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String ipPrefix = this.ipPrefix;
            int hostEnd = this.endHost;
            String localIp = this.localIp;
            // running is checked before each host, so clearing it stops a worker after its current
            // probe, whose timeout is 300 ms.
            for (int i = this.startHost; i < hostEnd && this.service.running; ++i) {
                String ip = ipPrefix + "." + i;
                boolean agree = false;

                if (!ip.equals(localIp)) {
                    if (!this.service.running) {
                        break;
                    }

                    try {
                        InetAddress inetAddress = InetAddress.getByName(ip);
                        // An IOException counts as unreachable, since agree stays false.
                        agree = inetAddress.isReachable(300);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (this.service.running && agree) {
                        Intrinsics.checkNotNullParameter("Hello Error in updateDeviceIpScan is reachable : " + ip + " " + agree, "logMsg");
                        sendDetectionResult(this.service, new TransferItem(ip, "", ""));
                    }
                }
            }

            Intrinsics.checkNotNullParameter("IPDetectionThread end ip : " + this.endHost, "logMsg");

            // Counted down after the loop whether it ran to the end or stopped on running, letting
            // the await in scanSubnet return.
            this.doneSignal.countDown();
        }
    }

    /**
     * A null client means the scan ended; nothing is sent for a null service or once running is
     * false.
     */
    public static void sendDetectionResult(IPDetectService service, TransferItem client) {
        if (service == null) {
            return;
        }

        if (!service.running) {
            return;
        }

        Intent intent = new Intent("IPDetectReceiver");
        if (client == null) {
            intent.putExtra("scan_finished", true);
            service.sendBroadcast(intent);
            // Stopping here leads to onDestroy, which clears running.
            service.stopSelf();
        } else {
            intent.putExtra("device_ip_found", true);
            intent.putExtra("hotspot_IP_Client_Result", client);
            service.sendBroadcast(intent);
        }

    }

}
