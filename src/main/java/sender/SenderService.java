/*
 * Lets this device join a nearby hotspot and open a transfer session over it, then passes session
 * events to the sender screen. startScan runs ScanTask, which asks for a Wi-Fi scan. Scan results
 * reach ScanResultReceiver, which calls connectToHotSpot; that runs ConnectToWifiTask. A hotspot
 * connection is reported by NetworkChangeCallback or WifiStateReceiver, and either one calls
 * obtainIpAddress. IpAddressTask then builds a DeviceConnection whose MessageHandler sends session
 * events to the activity. All of them share the flags and fields of one SenderService:
 * isConnecting and isConnected stop a second attempt from starting, and clearConnection tears the
 * whole chain down.
 */
package sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.SenderDeviceActivity;

import app.share.BaseShareActivity;
import app.share.SenderCloseCallback;
import app.share.SenderTextUpdater;
import app.share.WifiEnableErrorDialogTask;

import app.transfer.TransferViewModel;
import app.transfer2.DeviceConnection;
import app.transfer2.ShareServer;
import app.transfer2.TransferItem;
import app.transfer3.ServerListener;

import app.filebrowser.DeviceUtils;
import app.filebrowser.UserPrefs;
import app.filebrowser.CategoryLoader;
import app.filebrowser.WifiDisconnectTask;

import callback.TransferCloseListener;
import util.AppGlobals;
import broadcast.BroadcastSender;

import java.lang.ref.WeakReference;

/**
 * Every nested task, receiver and callback keeps an owner reference and reads and writes these
 * public fields directly. activityView is cast to SenderDeviceActivity everywhere, so any other
 * listener type fails with a ClassCastException.
 */
public final class SenderService {
    public final BaseShareActivity activity;
    public TransferCloseListener activityView;
    /**
     * Filled by LoadDeviceInfoTask and copied into the session thumbnail when the session is
     * created.
     */
    public Bitmap avatar;
    public NetworkChangeCallback networkCallback;
    /**
     * The hotspot entry shown to the user. Its priority counts down on each failed join and is
     * dropped when it reaches zero.
     */
    public TransferItem hotspotDevice;
    public DeviceConnection sessionManager;
    /**
     * The user name from UserPrefs, set by LoadDeviceInfoTask; it becomes the session deviceName.
     */
    public String senderId;
    public ScanResultReceiver scanReceiver;
    public WifiStateReceiver wifiStateReceiver;
    /**
     * ScanTask creates it lazily and clearConnection sets it back to null. Most callbacks treat a
     * null helper as "torn down" and return without acting.
     */
    public CategoryLoader wifiHelper;
    /**
     * Set only once a valid hotspot IP is found and the session is built. While it is true,
     * startScan, connectToHotSpot and obtainIpAddress all do nothing.
     */
    public boolean isConnected = false;
    /**
     * Set by connectToHotSpot and obtainIpAddress while an attempt is running, and cleared when it
     * ends. startScan and connectToHotSpot refuse to start while it is set.
     */
    public boolean isConnecting = false;
    /**
     * Read only by startScan; while it is true, no new scan starts.
     */
    public boolean stopped;
    /**
     * Status lines are appended here as steps finish, and updateStatusText pushes the whole text
     * to the screen; resetConnectionState replaces it.
     */
    public String statusText;
    /**
     * The peer described by the last DEVICE_INFO message; clearConnection clears it.
     */
    public TransferItem connectedDevice;

    /**
     * Runs the Wi-Fi join on the thread pool with args of the form [ssid, password], then acts on
     * the returned network name on the UI thread.
     */
    public static final class ConnectToWifiTask extends AsyncTask<String,Integer,String> {
        public final SenderService owner;

        public ConnectToWifiTask(SenderService owner){
            this.owner= owner;
        }

