package engine.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.engine.ConfigStore;
import config.AppConstants;
import device.DeviceInfo2;
import util.AdConfig;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * About us: the app's name and version. A tap on the version offers (ValueDialog) to show the
 * config the app runs with: the bundled default or the one last received from the server.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(R.string.about_us);
        TextView version = findViewById(R.id.tv_about_version);
        version.setText(getString(R.string.about_version, DeviceInfo2.getVersionName(this)));
        version.setOnClickListener(new InfoClickListener(this));
    }

    /** 1: the bundled default config, 2: the server's (stored) one. */
    public void onValueChosen(int source) {
        String value = source == 1 ? new AppConstants(this).getDefaultResponse() : new ConfigStore(this).getMasterData();
        ((TextView) findViewById(R.id.tv_about_value)).setText(AdConfig.format(value));
    }

    /** Opens the ValueDialog for the activity. */
    public static final class InfoClickListener implements View.OnClickListener {
        public final AboutUsActivity activity;

        public interface ValueChoiceListener extends ValueDialog.ValueListener {
            void onValueChosen(int source);
        }

        public InfoClickListener(AboutUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            new ValueDialog(activity, (ValueChoiceListener) activity::onValueChosen).show();
        }
    }
}
