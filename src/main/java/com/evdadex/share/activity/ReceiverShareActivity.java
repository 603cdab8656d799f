/*
 * Runs the receiving side of a device-to-device transfer: it brings up a Wi-Fi hotspot, finds
 * peers that join it, opens a connection to each, and then shows and tracks the incoming or
 * outgoing file list. On Android O and above the hotspot is a local-only reservation that is
 * started after the permission step in onLocationEnabled; below O a legacy access point is
 * switched on through HotspotStartTask. Peer IPs come either from IPDetectService broadcasts
 * caught by IpScanReceiver (Android R and above) or from an ARP scan thread, and each new IP goes
 * to connectToDevice. That method gives every DeviceConnection the shared MessageHandler, whose
 * handleMessage dispatches on the bundle's TYPE into showTransferList, TransferViewModel progress
 * updates and local broadcasts. The IP-keyed maps, isTransferring and sharingInitialized are
 * shared by all of these paths, and startHotspot must create messageHandler before any scanning or
 * connecting happens.
 */
package com.evdadex.share.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.transferdatamodel.models.CategoryData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.models.DeviceInfo;
import com.evdadex.share.models.FileData;
import com.evdadex.share.models.FileDataArrayModel;
import com.evdadex.share.services.IPDetectService;
import com.evdadex.share.util.FileUtils;
import com.evdadex.share.views.RadarScanView;

