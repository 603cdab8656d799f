/*
 * Runs the sending side of a file transfer: it takes the files to send either from a share intent
 * or from the send list held by TransferViewModel, scans for receivers on a radar view, and hands
 * the chosen peer the file list through a SenderService. onCreate resolves the incoming files and
 * calls restartScanning, which registers this activity as the location callback and requests
 * storage permissions; onLocationEnabled then starts the service scan unless this is a web share.
 * Found devices arrive through onDeviceFound and onShareDeviceFound and appear as bubbles on the
 * random text view; tapping one either opens the connect dialog or sends the list over an open
 * session. Once the peer starts taking files, onSharingStarted swaps the scan for the transfer
 * layout, and each onTransferComplete asks the view model for the next file. The visibility of
 * transferLayout serves as the shared "transfer in progress" flag, checked by retry, startSending,
 * device taps, onStart and cancel.
 */
package com.evdadex.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.models.FileData;
import com.evdadex.share.models.PauseData;
import com.evdadex.share.views.RadarScanView;
import com.evdadex.share.views.RandomTextView;

import app.share.BaseShareActivity;
import app.share.SenderFinishCallback;
import app.share.SenderFileListObserver;
import app.share.SenderStartListener;
import app.share.SenderTextCallback;
import app.share.ResumeClickListener;
import app.share.TransferCancelReceiver;

import app.connect.SenderConnectDialog;
import app.connect.ScanDialogCallback;
import app.connect.ConnectDialogCallback;

import app.transfer.TransferViewModel;
import app.transfer2.TransferItem;
import app.engine.AdManager;
import app.filebrowser.PauseListPreference;
import app.filebrowser.DeviceUtils;
import app.filebrowser.UserPrefs;
import sender.SenderService;
import app.datahelper.MediaCollector;
import app.datahelper.StorageHelper;
import pause.PauseLoadCallback;

import app.dialog.DialogCallback;
import app.callback.LocationCallback;
import callback.TransferCloseListener;

import helpers.ScanStates;
import util.AppGlobals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as TransferCloseListener, so a close request finishes the screen, and as LocationCallback,
 * so the location outcome either starts sending or finishes the screen.
 */
public class SenderDeviceActivity extends BaseShareActivity implements TransferCloseListener, LocationCallback {

    public static final int DEFAULT_STATE = 0;

    public TextView titleText, subtitleText, cancelTransferText, profileNameText, resumeToNewDeviceText;
    public androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * vibrateEnabled gates the short buzz in onDeviceFound; needsRestart is a one-shot flag that
     * the next onResume clears before running restartScanning again.
     */
    public boolean vibrateEnabled = true, needsRestart = false;
    public RadarScanView radarScanView;
    /**
     * Both are set only after a LIST_TRANSFER bundle goes out: the id holds the device address and
     * the key holds its mimeType field; they are passed on to sendNextFile and cancelTransfer.
     */
    public String selectedDeviceId, selectedDeviceKey;
    public RelativeLayout transferLayout;
    /**
     * The connect dialog currently shown, or null; dismissScanDialog always nulls it, and
     * handleScanState and onActivityResult act only while it is set.
     */
    public SenderConnectDialog scanFragment;
    public TransferCancelReceiver interruptReceiver;
    public RelativeLayout scrollView;
    /**
     * The whole list is written to the list file sent to the peer, and its first entry supplies
     * the total size that is reported on cancel.
     */
    public ArrayList<FileData> fileList = new ArrayList<>();
    /**
     * Read from the "webshare" extra (default false); when true, onLocationEnabled does not start
     * the service scan.
     */
    public boolean isWebShare = false;

    /**
     * Created lazily in startSending and replaced once it is marked stopped; stopSending and
     * onDestroy detach and close it.
     */
    public SenderService senderTask;

