/*
 * Wraps WifiManager and ConnectivityManager for the share feature: scanning for Wi-Fi networks,
 * joining the app's hotspot ("PhoneSwitch" or an SSID containing "AndroidShare_"), switching a
 * hotspot on and off, and finding peer IPs. Joining takes one of three paths: returning an
 * AndroidShare SSID for the caller to handle, filing a WifiNetworkSpecifier request on Q and
 * above, or adding and enabling a WifiConfiguration on older releases. Several calls go through
 * reflection into hidden WifiManager methods. Scan results reach listeners as IpFoundRunnable
 * posts on the main looper. Methods that use activity need the BaseShareActivity constructor,
 * because the Context constructor leaves activity null.
 */
package app.filebrowser;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evdadex.share.activity.ReceiverShareActivity;

import app.share.BaseShareActivity;
import app.transfer2.TransferItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.List;

public final class CategoryLoader {

    public final WifiManager wifiManager;
    public final Context context;
    /** The callback given to registerCallback; requestNetwork registers it with the system. */
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set only by the BaseShareActivity constructor. isWifiEnabled, connectToAndroidQ,
     * startLocalOnlyHotspot and unregisterCallback dereference it, and deliverIp drops results
     * while it is null.
     */
    public BaseShareActivity activity;
    /**
     * Hotspot configuration captured at construction. setWifiApEnabled(false) writes it back and
     * clears it only when the write succeeds.
     */
    public WifiConfiguration savedApConfig;
    /**
     * Main-looper handler that deliverIp creates lazily. clearMemory drops it, and the next
     * delivery makes a new one.
     */
    public Handler resultHandler;
    /**
     * Used only to queue the delayed retry in requestWifiScan. When it is null, no retry is ever
     * scheduled.
     */
    public Handler mainHandler;
    public boolean wasWifiOnAtStart;
    /**
     * Network id from the last connectToWifi call, or -1 after that call failed.
     */
    public int connectedNetId;

    /**
     * The delegate receives the application context, which is not a ReceiverShareActivity, so the
     * else branch runs and mainHandler is created before activity is set.
     */
    public CategoryLoader(BaseShareActivity activity) {
        this(activity.getApplicationContext());
        this.activity = activity;
    }

