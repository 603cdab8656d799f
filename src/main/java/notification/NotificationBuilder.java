/*
 * Builds and posts one notification from an engine DataResponse as soon as the constructor runs.
 * The notification id chosen first is used three times: as the id passed to notify, as the
 * PendingIntent request code, and as the "keynotiId" extra. That extra lets MapperActivity cancel
 * this same notification when it opens from a tap.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.payload.DataResponse;
import engine.app.ui.MapperActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * Shows an engine notification. A tap opens MapperActivity with its click_type and click_value,
 * and the notification id to cancel.
 */
public final class NotificationBuilder {
    public static final String CHANNEL_ID = "engine_notifications";

    public NotificationBuilder(Context context, DataResponse response) {
        // A server id gives a stable notification id, so a repeated message replaces its earlier
        // notification. Without one, the clock in millis is cast to int, which truncates it but
        // still gives a fresh id each time.
        int id = response.id != null ? response.id.hashCode() : (int) System.currentTimeMillis();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 (O); creating one whose id already exists does not
            // add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MapperActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("click_type", response.clickType);
        intent.putExtra("click_value", response.clickValue);
        intent.putExtra("keynotiId", id);
        // FLAG_UPDATE_CURRENT lets a reused id carry the newest extras. FLAG_IMMUTABLE is added
        // only from API 23 (M), where the constant first exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(response.title)
                .setContentText(response.message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        manager.notify(id, builder.build());
    }
}
