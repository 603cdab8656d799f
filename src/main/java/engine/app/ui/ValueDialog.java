/*
 * Shows a title-less dialog with two value choices and a close icon, and reports the choice to the
 * listener given at construction. The first choice sends 1 and the second sends 2, and each of the
 * three clicks cancels the dialog.
 */
package engine.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public final class ValueDialog extends Dialog implements View.OnClickListener {
    /**
     * Typed as the empty ValueListener but cast in onClick to
     * AboutUsActivity.InfoClickListener.ValueChoiceListener, so the object passed in must
     * implement that interface or a choice click throws ClassCastException.
     */
    public ValueListener listener;

    public interface ValueListener {
    }

    public ValueDialog(Activity activity, ValueListener listener2) {
        super(activity);
        listener = listener2;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.show_asset_value) {
            ((AboutUsActivity.InfoClickListener.ValueChoiceListener) listener).onValueChosen(1);
            cancel();
        } else if (v.getId() == R.id.show_server_value) {
            ((AboutUsActivity.InfoClickListener.ValueChoiceListener) listener).onValueChosen(2);
            cancel();
        } else if (v.getId() == R.id.cross_prompt) {
            cancel();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diloag_showvalue);
        ((TextView) findViewById(R.id.show_asset_value)).setOnClickListener(this);
        ((TextView) findViewById(R.id.show_server_value)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.cross_prompt)).setOnClickListener(this);
    }
}