    public CategoryLoader(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        // Only a ReceiverShareActivity passed directly gets this branch. Below O it saves the
        // current hotspot setup so it can be restored later; savedApConfig is null if the hidden
        // call fails. This path creates no mainHandler.
        if (context instanceof ReceiverShareActivity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                WifiConfiguration wifiConfig = null;
                try {
                    Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
                    wifiConfig = (WifiConfiguration) method.invoke(wifiManager);
                } catch (Exception e) {
                    Log.e(CategoryLoader.class.toString(), "", e);
                }
                savedApConfig = wifiConfig;
            }
            // Records whether Wi-Fi was on when this loader was created; activity is not set yet,
            // so the permission is checked on context.
            wasWifiOnAtStart = context.checkSelfPermission("android.permission.ACCESS_WIFI_STATE") ==
                    PackageManager.PERMISSION_GRANTED && wifiManager.isWifiEnabled();
        } else {
            this.mainHandler = new Handler(context.getMainLooper());
        }
    }

    /**
     * Reads the neighbour table with "ip neigh" and delivers every reachable
     * device to the listener, followed by null when done.
     */
    public final void readNeighborIps(IpScanListener listener) {
        try {
            Process p = Runtime.getRuntime().exec("ip neigh");

            String ip;
            String mac = null, network=null;
            TransferItem connectedDevice = null;
            BufferedReader arpOutputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((ip = arpOutputReader.readLine()) != null) {
                // FAILED entries are dropped before any probe, which keeps the 300 ms reachability
                // waits to resolved neighbours.
                if (!ip.contains("FAILED")) {
                    String[] speratedarp = ip.split("\\s+");
                    if (speratedarp.length>4 && speratedarp[0].matches("([0-9]{1,3}\\.){3}[0-9]{1,3}")) {
                        ip = speratedarp[0];
                        mac = speratedarp[4];
                        network=speratedarp[1];
                        InetAddress ipAddr = InetAddress.getByName(ip);
                        if (ipAddr.isReachable(300)) {
                            connectedDevice= new TransferItem(ip,mac,network);
                            deliverIp(listener, connectedDevice);
                        }
                    }
                }
            }
            String inline;
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(p.getErrorStream()));
            while ((inline = bufferedReader.readLine()) != null) {
                String logMsg = "Error in getARPIps " + inline;
            }
            arpOutputReader.close();
            bufferedReader.close();
            p.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This call sits outside the try, so the end marker is posted even when exec or reading
        // throws.
        deliverIp(listener, null);
    }


    /**
     * Both forms are accepted because ScanResult.SSID is bare while a WifiConfiguration SSID is
     * stored inside double quotes.
     */
    public final boolean isPhoneSwitchSsid(String ssid) {
        if(ssid != null && (ssid.equals("PhoneSwitch") || ssid.equals("\"PhoneSwitch\""))) {
            return true;
        }

        return false;
    }

    /**
     * Reports false without ACCESS_WIFI_STATE instead of calling WifiManager. The permission is
     * checked on activity, so this needs the activity constructor.
     */
    public final boolean isWifiEnabled() {
        if (this.activity.checkSelfPermission("android.permission.ACCESS_WIFI_STATE") !=
                PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    /**
     * Set while a delayed retry is queued, so at most one retry is pending at a time.
     */
    public boolean scanPending = false;
    /**
     * Earliest time another startScan may be issued, set 500 ms after a started scan.
     */
    public long lastScanMillis = 0;

    /**
     * Returns true only when startScan accepts the request. Otherwise it queues one retry 500 ms
     * later and returns false. Example: a scan started at t=1000 sets the limit to 1500. A call at
     * t=1200 skips startScan and queues a retry, which runs at 1700, passes the time check and
     * starts the scan.
     */
    public final boolean requestWifiScan() {
        if(!isWifiEnabled()) {
            // Turning Wi-Fi on takes effect asynchronously, so the check below may still see it
            // off and fall through to the retry.
            wifiManager.setWifiEnabled(true);
        }
        if (lastScanMillis < System.currentTimeMillis()) {
            Log.e("WifiApManager", "Hello Error in requestWiFiScan isWifiEnabled = " + isWifiEnabled());
            if(isWifiEnabled()) {
                if(wifiManager.startScan()) {
                    lastScanMillis = System.currentTimeMillis() + 500;
                    scanPending = false;
                    return true;
                }
            }
        }

        // Retry the scan once after a short delay
        if(scanPending == false) {
            scanPending = true;
            Handler handler = mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry is abandoned if a successful scan has cleared the flag in the
                        // meantime. It only rescans while the activity is alive.
                        if (scanPending == true) {
                            scanPending = false;
                            synchronized (CategoryLoader.this) {
                                if (activity != null && !activity.isDestroyed()) {
                                    Log.d("WifiApManager", "Hello startScan ");
                                    requestWifiScan();
                                }
                            }

                        }
                    }
                }, 500);
            }
        }
        return false;
    }

    /**
     * Calls the hidden setWifiApConfiguration. Returns false when the method is missing or the
     * call throws.
     */
    public final boolean applyApConfiguration(WifiConfiguration config) {

        boolean result = false;
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
            result = (boolean)method.invoke(wifiManager, config);
        } catch (Exception e) {
            Log.e(CategoryLoader.class.toString(), "", e);
        }
        return result;
    }

    /**
     * Joins a WPA2 hotspot. Returns null when the last scan results are empty or no SSID contains
     * hotspotName. On Q and above it delegates to connectToAndroidQ. Below Q it disables every
     * saved network and deletes saved AndroidShare entries for this hotspot. It then adds a fresh
     * WPA2-PSK configuration and connects through connectToWifi.
     */
    public final String connectToOreoConfig(String hotspotName, String password, ConnectivityManager.NetworkCallback callback) {
        Log.d("WifiApManager", "Hello connectToOreoConfig " + hotspotName);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            return null;
        }

        boolean found = false;
        for (ScanResult result : scanResults) {
            if (result.SSID.contains(hotspotName)) {
                found = true;
                break;
            }
        }
        if (!found) {
            return null;
        }
        if (DeviceUtils.isAndroidQOrAbove()) {
            return connectToAndroidQ(hotspotName, password, callback);
        }

        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        if (wifiConfigurationList != null) {
            for (WifiConfiguration config : wifiConfigurationList) {
                wifiManager.disableNetwork(config.networkId);
                String ssid = config.SSID;
                // Saved SSIDs carry quotes, so contains is used rather than equals to match
                // hotspotName.
                if (isAndroidShareSsid(ssid) && ssid.contains(hotspotName)) {
                    wifiManager.removeNetwork(config.networkId);
                }
            }
        }

        //WPA2 network configuration
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration expects a text SSID and passphrase wrapped in double quotes, so the
        // SSID returned through connectToWifi keeps them.
        wifiConfig.SSID = "\"" + hotspotName + "\"";
        wifiConfig.preSharedKey = "\"" + password + "\"";
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        // addNetwork returns -1 when the system rejects the configuration, and that id is passed
        // to connectToWifi unchanged.
        int netId = wifiManager.addNetwork(wifiConfig);
        return connectToWifi(wifiConfig.SSID, netId);
    }

    //returns null if no app hotspot is found or connecting fails
    //returns the SSID if an AndroidShare hotspot is found
    //returns <SSID>:CONNECTED or <SSID>:WAITING_FOR_CONNECTION when connecting to the PhoneSwitch hotspot
    //Callback works with Android Q only
    public final String connectToNetwork(ConnectivityManager.NetworkCallback callback) {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            Log.e("WifiApManager", "Hello Error in connectToNetwork scan result Zero ");
            return null;
        }

        String foundAppSsid = null;
        // The first SSID in scan order that matches either hotspot kind decides which path is
        // taken below.
        for (ScanResult result : scanResults) {
            if(isHotspotSsid(result.SSID)) {
                foundAppSsid = result.SSID;
                break;
            }
        }
        if(foundAppSsid == null) {
            Log.e("WifiApManager", "Hello Error in connectToNetwork No App hotSpot ");
            return null;
        }
        //Connect as Android Hotspot
        if(isAndroidShareSsid(foundAppSsid)) {
            return foundAppSsid;
        } else if(DeviceUtils.isAndroidQOrAbove()) {
            // The empty password makes connectToAndroidQ skip setWpa2Passphrase, so the request
            // targets an open network.
            return connectToAndroidQ("PhoneSwitch", "", callback);
        } else {
            String ssid = null;
            int netId = -1;

            List<WifiConfiguration> listOfConfigurations = wifiManager.getConfiguredNetworks();
            if (listOfConfigurations != null) {
                for (WifiConfiguration configuration : listOfConfigurations) {
                    // Keeps the first saved PhoneSwitch entry while disabling every saved network
                    // in the same pass.
                    if (netId == -1) {
                        String configSsid = configuration.SSID;

                        if (isPhoneSwitchSsid(configSsid)) {
                            ssid = configSsid;
                            netId = configuration.networkId;
                        }
                    }
                    wifiManager.disableNetwork(configuration.networkId);
                }
            }
            // When no PhoneSwitch entry is saved, an open configuration with priority 40 is added
            // and its quoted SSID is used.
            if (netId == -1) {
                //Open Network Configuration
                WifiConfiguration authenticatingConfig = new WifiConfiguration();
                authenticatingConfig.SSID = "\"PhoneSwitch\"";
                authenticatingConfig.priority = 40;
                authenticatingConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                authenticatingConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                authenticatingConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                authenticatingConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                ssid = authenticatingConfig.SSID;
                netId = wifiManager.addNetwork(authenticatingConfig);
            }
            return connectToWifi(ssid, netId);
        }
    }

    /**
     * Disconnects, disables every saved network, then enables netId with disableOthers set, saves
     * and reconnects. ":CONNECTED" means all three calls returned true, not that the link is up.
     * Example: the open PhoneSwitch configuration returns "\"PhoneSwitch\":CONNECTED", quotes
     * included.
     */
    public final String connectToWifi(String ssid, int netId) {
        wifiManager.disconnect();
        List<WifiConfiguration> listOfConfigurations = wifiManager.getConfiguredNetworks();
        if (listOfConfigurations != null) {
            for (WifiConfiguration configuration : listOfConfigurations) {
                wifiManager.disableNetwork(configuration.networkId);
            }
        }
        wifiManager.disconnect();

        Log.d("WifiApManager", "Hello WifiApManager.connectToWifi " + ssid);

        boolean success = wifiManager.enableNetwork(netId, true);
        boolean save = wifiManager.saveConfiguration();
        boolean reconnect = wifiManager.reconnect();

        Log.e("WifiApManager", "Hello Error in connectToWifi " + success + " " + save + " " + reconnect);
        if(success && save && reconnect) {
            connectedNetId = netId;
            return ssid + ":CONNECTED";
        } else {
            connectedNetId = -1;
            return null;
        }
    }

    /**
     * Files a Wi-Fi NetworkRequest for the given SSID. The outcome arrives only through
     * networkCallback, so the returned ":WAITING_FOR_CONNECTION" string means the request was
     * filed. The same callback must later go to unregisterCallback to release the request. Needs
     * activity.
     */
    public final String connectToAndroidQ(String ssid, String password, ConnectivityManager.NetworkCallback networkCallback) {
        Log.e("WifiApManager", "Hello Error in connectToAndroidQ " + ssid);

        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
        builder.setSsid(ssid);
        // The PhoneSwitch hotspot is open: it has no passphrase, and an empty one is refused.
        if (password != null && !password.isEmpty())
        builder.setWpa2Passphrase(password);

        WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

        NetworkRequest.Builder buildernet = new NetworkRequest.Builder();
        buildernet.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        buildernet.setNetworkSpecifier(wifiNetworkSpecifier);
        NetworkRequest networkRequest = buildernet.build();

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.requestNetwork(networkRequest, networkCallback);
            return ssid + ":WAITING_FOR_CONNECTION";
        }
        return null;
    }

    /**
     * Turns client Wi-Fi off before enabling, then drives the hidden setWifiApEnabled with an open
     * "PhoneSwitch" configuration. Returns the hidden method's result, or false if reflection
     * fails.
     */
    public final boolean setWifiApEnabled(boolean enabled) {

        if(enabled && isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
        Method method2;
        try {
            method2 = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            WifiConfiguration netConfig;
            netConfig = new android.net.wifi.WifiConfiguration();
            netConfig.SSID = "PhoneSwitch";
            netConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

            if (enabled) {
                // When enabling, the hotspot is first switched off with the same configuration and
                // then switched on below.
                method2.invoke(wifiManager, netConfig, false);
            }
            boolean invoke = (Boolean) method2.invoke(wifiManager, netConfig, enabled);

            if(!enabled) {
                Log.d("WifiApManager", "Hello WifiApManager.setWifiApEnabled default :" +savedApConfig);

                // savedApConfig is cleared only after a successful restore, so a later disable
                // tries the restore again.
                if (savedApConfig != null) {
                    boolean set  = applyApConfiguration(savedApConfig);
                    if(set == true) {
                        savedApConfig=null;
                    }
                    Log.d("WifiApManager", "Hello WifiApManager.setWifiApEnabled default set :" + set);
                }
            }

            return invoke;
        } catch (Exception e) {
            System.out.println("exception inside wifiapmanager " + e.getCause());
            e.printStackTrace();
        }
        return false;
    }

    public ApStateReceiver apReceiver;

    /**
     * The state receiver is registered once and kept until clearMemory. Later calls reuse it with
     * the first hotspotCallback, even when a different one is passed. Hotspot start results come
     * through hotspotCallback on handler. An IllegalStateException from WifiManager is swallowed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void startLocalOnlyHotspot(final HotspotCallback hotspotCallback, Handler handler) {
        if (apReceiver == null) {
            apReceiver = new ApStateReceiver(hotspotCallback);
            activity.registerReceiver(apReceiver, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        }
        try {
            wifiManager.startLocalOnlyHotspot(hotspotCallback, handler);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for null. Errors from ConnectivityManager, for example for a callback it
     * doesn't hold, are swallowed.
     */
    public final void unregisterCallback(ConnectivityManager.NetworkCallback networkCallback)  {
        if(networkCallback == null) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Hands a found device (or null when the scan is done) to the listener on the main thread
    public final void deliverIp(IpScanListener listener, TransferItem item) {
        // Without activity every item is dropped, including the null end marker, so the listener
        // never sees onScanCompleted.
        if (activity != null) {
            if (resultHandler == null) {
                resultHandler = new Handler(Looper.getMainLooper());
            }
            resultHandler.post(new IpFoundRunnable(item, listener));
        }
    }

    public final WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public final boolean isHotspotSsid(String ssid) {
        return isPhoneSwitchSsid(ssid) || isAndroidShareSsid(ssid);
    }

    /**
     * Substring matching works for both bare scan SSIDs and quoted saved ones.
     */
    public final boolean isAndroidShareSsid(String ssid) {
        return ssid != null && ssid.contains("AndroidShare_");
    }

    /**
     * Forwards only the disabled and failed hotspot states to its callback; all other states are
     * logged and ignored.
     */
    public static final class ApStateReceiver extends BroadcastReceiver {

        public final HotspotCallback hotspotCallback;

        public ApStateReceiver(HotspotCallback hotspotCallback) {
            this.hotspotCallback = hotspotCallback;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                // A missing extra reads as 0, which matches no case.
                int state = intent.getIntExtra("wifi_state", 0);
                int prevState = intent.getIntExtra("previous_wifi_state", 0);
                Log.e("WifiAPReceiver", "Hello in onReceive " + prevState + " " + state);
                switch (state) {
                    // WIFI_AP_STATE_DISABLED
                    case 11:
                        hotspotCallback.onHotSpotDisabled();
                        break;
                    // WIFI_AP_STATE_FAILED
                    case 14:
                        hotspotCallback.onApFailed();
                        break;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static class HotspotCallback extends WifiManager.LocalOnlyHotspotCallback {
        /**
         * Called when the hotspot was disabled.
         */
        public void onHotSpotDisabled() {
        }

        public void onApFailed() {
            throw null;
        }
    }

    public final void registerCallback(ConnectivityManager.NetworkCallback callback) {
        // Only stores the callback; nothing is registered with ConnectivityManager here.
        this.networkCallback = callback;
    }

    /** Stops hearing hotspot state changes and drops the handlers. */
    public final void clearMemory() {
        // The receiver is unregistered only while activity is set. After this, requestWifiScan
        // queues no retries and the next startLocalOnlyHotspot registers a new receiver.
        if (apReceiver != null && activity != null) {
            try {
                activity.unregisterReceiver(apReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("WifiApManager", "Hello Error in clearMemory");
        apReceiver = null;
        mainHandler = null;
        resultHandler = null;
    }
}
