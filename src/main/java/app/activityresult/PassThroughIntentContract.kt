/*
 * Launches the caller's Intent unchanged, ignoring the context, and returns the result code and
 * data together as an ActivityResult.
 */
package app.activityresult

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

internal class PassThroughIntentContract : ActivityResultContract<Intent,ActivityResult>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
