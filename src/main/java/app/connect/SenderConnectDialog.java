/*
 * Full-screen dialog in which the sender enters the receiver's hotspot password or starts a QR
 * scan. onCreate reads the hotspot name from the param1 argument and caches the host
 * SenderDeviceActivity. onViewCreated binds the views and listeners, and updateViews mirrors
 * hotspotName and password into the title, message and field. The connect button and the keyboard
 * action both lead to submitPassword, whose connect call stores the values, shows a progress
 * dialog and restarts the activity's sender task.
 */
package app.connect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.share.SenderCancelListener;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.SenderDeviceActivity;

import java.util.Objects;

public class SenderConnectDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    public static final int dialogStyle = 0;
    public SenderDeviceActivity activity;
    public AlertDialog connectDialog;
    public TextView connectButton;
    public TextView deviceInfoView;
    public String hotspotName;
    public EditText passwordField;
    public String password = "";
    public AlertDialog scanDialog;
    public LinearLayout scanQrButton;
    public TextView step1View;
    public TextView step2View;
    public TextView step3View;
    public Toolbar toolbar;
    public TextView wifiNameView;

    @Override
    public final void dismiss() {
        // The fragment is dismissed first, then any scan or connect alert still referenced.
        // ScanDialogCallback and ConnectDialogCallback null these fields once their alerts close.
        super.dismiss();
        Dialog dialog = this.scanDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Dialog dialog2 = this.connectDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    public final void connect(String hotspotName, String password) {
        this.hotspotName = hotspotName;
        this.password = password;
        updateViews();
        // Throws NullPointerException if no activity was cached in onCreate, before any progress
        // dialog appears.
        Objects.requireNonNull(this.activity);
        this.activity.showProgressDialog(new SenderCancelListener(this.activity));
        // reset runs before connect on every attempt, including repeated taps of the connect
        // button.
        this.activity.senderTask.reset();
        this.activity.senderTask.connect(hotspotName, password);
    }

    public final void submitPassword() {
        // Only a truly empty string is rejected. Spaces count as a password, so a single space
        // passes and is sent.
        if (this.passwordField.getText().toString().isEmpty()) {
            this.activity.showErrorDialog("Please enter Password displaying on the Receiver's screen", "Ok", new OkCallback());
        } else if (this.connectButton.isEnabled()) {
            SenderDeviceActivity activity = this.activity;
            View currentFocus = activity.getCurrentFocus();
            // The keyboard is hidden only when some view in the activity has focus, since its
            // window token is needed for the call.
            if (currentFocus != null) {
                ((InputMethodManager) activity.getSystemService("input_method"))
                        .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            connect(this.hotspotName, this.passwordField.getText().toString());
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.ll_btn_scan_qr_code) {
            // The scan is launched for the host activity rather than this fragment, so the scan
            // result is delivered to the activity.
            IntentIntegrator integrator = new IntentIntegrator(getActivity());
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.setPrompt(getString(com.google.zxing.client.android.R.string.zxing_msg_default_status));
            integrator.setCameraId(0);
            integrator.setBeepEnabled(false);
            integrator.initiateScan();
        } else if (view.getId() == R.id.btn_connect) {
            submitPassword();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FullScreenDialogStyle theme, together with the full-size layout set in onStart,
        // makes the dialog cover the screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if (getArguments() != null) {
            // Without arguments hotspotName stays null, and the toolbar title then reads Connect
            // to null.
            this.hotspotName = getArguments().getString("param1");
        }
        this.activity = (SenderDeviceActivity) getActivity();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, applied once the dialog
            // window exists in onStart.
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        toolbar.setNavigationOnClickListener(new DismissClickListener(this));
        this.deviceInfoView = view.findViewById(R.id.tv_device_info);
        this.wifiNameView = view.findViewById(R.id.wifi_name);
        this.passwordField = view.findViewById(R.id.et_password);
        this.scanQrButton = view.findViewById(R.id.ll_btn_scan_qr_code);
        this.connectButton = view.findViewById(R.id.btn_connect);
        this.step1View = view.findViewById(R.id.txt_step1);
        this.step2View = view.findViewById(R.id.txt_step2);
        this.step3View = view.findViewById(R.id.txt_step3);
        this.connectButton.setEnabled(true);
        this.step1View.setText(getResources().getString(R.string.txt_step1_android_send));
        this.step2View.setText(getResources().getString(R.string.txt_step2_android_receive));
        this.step3View.setText(getResources().getString(R.string.receive_step3));
        this.wifiNameView.setText(this.hotspotName);
        // The dialog registers itself as a watcher, but its own TextWatcher methods do nothing;
        // button styling comes from ConnectButtonWatcher below.
        this.passwordField.addTextChangedListener(this);
        this.passwordField.setSelection(this.passwordField.getText().length());
        this.scanQrButton.setOnClickListener(this);
        this.connectButton.setOnClickListener(this);
        this.passwordField.addTextChangedListener(new ConnectButtonWatcher(this));
        this.passwordField.setOnEditorActionListener(new ImeDoneListener(this));
        updateViews();
    }

    public final void updateViews() {
        // Any exception is swallowed, for example when this runs before onViewCreated has set the
        // views and a null field throws.
        try {
            this.deviceInfoView.setText(getString(R.string.oreo_scan_msg, this.hotspotName));
            this.toolbar.setTitle("Connect to " + this.hotspotName);
            // Setting the text fires the field's watchers, so ConnectButtonWatcher restyles the
            // button for the new password; the cursor is then moved to the end.
            this.passwordField.setText(this.password);
            this.passwordField.setSelection(this.passwordField.getText().length());
        } catch (Exception ex) {
        }
    }

    @Override
    public final void afterTextChanged(Editable text) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_oreo_hot_spot_new, container, false);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
