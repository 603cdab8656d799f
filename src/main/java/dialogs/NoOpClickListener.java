package dialogs;

import android.view.View;

import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview;

/**
 * Stateless and shared through INSTANCE. A click handled by it changes nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        // The click is ignored; only the static field is read.
    }
}
