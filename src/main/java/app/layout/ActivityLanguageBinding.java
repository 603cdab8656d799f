/*
 * Looks up the language screen's views once and keeps them as final fields, so screen code reads
 * them directly. inflate builds the layout and passes its root to bind, which checks each required
 * view and throws if one is absent.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * Holds the views of activity_language: the header's back button and select button, the language
 * list and the ad holder below it.
 */
public final class ActivityLanguageBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout addHolder;
    public final ImageView backButton;
    public final RecyclerView languageRecyclerView;
    public final TextView selectLanguage;

    private ActivityLanguageBinding(LinearLayout root, LinearLayout addHolder, ImageView backButton,
                                    RecyclerView languageRecyclerView, TextView selectLanguage) {
        this.root = root;
        this.addHolder = addHolder;
        this.backButton = backButton;
        this.languageRecyclerView = languageRecyclerView;
        this.selectLanguage = selectLanguage;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the layout is inflated without parent layout params and is never attached.
     */
    public static ActivityLanguageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand, so bind receives the layout root;
        // inflating with attach set to true would return the parent instead.
        View root = inflater.inflate(R.layout.activity_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws, naming its id.
     */
    public static ActivityLanguageBinding bind(View rootView) {
        // id is set before each lookup, so when a check fails it still holds the id of the first
        // missing view for the error message.
        int id = R.id.add_holder;
        LinearLayout addHolder = rootView.findViewById(id);
        if (addHolder != null) {
            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton != null) {
                id = R.id.language_recycler_view;
                RecyclerView list = rootView.findViewById(id);
                if (list != null) {
                    id = R.id.select_language;
                    TextView selectLanguage = rootView.findViewById(id);
                    if (selectLanguage != null) {
                        // The root itself must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        return new ActivityLanguageBinding((LinearLayout) rootView, addHolder, backButton, list, selectLanguage);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; once one view is missing, the later views are
        // not looked up.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