    public boolean isFileListLoaded = false;
    public Vibrator vibrator;
    public RandomTextView randomTextView;
    /** Set by the first progress message of a send. */
    public boolean isSharingStarted;
    /** Stopped once the peer has started taking the files. */
    public CountDownTimer connectionTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("SenderDeviceActivity", "Hello Error in onDestroy");
        // Same teardown as stopSending: activityView is cleared and stopped is set before close.
        // The stopped flag is what makes startSending build a fresh service.
        SenderService sender = senderTask;
        if (sender != null) {
            sender.activityView = null;
            sender.stopped = true;
            sender.close();
        }
        // Pairs with the registration done in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(interruptReceiver);
    }

    @Override
    public void onBackPressed() {
        Log.e("SenderDeviceActivity", "Hello Error in onBackPressed");
        // Back always goes through a confirmation dialog instead of closing directly.
        confirmCancel();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        vibrateEnabled = true;
        setContentView(R.layout.activity_search_device);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow arrives in onOptionsItemSelected as android.R.id.home and takes the
            // same confirm path as back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Reassigned only on the plain in-app launch path, from the files_list extra.
        ArrayList<File> fileList2 = new ArrayList<>();

        isFileListLoaded = false;

        if (getIntent() != null) {
            ArrayList<?> files = (ArrayList<?>) getIntent().getSerializableExtra("files");
        }

        // The view model keeps a static reference to the current activity; it is set here and
        // refreshed before cancel and sendNextFile.
        TransferViewModel.currentActivity = this;

        if (getIntent() != null) {
            this.isWebShare = getIntent().getBooleanExtra("webshare", false);
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String scheme = intent.getScheme();

        // Single share: EXTRA_STREAM must resolve to an existing local file; otherwise the
        // file-not-found dialog closes the screen whichever button is pressed.
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            System.out.println("SenderDeviceActivity.handleSingleFile" + uri);
            if (uri == null) {
                showFileNotFound();
                Log.d("SenderDeviceActivity", "onCreate A15 : 22222");
            } else {
                File src = uriToFile(this, uri);
                if (src == null || !src.exists()) {
                    showFileNotFound();
                    Log.d("SenderDeviceActivity", "onCreate A15 : 333333");
                } else {
                    List<File> files = new ArrayList<>();
                    files.add(src);
                    sendSharedFiles(files);
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {

            // Multiple share: a URI that does not resolve, or whose file is missing, is skipped.
            // For example, three URIs of which one has no path send two files. Only a null or
            // empty extra shows the error, and the filtered list is passed on even if nothing
            // resolved.
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

            if ((uris == null) || (uris.size() == 0)) {
                showFileNotFound();
                Log.d("SenderDeviceActivity", "onCreate A15 : 444444");
            } else {
                List<File> files = new ArrayList<>();
                for (Uri uri : uris) {
                    File src = uriToFile(this, uri);

                    if (src != null && src.exists()) {

                        files.add(src);
                    }
                }
                sendSharedFiles(files);

            }
        } else {
            // Plain launch from inside the app, with no share action: the list comes from the
            // files_list extra.
            fileList2 = (ArrayList<File>) getIntent().getSerializableExtra("files_list");
        }
        this.titleText = (TextView) findViewById(R.id.tv_text_title);
        this.subtitleText = (TextView) findViewById(R.id.tv_text_subtitle);
        this.scrollView = (RelativeLayout) findViewById(R.id.scroll_view);
        this.cancelTransferText = (TextView) findViewById(R.id.cancel_transfer);
        ImageView centerImage = (ImageView) findViewById(R.id.centerImage);
        this.profileNameText = (TextView) findViewById(R.id.tv_profile_name);
        TextView timeText = (TextView) findViewById(R.id.tv_time);
        this.radarScanView = findViewById(R.id.radar_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        TextView transferedSizeText = (TextView) findViewById(R.id.tv_transfered_size);
        TextView totalSizeText = (TextView) findViewById(R.id.tv_total_size);
        this.transferLayout = (RelativeLayout) findViewById(R.id.ll_transfer_layout);
        this.resumeToNewDeviceText = (TextView) findViewById(R.id.txt_resume_to_new_device);
        this.randomTextView = (RandomTextView) findViewById(R.id.random_textview);
        TextView txt_step4 = (TextView) findViewById(R.id.txt_step4);
        // Android 8.0 and later get a different step-4 instruction text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            txt_step4.setText(getResources().getString(R.string.txt_step4_android_receive));
        } else {
            txt_step4.setText(getResources().getString(R.string.txt_step4_below_android_receive));
        }


        this.randomTextView.setMode(1);
        // Taps on a device bubble go to SenderTextCallback, which holds this activity.
        this.randomTextView.setOnRippleViewClickListener(new SenderTextCallback(this));

        this.cancelTransferText.setOnClickListener(new SenderStartListener(this));

        // When no user name is stored (null or empty), DeviceUtils generates one and commit()
        // writes it synchronously under user_name, so a read right after sees it.
        if (UserPrefs.getInstance(this).getUserName() == null || UserPrefs.getInstance(this).getUserName().equals("")) {
            UserPrefs userPrefs = UserPrefs.getInstance(this);
            DeviceUtils deviceUtils = new DeviceUtils();
            String second = Build.MANUFACTURER;
            String userName = deviceUtils.createUserName();
            SharedPreferences.Editor editor = userPrefs.preferences.edit();
            editor.putString("user_name", userName);
            editor.commit();
        }
        this.resumeToNewDeviceText.setOnClickListener(new ResumeClickListener(this));

        // Starts the permission and location chain that ends in startSending through
        // onLocationEnabled.
        restartScanning();

        Log.d("SenderDeviceActivityMain", "onCreate A15 : " + "main");

        // Resume path: the key names a saved paused transfer. PauseListPreference must be
        // initialised with a context before getTransferPauseList, and PauseLoadCallback receives
        // this activity.
        if (getIntent().getBooleanExtra("isResume", false)) {
            String stringExtra = getIntent().getStringExtra("key");
            // The record is removed once this transfer succeeds.
            TransferViewModel.instance.pauseId = stringExtra;
            PauseListPreference instance = PauseListPreference.INSTANCE;
            instance.init(this);
            PauseData transferPauseList = instance.getTransferPauseList(stringExtra, new PauseLoadCallback(this));
            Log.d("SenderDeviceActivity", "fetchResumeTransferData A15 : " + transferPauseList.getFileList());

        } else {
            // Fresh send: no pause id is set. The observer is bound to this activity's lifecycle,
            // so it gets the view model's file list whenever it changes and is removed on destroy.
            TransferViewModel.instance.pauseId = null;
            TransferViewModel.currentActivity = this;
            LiveData liveData = TransferViewModel.instance.fileListLiveData;
            liveData.observe(this, new SenderFileListObserver(this));
        }

        // The action string must match the broadcast exactly as written; onDestroy unregisters
        // this receiver.
        this.interruptReceiver = new TransferCancelReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.interruptReceiver, new IntentFilter("Sharing-Interupt"));
        // The full-screen ad and the banner both use the "Sender_Device" placement; the banner
        // view is added into the adsbanner container.
        AdManager.getInstance().showFullAds(SenderDeviceActivity.this, "Sender_Device", "", false);
        LinearLayout adsbanner = findViewById(R.id.adsbanner);
        View bannerView = AdManager.getInstance().getBannerView(SenderDeviceActivity.this, "Sender_Device");
        adsbanner.addView(bannerView);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Search is hidden on this screen; only Retry is shown, with its title forced to black
        // through an HTML font tag.
        menu.findItem(R.id.search).setVisible(false);
        MenuItem findItem = menu.findItem(R.id.retry_scan);
        findItem.setTitle(Html.fromHtml("<font color='#000000'>Retry</font>"));
        findItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (menuItem.getItemId() == R.id.retry_scan) {
            // During a transfer, Retry is refused with a toast and the item is hidden. Otherwise
            // the old service is torn down first, so startSending builds a fresh SenderService.
            if (this.transferLayout.getVisibility() == View.VISIBLE) {
                showToast("Sharing is In-Progress");
                menuItem.setVisible(false);
            } else {
                stopSending();
                restartScanning();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before restarting, so a later resume does not scan again unless the flag is set
        // anew.
        if (needsRestart) {
            needsRestart = false;

            restartScanning();

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The radar animates only while scanning; once the transfer layout is visible, returning
        // to the screen leaves it stopped.
        if (this.transferLayout.getVisibility() != View.VISIBLE) {

            this.radarScanView.start();
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        radarScanView.stop();
    }

    public void confirmCancel() {
        View view = this.transferLayout;

        // hasSession is evaluated only when the transfer layout is visible. During an active
        // session, confirming tells the peer FILE_TRANSFER_CANCELED with SENDER_CANCEL, records
        // the cancel with the first file's total size and the platform, then finishes. Otherwise
        // the cancel-connection dialog hands off to SenderFinishCallback.
        if (view != null && view.getVisibility() == View.VISIBLE && senderTask.hasSession()) {
            showConfirmDialog(R.string.cancel_transfer, R.string.yes, android.R.string.no, new DialogCallback() {
                @Override
                public final void onConfirm() {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "FILE_TRANSFER_CANCELED");
                    bundle.putBoolean("SENDER_CANCEL", true);
                    // The peer is told first, before the local cancel is recorded and the screen
                    // closes.
                    senderTask.sendBundle(bundle);
                    SenderDeviceActivity activity = SenderDeviceActivity.this;
                    TransferViewModel.currentActivity = activity;
                    TransferViewModel.instance.cancelTransfer(activity, true, activity.selectedDeviceId,
                            activity.fileList.get(0).getTotalFileSize(), AppGlobals.platform);
                    finish();
                }

                @Override
                public final void onCancel() {
                }
            });
        } else {
            showConfirmDialog(R.string.cancel_connection, R.string.yes, R.string.no, new SenderFinishCallback(this));
        }

    }

    public void restartScanning() {

        // This activity must be set as locationCallback before permissions are requested, since
        // its onLocationEnabled is what calls startSending.
        locationCallback = this;
        requestStoragePermissions();


    }

    public void startSending() {
        // Ignored while a transfer is shown, so a late location callback cannot restart scanning
        // underneath it.
        if (this.transferLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The existing service is reused unless stopSending or onDestroy has closed it, in which
        // case a new one is created. stopped is reset before scanning starts.
        if (senderTask == null || senderTask.stopped) {
            senderTask = new SenderService(SenderDeviceActivity.this, SenderDeviceActivity.this);
        }
        SenderService sender = senderTask;
        sender.stopped = false;
        sender.startScan();

        // Device info loads on the shared thread pool, so it runs alongside other AsyncTasks
        // instead of queuing on the serial default executor.
        new SenderService.LoadDeviceInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sender);
        this.radarScanView.start();
    }


    public void dismissScanDialog() {
        // A failure in dismiss is only logged, and the reference is cleared either way, so later
        // checks see no dialog.
        try {
            if (this.scanFragment != null) {
                this.scanFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.scanFragment = null;
    }

    public final void onDeviceClicked(final TransferItem device) {
        Log.e("SenderDeviceActivity", "Hello Error in onClickDevice ");
        // Any progress indicator is dismissed before the tap is handled, even when the tap is then
        // ignored.
        dismissProgress();

        if (this.transferLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // A completed device opens the connect dialog with its address as param1. Otherwise, if
        // fileName is set and a session is open, the file list goes out as a LIST_TRANSFER bundle
        // along with the profile name.
        if (device.completed) {

            String getIpAddr = device.address;
            SenderConnectDialog fragment = new SenderConnectDialog();
            Bundle bundle = new Bundle();
            bundle.putString("param1", getIpAddr);
            fragment.setArguments(bundle);
            this.scanFragment = fragment;

            this.scanFragment.show(getSupportFragmentManager(), SenderConnectDialog.class.getName());


        } else {
            Log.e("SenderDeviceActivity", "Hello Error in onClickDevice getIpAddr = " + device.fileName);
            if (device.fileName != null) {

                Log.e("SenderDeviceActivity", "Hello Error in onClickDevice isConnected = " + senderTask.hasSession());
                if (senderTask.hasSession()) {
                    File baseFile = DeviceUtils.createListFile(fileList);
                    // If the list file cannot be created, nothing is sent and no device is
                    // recorded as selected.
                    if (baseFile == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "LIST_TRANSFER");

                    bundle.putString("name", profileNameText.getText().toString());


                    bundle.putSerializable("FILE_PATH", baseFile);

                    senderTask.sendBundle(bundle);

                    // Recorded only after the bundle has gone out; sendNextFile and cancelTransfer
                    // use these values later.
                    this.selectedDeviceId = device.address;
                    this.selectedDeviceKey = device.mimeType;

                    showToast("Sharing Started");
                } else {
                    showToast(getResources().getString(R.string.device_disconnected));
                }
            }
        }
    }

    public void handleScanState(int state) {
        dismissProgress();
        Log.d("SenderDeviceActivity", "Hello dismissScanOreoFragment " + ScanStates.name(state));
        // Progress is dismissed for every state, but the dialog handling below runs only while a
        // connect dialog is open.
        SenderConnectDialog shsd = this.scanFragment;
        if (shsd != null) {
            // state holds the ordinal of the scan state plus one
            switch (state - 1) {
                // state 2 closes the connect dialog and forgets it.
                case 1:
                    dismissScanDialog();
                    break;
                // state 3 replaces any scan dialog with a single "disconnected" error dialog,
                // shown only if none is up yet. It always broadcasts Receiver-Paused with
                // Device_Disconnected, even when the dialog already exists.
                case 2:
                    if (shsd.connectDialog == null) {
                        Dialog dialog = shsd.scanDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        shsd.connectDialog = shsd.activity.showErrorDialog("Device got disconnected", "Ok", new ConnectDialogCallback(shsd));
                    }
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Receiver-Paused").putExtra("Transfer_Cancel", "Device_Disconnected"));
                    break;
                // state 4 shows an "Unable to connect" dialog with Retry only if no scan dialog is
                // stored, so repeated failures do not stack dialogs.
                case 3:

                    if (shsd.scanDialog == null) {
                        shsd.scanDialog = shsd.activity.showErrorDialog("Unable to connect", "Retry", new ScanDialogCallback(shsd));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null device clears every bubble; a non-null one is added and announced with a buzz.
     */
    public void onDeviceFound(TransferItem device) {
        if (device != null) {
            this.randomTextView.setHeight(this.radarScanView.getHeight());
            RandomTextView randomTextView2 = this.randomTextView;
            // At most 10 distinct devices are kept. A duplicate by equals, or an eleventh device,
            // is not added, but show() still redraws and the buzz still fires.
            if (randomTextView2.items.size() < 10 && !randomTextView2.items.contains(device)) {
                randomTextView2.items.add(device);
            }
            this.randomTextView.show();
            if (this.vibrator == null) {
                // The vibrator is fetched once and reused.
                this.vibrator = (Vibrator) getSystemService("vibrator");
            }
            if (this.vibrateEnabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A 100 ms one-shot at default amplitude (-1 is
                    // VibrationEffect.DEFAULT_AMPLITUDE); older versions use the long overload.
                    this.vibrator.vibrate(VibrationEffect.createOneShot(100, -1));
                } else {
                    this.vibrator.vibrate(100L);
                }
            }
        } else {
            this.randomTextView.items.clear();
            this.randomTextView.show();
        }
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public void onLocationCanceled() {
        finish();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Log.e("SenderDeviceActivity", "Error in onActivityResult");
        // Handled only while the connect dialog is open. The ZXing result is split on colons and
        // the first two parts go to connect, so "A:B:C" gives connect("A", "B"). Text without a
        // colon shows a hotspot error, and a cancelled scan (null contents) does nothing.
        SenderConnectDialog shsd = this.scanFragment;
        if (shsd != null) {
            Log.e("ScanOreoHotSpotFragment", "Error in onActivityResult");
            IntentResult parseActivityResult = IntentIntegrator.parseActivityResult(i, i2, intent);
            if (parseActivityResult != null) {
                String mac = parseActivityResult.getContents();
                if (mac != null) {
                    String[] split = mac.split(":");
                    if (split.length > 1) {
                        shsd.connect(split[0], split[1]);
                    } else {
                        shsd.activity.showToast("Error in hotspot");
                    }
                }
            }
        }
    }

    @Override
    public void onLocationEnabled() {
        // With web share set, a granted location leaves the service scan off.
        if (!isWebShare) {
            startSending();
        }
    }

    public void showFileNotFound() {

        // Both buttons finish the activity, so the screen never stays open without a file to send.
        showErrorDialogById(R.string.file_not_exist, R.string.retry, new DialogCallback() {
            @Override
            public final void onConfirm() {
                finish();
            }

            @Override
            public final void onCancel() {
                finish();
            }
        });

    }

    public File uriToFile(Context context, Uri uri) {
        // file URIs map straight to their path, without an existence check; callers check
        // exists().
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Other URIs are queried through the content resolver, and the MediaStore DATA column of
        // the first row is used. A null cursor, no rows, a missing column or an empty value all
        // yield null. The cursor is closed in finally on every path.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return null;
        String path = null;
        try {
            if (cursor.moveToNext()) {
                try {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return !TextUtils.isEmpty(path) ? new File(path) : null;
    }

    public void stopSending() {
        // Teardown for Retry: progress and radar stop, the service is detached and marked stopped
        // so startSending builds a new one, and the dialog is dismissed. Any failure is only
        // logged, so restartScanning still runs afterwards.
        try {
            dismissProgress();


            radarScanView.stop();
            SenderService sender = senderTask;
            if (sender != null) {
                sender.activityView = null;
                sender.stopped = true;
                sender.close();
            }
            dismissScanDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /** A phone found on a hotspot joined through the connect dialog: the dialog has done its job. */
    public void onShareDeviceFound(TransferItem device) {
        dismissScanDialog();
        onDeviceFound(device);
    }

    /** The peer takes the files: the screen now shows the transfer, not the scan. */
    public void onSharingStarted() {
        // Making transferLayout visible blocks Retry, startSending and device taps, and turns back
        // into the cancel-transfer dialog.
        transferLayout.setVisibility(View.VISIBLE);
        radarScanView.stop();
        dismissScanDialog();
    }

    /** The peer stored a file (or the list): the next one goes out. */
    public void onTransferComplete(Bundle data) {
        TransferViewModel.currentActivity = this;
        // The static activity reference is refreshed right before the call, since the view model
        // uses it while sending the next file.
        TransferViewModel.instance.sendNextFile(data, senderTask, this, selectedDeviceId, selectedDeviceKey, false);
    }

    public void onTransferError() {
        // Only progress is dismissed and a toast shown; the service and the layout are left as
        // they are.
        dismissProgress();
        showToast(getResources().getString(R.string.device_disconnected));
    }

    public void showMessageDialog(int messageRes, int buttonRes, DialogCallback callback) {
        // Public pass-through to the base class's showErrorDialogById with the same arguments.
        showErrorDialogById(messageRes, buttonRes, callback);
    }

    /**
     * Files shared into the app become the send list: gathered as one category, then collected
     * into the list that this screen observes.
     */
    public void sendSharedFiles(List<File> files) {
        // A copy of files is handed to the category builder. fetchFiles runs only when
        // fetchAllFiles reports found, and its completion callback does nothing here.
        StorageHelper.INSTANCE.fetchAllFiles(this, MediaCollector.INSTANCE.buildExternalFileCategory(this, new ArrayList<>(files)), found -> {
            if (found) {
                StorageHelper.INSTANCE.fetchFiles(this, false, done -> {
                });
            }
        });
    }
}
