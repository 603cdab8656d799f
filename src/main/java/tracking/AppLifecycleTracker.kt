package tracking

import android.app.Activity

/** Holds the activity that opened the chat board; MainActivity keeps it in AppState.chatTracker. */
class AppLifecycleTracker(val activity: Activity)