        @Override
        public final String doInBackground(String[] args) {
            SenderService senderService = owner;
            String resultString =null;
            String ssidName =args[0];
            String pswdStr =args[1];
            // Without an owner or helper, null is returned, which onPostExecute treats as a failed
            // join.
            if(senderService!=null&&senderService.wifiHelper!=null){
                Log.e("ConnectToWifiAsyncTask", "Hello Error in doInBackground "+ssidName);
                try {
                    // A non-empty password joins with connectToOreoConfig using that name and
                    // password. A null or empty one, as ScanResultReceiver sends, uses
                    // connectToNetwork with only the callback. Any exception is logged and leaves
                    // the result null.
                    if (pswdStr!=null&&pswdStr.length()!=0) {
                        resultString =  senderService.wifiHelper.connectToOreoConfig(ssidName, pswdStr,senderService.networkCallback);
                    } else {
                        resultString = senderService.wifiHelper.connectToNetwork(senderService.networkCallback);
                    }
                } catch (Exception exception) {
                    Log.e("ConnectToWifiAsyncTask","Error in doInBackground ");;
                }
            }
            return resultString;
        }



        @Override
        public final void onPostExecute(String ssid) {
            super.onPostExecute(ssid);
            SenderService senderService = owner;
            Log.e("SenderService", "Hello Error in onPostConnectToWifi " + ssid);
            // A null helper means clearConnection has already run, so the result is ignored.
            if (senderService.wifiHelper != null) {
                if (ssid == null) {
                    // isConnecting is cleared before startScan, because startScan returns at once
                    // while the flag is set.
                    senderService.isConnecting = false;
                    senderService.statusText = senderService.statusText + "\nScanning HotSpot...";
                    senderService.startScan();
                    if (senderService.hotspotDevice != null) {
                        // Each failed join lowers the priority by one. For example, a device last
                        // refreshed to 5 is removed after five failures in a row, and the screen
                        // then gets onDeviceFound(null) and scan state 3.
                        senderService.hotspotDevice.priority--;
                        if (senderService.hotspotDevice.priority <= 0) {
                            senderService.hotspotDevice = null;
                            ((SenderDeviceActivity) senderService.activityView).onDeviceFound(null);
                            ((SenderDeviceActivity) senderService.activityView).handleScanState(3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                String[] nameSplit = ssid.split(":");
                // A result such as "a:b" splits into more than one part. Then only the scan
                // receiver is removed and isConnecting stays set, so later startScan calls return
                // early.
                if (nameSplit.length > 1) {
                    senderService.unregisterWifiScanReceiver();
                    return;
                }
                senderService.isConnecting = false;
                String networkName = nameSplit[0];
                // The first sighting of a share SSID creates the device and shows it. Later
                // sightings restore the priority to 5 and notify the screen only when the name has
                // changed.
                if (senderService.wifiHelper.isAndroidShareSsid(networkName)) {
                    if (senderService.hotspotDevice == null) {
                        senderService.hotspotDevice = new TransferItem();
                        senderService.hotspotDevice.address = networkName;
                        senderService.hotspotDevice.completed = true;
                        ((SenderDeviceActivity) senderService.activityView).onDeviceFound(senderService.hotspotDevice);
                    } else {
                        senderService.hotspotDevice.priority = 5;
                        if (!senderService.hotspotDevice.address.equals(networkName)) {
                            senderService.hotspotDevice.address = networkName;
                            ((SenderDeviceActivity) senderService.activityView).onDeviceFound(senderService.hotspotDevice);
                        }
                    }
                    // The scan starts again after a match too; this goes ahead because
                    // isConnecting was cleared above, unless the service is stopped or already
                    // connected.
                    senderService.startScan();
                    return;
                }
                // Any other network name stops scan-result handling until ScanTask registers the
                // receiver again.
                senderService.unregisterWifiScanReceiver();
            }
        }
    }

    /**
     * Each scan-results broadcast tries a join with a fixed name and no password. Broadcasts that
     * arrive during an attempt or after connecting are dropped by the guard in connectToHotSpot.
     */
    public static final class ScanResultReceiver extends BroadcastReceiver {
        public final SenderService owner;

        public ScanResultReceiver(SenderService senderService) {
            owner = senderService;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            owner.connectToHotSpot("PhoneSwitch", null);
        }
    }

    public static final class ScanTask extends AsyncTask<SenderService, Integer, Void> {

        @Override
        public final Void doInBackground(SenderService[] services) {
            // isConnected is cleared first, so a scan always starts from the not-connected state.
            SenderService senderService = services[0];
            senderService.isConnected = false;
            try {
                BaseShareActivity activity = senderService.activity;
                // A missing or destroyed activity, or an exception while checking it, ends the
                // task without registering anything.
                if (activity == null) {
                    return null;
                }else if (activity.isDestroyed()){
                    return null;
                }
            } catch (Exception exception) {

                return null;
            }

            // The receiver is registered only once; unregisterWifiScanReceiver nulls the field, so
            // the next scan registers it again.
            if (senderService.scanReceiver == null) {
                senderService.scanReceiver = new ScanResultReceiver(senderService);
                senderService.activity.registerReceiver(senderService.scanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
            }

            // The helper must exist before scan results come in, because connectToHotSpot, reached
            // from the receiver, uses it directly.
            if (senderService.wifiHelper == null) {
                senderService.wifiHelper = new CategoryLoader(senderService.activity);
            }
            // The activity is checked again because registration and helper creation ran in
            // between.
            try {
                if (senderService.activity.isDestroyed()) {
                    return null;
                }
            } catch (Exception exception) {
                return null;
            }
            // When hotspot use is restricted and Wi-Fi is off, an error dialog is posted to the UI
            // thread instead of scanning. Otherwise a scan is requested, and its results arrive at
            // ScanResultReceiver.
            if (DeviceUtils.isHotspotRestricted() && !senderService.wifiHelper.isWifiEnabled()) {
                SenderDeviceActivity senderActivity = (SenderDeviceActivity) senderService.activityView;

                senderActivity.runOnUiThread(new WifiEnableErrorDialogTask(senderActivity));
            } else if (senderService.wifiHelper != null) {
                senderService.wifiHelper.requestWifiScan();
            }

            return null;
        }
    }

    /**
     * Loads the avatar and user name off the UI thread and stores them on the service;
     * onPostExecute then shows the name.
     */
    public static final class LoadDeviceInfoTask extends AsyncTask<SenderService, Integer, SenderService> {

        @Override
        public final SenderService doInBackground(SenderService[] services) {
            SenderService senderService = services[0];
            senderService.avatar = DeviceUtils.loadAvatar(senderService.activity);
            senderService.senderId =UserPrefs.getInstance(senderService.activity).getUserName();
            return senderService;
        }

        @Override
        public final void onPostExecute(SenderService senderService) {
            super.onPostExecute(senderService);
            SenderDeviceActivity senderActivity = (SenderDeviceActivity) senderService.activityView;
            // The label is set only when the activity's senderTask holds a non-empty senderId;
            // otherwise it keeps its current text.
            if (!TextUtils.isEmpty(senderActivity.senderTask.senderId)) {
                senderActivity.profileNameText.setText(senderActivity.senderTask.senderId);
            }
        }



    }

    /**
     * Follows Wi-Fi state broadcasts to notice when a hotspot join succeeds, drops or switches
     * networks. pendingSsid remembers a share SSID seen while authenticating.
     */
    public final static class WifiStateReceiver extends BroadcastReceiver {
        public String pendingSsid = null;
        public final SenderService owner;

        public WifiStateReceiver(SenderService senderService) {
            owner = senderService;
        }

        /**
         * Acts only when an SSID is pending, so the screen gets scan state 4 once per pending
         * attempt.
         */
        public final void clearPendingSsid() {
            if (pendingSsid != null) {
                pendingSsid = null;
                if (owner.activityView != null) {
                    ((SenderDeviceActivity) owner.activityView).handleScanState(4);
                }
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!"android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                return;
            }
            NetworkInfo lastConnectedNetworkInfo = intent.getParcelableExtra("networkInfo");
            // Type 1 is ConnectivityManager.TYPE_WIFI; any other network type is ignored.
            if (lastConnectedNetworkInfo == null || lastConnectedNetworkInfo.getType() != 1) {
                return;
            }
            String lastConnectedSsid = lastConnectedNetworkInfo.getExtraInfo();
            NetworkInfo.DetailedState state = lastConnectedNetworkInfo.getDetailedState();
            Log.d("MyWifiConnectedReceiver", "Hello onReceive NetworkInfo wifiName = " + lastConnectedSsid);
            // When the broadcast carries no extra info, the SSID of the current connection is used
            // instead.
            if (lastConnectedSsid == null) {
                WifiInfo wifiInfo = owner.wifiHelper.getConnectionInfo();
                if (wifiInfo != null) {
                    lastConnectedSsid = wifiInfo.getSSID();
                    Log.d("MyWifiConnectedReceiver", "Hello onReceive WifiInfo wifiName = " + lastConnectedSsid);
                }
            }
            if (owner.wifiHelper == null) {
                return;
            }
            Log.d("MyWifiConnectedReceiver", "Hello onReceive NetworkInfo.DetailedState : " + state);
            // Only CONNECTED, AUTHENTICATING and DISCONNECTED are handled; every other state does
            // nothing.
            switch (state) {
                case CONNECTED:
                    // Reaching the hotspot starts the IP lookup; reaching any other network counts
                    // as a failed join.
                    if (owner.wifiHelper.isHotspotSsid(lastConnectedSsid)) {
                        obtainIpAddress(owner);
                        break;
                    }
                    else {
                        // Skipped while an attempt is running, so a brief connection to another
                        // network does not reset an attempt still in progress.
                        if (!owner.isConnecting) {
                            owner.resetConnectionState();
                            owner.startScan();
                        }
                        clearPendingSsid();
                        break;
                    }
                case AUTHENTICATING:
                    if (owner.wifiHelper.isAndroidShareSsid(lastConnectedSsid)) {
                        pendingSsid = lastConnectedSsid;
                    }
                    break;
                case DISCONNECTED:
                    // Losing the hotspot resets the flags, scans again and ends any pending
                    // attempt.
                    if (owner.wifiHelper.isHotspotSsid(lastConnectedSsid)) {
                        owner.resetConnectionState();
                        owner.startScan();
                        clearPendingSsid();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * doInBackground uses the service passed as its parameter, while onPostExecute gets it back
     * through the weak reference.
     */
    public final static class IpAddressTask extends AsyncTask<SenderService, Integer, String> {
        public final WeakReference<SenderService> activityRef;

        public IpAddressTask(WeakReference<SenderService> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public final String doInBackground(SenderService[] services) {
            SenderService senderService = services[0];
            CategoryLoader helper = senderService.wifiHelper;
            if (helper == null) {
                return null;
            }
            // Asks DeviceUtils for the hotspot IP using the helper's wifiManager and the flag
            // true.
            return DeviceUtils.getHotspotIp(senderService.activity, helper.wifiManager, true);
        }

        @Override
        public final void onPostExecute(String ipAddress) {
            super.onPostExecute(ipAddress);
            SenderService senderService = activityRef.get();
            // Ignored after teardown or once a session already exists.
            if (senderService.wifiHelper != null && !senderService.isConnected) {
                senderService.isConnecting = false;
                if (TextUtils.isEmpty(ipAddress) || !Patterns.IP_ADDRESS.matcher(ipAddress).matches()) {
                    // resetConnectionState replaces statusText with its base line, so the scanning
                    // note is appended to that fresh text.
                    senderService.resetConnectionState();
                    senderService.statusText = senderService.statusText + "\nScanning HotSpot...";
                    senderService.updateStatusText();
                    senderService.startScan();
                    if (senderService.hotspotDevice != null) {

                        ((SenderDeviceActivity) senderService.activityView).handleScanState(4);
                    }
                } else {
                    senderService.statusText = senderService.statusText + "\nConnected to HotSpot.";
                    senderService.updateStatusText();
                    senderService.unregisterWifiScanReceiver();
                    // isConnected is set before the session is built, so later onAvailable or
                    // CONNECTED events cannot start a second lookup or session.
                    if (!senderService.isConnected) {
                        senderService.unregisterWifiScanReceiver();
                        senderService.isConnected = true;
                        Log.d("SenderService", "Hello callSenderService " + ipAddress);
                        // The handler is made in onPostExecute, which runs on the main thread, so
                        // session messages are handled on that thread's looper.
                        MessageHandler messageHandler = new MessageHandler(senderService);
                        senderService.sessionManager = new DeviceConnection(messageHandler);
                        DeviceConnection deviceSession = senderService.sessionManager;
                        // The device name and thumbnail are set on the session before its server
                        // or listener is created.
                        deviceSession.deviceName = senderService.senderId;
                        deviceSession.thumbnail = senderService.avatar;
                        // The iOS values of AppGlobals.platform get a ServerListener. Every
                        // other value gets a ShareServer.
                        if (AppGlobals.platform.equals("IOS_SENDER")||AppGlobals.platform.equals("IOS_RECEIVER")) {
                            deviceSession.serverListener = new ServerListener(deviceSession,ipAddress);
                        } else {
                            deviceSession.shareServer = new ShareServer(deviceSession,ipAddress);
                        }
                        Toast.makeText(senderService.activity, "Connected to hotspot", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Sorts messages from the DeviceConnection by the "TYPE" string in their data bundle and
     * passes them on to the sender screen.
     */
    public static final class MessageHandler extends Handler {
        public SenderService owner;

        public MessageHandler(SenderService senderService) {
            owner = senderService;
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            Log.d("SenderService", "Hello handleMessage DEVICE_Connected");
            Bundle bundle = message.getData();
            if (bundle != null) {
                String type = bundle.getString("TYPE");
                if (type != null) {
                    // A disconnect is ignored while the transfer layout is visible. Otherwise the
                    // connection is cleared and scanning starts again; ScanTask creates a new
                    // helper because clearConnection nulled it.
                    if (type.equals("DEVICE_DISCONNECTED")) {
                        if (owner.activityView != null&&((SenderDeviceActivity)owner.activityView).transferLayout.getVisibility()==View.VISIBLE) {
                            return;
                        }
                        Log.d("SenderService", "Hello handleMessage DEVICE_DISCONNECTED " + bundle.getString("ip"));
                        owner.clearConnection();
                        owner.startScan();
                    }
                    if (type.equals("DEVICE_INFO")) {
                        String orgName = bundle.getString("name");
                        // The text before "OREO" becomes the display name; for example,
                        // "PixelOREOx" shows as "Pixel", and a name without "OREO" is kept whole.
                        // The full name is still what isAndroidShareSsid checks.
                        String deviceName = orgName.split("OREO")[0];
                        Log.e("SenderService", "Hello Error in handleMessage DEVICE_INFO " + orgName);
                        // The fields hold the peer's data in this order: fileName holds the ip,
                        // filePath the mac, address the display name and mimeType the pic value.
                        owner.connectedDevice = new TransferItem();
                        owner.connectedDevice.fileName = bundle.getString("ip");
                        owner.connectedDevice.filePath = bundle.getString("mac");
                        owner.connectedDevice.address = deviceName;
                        owner.connectedDevice.mimeType = bundle.getString("pic");
                        try {
                            if (owner.activityView != null) {
                                if (owner.wifiHelper != null) {
                                    if (owner.wifiHelper.isAndroidShareSsid(orgName)) {

                                        ((SenderDeviceActivity) owner.activityView).onShareDeviceFound(owner.connectedDevice);
                                    } else {
                                        ((SenderDeviceActivity) owner.activityView).onDeviceFound(owner.connectedDevice);
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (owner.activityView != null) {
                        // Every other type is sent to the activity, but only while a view is
                        // attached.
                        SenderDeviceActivity senderActivity = (SenderDeviceActivity) owner.activityView;
                        Bundle data = message.getData();
                        if (data != null) {
                            String transferType = data.getString("TYPE");
                            if (transferType != null) {
                                if (transferType.equals("FILE_TRANSFER_PROGRESS")) {
                                    // The first progress message marks sharing as started, cancels
                                    // the connection timer and broadcasts "Sharing-initialized".
                                    // Later messages only update the progress.
                                    if (!senderActivity.isSharingStarted) {
                                        senderActivity.isSharingStarted = true;
                                        senderActivity.onSharingStarted();
                                        senderActivity.connectionTimer.cancel();
                                        BroadcastSender.getInstance(senderActivity)
                                                .send(new Intent("Sharing-initialized").putExtra("SharingType", "Send"));
                                    }
                                    // The static activity reference is set again before every
                                    // update, so the view model always writes to the current
                                    // screen.
                                    TransferViewModel.senderActivity = senderActivity;
                                    TransferViewModel.instance.updateSentProgress(data);
                                } else if (transferType.equals("FILE_TRANSFER_COMPLETE")) {
                                    // onTransferComplete runs on a new background thread, not on
                                    // the handler's thread.
                                    new Thread(() -> senderActivity.onTransferComplete(data)).start();
                                } else if (transferType.equals("FILE_TRANSFER_CANCELED")) {
                                    // Both a cancel and an error broadcast "Receiver-Paused" with
                                    // Transfer_Cancel set to "Sender"; an error also calls
                                    // onTransferError first.
                                    BroadcastSender.getInstance(senderActivity)
                                            .send(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Sender"));
                                } else if (transferType.equals("DEVICE_LOW_MEMORY")) {
                                    senderActivity.showMessageDialog(R.string.low_memory_sender, android.R.string.ok, new SenderCloseCallback(senderActivity));
                                } else if (transferType.equals("ERROR")) {
                                    senderActivity.onTransferError();
                                    BroadcastSender.getInstance(senderActivity)
                                            .send(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Sender"));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered through the helper by connectToHotSpot and passed into both join calls; it
     * reports whether the joined network is the hotspot.
     */
    public static final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        public final SenderService owner;

        public NetworkChangeCallback(SenderService senderService) {
            owner = senderService;
        }

        /**
         * Unregisters this callback, scans again unless an attempt is still running, and sets the
         * screen to scan state 4.
         */
        public final void onConnectFailed() {
            if (owner.wifiHelper != null) {
                owner.wifiHelper.unregisterCallback(this);
            }
            if (!owner.isConnecting) {
                owner.resetConnectionState();
                owner.startScan();
            }
            if (owner.activityView != null) {
                ((SenderDeviceActivity) owner.activityView).handleScanState(4);
            }
        }

        @Override 
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            // Ignored once connected or torn down. Otherwise the current SSID decides between the
            // IP lookup and a failed join.
            if (owner.isConnected) {
                return;
            }
            if (owner.wifiHelper == null) {
                return;
            }
            Log.e("NetworkCallback", "Hello Error in onAvailable ");
            String wifiName = owner.wifiHelper.getConnectionInfo().getSSID();
            Log.e("NetworkCallback", "Hello Error in onAvailable wifiName " + wifiName);
            if (owner.wifiHelper.isHotspotSsid(wifiName)) {
                SenderService.obtainIpAddress(owner);
            } else {
                onConnectFailed();
            }
        }

        /**
         * This override and the next four only log; they change no state.
         */
        @Override 
        public final void onBlockedStatusChanged(Network network, boolean blocked) {
            super.onBlockedStatusChanged(network, blocked);
            Log.e("NetworkCallback", "Hello Error in onBlockedStatusChanged ");
        }

        @Override 
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            Log.e("NetworkCallback", "Hello Error in onCapabilitiesChanged " + networkCapabilities.toString());
        }

        @Override 
        public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            Log.e("NetworkCallback", "Hello Error in onLinkPropertiesChanged " + linkProperties.toString());
        }

        @Override 
        public final void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            Log.e("NetworkCallback", "Hello Error in onLosing ");
        }

        @Override 
        public final void onLost(Network network) {
            super.onLost(network);
            Log.e("NetworkCallback", "Hello Error in onLost " + network.toString());
        }

        @Override 
        public final void onUnavailable() {
            super.onUnavailable();
            Log.e("NetworkCallback", "Hello Error in onUnavailable ");
            // No network could be provided, which is treated the same as joining the wrong one.
            // The pending join is over, so isConnecting is cleared first.
            owner.isConnecting = false;
            onConnectFailed();
        }
    }

    /**
     * Only stores the activity and listener; the helper, receivers and callback are created later
     * by ScanTask and connectToHotSpot.
     */
    public SenderService(BaseShareActivity baseShareActivity, TransferCloseListener listener) {
        activity = baseShareActivity;
        activityView = listener;
    }

    /**
     * Sets isConnecting before starting the lookup, so scans and new joins wait until it finishes;
     * does nothing once connected.
     */
    public static void obtainIpAddress(final SenderService senderService) {

        Log.e("SenderService", "Error in obtainIPAddress isConntected = " + senderService.isConnected);
        if (!senderService.isConnected) {
            senderService.isConnecting = true;
            new IpAddressTask(new WeakReference<>(senderService)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, senderService);
        }
    }

    public final boolean hasSession() {
        return sessionManager != null;
    }

    /**
     * Undoes everything in order: resets the flags and status, closes the session, starts an async
     * Wi-Fi disconnect, clears and unregisters the helper's callback, removes both receivers,
     * nulls the fields and tells the screen the device is gone.
     */
    public final void clearConnection() {
        resetConnectionState();
        DeviceConnection session = sessionManager;
        if (session != null) {
            session.tearDown();
        }
        Log.d("SenderService", "Hello clearConnection");
        if (wifiHelper != null) {

            // The task gets the helper before the field is set to null below.
            new WifiDisconnectTask(wifiHelper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
            wifiHelper.clearMemory();
            wifiHelper.unregisterCallback(networkCallback);
        }
        Log.e("SenderService", "Hello Error in unRegisterWifiStateReceiver");
        // If unregistering throws, the error is logged and the field is still cleared.
        if (wifiStateReceiver != null) {
            try {
                activity.unregisterReceiver(wifiStateReceiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            wifiStateReceiver = null;
        }
        unregisterWifiScanReceiver();
        wifiHelper = null;
        sessionManager = null;
        connectedDevice = null;
        isConnected = false;
        isConnecting = false;
        if (activityView != null) {
            ((SenderDeviceActivity) activityView).onDeviceFound(null);
        }
    }

    /**
     * name is shown in the status text and used as the SSID, and str2 is the password. The
     * callback and state receiver are registered once, the first time through, before the join
     * task starts.
     */
    public final void connectToHotSpot(String name, String str2) {
        Log.e("SenderService", "Hello connectToHotSpot isConnecting = " + isConnecting + " isConntected = " + isConnected);
        if (!isConnecting && !isConnected) {
            isConnecting = true;
            statusText = "Connecting to HotSpot \n" + name;
            updateStatusText();
            String appTag = DeviceUtils.appDir;
            if (networkCallback == null) {
                networkCallback = new NetworkChangeCallback(this);
                wifiHelper.registerCallback(networkCallback);
            }

            if (wifiStateReceiver == null) {
                wifiStateReceiver = new WifiStateReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.STATE_CHANGE");
                activity.registerReceiver(wifiStateReceiver, filter);
            }
            Log.e("SenderService", "Hello Error in connectToHotSpot " + name);
            new ConnectToWifiTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,name, str2);
        }
    }

    /**
     * Synchronized because receivers, tasks and the handler all call it. It returns early while
     * stopped, connected, connecting or showing the transfer layout.
     */
    public final synchronized void startScan() {
        Log.d("SenderService", "Hello startScan isStopped = " + stopped);
        Log.d("SenderService", "Hello startScan isConntected = " + isConnected);
        Log.d("SenderService", "Hello startScan isConnecting = " + isConnecting);
        if (stopped || isConnected || isConnecting || ((SenderDeviceActivity) activityView).transferLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        Log.d("SenderService", "Hello going to startScan ");
        new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);
    }

    /**
     * Can be called any number of times: a null field returns at once, and an unregister failure
     * is logged while the field is still cleared.
     */
    public final void unregisterWifiScanReceiver() {
        Log.d("SenderService", "Hello Error in unRegisterWifiScanReceiver ");
        ScanResultReceiver scanResultReceiver = scanReceiver;
        if (scanResultReceiver == null) {
            return;
        }
        try {
            activity.unregisterReceiver(scanResultReceiver);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        scanReceiver = null;
    }

    /**
     * Clears both flags so the next startScan can run, and drops any status lines appended so far.
     */
    public final void resetConnectionState() {
        isConnecting = false;
        isConnected = false;
        statusText = "Connecting to HotSpot";
        updateStatusText();
    }

    /**
     * Posts a snapshot of statusText to the UI thread; does nothing when no view is attached.
     */
    public final void updateStatusText() {
        if (activityView != null) {
            String text = statusText;
            SenderDeviceActivity senderActivity = (SenderDeviceActivity) activityView;
            senderActivity.runOnUiThread(new SenderTextUpdater(senderActivity, text));
        }
    }

    /**
     * Without a session, the bundle is dropped silently.
     */
    public final void sendBundle(Bundle bundle) {
        DeviceConnection session = sessionManager;
        if (session != null) {
            session.sendBundle(bundle);
        }
    }

    /**
     * close and stop both run the full teardown; neither one sets stopped.
     */
    public final void close() {
        clearConnection();
    }

    public final void stop() {
        clearConnection();
    }

    /**
     * Clears only the flags and status, and leaves the session and receivers in place.
     */
    public final void reset() {
        resetConnectionState();
    }

    /**
     * Passes on to connectToHotSpot, so its guards and one-time registration apply here too.
     */
    public final void connect(String ssid, String password) {
        connectToHotSpot(ssid, password);
    }
}
