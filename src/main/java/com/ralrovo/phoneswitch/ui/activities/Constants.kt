package com.ralrovo.phoneswitch.ui.activities

/**
 * Request codes of the screens in this package.
 */
object Constants {
    /** Answer code of the notification-permission request on the transfer-complete screen. */
    const val NOTIFICATION_PERMISSION_CODE = 301
}
