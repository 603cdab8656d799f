/*
 * Binds a view's accessibility state description to the shared view-tag base, using CharSequence
 * values passed through the state-description helper.
 */
package app.compat;

import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.R;

public final class StateDescriptionTag extends StorageCache.ViewTagBase {
    public StateDescriptionTag(Class valueType) {
        super(R.id_2.tag_state_description, valueType, 64, 30);
    }

    @Override
    public final Object getValue(View view) {
        return StorageCache.StateDescriptionHelper.getStateDescription(view);
    }

    @Override
    public final void setValue(View view, Object obj) {
        StorageCache.StateDescriptionHelper.setStateDescription(view, (CharSequence) obj);
    }

    @Override
    public final boolean valuesDiffer(Object obj, Object obj2) {
        // TextUtils.equals treats two nulls as equal and otherwise compares characters, so
        // distinct objects with the same text do not differ.
        return !TextUtils.equals((CharSequence) obj, (CharSequence) obj2);
    }
}
