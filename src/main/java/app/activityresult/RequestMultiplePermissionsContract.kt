/*
 * Requests a set of runtime permissions and reports each one's grant state as a map from
 * permission name to Boolean. Before any launch, getSynchronousResult answers directly for an
 * empty request or when every permission is already granted. Otherwise it returns null, so the
 * Intent from PermissionsIntentFactory is launched, and parseResult pairs the returned names with
 * their grant codes.
 */
package app.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissionsContract : ActivityResultContract<Array<String?>?, Map<String?, Boolean>?>() {
    override fun createIntent(context: Context, input: Array<String?>?): Intent {
        return PermissionsIntentFactory.createIntent(input!!)
    }

    override fun getSynchronousResult(
            context: Context, input: Array<String?>?): ActivityResultContract.ResultValue<Map<String?, Boolean>?>? {
        // An empty array yields an empty map with no launch; a null array, or a null element in
        // the grant check, throws through !!.
        if (input!!.isEmpty()) {
            return ActivityResultContract.ResultValue(emptyMap())
        }
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it!!) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            val grantState = input.associateWith { true }
            return ActivityResultContract.ResultValue(grantState)
        }
        return null
    }

    /**
     * A non-OK code, a missing intent or either missing extra gives an empty map. Otherwise names
     * zip with grant flags by position, so [A, B] with [0, -1] gives {A=true, B=false}, and
     * surplus entries in the longer array are dropped.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String?, Boolean> {
        if (resultCode != Activity.RESULT_OK) {
            return emptyMap()
        }
        return if (intent == null) {
            emptyMap()
        } else {
            val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
            val grantResults = intent.getIntArrayExtra(
                    "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

                    ?: return emptyMap()
            if (permissions == null) {
                return emptyMap()
            }
            val resultMap = grantResults.map { result ->
                result == PackageManager.PERMISSION_GRANTED
            }
            return permissions.zip(resultMap).toMap()
        }
    }

    companion object PermissionsIntentFactory {
        fun createIntent(input: Array<String?>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
