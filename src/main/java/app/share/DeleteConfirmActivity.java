/*
 * Shows a delete confirmation screen and reports the choice to the activity that opened it through
 * the activity result.
 */
package app.share;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public final class DeleteConfirmActivity extends BaseShareActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_for_data_delete);
        final RelativeLayout adsLayout = findViewById(R.id.ads_layout);
        LinearLayout mainAdsLayout = findViewById(R.id.adsNativeExit);
        RelativeLayout cancel = findViewById(R.id.cancel);
        RelativeLayout delete = findViewById(R.id.delete);
        
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Cancel finishes without setting a result, so the
                // caller gets the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
