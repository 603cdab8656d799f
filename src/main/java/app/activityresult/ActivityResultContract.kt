package app.activityresult

import android.content.Context
import android.content.Intent

/**
 * Maps a typed input to a launch Intent, and the returned result code and data back to a typed
 * output.
 */
abstract class ActivityResultContract<I, O> {
    /**
     * Return an Intent that can be launched, passing in any input
     * necessary to construct the Intent.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert the result code and result Intent to the result object.
     *
     * @param resultCode result code of the launched activity
     * @param intent result data, may be null
     * @return result object communicated by the result
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Return a non-null [ResultValue] if the result is already available for the given
     * context and input, or null if an activity has to be launched. This default returns null.
     *
     * @param context caller context.
     * @param input caller input.
     */
    open fun getSynchronousResult(context: Context, input: I): ResultValue<O>? {
        // Null tells the caller that an activity must be launched. Overrides return a value to
        // skip the launch when the answer is already known.
        return null
    }

    /**
     * mValue may itself be null, which differs from returning no ResultValue at all.
     */
    class ResultValue<T>(val mValue: T?)
}
