/*
 * Decides which permission step to request when the permission sheet's allow control is clicked,
 * then dismisses the host's sheet if one is set. With neither storage nor location granted, it
 * requests the host's locationStoragePermissions in one call. With only storage it asks for fine
 * location, with only location it asks for all-files access, and with both it asks for
 * write-settings access when that is still missing. Every request uses the request code given at
 * construction, and only action 0 does anything.
 */
package app.permission;

import android.provider.Settings;
import android.view.View;

import app.dispatch.PermissionDispatcher;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Allow button of the permission sheet: action 0 reads target as BasePermissionActivity and
 * requestCode as a request code.
 */
public final class PermissionRequestClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        switch(action){
            case 0 :{
                BasePermissionActivity host = (BasePermissionActivity) target;
                int code = requestCode;
                Intrinsics.checkNotNullParameter(host, "this$0");
                if (host.hasStoragePermission() || host.hasLocationPermission()) {
                    if (!host.hasLocationPermission() && host.hasStoragePermission()) {
                        PermissionDispatcher.requestPermissions(host, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, code);
                    } else if (host.hasLocationPermission() && !host.hasStoragePermission()) {
                        host.requestAllFilesAccess(code);
                    } else if (!Settings.System.canWrite(host)) {
                        host.requestWriteSettings(code);
                    }
                } else {
                    host.requestPermissions(host.locationStoragePermissions, code);
                }

                BottomSheetDialog sheet = host.permissionSheet;
                if (sheet != null) {
                    sheet.dismiss();
                }
                break;
            }
        }
    }

    // Request code for the permission sheet.
    public final int requestCode;

    public final Object target;

    // Selects which of the handlers above runs.
    public final int action;

    public PermissionRequestClickListener(Object obj, int requestCode, int action){
        super();
        this.action = action;
        this.requestCode = requestCode;
        target = obj;
    }

}
