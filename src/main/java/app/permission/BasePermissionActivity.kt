/*
 * Collects the runtime and special-access permissions a send or receive needs, and gives
 * subclasses shared dialogs, fragment navigation and sharing helpers. requestAllPermissions stores
 * the caller's LifecycleCallback and retry flag. From API 30 it first opens the all-files access
 * screen, which returns under code 1001. Otherwise it requests the array for the running API
 * level. onActivityResult and onRequestPermissionsResult check the real grant state again through
 * hasAllPermissions, hasStoragePermission and hasLocationPermission. They then either call the
 * stored listener's send or receive callback, or show a dialog that retries or opens the
 * app-details screen. Several methods set AdFlags.enabled to false before opening another screen.
 */
package app.permission

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads.AdFlags
import analytics.AnalyticsLogger
import app.click.QueryActivity
import app.compat.SwitchCallback
import config.AppConfig
import app.dialog.DialogCallback as ConfirmCallback
import app.datahelper.ObservableLauncher
import app.datahelper.StorageHelper
import app.dialogs.CallbackClickListener
import app.engine.AdManager
import app.transfer.callbacks.LifecycleCallback
import app.transfer.callbacks.FinishCallback
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * Declares no abstract members of its own. A subclass inherits the whole permission flow and only
 * has to call the request methods and handle the LifecycleCallback.
 */
abstract class BasePermissionActivity : QueryActivity() {

    /**
     * Holds at most one progress dialog. showProgressDialog dismisses the previous one before
     * replacing it, and dismissDialog closes it only while it is showing.
     */
    var progressDialog: Dialog? = null
    /**
     * Copy of the allowDeny argument of the latest requestAllPermissions call. The dialogs shown
     * after a refused all-files request pass it back unchanged when the user retries.
     */
    var allowRetry = false
    /**
     * Filled by loadSendLimit from StorageHelper.progressLive. It keeps its old value, 0 at first,
     * whenever that live value is null.
     */
    var sendLimitCount = 0


    /**
     * Set on each requestAllPermissions call. The result handlers call its send or receive callback,
     * and do nothing while it is null.
     */
    @JvmField var permissionListener: LifecycleCallback? = null
    /**
     * Built by showPermissionSheet. Each call creates a new sheet and overwrites this field.
     */
    @JvmField var permissionSheet: BottomSheetDialog? = null
    /**
     * Default shared preferences, loaded once in onCreate while still null.
     */
    var preferences2: SharedPreferences? = null

    var lastMessage = ""


    /**
     * Registered at construction because an ActivityResultLauncher must be registered before the
     * activity is started. A language picked on the screen it opens is applied by SwitchCallback.
     */
    @JvmField var settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { SwitchCallback.VARIANT_0.onActivityResult(it) }


    /**
     * Used below API 30. It is the only one of the three per-version sets that contains
     * WRITE_EXTERNAL_STORAGE, because on those levels storage is a runtime grant rather than
     * all-files access.
     */
    val storagePermissions = arrayOf(
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR",
        "android.permission.READ_SMS",
        "android.permission.READ_CALL_LOG",
        "android.permission.ACCESS_FINE_LOCATION"
    )



    /**
     * Used on API 30 to 32. Storage there comes from all-files access, so this set drops
     * WRITE_EXTERNAL_STORAGE and keeps the contacts, calendar, SMS, call-log and location entries.
     */
    val calendarPermissions = arrayOf(
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR",
        "android.permission.READ_SMS",
        "android.permission.READ_CALL_LOG",
        "android.permission.ACCESS_FINE_LOCATION"
    )

    /**
     * Used from API 33. It is calendarPermissions plus NEARBY_WIFI_DEVICES, a permission that only
     * exists from that level on.
     */
    val nearbyPermissions = arrayOf(
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR",
        "android.permission.READ_SMS",
        "android.permission.READ_CALL_LOG",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.NEARBY_WIFI_DEVICES"
    )