import broadcast.BroadcastSender;
import app.click.ClickActionListener;
import app.filebrowser.ArpScanTask;
import app.filebrowser.DeviceUtils;
import app.filebrowser.IpScanListener;
import app.filebrowser.PauseListPreference;
import app.filebrowser.UserPrefs;
import app.filebrowser.CategoryLoader;
import app.filebrowser.WifiDisconnectTask;
import app.compat.TaskCallbackAdapter;
import app.connect.ReceiverShareFragment;
import app.transfer2.DeviceConnection;
import app.transfer2.ShareClient;
import app.transfer2.TransferItem;
import app.engine.AdManager;
import app.search.grid.FileTransferAdapter;
import kotlin.io.TextStreamsKt;
import ios.IosReceiverTask;
import app.transfer3.ReceivingThread;
import app.transfer3.SocketConnector;
import app.callback.LocationCallback;
import app.click2.ScreenClickListener;
import sender.SenderService;
import app.share.BaseShareActivity;
import app.share.ConnectionTimeoutTimer;
import app.share.DataDialogToggleListener;
import app.share.DismissDialogListener;
import app.share.FileListObserver;
import app.share.HotspotFailureCallback;
import app.share.ReceiverBackListener;
import app.share.ReceiverExitListener;
import app.share.ReceiverResetListener;
import app.share.ReceiverStartTask;
import app.share.TransferCancelListener;
import app.share.TransferCancelReceiver2;
import task.CompleteTask;
import app.transfer.TransferViewModel;
import util.AppGlobals;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class ReceiverShareActivity extends BaseShareActivity implements LocationCallback {

    public static final int DEFAULT_POSITION;
    /** The classes a peer's send list (an ArrayList of FileData) is made of. */
    static final List<String> LIST_CLASSES = Arrays.asList(ArrayList.class.getName(), HashMap.class.getName(),
            Integer.class.getName(), Number.class.getName(), FileData.class.getName());

    static {
        DEFAULT_POSITION = 0;
    }

    public TextView hotspotStatusText;
    public TextView profileNameText;
    public TextView titleText;
    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    /**
     * step4Text only gets new text on the IOS_SENDER path; for the other platforms it keeps
     * whatever the layout gives it.
     */
    public TextView step4Text;

    /**
     * centerImage shows the avatar that ImageLoadTask loads. connectToDevice casts its drawable to
     * BitmapDrawable and sends that bitmap to Android peers, so the drawable must be a
     * BitmapDrawable by the time a peer is found. showHotspotBarcode copies the same drawable into
     * the hotspot card.
     */
    public ImageView centerImage, receiveCircleImage;
    public RadarScanView radarView;

    /**
     * dataDialog is created only below O, and only when mobile data is on and the user has not
     * ticked the do-not-show box. onRestart uses a non-null value to retry the hotspot once data
     * is off.
     */
    public AlertDialog dataDialog;
    /**
     * messageHandler acts as the gate for the whole peer flow. It is created in startHotspot, and
     * connectToDevice, startIpDetection and scheduleScanRestart each do nothing while it is null.
     * releaseResources sets it back to null.
     */
    public MessageHandler messageHandler;
    /**
     * This CategoryLoader instance is used purely as the hotspot controller. It holds the
     * WifiManager, the AP state receiver and a main handler, and it is the object passed to the
     * legacy start and stop tasks, the ARP scan and startLocalOnlyHotspot.
     */
    public CategoryLoader hotspotManager;
    /**
     * scanCountdown is started once in showHotspotReady and is cleared only through
     * cancelScanTimer, which runs when a list is shown or the hotspot stops.
     */
    public ConnectionTimeoutTimer scanCountdown;
    /**
     * ipDetectionRunning keeps scans from overlapping: startIpDetection returns while it is true,
     * and scheduleScanRestart clears it. onDestroy also reads it on R and above to decide whether
     * ipScanReceiver still needs unregistering.
     */
    public boolean ipDetectionRunning = false;
    /**
     * transferService is the connection of the peer whose Android list was shown, looked up by IP
     * in showTransferList. onBackPressed inspects it and releaseResources tears it down. The local
     * variable of the same name in connectToDevice does not set this field.
     */
    public DeviceConnection transferService;

    public Gson gson;

    /**
     * connectionMap maps each peer IP to its DeviceConnection and is filled in connectToDevice.
     * deviceInfoMap maps each peer IP to the TransferItem built from a DEVICE_INFO message. A
     * DEVICE_DISCONNECTED message removes that IP's entry from both.
     */
    public HashMap connectionMap, deviceInfoMap;
    /**
     * connectedIps holds every IP a connection was attempted for, so repeated scan hits for the
     * same peer are ignored. An IP leaves this set only when a DEVICE_DISCONNECTED message names
     * it.
     */
    public HashSet connectedIps;

    /**
     * Once isTransferring is true, connectToDevice ignores newly found IPs and scheduleScanRestart
     * no longer posts another scan. Several message types set it, and nothing in this class sets
     * it back to false.
     */
    public boolean isTransferring, isQuadaNia, isConnected;
    /**
     * devicePlatform is copied once from AppGlobals.platform and compared against "IOS_SENDER",
     * "IOS_RECEIVER" and "ANDROID_RECEIVER". deviceName holds the peer's name, taken from the
     * list, a DEVICE_INFO entry or a message.
     */
    public String devicePlatform, deviceName;

    public View hotspotLayout;

    /**
     * sharingInitialized is a boxed Boolean that starts as false in onCreate. The first
     * showTransferList call flips it, so the view model setup and the "Sharing-initialized"
     * broadcast happen once per activity.
     */
    public Boolean sharingInitialized;
    public String devicePicture;

    /**
     * The same instance that onCreate registers with BroadcastSender has to stay in this field,
     * because onDestroy unregisters exactly this object.
     */
    public TransferCancelReceiver2 sharingInterruptReceiver;

    /**
     * hotspotReservation holds the local-only hotspot. onHotspotStarted reads its Wi-Fi
     * configuration, and while it is non-null onLocationEnabled does not request another hotspot.
     */
    public WifiManager.LocalOnlyHotspotReservation hotspotReservation;

    /**
     * senderService is only created on the IOS_SENDER path. connectToDevice stores each new
     * DeviceConnection in it as the sessionManager, so it always points at the most recent
     * connection.
     */
    public SenderService senderService;

    public IpScanReceiver ipScanReceiver;

    public ArrayList<FileData> fileList;

    /**
     * A null shareSession means no list has been shown yet. MessageHandler uses that to show the
     * list before handling the first transfer message, and onBackPressed reads its adapter and
     * started flag to choose a dialog.
     */
    public ReceiverShareFragment shareSession;

    /**
     * selectedFiles starts empty and is put into the JSON list that connectToDevice writes for the
     * iOS peer.
     */
    public ArrayList<FileData> selectedFiles = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_share);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // This flag must be set before anything can call showTransferList, because that method
        // unboxes it.
        sharingInitialized = false;
        // The receiver holds the activity only weakly, so a broadcast that arrives late cannot
        // keep a finished activity alive.
        ipScanReceiver = new IpScanReceiver(new WeakReference<>(this), null);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Initialize variables

        gson = new GsonBuilder().create();
        // devicePlatform is called with equals below, so AppGlobals.platform must be non-null by
        // the time the activity is created.
        devicePlatform = AppGlobals.platform;
        isQuadaNia = getIntent().getBooleanExtra("isQuadaNia", false);


        // Bind views
        radarView = findViewById(R.id.radar_view);
        centerImage = findViewById(R.id.centerImage);
        receiveCircleImage = findViewById(R.id.receive_circle_img);
        hotspotStatusText = findViewById(R.id.tv_hotspot_status);
        profileNameText = findViewById(R.id.tv_profile_name);
        hotspotLayout = findViewById(R.id.rl_oreo_hotspot);
        titleText = findViewById(R.id.txt_title);
        step1Text = findViewById(R.id.txt_step1);
        step2Text = findViewById(R.id.txt_step2);
        step3Text = findViewById(R.id.txt_step3);
        step4Text = findViewById(R.id.txt_step4);
        LinearLayout layoutStep4 = findViewById(R.id.ll_step4);

        // Set text based on platform type
        if (devicePlatform.equals("IOS_SENDER")) {
            titleText.setText(getResources().getString(R.string.instruction_tran_to_new_iphone));
            step1Text.setText(getResources().getString(R.string.send_ios_step1));
            step2Text.setText(getResources().getString(R.string.send_ios_step2));
            step3Text.setText(getResources().getString(R.string.send_ios_step3));
            step4Text.setText(getResources().getString(R.string.send_ios_step4));
        } else if (devicePlatform.equals("IOS_RECEIVER")) {
            titleText.setText(getResources().getString(R.string.instruction_receiver_from_iphone));
            step1Text.setText(getResources().getString(R.string.receive_from_ios_step1));
            step2Text.setText(getResources().getString(R.string.send_android_step2));
            step3Text.setText(getResources().getString(R.string.send_android_step3));
        } else {
            titleText.setText(getResources().getString(R.string.instruction_receiver_from_android));
            step1Text.setText(getResources().getString(R.string.send_android_step1));
            step2Text.setText(getResources().getString(R.string.send_android_step2));
            step3Text.setText(getResources().getString(R.string.send_android_step3));
        }

        // Set username if not already set
        if (UserPrefs.getInstance(this).getUserName() == null ||
                UserPrefs.getInstance(this).getUserName().equals("")) {
            UserPrefs userPrefs = UserPrefs.getInstance(this);
            DeviceUtils deviceUtils = new DeviceUtils();
            String userName = deviceUtils.createUserName();
            SharedPreferences.Editor editor = userPrefs.preferences.edit();
            editor.putString("user_name", userName);
            editor.commit();
        }

        // Prepare the sender service if platform is iOS sender
        if (devicePlatform.equals("IOS_SENDER")) {
            if (senderService == null)
                senderService = new SenderService(this, null);

            boolean isResume = getIntent().getBooleanExtra("isResume", false);
            // Only a resumed send has a pause record, removed once the transfer succeeds.
            TransferViewModel.instance.pauseId = isResume ? getIntent().getStringExtra("key") : null;
            // A resumed send loads its paused list by key through PauseListPreference. A fresh
            // send instead observes the view model's file list, with the observer tied to this
            // activity's lifecycle.
            if (isResume) {
                String key = getIntent().getStringExtra("key");

                PauseListPreference pauseListPreference = PauseListPreference.INSTANCE;
                pauseListPreference.init(this);
                pauseListPreference.getTransferPauseList(key, new TaskCallbackAdapter(this, 10));
            } else {
                TransferViewModel.appContext = this;
                androidx.lifecycle.MutableLiveData fileListLiveData = TransferViewModel.instance.fileListLiveData;

                fileListLiveData.observe(this, new FileListObserver(this, fileListLiveData));
            }
        }
        // The avatar is decoded on the thread pool. ImageLoadTask sets it on centerImage only if
        // the view still exists and a bitmap came back.
        ImageLoadTask imgTast = new ImageLoadTask(centerImage);
        imgTast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{this});

        // Set profile name in view if it's not empty
        String receiverName = UserPrefs.getInstance(this).getUserName();
        if (!TextUtils.isEmpty(receiverName)) {
            profileNameText.setText(receiverName);
        }

        // On O and above the hotspot starts directly. Below O the mobile-data setting decides: if
        // the do-not-show box was ticked, the hotspot starts and a toast asks to disable data when
        // data is on; if data is off, it starts; otherwise a non-cancellable dialog is shown and
        // its buttons take over.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startHotspot();
        } else {
            boolean isDataDialogChecked = getSharedPreferences("prefs_local_share", MODE_PRIVATE)
                    .getBoolean("TO_SHOW_DATA_DIALOG", false);

            if (isDataDialogChecked) {
                startHotspot();
                if (DeviceUtils.isMobileDataEnabled(this))
                    showToast("Please disable mobile data");
            } else {
                if (!(DeviceUtils.isMobileDataEnabled(this))) {
                    startHotspot();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View dialogLayout = LayoutInflater.from(ReceiverShareActivity.this)
                            .inflate(R.layout.dialog_data, null, false);

                    builder.setView(dialogLayout);
                    CheckBox cbDoNotShowAgain = dialogLayout.findViewById(R.id.cb_do_not_show_again);
                    cbDoNotShowAgain.setOnCheckedChangeListener(new DataDialogToggleListener(this));

                    Button logoutBtn = dialogLayout.findViewById(R.id.btn_thats_ok);
                    Button cancelBtn = dialogLayout.findViewById(R.id.btn_close_data);
                    logoutBtn.setOnClickListener(new DismissDialogListener(this));
                    cancelBtn.setOnClickListener(new ScreenClickListener(this, 6));

                    dataDialog = builder.create();
                    dataDialog.setCancelable(false);
                    dataDialog.setCanceledOnTouchOutside(false);
                    dataDialog.show();
                }
            }
        }
        // Listen for sharing interruptions

        this.sharingInterruptReceiver = new TransferCancelReceiver2(this);
        BroadcastSender.getInstance(this).register(this.sharingInterruptReceiver,
                new IntentFilter("Sharing-Interupt"));


        AdManager.getInstance().showFullAds(ReceiverShareActivity.this, "Receiver_Share", "",false);

        LinearLayout llBanner = findViewById(R.id.adsbanner);
        View view = AdManager.getInstance().getBannerView(ReceiverShareActivity.this, "Receiver_Share");
        llBanner.addView(view);

    }

    /**
     * onHotspotStarted needs hotspotReservation to be set already. If the configuration has no
     * SSID, nothing is shown. showHotspotReady runs first so IP detection and the timer start, and
     * showHotspotBarcode then swaps the radar for the hotspot card.
     */
    public static void onHotspotStarted(ReceiverShareActivity activity) {
        WifiConfiguration configuration = activity.hotspotReservation.getWifiConfiguration();
        String ssid = configuration.SSID;
        if (ssid != null) {
            String password = configuration.preSharedKey;
            activity.showHotspotReady();
            activity.showHotspotBarcode(ssid, password);
        }
    }

    @Override
    public final void exit() {
        stopHotspot();
        finish();
    }

    /**
     * cancelScanTimer can run any number of times; once the field is null, later calls only
     * reassign null.
     */
    public final void cancelScanTimer() {
        CountDownTimer countDownTimer = this.scanCountdown;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.scanCountdown = null;

    }

    /**
     * Below O the legacy access point is torn down by WifiDisconnectTask and client Wi-Fi is
     * switched back on. In every case the AP state receiver is unregistered if there is one and
     * the loader's receiver and handler are dropped. Setting messageHandler to null stops further
     * scans, restarts and connections.
     */
    public final void releaseResources() {
        CategoryLoader wifiApManager = this.hotspotManager;
        if (wifiApManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                String[] param = {""};
                new WifiDisconnectTask(wifiApManager).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                this.hotspotManager.wifiManager.setWifiEnabled(true);
            }
            CategoryLoader wifiApManager2 = this.hotspotManager;
            CategoryLoader.ApStateReceiver apStateReceiver = wifiApManager2.apReceiver;
            if (apStateReceiver != null) {
                this.unregisterReceiver(apStateReceiver);
            }

            Log.e("WifiApManager", "Hello Error in clearMemory");
            wifiApManager2.apReceiver = null;
            wifiApManager2.mainHandler = null;
        }
        DeviceConnection transferService = this.transferService;
        if (transferService != null) {
            transferService.tearDown();
        }
        this.messageHandler = null;
        this.hotspotManager = null;
        this.transferService = null;
    }

    /**
     * The item's fileName field carries the peer IP here. The IP is added to connectedIps before
     * any work starts, so a failure further down still leaves it marked, and later scan hits for
     * it are ignored.
     */
    public final void connectToDevice(TransferItem ipClientResultData) {
        if (this.messageHandler != null && !this.isTransferring) {
            if (this.connectedIps == null) {
                this.connectedIps = new HashSet();
            }

            if (!this.connectedIps.contains(ipClientResultData.fileName)) {
                this.connectedIps.add(ipClientResultData.fileName);
                String ipAddress = ipClientResultData.fileName;

                Log.e("ReceiverShareActivity", "Hello Error in callReceiverService " + ipAddress);
                // When showHotspotBarcode has stored the SSID as the label's tag, the name sent to
                // the peer is the label, a fixed marker and the SSID joined together. For example,
                // label "Phone" and tag "Net" give "PhoneOREONet".
                String deviceName = profileNameText.getText().toString();
                String tag = (String) profileNameText.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    deviceName = deviceName + "OREO" + tag;
                }


                DeviceConnection transferService = new DeviceConnection(this.messageHandler);
                if (this.senderService != null) {
                    this.senderService.sessionManager = transferService;
                }

                // An iOS sender sends its selection as a JSON file that describes itself as a
                // LIST_TRANSFER item with position -1. Other peers get the name and the avatar
                // bitmap instead, with no extras.
                if (this.devicePlatform.equals("IOS_SENDER")) {


                    FileDataArrayModel fileDataArrayLi = new FileDataArrayModel();
                    fileDataArrayLi.setSelectedFileData(selectedFiles);

                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setTYPE("DEVICE_INFO");
                    deviceInfo.setName(deviceName);
                    fileDataArrayLi.setDeviceInfo(deviceInfo);
                    fileDataArrayLi.setSharingType(isQuadaNia);

                    Gson gson = new Gson();
                    String models = gson.toJson(fileDataArrayLi);
                    File tempFile = null;
                    try {
                        // Any earlier TransferFile.txt is deleted first, so the file holds only
                        // this peer's list. If any write step throws, tempFile stays null and the
                        // method returns without starting a client.
                        File transferFile = new File(DeviceUtils.getFolder(".Profiles"), "TransferFile.txt");
                        if (transferFile.exists()) {
                            transferFile.delete();
                        }
                        Log.e("DeviceConnection", "saveIosTransferList " + models);
                        FileOutputStream outputStream = new FileOutputStream(transferFile);
                        OutputStream bufferedStream = new BufferedOutputStream(outputStream);
                        bufferedStream.write(models.getBytes());
                        bufferedStream.close();
                        outputStream.close();
                        tempFile = transferFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tempFile == null) {
                        Log.e("ReceiverShareActivity", "Hello Error in callReceiverService ");
                        return;
                    } else {
                        Log.e("SendingThread", "Hello Error in callReceiverService " + tempFile.length() / 1024);
                        Bundle fileBundle = new Bundle();
                        fileBundle.putString("TYPE", "LIST_TRANSFER");
                        fileBundle.putInt("POSITION", -1);
                        fileBundle.putString("FOLDER_NAME", "LIST_TRANSFER");
                        fileBundle.putString("FILE_NAME", tempFile.getName());
                        // FILE_SIZE is put in as a string of the byte count, unlike POSITION,
                        // which is an int.
                        fileBundle.putString("FILE_SIZE", String.valueOf(tempFile.length()));
                        fileBundle.putSerializable("FILE_PATH", tempFile);
                        fileBundle.putString("PLATFORM", "Android");
                        fileBundle.putSerializable("CATEGORY_DATA_STRING", "-1,-1,-1");

                        transferService.extras = fileBundle;
                    }
                } else {
                    transferService.deviceName = deviceName;
                    BitmapDrawable drawable = (BitmapDrawable) centerImage.getDrawable();
                    transferService.thumbnail = drawable.getBitmap();
                    transferService.extras = null;
                }


                Log.e("DeviceConnection", "Hello Error in connectToServer ip = " + ipAddress);
                try {
                    InetAddress serverAddress = InetAddress.getByName(ipAddress);

                    // The client type follows AppGlobals.platform rather than the devicePlatform
                    // field. Android peers get a ShareClient and iOS peers a SocketConnector, both
                    // on port 32988 with 10 retries, and each runs on its own new thread.
                    if (!AppGlobals.platform.equals("IOS_SENDER") && !AppGlobals.platform.equals("IOS_RECEIVER")) {
                        ShareClient androidClient = new ShareClient(transferService, serverAddress, 32988);
                        transferService.shareClient = androidClient;
                        androidClient.retries = 10;
                        new Thread(androidClient).start();
                    } else {
                        SocketConnector client = new SocketConnector(transferService, serverAddress, 32988);
                        transferService.socketConnector = client;
                        client.retryCount = 10;
                        new Thread(client).start();
                    }

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                // The connection is stored under its IP even when address parsing failed and no
                // client thread started.
                if (this.connectionMap == null) {
                    this.connectionMap = new HashMap();
                }

                this.connectionMap.put(ipAddress, transferService);
            }
        }
    }

    /**
     * On O and above, app.share.HotspotStopTask, a different class from the nested one, runs on
     * the UI thread and resources are released right away. Below O the nested task switches the AP
     * off in the background and releases resources in onPostExecute.
     */
    public final void stopHotspot() {
        this.cancelScanTimer();
        TextView statusText = this.hotspotStatusText;
        if (statusText != null) {
            statusText.setText(this.getString(R.string.disabling_hotspot));
        }

        RadarScanView radar = this.radarView;
        if (radar != null) {
            radar.stopAnimation();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.runOnUiThread(new app.share.HotspotStopTask(this));
            this.releaseResources();
        } else {
            (new HotspotStopTask(this.hotspotManager, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
    }

    /**
     * messageHandler is created first because scanning and connecting return early without it. On
     * O and above this method only hands the activity over as locationCallback and asks for
     * permissions, and the hotspot itself is started from onLocationEnabled. Below O the legacy
     * access point is started by HotspotStartTask.
     */
    public final void startHotspot() {
        if (this.messageHandler == null) {
            this.messageHandler = new MessageHandler(this);
        }

        this.radarView.setVisibility(View.VISIBLE);
        this.hotspotLayout.setVisibility(View.GONE);
        this.radarView.startAnimation();
        String creatingText = this.getResources().getString(R.string.creating_hotspot);
        // The status line is the localized "creating" text followed by a fixed literal suffix.
        String statusText = creatingText + "PhoneSwitch)";
        this.hotspotStatusText.setText(statusText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            locationCallback = this;
            requestStoragePermissions();
            return;
        }
        if (this.hotspotManager == null) {
            this.hotspotManager = new CategoryLoader(this);
        }

        (new HotspotStartTask(this.hotspotManager, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * scheduleScanRestart always clears ipDetectionRunning, but it posts a new scan 10 ms later
     * only while no transfer runs. Scan, restart and scan therefore repeat until isTransferring
     * becomes true. Called after isTransferring is set, it only clears the flag.
     */
    public final void scheduleScanRestart() {
        this.ipDetectionRunning = false;
        Handler handler = this.messageHandler;
        if (handler != null) {
            if (!this.isTransferring) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ReceiverShareActivity.this.startIpDetection();
                    }
                }, 10L);
            }
        }
    }

    /**
     * Any other exception from the encoder is wrapped, so callers catch a single WriterException.
     * The matrix is requested at 400 by 400, but the loops use the width and height the matrix
     * actually reports.
     */
    public final Bitmap createBitmap(String content) throws WriterException {
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(content, format, 400, 400);
        } catch (WriterException e) {
            throw e;
        } catch (Exception e) {
            throw new WriterException(e);
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for(int y = 0; y < height; ++y) {
            // The pixels are stored row by row at index y * width + x. With width 400, the module
            // at x 3, y 2 lands at index 803.
            int offset = y * width;

            for(int x = 0; x < width; ++x) {
                // Set modules take the first fixed ARGB value and clear modules the second, which
                // gives the two-tone QR image.
                int color = result.get(x, y) ? -16777216 : -1;
                pixels[offset + x] = color;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The null check means the countdown is started at most once, even if showHotspotReady runs
     * again, for example from both the reservation and barcode paths.
     */
    public final void showHotspotReady() {
        this.findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
        TextView statusText = this.hotspotStatusText;
        if (statusText != null) {
            statusText.setText(this.getString(R.string.hotspot_created));
        }

        this.startIpDetection();
        if (this.scanCountdown == null) {
            this.scanCountdown = new ConnectionTimeoutTimer(this);
            this.scanCountdown.start();
        }
    }

    /**
     * The failure text is appended, so it follows the "creating" status instead of replacing it.
     * No retry is started.
     */
    public final void showHotspotFailure() {
        TextView statusText = this.hotspotStatusText;
        if (statusText != null) {
            String failureText = this.getResources().getString(R.string.hotspot_failure);
            statusText.append(failureText);
        }

        this.radarView.stopAnimation();
    }

    /**
     * The bundle's "ip" and "pic" keys carry the peer IP and the path of the received list file. A
     * null bundle, which happens when ReceivingThread.lastListBundle was never set, returns
     * without any change.
     */
    public final void showTransferList(Bundle bundle) {
        Log.e("ReceiverShareActivity", "Hello Error in onStartListTransfer " + shareSession);
        if (bundle == null) return;

        String fileName;
        String deviceIP = bundle.getString("ip");

        // iOS peers send the list as JSON. A missing file or a parse failure returns before any
        // state changes. The code reads the first selected item's data, so the list must not be
        // empty.
        if (this.devicePlatform.equals("IOS_SENDER") || this.devicePlatform.equals("IOS_RECEIVER")) {
            Log.e("ReceiverShareActivity", "Hello Error in showIosTransferList");

            File fileDataList = null;
            fileName = bundle.getString("pic");
            if (new File(fileName).exists()) {
                fileDataList = new File(fileName);
            } else {
                return;
            }

            FileDataArrayModel fileDataArrayModel = null;
            try {
                FileInputStream inputStream = new FileInputStream(fileDataList);
                String iosTransferList = TextStreamsKt.readText(new java.io.InputStreamReader(inputStream, java.nio.charset.StandardCharsets.UTF_8));
                inputStream.close();
                Log.e("ReceiverShareActivity", "Hello readIosTransferList " + iosTransferList);
                // Use Gson to parse the JSON string
                Gson gson = new GsonBuilder().setLenient().create();
                fileDataArrayModel = gson.fromJson(iosTransferList, FileDataArrayModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileDataArrayModel == null) {
                return;
            }
            Type fileDataListType;
            Log.d("ReceiverShareActivity", "Hello in handleMessage showIosTransferList" + fileDataArrayModel.getSelectedFileData().get(0).getSharingData());


            // Only the first list fills the view model. Categories are kept in the order of
            // category_name_arr and their sizes summed. For example, order [A, B, C] with C of 100
            // bytes and A of 50 bytes gives {A, C} and a total of 150, stored on the first item.
            if (!this.sharingInitialized) {
                this.sharingInitialized = true;

                fileDataListType = (new LinkedCategoryMapToken()).getType();

                HashMap categoryMap = (HashMap) this.gson.fromJson(fileDataArrayModel.getSelectedFileData().get(0).getSharingData(), fileDataListType);

                FileData fileData = fileDataArrayModel.getSelectedFileData().get(0);

                String[] categoryArray = this.getResources().getStringArray(R.array.category_name_arr);
                HashMap<String, CategoryData> categoryMap2 = new LinkedHashMap<>();
                long totalSize = 0;
                for (String category : categoryArray) {
                    if (categoryMap.containsKey(category)) {
                        totalSize = ((CategoryData) categoryMap.get(category)).getTotalSize() + totalSize;
                        categoryMap2.put(category, (CategoryData) categoryMap.get(category));
                    }
                }
                fileData.setTotalFileSize(totalSize);

                TransferViewModel.appContext = this;
                TransferViewModel viewModel = TransferViewModel.instance;

                viewModel.setCategoryMap(categoryMap2);
                Log.d("Sharing Type", "Zephyrrrrr " + fileDataArrayModel.getSharingType());

                TransferViewModel.appContext = this;
                viewModel.sendingFlag = fileDataArrayModel.getSharingType();

                TransferViewModel.appContext = this;
                viewModel.setFileDataList(fileDataArrayModel.getSelectedFileData());

                Log.d("ReceiverShareActivity", "Hello in handleMessage totalSize " + fileDataArrayModel.getSelectedFileData().get(0).getTotalFileSize() + " Size in Mb " + FileUtils.formatFileSize(fileDataArrayModel.getSelectedFileData().get(0).getTotalFileSize()));

                fileDataArrayModel.getSelectedFileData().get(0).getEstimateTime();

                deviceName = fileDataArrayModel.getDeviceInfo().getName();
                // The broadcast says "Send" when this device sends to iOS and "Receiving" in every
                // other case.
                if (devicePlatform.equals("IOS_SENDER")) {
                    BroadcastSender.getInstance(this).send(new Intent("Sharing-initialized").putExtra("SharingType", "Send"));
                } else {
                    BroadcastSender.getInstance(this).send(new Intent("Sharing-initialized").putExtra("SharingType", "Receiving"));
                }
            }
            // These steps run for every list, not just the first: the list is stored, the timer
            // and radar stop, and a new ReceiverShareFragment replaces any earlier one.
            this.fileList = fileDataArrayModel.getSelectedFileData();
            this.cancelScanTimer();
            if (this.radarView != null) {
                this.radarView.stopAnimation();
            }
            this.shareSession = new ReceiverShareFragment();

            Log.d("ReceiverShareActivity", "Hello in handleMessage showTransferList mReceiverShareFragment" + shareSession);

        } else {

            // Android peers send the list as a serialized ArrayList. If reading fails, the list
            // stays null, the view model setup is skipped, and the null list is still stored.
            File fileDataList = new File(bundle.getString("pic"));
            ArrayList fileDataList2 = null;
            try {
                FileInputStream inputStream = new FileInputStream(fileDataList);
                // The file comes from the peer: only the classes of a send list are read from it.
                ObjectInputStream inputObjectStream = new ObjectInputStream(inputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!LIST_CLASSES.contains(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "not part of a send list");
                        }
                        return super.resolveClass(desc);
                    }
                };
                fileDataList2 = (ArrayList) inputObjectStream.readObject();
                inputObjectStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("ReceiverShareActivity", "Hello in handleMessage showTransferList");

            // This branch needs both the connection (from connectToDevice) and the device info
            // (from DEVICE_INFO) to exist for this IP. Without either map nothing but a log
            // happens.
            if (this.connectionMap != null && this.deviceInfoMap != null) {
                this.transferService = (DeviceConnection) this.connectionMap.get(deviceIP);
                TransferItem deviceInfo = (TransferItem) this.deviceInfoMap.get(deviceIP);
                if (!this.sharingInitialized) {
                    this.sharingInitialized = true;

                    TransferViewModel.appContext = this;
                    TransferViewModel viewModel = TransferViewModel.instance;
                    viewModel.setFileDataList(fileDataList2);

                    Type fileDataListType = (new CategoryMapTypeToken()).getType();
                    if (fileDataList2 != null && fileDataList2.size() > 0) {
                        String categoryDataString = ((FileData) fileDataList2.get(0)).getSharingData();
                        HashMap categoryMap = (HashMap) this.gson.fromJson(categoryDataString, fileDataListType);
                        TransferViewModel.appContext = this;
                        viewModel.sendingFlag = ((FileData) fileDataList2.get(0)).getSharingType();

                        TransferViewModel.appContext = this;
                        viewModel.setCategoryMap(categoryMap);
                        ((FileData) fileDataList2.get(0)).getEstimateTime();

                    }
                    BroadcastSender.getInstance(this).send(new Intent("Sharing-initialized").putExtra("SharingType", "Receiving"));
                }
                this.fileList = fileDataList2;
                this.cancelScanTimer();
                this.radarView.stopAnimation();
                this.shareSession = new ReceiverShareFragment();
                // The TransferItem fields filled in DEVICE_INFO are read back here: address holds
                // the peer name and mimeType its picture.
                this.deviceName = deviceInfo.address;
                this.devicePicture = deviceInfo.mimeType;

            } else {
                Log.e("ReceiverShareActivity", "Error in showTransferList Objects should not be null here");
            }
        }
    }

    public final void showHotspotBarcode(String ssid, String password) {
        Log.d("ReceiverShareActivity", "Hello in showHotSpotBarCode");
        ImageView hotspot = findViewById(R.id.iv_oreo_hotspot_barcode);
        ImageView centerImage = findViewById(R.id.centerImage_oreo);
        TextView profileName = findViewById(R.id.tv_profile_name_oreo);
        TextView hotspotName = findViewById(R.id.tv_hotspot_name);
        TextView hotspotPassword = findViewById(R.id.tv_hotspot_password);


        if (this.profileNameText != null) {
            // The SSID is kept as the label's tag so that connectToDevice can append it to the
            // name it sends.
            this.profileNameText.setTag(ssid);
            this.profileNameText.setVisibility(View.GONE);
        }


        if (this.centerImage != null && this.centerImage.getDrawable() != null) {
            centerImage.setImageDrawable(this.centerImage.getDrawable());

        }
        if (this.profileNameText != null && this.profileNameText.getText().toString() != null) {
            profileName.setText(this.profileNameText.getText().toString());

        }
        hotspotName.setText(ssid);
        hotspotPassword.setText(password);
        // password must be non-null. An empty one hides the password row but is still encoded.
        if (password.isEmpty()) {
            hotspotPassword.setVisibility(View.GONE);
        } else {
            hotspotPassword.setVisibility(View.VISIBLE);
        }
        Bitmap barCodeBitMap = null;
        // The QR payload is the SSID and the password joined by a colon. For example, "Net" and
        // "abc" give "Net:abc", and an empty password gives "Net:".
        String value = ssid + ":" + password;
        try {
            barCodeBitMap = this.createBitmap(value);
            hotspot.setImageBitmap(barCodeBitMap);
        } catch (WriterException e1) {
            e1.printStackTrace();
            // If encoding fails, the image is cleared rather than left showing an older code.
            hotspot.setImageBitmap(null);
        }

        // After the card is filled, the avatar, radar and circle are hidden and the hotspot layout
        // is shown instead.
        if (this.centerImage != null) {
            this.centerImage.setVisibility(LinearLayout.GONE);
        }
        if (radarView != null) {
            radarView.setVisibility(LinearLayout.GONE);
        }
        if (hotspotLayout != null) {
            hotspotLayout.setVisibility(LinearLayout.VISIBLE);
        }
        if (receiveCircleImage != null) {
            receiveCircleImage.setVisibility(LinearLayout.GONE);
        }
        if (radarView != null) {
            radarView.stopAnimation();
        }

        hotspotPassword.setOnClickListener(new ClickActionListener(this, hotspotPassword, 7));

    }

    /**
     * ipDetectionRunning is set before scanning starts, so a second call during the scan returns
     * at once.
     */
    public final void startIpDetection() {
        if (this.messageHandler == null) {
            return;
        }
        if (this.ipDetectionRunning) {
            return;
        }
        this.ipDetectionRunning = true;

        boolean useDetectService = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

        // On R and above any running IPDetectService is stopped before the non-exported receiver
        // is registered and the service is started again, so each pass is a fresh scan. Results
        // arrive through IpScanReceiver.
        if (useDetectService) {
            this.stopService(new Intent(this, IPDetectService.class));
            this.registerReceiver(this.ipScanReceiver, new IntentFilter("IPDetectReceiver"), Context.RECEIVER_NOT_EXPORTED);
            this.startService(new Intent(this, IPDetectService.class));
        } else {
            // Below R an ARP scan thread reports each IP to connectToDevice and its completion to
            // scheduleScanRestart, which produces the same loop.
            CategoryLoader wifiApManager = this.hotspotManager;
            IpScanListener listener = new IpScanListener() {
                @Override
                public void onDeviceIpFound(TransferItem device) {
                    connectToDevice(device);
                }

                @Override
                public void onScanCompleted() {
                    scheduleScanRestart();
                }
            };
            new Thread(new ArpScanTask(wifiApManager, listener)).start();
        }
    }

    /**
     * The socket counts as disconnected when the expected client object is missing, or when its
     * socket is null, closed or not connected. With no transferService at all, it counts as
     * connected.
     */
    @Override
    public final void onBackPressed() {
        boolean isSocketDisconnected = false;
        DeviceConnection connection = this.transferService;
        if (connection != null) {
            if (!AppGlobals.platform.equals("IOS_SENDER") && !AppGlobals.platform.equals("IOS_RECEIVER")) {
                if (connection.shareClient != null) {
                    Socket socket = connection.socket;
                    if (socket == null || socket.isClosed() || !connection.socket.isConnected()) {
                        isSocketDisconnected = true;
                    }
                } else {
                    isSocketDisconnected = true;
                }
            } else if (connection.socketConnector != null) {
                Socket socket = connection.socket;
                if (socket == null || socket.isClosed() || !connection.socket.isConnected()) {
                    isSocketDisconnected = true;
                }
            } else {
                isSocketDisconnected = true;
            }
        }
        // The cancel-transfer dialog appears only when a session exists, its adapter is absent or
        // not animating, it has not been marked started and the socket is up. For example, after
        // DEVICE_DISCONNECTED marks the session started, the reset dialog appears instead.
        FileTransferAdapter adapter = this.shareSession != null ? this.shareSession.adapter : null;
        if (this.shareSession != null && (adapter == null || !adapter.animateItems) && !this.shareSession.started && !isSocketDisconnected) {
            this.showConfirmDialog(R.string.cancel_transfer, R.string.yes, R.string.no, new TransferCancelListener(this));
        } else {
            this.showConfirmDialog(R.string.cancel_connection_receiver, R.string.yes, R.string.no, new ReceiverResetListener(this));
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Below O, with a manager present, the AP is switched off directly on this thread and
        // resources are released at once. Otherwise stopHotspot runs; with a null manager its task
        // reports false and still releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && hotspotManager != null) {
            cancelScanTimer();
            hotspotManager.setWifiApEnabled(false);
            releaseResources();
        } else {
            stopHotspot();
        }
        hotspotStatusText = null;
        profileNameText = null;
        centerImage = null;
        radarView = null;
        dataDialog = null;
        messageHandler = null;
        hotspotManager = null;
        scanCountdown = null;
        transferService = null;
        shareSession = null;
        deviceInfoMap = null;
        connectedIps = null;
        connectionMap = null;
        fileList = null;
        hotspotLayout = null;
        // After the references are dropped, the interrupt receiver is unregistered. The IP
        // receiver is unregistered only when the flag says a scan is active, and the detection
        // service is stopped in every case.
        Runtime.getRuntime().gc();
        System.gc();
        BroadcastSender.getInstance(this).unregister(sharingInterruptReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ipDetectionRunning) {
            unregisterReceiver(ipScanReceiver);
            ipDetectionRunning = false;
        }
        stopService(new Intent(this, IPDetectService.class));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button takes the same path as the back key, so both show the same
        // confirmation dialog.
        if (itemId == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        // Only the mobile-data dialog case waits here. Coming back with data off dismisses the
        // dialog and starts the hotspot that was held back.
        if (this.dataDialog != null) {
            if (!(DeviceUtils.isMobileDataEnabled(this))) {
                this.dataDialog.dismiss();
                this.startHotspot();

            }

        }

    }

    @Override
    public final void onTrimMemory(int level) {

        super.onTrimMemory(level);
        // onTrimMemory only logs the level; it frees nothing.
        Log.e("ReceiverShareActivity", "Error in onTrimMemory " + level);
    }

    @Override
    public final void onLocationEnabled() {
        // The hotspot is requested on the UI thread, and its callbacks are tied to the main
        // looper, so any reservation result is handled on the main thread. An existing reservation
        // prevents a second request.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ReceiverShareActivity activity = ReceiverShareActivity.this;
                if (activity.hotspotManager == null) {
                    activity.hotspotManager = new CategoryLoader(activity);
                }
                Log.d("ReceiverShareActivity", "Hello in turnOnHotspotOreo");
                if (activity.hotspotReservation != null) {
                    Log.d("ReceiverShareActivity", "Hello hot spot already created");
                } else {
                    Log.d("ReceiverShareActivity", "Hello creating HotspotOreo");
                    CategoryLoader wifiApManager = activity.hotspotManager;
                    if (wifiApManager == null) {
                        Log.e("ReceiverShareActivity", "Error in turnOnHotspotOreo");
                    } else {
                        wifiApManager.startLocalOnlyHotspot(new HotspotFailureCallback(activity), new Handler(Looper.getMainLooper()));
                    }
                }
            }
        });
    }

    @Override
    public final void onLocationCanceled() {
        // Without location access no local-only hotspot can be started, so the screen stops and
        // closes.
        exit();
    }

    /**
     * ImageLoadTask loads the avatar from the passed Context in the background. It keeps the
     * target view only through a weak reference and leaves the image unchanged when the result is
     * null.
     */
    public static final class ImageLoadTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            return DeviceUtils.loadAvatar(((Context[]) params)[0]);

        }

        @Override
        public final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            super.onPostExecute(bitmap);
            ImageView imageView = this.imageViewRef.get();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        private final WeakReference<ImageView> imageViewRef;

        public ImageLoadTask(ImageView imageView) {
            this.imageViewRef = new WeakReference<>(imageView);
        }
    }

    /**
     * The no-argument super constructor binds the handler to the looper of the thread that creates
     * it. When startHotspot runs from onCreate or onRestart, that is the main thread.
     * handleMessage dispatches on the bundle's TYPE string.
     */
    public static final class MessageHandler extends Handler {
        public ReceiverShareActivity activity;

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("ReceiverShareActivity", "Hello in handleMessage");
            Bundle data = msg.getData();
            if (data != null) {
                String type = data.getString("TYPE");

                if (type != null) {
                    Log.d("ReceiverShareActivity", "Hello in handleMessage type = " + type + "  " + this.activity.shareSession);
                    // The pause check is a separate if, so the chain below still tests the same
                    // type afterwards, though none of its branches match it.
                    if (type.equals("FILE_TRANSFER_PAUSE")) {
                        boolean isPaused = data.getBoolean("TRANSFER_PAUSE");
                        Log.d("ReceiverShareActivity", "Hello in handleMessage Pause" + isPaused);
                        BroadcastSender.getInstance(this.activity).send(new Intent("Receiver-Paused").putExtra("isResumed", isPaused));
                    }
                    // Progress goes to updateSentProgress when this device sends to iOS. Otherwise
                    // updateFileProgress is used, with the flag set only for an iOS peer.
                    if (type.equals("FILE_TRANSFER_PROGRESS")) {
                        if (this.activity.devicePlatform.equals("IOS_SENDER")) {

                            TransferViewModel.appContext = this.activity;
                            TransferViewModel.instance.updateSentProgress(data);

                        } else if (this.activity.devicePlatform.equals("IOS_RECEIVER")) {

                            TransferViewModel.appContext = this.activity;
                            TransferViewModel.instance.updateFileProgress(data, this.activity, true);
                        } else {

                            TransferViewModel.appContext = this.activity;
                            TransferViewModel.instance.updateFileProgress(data, this.activity, false);
                        }
                    } else if (type.equals("NEXT_FILE_TRANSFER")) {
                        // An iOS send shows the list lazily from ReceivingThread.lastListBundle
                        // when the first transfer message arrives. isTransferring is set before
                        // scheduleScanRestart, so the scan flag is cleared but no new scan is
                        // posted. Position 0 also carries the peer name.
                        if (this.activity.devicePlatform.equals("IOS_SENDER")) {

                            if (this.activity.shareSession == null) {
                                this.activity.isTransferring = true;
                                this.activity.scheduleScanRestart();
                                this.activity.showTransferList(ReceivingThread.lastListBundle);
                            }

                            if (data.getInt("POSITION", -1) == 0) {
                                this.activity.deviceName = data.getString("name");
                            }

                            Log.d("ReceiverShareActivity", "Hello connectionDisconnected mSenderService " + this.activity.senderService.hasSession() + " " + this.activity.deviceName);
                            (new Thread(new ReceiverStartTask(this.activity, data, 0))).start();

                        } else if (this.activity.devicePlatform.equals("ANDROID_RECEIVER")) {
                            (new Thread(new ReceiverStartTask(this.activity, data, 1))).start();
                        }


                    } else if (type.equals("FILE_TRANSFER_COMPLETE")) {
                        // Completion follows the same lazy list display for both iOS cases, then
                        // hands the bundle to a worker thread, whose task differs by platform.
                        if (this.activity.devicePlatform.equals("IOS_SENDER")) {
                            if (this.activity.shareSession == null) {
                                this.activity.isTransferring = true;
                                this.activity.scheduleScanRestart();
                                this.activity.showTransferList(ReceivingThread.lastListBundle);
                            }
                            (new Thread(new CompleteTask(this.activity, data, 8))).start();

                        } else if (this.activity.devicePlatform.equals("IOS_RECEIVER")) {
                            if (this.activity.shareSession == null) {
                                this.activity.isTransferring = true;
                                this.activity.scheduleScanRestart();
                                this.activity.showTransferList(ReceivingThread.lastListBundle);
                            }

                            Log.d("ReceiverShareActivity", "Hello fileTransfer categoryDataString iosPlatformType shareType = " + type);
                            (new Thread(new IosReceiverTask(this.activity, data, 11))).start();
                        } else {
                            (new Thread(new ReceiverStartTask(this.activity, data, 1))).start();
                        }
                    } else if (type.equals("FILE_TRANSFER_CANCELED")) {
                        BroadcastSender.getInstance(this.activity).send(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Sender"));

                    } else if (type.equals("LIST_TRANSFER")) {
                        // An iOS receiver marks itself as transferring before the list is shown;
                        // other platforms show the list without changing the flag.
                        if (this.activity.devicePlatform.equals("IOS_RECEIVER")) {
                            this.activity.isTransferring = true;
                            Log.d("ReceiverShareActivity", "Hello handleMessage isTransferring " + this.activity.isTransferring);
                            this.activity.showTransferList(data);
                        } else {
                            this.activity.showTransferList(data);
                        }

                    } else if (type.equals("DEVICE_DISCONNECTED")) {
                        if (this.activity.devicePlatform.equals("IOS_SENDER")) {
                            BroadcastSender.getInstance(this.activity).send(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Sender"));

                        } else if (this.activity.devicePlatform.equals("IOS_RECEIVER") || this.activity.devicePlatform.equals("ANDROID_RECEIVER")) {
                            BroadcastSender.getInstance(this.activity).send(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Receiver"));


                        }


                        // Marking the session as started makes the back key offer the reset
                        // dialog. The peer's IP is then removed from all three IP-keyed
                        // collections.
                        if (this.activity.shareSession != null) {
                            this.activity.shareSession.started = true;
                        }
                        String deviceIp = data.getString("ip");
                        Log.d("ReceiverShareActivity", "Hello handleMessage DEVICE_DISCONNECTED " + deviceIp);
                        if (this.activity.connectionMap != null) {
                            this.activity.connectionMap.remove(deviceIp);
                        }

                        if (this.activity.deviceInfoMap != null) {
                            this.activity.deviceInfoMap.remove(deviceIp);
                        }

                        if (this.activity.connectedIps != null) {
                            this.activity.connectedIps.remove(deviceIp);
                        }

                    } else if (type.equals("DEVICE_INFO")) {
                        // Setting isTransferring here stops further connections and scans. The
                        // entry is keyed by the same "ip" value that showTransferList later looks
                        // up.
                        this.activity.isTransferring = true;
                        TransferItem device = new TransferItem();
                        device.fileName = data.getString("ip");
                        device.filePath = data.getString("mac");
                        device.address = data.getString("name");
                        device.mimeType = data.getString("pic");
                        Log.d("ReceiverShareActivity", "Hello handleMessage  DEVICE_INFO = " + device.address);
                        if (this.activity.deviceInfoMap == null) {
                            this.activity.deviceInfoMap = new HashMap();
                        }
                        this.activity.deviceInfoMap.put(device.fileName, device);

                    } else if (type.equals("DEVICE_LOW_MEMORY")) {
                        this.activity.showErrorDialogById(R.string.low_memory, android.R.string.ok, new ReceiverBackListener(this.activity));

                    } else if (type.equals("ERROR")) {
                        // An error marks the session started and stops the hotspot, which also
                        // releases messageHandler. Only Android peers get the "Sender_Error"
                        // broadcast carrying the message.
                        if (this.activity.shareSession != null) {
                            this.activity.shareSession.started = true;
                        }

                        this.activity.stopHotspot();
                        if (!this.activity.devicePlatform.equals("IOS_RECEIVER") && !this.activity.devicePlatform.equals("IOS_SENDER")) {
                            BroadcastSender.getInstance(this.activity).send(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Sender_Error").putExtra("Error", msg));
                        }

                    }


                }
            }


        }

        public MessageHandler(ReceiverShareActivity activity) {
            super();
            this.activity = activity;
        }
    }

    /**
     * IpScanReceiver handles two kinds of broadcast. When a scan finishes, it unregisters itself,
     * stops the service and schedules a restart that registers it again. When a device IP is
     * found, the parcelled TransferItem goes to connectToDevice. If the activity is already gone,
     * both are ignored.
     */
    public static final class IpScanReceiver extends BroadcastReceiver {
        public final WeakReference<ReceiverShareActivity> activityRef;

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {

                boolean isScanFinished = intent.getBooleanExtra("scan_finished", false);
                boolean isDeviceIPFound = intent.getBooleanExtra("device_ip_found", false);
                if (isScanFinished) {
                    Intrinsics.checkNotNullParameter("Finish Time " + System.currentTimeMillis(), "logMsg");

                    ReceiverShareActivity activity = this.activityRef.get();
                    if (activity != null) {
                        activity.unregisterReceiver(activity.ipScanReceiver);
                        activity.stopService(new Intent(activity, IPDetectService.class));

                        activity.scheduleScanRestart();

                    }

                } else if (isDeviceIPFound) {
                    TransferItem ipClientResultData = (TransferItem) intent.getParcelableExtra("hotspot_IP_Client_Result");
                    if (ipClientResultData != null) {
                        Intrinsics.checkNotNullParameter("Ip Found Time " + System.currentTimeMillis() + " " + ipClientResultData.fileName, "logMsg");
                        ReceiverShareActivity activity = this.activityRef.get();
                        if (activity != null) {

                            Log.e("ReceiverShareActivity", "Hello onServiceIPScanDeviceIpFound" + ipClientResultData.fileName);
                            activity.connectToDevice(ipClientResultData);
                        }
                    }

                }
            }
        }

        /**
         * Only the weak activity reference is kept; the listener argument is not stored.
         */
        public IpScanReceiver(WeakReference activityRef, ReceiverExitListener exitReceiver) {
            this.activityRef = activityRef;
        }


    }

    /**
     * HotspotStartTask reads the AP state through reflection and switches the AP on only when that
     * state is not the failed one. If the manager reference is already cleared, the resulting
     * exception is caught and the task reports false without trying.
     */
    public static final class HotspotStartTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            CategoryLoader wifiApManager = this.hotspotManagerRef.get();
            boolean apState;
            try {
                int state = ((Integer) wifiApManager.wifiManager.getClass().getMethod("getWifiApState").invoke(wifiApManager.wifiManager)).intValue();
                // 14 is the failed hotspot state
                apState = state != 14;
            } catch (Exception e) {
                Log.e(CategoryLoader.class.toString(), "", e);
                apState = false;
            }

            return apState && this.hotspotManagerRef.get().setWifiApEnabled(true);
        }

        @Override
        public final void onPostExecute(Object o) {
            Boolean started = (Boolean) o;
            super.onPostExecute(started);
            if (started) {
                (this.activityRef.get()).showHotspotReady();

                // On the iOS platforms a card is shown for the fixed legacy SSID, with an empty
                // password, so the password row stays hidden.
                if (this.activityRef.get().devicePlatform.equals("IOS_RECEIVER") || this.activityRef.get().devicePlatform.equals("IOS_SENDER")) {
                    this.activityRef.get().showHotspotBarcode("PhoneSwitch", "");
                }
            } else {
                (this.activityRef.get()).showHotspotFailure();
            }
        }

        public final WeakReference<CategoryLoader> hotspotManagerRef;
        public final WeakReference<ReceiverShareActivity> activityRef;

        public HotspotStartTask(CategoryLoader hotspotManager, ReceiverShareActivity activity) {
            this.hotspotManagerRef = new WeakReference<>(hotspotManager);
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * HotspotStopTask switches the AP off in the background. A cleared manager reference gives
     * false, but onPostExecute releases resources whatever the result.
     */
    public static final class HotspotStopTask extends AsyncTask {

        public HotspotStopTask(CategoryLoader hotspotManager, ReceiverShareActivity activity) {
            this.hotspotManagerRef = new WeakReference<>(hotspotManager);
            this.activityRef = new WeakReference<>(activity);
        }

        public final WeakReference<CategoryLoader> hotspotManagerRef;
        public final WeakReference<ReceiverShareActivity> activityRef;

        @Override
        public final Object doInBackground(Object[] params) {
            return this.hotspotManagerRef.get() != null && this.hotspotManagerRef.get().setWifiApEnabled(false);

        }

        @Override
        public final void onPostExecute(Object o) {
            Boolean stopped = (Boolean) o;
            super.onPostExecute(stopped);
            this.activityRef.get().releaseResources();
        }
    }

    /**
     * createHotspot simply routes to startHotspot, so callers outside the class get the same
     * platform branching.
     */
    public final void createHotspot() {
        startHotspot();
    }
}
