package app.apps

import android.content.Context
import android.content.SharedPreferences

/** The store of received transfers ("ReceivedFilesList"), which also keeps the NEW_ENTRY flag. */
fun getReceivedPrefs(context: Context): SharedPreferences? =
    context.getSharedPreferences("ReceivedFilesList", Context.MODE_PRIVATE)