    /**
     * Storage and fine-location pair, exposed as a plain JVM field so Java callers can pass it to
     * a permission request.
     */
    @JvmField val locationStoragePermissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_FINE_LOCATION",
    )

    /**
     * Same pair as locationStoragePermissions with NEARBY_WIFI_DEVICES added.
     */
    val wifiStoragePermissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.NEARBY_WIFI_DEVICES"
    )


    /**
     * Checks fine location only. showPermissionSheet and the location and settings result branches
     * rely on it.
     */
    fun hasLocationPermission(): Boolean {
        return PackageManager.PERMISSION_GRANTED == this.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")

    }

    /**
     * True only when fine location and nearby Wi-Fi devices are both granted.
     */
    fun hasLocationPermissions(): Boolean {
        return PackageManager.PERMISSION_GRANTED == this.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")
                && PackageManager.PERMISSION_GRANTED == this.checkSelfPermission("android.permission.NEARBY_WIFI_DEVICES")
    }

    /**
     * Mirrors the branches of requestAllPermissions, so true means that request path would already
     * succeed. From API 30 all-files access must be on. Then every entry of the version's array
     * must be granted: nearbyPermissions from 33, calendarPermissions on 30 to 32,
     * storagePermissions below. It returns false at the first entry that fails.
     */
    fun hasAllPermissions(): Boolean {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Environment.isExternalStorageManager()) {
                return false
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                return false
            }
        }

        // Each loop stops at the first permission that is not granted. For example, on API 34 with
        // only READ_SMS denied, the sixth check returns false.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (indentifier in nearbyPermissions) {
                val permission = this.checkSelfPermission(indentifier)
                if (PackageManager.PERMISSION_GRANTED != permission) {
                    return false
                }
            }
            return true
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (indentifier in calendarPermissions) {
                val permission = this.checkSelfPermission(indentifier)
                if (PackageManager.PERMISSION_GRANTED != permission) {
                    return false
                }
            }
            return true
        } else {
            for (indentifier in storagePermissions) {
                val permission = this.checkSelfPermission(indentifier)
                if (PackageManager.PERMISSION_GRANTED != permission) {
                    return false
                }
            }

        }
        return true
    }

    /**
     * From API 30, storage means all-files access as reported by
     * Environment.isExternalStorageManager. Below that, it means the WRITE_EXTERNAL_STORAGE
     * runtime grant. A READ grant alone counts as missing.
     */
    fun hasStoragePermission(): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                return false
            }
            return true
        } else {
            val permission = this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
            if (PackageManager.PERMISSION_GRANTED != permission) {
                return false
            }
            return true
        }
    }

    /**
     * Shows a bottom sheet asking which platform the other phone uses. Its title depends on send.
     * The iOS and Android rows each get the send flag, this activity, platformActionListener and
     * the sheet, so they can dismiss it and carry on. The cross button dismisses the sheet and
     * then calls onFinish directly. Any dismissal, the cross included, also reaches
     * PlatformDismissListener with the same callback.
     */
    fun showPlatformChooser(send: Boolean, platformActionListener: FinishCallback) {

        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.dialog_choose_platform)
        bottomSheetDialog.setCancelable(true)


        // design_bottom_sheet is the Material container of the sheet. Forcing STATE_EXPANDED opens
        // it at full height instead of stopping at the peek height.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

        }

        // Nothing is shown while the activity is finishing, and a BadTokenException from a window
        // that is already gone is only printed. The views are still looked up and wired
        // afterwards, because they exist once setContentView has run.
        if (!isFinishing) {
            try {
                bottomSheetDialog.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        AnalyticsLogger.logEvent(this, "GA_CHOOSE_PLATFORM_PROMPT")

        // Every lookup is nullable and every use below goes through ?., so a view missing from the
        // layout is skipped instead of throwing.
        val showAd = bottomSheetDialog.findViewById<LinearLayout>(R.id.adsbanner)

        val linRelatedToIos =
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.btn_ios)
        val linRelatedToAndroid =
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.btn_android)
        val txtVal: TextView? =
            bottomSheetDialog.findViewById(R.id.txt_android_share)
        val txtIos: TextView? =
            bottomSheetDialog.findViewById(R.id.txt_ios_share)
        val imgCr =
            bottomSheetDialog.findViewById<ImageView>(R.id.ic_cross)
        val dtText =
            bottomSheetDialog.findViewById<TextView>(R.id.txt_choose_platform)
        val linkTxt =
            bottomSheetDialog.findViewById<TextView>(R.id.cancel_link_btn)
        val imgCopy =
            bottomSheetDialog.findViewById<ImageView>(R.id.img_copy)
        val useLink =
            bottomSheetDialog.findViewById<TextView>(R.id.txt_app_link)



        // The banner is tagged with "BaseActi" when requested from AdManager.
        showAd?.addView(AdManager.getInstance().getBannerView(this, "BaseActi"))


        if (send) {
            dtText?.text = this.resources.getString(R.string.choose_platform_send_data)
        } else {
            dtText?.text = this.resources.getString(R.string.choose_platform_receive_data)
        }
        imgCr?.setOnClickListener {
            bottomSheetDialog.dismiss()
            platformActionListener.onFinish()
        }


        linRelatedToIos?.setOnClickListener(
            PlatformToIphoneClickListener(
                send,
                this,
                platformActionListener,
                bottomSheetDialog
            )
        )

        linRelatedToAndroid?.setOnClickListener(
            PlatformToAndroidClickListener(
                platformActionListener,
                send,
                this,
                bottomSheetDialog
            )
        )


        linkTxt?.setOnClickListener(
            AppStoreLinkClickListener(
                this, 0
            )
        )
        imgCopy?.setOnClickListener(
            CopyShareLinkClickListener(this, 0)
        )
        useLink?.setOnClickListener(
            PermissionAndLinkClickListener(
                this, 0
            )
        )
        // Covers the cross button, back presses and taps outside, because setCancelable(true) lets
        // the sheet close by those routes too.
        bottomSheetDialog.setOnDismissListener(
            PlatformDismissListener(
                platformActionListener
            )
        )


    }

    /**
     * One lazily created listener shared by both fragment methods. Because the same instance is
     * removed and then added on each call, the fragment manager never holds it twice.
     */
    private val sharedBackStackListener by lazy { BackStackChangeListener(this) }

    fun getBackStackEntryCount(): Int {

        return supportFragmentManager.backStackEntryCount
    }

    /**
     * Final, so subclasses cannot change it. The toolbar's up arrow goes through the normal back
     * handling, and true marks the event as handled.
     */
    final override fun onSupportNavigateUp(): Boolean {

        onBackPressed()
        return true
    }


    /**
     * Replaces whatever is in the container and records the step on the back stack under the
     * fragment's simple class name, so back brings the previous fragment again. The container id
     * comes from the Material library's R class, so the hosting layout must use that id.
     */
    fun replaceFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val backStackChangeListener =
            sharedBackStackListener
        manager.removeOnBackStackChangedListener(backStackChangeListener)
        manager.addOnBackStackChangedListener(backStackChangeListener)
        val ft = manager.beginTransaction()
        val backStateName: String = fragment.javaClass.simpleName
        ft.addToBackStack(backStateName)
        supportFragmentManager.backStackEntryCount
        ft.replace(com.google.android.material.R.id.container, fragment, fragment.javaClass.simpleName)
        ft.commit()
    }

    /**
     * Same back-stack handling as replaceFragment. The fragment is added on top, though, so the
     * earlier fragment stays in the container underneath it.
     */
    fun addFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val backStackChangeListener =
            sharedBackStackListener
        manager.removeOnBackStackChangedListener(backStackChangeListener)
        manager.addOnBackStackChangedListener(backStackChangeListener)
        val ft = manager.beginTransaction()
        val backStateName: String = fragment.javaClass.simpleName
        ft.addToBackStack(backStateName)
        supportFragmentManager.backStackEntryCount
        ft.add(com.google.android.material.R.id.container, fragment, fragment.javaClass.simpleName)
        ft.commit()
    }

    /**
     * Builds a dialog on this activity telling the user the send limit was exceeded. limit is the
     * format argument of the subtitle string. A looping Lottie warning animation and a banner are
     * added. The cross dismisses through DialogDismissClickListener, and the upgrade text opens
     * the premium screen.
     */
    fun showLimitExceededDialog(context: Context, limit: Int) {

        val inAppFeatureConfirmation = Dialog(this, R.style.MyDialogTheme)
        val window = inAppFeatureConfirmation.window
        // The window background is replaced with a drawable, so the dialog takes that drawable's
        // shape and colour instead of the theme's default frame.
        if (window != null) {
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_btn_white
                )
            )
        }

        inAppFeatureConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE)
        inAppFeatureConfirmation.setContentView(R.layout.dialog_inapp_feature_confirmation)
        inAppFeatureConfirmation.setCancelable(true)

        // Same guard as the other dialogs: nothing is shown while finishing, and a lost window
        // token is only printed.
        if (!isFinishing) {
            try {
                inAppFeatureConfirmation.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }


        val imgVal =
            inAppFeatureConfirmation.findViewById<LottieAnimationView>(R.id.lottie_limit)

        val txtUgrade: TextView? =
            inAppFeatureConfirmation.findViewById(R.id.txt_upgrade)

        val txtVal: TextView? =
            inAppFeatureConfirmation.findViewById(R.id.txt_title)
        val ltVal: TextView? =
            inAppFeatureConfirmation.findViewById(R.id.txt_subtitle)

        val imgVal2: ImageView? =
            inAppFeatureConfirmation.findViewById(R.id.ic_cross)

        val adContainer = inAppFeatureConfirmation.findViewById<LinearLayoutCompat>(R.id.ads_container)
        adContainer?.addView(AdManager.getInstance().getBannerView(this, "SendActivity"))

        txtVal?.text = this.resources.getString(R.string.sending_limit_exceeded)
        // For example, with limit 50 the subtitle is the sending_limit_exceeded_desc text with 50
        // substituted for its placeholder.
        ltVal?.text =
            this.resources.getString(R.string.sending_limit_exceeded_desc, limit)
        imgVal?.setAnimation(R.raw.warning)
        // Loop the warning animation indefinitely
        imgVal?.repeatCount = -1
        imgVal2?.setOnClickListener(DialogDismissClickListener(inAppFeatureConfirmation, 1))

        txtUgrade?.setOnClickListener {
            // The premium screen is opened before the dialog is dismissed.
            AdManager.getInstance().showProScreen(this, "false", "")
            inAppFeatureConfirmation.dismiss()
        }

    }


    /**
     * Appends s1 and then a newline to ssb. Each string passed in must contain ':', because both
     * spans end at indexOf(":") and -1 is not a valid end for setSpan. For example, "Storage: copy
     * files" gives an end of 7, so "Storage" is styled while the colon and the rest stay plain.
     */
    fun appendBoldLabel(s1: String, ssb: SpannableStringBuilder) {

        // Text before the first ':' is shown bold and coloured
        val spannableString = SpannableString(s1)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            s1.indexOf(":"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(this,
                    R.color.color_0095e2
                )
            ),
            0,
            s1.indexOf(":"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(spannableString)
        ssb.append("\n")
    }


    /**
     * Request codes shared by requestPermissions and startActivityForResult, which both result
     * handlers branch on. They must stay distinct from each other and from the literal 1001 that
     * requestAllPermissions uses for the all-files screen.
     */
    val permissionRequestCode = 201
    @JvmField val storageRequestCode = 101
    val locationRequestCode = 102
    val settingsRequestCode = 103
    @JvmField val allFilesRequestCode = 104

    /**
     * Opens the system screen where the user may let this app modify system settings. The package:
     * URI points it at this app's own entry. Settings.System.canWrite reflects the choice, and the
     * return arrives in onActivityResult under the given code.
     */
    fun requestWriteSettings(
        initialPermissionRequestCode: Int
    ) {
        val intent = Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(
                StringBuilder()
                    .append("package:")
                    .append(this.packageName).toString()
            )
        )
        this.startActivityForResult(
            intent,
            initialPermissionRequestCode
        )
    }




    /**
     * Built by shareApp. After a share it holds the last message that was sent.
     */
    var shareText = ""



    /**
     * Puts the given store link on the clipboard as plain text. "Copied Text" is only the clip's
     * label.
     */
    fun copyAppLink(mContext: Context, iosLink: String) {
        val clipboard: ClipboardManager =
            mContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip =
            ClipData.newPlainText("Copied Text", iosLink)
        clipboard.setPrimaryClip(clip)
        // The toast is shown on this activity, whatever context was passed in.
        Toast.makeText(this, "Link Copied", Toast.LENGTH_SHORT).show()

    }

    /**
     * Shares the configured share text followed by iosLink as plain text through the system
     * chooser. The text passes through Html.fromHtml, so any markup in AppConfig.shareAppText is
     * rendered down to its plain characters.
     */
    fun shareApp(mContext: Context, iosLink: String) {
        AdFlags.enabled = false
        shareText += "Hi, Download this cool and fast performance App\n"
        // From here shareText is the configured text plus one space, and the link is appended
        // right after it. For example, "Try this" and link L give "Try this L".
        shareText = """${AppConfig.shareAppText} """
        shareText += iosLink
        shareText += ""
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        var sharedBodyText: String? = null
        sharedBodyText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(shareText).toString()
        } else {
            Html.fromHtml(shareText)
                .toString()
        }
        intent.putExtra(Intent.EXTRA_TEXT, sharedBodyText)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(Intent.createChooser(intent, "Share using"))
    }

    /**
     * Shows a full-screen permission sheet that lists only what is still missing, one styled line
     * each, in this order: write settings, storage, location. skipCollapsed makes a downward drag
     * close the sheet instead of parking it at peek height. The allow button hands requestCode to
     * PermissionRequestClickListener. If nothing is missing, the text area is left empty.
     */
    fun showPermissionSheet(requestCode: Int) {
        permissionSheet =
            BottomSheetDialog(this, R.style.FullScreenBottomSheetDialog)
        permissionSheet?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        permissionSheet?.setContentView(R.layout.permission_layout)

        permissionSheet?.setCancelable(true)

        val bottomSheet = permissionSheet?.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true

        }

        if (!isFinishing) {
            try {
                permissionSheet?.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        val ivBy: ImageView? = permissionSheet?.findViewById(R.id.iv_permission_top)
        val fdBk: TextView? = permissionSheet?.findViewById(R.id.tv_permission_sub_text)
        val txName: TextView? = permissionSheet?.findViewById(R.id.tv_permission_header)
        val permissionAllow: TextView? = permissionSheet?.findViewById(R.id.allow_doc_permission)

        val adContainer = permissionSheet?.findViewById<LinearLayoutCompat>(R.id.ads_container)
        adContainer?.addView(AdManager.getInstance().getBannerView(this, "Permission_Page"))

        ivBy?.background = ContextCompat.getDrawable(
            this,
            R.drawable.ic_permission_top
        )

        ivBy?.visibility = View.VISIBLE
        fdBk?.visibility = View.VISIBLE
        txName?.visibility = View.VISIBLE
        txName?.text = this.resources
            .getString(R.string.required_permission)
        permissionAllow?.visibility = View.VISIBLE


        val ssb = SpannableStringBuilder()


        // Every string resource used here goes through appendBoldLabel, so each must contain a
        // colon.
        if (!Settings.System.canWrite(this)) {

            val s1 = this.resources.getString(R.string.settings_desc)
            appendBoldLabel(s1, ssb)

        }

        if (!hasStoragePermission()) {

            val s1 = this.resources.getString(R.string.storage_desc)
            appendBoldLabel(s1, ssb)
        }

        if (!hasLocationPermission()) {

            val s1 = this.resources.getString(R.string.location_desc)
            appendBoldLabel(s1, ssb)
        }

        fdBk?.text = ssb

        permissionAllow?.setOnClickListener(
            PermissionRequestClickListener(
                this, requestCode, 0
            )
        )

    }


    /**
     * Returns true as soon as the system would show a rationale for any listed permission. For
     * example, it returns true for [A, B] when A gives false and B gives true. An empty array
     * gives false. After a denial, false means the user chose not to be asked again, so the
     * callers then send the user to app settings instead of asking again.
     */
    fun anyPermissionGranted(permissions: Array<String>): Boolean {
        var show = false
        for (indentifier in permissions) {
            show = ActivityCompat.shouldShowRequestPermissionRationale(this, indentifier)
            if (show) break
        }
        return show
    }


    /**
     * Implemented inline by the result handlers. Each method gets the dialog, and the handlers
     * dismiss it themselves.
     */
    interface DialogCallback {
        fun onPositiveClick(di: DialogInterface?)
        fun onNegativeClick(di: DialogInterface?)
    }

    /**
     * Builds an AppCompat alert with the message and two buttons, each wrapping callback in a
     * CallbackClickListener. A back press cancels it through EmptyCancelListener, but touching
     * outside does not. It is not shown while the activity finishes, and any exception is printed.
     */
    fun showPermissionDialog(message: String, yes: String, no: String, callback: DialogCallback) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("" + message)
        builder.setCancelable(true)
        builder.setPositiveButton(yes, CallbackClickListener(callback, 1))
        builder.setNegativeButton(no, CallbackClickListener(callback, 0))
        builder.setOnCancelListener(EmptyCancelListener.INSTANCE)
        val alertDialog = builder.create()
        try {
            alertDialog.setCanceledOnTouchOutside(false)
            if (!isFinishing) {

                alertDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * resultCode and data are not read. Each branch checks the current grant state itself, so only
     * what the user actually changed on the returning screen matters.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        println("checking for activity $requestCode")
        // 1001 is the all-files screen opened by requestAllPermissions. Below API 30 this branch
        // does nothing. From 30, access that is now on continues exactly like
        // requestAllPermissions, while access still off brings up an Allow/Exit dialog.
        if (requestCode == 1001) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (Environment.isExternalStorageManager()) {
                    var granted = true
                    for (indentifier in nearbyPermissions) {
                        val permission = this.checkSelfPermission(indentifier)
                        if (PackageManager.PERMISSION_GRANTED != permission) {
                            granted = false
                            break
                        }
                    }


                    // The answer arrives in onRequestPermissionsResult under
                    // permissionRequestCode, and full success there reports the send case.
                    if (!granted) {
                        ActivityCompat.requestPermissions(
                            this, nearbyPermissions, permissionRequestCode
                        )

                    } else {
                        permissionListener?.onReceivePermissionGranted()
                    }
                    return
                } else {
                    AdFlags.enabled = false
                    val messgae =
                        this.resources.getString(R.string.manage_external_storage_permission)
                    showPermissionDialog(
                        messgae,
                        this.resources.getString(R.string.allow),
                        this.resources.getString(R.string.exit),
                        object : DialogCallback {
                            override fun onPositiveClick(di: DialogInterface?) {

                                // Retries only when a listener was stored. The retry starts the
                                // whole request again with the stored allowRetry value.
                                if (permissionListener != null)
                                    requestAllPermissions(permissionListener!!, allowRetry)
                                di?.dismiss()
                            }

                            override fun onNegativeClick(di: DialogInterface?) {

                                di?.dismiss()
                                // Exit finishes this activity and every activity below it in the
                                // task that shares its affinity.
                                finishAffinity()
                            }

                        })
                }
            } else {
                // Same flow as the API 33 branch above, using calendarPermissions.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        var granted = true
                        for (indentifier in calendarPermissions) {
                            val permission = this.checkSelfPermission(indentifier)
                            if (PackageManager.PERMISSION_GRANTED != permission) {
                                granted = false
                                break
                            }
                        }

                        if (!granted) {
                            ActivityCompat.requestPermissions(
                                this, calendarPermissions, permissionRequestCode
                            )

                        } else {
                            permissionListener?.onReceivePermissionGranted()
                        }
                        return
                    } else {
                        AdFlags.enabled = false
                        val messgae =
                            this.resources.getString(R.string.manage_external_storage_permission)
                        showPermissionDialog(
                            messgae,
                            this.resources.getString(R.string.allow),
                            this.resources.getString(R.string.exit),
                            object : DialogCallback {
                                override fun onPositiveClick(di: DialogInterface?) {

                                    if (permissionListener != null)
                                        requestAllPermissions(permissionListener!!, allowRetry)
                                    di?.dismiss()
                                }

                                override fun onNegativeClick(di: DialogInterface?) {

                                    di?.dismiss()
                                    finishAffinity()
                                }

                            })
                    }
                }
            }


        } else if (requestCode == allFilesRequestCode) {
            // The allFilesRequestCode path reports success as the send case. On failure
            // it requests again with allowDeny false.
            if (hasAllPermissions()) {
                permissionListener?.onSendPermissionGranted()
            } else {
                permissionListener?.let {
                    requestAllPermissions(it, false)
                }
            }
        } else if (requestCode == permissionRequestCode) {
            if (hasAllPermissions()) {
                permissionListener?.onSendPermissionGranted()
            }
        } else if (requestCode == storageRequestCode) {
            if (hasStoragePermission()) {
                permissionListener?.onReceivePermissionGranted()
            }
        } else if (requestCode == settingsRequestCode) {
            if (hasLocationPermission() && Settings.System.canWrite(this)) {
                permissionListener?.onReceivePermissionGranted()
            }
        }
    }

    /**
     * The preferences are loaded only when the field is still null, so a subclass that set
     * preferences2 beforehand keeps its own instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (preferences2 == null) {
            preferences2 = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        }
        preferences2?.getInt("PREF_LANGUAGE_POSTION", 0)
    }




    /**
     * Each branch decides from the real grant state, not from grantResults. A partial grant
     * therefore counts as a refusal. Deny only dismisses the dialog and makes no listener call, so
     * the caller receives nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults means the request was interrupted before the user answered, and it
        // is ignored.
        if (grantResults.isNotEmpty()) {
            if (requestCode == permissionRequestCode) {
                // If anything is still missing, the message depends on the rationale check. False
                // leads to the don't-ask text and to the app-details screen. True leads to the
                // normal text and a fresh request.
                if (!hasAllPermissions()) {
                    val messgae: String
                    if (!anyPermissionGranted(permissions)) {
                        messgae = this.resources.getString(R.string.dont_ask_permission_header)
                    } else {
                        messgae = this.resources.getString(R.string.permission_header)
                    }
                    showPermissionDialog(messgae,
                        this.resources.getString(R.string.grant),
                        this.resources.getString(R.string.deny),
                        object : DialogCallback {
                            override fun onPositiveClick(di: DialogInterface?) {
                                // The rationale check is repeated at click time with the same
                                // permissions array the system returned.
                                if (!anyPermissionGranted(permissions)) {

                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    val uri: Uri = Uri.fromParts("package", packageName, null)
                                    AdFlags.enabled = false
                                    intent.data = uri
                                    // The same request code is reused, so the
                                    // permissionRequestCode branch of onActivityResult checks the
                                    // state again when the user comes back.
                                    startActivityForResult(intent, requestCode)
                                } else {
                                    // The platform request is repeated with the same array and
                                    // code, so its answer lands in this method again.
                                    requestPermissions(
                                        permissions,
                                        requestCode

                                    )
                                }
                                di?.dismiss()
                            }

                            override fun onNegativeClick(di: DialogInterface?) {

                                di?.dismiss()
                            }

                        })
                } else {
                    // On full success the general permission code reports the send case, while
                    // the storage and settings codes below report the receive case.
                    permissionListener?.onSendPermissionGranted()
                }

            } else if (requestCode == storageRequestCode) {
                // Only storage is judged here. It goes through hasStoragePermission, so from API
                // 30 it depends on all-files access rather than on the answered runtime grant.
                if (!hasStoragePermission()) {
                    val messgae: String
                    if (!anyPermissionGranted(permissions)) {
                        messgae = this.resources.getString(R.string.dont_ask_permission_header)
                    } else {
                        messgae = this.resources.getString(R.string.permission_header)
                    }
                    showPermissionDialog(messgae,
                        this.resources.getString(R.string.grant),
                        this.resources.getString(R.string.deny),
                        object : DialogCallback {
                            override fun onPositiveClick(di: DialogInterface?) {
                                if (!anyPermissionGranted(permissions)) {

                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    val uri: Uri = Uri.fromParts("package", packageName, null)
                                    AdFlags.enabled = false
                                    intent.data = uri
                                    // Returning from app details lands in the storage branch of
                                    // onActivityResult, which reports receive once storage is
                                    // granted.
                                    startActivityForResult(intent, storageRequestCode)
                                } else {
                                    requestPermissions(
                                        permissions,
                                        storageRequestCode

                                    )
                                }
                                di?.dismiss()
                            }

                            override fun onNegativeClick(di: DialogInterface?) {

                                di?.dismiss()
                            }

                        })
                } else {
                    permissionListener?.onReceivePermissionGranted()
                }

            } else if (requestCode == locationRequestCode || requestCode == settingsRequestCode) {
                // Location is settled first, then write-settings access. For example, with
                // settingsRequestCode, location granted and canWrite false, the write-settings
                // screen opens. Its return reaches the settings branch of onActivityResult, which
                // checks both conditions again.
                if (!hasLocationPermission()) {
                    val messgae: String
                    if (!anyPermissionGranted(permissions)) {
                        messgae = this.resources.getString(R.string.dont_ask_permission_header)
                    } else {
                        messgae = this.resources.getString(R.string.permission_header)
                    }
                    showPermissionDialog(messgae,
                        this.resources.getString(R.string.grant),
                        this.resources.getString(R.string.deny),
                        object : DialogCallback {
                            override fun onPositiveClick(di: DialogInterface?) {
                                if (!anyPermissionGranted(permissions)) {

                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    val uri: Uri = Uri.fromParts("package", packageName, null)
                                    AdFlags.enabled = false
                                    intent.data = uri
                                    startActivityForResult(intent, requestCode)
                                } else {
                                    requestPermissions(
                                        permissions,
                                        requestCode

                                    )
                                }
                                di?.dismiss()
                            }

                            override fun onNegativeClick(di: DialogInterface?) {

                                di?.dismiss()
                            }

                        })
                } else if (!Settings.System.canWrite(this)) {
                    // The request code is passed on unchanged, so the return is handled by
                    // whichever onActivityResult branch matches it.
                    requestWriteSettings(
                        requestCode
                    )
                } else {
                    // Only settingsRequestCode reports receive here. With locationRequestCode,
                    // success ends without any listener call.
                    if (requestCode == settingsRequestCode) {
                        permissionListener?.onReceivePermissionGranted()
                    }
                }
            }

        }
    }


    /**
     * From API 30 it opens this app's all-files access screen, but only when access is still off.
     * When access is already on it does nothing, so the caller must check first if it expects a
     * result. Below 30 it asks for the READ and WRITE external storage runtime grants. Results
     * come back under the caller's code.
     */
    fun requestAllFilesAccess(initialPermissionRequestCode: Int) {
        AdFlags.enabled = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                try {
                    AdFlags.enabled = false
                    // This action string is the value of
                    // Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, and the package: URI
                    // opens the entry for this app only.
                    val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data =
                        Uri.parse(String.format("package:%s", applicationContext.packageName))
                    startActivityForResult(
                        intent,
                        initialPermissionRequestCode
                    )
                } catch (e: Exception) {
                    // Fallback for when the per-app screen cannot be started. It opens the general
                    // all-files access list, where the user has to find the app.
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    startActivityForResult(
                        intent,
                        initialPermissionRequestCode
                    )
                }
            }
        } else {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ), initialPermissionRequestCode
            )
        }
    }








    /**
     * Entry point for the permission flow. Once all-files access is on, or below API 30, either
     * everything is granted and onReceivePermissionGranted runs at once, or the missing array is
     * requested and full success later reports onSendPermissionGranted. For example, on API 34
     * with access on and location missing, it requests nearbyPermissions with 201, and the answer
     * reaches onRequestPermissionsResult.
     */
    fun requestAllPermissions(callback: LifecycleCallback, allowDeny: Boolean) {
        AdFlags.enabled = false
        permissionListener = callback
        allowRetry = allowDeny
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (Environment.isExternalStorageManager()) {
                var granted = true
                for (indentifier in nearbyPermissions) {
                    val permission = this.checkSelfPermission(indentifier)
                    if (PackageManager.PERMISSION_GRANTED != permission) {
                        granted = false
                        break
                    }
                }
                if (!granted) {
                    ActivityCompat.requestPermissions(
                        this, nearbyPermissions, permissionRequestCode
                    )

                } else {
                    permissionListener?.onReceivePermissionGranted()
                }
                return
            } else {
                // Access is still off, so the all-files screen opens under 1001, and
                // onActivityResult continues the flow from there. Any failure to start the per-app
                // screen falls back to the general list.
                try {
                    AdFlags.enabled = false
                    val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data =
                        Uri.parse(String.format("package:%s", applicationContext.packageName))
                    AdFlags.enabled = false
                    startActivityForResult(
                        intent,
                        1001
                    )
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    AdFlags.enabled = false
                    startActivityForResult(
                        intent,
                        1001
                    )
                }
            }
        } else {
            // API 30 to 32 follows the same two steps using calendarPermissions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

                if (Environment.isExternalStorageManager()) {
                    var granted = true
                    for (indentifier in calendarPermissions) {
                        val permission = this.checkSelfPermission(indentifier)
                        if (PackageManager.PERMISSION_GRANTED != permission) {
                            granted = false
                            break
                        }
                    }
                    if (!granted) {
                        ActivityCompat.requestPermissions(
                            this, calendarPermissions, permissionRequestCode
                        )

                    } else {
                        permissionListener?.onReceivePermissionGranted()
                    }
                    return
                } else {
                    try {
                        AdFlags.enabled = false
                        val intent =
                            Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data =
                            Uri.parse(String.format("package:%s", applicationContext.packageName))
                        AdFlags.enabled = false
                        startActivityForResult(
                            intent,
                            1001
                        )
                    } catch (e: Exception) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                        AdFlags.enabled = false
                        startActivityForResult(
                            intent,
                            1001
                        )
                    }
                }
            } else {
                // Below API 30 there is no all-files step. The whole storagePermissions array is
                // checked and requested in one go.
                var granted = true
                for (indentifier in storagePermissions) {
                    val permission = this.checkSelfPermission(indentifier)
                    if (PackageManager.PERMISSION_GRANTED != permission) {
                        granted = false
                        break
                    }
                }
                if (!granted) {
                    ActivityCompat.requestPermissions(
                        this, storagePermissions, permissionRequestCode
                    )

                } else {
                    permissionListener?.onReceivePermissionGranted()
                }
                return
            }
        }

    }



    /**
     * Sends a local broadcast, delivered only inside this process, with the boolean extra
     * isCanceled. Receivers must register for the action string exactly as written. A null context
     * falls back to this activity.
     */
    fun sendSharingInterrupt(context: Context?, cancel: Boolean) {
        LocalBroadcastManager.getInstance(context ?: this)
            .sendBroadcast(Intent("Sharing-Interupt").putExtra("isCanceled", cancel))
    }


    /**
     * Confirm handler for the cancel-transfer question. While a transfer is active, it broadcasts
     * an interrupt with cancel set to true and finishes this activity. Otherwise it only clears
     * the current selection through ObservableLauncher. Cancelling the dialog does nothing.
     */
    private class CancelTransferCallback(
        private val active: Boolean, private val activity: BasePermissionActivity, private val context: Context
    ) : ConfirmCallback {
        override fun onConfirm() {
            if (active) {
                activity.sendSharingInterrupt(context, true)
                activity.finish()
            } else {
                ObservableLauncher.startClearSelection()
            }
        }

        override fun onCancel() {

        }
    }


    /**
     * Shows the cancel-transfer question. The reply reaches a CancelTransferCallback built with
     * this call's active flag and context.
     */
    fun confirmCancelTransfer(context: Context, active: Boolean) {
        showConfirmDialog(
            R.string.cancel_transfer,
            R.string.yes,
            R.string.no,
            CancelTransferCallback(
                active,
                this,
                context
            )
        )
    }

    /**
     * Reads a one-time snapshot; nothing observes the live value. Call it again to pick up later
     * changes, since a null value leaves sendLimitCount as it was.
     */
    fun loadSendLimit() {
        val lv = StorageHelper.progressLive.value
        if (lv != null) sendLimitCount = lv
    }


    /**
     * Resolves the three string ids and builds a platform AlertDialog rather than the AppCompat
     * one used by showPermissionDialog. The positive button, the negative button and the cancel
     * listener each wrap the same callback. Touching outside does not close it, but a back press
     * cancels it and reaches CancelCallbackNotifier.
     */
    fun showConfirmDialog(messageId: Int, yesId: Int, noId: Int, callback: ConfirmCallback) {
        val message = resources.getString(messageId)
        val yes = resources.getString(yesId)
        val no = resources.getString(noId)
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("$message")
        builder.setCancelable(true)
        builder.setPositiveButton(yes, DismissCallbackClickListener(callback, 0))
        builder.setNegativeButton(no, CallbackOrPermissionClickListener(callback, 0))
        builder.setOnCancelListener(CancelCallbackNotifier(callback))
        val alertDialog = builder.create()
        try {
            alertDialog.setCanceledOnTouchOutside(false)
            if (!isFinishing) {

                alertDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Single-button form of showConfirmDialog. A back press reaches CancelCallbackListener rather
     * than CancelCallbackNotifier.
     */
    fun showInfoDialog(messageId: Int, yesId: Int, callback: ConfirmCallback) {
        val message = resources.getString(messageId)
        val yes = resources.getString(yesId)
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("$message")
        builder.setCancelable(true)
        builder.setPositiveButton(yes, DismissCallbackClickListener(callback, 1))
        builder.setOnCancelListener(CancelCallbackListener(callback))
        val alertDialog = builder.create()
        try {
            alertDialog.setCanceledOnTouchOutside(false)
            if (!isFinishing) {

                alertDialog.show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any earlier dialog is dismissed first, and errors from a stale window are ignored so they
     * cannot stop the new dialog. The new one can be closed with back, and the field still points
     * at it afterwards.
     */
    fun showProgressDialog(
    ) {
        try {
            if (progressDialog != null) {
                progressDialog?.dismiss()
            }
        } catch (exception: Exception) {
        }

        try {
            progressDialog = Dialog(this, R.style.TransDialog)
            progressDialog?.setContentView(R.layout.progress_dialog)
            progressDialog?.setCancelable(true)
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses only while the dialog is showing, and swallows errors such as a window that is
     * already gone. The field is not cleared, so the next showProgressDialog dismisses the same
     * instance again without effect.
     */
    fun dismissDialog() {
        try {
            if (progressDialog != null && progressDialog?.isShowing!!) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Show ads
     */
    fun showAd(from: String? = "MainActi", messageText: String = "") {

        try {
            // The last argument to showFullAds is true only when ADS_FLAG equals "1", ignoring
            // case. Any other value, or an exception while reading it, passes false.
            if (AppConfig.ADS_FLAG != null && AppConfig.ADS_FLAG.isNotEmpty() &&
                AppConfig.ADS_FLAG.equals("1", ignoreCase = true)
            ) {

                AdManager.getInstance().showFullAds(this, from, messageText, true)
            } else {
                AdManager.getInstance().showFullAds(this, from, messageText, false)
            }

        } catch (e: java.lang.Exception) {
            AdManager.getInstance().showFullAds(this, from, messageText, false)
        }
    }


    /**
     * Only checks READ_PHONE_STATE; nothing in this class requests it.
     */
    fun hasPhoneStatePermission(): Boolean {
        return PackageManager.PERMISSION_GRANTED == this.checkSelfPermission("android.permission.READ_PHONE_STATE")

    }

    /**
     * Views the link with ACTION_VIEW. If no app can open it, the exception is printed and nothing
     * else happens.
     */
    fun openAppStoreLink(link: String) {
        try {
            AdFlags.enabled = false
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(link)
            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The names the drawer, the platform chooser and the dashboard use for showAd: a full-screen ad
     * on the way to the next screen, tagged with the screen and the action.
     */
    fun logMenuEvent(from: String, messageText: String) = showAd(from, messageText)

    /**
     * Same as logMenuEvent: a full-screen ad tagged with from and messageText.
     */
    fun logEvent(from: String, messageText: String) = showAd(from, messageText)

    /**
     * Passes only the tag, so messageText keeps its empty default.
     */
    fun showMainActivityAd(from: String) = showAd(from)

    /**
     * The dashboard's name for the send-limit dialog: shown when more items are selected than
     * [limit] allows.
     */
    fun showAd(context: Activity, limit: Int) = showLimitExceededDialog(context, limit)

    /**
     * Same as appendBoldLabel, including the rule that s1 must contain a colon.
     */
    fun appendPermissionText(s1: String, ssb: SpannableStringBuilder) = appendBoldLabel(s1, ssb)

    /**
     * Same rationale check as anyPermissionGranted: true once any permission would show a
     * rationale.
     */
    fun shouldShowRationale(permissions: Array<String>) = anyPermissionGranted(permissions)

    /**
     * From API 33 notifications need a runtime permission; asks for it once it is missing. The
     * answer needs no handling: without it the transfer notifications are simply not shown.
     */
    fun checkNotiPermission(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), requestCode)
        }
    }

    /**
     * DEFAULT_FLAGS is a compile-time constant, readable from Java as a static field of
     * BasePermissionActivity.
     */
    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
