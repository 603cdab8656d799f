package app.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import ads.DataSendHelper;
import ads.DismissClickListener;
import ads.OpenStoreClickListener;
import device.DeviceInfo2;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * The rate-us and update dialogs. A rating of 4 or 5 opens the store page, a lower one the
 * feedback mail. The launch prompt (fromUser false) is not shown again once the user has rated.
 */
public final class CacheHelper {

    public void showRateDialog(boolean fromUser, Activity activity) {
        if (!fromUser && activity.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).getBoolean("_app_rated", false)) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        Button submit = view.findViewById(R.id.btn_rate_submit);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(submit, activity));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view)
                .setNegativeButton("LATER", new DismissClickListener()).create();
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            activity.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).edit().putBoolean("_app_rated", true).commit();
            if (ratingBar.getRating() >= 4) {
                new OpenStoreClickListener(activity).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            } else {
                new DataSendHelper().sendFeedback(activity);
            }
        });
        dialog.show();
    }

    /** force: no LATER button and no cancelling. */
    public void showUpdateDialog(Activity activity, String message, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title).setMessage(message)
                .setPositiveButton("UPDATE NOW", new OpenStoreClickListener(activity))
                .setIcon(R.drawable.app_icon)
                .setCancelable(!force);
        if (!force) {
            builder.setNegativeButton("LATER", new DismissClickListener());
        }
        builder.show();
    }

    /** The installed version code, as the engine server compares it. */
    public String getAppVersion(Context context) {
        return DeviceInfo2.getAppVersion(context);
    }
}
